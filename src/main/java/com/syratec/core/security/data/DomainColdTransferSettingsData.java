/*
 * Serializable bean holding three cold transfer settings of a domain. It has no logic and no
 * defaults beyond Java's zero and false, so values come only through the setters.
 */
package com.syratec.core.security.data;

import java.io.Serializable;

/** A domain's cold transfer settings as the VCC keeps them. */
public class DomainColdTransferSettingsData implements Serializable {
    private long coldTransferTimeout;
    /**
     * Kept as a raw int code; this class gives its values no meaning and does not check their
     * range.
     */
    private int coldTransferActionOnTimeout;
    private boolean coldTransferAgentCanSetSettings;

    public long getColdTransferTimeout() { return coldTransferTimeout; }
    public void setColdTransferTimeout(long coldTransferTimeout) { this.coldTransferTimeout = coldTransferTimeout; }
    public int getColdTransferActionOnTimeout() { return coldTransferActionOnTimeout; }
    public void setColdTransferActionOnTimeout(int coldTransferActionOnTimeout) { this.coldTransferActionOnTimeout = coldTransferActionOnTimeout; }
    public boolean isColdTransferAgentCanSetSettings() { return coldTransferAgentCanSetSettings; }
    public void setColdTransferAgentCanSetSettings(boolean coldTransferAgentCanSetSettings) { this.coldTransferAgentCanSetSettings = coldTransferAgentCanSetSettings; }
}
