package com.syratec.svc.base.context;

/**
 * Who and what an event published over RabbitMQ is about: tenant, user, event id and reason,
 * correlation and message ids, and whether it goes to all users of the tenant.
 */
public class EventContext {

    /**
     * Plain holder with no checks. Fields stay null, false or 0 until set, and nothing here
     * requires a tenant or user.
     */
    private String tenantId;
    private String correlationId;
    private String eventId;
    /**
     * Primitive, so an unset flag reads as false, never null.
     */
    private boolean broadCast;
    private String eventReason;
    private String userId;
    private String userName;
    private String userRole;
    private String messageId;
    /**
     * Primitive, so an unset time stamp reads as 0 rather than null.
     */
    private long timeStamp;

    public String getTenantId() { return tenantId; }
    public void setTenantId(String tenantId) { this.tenantId = tenantId; }
    public String getCorrelationId() { return correlationId; }
    public void setCorrelationId(String correlationId) { this.correlationId = correlationId; }
    public String getEventId() { return eventId; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public boolean isBroadCast() { return broadCast; }
    public void setBroadCast(boolean broadCast) { this.broadCast = broadCast; }
    public String getEventReason() { return eventReason; }
    public void setEventReason(String eventReason) { this.eventReason = eventReason; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserRole() { return userRole; }
    public void setUserRole(String userRole) { this.userRole = userRole; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }

    // Used by StatisticsWebSocketMessageFilter: the event's custom context (keyed values set by the publisher).
    private java.util.Map<String, Object> customContext;

    /**
     * Returns the stored map itself, not a copy, and returns null until a publisher sets one, so
     * readers must check for null.
     */
    public java.util.Map<String, Object> getCustomContext() { return customContext; }
    /**
     * Keeps the caller's map as given, so later changes made through that reference show here.
     */
    public void setCustomContext(java.util.Map<String, Object> customContext) { this.customContext = customContext; }
}
