package com.syratec.svc.dashboard.info;

/** A dashboard subscription as clients see it: its id and the kind of data it targets. */
public class DashboardSubscriptionInfo implements java.io.Serializable {
    /**
     * The class declares java.io.Serializable with no custom serialization, so field types must
     * stay serializable.
     */
    private String subscriptionId;
    private DashboardSubscriptionType type;

    public String getSubscriptionId() { return subscriptionId; }
    public void setSubscriptionId(String subscriptionId) { this.subscriptionId = subscriptionId; }
    public DashboardSubscriptionType getType() { return type; }
    public void setType(DashboardSubscriptionType type) { this.type = type; }
}
