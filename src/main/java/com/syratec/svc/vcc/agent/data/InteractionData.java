/*
 * Channel type and id of one agent interaction, set only through the two-argument constructor; the
 * no-argument one leaves both null.
 */
package com.syratec.svc.vcc.agent.data;

import com.syratec.svc.agent.info.ChannelType;

/** One interaction of an agent: its channel and its id. */
public class InteractionData implements java.io.Serializable {
    private ChannelType channelType;
    private String id;

    public InteractionData() {
    }

    public InteractionData(ChannelType channelType, String id) {
        this.channelType = channelType;
        this.id = id;
    }

    public ChannelType getChannelType() { return channelType; }
    public String getId() { return id; }
    /**
     * Returns the same field as getId under a second name.
     */
    public String getInteractionId() { return id; }
}
