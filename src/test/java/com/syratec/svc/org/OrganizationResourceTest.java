/*
 * Reads org 1's data over REST as agent1 inside a VCC session: its name, skills in order, users,
 * campaigns, the org's and one campaign's dispositions, presences, features and time zones. It
 * also calls click-to-dial inside an agent session and expects another org's skills to be refused.
 */
package com.syratec.svc.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.CampaignType;
import com.syratec.svc.org.info.DispositionInfo;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.org.rs.client.OrganizationServiceHttpClient;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** /orgs for agents: the org's data as the agent's VCC session gives it, with its SCC tenant's dispositions (OrganizationServiceRestImpl on OrganizationServiceImpl). */
class OrganizationResourceTest extends AppTestBase {

    @Test
    void agentReadsTheOrgsData() throws Exception {
        try (AutoCloseable vcc = vccSession(login("agent1"), false)) {
            OrganizationServiceHttpClient org = new OrganizationServiceHttpClient();
            assertEquals("demo", org.getOrganizationInfo("1").getName());
            // Skill names are compared as an ordered list, so the service's order is part of what
            // is checked.
            assertEquals(List.of("Sales", "Support"), org.getSkills("1").stream().map(SkillInfo::getName).collect(Collectors.toList()));
            assertTrue(org.getUsers("1").stream().anyMatch(u -> "agent1".equals(u.getName())));
            // The first campaign listed is expected to be inbound, and its id then selects the
            // campaign's dispositions.
            CampaignInfo campaign = org.getCampaigns("1").iterator().next();
            assertEquals(CampaignType.INBOUND, campaign.getCampaignType());
            // Ten org dispositions in this exact order, while the first campaign is expected to
            // have eight.
            assertEquals(List.of("Resolved", "Follow up", "Closed", "No Disposition", "Sale", "Call back", "Operator Intercept",
                    "Transferred To 3rd Party", "Add to DNC", "Recycle"), org.getDispositions("1").stream().map(DispositionInfo::getName).collect(Collectors.toList()));
            assertEquals(8, org.getCampaignDispositions("1", campaign.getId()).getDispositions().size());
            // Presences are keyed by user id strings such as 101.
            assertTrue(org.getAgentPresences("1").containsKey("101"));
            assertFalse(org.getAllFeatures("1").isEmpty());
            assertTrue(org.getTimeZones("1").contains("America/Los_Angeles"));
        }
    }

    @Test
    void clickToDialAnswersWithItsPage() throws Exception {
        // An agent session opened through the agent client and closed when the try block ends.
        try (AutoCloseable session = agentSession(new AgentServiceHttpClient())) {
            // Dials a phone number with null and false options; the text of the response entity
            // must contain window.close(), the page the test name refers to.
            assertTrue(new OrganizationServiceHttpClient().clickToDial("1", "4155550100", null, null, false, false, false, false)
                    .getEntity().toString().contains("window.close()"));
        }
    }

    @Test
    void anotherOrgsDataIsRefused() {
        login("agent1");
        // Org 2 is not agent1's org, so reading its skills gives 403.
        assertEquals(403L, assertThrows(F9RuntimeException.class, () -> new OrganizationServiceHttpClient().getSkills("2")).getErrorCode());
    }
}
