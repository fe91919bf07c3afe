/*
 * Drives the declared method checks through HTTP clients: a conversation whose callback URL points
 * to another host and a message with no text are refused with error code 4, while valid ones pass.
 * The login-state check refuses getSettings with -1 only after the agentStateService bean is told
 * to check that method. Each test undoes its setup in a finally block, deleting the chat's rows or
 * emptying the exception methods, so later tests see the seed state.
 */
package com.syratec.svc.base.validations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.syratec.app.AppTestBase;
import com.syratec.core.agentstate.LoginStateService;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.conversation.info.Contact;
import com.syratec.svc.conversation.info.Conversation;
import com.syratec.svc.conversation.info.Message;
import com.syratec.svc.conversation.rs.client.ConversationServiceHttpClient;

import org.junit.jupiter.api.Test;

/** The checks that the code declares on its methods: @Validate's argument validation and @AllowedLoginState. */
class DeclaredChecksTest extends AppTestBase {

    @Test
    void anEmptyMessageAndABadCallbackUrlAreRefused() {
        ConversationServiceHttpClient conversations = new ConversationServiceHttpClient();
        String id = chatCustomer();
        Conversation conversation = new Conversation();
        conversation.setTenantId(1L);
        conversation.setCampaignName("Chat Support");
        conversation.setContact(new Contact());
        try {
            conversation.setCallbackUrl("http://elsewhere.example/hook");
            // Only the host differs from the accepted call below, so this refusal comes from the
            // callback URL.
            assertEquals(4L, errorCode(() -> conversations.create(conversation)));
            conversation.setCallbackUrl("http://localhost:8080/hook");
            assertEquals(202, conversations.create(conversation).getStatus()); // accepted
            // A Message with no text set is refused with the same code 4.
            assertEquals(4L, errorCode(() -> conversations.sendMessage(id, new Message())));
            Message message = new Message();
            message.setMessage("Hello");
            conversations.sendMessage(id, message);
        } finally {
            sql("DELETE FROM socialitemsdata WHERE id = :[id]", id);
            sql("DELETE FROM socialitems WHERE id = :[id]", id);
        }
    }

    @Test
    void aWrongLoginStateIsRefusedWhereTheStateServiceAsks() {
        AgentServiceHttpClient agents = new AgentServiceHttpClient();
        login("agent1"); // no agent session: not WORKING
        assertNotNull(agents.getSettings("101")); // logged only
        LoginStateService states = bean("agentStateService", LoginStateService.class);
        // Naming getSettings makes the state service check that method, so the same call that
        // passed above is now refused with -1.
        states.setExceptionMethods("getSettings");
        try {
            assertEquals(-1L, errorCode(() -> agents.getSettings("101")));
        } finally {
            // Resetting to an empty list keeps the shared bean from refusing getSettings in the
            // tests that follow.
            states.setExceptionMethods("");
        }
    }
}
