package com.syratec.cc.interfaces.agent;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentIssueData implements java.io.Serializable {
    private final long timestamp;
    private final String callSessionId;

    public AgentIssueData(long timestamp, String callSessionId) {
        this.timestamp = timestamp;
        this.callSessionId = callSessionId;
    }

    public long getTimestamp() { return timestamp; }
    public String getCallSessionId() { return callSessionId; }
}
