// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.interfaces.freedom.supervisor;

/** A voicemail waiting in, or taken from, a skill queue. */
public class FdmQueuedVoicemailValue implements java.io.Serializable {
    private String customer;
    private String customerName;
    private long campaignId;
    private long queueTimeMillis;
    private long audioDurationMillis;

    public String getCustomer() { return customer; }
    public String getCustomerName() { return customerName; }
    public long getCampaignId() { return campaignId; }
    public long getQueueTimeMillis() { return queueTimeMillis; }
    public long getAudioDurationMillis() { return audioDurationMillis; }
}
