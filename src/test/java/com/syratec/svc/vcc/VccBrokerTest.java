/*
 * Listens on the program's RabbitMQ exchanges with a test queue bound to every routing key, calls
 * an MQ client, and checks what was published. It checks the "opName" header, the argument array
 * decoded with the program's Kryo serializer, and the routing key, which follows the org in
 * OrgContext or is "default" when no org is set. The last two tests instead compare answers
 * obtained over the broker with those of the local service beans. Channels opened by watch are
 * collected and closed after each test, and the org context and session are cleared.
 */
package com.syratec.svc.vcc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.syratec.app.AppTestBase;
import com.syratec.core.app.OrgContext;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.vcc.cache.interfaces.IVccObjectsCacheService;
import com.syratec.svc.vcc.distribution.interfaces.INotificationService;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.rabbitmq.client.OrgVCCServiceMQClient;
import com.syratec.svc.vcc.distribution.interfaces.INotificationService.CacheType;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;
import com.syratec.svc.vcc.supervisor.rabbitmq.client.SupervisorVCCServiceMQClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The VCC layer's clients as the program joins them: each call leaves once over the broker. */
class VccBrokerTest extends AppTestBase {

    /**
     * Every channel watch opens, so teardown can close them all and stop their consumers.
     */
    private final List<Channel> channels = new ArrayList<>();

    @AfterEach
    void close() throws Exception {
        // The cast selects the String overload of setContext, so null clears the org.
        OrgContext.setContext((String) null);
        SessionHolder.setSession(null);
        for (Channel channel : channels) {
            channel.close();
        }
    }

    /** The session of a seed user, as the program's calls read it. */
    private static void loggedIn(String user) {
        // Logs the user in, turns the token into a session through the security service, and makes
        // that session current.
        SessionHolder.setSession(bean("securityService", ISecurityService.class).getSession(login(user).getTokenId()));
    }

    /** A queue of the test on an exchange of the program: what the program publishes there, as {opName, args, routing key}. */
    private BlockingQueue<Object[]> watch(String exchange) throws Exception {
        RabbitMQConnectionFactory factory = bean("rabbitMQConnectionFactory", RabbitMQConnectionFactory.class);
        KryoSerializer kryo = bean("kryoSerializer", KryoSerializer.class);
        // The channel is opened on the program's own subscribe connection for this exchange.
        Channel channel = factory.createChannel(factory.getSubscribeConnection(null, exchange));
        channels.add(channel);
        // A non-durable topic exchange; redeclaring an exchange that exists with the same settings
        // leaves it as it is, while different settings fail the channel.
        channel.exchangeDeclare(exchange, "topic", false);
        // With no arguments the broker names the queue and makes it exclusive and auto-deleted, so
        // it disappears with this connection.
        String queue = channel.queueDeclare().getQueue();
        // On a topic exchange "#" matches every routing key, so a copy of each message published
        // there lands in this queue.
        channel.queueBind(queue, exchange, "#");
        BlockingQueue<Object[]> seen = new LinkedBlockingQueue<>();
        // Auto-ack is on, and deliveries run on the client's consumer thread, so the blocking
        // queue hands each message over to the test thread.
        channel.basicConsume(queue, true, new DefaultConsumer(channel) {
            @Override
            public void handleDelivery(String tag, Envelope envelope, AMQP.BasicProperties props, byte[] body) {
                // String.valueOf turns an absent opName header into "null", which then fails the
                // comparison in next.
                seen.add(new Object[] {String.valueOf(props.getHeaders().get("opName")), kryo.deserialize(body),
                        envelope.getRoutingKey()});
            }
        });
        return seen;
    }

    private static Object[] next(BlockingQueue<Object[]> seen, String operation, String routingKey)
            throws InterruptedException {
        // Waits up to ten seconds for the next message; a null result fails with the operation's
        // name.
        Object[] message = seen.poll(10, TimeUnit.SECONDS);
        assertNotNull(message, "nothing published for " + operation);
        assertEquals(operation, message[0]);
        assertEquals(routingKey, message[2]);
        // Only the decoded argument array is returned, after the operation name and routing key
        // have matched.
        return (Object[]) message[1];
    }

    @Test
    void cacheInvalidationLeavesOnceForTheOrgsQueue() throws Exception {
        app();
        BlockingQueue<Object[]> seen = watch("vccObjectsCacheService");
        // The org (7) differs from the argument (8), so the assertion tells the routing key and
        // the argument apart.
        OrgContext.setContext(7L);
        bean("vccObjectsCacheServiceMQClient", IVccObjectsCacheService.class).invalidateDomainUsersAndAgentsCache(8L);
        assertArrayEquals(new Object[] {8L}, next(seen, "invalidateDomainUsersAndAgentsCache", "7"));
        // A second poll that stays empty for a second shows the call was published only once.
        assertNull(seen.poll(1, TimeUnit.SECONDS), "a call came back to the exchange");
    }

    @Test
    void supervisorsCachedUsersLeaveForTheOrgsQueue() throws Exception {
        loggedIn("supervisor1");
        BlockingQueue<Object[]> seen = watch("orgVCCService");
        OrgContext.setContext(1L);
        bean("orgVCCServiceClientImpl", IOrgVCCService.class).getCachedUsersForSupervisor();
        // The call has no arguments, so an empty array is published, routed by org 1.
        assertArrayEquals(new Object[0], next(seen, "getCachedUsersForSupervisor", "1"));
    }

    @Test
    void distributionNoticeCarriesItsCaches() throws Exception {
        app();
        BlockingQueue<Object[]> seen = watch("notificationService");
        List<CacheType> caches = Arrays.asList(CacheType.USERS, CacheType.SKILLS);
        bean("notificationServiceMQClient", INotificationService.class).invalidateCache("org", caches);
        // No org is set in this test, so the notice is routed with "default".
        Object[] args = next(seen, "invalidateCache", "default");
        assertEquals("org", args[0]);
        // The list of cache types must come back equal, in the same order.
        assertEquals(caches, args[1]);
    }

    @Test
    void supervisorHandlerAnswersOverTheBroker() {
        loggedIn("supervisor1");
        OrgContext.setContext(1L);
        // Over the broker, the same number of alerts must come back as from the local service, for
        // supervisor1 in org 1.
        assertEquals(bean("supervisorVCCServiceImpl", ISupervisorVCCService.class).getAlerts().size(),
                bean("supervisorVCCServiceMQClient", SupervisorVCCServiceMQClient.class).getAlerts_rmq().size());
    }

    @Test
    void orgHandlerAnswersOverTheBroker() {
        loggedIn("agent1");
        OrgContext.setContext(1L);
        // The handler must give the same boolean over the broker as the local service does for
        // agent1 in org 1.
        assertEquals(bean("orgVCCServiceImpl", IOrgVCCService.class).isVccUserCacheEnabled(),
                bean("orgVCCServiceMQClient", OrgVCCServiceMQClient.class).isVccUserCacheEnabled_rmq());
    }
}
