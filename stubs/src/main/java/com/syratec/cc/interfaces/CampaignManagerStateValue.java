package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class CampaignManagerStateValue implements java.io.Serializable {
    private long campaignId;
    private int activeVisualIvrs;

    public long getCampaignId() {
        return campaignId;
    }

    public int getActiveVisualIvrs() {
        return activeVisualIvrs;
    }
}
