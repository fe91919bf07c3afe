package com.syratec.svc.vcc.interfaces;

import java.io.Serializable;
import java.util.Collection;

/** Agents read from the VCC objects cache, and whether the cache held any. */
public class CachedAgentsResult implements Serializable {
    /**
     * Both fields stay at their defaults until set: agents is null and cacheNotEmpty is false.
     */
    private Collection<com.syratec.svc.agent.info.AgentInfo> agents;
    /**
     * Kept apart from agents, so a caller can tell whether the cache held anything without relying
     * on the agents collection.
     */
    private boolean cacheNotEmpty;

    public Collection<com.syratec.svc.agent.info.AgentInfo> getAgents() { return agents; }
    public void setAgents(Collection<com.syratec.svc.agent.info.AgentInfo> agents) { this.agents = agents; }
    public boolean isCacheNotEmpty() { return cacheNotEmpty; }
    public void setCacheNotEmpty(boolean cacheNotEmpty) { this.cacheNotEmpty = cacheNotEmpty; }
}
