package com.syratec.inf.cdr.interfaces;

import java.util.Map;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class WorksheetInfo implements java.io.Serializable {
    public Map<Long, String> answers;
    public long campaignId, duration, startTimestamp;
    public boolean finished;

    public Map<Long, String> getAnswers() { return answers; }
    public long getCampaignId() { return campaignId; }
    public long getDuration() { return duration; }
    public boolean isFinished() { return finished; }
    public long getStartTimestamp() { return startTimestamp; }
}
