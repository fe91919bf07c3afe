// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.interfaces;

/** A campaign connector in short form. */
public class ConnectorLightValue implements java.io.Serializable {
    private long flags;

    public long getFlags() { return flags; }
    public void setFlags(long flags) { this.flags = flags; }
}
