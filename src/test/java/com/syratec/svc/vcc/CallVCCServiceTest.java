/*
 * Drives call control for the seed user agent1 through the call service's client bean. Before each
 * test an agent VCC session is opened on an EMPTY station and registered with the station manager;
 * after each test it is closed and the user is logged out. Tests start a call to agent 103 or to
 * an external number, then use activeCall to poll until asynchronous events bring the call to the
 * wanted state. After that they check hold, transfer, conference, recording, park and disposition
 * by the state each operation returns, and compare answers from the broker clients with the local
 * services.
 */
package com.syratec.svc.vcc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.login.rs.client.LoginServiceHttpClient;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.vcc.agent.data.CallState;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationType;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.impl.StationManager;
import com.syratec.svc.vcc.impl.VccSessionProperties;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.syratec.svc.vcc.interfaces.IVccSessionFactory;
import com.syratec.svc.vcc.interfaces.IWebAnalyticsService;
import com.syratec.svc.vcc.rabbitmq.client.CallVCCServiceMQClient;
import com.syratec.svc.vcc.rabbitmq.client.WebAnalyticsServiceMQClient;

import com.google.common.base.Optional;

import java.util.function.Predicate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Call control of the seed's agent through the call VCC service's client (CallVCCServiceImpl on the VCC stand-in). */
class CallVCCServiceTest extends AppTestBase {

    private IVccSessionFactory<?> factory;
    private final ICallVCCService calls = bean("callVCCServiceClientImpl", ICallVCCService.class);

    @BeforeEach
    void agentSession() {
        factory = bean("agentSessionFactoryImpl", IVccSessionFactory.class);
        // The logged-in agent's security session is made current before initSession, so the VCC
        // session that follows is opened for agent1.
        SessionHolder.setSession(bean("securityService", ISecurityService.class).getSession(login("agent1").getTokenId()));
        StationData station = new StationData();
        station.setStationType(StationType.EMPTY);
        factory.initSession(station, VccSessionProperties.getAgentSessionProperties(station, false, false, null));
        // The same station object is also registered for the AGENT role with the station manager.
        bean("stationManager", StationManager.class).setStationData(UserRole.AGENT, station);
    }

    @AfterEach
    void close() {
        // The VCC session is closed while agent1's session is still current, then the user logs
        // out, and only then is SessionHolder cleared, so no session stays on this thread for the
        // next test.
        factory.closeVccSession(0);
        new LoginServiceHttpClient().logout();
        SessionHolder.setSession(null);
    }

    /** The agent's active call once the stand-in's events have brought it to the state asked for. */
    private CallData activeCall(Predicate<CallData> state) throws InterruptedException {
        // Up to 100 tries at 100 ms, about ten seconds, because call state changes arrive
        // asynchronously; a null call only means the call is not there yet.
        for (int i = 0; i < 100; i++) {
            CallData call = calls.getActiveCall();
            if (call != null && state.test(call)) {
                return call;
            }
            Thread.sleep(100);
        }
        // The message reads the active call once more, so a failure shows the last state seen.
        throw new AssertionError("no call in the state asked for: " + calls.getActiveCall());
    }

    @Test
    void callIsHeldResumedRecordedAndParked() throws Exception {
        calls.makeCallToAgent(103, MakeCallReason.none());
        // Waiting until recording is allowed as well as TALKING lets the later startRecording run
        // on a call that permits it.
        String id = activeCall(c -> c.getState() == CallState.TALKING && c.isRecordingAllowed()).getCallSessionId();
        // holdCall and unholdCall return the updated call, so their states are checked without
        // polling.
        assertEquals(CallState.ON_HOLD, calls.holdCall(id).getState());
        assertEquals(CallState.TALKING, calls.unholdCall(id).getState());
        assertTrue(calls.startRecording(id).isRecording());
        // Once parked, the call is no longer the agent's active call.
        calls.parkCall(id);
        assertNull(calls.getActiveCall());
    }

    /** The voice status is shared by the agent service on the async executor's thread, in the agent's session. */
    @Test
    void voiceStatusIsSharedOnceTheCallIsTalking() throws Exception {
        calls.makeCallToAgent(103, MakeCallReason.none());
        activeCall(c -> c.getState() == CallState.TALKING);
        IAgentVCCService agent = bean("agentVCCServiceImpl", IAgentVCCService.class);
        // await polls, because the flag is set on another thread some time after the call is seen
        // TALKING.
        await(() -> agent.getFullState().isOnVoice());
    }

    @Test
    void callIsTransferredAfterACancelledWarmTransfer() throws Exception {
        calls.makeCallToAgent(103, MakeCallReason.none());
        String id = activeCall(c -> c.getState() == CallState.TALKING).getCallSessionId();
        // Only the boolean after 104 differs between the two transfers: with true the call stays
        // with the agent on hold until the transfer is cancelled, and with false the call leaves
        // the agent at once.
        calls.transferToAgent(id, 104, true, 30, false, false);
        assertEquals(CallState.ON_HOLD, calls.getActiveCall().getState());
        calls.cancelTransfer(id);
        // Cancelling removes the pending transfer but keeps the call active.
        assertNull(calls.getActiveCall().getIncompleteTransfer());
        calls.transferToAgent(id, 104, false, 30, false, false);
        assertNull(calls.getActiveCall());
    }

    @Test
    void conferenceThenHangUp() throws Exception {
        calls.makeCallToAgent(103, MakeCallReason.none());
        String id = activeCall(c -> c.getState() == CallState.TALKING).getCallSessionId();
        calls.addConferenceAgentParticipant(id, 104, false, null);
        // The participant's id is the only key of the conference participants map, read once
        // exactly one participant has joined.
        String participant = activeCall(c -> c.getConferenceParticipants().size() == 1).getConferenceParticipants().keySet().iterator().next();
        // The participant is a call of its own and is looked up by that key.
        assertEquals(CallState.CONFERENCE_PARTICIPANT_TALKING, calls.getCall(participant).getState());
        calls.disconnectConferenceParticipant(participant);
        assertTrue(calls.getActiveCall().getConferenceParticipants().isEmpty());
        calls.disconnectCall(id);
        // Disconnecting the main call after its participant has gone leaves the agent with no
        // calls at all.
        assertTrue(calls.getCalls().isEmpty());
    }

    @Test
    void externalCallIsHungUpAndDisposed() throws Exception {
        ExternalDestinationData destination = new ExternalDestinationData();
        destination.setNumber("4155550100");
        // The setter takes Guava's Optional, not java.util.Optional.
        destination.setCampaignId(Optional.of(1L));
        calls.makeExternalCall(destination, MakeCallReason.none());
        String id = activeCall(c -> c.getState() == CallState.TALKING).getCallSessionId();
        // Hanging up an external call leaves it in WRAP_UP, and it leaves getCalls only after a
        // disposition is set.
        assertEquals(CallState.WRAP_UP, calls.disconnectCall(id).getState());
        calls.setCallDisposition(id, 1L, null);
        assertTrue(calls.getCalls().isEmpty());
    }

    @Test
    void holdWithNoCallIsRefused() {
        // An unknown call session id makes holdCall throw instead of returning a call.
        assertThrows(F9RuntimeException.class, () -> calls.holdCall("no-such-call"));
    }

    @Test
    void webAnalyticsHandlerAnswersOverTheBroker() {
        WebAnalyticsServiceMQClient client = new WebAnalyticsServiceMQClient();
        // With the broker invoker bean set, the MQ client's call goes over RabbitMQ, and for the
        // same argument its answer must equal the local service's.
        client.setInvoker(bean("webAnalyticsServiceRabbitMQServiceInvoker", RabbitMQServiceInvoker.class));
        assertEquals(bean("webAnalyticsServiceImpl", IWebAnalyticsService.class).getLicensesInUse("1"), client.getLicensesInUse_rmq("1"));
    }

    @Test
    void callHandlerAnswersOverTheBroker() throws Exception {
        calls.makeCallToAgent(103, MakeCallReason.none());
        String id = activeCall(c -> c.getState() == CallState.TALKING).getCallSessionId();
        // The MQ client's call list, answered by the handler over the broker, must have the call
        // just made as its first entry.
        assertEquals(id, bean("callVCCServiceMQClient", CallVCCServiceMQClient.class).getCalls_rmq().iterator().next().getCallSessionId());
    }
}
