package com.syratec.inf.interfaces;

/** Stand-in for the maker's shared library (not rebuilt): only the members this program calls. */
public class AgentTaskSnapshotValue {
    // members the call data helper reads: a call waiting in a queue (CallDataHelperImpl)
    public static class Customer implements java.io.Serializable {
        public String name, number;

        /** The customer's name, else the number. */
        public String getCustomerTitle(com.syratec.cc.interfaces.PhoneUtils.NumberFormat format) {
            return name != null && !name.isEmpty() ? name : number;
        }
    }

    public String sessionId;
    public int type;
    public Long campaignId;
    public long createTime;
    public Customer customer = new Customer();
    public Integer priority;
    public boolean personal;

    public String getSessionId() { return sessionId; }
    public int getType() { return type; }
    public Long getCampaignId() { return campaignId; }
    public long getCreateTime() { return createTime; }
    public Customer getCustomer() { return customer; }
    public Integer getPriority() { return priority; }
    public boolean isPersonal() { return personal; }
}
