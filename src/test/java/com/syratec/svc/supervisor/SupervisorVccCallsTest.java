/*
 * Holds two client contexts and switches ClientContext between them before each agent or
 * supervisor call. Agent1 (101) uses the context current when each test starts; supervisor1 (102)
 * uses the one left current after its session starts. The supervisor's session opens on softphone
 * sp-102 before each test and closes after it, while agent sessions open inside the tests with
 * try-with-resources. Where a test has a refused case, such as no call to record or no logged-in
 * agent, it checks that first. It then makes the action succeed and disconnects any call agent1
 * still holds before the agent session closes.
 */
package com.syratec.svc.supervisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallType;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.supervisor.info.AgentMonitorInfo;
import com.syratec.svc.supervisor.info.AgentMonitorMode;
import com.syratec.svc.supervisor.info.AgentRecordingState;
import com.syratec.svc.supervisor.info.AgentRecordingStateInfo;
import com.syratec.svc.supervisor.info.TestCallInfo;
import com.syratec.svc.supervisor.info.TestSkillCallInfo;
import com.syratec.svc.supervisor.rs.client.SupervisorServiceHttpClient;

import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * /supervisors on the VCC stand-in as supervisor1 (102, on its softphone station): agent1's (101) parked calls, its call
 * recorded, test calls to agent1 and to its skill, the station's restart and the echo call.
 */
class SupervisorVccCallsTest extends AppTestBase {

    private final SupervisorServiceHttpClient supervisors = new SupervisorServiceHttpClient();
    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();
    private ClientContext supervisor;
    private ClientContext agent;
    private AutoCloseable supervisorSession;

    /** Logs supervisor1 in on a client of its own (the current one) and starts its session; agent1 keeps the first. */
    @BeforeEach
    void start() {
        // Must be read before supervisorSession runs, because that call leaves the supervisor's
        // context current.
        agent = ClientContext.getClientContext();
        supervisorSession = supervisorSession(supervisors, softphone("sp-102"));
        supervisor = ClientContext.getClientContext();
    }

    @AfterEach
    void stop() throws Exception {
        // Closed even when a test fails, since @AfterEach still runs.
        supervisorSession.close();
    }

    /** Starts agent1's session on its softphone, ready for calls with its skill 1 active. */
    private AutoCloseable readyAgent() {
        // Agent calls must run on agent1's context. The supervisor's context is restored before
        // returning, so the caller can go on making supervisor calls.
        ClientContext.setClientContext(agent);
        AutoCloseable session = agentSession(agents, softphone("sp-101"));
        // With skill 1 active and presence on the CALL channel, agent1 can receive the test calls
        // and skill calls.
        agents.setActiveSkills("101", List.of("1"));
        agents.setPresence("101", new PresenceInfo(EnumSet.of(ChannelType.CALL), "0"));
        ClientContext.setClientContext(supervisor);
        return session;
    }

    /** agent1's talking call, once it has one, on agent1's client. */
    private CallInfo talking() throws InterruptedException {
        ClientContext.setClientContext(agent);
        // Leaves agent1's context current, so the caller's next agent call needs no switch.
        return talkingCall(agents);
    }

    @Test
    void agentsParkedCallIsListed() throws Exception {
        ClientContext.setClientContext(agent);
        try (AutoCloseable session = agentSession(agents)) {
            // The parked call's customer later reads back with a leading 1, as the assertion below
            // shows.
            String call = talkingExternalCall(agents, "4155550100").getId();
            agents.parkCall("101", call);
            ClientContext.setClientContext(supervisor);
            assertEquals("14155550100", supervisors.getParkedCalls("102", "101").iterator().next().getCustomer());
            // An unknown agent id gives an empty list rather than an error.
            assertTrue(supervisors.getParkedCalls("102", "999").isEmpty());
            ClientContext.setClientContext(agent);
            // Retrieving the parked call and then disconnecting the talking call leaves agent1
            // with no call before the session closes.
            agents.retrieveCall("101", call);
            agents.disconnectCall("101", talking().getId());
        }
    }

    @Test
    void agentsCallIsRecordedBySupervisor() throws Exception {
        AgentRecordingStateInfo on = new AgentRecordingStateInfo();
        on.setAgentRecordingState(AgentRecordingState.ON);
        ClientContext.setClientContext(agent);
        try (AutoCloseable session = agentSession(agents)) {
            ClientContext.setClientContext(supervisor);
            // While agent1 has a session but no call, recording is refused with 12043.
            assertEquals(12043, errorCode(() -> supervisors.setAgentRecordingState("102", "101", on)));
            ClientContext.setClientContext(agent);
            CallInfo call = talkingCallToAgent(agents);
            ClientContext.setClientContext(supervisor);
            supervisors.setAgentRecordingState("102", "101", on);
            ClientContext.setClientContext(agent);
            // The recording flag is polled with await rather than read once, until agent1's first
            // call reports it.
            await(() -> agents.getCalls("101").iterator().next().isRecording());
            agents.disconnectCall("101", call.getId());
        }
    }

    @Test
    void testCallIsOfferedToTheLoggedInAgent() throws Exception {
        TestCallInfo test = new TestCallInfo();
        test.setAgentId("101");
        test.setNumber("4155550123");
        // At this point agent1 is not logged in, so the test call fails with 12042.
        assertEquals(12042, errorCode(() -> supervisors.makeTestCall("102", test)));
        try (AutoCloseable session = readyAgent()) {
            supervisors.makeTestCall("102", test);
            CallInfo call = talking();
            assertEquals(CallType.TEST, call.getCallType());
            agents.disconnectCall("101", call.getId());
        }
    }

    @Test
    void testCallsToASkillGoToItsFreeAgent() throws Exception {
        TestSkillCallInfo test = new TestSkillCallInfo();
        test.setSkills(List.of("999"));
        test.setCampaignId("1");
        test.setCallsCount(2);
        // Unknown skill 999 fails with -1, before any agent is ready.
        assertEquals(-1, errorCode(() -> supervisors.makeTestCallsToSkills("102", test)));
        try (AutoCloseable session = readyAgent()) {
            test.setSkills(List.of("1"));
            // Two calls are requested while one agent is ready, and agent1's call list must then
            // hold exactly one.
            supervisors.makeTestCallsToSkills("102", test);
            CallInfo call = talking();
            assertEquals(1, agents.getCalls("101").size());
            agents.disconnectCall("101", call.getId());
        }
    }

    @Test
    void stationIsBusyWhileMonitoring() throws Exception {
        // Both restarts succeed while the station is idle.
        supervisors.restartStation("102");
        supervisors.softphoneForceRestart("102", 0);
        ClientContext.setClientContext(agent);
        try (AutoCloseable session = agentSession(agents)) {
            String call = talkingCallToAgent(agents).getId();
            ClientContext.setClientContext(supervisor);
            AgentMonitorInfo silent = new AgentMonitorInfo();
            silent.setMonitorMode(AgentMonitorMode.SILENT);
            supervisors.monitorAgent("102", "101", silent);
            // While silent monitoring is active, a restart is refused with 12002.
            assertEquals(12002, errorCode(() -> supervisors.restartStation("102")));
            ClientContext.setClientContext(agent);
            agents.disconnectCall("101", call);
        }
    }

    @Test
    void echoCallIsHeldUntilCancelled() throws Exception {
        supervisors.makeEchoCall("102");
        // A second echo call while the first is still up fails with -1.
        assertEquals(-1, errorCode(() -> supervisors.makeEchoCall("102")));
        supervisors.cancelEchoCall("102");
        // The cancel may not take effect at once, so the echo call is retried until one goes
        // through, which shows the station is free again.
        await(() -> {
            try {
                supervisors.makeEchoCall("102");
                return true;
            } catch (F9RuntimeException stillOnTheFirst) {
                return false;
            }
        });
        // The echo call that went through is cancelled too, leaving the station idle for later
        // tests.
        supervisors.cancelEchoCall("102");
    }
}
