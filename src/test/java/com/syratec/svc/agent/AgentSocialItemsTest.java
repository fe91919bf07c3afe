/*
 * Tests agent 101's reads of seeded social items and its notes on them through /agents, logged in
 * as agent1. Reads go through the HTTP client and are checked against the seeded chat-demo-1 and
 * email-demo-1. Unknown ids are expected to throw F9RuntimeException. One test subscribes to the
 * eventBridge exchange before saving a note and waits for the event that points agents at the
 * item's notes.
 */
package com.syratec.svc.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rabbitmq.client.BuiltinExchangeType;
import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.NoteBody;
import com.syratec.svc.scc.info.SocialItem;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /agents: the seed agent's chat and e-mail, read from the social tables, and its notes on them (SocialServiceImpl). */
class AgentSocialItemsTest extends AppTestBase {

    /**
     * The seeded items belong to this agent.
     */
    private static final String AGENT = "101";
    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();

    @BeforeEach
    void agent() {
        login("agent1");
    }

    @Test
    void theAgentsEmailIsReadAndAnUnknownItemIsRefused() {
        SocialItem email = agents.getSocialItem(AGENT, "email-demo-1");
        assertEquals("Carla Customer", email.getAuthorName());
        assertEquals(2000, email.getMediaType());
        // An unknown item id fails with code 2.
        assertEquals(2L, assertThrows(F9RuntimeException.class, () -> agents.getSocialItem(AGENT, "no-such-item")).getErrorCode());
    }

    @Test
    void aNoteOnTheAgentsChatIsKeptAndAnUnknownItemsNotesAreRefused() {
        NoteBody body = new NoteBody();
        body.setAuthorId("p-1001");
        body.setNote("asked for the tracking number");
        Note note = agents.saveNote(AGENT, "chat-demo-1", body);
        assertTrue(agents.getInteractionNotes(AGENT, "chat-demo-1").stream()
                .anyMatch(n -> n.getId().equals(note.getId()) && "asked for the tracking number".equals(n.getNote())));
        assertThrows(F9RuntimeException.class, () -> agents.getInteractionNotes(AGENT, "no-such-item"));
    }

    @Test
    void aNoteInCyrillicIsKeptAsWritten() {
        NoteBody body = new NoteBody();
        body.setAuthorId("p-1001");
        // The Cyrillic note must round-trip unchanged through the request, storage and response.
        body.setNote("клиент ждёт звонка");
        assertEquals("клиент ждёт звонка", agents.saveNote(AGENT, "chat-demo-1", body).getNote());
    }

    @Test
    void aSavedNoteTellsTheAgentToReloadTheItemsNotes() throws Exception {
        // The subscription is made before the save, so the event cannot be published before anyone
        // is listening.
        BlockingQueue<JSONObject> seen = listen("eventBridge", BuiltinExchangeType.TOPIC, "AGENT.#");
        NoteBody body = new NoteBody();
        body.setAuthorId("p-1001");
        body.setNote("will call back");
        agents.saveNote(AGENT, "chat-demo-1", body);

        JSONObject event;
        // Other AGENT.* events may come first and are skipped. Each poll waits up to 10 seconds,
        // and null means that wait ran out.
        do {
            event = seen.poll(10, TimeUnit.SECONDS);
        } while (event != null && !"57".equals(event.getJSONObject("context").optString("eventId")));
        assertNotNull(event);
        // The resource URL uses * for the agent, so every agent watching the item reloads its
        // notes.
        assertEquals("/agents/*/interactions/chat-demo-1/note",
                event.getJSONObject("payLoad").getJSONArray("resourceURls").getString(0));
    }
}
