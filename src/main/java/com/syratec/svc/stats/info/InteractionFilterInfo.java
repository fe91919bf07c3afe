/*
 * Holds the five filter lists (agents, campaigns, interactions, skills and states) as a
 * serializable bean, filled either all at once by the constructor or one at a time through the
 * setters.
 */
package com.syratec.svc.stats.info;

public class InteractionFilterInfo implements java.io.Serializable {

    // Used by the statistics service: the agents, campaigns, interactions, skills and states to watch.
    private java.util.Collection<String> agents;
    private java.util.Collection<String> campaigns;
    private java.util.Collection<String> interactions;
    private java.util.Collection<String> skills;
    private java.util.Collection<String> states;

    /**
     * Leaves all five collections null until the setters are called.
     */
    public InteractionFilterInfo() {
    }

    /**
     * The arguments go in field order and all share one type, so swapping two of them still
     * compiles.
     */
    public InteractionFilterInfo(java.util.Collection<String> agents, java.util.Collection<String> campaigns,
            java.util.Collection<String> interactions, java.util.Collection<String> skills, java.util.Collection<String> states) {
        // The given collections are stored as they are, not copied, so later changes made by the
        // caller show through the getters.
        this.agents = agents;
        this.campaigns = campaigns;
        this.interactions = interactions;
        this.skills = skills;
        this.states = states;
    }

    public java.util.Collection<String> getAgents() { return agents; }
    public void setAgents(java.util.Collection<String> agents) { this.agents = agents; }
    public java.util.Collection<String> getCampaigns() { return campaigns; }
    public void setCampaigns(java.util.Collection<String> campaigns) { this.campaigns = campaigns; }
    public java.util.Collection<String> getInteractions() { return interactions; }
    public void setInteractions(java.util.Collection<String> interactions) { this.interactions = interactions; }
    public java.util.Collection<String> getSkills() { return skills; }
    public void setSkills(java.util.Collection<String> skills) { this.skills = skills; }
    public java.util.Collection<String> getStates() { return states; }
    public void setStates(java.util.Collection<String> states) { this.states = states; }
}
