/*
 * Checks a chat customer's conversation through /conversations: its status and disposition read
 * from a social item row inserted by SQL, sending refused once it is terminated, and access
 * refused for another tenant or another conversation. A chat the customer creates is accepted by
 * agent1 and answered through /agents, read back by the customer, then ended either by the
 * customer's terminate call or by logging out. Client contexts are switched between customer and
 * agent with newClient and setClientContext, and every inserted or created chat row is deleted in
 * finally.
 */
package com.syratec.svc.conversation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.conversation.info.Contact;
import com.syratec.svc.conversation.info.Conversation;
import com.syratec.svc.conversation.info.ConversationStatus;
import com.syratec.svc.conversation.info.Message;
import com.syratec.svc.conversation.rs.client.ConversationServiceHttpClient;
import com.syratec.svc.login.rs.client.LoginServiceHttpClient;
import com.syratec.svc.scc.info.AcceptBody;
import com.syratec.svc.scc.info.AgentChatMessageBody;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.interfaces.IMessageService;

import org.junit.jupiter.api.Test;

/**
 * A chat customer's conversation through /conversations: its social item read, refused once closed or elsewhere; a
 * chat the customer starts, taken and answered by the agent through /agents, ended by the customer or its log-out.
 */
class ConversationResourceTest extends AppTestBase {

    private final ConversationServiceHttpClient conversations = new ConversationServiceHttpClient();
    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();

    @Test
    void conversationOfTheCustomer() {
        String id = chatCustomer();
        // Before the social item row exists, reading the conversation fails with 2002.
        assertEquals(2002L, errorCode(() -> conversations.getInfo(id)));
        // The row is worked by 101 with disposition 7; with wasResponded unset the status reads
        // ACTIVE, and once it is set to 1 it reads TERMINATED.
        sql("INSERT INTO socialitems (id, tenantId, profileId, mediatype, author, workedById, dispositionId) "
                + "VALUES (:[id], 1, 11, 1000, 'Carla Customer', '101', 7)", id);
        try {
            assertEquals(ConversationStatus.ACTIVE, conversations.getInfo(id).getStatus());
            sql("UPDATE socialitems SET wasResponded = 1 WHERE id = :[id]", id);
            assertEquals(ConversationStatus.TERMINATED, conversations.getInfo(id).getStatus());
            assertEquals(7L, conversations.getInfo(id).getDisposition());
            Message message = new Message();
            message.setMessage("Still there?");
            // Sending to the terminated conversation is refused with 6.
            assertEquals(6L, errorCode(() -> conversations.sendMessage(id, message)));
        } finally {
            sql("DELETE FROM socialitems WHERE id = :[id]", id);
        }
    }

    @Test
    void theCustomersChatIsTakenAnsweredAndTerminated() {
        String id = chatCustomer();
        // The customer's client context is saved so it can be restored after the agent has worked
        // the chat on a new client.
        ClientContext customer = ClientContext.getClientContext();
        Conversation conversation = new Conversation();
        conversation.setTenantId(1L);
        conversation.setCampaignName("Chat Support");
        Contact contact = new Contact();
        contact.setFirstName("Carla");
        conversation.setContact(contact);
        // A one-element array lets the finally block delete the second chat, whose id is only
        // known partway through the try block; if that point is never reached, the element stays
        // null.
        String[] other = new String[1];
        try {
            assertEquals(202, conversations.create(conversation).getStatus()); // accepted
            Message question = new Message();
            question.setMessage("Where is my parcel?");
            conversations.sendMessage(id, question);

            newClient();
            login("agent1");
            agents.acceptInteraction("101", id, new AcceptBody());
            SocialItem chat = agents.getSocialItem("101", id);
            assertEquals("101", chat.getWorkedById());
            assertEquals("Carla", chat.getAuthorName());
            assertEquals(5001L, chat.getProfileId()); // its profile, as the VCC campaign
            AgentChatMessageBody answer = new AgentChatMessageBody();
            answer.setContent("It leaves today");
            answer.setContentType("1");
            agents.chatMessage("101", id, answer);

            ClientContext.setClientContext(customer);
            // The customer passes its chat id as both arguments, and the returned JSON array must
            // hold the question before the answer.
            String messages = agents.clientChatMessages(id, id);
            assertTrue(messages.matches("\\[\\{.*Where is my parcel\\?.*\\},\\{.*It leaves today.*\\}\\]"), messages);
            conversations.terminate(id);
            assertEquals(ConversationStatus.TERMINATED, conversations.getInfo(id).getStatus());

            newClient();
            other[0] = chatCustomer();
            assertEquals(202, conversations.create(conversation).getStatus());
            // Logging the second customer out must end its chat, which is checked through the
            // messageSCCService bean.
            new LoginServiceHttpClient().logout();
            assertTrue(bean("messageSCCService", IMessageService.class).isChatAlreadyTerminated(1L, other[0]), "ended by the log-out");
        } finally {
            for (String chat : new String[] {id, other[0]}) {
                sql("DELETE FROM socialitemsdata WHERE id = :[id]", chat);
                sql("DELETE FROM socialitems WHERE id = :[id]", chat);
            }
        }
    }

    @Test
    void refusedForAnotherTenantOrConversation() {
        chatCustomer();
        Conversation conversation = new Conversation();
        conversation.setTenantId(2L);
        conversation.setCampaignName("Chat Support");
        conversation.setContact(new Contact());
        // Tenant 2, where the other tests use 1, is refused with 4; the seed's chat-demo-1, not
        // this customer's chat, is refused with 403.
        assertEquals(4L, errorCode(() -> conversations.create(conversation)));
        assertEquals(403L, errorCode(() -> conversations.getInfo("chat-demo-1")));
    }
}
