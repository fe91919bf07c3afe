/*
 * Mutable bean for one queued voicemail: customer and customer name, campaign id, and two
 * durations, one for time in the queue and one for the audio.
 */
package com.syratec.svc.supervisor.info;

public class QueuedVoicemailInfo {

    // used by the supervisor converters
    private String customer;
    private String customerName;
    private String campaignId;
    /**
     * Both durations are primitive longs, 0 until set, and are set independently of each other.
     */
    private long queueDuration;
    private long audioDuration;

    public String getCustomer() { return customer; }
    public void setCustomer(String customer) { this.customer = customer; }
    public String getCustomerName() { return customerName; }
    public void setCustomerName(String customerName) { this.customerName = customerName; }
    public String getCampaignId() { return campaignId; }
    public void setCampaignId(String campaignId) { this.campaignId = campaignId; }
    public long getQueueDuration() { return queueDuration; }
    public void setQueueDuration(long queueDuration) { this.queueDuration = queueDuration; }
    public long getAudioDuration() { return audioDuration; }
    public void setAudioDuration(long audioDuration) { this.audioDuration = audioDuration; }
}
