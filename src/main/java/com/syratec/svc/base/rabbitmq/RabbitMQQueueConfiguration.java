/*
 * Holds, as plain properties, the queue, exchange, lifetime and owner settings of one listener.
 * clone gives an independent copy that can be changed on its own. toString gives a short form for
 * logs that names only the queue and the exchange.
 */
package com.syratec.svc.base.rabbitmq;

/** Queue and exchange settings of one RabbitMQ listener. */
public class RabbitMQQueueConfiguration implements Cloneable {
    private String queueName;
    private String exchangeName;
    private String exchangeType;
    private boolean durable;
    private boolean nodeSpecific;
    private boolean useHostInQueue;
    private boolean enableMessageBroadcastingBetweenQueues;
    private boolean autoQueueDelete;
    private boolean autoDeleteQueue;
    private boolean sccQueue;
    private long timeToLive;
    /**
     * Only EVENT changes behaviour in RabbitMQConnectionFactory; null, the default, selects the
     * ordinary subscribe and publish connections.
     */
    private RabbitMQListenerType listenerType;
    private String userName;
    private String userId;
    /**
     * Boxed, so null can stand for an unset id; unboxing a null into a long throws
     * NullPointerException.
     */
    private Long orgId;
    private Long sccTenantId;

    /**
     * A shallow copy is a full one here: every field is a primitive, a String, a Long or an enum,
     * all immutable, so changing the copy never changes the original.
     */
    @Override
    public RabbitMQQueueConfiguration clone() {
        try {
            return (RabbitMQQueueConfiguration) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable; it is wrapped unchecked
            // so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public String getQueueName() { return queueName; }
    public void setQueueName(String queueName) { this.queueName = queueName; }
    public String getExchangeName() { return exchangeName; }
    public void setExchangeName(String exchangeName) { this.exchangeName = exchangeName; }
    public String getExchangeType() { return exchangeType; }
    public void setExchangeType(String exchangeType) { this.exchangeType = exchangeType; }
    public boolean isDurable() { return durable; }
    public void setDurable(boolean durable) { this.durable = durable; }
    public boolean isNodeSpecific() { return nodeSpecific; }
    public void setNodeSpecific(boolean nodeSpecific) { this.nodeSpecific = nodeSpecific; }
    public boolean isUseHostInQueue() { return useHostInQueue; }
    public void setUseHostInQueue(boolean useHostInQueue) { this.useHostInQueue = useHostInQueue; }
    public boolean isEnableMessageBroadcastingBetweenQueues() { return enableMessageBroadcastingBetweenQueues; }
    public void setEnableMessageBroadcastingBetweenQueues(boolean v) { this.enableMessageBroadcastingBetweenQueues = v; }
    public boolean isAutoQueueDelete() { return autoQueueDelete; }
    public void setAutoQueueDelete(boolean autoQueueDelete) { this.autoQueueDelete = autoQueueDelete; }
    public boolean isAutoDeleteQueue() { return autoDeleteQueue; }
    public void setAutoDeleteQueue(boolean autoDeleteQueue) { this.autoDeleteQueue = autoDeleteQueue; }
    public boolean isSccQueue() { return sccQueue; }
    public void setSccQueue(boolean sccQueue) { this.sccQueue = sccQueue; }
    public long getTimeToLive() { return timeToLive; }
    public void setTimeToLive(long timeToLive) { this.timeToLive = timeToLive; }
    public RabbitMQListenerType getListenerType() { return listenerType; }
    public void setListenerType(RabbitMQListenerType listenerType) { this.listenerType = listenerType; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public Long getOrgId() { return orgId; }
    public void setOrgId(Long orgId) { this.orgId = orgId; }
    public Long getSccTenantId() { return sccTenantId; }
    public void setSccTenantId(Long sccTenantId) { this.sccTenantId = sccTenantId; }

    @Override
    public String toString() {
        // Names only the queue, the exchange and the exchange type, and leaves the user and tenant
        // fields out of log lines.
        return "[queue=" + queueName + ", exchange=" + exchangeName + ", type=" + exchangeType + "]";
    }

    // Used by SCCBridge: queue expiry without consumers (ms) and maximum length (x-expires, x-max-length
    // when above 0), and how the bridge's listener is bound.
    private long expires;
    private int maxLength;
    private boolean personalListener;
    private boolean hasRoutingKey;

    public long getExpires() { return expires; }
    public void setExpires(long expires) { this.expires = expires; }
    public int getMaxLength() { return maxLength; }
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    public boolean isPersonalListener() { return personalListener; }
    public void setPersonalListener(boolean personalListener) { this.personalListener = personalListener; }
    public boolean isHasRoutingKey() { return hasRoutingKey; }
    public void setHasRoutingKey(boolean hasRoutingKey) { this.hasRoutingKey = hasRoutingKey; }
}
