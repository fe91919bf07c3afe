package com.syratec.svc.base.rabbitmq;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** RabbitMQ naming helpers. */
public class RabbitMQUtils {

    /** The name of this machine, used to make node-specific queue names. */
    public static String getLocalHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            // Falls back to "localhost" instead of failing, so every machine hitting this shares
            // the same prefix.
            return "localhost";
        }
    }
}
