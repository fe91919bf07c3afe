package com.syratec.svc.vcc.agent.data;

public enum PreviewState {
    PREVIEW, ON_CALL, WAITING_CALL, RENEWING, POSTPONED, FINISHED;

    /** A preview is in progress until it is postponed or finished. */
    public boolean isOnPreview() {
        return this != POSTPONED && this != FINISHED;
    }
}
