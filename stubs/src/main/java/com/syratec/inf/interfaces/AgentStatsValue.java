package com.syratec.inf.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentStatsValue implements java.io.Serializable {
    private long userId;
    private int totalCalls;
    private int numBreaks;
    private int previewCallCount;
    private int callsSkippedInPreview;
    private float totalCallCharges;
    private float occupancy;
    private float utilization;
    private java.util.Map<Integer, Integer> callTypeCounter;
    private java.util.Map<Long, Integer> campaignCounter;
    private java.util.Map<Long, Integer> dispositionCounter;
    private long avgSessionTime;
    private long avgInternalCallTime;
    private long avgIdleTime;
    private long avgBreakTime;
    private long avgCallTime;
    private long avgWrapTime;
    private long avgHoldTime;
    private long avgVmProcessingTime;
    private long avgVmReadyTime;
    private long avgPreviewTime;

    public long getUserId() {
        return userId;
    }

    public int getTotalCalls() {
        return totalCalls;
    }

    public int getNumBreaks() {
        return numBreaks;
    }

    public int getPreviewCallCount() {
        return previewCallCount;
    }

    public int getCallsSkippedInPreview() {
        return callsSkippedInPreview;
    }

    public float getTotalCallCharges() {
        return totalCallCharges;
    }

    public float getOccupancy() {
        return occupancy;
    }

    public float getUtilization() {
        return utilization;
    }

    public java.util.Map<Integer, Integer> getCallTypeCounter() {
        return callTypeCounter;
    }

    public java.util.Map<Long, Integer> getCampaignCounter() {
        return campaignCounter;
    }

    public java.util.Map<Long, Integer> getDispositionCounter() {
        return dispositionCounter;
    }

    public long getAvgSessionTime() {
        return avgSessionTime;
    }

    public long getAvgInternalCallTime() {
        return avgInternalCallTime;
    }

    public long getAvgIdleTime() {
        return avgIdleTime;
    }

    public long getAvgBreakTime() {
        return avgBreakTime;
    }

    public long getAvgCallTime() {
        return avgCallTime;
    }

    public long getAvgWrapTime() {
        return avgWrapTime;
    }

    public long getAvgHoldTime() {
        return avgHoldTime;
    }

    public long getAvgVmProcessingTime() {
        return avgVmProcessingTime;
    }

    public long getAvgVmReadyTime() {
        return avgVmReadyTime;
    }

    public long getAvgPreviewTime() {
        return avgPreviewTime;
    }
}
