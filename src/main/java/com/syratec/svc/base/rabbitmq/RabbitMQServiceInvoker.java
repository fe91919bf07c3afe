/*
 * Sends a request by serialising the argument array, adding operation and session headers, and
 * publishing it on a channel shared under this object's lock. A synchronous call registers a
 * future under a fresh correlation id before publishing, then waits up to the timeout. A consumer
 * on the private reply queue completes that future with an exception flag and the raw answer
 * bytes, which the caller deserialises to return a value or throw. Asynchronous calls publish
 * without replyTo and get no answer.
 */
package com.syratec.svc.base.rabbitmq;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.serialize.ISerializer;
import com.syratec.svc.base.serialize.KryoSerializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.PreDestroy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The calling side of a service over RabbitMQ: sends an operation with its positional arguments
 * to the service's exchange and, for a synchronous call, waits for the answer.
 * The request carries the operation in header "opName" and the caller's session in "tokenId" and
 * "userName"; the answer comes to this invoker's own reply exchange and queue (both named by
 * replyTo, as RabbitMQListener publishes it) under the request's correlation id, with header
 * "exception" when the body is the service's exception.
 */
public class RabbitMQServiceInvoker {
    private static final Logger logger = LogManager.getLogger(RabbitMQServiceInvoker.class);

    private RabbitMQConnectionFactory factory;
    /**
     * Serialises the argument array and deserialises answer bodies, so both sides must agree on
     * the format.
     */
    private ISerializer serializer = new KryoSerializer();
    private String exchangeName;
    /**
     * Used both as the wait limit of a synchronous call and as the request's message expiration,
     * so the default of 30000 lets an unconsumed request expire on the broker after 30 s.
     */
    private long timeoutMillis = 30000;

    /**
     * Maps a correlation id to the future of a synchronous call that is still waiting; each entry
     * is added before publishing and removed in finally.
     */
    private final Map<String, CompletableFuture<Object[]>> pending = new ConcurrentHashMap<>();
    private Channel publishChannel;
    private Channel replyChannel;
    private String replyTo;

    public void setFactory(RabbitMQConnectionFactory factory) { this.factory = factory; }

    public void setSerializer(ISerializer serializer) { this.serializer = serializer; }

    /** The exchange the service's RabbitMQListener binds its queue to. */
    public void setExchangeName(String exchangeName) { this.exchangeName = exchangeName; }

    public void setTimeoutMillis(long timeoutMillis) { this.timeoutMillis = timeoutMillis; }

    public Object synchronousInvoke(Object[] args, String operation, String routingKey, boolean flag) {
        String corrId = UUID.randomUUID().toString();
        CompletableFuture<Object[]> answer = new CompletableFuture<>();
        // The future is registered before publishing, so an answer that arrives before get is
        // called still finds it.
        pending.put(corrId, answer);
        try {
            publish(args, operation, routingKey, corrId, true);
            Object[] reply = answer.get(timeoutMillis, TimeUnit.MILLISECONDS);
            // reply[0] is the exception flag, and reply[1] is the answer bytes, or null for an
            // empty body, which yields a null result.
            Object result = reply[1] == null ? null : serializer.deserialize((byte[]) reply[1]);
            if (Boolean.TRUE.equals(reply[0])) {
                // A RuntimeException from the service is rethrown as it is; any other Throwable is
                // wrapped.
                if (result instanceof RuntimeException) {
                    throw (RuntimeException) result;
                }
                throw new F9RuntimeException((Throwable) result);
            }
            return result;
        } catch (TimeoutException e) {
            throw new F9RuntimeException("No answer to " + operation + " within " + timeoutMillis + " ms");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new F9RuntimeException(e);
        } catch (ExecutionException e) {
            throw new F9RuntimeException(e.getCause());
        } finally {
            // Removing the entry sends a late answer, one that comes after a timeout, into the
            // consumer's "without a waiting call" branch.
            pending.remove(corrId);
        }
    }

    public void asynchronousInvoke(Object[] args, String operation, String routingKey) {
        asynchronousInvoke(args, operation, routingKey, false);
    }

    public void asynchronousInvoke(Object[] args, String operation, String routingKey, boolean flag) {
        publish(args, operation, routingKey, UUID.randomUUID().toString(), false);
    }

    private void publish(Object[] args, String operation, String routingKey, String corrId, boolean withReply) {
        Map<String, Object> headers = new HashMap<>();
        headers.put("opName", operation);
        Session session = SessionHolder.getSession();
        // Without a session the request carries only opName; tokenId and userName are each added
        // only when present.
        if (session != null) {
            if (session.getTokenId() != null) {
                headers.put("tokenId", session.getTokenId());
            }
            if (session.getUser() != null && session.getUser().getUsername() != null) {
                headers.put("userName", session.getUser().getUsername());
            }
        }
        byte[] body = serializer.serialize(args);
        synchronized (this) {
            try {
                AMQP.BasicProperties.Builder props = new AMQP.BasicProperties.Builder()
                        .correlationId(corrId).headers(headers);
                if (withReply) {
                    // replyQueue is called under the same lock, so only one reply queue is set up
                    // at a time.
                    props.replyTo(replyQueue()).expiration(Long.toString(timeoutMillis));
                }
                if (publishChannel == null || !publishChannel.isOpen()) {
                    // A null listener type selects the ordinary publish connection, slot 1 of the
                    // connection factory.
                    publishChannel = factory.createChannel(factory.getPublishConnection(null, exchangeName));
                }
                publishChannel.basicPublish(exchangeName, routingKey, props.build(), body);
            } catch (IOException e) {
                throw new F9RuntimeException(e);
            }
        }
    }

    private String replyQueue() throws IOException {
        if (replyChannel == null || !replyChannel.isOpen()) {
            // A random suffix gives each reply queue a unique name for each host and each reopen.
            String name = "rpc.reply." + RabbitMQUtils.getLocalHostName() + "." + UUID.randomUUID();
            Channel channel = factory.createChannel(factory.getSubscribeConnection(null, name));
            // The exchange, the queue and the binding key share one name, so an answer published
            // to that exchange with that key lands here. Both are non-durable and auto-delete, and
            // the queue is also exclusive.
            channel.exchangeDeclare(name, "direct", false, true, null);
            channel.queueDeclare(name, false, true, true, null);
            channel.queueBind(name, name, name);
            channel.basicConsume(name, true, new DefaultConsumer(channel) {
                @Override
                public void handleDelivery(String tag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
                    CompletableFuture<Object[]> answer = pending.get(properties.getCorrelationId());
                    if (answer == null) {
                        logger.warn("Answer without a waiting call, correlationId {}", properties.getCorrelationId());
                        return;
                    }
                    Map<String, Object> h = properties.getHeaders();
                    boolean exception = h != null && Boolean.TRUE.equals(h.get("exception"));
                    // The header counts as set only when it is Boolean true; a missing headers map
                    // means a normal answer.
                    answer.complete(new Object[] { exception, body == null || body.length == 0 ? null : body });
                }
            });
            replyChannel = channel;
            replyTo = name;
        }
        return replyTo;
    }

    @PreDestroy
    public synchronized void close() {
        // Closes both channels, logging failures rather than throwing them; the fields are then
        // nulled, so a later call opens new channels and a new reply queue.
        for (Channel channel : new Channel[] { publishChannel, replyChannel }) {
            try {
                if (channel != null && channel.isOpen()) {
                    channel.close();
                }
            } catch (Exception e) {
                logger.warn("Error closing invoker channel", e);
            }
        }
        publishChannel = null;
        replyChannel = null;
    }
}
