package com.syratec.svc.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.GetResponse;
import com.syratec.app.AppTestBase;
import com.syratec.svc.agent.info.InteractionDeltaInfo;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;
import com.syratec.svc.org.info.ColdTransferSettingsInfo;
import com.syratec.svc.org.rs.client.OrganizationServiceHttpClient;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The agent's item lists, sent by the SCC server to the agent's user exchange; the org's cold transfer settings. */
class AgentItemListsTest extends AppTestBase {

    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();

    /** The ids of the items of the list that the call has the SCC server send to agent 101. */
    private static String items(Channel channel, String queue, int messageId, Runnable call) throws Exception {
        call.run();
        for (int i = 0; i < 50; i++) {
            GetResponse got = channel.basicGet(queue, true);
            if (got != null) {
                JSONObject message = new JSONObject(new String(got.getBody(), StandardCharsets.UTF_8));
                assertEquals(messageId, message.getJSONObject("context").getInt("messageId"));
                return message.getJSONObject("payLoad").getJSONObject("body").getJSONArray("items").toString();
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no item list");
    }

    @Test
    void theAgentsListsGiveItsOpenChatAndAnotherAgentsAreRefused() throws Exception {
        String chat = "chat-" + UUID.randomUUID();
        sql("INSERT INTO socialitems (id, tenantId, profileId, mediatype, author, workedById) VALUES (:[id], 1, 11, 1000, 'Dora', '101')", chat);
        RabbitMQConnectionFactory factory = bean("sccRabbitMQConnectionFactory", RabbitMQConnectionFactory.class);
        Channel channel = factory.createChannel(factory.getSubscribeConnection(null, "TO_USER_TENANT.1"));
        channel.exchangeDeclare("TO_USER_TENANT.1", "direct");
        String queue = channel.queueDeclare().getQueue();
        channel.queueBind(queue, "TO_USER_TENANT.1", "tenant.1_user.101");
        try {
            login("agent1");
            assertTrue(items(channel, queue, 1100, () -> agents.getSocialItems("101", 1000, 50, 0)).contains(chat));
            assertTrue(items(channel, queue, 1199, () -> agents.getNonPagedSocialItems("101", false)).contains(chat));
            String delta = items(channel, queue, 1199, () -> agents.getSocialItemsDelta("101", new InteractionDeltaInfo(0, new String[] {chat}), false));
            assertTrue(delta.contains("chat-demo-1") && !delta.contains(chat), delta);
            assertEquals(403L, errorCode(() -> agents.getNonPagedSocialItems("102", false)));
        } finally {
            channel.queueDelete(queue);
            channel.close();
            sql("DELETE FROM socialitems WHERE id = :[id]", chat);
        }
    }

    @Test
    void theOrgsColdTransferSettingsAreReadAndAnotherOrgsRefused() {
        sql("REPLACE INTO domain_cold_transfer (domain_fk, timeout, action_on_timeout, agent_can_set_settings) VALUES (1, 45, 1, 1)");
        OrganizationServiceHttpClient orgs = new OrganizationServiceHttpClient();
        try {
            login("agent1");
            ColdTransferSettingsInfo settings = orgs.getDomainColdTransferSettingsInfo("1");
            assertEquals(45L, settings.getTimeout());
            assertEquals("DISCONNECT", settings.getActionOnTimeout());
            assertTrue(settings.isAgentCanChangeSettings());
            assertEquals(403L, errorCode(() -> orgs.getDomainColdTransferSettingsInfo("2")));
        } finally {
            sql("DELETE FROM domain_cold_transfer WHERE domain_fk = 1");
        }
    }
}
