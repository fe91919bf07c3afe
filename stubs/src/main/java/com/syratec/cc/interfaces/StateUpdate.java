/*
 * Carries an agent's current and end-of-call readiness, the source of the change, an optional
 * delay and a graceful-mode flag; ReadyState compares both readiness flags and the reason id, so
 * equal states match as map keys.
 */
package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class StateUpdate implements java.io.Serializable {
    private ReadyState currentState;
    private ReadyState endOfCallState;
    private StateUpdateSource source;
    private Long delay;

    public StateUpdate() {
    }

    public StateUpdate(ReadyState currentState, ReadyState endOfCallState, StateUpdateSource source, Long delay) {
        this.currentState = currentState;
        this.endOfCallState = endOfCallState;
        this.source = source;
        this.delay = delay;
    }

    public ReadyState getCurrentState() { return currentState; }
    public ReadyState getEndOfCallState() { return endOfCallState; }
    public StateUpdateSource getSource() { return source; }
    public Long getDelay() { return delay; }
    private boolean gracefulMode;

    public boolean isGracefulMode() { return gracefulMode; }
    public void setGracefulMode(boolean gracefulMode) { this.gracefulMode = gracefulMode; }

    /** Readiness for calls and voicemails, with the not-ready reason. */
    public static class ReadyState implements java.io.Serializable {
        private final boolean readyForCalls;
        private final boolean readyForVMs;
        private final long reasonId;

        public ReadyState(boolean readyForCalls, boolean readyForVMs, long reasonId) {
            this.readyForCalls = readyForCalls;
            this.readyForVMs = readyForVMs;
            this.reasonId = reasonId;
        }

        public boolean isReadyForCalls() { return readyForCalls; }
        public boolean isReadyForVMs() { return readyForVMs; }
        public long getReasonId() { return reasonId; }

        @Override
        public boolean equals(Object o) {
            return o instanceof ReadyState && ((ReadyState) o).readyForCalls == readyForCalls
                    && ((ReadyState) o).readyForVMs == readyForVMs && ((ReadyState) o).reasonId == reasonId;
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(readyForCalls, readyForVMs, reasonId);
        }
    }
}
