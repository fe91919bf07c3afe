package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class NumberDialingRestriction implements java.io.Serializable {
    public RestrictionCause cause;
    public int numberIndex;

    public RestrictionCause getCause() { return cause; }
    public int getNumberIndex() { return numberIndex; }
}
