package com.syratec.svc.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;

import org.junit.jupiter.api.Test;

/** /agents history: a view of the agent's interaction history of the last 60 days (its VCC calls and its SCC items). */
class AgentHistoryTest extends AppTestBase {

    private static final String AGENT = "101";
    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();

    @Test
    void aViewOfTheAgentsHistoryHoldsItsSccItemsAndAnUnknownViewIsRefused() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            // A view with default options.
            InteractionHistoryViewInfo view = agents.createAgentHistoryView(AGENT, new InteractionHistoryViewOptions());
            // The seed's history fits in one page, so nothing more remains.
            assertFalse(view.isHasMore());
            // the seed's chat that the agent closed an hour ago, from the social tables
            assertTrue(view.getRecords().stream().anyMatch(item -> "chat-demo-2".equals(item.getId())));
            // Iterating an existing view returns that same view.
            assertEquals(view.getId(), agents.iterateAgentHistoryView(AGENT, view.getId()).getId());
            // An unknown view id gets the not-found-or-expired message.
            F9RuntimeException e = assertThrows(F9RuntimeException.class, () -> agents.iterateAgentHistoryView(AGENT, "no-such-view"));
            assertEquals("Agent history view not found or expired", e.getMessage());
        }
    }
}
