package com.syratec.inf.interfaces;

/** Stand-in for the VCC's interface library: the application types it knows, by VCC id. */
public enum AgentApplicationType {
    AGENT_PLUS(1), SALESFORCE_PLUS(2), ORACLESC_PLUS(3), ADT_PLUS(4), NETSUITE_PLUS(5), VELOCIFY_PLUS(6),
    ZENDESK_PLUS(7), MSDYNAMICS_PLUS(8), DESKCOM_PLUS(9), AGENT_3PARTY_PLUS(10), SERVICENOW_PLUS(11), SVISOR_PLUS(12);

    private final long id;

    AgentApplicationType(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
