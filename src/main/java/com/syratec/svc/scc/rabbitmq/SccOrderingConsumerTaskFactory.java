/*
 * Gives the base ordering consumer factory the user id of each message, read from its RabbitMQ
 * routing key; numLocks and lockTimeout go unchanged to the superclass.
 */
package com.syratec.svc.scc.rabbitmq;

import com.syratec.svc.base.rabbitmq.OrderingConsumerTaskFactory;
import com.rabbitmq.client.Envelope;

import java.util.regex.Matcher;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class SccOrderingConsumerTaskFactory extends OrderingConsumerTaskFactory {
    public SccOrderingConsumerTaskFactory(int numLocks, int lockTimeout) {
        super(numLocks, lockTimeout);
    }

    private static final Logger logger = LogManager.getLogger(SccOrderingConsumerTaskFactory.class.getName());

    /**
     * The whole routing key must match SCCBridge.ROUTING_KEY_PATTERN and its second group must be
     * present. Otherwise the error is logged and a RuntimeException is thrown, so no user id is
     * returned.
     */
    @Override
    protected String extractUserId(Envelope envelope) {
        String routingKey = envelope.getRoutingKey();
        Matcher routingKeyMatcher = SCCBridge.ROUTING_KEY_PATTERN.matcher(routingKey);
        if (!routingKeyMatcher.matches()) {
            logger.error(SCCBridge.getMessageForBadRoutingKey(routingKey));
            throw new RuntimeException(SCCBridge.getMessageForBadRoutingKey(routingKey));
        }

        String sccUserId = routingKeyMatcher.group(2);

        if (sccUserId == null) {
            logger.error(SCCBridge.getMessageForBadRoutingKey(routingKey));
            throw new RuntimeException(SCCBridge.getMessageForBadRoutingKey(routingKey));
        }
        return sccUserId;
    }
}
