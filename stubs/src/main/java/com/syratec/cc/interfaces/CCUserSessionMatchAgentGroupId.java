package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): the sessions of users in the agent group. */
public class CCUserSessionMatchAgentGroupId extends CCUserSessionMatch {
    private final long agentGroupId;

    public CCUserSessionMatchAgentGroupId(long agentGroupId) {
        this.agentGroupId = agentGroupId;
    }

    public long getAgentGroupId() { return agentGroupId; }
}
