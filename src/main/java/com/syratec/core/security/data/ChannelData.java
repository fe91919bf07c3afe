/*
 * Serializable bean holding one channel type, its interaction limit and a routing flag. The
 * no-argument constructor and the setters support bean-style filling, while the other constructor
 * sets only the type.
 */
package com.syratec.core.security.data;

import com.syratec.svc.agent.info.ChannelType;

/** A media channel the user may work on. */
public class ChannelData implements java.io.Serializable {
    private ChannelType type;

    public ChannelData() {
    }

    /**
     * maxAllowedInteractions stays 0 and intelligentRouting stays false until their setters run.
     */
    public ChannelData(ChannelType type) {
        this.type = type;
    }

    public ChannelType getType() { return type; }
    public void setType(ChannelType type) { this.type = type; }

    // used by the agent channel converter
    private int maxAllowedInteractions;
    private boolean intelligentRouting;

    public int getMaxAllowedInteractions() { return maxAllowedInteractions; }
    public void setMaxAllowedInteractions(int maxAllowedInteractions) { this.maxAllowedInteractions = maxAllowedInteractions; }
    public boolean isIntelligentRouting() { return intelligentRouting; }
    public void setIntelligentRouting(boolean intelligentRouting) { this.intelligentRouting = intelligentRouting; }
}
