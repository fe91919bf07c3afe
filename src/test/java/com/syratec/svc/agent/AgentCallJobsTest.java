/*
 * Runs agent 101's call operations inside an agent session opened with try-with-resources: calls
 * to skill 201, park and retrieve, recording, conferencing another agent, callbacks and
 * dispositions. Each test ends its call before the session closes. A last test downloads a seed
 * attachment over the streaming client and expects an unknown attachment id to be refused.
 */
package com.syratec.svc.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallState;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.ConferenceInternalParticipantInfo;
import com.syratec.svc.agent.info.DisposeOptionsInfo;
import com.syratec.svc.agent.info.SkillCallDestinationInfo;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.attachment.rs.client.AttachmentServiceHttpClient;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** The seed agent's call jobs (its permissions, on the VCC stand-in), a call with no campaign disposed, the seed's files. */
class AgentCallJobsTest extends AppTestBase {

    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();

    /**
     * Places a call from agent 101 to skill 201 and returns the call that talkingCall then reports
     * for the agent.
     */
    private CallInfo skillCall() throws InterruptedException {
        SkillCallDestinationInfo to = new SkillCallDestinationInfo();
        to.setSkillId("201");
        agents.makeCallToSkill("101", to);
        return talkingCall(agents);
    }

    @Test
    void skillCallIsMadeOnceAtATime() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            CallInfo call = skillCall();
            assertEquals("201", call.getDnis());
            // A second skill call while the first is still live is refused with error code 12029.
            assertEquals(12029, errorCode(() -> skillCall()));
            // The call is ended inside the try block, so it is gone before the session is closed.
            agents.disconnectCall("101", call.getId());
        }
    }

    @Test
    void parkedCallIsRetrieved() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            CallInfo call = skillCall();
            assertEquals(CallState.PARKED, agents.parkCall("101", call.getId()).getState());
            // An unknown call id is refused, and because this happens first, the real call is
            // still parked for the retrieve below.
            assertThrows(F9RuntimeException.class, () -> agents.retrieveCall("101", "NO-SUCH-CALL"));
            agents.retrieveCall("101", call.getId());
            // After the retrieve, the talking call is the same call that was parked.
            assertEquals(call.getId(), talkingCall(agents).getId());
            agents.disconnectCall("101", call.getId());
        }
    }

    @Test
    void callIsRecordedAndStopped() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            CallInfo call = skillCall();
            assertTrue(agents.startRecording("101", call.getId()).isRecording());
            assertFalse(agents.stopRecording("101", call.getId()).isRecording());
            assertThrows(F9RuntimeException.class, () -> agents.startRecording("101", "NO-SUCH-CALL"));
            agents.disconnectCall("101", call.getId());
        }
    }

    @Test
    void anotherAgentJoinsTheCallNotOnHold() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            CallInfo call = skillCall();
            ConferenceInternalParticipantInfo admin = new ConferenceInternalParticipantInfo();
            admin.setId("103");
            // The call is put on hold first, so adding agent 103 fails with a message mentioning
            // "on hold". After unhold, the same request succeeds.
            agents.holdCall("101", call.getId());
            F9RuntimeException onHold = assertThrows(F9RuntimeException.class,
                    () -> agents.addConferenceAgentParticipant("101", call.getId(), admin));
            assertTrue(onHold.getMessage().contains("on hold"));
            agents.unholdCall("101", call.getId());
            agents.addConferenceAgentParticipant("101", call.getId(), admin);
            // Waits until the agent's calls include one with DNIS "103" in the conference
            // participant talking state.
            await(() -> agents.getCalls("101"), c -> "103".equals(c.getDnis()) && c.getState() == CallState.CONFERENCE_PARTICIPANT_TALKING);
            agents.disconnectCall("101", call.getId());
        }
    }

    @Test
    void callbackIsCreatedButNotToOneself() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            CallbackInfo callback = new CallbackInfo();
            callback.setNumber("4155550100");
            // The due date is one hour ahead: 3,600,000 ms added to the current time.
            callback.setDueDate(System.currentTimeMillis() + 3600000);
            assertNotNull(agents.addCallback("101", callback).getId());
            CallbackInfo toSelf = new CallbackInfo();
            toSelf.setAgentId("101");
            // A callback naming agent 101 itself, with nothing else set, is refused with error
            // code 4.
            assertEquals(4, errorCode(() -> agents.addCallback("101", toSelf)));
        }
    }

    @Test
    void callWithNoCampaignIsDisposedWithASystemDisposition() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            CallInfo call = talkingExternalCall(agents, "4155550100");
            // Disconnecting a call with no campaign leaves it in WRAP_UP, where a disposition is
            // still needed.
            assertEquals(CallState.WRAP_UP, agents.disconnectCall("101", call.getId()).getState());
            DisposeOptionsInfo dispose = new DisposeOptionsInfo();
            dispose.setDispositionId("-23");
            // The same options object is used twice: the first disposition id is refused with code
            // 4, which leaves the call in wrap-up for the second try.
            assertEquals(4, errorCode(() -> agents.setCallDisposition("101", call.getId(), dispose)));
            dispose.setDispositionId("0");
            // Disposition "0" is accepted and moves the call to FINISHED.
            assertEquals(CallState.FINISHED, agents.setCallDisposition("101", call.getId(), dispose).getState());
        }
    }

    @Test
    void seedAttachmentIsDownloadedAndAnUnknownOneRefused() throws Exception {
        // This test needs no agent session, only a login and the streaming client used by
        // StreamingResourceTest.get.
        login("agent1");
        streamingClient();
        assertEquals("refund", new String(StreamingResourceTest.get("/attachments/interactions/email/email-demo-1"
                + "/attachment_by_id/att-demo-2/refund.txt"), StandardCharsets.UTF_8));
        AttachmentServiceHttpClient attachments = new AttachmentServiceHttpClient();
        // An attachment id that the email "email-demo-1" lacks is refused with error code 2.
        assertEquals(2, errorCode(() -> attachments.downloadAttachmentById("email-demo-1", "att-demo-9", "x.txt")));
    }
}
