package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class MakeCallException extends RuntimeException {
    public MakeCallException() {
    }

    public MakeCallException(String message) {
        super(message);
    }

    // why the call was not made (PreviewVCCServiceImpl)
    public enum Reason { AGENT_HAS_ACTIVE_TASK, PREVIEW_HAS_ACTIVE_CALL, SERVICE_UNAVAILABLE, CAMPAIGN_NOT_FOUND, IN_GRACEFUL_MODE, NO_PERMISSION, OTHER }

    private Reason reason = Reason.OTHER;

    public MakeCallException(Reason reason, String message) {
        super(message);
        this.reason = reason;
    }

    public Reason getReason() { return reason; }
}
