/*
 * Mutable bean for one security event: its type, user name, token, domain and user id, plus the id
 * of the data center that created it. The no-argument constructor and setters let a deserializer
 * fill it. The five-argument constructor leaves createdDCId null.
 */
package com.syratec.core.security;

import java.io.Serializable;

/** A security event as sent between nodes (JSON or RabbitMQ). */
public class SecurityEventMessage implements ISecurityEventMessage, Serializable {
    private static final long serialVersionUID = 1L;

    private SecurityEventType eventType;
    private String username;
    private String tokenId;
    private Long domainId;
    private String userId;
    /**
     * Not part of ISecurityEventMessage and not set by either constructor; only its setter fills
     * it.
     */
    private Long createdDCId;

    public SecurityEventMessage() {
    }

    public SecurityEventMessage(SecurityEventType eventType, String username, String tokenId, Long domainId, String userId) {
        this.eventType = eventType;
        this.username = username;
        this.tokenId = tokenId;
        this.domainId = domainId;
        this.userId = userId;
    }

    @Override public SecurityEventType getEventType() { return eventType; }
    public void setEventType(SecurityEventType eventType) { this.eventType = eventType; }
    @Override public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    @Override public String getTokenId() { return tokenId; }
    public void setTokenId(String tokenId) { this.tokenId = tokenId; }
    @Override public Long getDomainId() { return domainId; }
    public void setDomainId(Long domainId) { this.domainId = domainId; }
    @Override public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public Long getCreatedDCId() { return createdDCId; }
    public void setCreatedDCId(Long createdDCId) { this.createdDCId = createdDCId; }

    @Override
    public String toString() {
        // Leaves out tokenId, userId and createdDCId, so the warnings LifeCycleManager logs with
        // this message print no token.
        return "SecurityEventMessage{" + eventType + ", username=" + username + ", domainId=" + domainId + '}';
    }
}
