package com.syratec.inf.interfaces;

/** Stand-in for the VCC server's client library: options of a contact session lookup. */
public enum LookupCRMSessionsOption {
    INCLUDE_ALL_DIAL_ATTEMPTS, INCLUDE_POSTED_BY_OTHER_USERS
}
