package com.syratec.svc.stats.info;

/**
 * A new instance has a null channel, so it matches all channels until setChannel is called.
 */
public class SkillFilterInfo implements java.io.Serializable {

    // Used by the statistics service: the channel of the skill's interactions, all when null.
    private com.syratec.svc.agent.info.ChannelType channel;

    public com.syratec.svc.agent.info.ChannelType getChannel() { return channel; }
    public void setChannel(com.syratec.svc.agent.info.ChannelType channel) { this.channel = channel; }
}
