package com.syratec.cc.utils;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class DomainConfig {
    public enum AssociatingManualCallMode { SELECT_MANUALLY }

    // the domain's settings by name (OrgVCCServiceImpl)
    private final java.util.Map<String, String> settings;

    public DomainConfig(java.util.Map<String, String> settings) {
        this.settings = settings == null ? java.util.Collections.emptyMap() : settings;
    }

    public boolean getIsEnhancedCallLoggingEnabled() {
        return Boolean.parseBoolean(settings.get("isEnhancedCallLoggingEnabled"));
    }
}
