/*
 * Bean of a set of AgentOptions with a UserFilter; the one-argument constructor sets only the
 * options, leaving the filter null, and keeps the set as given rather than copying it.
 */
package com.syratec.svc.agent.info;

import com.syratec.svc.scc.info.UserFilter;

import java.util.Set;

public class AgentOptionsInfo {
    private Set<AgentOptions> options;
    private UserFilter userFilter;

    public AgentOptionsInfo() {
    }

    public AgentOptionsInfo(Set<AgentOptions> options) {
        this.options = options;
    }

    public Set<AgentOptions> getOptions() { return options; }
    public void setOptions(Set<AgentOptions> options) { this.options = options; }
    public UserFilter getUserFilter() { return userFilter; }
    public void setUserFilter(UserFilter userFilter) { this.userFilter = userFilter; }
}
