/*
 * Logs the shutdown of one queue's channel: at info when the program closed it, and otherwise at
 * warn with the cause's message.
 */
package com.syratec.svc.base.rabbitmq;

import com.rabbitmq.client.ShutdownListener;
import com.rabbitmq.client.ShutdownSignalException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Logs why a channel of a queue shut down. */
public class FDMShutdownListener implements ShutdownListener {
    private static final Logger logger = LogManager.getLogger(FDMShutdownListener.class);

    private final String queueName;
    private final int channelNumber;

    public FDMShutdownListener(String queueName, int channelNumber) {
        this.queueName = queueName;
        this.channelNumber = channelNumber;
    }

    @Override
    public void shutdownCompleted(ShutdownSignalException cause) {
        // True for closes the application asked for; a broker or connection failure takes the warn
        // branch.
        if (cause.isInitiatedByApplication()) {
            logger.info("Channel {} of queue {} closed", channelNumber, queueName);
        } else {
            logger.warn("Channel {} of queue {} shut down: {}", channelNumber, queueName, cause.getMessage());
        }
    }
}
