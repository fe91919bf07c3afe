package com.syratec.app;

import static org.junit.jupiter.api.Assertions.assertThrows;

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
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.login.rs.client.LoginServiceHttpClient;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationType;
import com.syratec.svc.vcc.impl.VccSessionProperties;
import com.syratec.svc.vcc.interfaces.IVccSessionFactory;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.UUID;

import org.apache.http.impl.client.HttpClients;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.function.Executable;

/**
 * Starts the program once for all tests, on a free port, and gives each test a fresh client
 * context (its own cookies) for the *HttpClient classes, on the agent base (the supervisor or streaming base on
 * request), and logs in users of the seed.
 */
public abstract class AppTestBase {

    private static Main main;

    protected static synchronized Main app() {
        if (main == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("server.port", String.valueOf(socket.getLocalPort()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            main = Main.start();
        }
        return main;
    }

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
        IVccSessionFactory<?> factory = bean(supervisor ? "supervisorSessionFactoryImpl" : "agentSessionFactoryImpl", IVccSessionFactory.class);
        Session session = bean("securityService", ISecurityService.class).getSession(token.getTokenId());
        SessionHolder.setSession(session);
        StationData station = new StationData();
        station.setStationType(StationType.EMPTY);
        factory.initSession(station, supervisor ? VccSessionProperties.getSupervisorProperties(station, false, false, true)
                : VccSessionProperties.getAgentSessionProperties(station, false, false, null));
        return () -> {
            SessionHolder.setSession(session);
            factory.closeVccSession(0);
            SessionHolder.setSession(null);
        };
    }

    /**
     * Logs the seed's agent (101) in and starts its session through /agents on an empty station; closing it stops the
     * session.
     */
    protected static AutoCloseable agentSession(AgentServiceHttpClient agents) {
        login("agent1");
        StationInfo station = new StationInfo();
        station.setStationType(com.syratec.svc.agent.info.StationType.EMPTY);
        agents.createSession("101", station, true, null, 0);
        return () -> {
            ReasonCodeInfo logout = new ReasonCodeInfo();
            logout.setId("0");
            agents.sessionStop("101", logout, true);
        };
    }

    /** Calls agent 103 from the seed's agent (its session open) and waits until the call is talking. */
    protected static CallInfo talkingCallToAgent(AgentServiceHttpClient agents) throws InterruptedException {
        AgentCallDestinationInfo to = new AgentCallDestinationInfo();
        to.setAgentId("103");
        agents.makeCallToAgent("101", to);
        return talkingCall(agents);
    }

    /** The seed agent's (101) call, once it is talking (null when none is). */
    protected static CallInfo talkingCall(AgentServiceHttpClient agents) throws InterruptedException {
        CallInfo call = null;
        for (int i = 0; i < 100 && (call == null || call.getState() != CallState.TALKING); i++) {
            Thread.sleep(100);
            call = agents.getCalls("101").stream().findFirst().orElse(null);
        }
        return call;
    }

    /** The error code of the F9RuntimeException that the call is refused with. */
    protected static long errorCode(Executable call) {
        return assertThrows(F9RuntimeException.class, call).getErrorCode();
    }

    /** Runs an SQL update on the program's database. */
    protected static void sql(String sql) {
        bean("sqlDataEntity", ISQLDataEntity.class).update(new Query.Builder("t").sql(sql).build(), Collections.emptyMap());
    }

    /** Runs an SQL update on the program's database, with the value :[id]. */
    protected static void sql(String sql, String id) {
        bean("sqlDataEntity", ISQLDataEntity.class).update(new Query.Builder("t").sql(sql).build(), Collections.singletonMap("id", id));
    }

    /** A value that the SQL (with :[id]) reads from the program's database. */
    protected static String value(String sql, String id) {
        return bean("sqlDataEntity", ISQLDataEntity.class).singletonSelect(new Query.Builder("t").sql(sql).build(),
                Collections.singletonMap("id", id), row -> row.getString(1));
    }

    /** A new client context on the agent base: a client with no cookies, so no session. */
    protected static void newClient() {
        ClientContext.setClientContext(new ClientContext(app().getAddress() + Main.AGENT_BASE,
                HttpClients.custom().setMaxConnPerRoute(20).setMaxConnTotal(20).build()));
    }

    /** Moves the current client, with its cookies (its session), to the supervisor base. */
    protected static void supervisorClient() {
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
        newClient();
    }
}
