package com.syratec.svc.vcc.agent.data;

public enum PreviewState {
    PREVIEW, ON_CALL, WAITING_CALL, RENEWING, POSTPONED, FINISHED
}
