package com.syratec.svc.supervisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.supervisor.info.SupervisorAgentGroupInfo;
import com.syratec.svc.supervisor.rs.client.SupervisorOrganizationServiceHttpClient;

import org.junit.jupiter.api.Test;

/** /orgs for supervisors, under the supervisor base, on the session of a log-in at the agent base (SupervisorOrganizationServiceRestImpl on SupervisorOrganizationServiceImpl). */
class SupervisorOrganizationResourceTest extends AppTestBase {

    @Test
    void supervisorReadsTheOrgsDataOnTheSupervisorBase() throws Exception {
        try (AutoCloseable agent = vccSession(login("agent1"), false)) {
            newClient();
            try (AutoCloseable vcc = vccSession(login("supervisor1"), true)) {
                supervisorClient();
                SupervisorOrganizationServiceHttpClient org = new SupervisorOrganizationServiceHttpClient();
                assertEquals("demo", org.getOrganizationInfo("1").getName());
                assertTrue(org.getSkills("1").stream().anyMatch(s -> "Sales".equals(s.getName())));
                assertTrue(org.getTimeZones("1").contains("America/Los_Angeles"));
                assertFalse(org.getAllFeatures("1").isEmpty());
                assertTrue(org.getServerTime("1").getValue() > 0);
                assertTrue(org.getUsers("1").stream().anyMatch(u -> "Ann Agent".equals(u.getFullName())));
                assertEquals("Inbound Sales", org.getCampaigns("1").iterator().next().getName());
                assertTrue(org.getAgentPresences("1").containsKey("101"));
                SupervisorAgentGroupInfo group = org.getAgentGroups("1").iterator().next();
                assertEquals("Team A", group.getName());
                assertEquals("101", group.getUsers().get(0).getId());
            }
        }
    }

    @Test
    void supervisorLogsOutAnotherUsersSession() throws Exception {
        try (AutoCloseable other = vccSession(login("supervisor2"), true)) {
            newClient();
            try (AutoCloseable vcc = vccSession(login("supervisor1"), true)) {
                supervisorClient();
                SupervisorOrganizationServiceHttpClient org = new SupervisorOrganizationServiceHttpClient();
                String session = org.getActiveUserSessions("1").stream().filter(s -> "supervisor2".equals(s.getUserName()))
                        .findFirst().orElseThrow().getSessionId();
                org.logoutUserSession("1", session);
                assertTrue(org.getActiveUserSessions("1").stream().noneMatch(s -> "supervisor2".equals(s.getUserName())));
                assertEquals(13004L, errorCode(() -> org.logoutUserSession("1", session)));
            }
        }
    }

    @Test
    void anAgentIsRefusedTheSupervisorsOrgRoutes() {
        login("agent1");
        supervisorClient();
        assertEquals(403L, assertThrows(F9RuntimeException.class, () -> new SupervisorOrganizationServiceHttpClient().getSkills("1")).getErrorCode());
    }
}
