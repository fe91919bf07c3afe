package com.syratec.svc.vcc.org.data;

/**
 * Holds organization-level configuration. enhancedLoggingEnabled stays false until it is
 * explicitly set.
 */
public class OrgConfigData {
    private boolean enhancedLoggingEnabled;

    /**
     * Sets enhancedLoggingEnabled.
     *
     * @param enhancedLoggingEnabled The enhancedLoggingEnabled.
     */
    public void setEnhancedLoggingEnabled(boolean enhancedLoggingEnabled) {
        this.enhancedLoggingEnabled = enhancedLoggingEnabled;
    }

    /**
     * Gets enhancedLoggingEnabled.
     *
     * @return The enhancedLoggingEnabled.
     */
    public boolean isEnhancedLoggingEnabled() {
        return enhancedLoggingEnabled;
    }
}
