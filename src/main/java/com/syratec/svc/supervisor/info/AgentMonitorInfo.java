package com.syratec.svc.supervisor.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AgentMonitorInfo {

    private AgentMonitorMode monitorMode;

    public AgentMonitorMode getMonitorMode() {
        return monitorMode;
    }

    public void setMonitorMode(AgentMonitorMode monitorMode) {
        this.monitorMode = monitorMode;
    }

    @Override
    public String toString() {
        // Prints null if monitorMode was never set, because string concatenation handles null
        // values.
        return "AgentMonitorInfo [ Monitor mode=" + monitorMode + "]";
    }

}
