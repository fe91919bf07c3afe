/*
 * Makes request and reply calls over RabbitMQ. The constructor declares a server-named,
 * non-durable, exclusive, auto-delete reply queue and consumes it. invokeSync registers a future
 * under a fresh UUID message id and publishes with replyTo set to that queue. It then blocks until
 * the reply handler completes the future whose id equals the reply's messageId. invokeOneway
 * publishes without replyTo, so no answer comes back. Calling threads and the executor threads
 * running the reply handler share the pending map.
 */
package com.syratec.svc.irc;

import com.syratec.core.app.Session;
import com.rabbitmq.client.AMQP;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Sends IRC calls: one way, or waiting on a private reply queue for the answer ("exception" replies carry an ExceptionInfo). */
public class IRCClient {
    static final String TOKEN_HEADER = "tokenId";
    private static final long TIMEOUT_SECONDS = 30;

    /** Why a call failed on the far side, or that no node serves its route. */
    public static class ExceptionInfo implements Serializable {
        public final String message;

        public ExceptionInfo(String message) {
            this.message = message;
        }

        public static ExceptionInfo noRoute(String routeKey) {
            return new ExceptionInfo("No route for " + routeKey);
        }
    }

    private final Context ctx;
    private final Map<String, CompletableFuture<byte[]>> pending = new ConcurrentHashMap<>();
    private final String replyQueue;

    public IRCClient(Context ctx) throws IOException {
        this.ctx = ctx;
        replyQueue = ctx.channel.queueDeclare("", false, true, true, null).getQueue();
        ctx.channel.basicConsume(replyQueue, false, new ExecutorConsumer(ctx.channel, ctx.executor) {
            @Override
            protected void handle(String routeKey, AMQP.BasicProperties properties, byte[] body) {
                // The entry is removed, not read, so each reply is matched at most once, and
                // replies whose call already timed out or whose id is unknown are dropped.
                CompletableFuture<byte[]> f = pending.remove(properties.getMessageId());
                if (f == null) {
                    return;
                }
                if ("exception".equals(properties.getType())) {
                    // Only the ExceptionInfo text crosses the wire, and the caller's get then
                    // throws an ExecutionException wrapping this IRCException.
                    f.completeExceptionally(new IRCException(((ExceptionInfo) ctx.serializer.deserialize(body)).message));
                } else {
                    f.complete(body);
                }
            }
        });
    }

    /** Sends a call and gives the answer's bytes; a failure on the far side, or no answer in time, is an ExecutionException. */
    public byte[] invokeSync(String exchange, String routeKey, byte[] payload, Session session) throws ExecutionException {
        String id = UUID.randomUUID().toString();
        CompletableFuture<byte[]> f = new CompletableFuture<>();
        // The future is registered before publishing, so a reply that arrives before get is called
        // is still matched.
        pending.put(id, f);
        try {
            publish(exchange, routeKey, payload, session, id, replyQueue);
            // The call waits at most 30 seconds, and a timeout is rethrown as an
            // ExecutionException wrapping the TimeoutException.
            return f.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (IOException | TimeoutException e) {
            throw new ExecutionException(e);
        } catch (InterruptedException e) {
            // This restores the interrupt flag that get cleared before the exception is wrapped.
            Thread.currentThread().interrupt();
            throw new ExecutionException(e);
        } finally {
            // The entry is dropped on every path, so timed-out or failed calls do not pile up in
            // pending.
            pending.remove(id);
        }
    }

    public void invokeOneway(String exchange, String routeKey, byte[] payload, Session session) {
        try {
            publish(exchange, routeKey, payload, session, UUID.randomUUID().toString(), null);
        } catch (IOException e) {
            throw new IRCException(e);
        }
    }

    private void publish(String exchange, String routeKey, byte[] payload, Session session, String id, String replyTo)
            throws IOException {
        // The token header is added only when there is a session with a token, and the server then
        // runs the call in that session.
        Map<String, Object> headers = session == null || session.getTokenId() == null ? null
                : Collections.singletonMap(TOKEN_HEADER, session.getTokenId());
        AMQP.BasicProperties props = new AMQP.BasicProperties.Builder().messageId(id).replyTo(replyTo).headers(headers).build();
        // Publishes here and IRCServer's reply publishes hold the lock from Context, so they never
        // interleave on the shared channel.
        synchronized (ctx.syncObject) {
            ctx.channel.basicPublish(exchange, routeKey, props, payload);
        }
    }
}
