package com.syratec.app;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.fail;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.auth.data.AnonUser;
import com.syratec.core.security.service.auth.data.Auth;
import com.syratec.core.security.service.auth.data.PasswordCredentials;
import com.syratec.core.security.service.auth.data.Token;
import com.syratec.svc.agent.info.AgentCallDestinationInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallState;
import com.syratec.svc.agent.info.ExternalCallDestinationInfo;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;
import com.syratec.svc.login.rs.client.LoginServiceHttpClient;
import com.syratec.svc.supervisor.rs.client.SupervisorServiceHttpClient;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationType;
import com.syratec.svc.vcc.impl.VccSessionProperties;
import com.syratec.svc.vcc.interfaces.IVccSessionFactory;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.function.Executable;

/**
 * Starts the program once for all tests, on a free port, and gives each test a fresh client
 * context (its own cookies) for the *HttpClient classes, on the agent base (the supervisor or streaming base on
 * request), and logs in users of the seed.
 */
public abstract class AppTestBase {

    /**
     * Static, so the one started program is shared by every test class that runs in the same JVM.
     */
    private static Main main;

    /**
     * Synchronized so that two first calls racing in parallel start the program only once.
     */
    protected static synchronized Main app() {
        if (main == null) {
            // Port 0 makes the OS pick a free port; the socket is closed at the end of the try,
            // before the program starts, so the program can bind that port.
            try (ServerSocket socket = new ServerSocket(0)) {
                // Set before Main.start so that the start sees it; a later change has no effect on
                // the running program.
                System.setProperty("server.port", String.valueOf(socket.getLocalPort()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // If start throws, main stays null and the next call tries to start again.
            main = Main.start();
        }
        return main;
    }

    /**
     * Any bean lookup starts the program first if no test has done so yet.
     */
    protected static <T> T bean(String name, Class<T> type) {
        return app().getContext().getBean(name, type);
    }

    /** The password of every user of the seed. */
    protected static final String PASSWORD = "Passw0rd!";

    /** Logs in on the current client context; its later calls run as that user. */
    protected static Token login(String user) {
        return new LoginServiceHttpClient().login(new Auth(new PasswordCredentials(user, PASSWORD)));
    }

    /** Logs an anonymous chat customer of the seed's org in on the current client; gives its id, its chat's interaction id. */
    protected static String chatCustomer() {
        // A random session id each call, so every call logs in a customer that is new to the
        // program.
        AnonUser anon = new AnonUser();
        anon.setTenantName("demo");
        anon.setFive9SessionId(UUID.randomUUID().toString());
        new LoginServiceHttpClient().login(anon, false, "");
        return anon.getFive9SessionId();
    }

    /**
     * Starts the VCC session of the agent (or supervisor) logged in with the token, as its session start does,
     * holding its session on this thread; closing it ends the VCC session.
     */
    protected static AutoCloseable vccSession(Token token, boolean supervisor) {
        // Raw IVccSessionFactory, since the bean name, and so its type argument, is chosen at run
        // time.
        IVccSessionFactory<?> factory = bean(supervisor ? "supervisorSessionFactoryImpl" : "agentSessionFactoryImpl", IVccSessionFactory.class);
        Session session = bean("securityService", ISecurityService.class).getSession(token.getTokenId());
        // Set before initSession, which starts the VCC session of the session held on this thread.
        SessionHolder.setSession(session);
        StationData station = new StationData();
        station.setStationType(StationType.EMPTY);
        factory.initSession(station, supervisor ? VccSessionProperties.getSupervisorProperties(station, false, false, true)
                : VccSessionProperties.getAgentSessionProperties(station, false, false, null));
        return () -> {
            // Set again, since the thread's session may have changed between start and close; then
            // cleared so that later code on this thread runs with no session.
            SessionHolder.setSession(session);
            factory.closeVccSession(0);
            SessionHolder.setSession(null);
        };
    }

    /** A station with no phone. */
    protected static StationInfo emptyStation() {
        StationInfo station = new StationInfo();
        // Fully qualified because StationType here already names the VCC data enum.
        station.setStationType(com.syratec.svc.agent.info.StationType.EMPTY);
        return station;
    }

    /** The softphone station of that id. */
    protected static StationInfo softphone(String stationId) {
        StationInfo station = new StationInfo();
        station.setStationType(com.syratec.svc.agent.info.StationType.SOFTPHONE);
        station.setStationId(stationId);
        return station;
    }

    /**
     * Logs the seed's agent (101) in and starts its session through /agents on an empty station; closing it stops the
     * session.
     */
    protected static AutoCloseable agentSession(AgentServiceHttpClient agents) {
        return agentSession(agents, "agent1", "101");
    }

    /** Logs the seed's agent (101) in and starts its session through /agents on the station; closing it stops the session. */
    protected static AutoCloseable agentSession(AgentServiceHttpClient agents, StationInfo station) {
        return agentSession(agents, "agent1", "101", station);
    }

    /** Logs the user (the agent of that id) in and starts its session through /agents on an empty station; closing it stops the session. */
    protected static AutoCloseable agentSession(AgentServiceHttpClient agents, String user, String agentId) {
        return agentSession(agents, user, agentId, emptyStation());
    }

    private static AutoCloseable agentSession(AgentServiceHttpClient agents, String user, String agentId, StationInfo station) {
        login(user);
        agents.createSession(agentId, station, true, null, 0);
        // Stops through whichever client context is current when it is closed; unlike
        // supervisorSession, it does not restore the logged-in one.
        return () -> {
            ReasonCodeInfo logout = new ReasonCodeInfo();
            logout.setId("0");
            agents.sessionStop(agentId, logout, true);
        };
    }

    /**
     * Logs supervisor1 (102) in on a new client on the supervisor base, which becomes the current client, and starts its
     * session through /supervisors on the station; closing it stops the session on that client, which it makes current.
     */
    protected static AutoCloseable supervisorSession(SupervisorServiceHttpClient supervisors, StationInfo station) {
        ClientContext supervisor = supervisor1Client();
        supervisors.sessionStart("102", station, true);
        return () -> {
            // The test may have made another client current since the start; this makes the
            // supervisor's client current again.
            ClientContext.setClientContext(supervisor);
            supervisors.sessionStop("102", true);
        };
    }

    /** The first of the items that is as asked, once one is (asserted within 10 s). */
    protected static <T> T await(Supplier<? extends Collection<T>> items, Predicate<? super T> as) throws InterruptedException {
        // 100 tries with 100 ms sleeps give about 10 s, plus the time items.get takes; the items
        // are fetched anew on each try.
        for (int i = 0; i < 100; i++) {
            for (T item : items.get()) {
                if (as.test(item)) {
                    return item;
                }
            }
            Thread.sleep(100);
        }
        // Reached only after the 100th try, and its sleep, found nothing.
        throw new AssertionError("none as asked");
    }

    /** Waits until the condition holds (asserted within 10 s). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        await(condition, 10);
    }

    /** Waits until the condition holds, asserted within the seconds given; the condition is not asked again once it holds. */
    protected static void await(BooleanSupplier condition, int seconds) throws InterruptedException {
        // i counts the sleeps taken. With 10 s the test fails at the 101st failed check, after 100
        // sleeps; with 0 s it fails at the first failed check without sleeping.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == seconds * 10) {
                fail("not so within " + seconds + " s");
            }
            Thread.sleep(100);
        }
    }

    /** Calls agent 103 from the seed's agent (its session open) and waits until the call is talking. */
    protected static CallInfo talkingCallToAgent(AgentServiceHttpClient agents) throws InterruptedException {
        AgentCallDestinationInfo to = new AgentCallDestinationInfo();
        to.setAgentId("103");
        // Always from agent 101; its session must be open, as agentSession opens it.
        agents.makeCallToAgent("101", to);
        return talkingCall(agents);
    }

    /** Calls the number from the seed's agent (its session open) and waits until the call is talking. */
    protected static CallInfo talkingExternalCall(AgentServiceHttpClient agents, String number) throws InterruptedException {
        return talkingExternalCall(agents, number, null);
    }

    /** Calls the number from the seed's agent (its session open) in the campaign and waits until the call is talking. */
    protected static CallInfo talkingExternalCall(AgentServiceHttpClient agents, String number, String campaignId) throws InterruptedException {
        ExternalCallDestinationInfo to = new ExternalCallDestinationInfo();
        to.setNumber(number);
        to.setCampaignId(campaignId);
        agents.makeExternalCall("101", to);
        return talkingCall(agents);
    }

    /** The seed agent's (101) talking call, once it has one (asserted within 10 s). */
    protected static CallInfo talkingCall(AgentServiceHttpClient agents) throws InterruptedException {
        // A call of 101 that is in any other state is passed over until one is TALKING.
        return await(() -> agents.getCalls("101"), call -> call.getState() == CallState.TALKING);
    }

    /** The error code of the F9RuntimeException that the call is refused with. */
    protected static long errorCode(Executable call) {
        // Fails the test when the call throws nothing or throws another type.
        return assertThrows(F9RuntimeException.class, call).getErrorCode();
    }

    /** Runs an SQL update on the program's database; gives the count of rows it updated. */
    protected static int sql(String sql) {
        // No parameters are bound, so the SQL must not use :[id].
        return bean("sqlDataEntity", ISQLDataEntity.class).update(new Query.Builder("t").sql(sql).build(), Collections.emptyMap())
                .getUpdatedCount();
    }

    /** Runs an SQL update on the program's database, with the value :[id]; gives the count of rows it updated. */
    protected static int sql(String sql, String id) {
        return bean("sqlDataEntity", ISQLDataEntity.class).update(new Query.Builder("t").sql(sql).build(), Collections.singletonMap("id", id))
                .getUpdatedCount();
    }

    /**
     * Adds an open social item of that id to the seed's tenant, of the media type (1000 chat, of the profile 11; 2000 e-mail,
     * of the profile 12), from the author, worked by the agent.
     */
    protected static void socialItem(String id, int mediaType, String author, String agentId) {
        // Any media type other than 2000 gets profile 11. The tenant is always 1.
        sql("INSERT INTO socialitems (id, tenantId, profileId, mediatype, author, workedById) VALUES (:[id], 1, "
                + (mediaType == 2000 ? 12 : 11) + ", " + mediaType + ", '" + author + "', '" + agentId + "')", id);
    }

    /** A value that the SQL (with :[id]) reads from the program's database. */
    protected static String value(String sql, String id) {
        // Only the first column of the single row is read, as a string.
        return bean("sqlDataEntity", ISQLDataEntity.class).singletonSelect(new Query.Builder("t").sql(sql).build(),
                Collections.singletonMap("id", id), row -> row.getString(1));
    }

    /** Sends a DELETE with the JSON body (the parts' clients send none) to the path under the current client's base. */
    protected static HttpResponse deleteWithBody(String path, String json) throws IOException {
        // An entity-enclosing base request, since HttpClient's own HttpDelete cannot carry a body.
        HttpEntityEnclosingRequestBase delete = new HttpEntityEnclosingRequestBase() {
            @Override
            public String getMethod() {
                return "DELETE";
            }
        };
        // The path is appended as it is, so it must start with "/".
        delete.setURI(URI.create(ClientContext.getClientContext().getUrl() + path));
        delete.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
        // The response comes back unconsumed; the caller must consume its entity to give the
        // connection back to the client's pool.
        return ClientContext.getClientContext().getClient().execute(delete);
    }

    /** The channels that listen opened; closed after each test. */
    private static final List<Channel> listening = new ArrayList<>();

    /**
     * The messages published on an SCC exchange with the key from now on to the end of the test (the exchange declared as
     * the SCC bridge declares it).
     */
    protected static BlockingQueue<JSONObject> listen(String exchange, BuiltinExchangeType type, String key) throws IOException {
        RabbitMQConnectionFactory factory = bean("sccRabbitMQConnectionFactory", RabbitMQConnectionFactory.class);
        // A new channel for each call to listen, on the factory's subscribe connection for that
        // exchange.
        Channel channel = factory.createChannel(factory.getSubscribeConnection(null, exchange));
        listening.add(channel);
        // Declared with the bridge's type; with another type the broker refuses the declare and
        // closes the channel.
        channel.exchangeDeclare(exchange, type);
        // A server-named queue, exclusive to this connection and auto-deleted once its consumer
        // goes.
        String queue = channel.queueDeclare().getQueue();
        // Bound before the queue is returned, so that everything published after listen returns is
        // caught; anything published before is not.
        channel.queueBind(queue, exchange, key);
        BlockingQueue<JSONObject> seen = new LinkedBlockingQueue<>();
        // Auto-ack, so the messages are taken off the queue as soon as they are delivered.
        channel.basicConsume(queue, true, new DefaultConsumer(channel) {
            @Override
            public void handleDelivery(String tag, Envelope envelope, AMQP.BasicProperties props, byte[] body) {
                // Each body must be a JSON object; any other body throws in the consumer and never
                // reaches the queue.
                seen.add(new JSONObject(new String(body, StandardCharsets.UTF_8)));
            }
        });
        return seen;
    }

    /** A new client context on the agent base: a client with no cookies, so no session. */
    protected static void newClient() {
        // 20 connections, per route and in all, so up to 20 requests of one test can be open at
        // once.
        ClientContext.setClientContext(new ClientContext(app().getAddress() + Main.AGENT_BASE,
                HttpClients.custom().setMaxConnPerRoute(20).setMaxConnTotal(20).build()));
    }

    /** Moves the current client, with its cookies (its session), to the supervisor base. */
    protected static void supervisorClient() {
        // The same HttpClient, so the cookies and the logged-in session carry over to the new
        // base.
        ClientContext.setClientContext(new ClientContext(app().getAddress() + Main.SUPERVISOR_BASE,
                ClientContext.getClientContext().getClient()));
    }

    /** Logs supervisor1 in on a new client on the supervisor base, which becomes the current client; gives it. */
    protected static ClientContext supervisor1Client() {
        newClient();
        login("supervisor1");
        supervisorClient();
        return ClientContext.getClientContext();
    }

    /** Moves the current client, with its cookies (its session), to the streaming base. */
    protected static void streamingClient() {
        ClientContext.setClientContext(new ClientContext(app().getAddress() + Main.STREAMING_BASE,
                ClientContext.getClientContext().getClient()));
    }

    @BeforeEach
    void newClientContext() {
        // Each test starts with no cookies, so none runs as the user an earlier test logged in.
        newClient();
        // the VCC getters' results that an earlier test's session left on this thread are not this test's
        ExecutionContext.clearContext();
    }

    /** Stops the listening of the test; its queues, which the server named, go with their consumers. */
    @AfterEach
    void stopListening() throws IOException, TimeoutException {
        // Closing the channel ends its consumer, and so its auto-deleted queue.
        for (Channel channel : listening) {
            channel.close();
        }
        listening.clear();
    }
}
