package com.syratec.svc.base.rabbitmq;

import com.rabbitmq.client.Channel;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.annotation.PreDestroy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Channels whose close failed are kept here and aborted later, so they are not left open on the broker. */
public class RabbitMQCleaner {
    private static final Logger logger = LogManager.getLogger(RabbitMQCleaner.class);

    /**
     * A concurrent queue, since addChannel and clean may run on different threads.
     */
    private final Queue<Channel> channels = new ConcurrentLinkedQueue<>();

    public void addChannel(Channel channel) {
        if (channel != null) {
            channels.add(channel);
        }
    }

    /** Aborts every kept channel; run on a schedule and at shutdown. */
    @PreDestroy
    public void clean() {
        Channel channel;
        // Each channel is taken out before its abort, so it is tried only once. A failure is
        // logged and not queued again.
        while ((channel = channels.poll()) != null) {
            try {
                // Unlike close, abort discards any errors raised while closing.
                if (channel.isOpen()) {
                    channel.abort();
                }
            } catch (Exception e) {
                logger.warn("Could not abort channel {}", channel.getChannelNumber(), e);
            }
        }
    }
}
