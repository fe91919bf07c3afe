package com.syratec.svc.conversation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.syratec.app.AppTestBase;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.service.auth.data.AnonUser;
import com.syratec.svc.conversation.info.Contact;
import com.syratec.svc.conversation.info.Conversation;
import com.syratec.svc.conversation.info.ConversationStatus;
import com.syratec.svc.conversation.info.Message;
import com.syratec.svc.conversation.rs.client.ConversationServiceHttpClient;
import com.syratec.svc.login.rs.client.LoginServiceHttpClient;

import java.util.Collections;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** A chat customer's conversation through /conversations: its social item read, refused once closed or elsewhere. */
class ConversationResourceTest extends AppTestBase {

    private final ConversationServiceHttpClient conversations = new ConversationServiceHttpClient();

    private static void sql(String sql, String id) {
        bean("sqlDataEntity", ISQLDataEntity.class).update(new Query.Builder("t").sql(sql).build(), Collections.singletonMap("id", id));
    }

    private static String customer() {
        AnonUser anon = new AnonUser();
        anon.setTenantName("demo");
        anon.setFive9SessionId(UUID.randomUUID().toString());
        new LoginServiceHttpClient().login(anon, false, "");
        return anon.getFive9SessionId();
    }

    private static long errorCode(Runnable call) {
        return assertThrows(F9RuntimeException.class, call::run).getErrorCode();
    }

    @Test
    void conversationOfTheCustomer() {
        String id = customer();
        assertEquals(2002L, errorCode(() -> conversations.getInfo(id)));
        sql("INSERT INTO socialitems (id, tenantId, profileId, mediatype, author, workedById, dispositionId) "
                + "VALUES (:[id], 1, 11, 1000, 'Carla Customer', '101', 7)", id);
        try {
            assertEquals(ConversationStatus.ACTIVE, conversations.getInfo(id).getStatus());
            sql("UPDATE socialitems SET wasResponded = 1 WHERE id = :[id]", id);
            assertEquals(ConversationStatus.TERMINATED, conversations.getInfo(id).getStatus());
            assertEquals(7L, conversations.getInfo(id).getDisposition());
            assertEquals(6L, errorCode(() -> conversations.sendMessage(id, new Message())));
        } finally {
            sql("DELETE FROM socialitems WHERE id = :[id]", id);
        }
    }

    @Test
    void refusedForAnotherTenantOrConversation() {
        customer();
        Conversation conversation = new Conversation();
        conversation.setTenantId(2L);
        conversation.setCampaignName("Chat Support");
        conversation.setContact(new Contact());
        assertEquals(4L, errorCode(() -> conversations.create(conversation)));
        assertEquals(403L, errorCode(() -> conversations.getInfo("chat-demo-1")));
    }
}
