/*
 * Verifies that a broadcast event sent by EventPublisher arrives on the eventBridge topic exchange
 * as JSON with a context and a payLoad, routed by role and tenant. The test binds its own
 * server-named queue before publishing, so only messages sent after the binding can be seen.
 * Deliveries arrive on the consumer's thread and are put into a blocking queue that the test
 * thread polls.
 */
package com.syratec.svc.base.websocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.syratec.app.AppTestBase;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Events of the program reach the event bridge as {context, payLoad}, addressed by role and org. */
class EventPublisherTest extends AppTestBase {

    @Test
    void broadcastReachesTheRoleOfTheOrgWithItsPayload() throws Exception {
        RabbitMQConnectionFactory factory = bean("rabbitMQConnectionFactory", RabbitMQConnectionFactory.class);
        Channel channel = factory.createChannel(factory.getSubscribeConnection(null, "eventBridge"));
        try {
            // Declaring the exchange here lets the bind succeed even if the publisher has not
            // declared it yet, and the topic type is what allows the wildcard routing key.
            channel.exchangeDeclare("eventBridge", "topic");
            String queue = channel.queueDeclare().getQueue();
            // The pattern matches keys of exactly three words that begin SUPERVISOR.77, so the
            // AGENT event published first is expected not to match and the first polled message
            // should be the supervisor event.
            channel.queueBind(queue, "eventBridge", "SUPERVISOR.77.*");
            BlockingQueue<String> seen = new LinkedBlockingQueue<>();
            // Auto-acknowledged on delivery; handleDelivery runs on the client library's consumer
            // thread, which is why the collected bodies go into a thread-safe queue.
            channel.basicConsume(queue, true, new DefaultConsumer(channel) {
                @Override
                public void handleDelivery(String tag, Envelope envelope, AMQP.BasicProperties props, byte[] body) {
                    seen.add(new String(body, StandardCharsets.UTF_8));
                }
            });
            EventPublisher publisher = bean("eventPublisher", EventPublisher.class);
            publisher.sendBroadcastEvent("AGENT", 77L, 57L, "UPDATED", Collections.singletonMap("x", 1));
            publisher.sendBroadcastEvent("SUPERVISOR", 77L, 5009L, "UPDATED", Collections.singletonMap("campaignId", "12"));

            // Waits up to ten seconds; null means nothing was routed to this queue in that time,
            // which fails the next assertion.
            String message = seen.poll(10, TimeUnit.SECONDS);
            assertNotNull(message);
            JSONObject json = new JSONObject(message);
            JSONObject context = json.getJSONObject("context");
            // The event id 5009 and tenant 77 come back as strings in the context, and the payload
            // map's single entry arrives unchanged under payLoad.
            assertEquals("5009", context.getString("eventId"));
            assertEquals("77", context.getString("tenantId"));
            assertTrue(context.getBoolean("broadCast"));
            assertEquals("12", json.getJSONObject("payLoad").getString("campaignId"));
        } finally {
            // Closing the channel cancels the consumer, which lets the broker delete the
            // auto-delete queue declared without a name.
            channel.close();
        }
    }
}
