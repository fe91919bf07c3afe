package com.syratec.core.security;

/** A security event of one session: who, which token, which domain. */
public interface ISecurityEventMessage {
    /**
     * Which SecurityEventType this message reports.
     */
    SecurityEventType getEventType();

    String getUsername();

    /**
     * Identifies the session the event belongs to.
     */
    String getTokenId();

    Long getDomainId();

    String getUserId();
}
