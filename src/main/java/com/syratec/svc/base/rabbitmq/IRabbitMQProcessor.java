package com.syratec.svc.base.rabbitmq;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

/** The receiving side of a service on RabbitMQ: runs the operation a message names and returns its serialized answer. */
public interface IRabbitMQProcessor {

    /**
     * A null return means no reply is sent, even when the message names a replyTo.
     */
    byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body);

    /**
     * The name used for the message counters.
     */
    default String getName() {
        return getClass().getSimpleName();
    }
}
