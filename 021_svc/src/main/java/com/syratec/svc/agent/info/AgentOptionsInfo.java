package com.syratec.svc.agent.info;

import java.util.Set;

public class AgentOptionsInfo {
    private Set<AgentOptions> options;

    public AgentOptionsInfo() {
    }

    public AgentOptionsInfo(Set<AgentOptions> options) {
        this.options = options;
    }

    public Set<AgentOptions> getOptions() { return options; }
    public void setOptions(Set<AgentOptions> options) { this.options = options; }
}
