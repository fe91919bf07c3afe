package com.syratec.svc.supervisor.info;

/**
 * Immutable record that one supervisor monitors one agent in a given AgentMonitorMode. All three
 * values are fixed by the constructor, and the class has getters only.
 */
public class SupervisorAgentMonitorWSInfo {
    private final String agentId;
    private final String supervisorId;
    private final AgentMonitorMode monitorMode;

    public SupervisorAgentMonitorWSInfo(String agentId, String supervisorId, AgentMonitorMode monitorMode) {
        this.agentId = agentId;
        this.supervisorId = supervisorId;
        this.monitorMode = monitorMode;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getSupervisorId() {
        return supervisorId;
    }

    public AgentMonitorMode getMonitorMode() {
        return monitorMode;
    }
}
