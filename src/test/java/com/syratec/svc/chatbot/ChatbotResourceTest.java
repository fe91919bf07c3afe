/*
 * Checks the chatbot flow end to end: an anonymous chat customer is logged in, queues are bound to
 * the tenant's customer exchange and agent-requests exchange, and a chat is handed to the bot
 * either by calling the chat bot service bean directly or by publishing a chatbot request on
 * five9.CHATBOT_REQUESTS. The bot's answers are read from both queues in the order they are
 * published. A callback for the interaction must then publish an action with the kept IVR state
 * and transcript and remove the interaction from chatBotInteractionsStore, while a callback from a
 * session that is not the interaction's customer's is refused with 403.
 */
package com.syratec.svc.chatbot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Channel;
import com.syratec.app.AppTestBase;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.data.IDataStore;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.auth.data.AnonUser;
import com.syratec.services.chatproxy.client.dto.CallbackPayload;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;
import com.syratec.svc.base.rabbitmq.RabbitMQListenerType;
import com.syratec.svc.chatbot.rs.client.ChatbotRestServiceHttpClient;
import com.syratec.svc.conversation.info.Contact;
import com.syratec.svc.conversation.info.Conversation;
import com.syratec.svc.conversation.rs.client.ConversationServiceHttpClient;
import com.syratec.svc.login.rs.client.LoginServiceHttpClient;
import com.syratec.svc.scc.interfaces.IChatBotService;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** A chat handed to the chatbot (its stand-in) gets the bot's answers; the bot's timeout callback ends the session. */
class ChatbotResourceTest extends AppTestBase {

    private final ChatbotRestServiceHttpClient chatbot = new ChatbotRestServiceHttpClient();

    /** An anonymous chat customer of the seed's org, logged in; its id is its chat's interaction id. */
    private static AnonUser customer() {
        // The anonymous user gets a random session id, which the tests use as its chat's
        // interaction id; the token's session is set on SessionHolder so beans called in this
        // thread act as this customer, and callers clear it afterwards.
        AnonUser anon = new AnonUser();
        anon.setTenantName("demo");
        anon.setFive9SessionId(UUID.randomUUID().toString());
        SessionHolder.setSession(bean("securityService", ISecurityService.class)
                .getSession(new LoginServiceHttpClient().login(anon, false, "").getTokenId()));
        return anon;
    }

    private static JSONObject next(BlockingQueue<JSONObject> seen, int msgType) throws InterruptedException {
        // Each poll waits up to 10 seconds; messages without a header or of another type are
        // skipped and consumed, and a poll that times out ends the loop and fails the test, so
        // calls must follow the order of publishing.
        for (JSONObject m = seen.poll(10, TimeUnit.SECONDS); m != null; m = seen.poll(10, TimeUnit.SECONDS)) {
            if (m.optJSONObject("header") != null && m.getJSONObject("header").optInt("msgType") == msgType) {
                return m.getJSONObject("body");
            }
        }
        throw new AssertionError("no message " + msgType);
    }

    @Test
    void chatHandedToTheBotIsAnsweredAndTheTimeoutCallbackEndsIt() throws Exception {
        String id = customer().getFive9SessionId();
        // The direct exchange routes by key tenant.1_user.<id>, so this queue gets this customer's
        // messages; the agent-requests exchange is a fanout and takes no key.
        BlockingQueue<JSONObject> toCustomer = listen("TO_USER_TENANT.1", BuiltinExchangeType.DIRECT, "tenant.1_user." + id);
        BlockingQueue<JSONObject> toTenant = listen("five9.AgentRequests.1", BuiltinExchangeType.FANOUT, "");
        IDataStore interactions = bean("chatBotInteractionsStore", IDataStore.class);
        // as the SCC bridge hands a chat to the bot: its IVR state kept, the session made on the customer's session
        interactions.put(id, "{\"step\":3}");
        try {
            bean("chatBotServiceImpl", IChatBotService.class).createNewChatBotSession(id,
                    new JSONObject("{provider: 'http://bots', projectName: 'Helper', maxTimeMin: 5}"),
                    new JSONObject("{content: 'Where is my parcel?', contentType: 1}"));
        } finally {
            // Clearing the session in finally keeps the customer's session from staying on this
            // thread for the calls that follow.
            SessionHolder.clearContext();
        }
        assertEquals("Helper", next(toTenant, 21112).getString("botName"));
        // The answer to the FIVE9_WELCOME event comes first and the answer to the customer's
        // message second, both as type 21113.
        assertEquals("Helper got: event FIVE9_WELCOME", next(toTenant, 21113).getString("content"));
        assertEquals("Helper got: Where is my parcel?", next(toTenant, 21113).getString("content"));
        // The first message to the customer is discarded; the bot's answer to the question is
        // expected as the second.
        toCustomer.poll(10, TimeUnit.SECONDS);
        assertTrue(toCustomer.poll(10, TimeUnit.SECONDS).getJSONObject("payLoad").getString("interaction")
                .contains("Helper got: Where is my parcel?"));

        CallbackPayload timeout = new CallbackPayload();
        timeout.setInteractionId(id);
        timeout.setReason("TIMEOUT");
        chatbot.callback(timeout);
        JSONObject action = next(toTenant, 21110);
        assertEquals("TIMEOUT", action.getString("chatBotReason"));
        assertEquals("{\"step\":3}", action.getString("ivrActionState"));
        // The transcript arrives as a string holding a JSON array, here with 4 entries.
        assertEquals(4, new org.json.JSONArray(action.getString("transcript")).length());
        // The ended interaction is removed from the store.
        assertNull(interactions.get(id));
    }

    @Test
    void callbackOfAnotherInteractionIsRefused() {
        customer();
        SessionHolder.clearContext();
        CallbackPayload timeout = new CallbackPayload();
        // The customer is logged in only to make the call; the callback names an interaction that
        // is not this customer's, so it is refused with 403.
        timeout.setInteractionId("chat-of-another");
        assertEquals(403L, errorCode(() -> chatbot.callback(timeout)));
    }

    @Test
    void chatHandedToTheBotThroughTheSccBridgeIsAnsweredAndEndedByItsCustomersCallback() throws Exception {
        String id = customer().getFive9SessionId();
        SessionHolder.clearContext();
        // The server-side session is cleared, but the client context kept here still holds the
        // customer's login for the HTTP calls and for the restore below.
        ClientContext customer = ClientContext.getClientContext();
        Conversation conversation = new Conversation();
        conversation.setTenantId(1L);
        conversation.setCampaignName("Chat Support");
        conversation.setContact(new Contact());
        BlockingQueue<JSONObject> toCustomer = listen("TO_USER_TENANT.1", BuiltinExchangeType.DIRECT, "tenant.1_user." + id);
        BlockingQueue<JSONObject> toTenant = listen("five9.AgentRequests.1", BuiltinExchangeType.FANOUT, "");
        try {
            // accepted (202)
            assertEquals(202, new ConversationServiceHttpClient().create(conversation).getStatus());
            // the SCC server's chatbot request for the chat, as it publishes it
            RabbitMQConnectionFactory factory = bean("sccRabbitMQConnectionFactory", RabbitMQConnectionFactory.class);
            // The request is published through the SCC connection factory's publish connection
            // with ivrState step 4, so the action checked below carries this test's state rather
            // than the first test's step 3.
            Channel channel = factory.createChannel(factory.getPublishConnection(RabbitMQListenerType.EVENT, "five9.CHATBOT_REQUESTS"));
            channel.basicPublish("five9.CHATBOT_REQUESTS", "", null, new JSONObject().put("context", new JSONObject("{tenantId: 1, messageId: 21111}")
                    .put("userId", id)).put("payLoad", new JSONObject("{ivaData: {provider: 'http://bots', projectName: 'Helper', maxTimeMin: 5},"
                    + " ivrState: {step: 4}, userMessage: {content: 'Where is my parcel?', contentType: 1}}").put("interactionId", id))
                    .toString().getBytes(StandardCharsets.UTF_8));
            channel.close();
            // Two polls are joined and searched, so the bot's answer may be either of the first
            // two messages.
            String answers = toCustomer.poll(10, TimeUnit.SECONDS) + " " + toCustomer.poll(10, TimeUnit.SECONDS);
            assertTrue(answers.contains("Helper got: Where is my parcel?"), answers);

            CallbackPayload timeout = new CallbackPayload();
            timeout.setInteractionId(id);
            newClient();
            customer();
            SessionHolder.clearContext();
            // A second customer, logged in on a new client, sends the callback for the first
            // customer's interaction and is refused with 403.
            assertEquals(403L, errorCode(() -> chatbot.callback(timeout)));
            ClientContext.setClientContext(customer);
            // Back in the first customer's client context the same callback passes, with no reason
            // set, and still ends the interaction.
            chatbot.callback(timeout);
            assertEquals("{\"step\":4}", next(toTenant, 21110).getString("ivrActionState"));
            assertNull(bean("chatBotInteractionsStore", IDataStore.class).get(id));
        } finally {
            sql("DELETE FROM socialitemsdata WHERE id = :[id]", id);
            sql("DELETE FROM socialitems WHERE id = :[id]", id);
        }
    }
}
