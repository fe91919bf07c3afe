package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class RecordingValue implements java.io.Serializable {
    public long id;
    public String name, description;
    public long duration;

    public long getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public long getDuration() { return duration; }
    public long created, length;
    public long getCreated() { return created; }
    public long getLength() { return length; }

    // used by the supervisor converters
    private long campaignId;
    private String number;
    private com.syratec.cc.rec.RecordingStatus status;
    private String callSessionId;

    public long getCampaignId() { return campaignId; }
    public String getNumber() { return number; }
    public com.syratec.cc.rec.RecordingStatus getStatus() { return status; }
    public String getCallSessionId() { return callSessionId; }
}
