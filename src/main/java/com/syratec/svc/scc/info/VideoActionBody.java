/*
 * Carries one video action request: an integer action code, meant to be one of the constants
 * below, plus the channel type it applies to, both set and read through plain accessors.
 */
package com.syratec.svc.scc.info;

import com.syratec.svc.agent.info.ChannelType;

public class VideoActionBody
{
    // constants for actionType parameter
    public static final int  AGENTS_OFFER_VIDEO          = 0x003F;
    public static final int  CUS_ACCEPTS_VIDEO_OFFER     = 0x0040;
    public static final int  CUS_REJECTS_VIDEO_OFFER     = 0x0041;
    /**
     * The codes are not declared in numeric order; START_VIDEO_SESSION, at 0x003C, is the lowest.
     */
    public static final int  START_VIDEO_SESSION         = 0x003C;
    public static final int  STOP_VIDEO_SESSION          = 0x003E;
    public static final int  START_REMOTE_VIDEO          = 0x0042;
    public static final int  STOP_REMOTE_VIDEO           = 0X0043;
    public static final int  MUTE_REMOTE_MIC             = 0x0048;
    public static final int  UNMUTE_REMOTE_MIC           = 0x0049;
    public static final int  START_LOCAL_VIDEO           = 0x0044;
    public static final int  STOP_LOCAL_VIDEO            = 0x0045;
    public static final int  MUTE_LOCAL_MIC              = 0x0046;
    public static final int  UNMUTE_LOCAL_MIC            = 0x0047;

    /**
     * A boxed Integer that is never checked against the codes above, so null or any other value
     * can be stored and returned.
     */
    private Integer actionType;    // Video Action Type.
    /**
     * Taken from the agent info package and stored as given; null is accepted.
     */
    private ChannelType channelType;

    public Integer getActionType()
    {
        return actionType;
    }

    public void setActionType(Integer actionType)
    {
        this.actionType = actionType;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }

}
