package com.syratec.cc;

/** Stand-in for the VCC client library's build-version holder: the version this client reports to the VCC. */
public final class SupervisorVersion {
    private static final String VERSION = "1.0";

    private SupervisorVersion() {
    }

    public static String getVersion() {
        return VERSION;
    }
}
