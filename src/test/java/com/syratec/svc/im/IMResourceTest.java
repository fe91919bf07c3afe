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

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class IMResourceTest extends AppTestBase {

    private final IMServiceHttpClient im = new IMServiceHttpClient();

    private static ExchangeMessageBody body(int msgType, String userId, String senderId, String guuid, String text, String... users) {
        JSONObject json = new JSONObject()
                .put("context", new JSONObject().put("msgType", msgType).put("tenantId", 1).put("userId", userId))
                .put("payLoad", new JSONObject().put("senderId", senderId).put("type", "im").put("guuid", guuid)
                        .put("message", text).put("users", new JSONArray(users)));
        ExchangeMessageBody body = new ExchangeMessageBody();
        body.setExchangeName("im");
        body.setJsonString(json.toString());
        return body;
    }

    @Test
    void sendListMark() {
        String conversation = UUID.randomUUID().toString();
        login("agent1");
        im.sendMessage("101", body(37000, "101", "101", conversation, "hello", "104"));

        newClient();
        login("service1");
        List<ExchangeMessage> received = im.getMessages("104", conversation, 10, System.currentTimeMillis() + 1000).stream().collect(Collectors.toList());
        assertEquals(1, received.size());
        assertEquals("101", received.get(0).getSenderId());
        assertFalse(received.get(0).getMessageRead());

        im.sendMessageWithId("104", received.get(0).getMessageId(), body(37005, "104", "104", conversation, ""));
        assertTrue(im.getMessages("104", conversation, 10, System.currentTimeMillis() + 1000).iterator().next().getMessageRead());
    }

    @Test
    void anotherSenderIsRefused() {
        login("agent1");
        F9RuntimeException e = assertThrows(F9RuntimeException.class,
                () -> im.sendMessage("101", body(37000, "101", "102", "c1", "spoofed", "104")));
        assertEquals(1L, e.getErrorCode());
        assertTrue(e.getMessage().contains("Invalid senderId"), e.getMessage());
    }
}
