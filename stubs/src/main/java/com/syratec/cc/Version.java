package com.syratec.cc;

/** Stand-in for the VCC client library's build-version holder: the VCC version id this client was built against. */
public final class Version {
    public static final String VERSION_ID = "1.0";

    private Version() {
    }
}
