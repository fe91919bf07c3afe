/*
 * Immutable pairing of a supervisor id and an AgentMonitorMode, with value equality over both
 * fields, so instances can serve as set members or map keys.
 */
package com.syratec.svc.supervisor.info;

public class SupervisorAgentMonitorInfo {

    private final String supervisorId;
    private final AgentMonitorMode monitorMode;

    /**
     * Neither argument is checked, so either field may be null.
     */
    public SupervisorAgentMonitorInfo(String supervisorId, AgentMonitorMode monitorMode) {
        super();
        this.supervisorId = supervisorId;
        this.monitorMode = monitorMode;
    }

    public String getSupervisorId() {
        return supervisorId;
    }

    public AgentMonitorMode getMonitorMode() {
        return monitorMode;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the standard 31-multiplier hash, where a null field contributes 0; this matches
        // equals, which treats two null ids as equal.
        result = prime * result + ((monitorMode == null) ? 0 : monitorMode.hashCode());
        result = prime * result + ((supervisorId == null) ? 0 : supervisorId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SupervisorAgentMonitorInfo other = (SupervisorAgentMonitorInfo) obj;
        // Enum constants are singletons, so a reference comparison is enough and also handles null
        // modes.
        if (monitorMode != other.monitorMode)
            return false;
        if (supervisorId == null) {
            if (other.supervisorId != null)
                return false;
        } else if (!supervisorId.equals(other.supervisorId))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "SupervisorAgentMonitorInfo [supervisorId=" + "'" + supervisorId + '\'' + ", monitorMode=" + monitorMode + ']';
    }

}
