/*
 * Serializable bean carrying one channel's type, interaction limit and routing flag. It has only
 * the default constructor, so every value arrives through a setter; it has the same fields as
 * ChannelData but is a separate type.
 */
package com.syratec.core.security.data;

import com.syratec.svc.agent.info.ChannelType;

/** A media channel of the user with its limits, as sent to the client. */
public class ChannelInfo implements java.io.Serializable {
    private ChannelType type;
    private int maxAllowedInteractions;
    private boolean intelligentRouting;

    public ChannelType getType() { return type; }
    public void setType(ChannelType type) { this.type = type; }
    public int getMaxAllowedInteractions() { return maxAllowedInteractions; }
    public void setMaxAllowedInteractions(int maxAllowedInteractions) { this.maxAllowedInteractions = maxAllowedInteractions; }
    public boolean isIntelligentRouting() { return intelligentRouting; }
    public void setIntelligentRouting(boolean intelligentRouting) { this.intelligentRouting = intelligentRouting; }
}
