package com.syratec.svc.supervisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.cc.interfaces.freedom.supervisor.InMemoryVccSupervisorService;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.supervisor.rs.client.SupervisorOrganizationServiceHttpClient;

import org.junit.jupiter.api.Test;

/** /orgs for supervisors, under the supervisor base, on the session of a log-in at the agent base (037 resource, 049 service). */
class SupervisorOrganizationResourceTest extends AppTestBase {

    @Test
    void supervisorReadsTheOrgsDataOnTheSupervisorBase() {
        bean("vccSupervisorService", InMemoryVccSupervisorService.class).addSkill(1, new SupervisorUserGroupValue(7L, "Sales"), 102);
        login("supervisor1");
        supervisorClient();
        SupervisorOrganizationServiceHttpClient org = new SupervisorOrganizationServiceHttpClient();
        assertEquals("demo", org.getOrganizationInfo("1").getName());
        assertTrue(org.getSkills("1").stream().anyMatch(s -> "Sales".equals(s.getName())));
        assertTrue(org.getTimeZones("1").contains("America/Los_Angeles"));
        assertFalse(org.getAllFeatures("1").isEmpty());
        assertTrue(org.getServerTime("1").getValue() > 0);
    }

    @Test
    void anAgentIsRefusedTheSupervisorsOrgRoutes() {
        login("agent1");
        supervisorClient();
        assertEquals(403L, assertThrows(F9RuntimeException.class, () -> new SupervisorOrganizationServiceHttpClient().getSkills("1")).getErrorCode());
    }
}
