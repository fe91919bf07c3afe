/*
 * Worksheet answers keyed by question id, with a finished flag, duration, campaign and start time.
 * It extends a base type that carries identity and version, overrides its unique-key and
 * simple-field comparisons, and adds a copy constructor.
 */
package com.syratec.svc.vcc.agent.data;

// identity, audit and version for the worksheet DAO
public class WorksheetData extends com.syratec.svc.common.data.IdentificationAndVersionData<WorksheetData> implements java.io.Serializable {
    // members used by WorksheetConverter
    private java.util.Map<Long, String> answers;
    private boolean finished;
    private long duration;
    public java.util.Map<Long, String> getAnswers() { return answers; }
    public void setAnswers(java.util.Map<Long, String> answers) { this.answers = answers; }
    public boolean isFinished() { return finished; }
    public void setFinished(boolean finished) { this.finished = finished; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }

    // used by WorksheetDataConverter and ConnectorTriggerData: campaign, start time, and a copy
    private long campaignId;
    /**
     * campaignId and startTimestamp are primitive longs, so they read 0 until set.
     */
    private long startTimestamp;
    public long getCampaignId() { return campaignId; }
    public void setCampaignId(long campaignId) { this.campaignId = campaignId; }
    public long getStartTimestamp() { return startTimestamp; }
    public void setStartTimestamp(long startTimestamp) { this.startTimestamp = startTimestamp; }

    public WorksheetData() {
    }

    /**
     * The base copy runs first through super, then answers gets its own HashMap, so a put on one
     * copy never reaches the other. A null map stays null, and a null other throws
     * NullPointerException.
     */
    public WorksheetData(WorksheetData other) {
        super(other);
        this.answers = other.answers != null ? new java.util.HashMap<>(other.answers) : null;
        this.finished = other.finished;
        this.duration = other.duration;
        this.campaignId = other.campaignId;
        this.startTimestamp = other.startTimestamp;
    }

    // the worksheet of an interaction is one per campaign
    @Override
    public boolean isUniqueKeyEqual(WorksheetData other) {
        // Only campaignId is compared: two worksheets of campaign 7 match as keys even when their
        // answers differ.
        return other != null && campaignId == other.campaignId;
    }

    @Override
    public boolean areSimpleFieldsEqual(WorksheetData other) {
        // Compares campaign, start time, duration and finished, but not answers, so worksheets
        // that differ only in answers count as equal here.
        return other != null && campaignId == other.campaignId && startTimestamp == other.startTimestamp
                && duration == other.duration && finished == other.finished;
    }
}
