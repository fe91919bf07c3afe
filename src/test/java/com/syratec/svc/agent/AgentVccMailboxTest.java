/*
 * Drives agent 101's callbacks and personal voicemails on its session: updating and removing
 * callbacks one at a time and in bulk, calling one back, and reading, updating, removing and
 * transferring voicemails. Callbacks are made through the client with a fixed number. Voicemail
 * rows are written straight into the table before a test and deleted in finally. Lookups of ids
 * that are missing or belong to someone else are expected to fail with numeric codes: 4 for
 * callbacks, 2 for voicemails in most cases, and -1 for an unknown transfer target.
 */
package com.syratec.svc.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackDestinationInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.info.VoicemailTransferDestinationInfo;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.base.context.ClientContext;

import java.util.List;

import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.Test;

/** agent1's (101) callbacks updated, removed and called back, and its personal voicemails read, updated, removed and transferred. */
class AgentVccMailboxTest extends AppTestBase {

    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();

    /**
     * An id of null is used when adding a callback. Updates pass the existing id, and every
     * callback gets the same number and due date.
     */
    private static CallbackInfo callbackInfo(String id, String comments) {
        CallbackInfo callback = new CallbackInfo();
        callback.setId(id);
        callback.setNumber("4155550100");
        callback.setDueDate(1900000000000L);
        callback.setComments(comments);
        return callback;
    }

    private String callback() {
        // Gives the id of the new callback.
        return agents.addCallback("101", callbackInfo(null, null)).getId();
    }

    private List<CallbackInfo> callbacks() {
        // Reads the range 0 to Long.MAX_VALUE with a limit of 100. List.copyOf makes a snapshot
        // and throws if the client returns a null element.
        return List.copyOf(agents.getCallbacks("101", 0L, Long.MAX_VALUE, 100L, true));
    }

    /** A new voicemail left for agent1 (flag 18), with that id. */
    private static void voicemail(String id) {
        // 262144 is 1 << 18. REPLACE lets a rerun reuse the same id without a duplicate-key
        // failure.
        sql("REPLACE INTO partition_1_voicemail (id, user_fk, number, created, flags) VALUES (:[id], 101, '9255550111', 1700000300000, 262144)", id);
    }

    @Test
    void callbacksAreUpdatedOneAndMany() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            String id = callback();
            agents.updateCallback("101", id, callbackInfo(id, "after lunch"));
            assertTrue(callbacks().stream().anyMatch(c -> c.getId().equals(id) && "after lunch".equals(c.getComments())));
            CallbackInfo done = callbackInfo(id, "done");
            done.setCompleted(true);
            // The bulk update returns the callbacks it changed, here the one marked completed.
            assertTrue(agents.updateCallbacks("101", List.of(done)).iterator().next().isCompleted());
            assertTrue(callbacks().stream().anyMatch(c -> c.getId().equals(id) && c.isCompleted()));
            // Updating an unknown callback gives 4.
            assertEquals(4, errorCode(() -> agents.updateCallback("101", "999999", callbackInfo("999999", null))));
        }
    }

    @Test
    void callbacksAreRemovedOneAndMany() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            String one = callback();
            String two = callback();
            agents.removeCallback("101", one);
            // the client sends no body with its DELETE
            assertEquals("[\"" + two + "\"]", EntityUtils.toString(deleteWithBody("/agents/101/callbacks", "[\"" + two + "\"]").getEntity()));
            assertFalse(callbacks().stream().anyMatch(c -> c.getId().equals(one) || c.getId().equals(two)));
            // Removing the same callback again gives 4.
            assertEquals(4, errorCode(() -> agents.removeCallback("101", one)));
        }
    }

    @Test
    void callbackIsCalledBack() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            agents.makeCallback("101", callback(), new CallbackDestinationInfo());
            CallInfo call = talkingCall(agents);
            // The callback dials its 4155550100 as 14155550100.
            assertEquals("14155550100", call.getDnis());
            agents.disconnectCall("101", call.getId());
            assertEquals(2, errorCode(() -> agents.makeCallback("101", "999999", new CallbackDestinationInfo())));
        }
    }

    @Test
    void voicemailIsReadAndUpdated() throws Exception {
        voicemail("9001");
        try (AutoCloseable session = agentSession(agents)) {
            // The count is compared to its own earlier value, so other new voicemails do not
            // matter. Marking one as read lowers it by exactly one.
            int fresh = agents.getPersonalVoicemailCount("101").getNewItems();
            agents.markVoicemailAsRead("101", "9001");
            assertEquals(fresh - 1, agents.getPersonalVoicemailCount("101").getNewItems());
            VoicemailInfo update = agents.getVoicemail("101", "9001");
            update.setComment("Call at noon");
            agents.updateVoicemail("101", "9001", update);
            assertEquals("Call at noon", agents.getVoicemail("101", "9001").getComment());
            // the skill's voicemail is none of the agent's
            assertEquals(2, errorCode(() -> agents.markVoicemailAsRead("101", "1")));
        } finally {
            sql("DELETE FROM partition_1_voicemail WHERE id = 9001");
        }
    }

    @Test
    void voicemailIsRemoved() throws Exception {
        voicemail("9002");
        try (AutoCloseable session = agentSession(agents)) {
            agents.removeVoicemail("101", "9002");
            // The service removes the row itself; if it does not, REPLACE in voicemail() still
            // allows a rerun.
            assertEquals(2, errorCode(() -> agents.removeVoicemail("101", "9002")));
        }
    }

    @Test
    void voicemailIsTransferredToAnotherAgent() throws Exception {
        voicemail("9003");
        try (AutoCloseable session = agentSession(agents)) {
            VoicemailTransferDestinationInfo to = new VoicemailTransferDestinationInfo();
            to.setAgentId("999");
            // An unknown target agent gives -1, and the voicemail stays with 101.
            assertEquals(-1, errorCode(() -> agents.transferVoicemail("101", "9003", to)));
            to.setAgentId("104");
            agents.transferVoicemail("101", "9003", to);
            // After the transfer, agent 101 can no longer read it.
            assertEquals(2, errorCode(() -> agents.getVoicemail("101", "9003")));
            // The check runs as service1 (104) on a fresh client, then agent1's context is
            // restored.
            ClientContext agent1 = ClientContext.getClientContext();
            newClient();
            try (AutoCloseable service1 = agentSession(agents, "service1", "104")) {
                assertEquals("9255550111", agents.getVoicemail("104", "9003").getNumber());
            }
            ClientContext.setClientContext(agent1);
        } finally {
            sql("DELETE FROM partition_1_voicemail WHERE id = 9003");
        }
    }
}
