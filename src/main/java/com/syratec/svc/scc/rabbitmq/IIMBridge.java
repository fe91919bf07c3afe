/*
 * Contract for publishing a payload to a named RabbitMQ queue and injecting the connection
 * factory, plus the IM exchange name.
 */
package com.syratec.svc.scc.rabbitmq;

import com.syratec.svc.base.context.EventContext;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;

public interface IIMBridge {
    String IM_EXCHANGE = "five9.IM_SERVER_USERS";

    void publishToQueue(EventContext eventContext, String queueName, String payload);

    void setFactory(RabbitMQConnectionFactory factory);
}
