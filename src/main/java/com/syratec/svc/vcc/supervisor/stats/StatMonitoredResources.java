/*
 * Holds the id collections of monitored agents, skills, groups and campaigns and returns the one
 * that matches a StatsResourceType.
 */
package com.syratec.svc.vcc.supervisor.stats;

import com.syratec.svc.vcc.supervisor.data.StatsResourceType;

import java.util.Collection;
import java.util.Collections;

public class StatMonitoredResources {
    private final Collection<Long> agents;
    private final Collection<Long> skills;
    private final Collection<Long> groups;
    private final Collection<Long> campaigns;

    public StatMonitoredResources(Collection<Long> agents, Collection<Long> skills, Collection<Long> groups,
            Collection<Long> campaigns)
    {
        this.agents = agents;
        this.skills = skills;
        this.groups = groups;
        this.campaigns = campaigns;
    }
    
    /**
     * AGENT and USER both map to the agent collection, and any other type gets an immutable empty
     * list. Collections are returned exactly as passed to the constructor, so a null stays null
     * and later changes by the caller show through.
     */
    public Collection<Long> getMonitoredResources(StatsResourceType resourceType){
        switch (resourceType) {
        case AGENT:
        case USER:
            return agents;
        case SKILL:
            return skills;
        case GROUP:
            return groups;
        case CAMPAIGN:
            return campaigns;
        default:
            return Collections.emptyList();
        }
    }
}
