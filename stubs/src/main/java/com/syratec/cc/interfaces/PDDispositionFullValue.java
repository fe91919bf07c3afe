// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.interfaces;

/** A campaign disposition with its settings. */
public class PDDispositionFullValue implements java.io.Serializable {
    private long systemResult;
    private long flags;
    private String description;
    private long timeout;
    private String numberForTransfersAndConferences;

    public long getSystemResult() { return systemResult; }
    public long getFlags() { return flags; }
    public String getDescription() { return description; }
    public long getTimeout() { return timeout; }
    public String getNumberForTransfersAndConferences() { return numberForTransfersAndConferences; }
}
