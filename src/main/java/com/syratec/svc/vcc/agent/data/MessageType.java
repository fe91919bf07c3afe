package com.syratec.svc.vcc.agent.data;

/** Kind of an instant message from the VCC server. */
public enum MessageType {
    /**
     * Adding or reordering values changes their ordinal() and values() order.
     */
    BROADCAST, SKILL_BROADCAST, AGENT_GROUP_BROADCAST, INFO
}
