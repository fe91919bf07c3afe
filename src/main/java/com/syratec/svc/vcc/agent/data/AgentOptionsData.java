/*
 * Serializable holder of the AgentOptions values an agent has switched on.
 */
package com.syratec.svc.vcc.agent.data;

import java.util.EnumSet;
import java.util.Set;

/** The options an agent has switched on. */
public class AgentOptionsData implements java.io.Serializable {
    /**
     * Starts as an empty EnumSet, so the no-argument path never yields null. The other constructor
     * and the setter can replace it with any set, including null.
     */
    private Set<AgentOptions> options = EnumSet.noneOf(AgentOptions.class);

    public AgentOptionsData() {
    }

    public AgentOptionsData(Set<AgentOptions> options) {
        this.options = options;
    }

    public Set<AgentOptions> getOptions() { return options; }
    public void setOptions(Set<AgentOptions> options) { this.options = options; }
}
