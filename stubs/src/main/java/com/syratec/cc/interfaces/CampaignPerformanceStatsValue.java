package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class CampaignPerformanceStatsValue implements java.io.Serializable {
    private long campaignId;
    private long callsAbandoned;
    private long callsConnected;

    public long getCampaignId() {
        return campaignId;
    }

    public long getCallsAbandoned() {
        return callsAbandoned;
    }

    public long getCallsConnected() {
        return callsConnected;
    }
}
