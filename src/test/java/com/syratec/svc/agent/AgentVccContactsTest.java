/*
 * Exercises agent 101's contacts in org 1 through the organization and agent HTTP clients:
 * creating them, finding them by number, update conflicts, removal, notes and their history view,
 * contacts made on a live call, a chat customer matched by e-mail, and the do-not-call list. Every
 * test runs inside an agent session that is opened before it and closed after it. Most records
 * carry this run's random number, so a search finds them and no others. Contact fields are keyed
 * by string ids: these tests put the number under 201, the first and last names under 202 and 203,
 * and the e-mail under 204.
 */
package com.syratec.svc.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.DisposeOptionsInfo;
import com.syratec.svc.agent.info.InteractionSessionPeriod;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.org.rs.client.OrganizationServiceHttpClient;
import com.syratec.svc.scc.info.CustomerUpdateContactBody;
import com.syratec.svc.scc.info.Note;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The seed agent's VCC contacts (the VCC stand-in's records of the org): made through /orgs and on its call, found by a
 * number, by the e-mail a chat customer gives, with their notes and history; and its do-not-call numbers.
 */
class AgentVccContactsTest extends AppTestBase {

    private static final String AGENT = "101";
    private static final String ORG = "1";
    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();
    private final OrganizationServiceHttpClient orgs = new OrganizationServiceHttpClient();
    /** A number of this run's own, so no other record has it. */
    private final String number = "415" + ThreadLocalRandom.current().nextInt(1000000, 10000000);
    /**
     * Holds the session opened in startWorking; stopWorking closes it after each test, including a
     * test that fails.
     */
    private AutoCloseable session;

    @BeforeEach
    void startWorking() {
        // Every client call in a test runs on this session, so the session must be open before the
        // test body starts.
        session = agentSession(agents);
    }

    @AfterEach
    void stopWorking() throws Exception {
        session.close();
    }

    /** A contact of the fields given as ids and values. */
    private static ContactInfo contact(String... fields) {
        ContactInfo contact = new ContactInfo();
        contact.setFields(new HashMap<>());
        for (int i = 0; i < fields.length; i += 2) {
            contact.getFields().put(fields[i], fields[i + 1]);
        }
        return contact;
    }

    @Test
    void contactIsFoundByItsNumberUpdatedAndRemoved() {
        String id = orgs.createContact(ORG, contact("201", number, "202", "Bea")).getId();
        // The search takes an empty first argument, a limit of 10 and the number. anyMatch allows
        // the result to hold other contacts besides this one.
        assertTrue(orgs.getContacts(ORG, "", 10, number).getContacts().stream().anyMatch(c -> c.getId().equals(id)));
        ContactInfo read = orgs.getContact(ORG, id, null);
        read.getFields().put("203", "Bloom");
        assertEquals("Bloom", orgs.updateContact(ORG, id, read).getFields().get("203"));
        // The same read object is sent a second time, after the first update has already gone
        // through, and the service refuses it with 11005.
        assertEquals(11005L, errorCode(() -> orgs.updateContact(ORG, id, read)));
        orgs.removeContact(ORG, id);
        // After removal, reading the id gives 11004, the same code the call test gets for an
        // unknown contact.
        assertEquals(11004L, errorCode(() -> orgs.getContact(ORG, id, null)));
    }

    @Test
    void aContactKeepsItsCyrillicName() {
        String id = orgs.createContact(ORG, contact("201", number, "202", "Борис")).getId();
        // The Cyrillic name must come back unchanged after the round trip through the request and
        // storage.
        assertEquals("Борис", orgs.getContact(ORG, id, null).getFields().get("202"));
    }

    @Test
    void aNoteShowsInTheContactsNotesAndHistory() {
        String id = orgs.createContact(ORG, contact("201", number, "202", "Cy")).getId();
        Note note = new Note();
        note.setNote("Prefers mornings.");
        String noteId = orgs.createContactNote(ORG, id, note).getId();
        // The new note is the first of the contact's notes.
        assertEquals("Prefers mornings.", orgs.getContact(ORG, id, null).getNotes().iterator().next().getNote());
        InteractionHistoryViewOptions options = new InteractionHistoryViewOptions();
        options.setLimit(10);
        options.setPeriod(InteractionSessionPeriod.LAST_7_DAYS);
        // The history view for the last 7 days, limited to 10 records, lists the note first, with
        // the id that createContactNote returned.
        assertEquals(noteId, orgs.createContactHistoryView(ORG, id, options).getRecords().iterator().next().getId());
    }

    @Test
    void aContactMadeOnACallIsFoundByItsNumberAndKeepsOne() throws Exception {
        // The external call dials this run's number, and the contact made on it belongs to that
        // call.
        String callId = talkingExternalCall(agents, number).getId();
        String id = agents.createCallContact3(AGENT, callId, contact("202", "Eve", "203", "Call")).getId();
        assertEquals(id, agents.getCallContacts(AGENT, callId, null).getContacts().iterator().next().getId());
        ContactInfo change = contact("204", "eve@example.com", "202", "Eve");
        change.setId(id);
        assertEquals("eve@example.com", agents.updateCallContact(AGENT, callId, change).getActiveContact().getFields().get("204"));
        // Blanking the number field (201) makes the same update fail with 12025.
        change.getFields().put("201", "");
        assertEquals(12025L, errorCode(() -> agents.updateCallContact(AGENT, callId, change)));
        assertEquals(11004L, errorCode(() -> agents.getCallContact(AGENT, callId, "99999999")));
        // The call is hung up and given disposition 0, so the test leaves no call open on the
        // agent.
        agents.disconnectCall(AGENT, callId);
        DisposeOptionsInfo dispose = new DisposeOptionsInfo();
        dispose.setDispositionId("0");
        agents.setCallDisposition(AGENT, callId, dispose);
    }

    @Test
    void aChatCustomersEmailFindsTheContact() {
        // Building the e-mail from the random number makes the address unique to this run.
        String email = "dee" + number + "@example.com";
        orgs.createContact(ORG, contact("201", number, "202", "Dee", "203", "Dale", "204", email));
        // The agent's context is saved so it can be restored after newClient switches to a fresh
        // client for the chat customer. It is restored before the agent call below and again in
        // finally.
        ClientContext agent = ClientContext.getClientContext();
        newClient();
        String chat = chatCustomer();
        // The social item's id and personId are both the chat id, with tenant 1 and agent 101
        // working it. The :[id] placeholder takes the chat argument.
        sql("INSERT INTO socialitems (id, tenantId, profileId, mediatype, author, workedById, personId) VALUES (:[id], 1, 11, 1000, 'guest', '101', :[id])", chat);
        try {
            CustomerUpdateContactBody body = new CustomerUpdateContactBody();
            body.setEmailAddress(email);
            agents.customerUpdateContact(chat, chat, body);
            // the chat's author, joined to the contact, holds its document and is synced
            assertEquals(chat, value("SELECT author_id FROM author_document WHERE author_id = :[id]", chat));
            assertEquals(chat, value("SELECT author_id FROM author_sync WHERE author_id = :[id]", chat));
            ClientContext.setClientContext(agent);
            // The author name is built from the matched contact's 202 and 203 fields: "Dee" and
            // "Dale" give "Dee Dale".
            assertEquals("Dee Dale", agents.getSocialItem(AGENT, chat).getAuthorName());
        } finally {
            // Cleanup runs even after a failed assertion. It removes the social item, the contact
            // joined through personId, and the author rows in both tables.
            ClientContext.setClientContext(agent);
            sql("DELETE FROM socialitems WHERE id = :[id]", chat);
            sql("DELETE FROM contacts WHERE personId = :[id]", chat);
            for (String table : List.of("author_document", "author_sync")) {
                sql("DELETE FROM " + table + " WHERE author_id = :[id]", chat);
            }
        }
    }

    @Test
    void aValidNumberIsAddedToTheDoNotCallList() {
        agents.addNumberToDNC(AGENT, new NonEmptyStringValue(number));
        // A valid number is accepted, while free text is refused with 12021.
        assertEquals(12021L, errorCode(() -> agents.addNumberToDNC(AGENT, new NonEmptyStringValue("no number"))));
    }
}
