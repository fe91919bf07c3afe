/*
 * Listens on agent 101's user exchange while calling the item list endpoints, and checks which
 * item ids arrive in the messages the SCC server sends back. Another agent's list is refused with
 * 403. A second test writes domain 1's cold transfer settings into the database, reads them
 * through /orgs and expects another domain to be refused. Both tests delete their rows in finally.
 */
package com.syratec.svc.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rabbitmq.client.BuiltinExchangeType;
import com.syratec.app.AppTestBase;
import com.syratec.svc.agent.info.InteractionDeltaInfo;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.org.info.ColdTransferSettingsInfo;
import com.syratec.svc.org.rs.client.OrganizationServiceHttpClient;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The agent's item lists, sent by the SCC server to the agent's user exchange; the org's cold transfer settings. */
class AgentItemListsTest extends AppTestBase {

    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();

    /** The ids of the items of the list that the call has the SCC server send to agent 101, among the messages it is sent. */
    private static String items(BlockingQueue<JSONObject> toAgent, int messageId, Runnable call) throws InterruptedException {
        // The call runs first, then one message is awaited for up to 5 seconds. It must carry the
        // expected message id, and its items array is returned as JSON text so callers can check
        // for ids with contains.
        call.run();
        JSONObject message = toAgent.poll(5, TimeUnit.SECONDS);
        assertNotNull(message, "no item list");
        assertEquals(messageId, message.getJSONObject("context").getInt("messageId"));
        return message.getJSONObject("payLoad").getJSONObject("body").getJSONArray("items").toString();
    }

    @Test
    void theAgentsListsGiveItsOpenChatAndAnotherAgentsAreRefused() throws Exception {
        String chat = "chat-" + UUID.randomUUID();
        socialItem(chat, 1000, "Dora", "101");
        // The queue is bound before any request, since a direct exchange drops messages with no
        // bound queue.
        BlockingQueue<JSONObject> toAgent = listen("TO_USER_TENANT.1", BuiltinExchangeType.DIRECT, "tenant.1_user.101");
        try {
            login("agent1");
            // The paged list comes with message id 1100, the non-paged list and the delta with
            // 1199.
            assertTrue(items(toAgent, 1100, () -> agents.getSocialItems("101", 1000, 50, 0)).contains(chat));
            assertTrue(items(toAgent, 1199, () -> agents.getNonPagedSocialItems("101", false)).contains(chat));
            // The delta request lists the new chat as already known. The test expects the seed's
            // "chat-demo-1" in the answer and the new chat left out.
            String delta = items(toAgent, 1199, () -> agents.getSocialItemsDelta("101", new InteractionDeltaInfo(0, new String[] {chat}), false));
            assertTrue(delta.contains("chat-demo-1") && !delta.contains(chat), delta);
            // Agent 102's list is refused with 403 for agent1's login.
            assertEquals(403L, errorCode(() -> agents.getNonPagedSocialItems("102", false)));
        } finally {
            sql("DELETE FROM socialitems WHERE id = :[id]", chat);
        }
    }

    @Test
    void theOrgsColdTransferSettingsAreReadAndAnotherOrgsRefused() {
        // REPLACE INTO overwrites any row domain 1 already has, so the test always starts from
        // these values.
        sql("REPLACE INTO domain_cold_transfer (domain_fk, timeout, action_on_timeout, agent_can_set_settings) VALUES (1, 45, 1, 1)");
        OrganizationServiceHttpClient orgs = new OrganizationServiceHttpClient();
        try {
            login("agent1");
            ColdTransferSettingsInfo settings = orgs.getDomainColdTransferSettingsInfo("1");
            assertEquals(45L, settings.getTimeout());
            // The test expects action_on_timeout 1 to come back as "DISCONNECT" and
            // agent_can_set_settings 1 as true.
            assertEquals("DISCONNECT", settings.getActionOnTimeout());
            assertTrue(settings.isAgentCanChangeSettings());
            // Domain 2 is not agent1's domain, so its settings are refused with 403.
            assertEquals(403L, errorCode(() -> orgs.getDomainColdTransferSettingsInfo("2")));
        } finally {
            sql("DELETE FROM domain_cold_transfer WHERE domain_fk = 1");
        }
    }
}
