/*
 * Immutable record of one AppState change, stamped with the wall-clock time at construction.
 */
package com.syratec.core.lifecycle;

/** The program entered a new life stage. */
public class StateChangeEvent {
    private final AppState state;
    /**
     * Set when the event is created, not when a listener receives it.
     */
    private final long timeStamp = System.currentTimeMillis();

    public StateChangeEvent(AppState state) {
        this.state = state;
    }

    public AppState getState() {
        return state;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String toString() {
        return "StateChangeEvent[" + state + "]";
    }
}
