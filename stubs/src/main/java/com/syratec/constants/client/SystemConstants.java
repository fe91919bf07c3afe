package com.syratec.constants.client;

/** Stand-in for the maker's client constants (not rebuilt): only the members this program calls. */
public final class SystemConstants {
    /** Password of the trust store the program writes for the VCC server's certificates. */
    public static final String SLL_TRUSTSTORE_PASSWORD = System.getProperty("vcc.truststore.password", "changeit");

    private SystemConstants() {
    }

    // Used by InstantMessageConverter: the type of an info message to one user.
    public static final String JVM_INFO = "JVM Info";
}
