package com.syratec.cc.interfaces.freedom;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class FdmCampaignSystemMessage implements java.io.Serializable {

    // used by the supervisor converters
    private long timestamp;
    private String text;

    public long getTimestamp() { return timestamp; }
    public String getText() { return text; }
}
