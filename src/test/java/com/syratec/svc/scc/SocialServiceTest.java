/*
 * Calls the social, SCC user, interaction and user filter beans directly, with agent1's session
 * placed in SessionHolder before each test and cleared after it. The first test reads the seeded
 * chat-demo-1 and email-demo-1 items, adds a note, reads agent and author histories, and checks
 * media type validation and the interaction lists. The other two tests save and read the agent's
 * signature filter, and update and then purge the tenant's active logins.
 */
package com.syratec.svc.scc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.SetSettingsBody;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.interfaces.IInteractionService;
import com.syratec.svc.scc.interfaces.ISocialService;
import com.syratec.svc.scc.interfaces.IUserFilterService;
import com.syratec.svc.scc.interfaces.IUserService;

import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The seed agent's chat and e-mail read and acted on through the social service and the SCC user service. */
class SocialServiceTest extends AppTestBase {

    /**
     * Field initializers run when the test instance is built, so these beans are looked up before
     * the session is set.
     */
    private final ISocialService social = bean("socialServiceImpl", ISocialService.class);
    private final IUserService users = bean("sccUserServiceImpl", IUserService.class);

    @BeforeEach
    void agentSession() {
        // The session comes from agent1's login token. The first test also reads its user back
        // from SessionHolder.
        SessionHolder.setSession(bean("securityService", ISecurityService.class).getSession(login("agent1").getTokenId()));
    }

    @AfterEach
    void noSession() {
        // Cleared after every test so this thread's session does not carry into later tests.
        SessionHolder.clearSession();
    }

    @Test
    void itemsOfTheAgent() {
        SocialItem email = social.getSocialItemWithReplies(1L, "email-demo-1");
        assertEquals("Carla Customer", email.getAuthorName());
        assertEquals(2000, email.getMediaType());
        assertEquals(5002L, email.getProfileId());
        // chat-demo-1's media type comes back as the string "1000", while the e-mail's
        // getMediaType above returns the number 2000.
        assertEquals("1000", social.getMediaType(1L, "chat-demo-1"));
        assertEquals("101", social.getVccUserIdByItemId("chat-demo-1"));

        Note note = social.addNote(1L, "101", "chat-demo-1", "p-1001", "called back");
        assertTrue(social.getNotes(1L, "chat-demo-1").stream().anyMatch(n -> n.getId().equals(note.getId())));
        // The agent history is filtered to media type 2000 over the full time range, 0 to
        // Long.MAX_VALUE, and its first item must be the e-mail.
        assertEquals("email-demo-1", social.getAgentHistory(1L, "101", 0, 10, Collections.singletonList(2000), 0, Long.MAX_VALUE, false, false)
                .iterator().next().getId());
        // With no media filter, author 7001 has exactly two items as seen by agent 101.
        assertEquals(2, social.getAuthorHistory(1L, "7001", 0, 10, null, 0, Long.MAX_VALUE, false, false, "101").size());

        // Returns without error when the media type matches the chat's 1000. A mismatch throws
        // with the message checked below.
        users.checkInteractionAssignment("chat-demo-1", 1000);
        F9RuntimeException e = assertThrows(F9RuntimeException.class, () -> users.checkInteractionAssignment("chat-demo-1", 2000));
        assertTrue(e.getMessage().contains("Unexpected interaction media type"), e.getMessage());
        assertThrows(F9RuntimeException.class, () -> social.checkExists("no-such-item"));

        MessageHeader agent = new MessageHeader(SessionHolder.getSession().getUser());
        IInteractionService interactions = bean("interactionServiceImpl", IInteractionService.class);
        // Restricting the list to the id chat-demo-1 gives a total of one, read through
        // getTotalEmails.
        assertEquals(1, interactions.getInteractions(agent, 0, 10, new String[] {"chat-demo-1"}, 0, false).getTotalEmails());
        // With no id filter and media type 1000, the first listed interaction is the chat.
        assertEquals("chat-demo-1", interactions.getInteractions(agent, 0, 10, null, 1000, false).getInteractionList().get(0).getId());
    }

    @Test
    void filterSettingsOfTheAgent() {
        IUserFilterService filters = bean("userFilterServiceImpl", IUserFilterService.class);
        SetSettingsBody settings = new SetSettingsBody();
        settings.setSignatureEnabled(1);
        settings.setSignature("Ann, support");
        // The filter is saved for tenant 1 and user 101. The read-back also carries a time zone
        // that the body never set.
        filters.saveUserFilter(1L, 101L, settings);
        assertEquals("Ann, support", filters.getUserFilter(1L, 101L).getSignature());
        assertEquals("America/Los_Angeles", filters.getUserFilter(1L, 101L).getTimeZone());
        assertTrue(filters.getTimeZones().contains("UTC"));
    }

    @Test
    void activeLoginsOfTheTenant() {
        // Updating with an empty list still leaves the tenant reporting logged-in agents.
        users.updateActiveLogins(1L, 101L, Collections.emptyList());
        assertTrue(users.getLoggedInAgents(1L));
        assertEquals("Ann", users.getUser(1L, 101L).getFname());
        // An empty set and a cutoff of Long.MAX_VALUE leave the tenant with no logged-in agent, as
        // the next check shows.
        users.deleteInactiveLogins(1L, Collections.emptySet(), Long.MAX_VALUE);
        assertEquals(false, users.getLoggedInAgents(1L));
    }
}
