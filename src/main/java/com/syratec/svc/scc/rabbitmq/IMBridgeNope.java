/*
 * Implements IIMBridge with methods that do nothing, so publishing and factory injection have no
 * effect with this implementation.
 */
package com.syratec.svc.scc.rabbitmq;

import com.syratec.svc.base.context.EventContext;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;

public class IMBridgeNope implements IIMBridge {

    @Override
    public void publishToQueue(EventContext eventContext, String queueName, String payload) {
    }

    @Override
    public void setFactory(RabbitMQConnectionFactory factory) {
    }
}
