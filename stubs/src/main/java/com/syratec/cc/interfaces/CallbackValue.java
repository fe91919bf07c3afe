package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class CallbackValue implements java.io.Serializable {

    // used by the supervisor converters
    private long id;
    private Long agent;
    private long campaignId;
    private long flags;
    private String comments;
    private long cRMId;
    private long dueDate;
    private String number;

    public long getId() { return id; }
    public Long getAgent() { return agent; }
    public long getCampaignId() { return campaignId; }
    public long getFlags() { return flags; }
    public String getComments() { return comments; }
    public long getCRMId() { return cRMId; }
    public long getDueDate() { return dueDate; }
    public String getNumber() { return number; }

    // used by SupervisorServiceImpl: the skill the callback is queued to, null when none
    private Long callUserGroup;

    public Long getCallUserGroup() { return callUserGroup; }
    public void setCallUserGroup(Long v) { callUserGroup = v; }

    // setters (CallbackVCCServiceImpl)
    /** A new callback has no id yet (0) until the server gives it one; one with no contact has CRM id 0. */
    public void setId(Long v) { id = v == null ? 0L : v; }
    public void setAgent(Long v) { agent = v; }
    public void setCampaignId(long v) { campaignId = v; }
    public void setFlags(long v) { flags = v; }
    public void setComments(String v) { comments = v; }
    public void setCRMId(Long v) { cRMId = v == null ? 0L : v; }
    public void setDueDate(long v) { dueDate = v; }
    public void setNumber(String v) { number = v; }
}
