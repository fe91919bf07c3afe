/*
 * Kafka serializer that writes an event envelope as the bytes returned by its own toByteArray(),
 * ignoring the topic name and any configuration.
 */
package com.syratec.svc.subscription.impl;

import com.syratec.event.envelope.Five9Event;

import java.util.Map;

import org.apache.kafka.common.serialization.Serializer;

public class Five9EventSerializer implements Serializer<Five9Event> {
    @Override
    public void configure(Map<String, ?> configs, boolean isKey) {
        // Nothing to do
    }

    @Override
    public byte[] serialize(String topicName, Five9Event event) {
        return event.toByteArray();
    }

    @Override
    public void close() {
        // Nothing to do
    }
}
