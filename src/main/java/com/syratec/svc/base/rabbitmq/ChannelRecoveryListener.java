/*
 * Logs, at info level, when automatic recovery of one channel starts and when it ends, tagged with
 * a prefix, the channel number and the queue name it was given.
 */
package com.syratec.svc.base.rabbitmq;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Recoverable;
import com.rabbitmq.client.RecoveryListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Logs the recovery of a channel after its connection came back. */
public class ChannelRecoveryListener implements RecoveryListener {
    private static final Logger logger = LogManager.getLogger(ChannelRecoveryListener.class);

    private final String prefix;
    private final int channelNumber;
    private final String queueName;

    public ChannelRecoveryListener(Channel channel, String queueName) {
        // Uses an empty prefix, so the log line starts with a blank placeholder.
        this("", channel, queueName);
    }

    public ChannelRecoveryListener(String prefix, Channel channel, String queueName) {
        this.prefix = prefix;
        // Only the number is kept, read once here, so later log lines name the channel as it was
        // at registration.
        this.channelNumber = channel.getChannelNumber();
        this.queueName = queueName;
    }

    @Override
    public void handleRecovery(Recoverable recoverable) {
        logger.info("{} channel {} of queue {} recovered", prefix, channelNumber, queueName);
    }

    @Override
    public void handleRecoveryStarted(Recoverable recoverable) {
        logger.info("{} channel {} of queue {} recovering", prefix, channelNumber, queueName);
    }
}
