/*
 * Tests how agent 101 handles a skill voicemail through /agents. offered() seeds voicemail 9201 in
 * skill 1, opens the agent's session, activates the skill and voice-mail presence, and waits until
 * the voicemail is offered. Each test then drives one action and checks three things: the state
 * the API returns, whether the offer is still there (offer()), and the table row as row() renders
 * it. Closing the session logs the agent out. The row and the CRM record made for the caller's
 * number are deleted after each test.
 */
package com.syratec.svc.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.agent.info.DisposeOptionsInfo;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.ReturnCallExternalOptionInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.info.VoicemailState;
import com.syratec.svc.agent.info.VoicemailTransferDestinationInfo;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * agent1 (101), ready for voicemails with the skill Sales (1) active, is offered a voicemail queued there, which it accepts,
 * rejects, processes, deletes, calls back and transfers to another skill or agent.
 */
class AgentSkillVoicemailTest extends AppTestBase {

    /**
     * Id of the voicemail row that every test seeds and cleans up.
     */
    private static final String VM = "9201";
    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();

    @AfterEach
    void removeVoicemail() {
        sql("DELETE FROM partition_1_voicemail WHERE id = :[id]", VM);
        // Multi-table DELETE: removes the CRM record and its values found by the caller's number.
        sql("DELETE r, v FROM vcc_crm_record r JOIN vcc_crm_value v ON v.record_fk = r.id WHERE v.value = '4085559201'");
    }

    /** Opens agent1's session, ready for voicemails with Sales active, and waits for the voicemail queued there, older than the seed's. */
    private AutoCloseable offered() throws InterruptedException {
        // REPLACE lets a row left from a failed run be reset to skill 1, with no agent and no
        // comment. created is in epoch milliseconds.
        sql("REPLACE INTO partition_1_voicemail (id, user_group_fk, number, created, length) VALUES (:[id], 1, '4085559201', 1600000000000, 5)", VM);
        AutoCloseable session = agentSession(agents);
        // The skill must be active and presence must include voice mail before the offer can
        // arrive, hence this order.
        agents.setActiveSkills("101", List.of("1"));
        agents.setPresence("101", new PresenceInfo(EnumSet.of(ChannelType.VOICE_MAIL), "0"));
        // Polls until getVoicemail stops throwing.
        await(() -> offer() != null);
        return session;
    }

    /** The voicemail as agent1 has it (none when it has not). */
    private VoicemailInfo offer() {
        // An unknown or unoffered voicemail makes the client throw F9RuntimeException. Turning it
        // into null lets callers poll for it and assert that it is gone.
        try {
            return agents.getVoicemail("101", VM);
        } catch (F9RuntimeException e) {
            return null;
        }
    }

    /** The voicemail's agent, or its skill and state in the skill's queue, and its comment. */
    private static String row() {
        // With an agent set, this gives the agent id; without one, it gives "skill <group>
        // <state>". CONCAT_WS skips a NULL comment, so an uncommented row reads "skill 1 QUEUED"
        // and a commented one "104 Wants a refund".
        return value("SELECT CONCAT_WS(' ', IFNULL(user_fk, CONCAT('skill ', user_group_fk, ' ', state)), comment)"
                + " FROM partition_1_voicemail WHERE id = :[id]", VM);
    }

    /**
     * Tests set exactly one of the two ids and pass null for the other.
     */
    private static VoicemailTransferDestinationInfo to(String agentId, String skillId) {
        VoicemailTransferDestinationInfo to = new VoicemailTransferDestinationInfo();
        to.setAgentId(agentId);
        to.setSkillId(skillId);
        return to;
    }

    @Test
    void offeredVoicemailIsAcceptedAndQueuedAgainAtLogOut() throws Exception {
        try (AutoCloseable session = offered()) {
            assertEquals(VoicemailState.NEW, offer().getState());
            // An id that was never seeded is refused with code 2.
            assertEquals(2, errorCode(() -> agents.acceptSkillVoicemail("101", "9999")));
            assertEquals(VoicemailState.PROCESSING, agents.acceptSkillVoicemail("101", VM).getState());
            assertEquals("skill 1 ACCEPTED", row());
        }
        // Outside the try block the session is closed, so logout has put the accepted voicemail
        // back in the skill queue.
        assertEquals("skill 1 QUEUED", row());
    }

    @Test
    void offeredVoicemailIsRejected() throws Exception {
        try (AutoCloseable session = offered()) {
            assertEquals(2, errorCode(() -> agents.rejectSkillVoicemail("101", "9999")));
            // Rejecting withdraws the offer and leaves the voicemail queued for the skill.
            assertEquals(VoicemailState.REJECTED, agents.rejectSkillVoicemail("101", VM).getState());
            assertNull(offer());
            assertEquals("skill 1 QUEUED", row());
        }
    }

    @Test
    void offerIsWithdrawnWhenTheAgentIsNoLongerReadyForVoicemails() throws Exception {
        try (AutoCloseable session = offered()) {
            // An empty channel set means the agent is no longer ready, and the offer is withdrawn
            // asynchronously.
            agents.setPresence("101", new PresenceInfo(Collections.emptySet(), "0"));
            await(() -> offer() == null);
        }
    }

    @Test
    void acceptedVoicemailIsProcessed() throws Exception {
        try (AutoCloseable session = offered()) {
            // only a taken voicemail is processed
            assertEquals(-1, errorCode(() -> agents.markVoicemailAsRead("101", VM)));
            agents.acceptSkillVoicemail("101", VM);
            assertEquals(VoicemailState.PROCESSED, agents.markVoicemailAsRead("101", VM).getState());
            assertNull(offer());
            assertEquals("skill 1 PROCESSED", row());
        }
    }

    @Test
    void acceptedVoicemailIsDeleted() throws Exception {
        try (AutoCloseable session = offered()) {
            agents.acceptSkillVoicemail("101", VM);
            // Removing an unknown id fails with code 2; the real one is then marked DELETED.
            assertEquals(2, errorCode(() -> agents.removeVoicemail("101", "9999")));
            agents.removeVoicemail("101", VM);
            assertNull(offer());
            assertEquals("skill 1 DELETED", row());
        }
    }

    @Test
    void callerIsCalledBackAndTheVoicemailResumedAfterTheCall() throws Exception {
        try (AutoCloseable session = offered()) {
            agents.acceptSkillVoicemail("101", VM);
            ReturnCallExternalOptionInfo options = new ReturnCallExternalOptionInfo();
            assertEquals(2, errorCode(() -> agents.returnCall("101", "9999", options)));
            // The return call dials the caller's number with a leading 1, as the DNIS check shows.
            agents.returnCall("101", VM, options);
            CallInfo call = talkingCall(agents);
            assertEquals("14085559201", call.getDnis());
            // During the call the voicemail is postponed. Disconnecting and setting a disposition
            // returns it to processing.
            assertEquals(VoicemailState.POSTPONED, offer().getState());
            agents.disconnectCall("101", call.getId());
            DisposeOptionsInfo dispose = new DisposeOptionsInfo();
            dispose.setDispositionId("0");
            agents.setCallDisposition("101", call.getId(), dispose);
            assertEquals(VoicemailState.PROCESSING, offer().getState());
        }
    }

    @Test
    void acceptedVoicemailIsTransferredToAnotherSkill() throws Exception {
        try (AutoCloseable session = offered()) {
            agents.acceptSkillVoicemail("101", VM);
            // An unknown skill fails with -1; skill 2 then takes the voicemail back to QUEUED.
            assertEquals(-1, errorCode(() -> agents.transferVoicemail("101", VM, to(null, "999"))));
            agents.transferVoicemail("101", VM, to(null, "2"));
            assertNull(offer());
            assertEquals("skill 2 QUEUED", row());
        }
    }

    @Test
    void acceptedVoicemailIsTransferredToAnotherAgentWithItsComment() throws Exception {
        try (AutoCloseable session = offered()) {
            VoicemailInfo vm = agents.acceptSkillVoicemail("101", VM);
            vm.setComment("Wants a refund");
            // The comment is saved before the transfer, so it travels with the voicemail to agent
            // 104.
            agents.updateVoicemail("101", VM, vm);
            assertEquals(-1, errorCode(() -> agents.transferVoicemail("101", VM, to("999", null))));
            agents.transferVoicemail("101", VM, to("104", null));
            assertNull(offer());
            assertEquals("104 Wants a refund", row());
        }
    }
}
