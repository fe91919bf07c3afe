package com.syratec.svc.vcc.agent.data;

import com.syratec.svc.dashboard.info.DashboardSubscriptionType;

/** A dashboard subscription as the VCC layer holds it: its id and the kind of data it targets. */
public class DashboardSubscriptionData implements java.io.Serializable {
    /**
     * Both fields stay null until set. The class defines no equality, so two holders with the same
     * id are distinct objects.
     */
    private String subscriptionId;
    private DashboardSubscriptionType type;

    public String getSubscriptionId() { return subscriptionId; }
    public void setSubscriptionId(String subscriptionId) { this.subscriptionId = subscriptionId; }
    public DashboardSubscriptionType getType() { return type; }
    public void setType(DashboardSubscriptionType type) { this.type = type; }
}
