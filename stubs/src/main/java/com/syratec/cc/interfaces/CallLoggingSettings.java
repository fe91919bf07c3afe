package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class CallLoggingSettings implements java.io.Serializable {

    // used by the VCC agent, org and supervisor listeners
    private boolean enhancedLogging;

    public boolean isEnhancedLogging() { return enhancedLogging; }
}
