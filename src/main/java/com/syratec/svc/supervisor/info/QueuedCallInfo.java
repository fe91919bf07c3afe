/*
 * Mutable bean for one queued call: the customer and their name, a CallType, a callback flag, the
 * campaign id, a priority and a queue duration.
 */
package com.syratec.svc.supervisor.info;

public class QueuedCallInfo {

    // filled by QueuedCallConverter
    private String customer;
    private String customerName;
    private com.syratec.svc.agent.info.CallType callType;
    /**
     * Primitive boolean, false until set.
     */
    private boolean callback;
    private String campaignId;
    /**
     * Primitive int, so an unset priority reads as 0; no range is checked here.
     */
    private int priority;
    /**
     * Primitive long, 0 until set.
     */
    private long queueDuration;

    public String getCustomer() { return customer; }
    public void setCustomer(String customer) { this.customer = customer; }
    public String getCustomerName() { return customerName; }
    public void setCustomerName(String customerName) { this.customerName = customerName; }
    public com.syratec.svc.agent.info.CallType getCallType() { return callType; }
    public void setCallType(com.syratec.svc.agent.info.CallType callType) { this.callType = callType; }
    public boolean isCallback() { return callback; }
    public void setCallback(boolean callback) { this.callback = callback; }
    public String getCampaignId() { return campaignId; }
    public void setCampaignId(String campaignId) { this.campaignId = campaignId; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public long getQueueDuration() { return queueDuration; }
    public void setQueueDuration(long queueDuration) { this.queueDuration = queueDuration; }
}
