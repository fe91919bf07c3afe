package com.syratec.cc.vm.common;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public enum VMStatus {
    NONE, QUEUED, ACCEPTED, DELETED, PROCESSED;

    // used by the supervisor view services

    public int getId() { return ordinal(); }
}
