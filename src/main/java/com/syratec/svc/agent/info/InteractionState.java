package com.syratec.svc.agent.info;

/**
 * Which interactions a history query selects by state.
 */
public enum InteractionState {
    OPEN(0),
    CLOSED(1),
    /**
     * ALL maps to null, so getWasResponded must be null-checked before it is unboxed to an int.
     */
    ALL(null);

    private final Integer wasResponded;

    InteractionState(Integer wasResponded) {
        this.wasResponded = wasResponded;
    }

    /** The wasResponded value of the items in this state; null for all. */
    public Integer getWasResponded() {
        return wasResponded;
    }
}
