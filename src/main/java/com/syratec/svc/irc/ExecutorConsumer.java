/*
 * Bridges RabbitMQ deliveries to a thread pool: the consumer thread only acknowledges each message
 * and queues the work, and the subclass's handle later runs on the executor with the routing key,
 * properties and body.
 */
package com.syratec.svc.irc;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** A consumer (without auto-ack) that acknowledges each delivery and handles it on the executor, by its routing key. */
public abstract class ExecutorConsumer extends DefaultConsumer {
    private static final Logger LOG = LogManager.getLogger(ExecutorConsumer.class);
    private final ExecutorService executor;

    public ExecutorConsumer(Channel channel, ExecutorService executor) {
        super(channel);
        this.executor = executor;
    }

    @Override
    public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body)
            throws IOException {
        // The ack is sent before handling, so a message whose handler throws stays consumed and
        // its failure is only logged below.
        getChannel().basicAck(envelope.getDeliveryTag(), false);
        executor.execute(() -> {
            try {
                handle(envelope.getRoutingKey(), properties, body);
            } catch (Exception e) {
                LOG.error("IRC message on {} failed", envelope.getRoutingKey(), e);
            }
        });
    }

    /**
     * Runs on an executor thread, not on the delivery thread.
     */
    protected abstract void handle(String routeKey, AMQP.BasicProperties properties, byte[] body) throws IOException;
}
