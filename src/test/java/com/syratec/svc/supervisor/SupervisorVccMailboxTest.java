/*
 * Drives supervisor1's mailbox operations on agent1's callbacks, voicemails and recordings using
 * two client contexts: the one current when start runs is kept for agent1, and supervisorSession
 * enters a fresh one for supervisor1. Tests seed voicemails and recordings with direct SQL. Each
 * then checks that a first operation succeeds, that repeating it fails with 13014 because the item
 * has moved or gone, and, in several tests, that a target agent or skill 999 yields error 2. The
 * stop method closes the session and deletes voicemails 9100 to 9199, so seeded voicemail ids must
 * stay in that range.
 */
package com.syratec.svc.supervisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.common.info.BooleanValue;
import com.syratec.svc.common.info.SkillVoicemailState;
import com.syratec.svc.supervisor.info.MoveCallbackInfo;
import com.syratec.svc.supervisor.info.SkillVMStateChangeInfo;
import com.syratec.svc.supervisor.info.VoicemailsTransferInfo;
import com.syratec.svc.supervisor.rs.client.SupervisorServiceHttpClient;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * supervisor1 (102) moves agent1's (101) callbacks, deletes and transfers agent1's voicemails and recordings and its skills'
 * voicemails, changes a skill voicemail's state and makes agent1 ready for voicemails (13014: a voicemail or recording not
 * found).
 */
class SupervisorVccMailboxTest extends AppTestBase {

    /**
     * Both clients run under whichever ClientContext is current, and the tests set the context
     * before each call.
     */
    private final SupervisorServiceHttpClient supervisors = new SupervisorServiceHttpClient();
    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();
    /**
     * agent1's context, captured before the supervisor session replaces it.
     */
    private ClientContext agent;
    /**
     * supervisor1's context, as supervisorSession leaves it current.
     */
    private ClientContext supervisor;
    private AutoCloseable supervisorSession;

    /** Logs supervisor1 in on a client of its own (the current one) and starts its session; agent1 keeps the first. */
    @BeforeEach
    void start() {
        agent = ClientContext.getClientContext();
        supervisorSession = supervisorSession(supervisors, emptyStation());
        supervisor = ClientContext.getClientContext();
    }

    @AfterEach
    void stop() throws Exception {
        supervisorSession.close();
        // Removes every voicemail the tests seed, whichever test ran and however it ended.
        sql("DELETE FROM partition_1_voicemail WHERE id BETWEEN 9100 AND 9199");
    }

    /** A voicemail of that id left for the agent (or, with no agent, for the skill). */
    private static void voicemail(int id, Integer agentId, Integer skillId) {
        // A null agentId or skillId is concatenated as the SQL word null, leaving that column
        // NULL; REPLACE lets a rerun reuse the same id.
        sql("REPLACE INTO partition_1_voicemail (id, user_fk, user_group_fk, number, created) VALUES (" + id + ", " + agentId + ", "
                + skillId + ", '9255550121', 1700000600000)");
    }

    /**
     * Builds a transfer of one voicemail; the tests set either agentId or skillId and pass null
     * for the other to pick the target.
     */
    private static VoicemailsTransferInfo transfer(String voicemailId, String agentId, String skillId) {
        VoicemailsTransferInfo info = new VoicemailsTransferInfo();
        info.setVoicemailIds(Set.of(voicemailId));
        info.setAgentId(agentId);
        info.setSkillId(skillId);
        return info;
    }

    /**
     * Builds a bulk move of the given callbacks to one target agent.
     */
    private static MoveCallbackInfo move(List<String> ids, String agentIdTo) {
        MoveCallbackInfo info = new MoveCallbackInfo();
        info.setCallbacksIds(ids);
        info.setAgentIdTo(agentIdTo);
        return info;
    }

    @Test
    void callbacksAreListedAndMovedToAnotherAgent() throws Exception {
        // The callbacks are created as agent1 inside its own session, which closes before the
        // supervisor reads them.
        ClientContext.setClientContext(agent);
        CallbackInfo callback = new CallbackInfo();
        callback.setNumber("4155550100");
        callback.setDueDate(1900000000000L);
        String one;
        String two;
        try (AutoCloseable session = agentSession(agents)) {
            // The same CallbackInfo is submitted twice and gives two callbacks with distinct ids,
            // as the Set.of below requires.
            one = agents.addCallback("101", callback).getId();
            two = agents.addCallback("101", callback).getId();
        }
        ClientContext.setClientContext(supervisor);
        // Expects exactly two, so agent1 must hold no other callbacks from the seed or earlier
        // tests.
        assertEquals(2, supervisors.getCallbacks("102", "101").size());
        supervisors.moveCallback("102", "101", one, "104");
        // moveCallbacks returns the ids it moved, here just the second callback.
        assertEquals(List.of(two), List.copyOf(supervisors.moveCallbacks("102", "101", move(List.of(two), "104"))));
        // Callback one now belongs to 104, so moving it from 101 again yields error 2.
        assertEquals(2, errorCode(() -> supervisors.moveCallback("102", "101", one, "104")));
        // both are agent 104's now
        assertEquals(Set.of(one, two), Set.copyOf(supervisors.moveCallbacks("102", "104", move(List.of(one, two), "101"))));
    }

    @Test
    void agentVoicemailIsDeleted() {
        voicemail(9101, 101, null);
        // The second delete of the same id finds nothing.
        supervisors.removeAgentVoicemails("102", "101", Set.of("9101"));
        assertEquals(13014, errorCode(() -> supervisors.removeAgentVoicemails("102", "101", Set.of("9101"))));
        // Agent 999 yields error 2.
        assertEquals(2, errorCode(() -> supervisors.removeAgentVoicemails("102", "999", Set.of("9101"))));
    }

    @Test
    void agentVoicemailIsTransferredToAnotherAgent() {
        voicemail(9102, 101, null);
        // Setting only the agent id sends 9102 to agent 104, so the repeat from 101 fails.
        supervisors.transferAgentVoicemails("102", "101", transfer("9102", "104", null));
        assertEquals(13014, errorCode(() -> supervisors.transferAgentVoicemails("102", "101", transfer("9102", "104", null))));
        // agent 104's now
        supervisors.transferAgentVoicemails("102", "104", transfer("9102", null, "1"));
    }

    @Test
    void skillVoicemailIsTransferredToAnotherSkill() {
        voicemail(9103, null, 1);
        // Setting only the skill id moves 9103 from skill 1 to skill 2, so the repeat from skill 1
        // fails.
        supervisors.transferSkillVoicemails("102", "1", transfer("9103", null, "2"));
        assertEquals(13014, errorCode(() -> supervisors.transferSkillVoicemails("102", "1", transfer("9103", null, "2"))));
        // the skill 2's now
        supervisors.transferSkillVoicemails("102", "2", transfer("9103", "104", null));
        // Skill 999 yields error 2.
        assertEquals(2, errorCode(() -> supervisors.transferSkillVoicemails("102", "999", transfer("9103", null, "2"))));
    }

    @Test
    void skillVoicemailStateIsChanged() {
        voicemail(9104, null, 1);
        SkillVMStateChangeInfo change = new SkillVMStateChangeInfo();
        change.setNewState(SkillVoicemailState.PROCESSED);
        // The map pairs each voicemail id with the state QUEUED and the new state is PROCESSED;
        // the second call with the same map fails with 13014.
        change.setVoicemailIds(Map.of("9104", SkillVoicemailState.QUEUED));
        supervisors.setSkillVoicemailsState("102", "1", change);
        // it is no longer queued
        assertEquals(13014, errorCode(() -> supervisors.setSkillVoicemailsState("102", "1", change)));
    }

    @Test
    void callRecordingIsDeleted() {
        // Seeds recording 9105 for user 101 directly; stop does not delete recordings, so REPLACE
        // keeps reruns from colliding on the id.
        sql("REPLACE INTO partition_1_recording (id, filename, recording_type, nas_fk, user_fk) VALUES (9105, 'recordings/1/call-9105.wav', 0, 1, 101)");
        supervisors.removeCallRecordings("102", "101", Set.of("9105"));
        assertEquals(13014, errorCode(() -> supervisors.removeCallRecordings("102", "101", Set.of("9105"))));
    }

    @Test
    void agentIsMadeReadyForVoicemails() throws Exception {
        // agent1 needs an active session while the supervisor changes its state; the agent context
        // is restored before the try block closes that session.
        ClientContext.setClientContext(agent);
        try (AutoCloseable session = agentSession(agents)) {
            ClientContext.setClientContext(supervisor);
            supervisors.setAgentVoicemailState("102", "101", new BooleanValue(true));
            // Reads skill 1's snapshot back to confirm that 101 is listed as ready for voicemails.
            assertTrue(supervisors.getDetailedACDSnapshot("102", "1").getReadyForVoicemailAgentsIds().contains("101"));
            // The same call for user 104 yields 12042.
            assertEquals(12042, errorCode(() -> supervisors.setAgentVoicemailState("102", "104", new BooleanValue(true))));
            ClientContext.setClientContext(agent);
        }
    }
}
