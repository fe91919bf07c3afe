package com.syratec.svc.vcc.agent.data;

public class WorksheetData implements java.io.Serializable {
    // members used by WorksheetConverter
    private Long id;
    private Integer version;
    private java.util.Map<Long, String> answers;
    private boolean finished;
    private long duration;
    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Integer getVersion() { return version; }
    public void setVersion(Integer version) { this.version = version; }
    public java.util.Map<Long, String> getAnswers() { return answers; }
    public void setAnswers(java.util.Map<Long, String> answers) { this.answers = answers; }
    public boolean isFinished() { return finished; }
    public void setFinished(boolean finished) { this.finished = finished; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }

    // added for WorksheetDataConverter and ConnectorTriggerData: campaign, start time, and a copy
    private long campaignId;
    private long startTimestamp;
    public long getCampaignId() { return campaignId; }
    public void setCampaignId(long campaignId) { this.campaignId = campaignId; }
    public long getStartTimestamp() { return startTimestamp; }
    public void setStartTimestamp(long startTimestamp) { this.startTimestamp = startTimestamp; }

    public WorksheetData() {
    }

    public WorksheetData(WorksheetData other) {
        this.id = other.id;
        this.version = other.version;
        this.answers = other.answers != null ? new java.util.HashMap<>(other.answers) : null;
        this.finished = other.finished;
        this.duration = other.duration;
        this.campaignId = other.campaignId;
        this.startTimestamp = other.startTimestamp;
    }
}
