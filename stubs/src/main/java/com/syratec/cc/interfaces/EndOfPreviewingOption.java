package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): how a preview ends. */
public enum EndOfPreviewingOption {
    SET_AGENT_NOT_READY, PREVIEW_CANCELED_BY_USER, ACTIVE_CALL_REMAINS
}
