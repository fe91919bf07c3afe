/*
 * Opens up to four named broker connections on demand, keeps each in a fixed slot chosen by
 * direction and by whether the listener type is EVENT, and reopens a slot whose connection has
 * closed. Listeners register here so that close can shut them down before the connections. Host,
 * port and credentials must be set before the first connection is requested.
 */
package com.syratec.svc.base.rabbitmq;

import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.impl.recovery.AutorecoveringChannel;
import com.syratec.core.excp.F9RuntimeException;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;

import javax.annotation.PreDestroy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The program's connections to the RabbitMQ broker: one for consuming and one for publishing,
 * each recovering by itself after a broker restart; event listeners get their own pair.
 */
public class RabbitMQConnectionFactory {
    private static final Logger logger = LogManager.getLogger(RabbitMQConnectionFactory.class);

    private final ConnectionFactory factory = new ConnectionFactory();
    /**
     * Slots: 0 subscribe, 1 publish, 2 event subscribe, 3 event publish; a null type uses 0 and 1.
     */
    private final Connection[] connections = new Connection[4];
    private final Set<RabbitMQListener> listeners = ConcurrentHashMap.newKeySet();

    public RabbitMQConnectionFactory() {
        factory.setAutomaticRecoveryEnabled(true);
    }

    public void setHost(String host) { factory.setHost(host); }

    public void setPort(int port) { factory.setPort(port); }

    public void setUsername(String username) { factory.setUsername(username); }

    public void setPassword(String password) { factory.setPassword(password); }

    public void setVirtualHost(String virtualHost) { factory.setVirtualHost(virtualHost); }

    public Connection getSubscribeConnection(RabbitMQListenerType type, String queueName) {
        return connection(type == RabbitMQListenerType.EVENT ? 2 : 0, "subscribe");
    }

    public Connection getPublishConnection(RabbitMQListenerType type, String queueName) {
        return connection(type == RabbitMQListenerType.EVENT ? 3 : 1, "publish");
    }

    /**
     * Synchronized so two callers cannot both find a slot empty and open two connections for it.
     * Example: an EVENT publish request uses slot 3, and its connection is named "publish-3".
     */
    private synchronized Connection connection(int slot, String purpose) {
        if (connections[slot] == null || !connections[slot].isOpen()) {
            try {
                connections[slot] = factory.newConnection(purpose + "-" + slot);
                logger.info("Connected to RabbitMQ {}:{} for {}", factory.getHost(), factory.getPort(), purpose);
            } catch (IOException | TimeoutException e) {
                // Connection failures reach the caller unchecked and leave the slot as it was.
                throw new F9RuntimeException(e);
            }
        }
        return connections[slot];
    }

    public AutorecoveringChannel createChannel(Connection connection) throws IOException {
        // The cast relies on the automatic recovery set in the constructor, under which the client
        // returns recovering channels.
        return (AutorecoveringChannel) connection.createChannel();
    }

    public void addListener(RabbitMQListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RabbitMQListener listener) {
        listeners.remove(listener);
    }

    @PreDestroy
    public synchronized void close() {
        // Listeners are closed first, over a copy, so the set may change while they close.
        for (RabbitMQListener listener : listeners.toArray(new RabbitMQListener[0])) {
            listener.close();
        }
        for (int i = 0; i < connections.length; i++) {
            if (connections[i] != null && connections[i].isOpen()) {
                try {
                    connections[i].close();
                } catch (IOException | RuntimeException e) {
                    logger.warn("Error closing RabbitMQ connection", e);
                }
            }
            // The slot is cleared even when closing failed, so a later request opens a new
            // connection.
            connections[i] = null;
        }
    }
}
