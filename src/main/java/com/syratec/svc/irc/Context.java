package com.syratec.svc.irc;

import com.syratec.svc.base.serialize.ISerializer;
import com.rabbitmq.client.Channel;

import java.util.concurrent.ExecutorService;

/** What the IRC client and server share: handler threads, the channel, the serializer and the publish lock. */
public class Context {
    final ExecutorService executor;
    final Channel channel;
    final ISerializer serializer;
    /**
     * The provider lock; IRCClient publishes under it, and the provider binds and unbinds under
     * it.
     */
    final Object syncObject;

    public Context(ExecutorService executor, Channel channel, ISerializer serializer, Object syncObject) {
        this.executor = executor;
        this.channel = channel;
        this.serializer = serializer;
        this.syncObject = syncObject;
    }
}
