/*
 * Checks the settings org "1" gives an agent within an agent session, and that the same read for
 * another org fails with 403 through the refused helper. Every test opens its session with
 * try-with-resources, so the session is closed even when an assertion fails. The last two tests
 * make calls to agent 101 and disconnect them. They then read the agent's history view, first
 * whole and then page by page with limits of one and two. Call records are told from the seeded
 * chats by their all-digit ids.
 */
package com.syratec.svc.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.org.info.PasswordPolicy;
import com.syratec.svc.org.info.SpeedDialInfo;
import com.syratec.svc.org.rs.client.OrganizationServiceHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** An org's settings as the agent's VCC session gives them (db/003_vcc_org_settings.sql), and the agent's finished calls in its history. */
class VccOrgSettingsAndCallHistoryTest extends AppTestBase {

    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();
    private final OrganizationServiceHttpClient org = new OrganizationServiceHttpClient();

    /**
     * In this class, every read of another org's settings or another agent's history is expected
     * to fail with error code 403.
     */
    private static void refused(Executable call) {
        assertEquals(403L, errorCode(call));
    }

    @Test
    void speedDials() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            // The speed dial names must come back in exactly this order.
            assertEquals(List.of("Help desk", "Supervisor line"), org.getSpeedDials("1").stream().map(SpeedDialInfo::getName).collect(Collectors.toList()));
            refused(() -> org.getSpeedDials("2"));
        }
    }

    @Test
    void passwordPolicy() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            assertEquals(8, org.getPasswordPolicies("1").get(PasswordPolicy.MIN_PASSWORD_LENGTH));
            refused(() -> org.getPasswordPolicies("2"));
        }
    }

    @Test
    void loggingConfig() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            assertTrue(org.getLoggingConfig("1").isEnhancedLoggingEnabled());
            refused(() -> org.getLoggingConfig("2"));
        }
    }

    @Test
    void phoneNumberFormat() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            assertEquals("United States", org.getPhoneNumberFormat("1").getLocale().getCountryName());
            refused(() -> org.getPhoneNumberFormat("2"));
        }
    }

    @Test
    void unifiedCommunicationSettings() throws Exception {
        // The session runs as ucadmin1 on 201, so here org 2 is the readable one and org 1 the
        // refused one.
        try (AutoCloseable session = agentSession(agents, "ucadmin1", "201")) {
            assertEquals("ucdemo.onmicrosoft.com", org.getUnifiedCommunicationSettings("2").getUcDomain());
            refused(() -> org.getUnifiedCommunicationSettings("1"));
        }
    }

    @Test
    void finishedCallsAreInTheAgentsHistoryBesideItsChats() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            // Two calls are made and each is ended before the next, so two finished calls should
            // appear in the history.
            for (int n = 0; n < 2; n++) {
                CallInfo call = talkingCallToAgent(agents);
                agents.disconnectCall("101", call.getId());
            }
            // Default options set no limit, so the whole history comes back in one view.
            InteractionHistoryViewInfo view = agents.createAgentHistoryView("101", new InteractionHistoryViewOptions());
            // the calls by their CDR session ids, the chat of the seed by its own
            assertEquals(2, view.getRecords().stream().filter(item -> item.getId().matches("\\d+")).count());
            assertTrue(view.getRecords().stream().anyMatch(item -> "chat-demo-2".equals(item.getId())));
            // The personal call count agrees with the two calls counted among the records.
            assertEquals(2L, view.getPersonalCalls());
            // Agent 101's session is refused the history of agent 103.
            refused(() -> agents.createAgentHistoryView("103", new InteractionHistoryViewOptions()));
        }
    }

    @Test
    void smallPagesShowEachItemOnceThoughANewerCallPushesChatsOff() throws Exception {
        // a chat of the agent closed just before the seed's one
        sql("INSERT INTO socialitems (id, tenantId, profileId, mediatype, author, personId, startTime, workedById, wasResponded,"
                + " resDate, dispositionTime) SELECT :[id], tenantId, profileId, mediatype, author, personId, startTime, workedById,"
                + " wasResponded, resDate - 60, dispositionTime - 60 FROM socialitems WHERE id = 'chat-demo-2'", "chat-page-1");
        try (AutoCloseable session = agentSession(agents)) {
            // One newer call is made; at small limits the chats are expected to move to later
            // pages.
            CallInfo call = talkingCallToAgent(agents);
            agents.disconnectCall("101", call.getId());
            // The same checks run with a page size of 1 and then 2.
            for (int limit = 1; limit <= 2; limit++) {
                InteractionHistoryViewOptions options = new InteractionHistoryViewOptions();
                options.setLimit(limit);
                InteractionHistoryViewInfo view = agents.createAgentHistoryView("101", options);
                List<String> ids = new ArrayList<>();
                view.getRecords().forEach(item -> ids.add(item.getId()));
                // Follows the view while it reports more pages, capped at ten iterations so a view
                // that never ends cannot hang the test.
                for (int page = 0; view.isHasMore() && page < 10; page++) {
                    view = agents.iterateAgentHistoryView("101", view.getId());
                    view.getRecords().forEach(item -> ids.add(item.getId()));
                }
                // No id may repeat across pages. The collected ids are printed on failure.
                assertEquals(ids.stream().distinct().count(), ids.size(), ids.toString());
                // Both chats must still be reached through the later pages.
                assertTrue(ids.containsAll(List.of("chat-demo-2", "chat-page-1")), ids.toString());
                // Exactly one all-digit id, a call record, may appear across all the pages.
                assertEquals(1, ids.stream().filter(id -> id.matches("\\d+")).count(), ids.toString());
            }
        } finally {
            // Runs even when an assertion fails, so chat-page-1 does not leak into the history
            // checks of other tests.
            sql("DELETE FROM socialitems WHERE id = :[id]", "chat-page-1");
        }
    }
}
