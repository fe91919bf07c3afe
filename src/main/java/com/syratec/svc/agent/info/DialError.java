package com.syratec.svc.agent.info;

/**
 * Available error types for interaction dial failure.
 */
public enum DialError {
    /**
     * Reasons a dial attempt can fail; UNKNOWN_ERROR covers failures that fit no other value.
     */
    HARDWARE_TIMEOUT,
    OPERATOR_INTERCEPT,
    DIAL_ERROR,
    RESOURCE_UNAVAILABLE,
    BUSY,
    NO_ANSWER,
    HANGUP,
    UNKNOWN_ERROR,
    DIAL_BLOCKED,
    DO_NOT_CONTACT
}
