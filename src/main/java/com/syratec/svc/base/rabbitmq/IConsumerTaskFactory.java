/*
 * Defines how a delivered message becomes a runnable task; the default task runs the processor and
 * then acknowledges the delivery by hand, unless the listener uses automatic acknowledgement.
 */
package com.syratec.svc.base.rabbitmq;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Envelope;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Makes the task that processes one delivered message; null means the message is taken care of otherwise. */
public interface IConsumerTaskFactory {

    default Runnable getTaskForSubmit(Channel channel, String consumerTag, Envelope envelope,
                                      AMQP.BasicProperties properties, byte[] body, boolean sccQueue,
                                      RabbitMQListener.IProcessor processor, boolean autoAck,
                                      ExecutorService executor) {
        return () -> {
            try {
                processor.process(consumerTag, envelope, properties, body);
            } finally {
                // The ack is in finally, so a message whose processing threw is still acked and
                // not redelivered; a failed ack is only logged, never thrown from the task.
                if (!autoAck) {
                    try {
                        // multiple=false acknowledges this delivery tag alone, not earlier unacked
                        // ones.
                        channel.basicAck(envelope.getDeliveryTag(), false);
                    } catch (IOException | RuntimeException e) {
                        LogManager.getLogger(IConsumerTaskFactory.class).warn("ack failed", e);
                    }
                }
            }
        };
    }
}
