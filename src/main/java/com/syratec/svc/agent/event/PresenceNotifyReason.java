package com.syratec.svc.agent.event;

/**
 * Reason an agent presence state was changed.
 */
public enum PresenceNotifyReason {

    /**
     * Append new reasons at the end so the ordinals of existing reasons stay the same.
     */
    SUPERVISOR,
    /**
     * Listed separately from AGENT, so a presence change made by the system can be told apart from
     * one the agent chose.
     */
    AUTO_NOT_READY,
    /**
     * The change of presence state was caused by hook status error.
     */
    HOOK_STATE_ERROR,
    NO_STATION,
    /**
     * The agent changed presence.
     */
    AGENT,
    /**
     * The agent was presented with an initial state.
     */
    INITIAL,
    /**
     * Presence change was required, due to the absence of permission.
     */
    PERMISSION_REMOVED,
    /**
     * A selected reason code was disabled.
     */
    REASON_CODE_DISABLED,
    /**
     * After call work time expired.
     */
    AFTER_CALL_WORK_TIME_EXPIRED,
    PREVIEW_END_NOT_READY,
    /**
     * Task was completed.
     */
    TASK_COMPLETION,
    /**
     * The interaction finished with not being answered.
     */
    INTERACTION_NOT_ANSWERED,
    /**
     * Call ended.
     */
    CALL_FINISHED
}
