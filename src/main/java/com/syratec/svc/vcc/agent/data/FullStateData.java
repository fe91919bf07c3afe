/*
 * Holds a snapshot of an agent's presence: the current and pending PresenceData, voice and SCC
 * flags, a change timestamp, a next-change timestamp and a graceful-mode flag. Instances are
 * mutable beans with value semantics: equals and hashCode cover all seven fields, so two snapshots
 * with the same contents compare equal. The copy constructor gives a separate object whose
 * primitive fields are independent but whose two PresenceData references are shared with the
 * source.
 */
package com.syratec.svc.vcc.agent.data;

import java.io.Serializable;
import java.util.Objects;

public class FullStateData implements Serializable {

    private static final long serialVersionUID = 1L;


    public FullStateData() {
    }


    /**
     * Throws NullPointerException on a null source. Calling setPendingState on the copy replaces
     * only the copy's reference, but a change made through the shared PresenceData's own setters
     * is seen by both objects.
     */
    public FullStateData(FullStateData fullState) {
        this.pendingState = fullState.pendingState;
        this.currentState = fullState.currentState;
        this.onVoice = fullState.onVoice;
        this.onSCC = fullState.onSCC;
        this.changeTimestamp = fullState.changeTimestamp;
        this.nextStateChangeTimestamp = fullState.nextStateChangeTimestamp;
        this.isGracefulModeOn = fullState.isGracefulModeOn;
    }


    public PresenceData getPendingState() {
        return pendingState;
    }


    public void setPendingState(PresenceData pendingState) {
        this.pendingState = pendingState;
    }


    public PresenceData getCurrentState() {
        return currentState;
    }


    public void setCurrentState(PresenceData currentState) {
        this.currentState = currentState;
    }


    public boolean isOnVoice() {
        return onVoice;
    }


    public void setOnVoice(boolean onVoice) {
        this.onVoice = onVoice;
    }


    public boolean isOnSCC() {
        return onSCC;
    }


    public void setOnSCC(boolean onSCC) {
        this.onSCC = onSCC;
    }


    public long getChangeTimestamp() {
        return changeTimestamp;
    }


    public void setChangeTimestamp(long changeTimestamp) {
        this.changeTimestamp = changeTimestamp;
    }


    public long getNextStateChangeTimestamp() {
        return nextStateChangeTimestamp;
    }


    public void setNextStateChangeTimestamp(long nextStateChangeTimestamp) {
        this.nextStateChangeTimestamp = nextStateChangeTimestamp;
    }


    public boolean isGracefulModeOn() {
        return isGracefulModeOn;
    }


    public void setGracefulModeOn(boolean isGracefulModeOn) {
        this.isGracefulModeOn = isGracefulModeOn;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass instead of instanceof means a subclass instance never equals a plain
        // FullStateData, even when all fields match.
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        FullStateData that = (FullStateData) o;

        // The primitive fields are checked before the PresenceData objects, and Objects.equals
        // treats two null states as equal.
        if (onVoice != that.onVoice) {
            return false;
        }
        if (onSCC != that.onSCC) {
            return false;
        }
        if (changeTimestamp != that.changeTimestamp) {
            return false;
        }
        if (nextStateChangeTimestamp != that.nextStateChangeTimestamp) {
            return false;
        }
        if (isGracefulModeOn != that.isGracefulModeOn) {
            return false;
        }
        if (!Objects.equals(pendingState, that.pendingState)) {
            return false;
        }
        return Objects.equals(currentState, that.currentState);
    }


    @Override
    public int hashCode() {
        int result = (pendingState != null) ? pendingState.hashCode() : 0;
        result = 31 * result + ((currentState != null) ? currentState.hashCode() : 0);
        result = 31 * result + (onVoice ? 1 : 0);
        result = 31 * result + (onSCC ? 1 : 0);
        // Folds the 64-bit timestamp into 32 bits the same way Long.hashCode does; for
        // 0x1_00000005, the high word 1 XOR the low word 5 gives 4.
        result = 31 * result + (int) (changeTimestamp ^ (changeTimestamp >>> 32));
        result = 31 * result + (int) (nextStateChangeTimestamp ^ (nextStateChangeTimestamp >>> 32));
        result = 31 * result + (isGracefulModeOn ? 1 : 0);
        return result;
    }


    @Override
    public String toString() {
        return "FullStateData {" +
                "currentState=" + currentState +
                ", pendingState=" + pendingState +
                ", onVoice=" + onVoice +
                ", onSCC=" + onSCC +
                ", changeTimestamp=" + changeTimestamp +
                ", nextStateChangeTimestamp=" + nextStateChangeTimestamp +
                ", isGracefulModeOn=" + isGracefulModeOn +
                '}';
    }

    // Fields

    private PresenceData pendingState;

    private PresenceData currentState;

    private boolean onVoice;

    private boolean onSCC;

    private long changeTimestamp;

    private long nextStateChangeTimestamp;

    private boolean isGracefulModeOn;
}
