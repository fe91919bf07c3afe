/*
 * Bean naming an agent, by id, as a call destination.
 */
package com.syratec.svc.agent.info;

public class AgentCallDestinationInfo {
    private String agentId;

    public String getAgentId() { return agentId; }
    public void setAgentId(String agentId) { this.agentId = agentId; }
}
