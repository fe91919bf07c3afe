package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public final class StateUpdateUtil {
    private StateUpdateUtil() {
    }

    /** Graceful mode (the server draining the agent's work) takes manual calls away. */
    public static boolean doesGracefulModeAllowManualCalls(StateUpdate update) {
        return update == null || !update.isGracefulMode();
    }
}
