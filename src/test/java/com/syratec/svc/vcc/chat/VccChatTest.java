package com.syratec.svc.vcc.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.GetResponse;
import com.syratec.app.AppTestBase;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;
import com.syratec.svc.vcc.agent.data.OutcomingMessageData;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationType;
import com.syratec.svc.vcc.impl.VccSessionProperties;
import com.syratec.svc.vcc.interfaces.IChatVCCService;
import com.syratec.svc.vcc.interfaces.IMessagingVCCService;
import com.syratec.svc.vcc.interfaces.IVccSessionFactory;
import com.syratec.svc.vcc.jms.VCCJMSListenerManager;
import com.syratec.svc.vcc.org.data.ChatUser;

import java.util.Set;
import java.util.UUID;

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
 * the bridge's queue to the SCC on the other, the agent's calls through the services' clients.
 */
class VccChatTest extends AppTestBase {

    private IVccSessionFactory<?> factory;
    private Connection jms;
    private Session topicSession;
    private Topic chat;
    private MessageConsumer fromProgram;
    private Channel rmq;

    @BeforeEach
    void agentWithVccSession() throws Exception {
        SessionHolder.setSession(bean("securityService", ISecurityService.class).getSession(login("agent1").getTokenId()));
        factory = bean("agentSessionFactoryImpl", IVccSessionFactory.class);
        StationData station = new StationData();
        station.setStationType(StationType.EMPTY);
        factory.initSession(station, VccSessionProperties.getAgentSessionProperties(station, false, false, null));
        // the org's VCC events are listened to once the session has started managing its JMS host
        VCCJMSListenerManager listeners = bean("vccJMSEventListenerManager", VCCJMSListenerManager.class);
        for (int i = 0; i < 100 && !listeners.hasJMSConnection("localhost|1|1"); i++) {
            Thread.sleep(100);
        }
        jms = new ActiveMQConnectionFactory("tcp://localhost:" + System.getProperty("vcc.jms.port", "61616")).createConnection();
        jms.start();
        topicSession = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
        chat = topicSession.createTopic("chat.1.1");
        fromProgram = topicSession.createConsumer(chat, "from <> '102@DomainSupervisor'");
        RabbitMQConnectionFactory rabbit = bean("rabbitMQConnectionFactory", RabbitMQConnectionFactory.class);
        rmq = rabbit.createChannel(rabbit.getSubscribeConnection(null, "vccChatToScc"));
    }

    @AfterEach
    void close() throws Exception {
        rmq.close();
        jms.close();
        factory.closeVccSession(0);
        SessionHolder.setSession(null);
    }

    /** The VCC side sends on its chat topic, as a user that has no session in this program. */
    private void fromVcc(int type, String chatId, String to, String text) throws Exception {
        Message m = text == null ? topicSession.createMessage() : topicSession.createTextMessage(text);
        m.setIntProperty("type", type);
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
        for (Message m = fromProgram.receive(10_000); m != null; m = fromProgram.receive(10_000)) {
            if (m.getIntProperty("type") == type) {
                return m;
            }
        }
        throw new AssertionError("nothing of type " + type + " on the chat topic");
    }

    /** The next message of the chat the bridge hands to the SCC. */
    private JSONObject toScc(String guuid) throws Exception {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            GetResponse r = rmq.basicGet("vccChatToScc", true);
            if (r == null) {
                Thread.sleep(100);
                continue;
            }
            JSONObject m = new JSONObject(new String(r.getBody(), "UTF-8"));
            if (guuid == null || guuid.equals(m.getJSONObject("payLoad").optString("guuid"))) {
                return m;
            }
        }
        throw new AssertionError("nothing for the SCC");
    }

    @Test
    void chatOfferedByTheVccIsAcceptedTalkedInAndEnded() throws Exception {
        String chatId = UUID.randomUUID().toString();
        fromVcc(3, chatId, "101@Agent", null);
        JSONObject added = toScc(chatId);
        assertEquals(37002, added.getJSONObject("context").getInt("msgType"));
        assertEquals("102", added.getJSONObject("payLoad").getString("senderId"));
        assertEquals("102@DomainSupervisor", toVcc(5).getStringProperty("to"));
        assertEquals(chatId, toVcc(12).getStringProperty("id"));

        fromVcc(11, chatId, null, "hello");
        JSONObject text = toScc(chatId);
        assertEquals(37000, text.getJSONObject("context").getInt("msgType"));
        assertEquals("hello", text.getJSONObject("payLoad").getString("message"));

        IChatVCCService chats = bean("chatVCCServiceClientImpl", IChatVCCService.class);
        chats.sendChatMessage(chatId, "hi");
        TextMessage reply = (TextMessage) toVcc(11);
        assertEquals("hi", reply.getText());
        assertEquals("101@Agent", reply.getStringProperty("from"));
        chats.endChat(chatId);
        assertEquals(chatId, toVcc(14).getStringProperty("id"));
    }

    @Test
    void agentMessageIsSentToTheVccAndOneFromItReachesTheAgent() throws Exception {
        ChatUser supervisor = new ChatUser();
        supervisor.setId(102);
        supervisor.setRole("DomainSupervisor");
        OutcomingMessageData<ChatUser> message = new OutcomingMessageData<>();
        message.setText("ready");
        message.setRecipients(Set.of(supervisor));
        bean("messagingVCCServiceMQClient", IMessagingVCCService.class).sendMessage(message);
        TextMessage sent = (TextMessage) toVcc(1);
        assertEquals("ready", sent.getText());
        assertEquals("102@DomainSupervisor", sent.getStringProperty("to"));

        fromVcc(1, null, "101@Agent", "ping");
        JSONObject received = toScc(null);
        assertEquals("broadcast", received.getJSONObject("payLoad").getString("type"));
        assertEquals("ping", received.getJSONObject("payLoad").getString("message"));
        assertNotNull(received.getJSONObject("payLoad").getJSONArray("users"));
    }
}
