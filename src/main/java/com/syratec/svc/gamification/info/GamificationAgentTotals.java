/*
 * Wraps a collection of per-type agent interaction totals for serialization. The collection
 * reference is stored and returned as given, not copied, so changes the caller makes show through.
 */
package com.syratec.svc.gamification.info;

import java.io.Serializable;
import java.util.Collection;

public class GamificationAgentTotals implements Serializable{

    private static final long serialVersionUID = 1L;
    private Collection<AgentGamificationInteractionTotals> agentInteractions;

    public GamificationAgentTotals(Collection<AgentGamificationInteractionTotals> agentInteractions) {
        super();
        // Null is accepted here and then returned by the getter.
        this.agentInteractions = agentInteractions;
    }
    
    public Collection<AgentGamificationInteractionTotals> getAgentInteractions() {
        return agentInteractions;
    }

    @Override
    public String toString() {
        return "GamificationAgentTotals [agentInteractions=" + agentInteractions + "]";
    }
}
