package com.syratec.svc.scc.rabbitmq;

import com.syratec.svc.base.context.EventContext;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;

/**
 * This interface declares the methods used to communicate with SCC
 */
public interface ISCCBridge {

    /**
     * Exchange names are shared with the SCC side by value, so renaming one breaks routing for
     * every process that declares or binds to it.
     */
    String AGENT_STATUSES_EXCHANGE = "five9.AGENT_STATUSES";
    String AGENT_STATUSES_DIRECT_EXCHANGE = "five9.AGENT_STATUSES_DIRECT";
    String CHATBOT_REQUESTS_EXCHANGE = "five9.CHATBOT_REQUESTS";
    
    /** Queue expiration time (60 min) */
    long X_EXPIRES = 60 * 60L * 1000L;
    
    /** no limit in queue length */
    int MAX_LENGTH = 0;
    
    /**
     * Publish the specified message to the default exchange
     *
     * @param message the message to publish
     */
    void publish(EventContext eventContext, String message);

    /**
     * Publish the specified message to the specified exchange
     * 
     * @param exchangeName the name of the exchange
     * @param message the message to publish
     */
    void publish(EventContext eventContext, String exchangeName, String message);
    
    /**
     * Stores message in tenant-user queue to send it later
     * @param eventContext message context
     * @param userId user, who should receive the message
     * @param message the message to publish
     */
    void sendToUser(EventContext eventContext, long vccTenantId, String userId, String message);

    /**
     * Takes the SCC tenant id as a nullable Long, unlike sendToUser, which takes the VCC tenant id
     * as a primitive long.
     */
    void logout(Long sccTenantId, String userId);

    /**
     * Set the Factory used to create the connection
     * 
     * @param factory the factory used to create the connection
     */
    void setFactory(RabbitMQConnectionFactory factory);

    /**
     * Takes no arguments, so implementations must get the target agent from elsewhere;
     * SCCStatusBridge sets the session in SessionHolder just before calling it.
     */
    void sendChannelStatus();
}
