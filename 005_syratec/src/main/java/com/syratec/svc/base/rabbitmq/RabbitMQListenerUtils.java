package com.syratec.svc.base.rabbitmq;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ShutdownListener;

/** Channel helpers of the listeners. */
public final class RabbitMQListenerUtils {

    private RabbitMQListenerUtils() {
    }

    public static String getChannelInfo(Channel channel) {
        if (channel == null) {
            return "null";
        }
        return "channel " + channel.getChannelNumber() + (channel.isOpen() ? " open" : " closed");
    }

    public static void addShutdownListener(Channel channel, String queueName, ShutdownListener listener) {
        if (channel != null) {
            channel.addShutdownListener(listener);
        }
    }
}
