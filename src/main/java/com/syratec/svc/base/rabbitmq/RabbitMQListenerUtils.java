package com.syratec.svc.base.rabbitmq;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ShutdownListener;

/** Channel helpers of the listeners. */
public final class RabbitMQListenerUtils {

    private RabbitMQListenerUtils() {
    }

    /**
     * Accepts null and never dereferences it. Gives text such as "channel 3 open" for log lines.
     */
    public static String getChannelInfo(Channel channel) {
        if (channel == null) {
            return "null";
        }
        return "channel " + channel.getChannelNumber() + (channel.isOpen() ? " open" : " closed");
    }

    // used by the chat bridge publishers: told of the messages the broker returns unrouted
    public static void addReturnListener(Channel channel, String queueName, com.rabbitmq.client.ReturnListener listener) {
        // A null channel is skipped silently, and the listener is then never attached.
        if (channel != null) {
            channel.addReturnListener(listener);
        }
    }

    public static void addShutdownListener(Channel channel, String queueName, ShutdownListener listener) {
        if (channel != null) {
            channel.addShutdownListener(listener);
        }
    }

    /** Used by SCCBridgePublisher: tells the server status that the SCC broker link is back when the channel recovers. */
    public static com.rabbitmq.client.RecoveryListener createSccStatusWatcherRecoveryListener(Channel channel, String queueName,
            com.syratec.core.status.interfaces.IServerStatusService serverStatusService) {
        // The flag turns false when recovery starts and true when it completes. A channel that
        // never recovers leaves it false.
        return new com.rabbitmq.client.RecoveryListener() {
            @Override
            public void handleRecovery(com.rabbitmq.client.Recoverable recoverable) {
                serverStatusService.setSCCRabbitMQConnected(true);
            }

            @Override
            public void handleRecoveryStarted(com.rabbitmq.client.Recoverable recoverable) {
                serverStatusService.setSCCRabbitMQConnected(false);
            }
        };
    }
}
