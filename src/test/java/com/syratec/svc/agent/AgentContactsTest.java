/*
 * Each test runs inside an agent session opened before it, with skill "1" active, and closed after
 * it. The contact test inserts its own chat row with a random id, builds a contact on it, adds a
 * note through /orgs and switches the chat to a seed contact. It then deletes the chat and every
 * row stored for the new contact.
 */
package com.syratec.svc.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.org.rs.client.OrganizationServiceHttpClient;
import com.syratec.svc.scc.info.Note;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The seed agent's contacts (SCC contacts of ContactServiceImpl on AuthorServiceImpl): a contact made on a
 * chat of the agent becomes the chat's contact, takes a note and is read back through /orgs; unknown contacts are refused.
 */
class AgentContactsTest extends AppTestBase {

    private static final String AGENT = "101";
    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();
    private final OrganizationServiceHttpClient orgs = new OrganizationServiceHttpClient();

    private AutoCloseable session;

    @BeforeEach
    void startWorking() {
        session = agentSession(agents);
        agents.setActiveSkills(AGENT, new ArrayList<>(List.of("1")));
    }

    @AfterEach
    void stopSession() throws Exception {
        session.close();
    }

    @Test
    void aContactMadeOnTheAgentsChatIsItsContactAndKeepsItsNote() {
        String chat = "chat-" + UUID.randomUUID();
        // A random id keeps the row unique across runs. workedById '101' makes it the agent's
        // chat, and :[id] is bound to the chat id.
        sql("INSERT INTO socialitems (id, tenantId, profileId, mediatype, author, workedById) VALUES (:[id], 1, 11, 1000, 'guest', '101')", chat);
        // Stays null until the contact is created, so the cleanup can run even when creation
        // fails.
        String id = null;
        try {
            ContactInfo contact = new ContactInfo();
            contact.setFields(Map.of("202", "Ann", "203", "Lee", "204", "ann@example.com"));
            id = agents.createSocialItemContact(AGENT, chat, contact).getId();
            // The chat's author name should be built from the first-name and last-name fields
            // "202" and "203": "Ann Lee".
            assertEquals("Ann Lee", agents.getSocialItem(AGENT, chat).getAuthorName());

            Note note = new Note();
            note.setNote("Call back after six.");
            orgs.createContactNote("1", id, note);
            ContactInfo read = orgs.getContact("1", id, null);
            assertEquals("ann@example.com", read.getFields().get("204"));
            assertEquals("Call back after six.", read.getNotes().iterator().next().getNote());
            // Pointing the chat at the existing contact "p-1002" changes its author name to that
            // contact's "Dan Customer".
            agents.updateSocialItemContact(AGENT, chat, "p-1002");
            assertEquals("Dan Customer", agents.getSocialItem(AGENT, chat).getAuthorName());
        } finally {
            sql("DELETE FROM socialitems WHERE id = :[id]", chat);
            // Each fragment names a table and its contact-id column, so the DELETE reads "DELETE
            // FROM author WHERE id = :[id]" and so on for the four tables.
            for (String table : List.of("author WHERE id", "author_document WHERE author_id", "authornotes WHERE authorId",
                    "author_sync WHERE author_id")) {
                sql("DELETE FROM " + table + " = :[id]", id);
            }
        }
    }

    @Test
    void unknownContactsAreRefused() {
        // Both changing a chat's contact and adding a note fail with error code 11004 when the
        // contact id is unknown.
        assertEquals(11004L, assertThrows(F9RuntimeException.class,
                () -> agents.updateSocialItemContact(AGENT, "chat-demo-1", "no-such-contact")).getErrorCode());
        assertEquals(11004L, assertThrows(F9RuntimeException.class,
                () -> orgs.createContactNote("1", "no-such-contact", new Note())).getErrorCode());
    }
}
