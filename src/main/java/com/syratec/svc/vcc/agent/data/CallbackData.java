package com.syratec.svc.vcc.agent.data;

/**
 * Serializable bean for a callback. It holds the ids of the callback, its campaign, contact and
 * agent, along with the number to call, a due date, comments and a completed flag.
 */
public class CallbackData implements java.io.Serializable {
    private Long id;
    private Long campaignId;
    private boolean completed;
    private String number;
    /**
     * A primitive long with no unit fixed here; an unset due date reads zero.
     */
    private long dueDate;
    private String comments;
    private Long contactId;
    private Long agentId;
    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getCampaignId() { return campaignId; }
    /**
     * Unwraps a Guava Optional to its value or to null, so getCampaignId returns a plain Long.
     * Passing null instead of an Optional throws a NullPointerException. Because the setter's type
     * differs from the getter's, property-based binders may not pair the two.
     */
    public void setCampaignId(com.google.common.base.Optional<Long> campaignId) { this.campaignId = campaignId.orNull(); }
    public boolean isCompleted() { return completed; }
    public void setCompleted(boolean completed) { this.completed = completed; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public long getDueDate() { return dueDate; }
    public void setDueDate(long dueDate) { this.dueDate = dueDate; }
    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }
    public Long getContactId() { return contactId; }
    public void setContactId(Long contactId) { this.contactId = contactId; }
    public Long getAgentId() { return agentId; }
    public void setAgentId(Long agentId) { this.agentId = agentId; }
}
