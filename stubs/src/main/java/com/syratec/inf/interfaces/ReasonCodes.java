package com.syratec.inf.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public final class ReasonCodes {
    public static final long TASK_COMPLETION = -7L;
    public static final long SYSTEM_NOT_READY = -1L;
    public static final long FORCED_NOT_READY = -3L;
    public static final long DEFAULT_NOT_READY = 0L;
    public static final long DEFAULT_LOGOUT = 1001L;

    private ReasonCodes() {
    }
}
