package com.syratec.svc.agent.info;

/**
 * Receipt states of a call session; constant order fixes ordinal values, so add new states at the
 * end.
 */
public enum CallSessionReceipt {
    /**
     * An unknown receipt state
     */
    UNKNOWN,
    /**
     * The call session has been missed
     */
    MISSED,
    /**
     * The call session has been missed and the agent has returned that call.
     */
    MISSED_RETURNED,
    /**
     * The call session was received
     */
    RECEIVED;
}
