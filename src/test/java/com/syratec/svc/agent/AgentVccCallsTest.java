package com.syratec.svc.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.GetResponse;
import com.syratec.app.AppTestBase;
import com.syratec.svc.agent.info.AgentTransferDestinationInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallState;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.agent.info.DisposeOptionsInfo;
import com.syratec.svc.agent.info.HelpRequestDestinationInfo;
import com.syratec.svc.agent.info.PlayerStatus;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.PreviewState;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.org.info.ContactSessionType;
import com.syratec.svc.supervisor.info.TestCallInfo;
import com.syratec.svc.supervisor.rs.client.SupervisorServiceHttpClient;

import java.util.EnumSet;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The seed agent's (101) previews, parked call transfers, audio played into a call, help requests, its sessions'
 * worksheets and its station's forced restart, on the VCC stand-in.
 */
class AgentVccCallsTest extends AppTestBase {

    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();

    /** Runs the call as supervisor1, on a client of its own (its session started once), then goes back to the agent's client. */
    private void asSupervisor(java.util.function.Consumer<SupervisorServiceHttpClient> call) {
        // supervisorSession switches the current context, so the agent's context is kept and
        // restored.
        ClientContext agent = ClientContext.getClientContext();
        // The supervisor session is started at most once per test and closed in stopSupervisor.
        if (supervisor == null) {
            supervisorSession = supervisorSession(new SupervisorServiceHttpClient(), emptyStation());
            supervisor = ClientContext.getClientContext();
        }
        ClientContext.setClientContext(supervisor);
        call.accept(new SupervisorServiceHttpClient());
        ClientContext.setClientContext(agent);
    }

    private ClientContext supervisor;
    private AutoCloseable supervisorSession;

    @AfterEach
    void stopSupervisor() throws Exception {
        // Null when the test never acted as supervisor.
        if (supervisorSession != null) {
            supervisorSession.close();
        }
    }

    /** The agent (its session on its softphone) ready for calls gets the preview of supervisor1's test call in the preview campaign. */
    private PreviewInfo testCallPreview() throws InterruptedException {
        // The agent must be ready for calls before the test call, or no preview is offered.
        agents.setPresence("101", new PresenceInfo(EnumSet.of(ChannelType.CALL), "0"));
        TestCallInfo test = new TestCallInfo();
        test.setAgentId("101");
        test.setNumber("4155550123");
        test.setCampaignId("301");
        // supervisor1 (102) places the test call for agent 101 in campaign 301.
        asSupervisor(s -> s.makeTestCall("102", test));
        // p -> true returns the first preview as soon as there is one.
        return await(() -> agents.getPreviews("101"), p -> true);
    }

    private PreviewState previewState() {
        // Assumes at least one preview; next() throws on an empty collection.
        return agents.getPreviews("101").iterator().next().getState();
    }

    @Test
    void testCallPreviewIsCalledRenewedAndEnded() throws Exception {
        try (AutoCloseable session = agentSession(agents, softphone("sp-101"))) {
            PreviewInfo preview = testCallPreview();
            agents.makePreviewCall("101", preview.getId(), new StringValue("201"));
            CallInfo call = await(() -> agents.getCalls("101"),
                    c -> preview.getId().equals(c.getPreviewId()) && c.getState() == CallState.TALKING);
            agents.disconnectCall("101", call.getId());
            DisposeOptionsInfo dispose = new DisposeOptionsInfo();
            dispose.setDispositionId("0");
            agents.setCallDisposition("101", call.getId(), dispose);
            // After the call is disposed, the preview waits as RENEWING until it is renewed.
            assertEquals(PreviewState.RENEWING, agents.getPreviews("101").iterator().next().getState());
            assertEquals(PreviewState.PREVIEW, agents.renewPreview("101", preview.getId()).getState());
            assertEquals(2, errorCode(() -> agents.renewPreview("101", "NO-SUCH-PREVIEW")));
            assertEquals(PreviewState.FINISHED, agents.endPreview("101", preview.getId()).getState());
            assertTrue(agents.getPreviews("101").isEmpty());
        }
    }

    /** The preview is postponed while the agent takes another call, and comes back once that call ends. */
    @Test
    void previewPostponedByACallComesBack() throws Exception {
        try (AutoCloseable session = agentSession(agents, softphone("sp-101"))) {
            testCallPreview();
            CallInfo call = talkingCallToAgent(agents);
            assertEquals(PreviewState.POSTPONED, previewState());
            agents.disconnectCall("101", call.getId());
            await(() -> previewState() == PreviewState.PREVIEW);
        }
    }

    /** A skipped preview is kept among the login's sessions, with no id of its own; a session of an earlier log-in is read by its id. */
    @Test
    void previewIsSkippedAndAnEarlierSessionIsReadAfterIt() throws Exception {
        try (AutoCloseable session = agentSession(agents, softphone("sp-101"))) {
            PreviewInfo preview = testCallPreview();
            DisposeOptionsInfo skip = new DisposeOptionsInfo();
            skip.setDispositionId("1");
            // Disposition 1 is refused for a skip with 4; -21 is accepted.
            assertEquals(4, errorCode(() -> agents.skipPreview("101", preview.getId(), skip)));
            skip.setDispositionId("-21");
            agents.skipPreview("101", preview.getId(), skip);
            assertTrue(agents.getPreviews("101").isEmpty());
            assertEquals(ContactSessionType.INBOUND, agents.getInteractionSession("101", "9001").getCallType());
        }
    }

    @Test
    void parkedCallIsTransferredToAFreeAgent() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            CallInfo call = talkingExternalCall(agents, "4155550100");
            agents.parkCall("101", call.getId());
            AgentTransferDestinationInfo to = new AgentTransferDestinationInfo();
            to.setAgentId("104");
            // Transfer to 104 is refused with -1; transfer to 101 is accepted.
            assertEquals(-1, errorCode(() -> agents.transferCallToAgent("101", call.getId(), to)));
            to.setAgentId("101");
            agents.transferCallToAgent("101", call.getId(), to);
            // await returns the call only once it shows up in the agent's calls.
            assertTrue(await(() -> agents.getCalls("101"), c -> c.getId().equals(call.getId())).isTransfer());
            agents.disconnectCall("101", call.getId());
        }
    }

    @Test
    void promptIsPlayedPausedResumedAndStopped() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            String call = talkingExternalCall(agents, "4155550100").getId();
            agents.playAudioPrompt("101", call, new NonEmptyStringValue("1"));
            // Prompt 1 lasts 2000 ms, the length the next test waits past.
            assertEquals(2000, agents.getAudioPlayerState("101", call).getTrackInfo().getDuration());
            agents.pauseAudioPlaying("101", call);
            assertEquals(PlayerStatus.PAUSED, agents.getAudioPlayerState("101", call).getStatus());
            // Pausing a paused player is refused with -1.
            assertEquals(-1, errorCode(() -> agents.pauseAudioPlaying("101", call)));
            agents.resumeAudioPlaying("101", call);
            agents.stopAudioPlaying("101", call);
            assertEquals(PlayerStatus.NON_PLAYING, agents.getAudioPlayerState("101", call).getStatus());
            // An unknown recording is refused with 2.
            assertEquals(2, errorCode(() -> agents.playAudioRecording("101", call, new NonEmptyStringValue("99"))));
            agents.disconnectCall("101", call);
        }
    }

    /** The 2 s prompt plays to its end, the time it was paused not counted; then the player is told it is done. */
    @Test
    void playedPromptEndsAfterItsLength() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            String call = talkingExternalCall(agents, "4155550100").getId();
            agents.playAudioPrompt("101", call, new NonEmptyStringValue("1"));
            agents.pauseAudioPlaying("101", call);
            // 2.5 s is longer than the 2 s prompt; still PAUSED afterwards shows the paused time
            // was not counted.
            Thread.sleep(2500);
            assertEquals(PlayerStatus.PAUSED, agents.getAudioPlayerState("101", call).getStatus());
            agents.resumeAudioPlaying("101", call);
            assertEquals(PlayerStatus.PLAYING, agents.getAudioPlayerState("101", call).getStatus());
            // After resuming, the rest of the prompt plays and the player returns to NON_PLAYING.
            await(() -> agents.getAudioPlayerState("101", call).getStatus() == PlayerStatus.NON_PLAYING);
            agents.disconnectCall("101", call);
        }
    }

    /** The supervisor's session takes the request as the VCC's chat event hands it to the program's chat service over the broker. */
    @Test
    void helpRequestReachesALoggedInSupervisorOfTheAgentsSkill() throws Exception {
        RabbitMQConnectionFactory rabbit = bean("rabbitMQConnectionFactory", RabbitMQConnectionFactory.class);
        try (AutoCloseable session = agentSession(agents); Channel chats = rabbit.createChannel(rabbit.getSubscribeConnection(null, "chatVCCService"))) {
            // queueDeclare() with no arguments makes a server-named, exclusive, auto-delete queue,
            // gone with the channel.
            String queue = chats.queueDeclare().getQueue();
            chats.queueBind(queue, "chatVCCService", "#");
            HelpRequestDestinationInfo to = new HelpRequestDestinationInfo();
            to.setSkillSupervisors("1");
            // With no supervisor of skill 1 logged in, the request is refused with 12022.
            assertEquals(12022, errorCode(() -> agents.sendHelpRequest("101", to)));
            // An empty call only starts supervisor1's session.
            asSupervisor(s -> { });
            agents.sendHelpRequest("101", to);
            GetResponse event = null;
            // Polls for up to 100 × 100 ms = 10 s; if no event comes, event.getProps() throws and
            // the test fails.
            for (int i = 0; i < 100 && event == null; i++) {
                Thread.sleep(100);
                event = chats.basicGet(queue, true);
            }
            assertEquals("onHelpRequest", String.valueOf(event.getProps().getHeaders().get("opName")));
            // The body is a Kryo-serialized Object[] whose first element is the JMS message.
            javax.jms.Message request = (javax.jms.Message) ((Object[]) bean("kryoSerializer", KryoSerializer.class).deserialize(event.getBody()))[0];
            assertEquals("101@Agent", request.getStringProperty("from"));
            assertEquals("102@DomainSupervisor", request.getStringProperty("to"));
            to.setSkillSupervisors("999");
            // An unknown skill is refused with 4.
            assertEquals(4, errorCode(() -> agents.sendHelpRequest("101", to)));
        }
    }

    @Test
    void earlierCallSessionAndItsWorksheet() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            assertEquals(ContactSessionType.INBOUND, agents.getInteractionSession("101", "9001").getCallType());
            assertEquals(Map.of("1", "Yes", "2", "Renewal"), agents.getSessionWorksheet("101", "9001").getAnswers());
            // An unknown session id is refused with 2.
            assertEquals(2, errorCode(() -> agents.getSessionWorksheet("101", "9999")));
        }
    }

    @Test
    void stationIsForcedToRestartDuringACall() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            String call = talkingExternalCall(agents, "4155550100").getId();
            agents.softphoneForceRestart("101", 5);
            // The station is still CONNECTED after the forced restart, and the call is then
            // disconnected.
            assertEquals("CONNECTED", agents.getStation("101").getState().name());
            agents.disconnectCall("101", call);
        }
    }
}
