package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class CampaignStatsValue implements java.io.Serializable {
    private long campaignId;
    private float serviceLevelForQueueTime;
    private float serviceLevelForTalkTime;
    private float totalCallCharges;
    private java.util.Map<Long, Integer> dispositionCounter;
    private long avgCallTime;
    private long avgWrapTime;
    private long avgAvailableTime;
    private long avgSessionTime;
    private long roundedAvgSpeedOfAnswer;
    private long roundedLongestHoldTime;
    private long totalLongestHoldTime;
    private int callsHandled;
    private int totalCalls;
    private int callsAbandoned;
    private int callsConnected;
    private int fccCallsConnected;
    private int callsNoPartyContact;
    private int callsSkippedInPreview;
    private int totalCallsAssociatedWithAgents;
    private int callsRejected;
    private int callsFinishedInIVRError;
    private int callsFinishedInIVRSuccess;

    public long getCampaignId() {
        return campaignId;
    }

    public float getServiceLevelForQueueTime() {
        return serviceLevelForQueueTime;
    }

    public float getServiceLevelForTalkTime() {
        return serviceLevelForTalkTime;
    }

    public float getTotalCallCharges() {
        return totalCallCharges;
    }

    public java.util.Map<Long, Integer> getDispositionCounter() {
        return dispositionCounter;
    }

    public long getAvgCallTime() {
        return avgCallTime;
    }

    public long getAvgWrapTime() {
        return avgWrapTime;
    }

    public long getAvgAvailableTime() {
        return avgAvailableTime;
    }

    public long getAvgSessionTime() {
        return avgSessionTime;
    }

    public long getRoundedAvgSpeedOfAnswer() {
        return roundedAvgSpeedOfAnswer;
    }

    public long getRoundedLongestHoldTime() {
        return roundedLongestHoldTime;
    }

    public long getTotalLongestHoldTime() {
        return totalLongestHoldTime;
    }

    public int getCallsHandled() {
        return callsHandled;
    }

    public int getTotalCalls() {
        return totalCalls;
    }

    public int getCallsAbandoned() {
        return callsAbandoned;
    }

    public int getCallsConnected() {
        return callsConnected;
    }

    public int getFccCallsConnected() {
        return fccCallsConnected;
    }

    public int getCallsNoPartyContact() {
        return callsNoPartyContact;
    }

    public int getCallsSkippedInPreview() {
        return callsSkippedInPreview;
    }

    public int getTotalCallsAssociatedWithAgents() {
        return totalCallsAssociatedWithAgents;
    }

    public int getCallsRejected() {
        return callsRejected;
    }

    public int getCallsFinishedInIVRError() {
        return callsFinishedInIVRError;
    }

    public int getCallsFinishedInIVRSuccess() {
        return callsFinishedInIVRSuccess;
    }
}
