package com.syratec.svc.supervisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.cc.interfaces.freedom.FdmSupervisorUserValue;
import com.syratec.cc.interfaces.freedom.supervisor.InMemoryVccSupervisorService;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.supervisor.info.SupervisorAgentGroupInfo;
import com.syratec.svc.supervisor.rs.client.SupervisorOrganizationServiceHttpClient;

import org.junit.jupiter.api.Test;

/** /orgs for supervisors, under the supervisor base, on the session of a log-in at the agent base (037 resource, 049 service). */
class SupervisorOrganizationResourceTest extends AppTestBase {

    @Test
    void supervisorReadsTheOrgsDataOnTheSupervisorBase() throws Exception {
        InMemoryVccSupervisorService vccSupervisor = bean("vccSupervisorService", InMemoryVccSupervisorService.class);
        vccSupervisor.addSkill(1, new SupervisorUserGroupValue(7L, "Sales"), 102);
        vccSupervisor.addAgentGroup(1, new SupervisorAgentGroupValue(8L, "Day shift", java.util.Set.of(101L)), 101);
        vccSupervisor.addOrgObject(1, new FdmSupervisorUserValue("agent1@demo.example", "Agent One"));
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
                assertTrue(org.getUsers("1").stream().anyMatch(u -> "Agent One".equals(u.getFullName())));
                assertTrue(org.getAgentPresences("1").containsKey("101"));
                SupervisorAgentGroupInfo group = org.getAgentGroups("1").iterator().next();
                assertEquals("Day shift", group.getName());
                assertEquals("101", group.getUsers().get(0).getId());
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
