/*
 * Exercises the IM REST resource as two users who take turns, each in a fresh client. One user
 * opens a conversation under a random guuid and posts to it. The other lists its messages,
 * replies, and is refused an action. A second test checks refusals of opening, sending and a
 * forged sender.
 */
package com.syratec.svc.im;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.im.rs.client.IMServiceHttpClient;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.ExchangeMessageBody;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Instant messages through IMServiceImpl: conversations on MariaDB, messages through the SCC message service over RabbitMQ. */
class IMResourceTest extends AppTestBase {

    private final IMServiceHttpClient im = new IMServiceHttpClient();

    /**
     * Builds a request for the im exchange: a context with the message type, tenant 1 and the
     * user, and a payLoad with the given fields plus senderId and guuid. The given payLoad object
     * is changed in place, so the caller's object gains those two keys.
     */
    private static ExchangeMessageBody body(int msgType, String userId, String guuid, JSONObject payLoad) {
        JSONObject json = new JSONObject().put("context", new JSONObject().put("msgType", msgType).put("tenantId", 1).put("userId", userId))
                .put("payLoad", payLoad.put("senderId", userId).put("guuid", guuid));
        ExchangeMessageBody body = new ExchangeMessageBody();
        body.setExchangeName("im");
        body.setJsonString(json.toString());
        return body;
    }

    /**
     * A time one second ahead of now, passed as the time limit of every getMessages call.
     */
    private static Long later() {
        return System.currentTimeMillis() + 1000;
    }

    @Test
    void startChatSendAndList() {
        // service1 may start conversations (CAN_CREATE_CHAT); agent1 may not
        String guuid = UUID.randomUUID().toString();
        login("service1");
        // Adding 101 and then posting message m1 leaves the conversation with two entries, the
        // count agent1 sees below.
        im.sendMessage("104", body(37002, "104", guuid, new JSONObject().put("added_users", new JSONArray().put("101"))));
        im.sendMessageWithId("104", "m1", body(37000, "104", guuid, new JSONObject().put("type", "im").put("message", "hello")));

        // A fresh client so agent1's log-in does not reuse service1's session.
        newClient();
        login("agent1");
        // A limit of 10 covers both entries, and the text message is expected first.
        List<ExchangeMessage> received = new ArrayList<>(im.getMessages("101", guuid, 10, later()));
        assertEquals(2, received.size());
        assertEquals("hello", received.get(0).getMsgBody());
        assertEquals("104", received.get(0).getSenderId());
        assertFalse(received.get(0).getMessageRead());
        // With an empty guuid the listing spans conversations, and the new one is expected among
        // the first 50.
        assertTrue(im.getMessages("101", "", 50, later()).stream().anyMatch(m -> guuid.equals(m.getGuuid())));

        im.sendMessage("101", body(37000, "101", guuid, new JSONObject().put("type", "im").put("message", "hi")));
        newClient();
        login("service1");
        // Limit 1 returns only the most recent message, agent1's reply.
        assertEquals("hi", im.getMessages("104", guuid, 1, later()).iterator().next().getMsgBody());

        newClient();
        login("agent1");
        // agent1 can reply in the conversation yet is refused the message type whose error speaks
        // of ending it.
        F9RuntimeException e = assertThrows(F9RuntimeException.class,
                () -> im.sendMessage("101", body(37004, "101", guuid, new JSONObject())));
        assertTrue(e.getMessage().contains("not authorized to end"), e.getMessage());
    }

    @Test
    void refusedMessages() {
        login("agent1");
        // agent1 is refused both opening a conversation and sending into an unknown one.
        F9RuntimeException e = assertThrows(F9RuntimeException.class, () -> im.sendMessage("101",
                body(37002, "101", "", new JSONObject().put("added_users", new JSONArray().put("104")))));
        assertTrue(e.getMessage().contains("not authorized to start IM"), e.getMessage());
        e = assertThrows(F9RuntimeException.class, () -> im.sendMessage("101",
                body(37000, "101", UUID.randomUUID().toString(), new JSONObject().put("type", "im").put("message", "x"))));
        assertTrue(e.getMessage().contains("not authorized to send Instant Messages"), e.getMessage());
        // The body is rebuilt with senderId 102 while the path names user 101, and no exchange
        // name is set; the refusal carries error code 1.
        JSONObject spoofed = new JSONObject(body(37000, "101", "c1", new JSONObject().put("type", "im")).getJsonString());
        spoofed.getJSONObject("payLoad").put("senderId", "102");
        ExchangeMessageBody b = new ExchangeMessageBody();
        b.setJsonString(spoofed.toString());
        e = assertThrows(F9RuntimeException.class, () -> im.sendMessage("101", b));
        assertEquals(1L, e.getErrorCode());
    }
}
