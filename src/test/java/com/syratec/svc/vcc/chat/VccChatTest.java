/*
 * Exercises the program's VCC chat path from both ends. Before each test, agent1 gets a VCC
 * session, the test waits for the JMS listener on the VCC host, and then opens its own ActiveMQ
 * connection to topic "chat.1.1". fromVcc publishes as the VCC side under the supervisor's
 * address, and toVcc reads only what the program publishes, sorted by the integer "type" property.
 * On the agent's side, read polls the agent's messages through the /agents HTTP client and answer
 * posts an instant message there, so each test crosses from the topic to the agent and back.
 */
package com.syratec.svc.vcc.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.vcc.agent.data.OutcomingMessageData;
import com.syratec.svc.vcc.interfaces.IChatVCCService;
import com.syratec.svc.vcc.interfaces.IMessagingVCCService;
import com.syratec.svc.vcc.jms.VCCJMSListenerManager;
import com.syratec.svc.vcc.org.data.ChatUser;

import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The VCC's agent chats and messages as the program joins them: the chat topic of the VCC stand-in's broker on one side,
 * the bridge to the SCC (its stand-in) on the other, where the agent reads and answers them through /agents.
 */
class VccChatTest extends AppTestBase {

    /**
     * The agent's VCC session, closed after the test's JMS connection during teardown.
     */
    private AutoCloseable vcc;
    private Connection jms;
    private Session topicSession;
    private Topic chat;
    private MessageConsumer fromProgram;
    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();

    @BeforeEach
    void agentWithVccSession() throws Exception {
        vcc = vccSession(login("agent1"), false);
        // the org's VCC events are listened to once the session has started managing its JMS host
        VCCJMSListenerManager listeners = bean("vccJMSEventListenerManager", VCCJMSListenerManager.class);
        // Up to 100 checks at 100 ms; the loop ends after the last try without failing, even if no
        // listener is connected yet.
        for (int i = 0; i < 100 && !listeners.hasJMSConnection("localhost|1|1"); i++) {
            Thread.sleep(100);
        }
        // The broker port comes from the "vcc.jms.port" system property, defaulting to 61616.
        jms = new ActiveMQConnectionFactory("tcp://localhost:" + System.getProperty("vcc.jms.port", "61616")).createConnection();
        // The connection has to be started before its consumers receive anything.
        jms.start();
        topicSession = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
        chat = topicSession.createTopic("chat.1.1");
        // The selector skips messages sent as the supervisor address the test uses. Messages with
        // no "from" property are skipped too, since a comparison with a missing property is not
        // true.
        fromProgram = topicSession.createConsumer(chat, "from <> '102@DomainSupervisor'");
    }

    @AfterEach
    void close() throws Exception {
        jms.close();
        vcc.close();
    }

    /** The VCC side sends on its chat topic, as a user that has no session in this program. */
    private void fromVcc(int type, String chatId, String to, String text) throws Exception {
        // A null text sends a plain message that carries only properties.
        Message m = text == null ? topicSession.createMessage() : topicSession.createTextMessage(text);
        m.setIntProperty("type", type);
        // The id and to properties are set only when given, so a message can lack either of them.
        if (chatId != null) {
            m.setStringProperty("id", chatId);
        }
        m.setStringProperty("from", "102@DomainSupervisor");
        if (to != null) {
            m.setStringProperty("to", to);
        }
        topicSession.createProducer(chat).send(m);
    }

    private Message toVcc(int type) throws Exception {
        // Each receive waits up to ten seconds; messages of other types are consumed and dropped,
        // and the wait starts again after each one.
        for (Message m = fromProgram.receive(10_000); m != null; m = fromProgram.receive(10_000)) {
            if (m.getIntProperty("type") == type) {
                return m;
            }
        }
        throw new AssertionError("nothing of type " + type + " on the chat topic");
    }

    /** The agent's instant message (of the conversation, or the newest of each) that matches, read through /agents. */
    private ExchangeMessage read(String conversationId, Predicate<ExchangeMessage> match) throws Exception {
        // Polls every 100 ms for ten seconds, each time asking for up to 50 of agent 101's
        // messages with a time one second past the current one.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            ExchangeMessage found = agents.getMessages("101", conversationId, 50, System.currentTimeMillis() + 1000).stream()
                    .filter(match).findFirst().orElse(null);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no such message for the agent");
    }

    private void answer(String chatId, String text) {
        ExchangeMessageBody body = new ExchangeMessageBody();
        body.setExchangeName("im");
        // The context names msgType 37000, tenant 1 and user "101", and the payLoad carries the
        // chat id as guuid together with the text.
        body.setJsonString(new JSONObject().put("context", new JSONObject().put("msgType", 37000).put("tenantId", 1).put("userId", "101"))
                .put("payLoad", new JSONObject().put("guuid", chatId).put("senderId", "101").put("type", "im").put("message", text)).toString());
        agents.sendMessage("101", body);
    }

    @Test
    void chatOfferedByTheVccIsAcceptedTalkedInAndEndedThroughAgents() throws Exception {
        String chatId = UUID.randomUUID().toString();
        // Offering the chat (type 3) to the agent must make the program answer the sender with a
        // type 5 message, then a type 12 message carrying the same chat id.
        fromVcc(3, chatId, "101@Agent", null);
        assertEquals("102@DomainSupervisor", toVcc(5).getStringProperty("to"));
        assertEquals(chatId, toVcc(12).getStringProperty("id"));

        fromVcc(11, chatId, null, "hello");
        // The VCC user reaches the agent with sender id "102", without the role part of its
        // address.
        assertEquals("102", read(chatId, m -> "hello".equals(m.getMsgBody())).getSenderId());
        answer(chatId, "hi");
        // The agent's answer through /agents comes out on the topic as type 11, sent from the
        // agent's address.
        TextMessage reply = (TextMessage) toVcc(11);
        assertEquals("hi", reply.getText());
        assertEquals("101@Agent", reply.getStringProperty("from"));
        // the chat service's client reaches the service through its handler on the broker
        bean("chatVCCServiceClientImpl", IChatVCCService.class).sendChatMessage(chatId, "one moment");
        assertEquals("one moment", ((TextMessage) toVcc(11)).getText());

        fromVcc(14, chatId, null, null);
        assertEquals("102", read(chatId, m -> "end".equals(m.getType())).getSenderId());
        // Once the type 14 message has ended the chat, a further answer fails with a message
        // saying the chat has ended.
        F9RuntimeException e = assertThrows(F9RuntimeException.class, () -> answer(chatId, "still there?"));
        assertTrue(e.getMessage().contains("has ended"), e.getMessage());
    }

    @Test
    void agentKickedOutOfAChatNotStoredHereStillLeavesIt() throws Exception {
        String chatId = UUID.randomUUID().toString();
        // The chat id was never offered here, yet the program must still send a type 13 message
        // for it from the agent's address.
        fromVcc(8, chatId, "101@Agent", null);
        Message left = toVcc(13);
        assertEquals(chatId, left.getStringProperty("id"));
        assertEquals("101@Agent", left.getStringProperty("from"));
    }

    @Test
    void agentMessageIsSentToTheVccAndOneFromItReachesTheAgent() throws Exception {
        ChatUser supervisor = new ChatUser();
        supervisor.setId(102);
        supervisor.setRole("DomainSupervisor");
        OutcomingMessageData<ChatUser> message = new OutcomingMessageData<>();
        message.setText("ready");
        message.setRecipients(Set.of(supervisor));
        // The message goes through the broker client; on the topic it appears as a type 1 text
        // addressed as id@role.
        bean("messagingVCCServiceMQClient", IMessagingVCCService.class).sendMessage(message);
        TextMessage sent = (TextMessage) toVcc(1);
        assertEquals("ready", sent.getText());
        assertEquals("102@DomainSupervisor", sent.getStringProperty("to"));

        String text = "ping " + UUID.randomUUID();
        // The random text keeps a message from an earlier run from matching; a type 1 message with
        // no chat id is read with an empty conversation id and has the type "broadcast".
        fromVcc(1, null, "101@Agent", text);
        assertEquals("broadcast", read("", m -> text.equals(m.getMsgBody())).getType());
    }
}
