package com.syratec.svc.agent.info;

/**
 * Which interactions a history query selects by state.
 */
public enum InteractionState {
    OPEN,
    CLOSED,
    ALL
}
