/*
 * Executes calls that arrive at this node. On an executor thread, each delivery sets the session
 * named by its token header and runs the call through IRCRegistrator.invokeLocal. It serializes
 * either the result or the failure text and publishes that back only when the caller gave a reply
 * queue.
 */
package com.syratec.svc.irc;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.service.ISecurityService;
import com.rabbitmq.client.AMQP;

import java.io.IOException;

/** Runs IRC calls received on this node's queue, in the caller's session, and answers those that wait. */
public class IRCServer extends ExecutorConsumer {
    private final Context ctx;
    private final ISecurityService security;
    private final IRCRegistrator registrator;

    public IRCServer(Context ctx, ISecurityService security, IRCRegistrator registrator) {
        super(ctx.channel, ctx.executor);
        this.ctx = ctx;
        this.security = security;
        this.registrator = registrator;
    }

    @Override
    protected void handle(String routeKey, AMQP.BasicProperties properties, byte[] body) throws IOException {
        Object token = properties.getHeaders() == null ? null : properties.getHeaders().get(IRCClient.TOKEN_HEADER);
        byte[] reply;
        String type = "result";
        try {
            if (token != null) {
                // Without a token no session is set, yet the finally still clears the holder for
                // the pooled thread.
                SessionHolder.setSession(security.getSession(token.toString()));
            }
            reply = ctx.serializer.serialize(registrator.invokeLocal(body));
        } catch (Throwable t) {
            type = "exception";
            // Any Throwable, including a failed session lookup, becomes an exception reply; only
            // the message text travels, and a null message becomes the text "null".
            reply = ctx.serializer.serialize(new IRCClient.ExceptionInfo(String.valueOf(t.getMessage())));
        } finally {
            SessionHolder.clearSession();
        }
        if (properties.getReplyTo() != null && !properties.getReplyTo().isEmpty()) {
            // Copying messageId lets the client find its waiting future, and the default exchange
            // routes the reply by queue name.
            AMQP.BasicProperties props = new AMQP.BasicProperties.Builder().type(type).messageId(properties.getMessageId()).build();
            synchronized (ctx.syncObject) {
                ctx.channel.basicPublish("", properties.getReplyTo(), props, reply);
            }
        }
    }
}
