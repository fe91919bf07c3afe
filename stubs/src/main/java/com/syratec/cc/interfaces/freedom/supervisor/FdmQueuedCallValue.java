// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.interfaces.freedom.supervisor;

/** A call waiting in a skill queue. */
public class FdmQueuedCallValue implements java.io.Serializable {
    private String customer;
    private String customerName;
    private int callType;
    private boolean callback;
    private long campaignId;
    private int priority;
    private long queueTimeMillis;

    public String getCustomer() { return customer; }
    public String getCustomerName() { return customerName; }
    public int getCallType() { return callType; }
    public boolean isCallback() { return callback; }
    public long getCampaignId() { return campaignId; }
    public int getPriority() { return priority; }
    public long getQueueTimeMillis() { return queueTimeMillis; }
}
