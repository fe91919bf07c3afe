package com.syratec.svc.vcc.agent.data;

public enum PreviewState {
    PREVIEW, ON_CALL, WAITING_CALL, RENEWING, PREVIEW_POSTPONED, RENEWING_POSTPONED, FINISHED;

    /** A preview is in progress until it is postponed or finished. */
    public boolean isOnPreview() {
        return this != PREVIEW_POSTPONED && this != RENEWING_POSTPONED && this != FINISHED;
    }

    // PreviewVCCServiceImpl
    public boolean isOnCall() {
        // WAITING_CALL counts as on call along with ON_CALL. RENEWING counts as on preview but not
        // on call.
        return this == WAITING_CALL || this == ON_CALL;
    }

    public boolean isPostponed() {
        return this == PREVIEW_POSTPONED || this == RENEWING_POSTPONED;
    }
}
