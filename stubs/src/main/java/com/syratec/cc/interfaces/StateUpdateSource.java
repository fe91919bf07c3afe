package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public enum StateUpdateSource {
    INITIAL, AUTO_NOT_READY, HOOK_STATE_ERROR, PERMISSION_REMOVED, PREVIEW_END_NOT_READY, REASON_CODE_DISABLED,
    SUPERVISOR, NO_STATION, AGENT
}
