/*
 * Checks that supervisor2, inside its VCC session, gets back E-mail Team with user 104 listed
 * first, and that asking for supervisor 102's groups throws F9RuntimeException instead of
 * returning them.
 */
package com.syratec.svc.supervisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.supervisor.info.SupervisorAgentGroupInfo;
import com.syratec.svc.supervisor.rs.client.SupervisorServiceHttpClient;

import org.junit.jupiter.api.Test;

/** supervisor2 (105) and the agent group 301 of service1 (104) whose e-mails it monitors. */
class SupervisorVccDirectoryTest extends AppTestBase {

    @Test
    void supervisorSeesTheAgentGroupItMonitors() throws Exception {
        try (AutoCloseable vcc = vccSession(login("supervisor2"), true)) {
            supervisorClient();
            SupervisorServiceHttpClient client = new SupervisorServiceHttpClient();
            // Only the first returned group is compared, so the order getAgentGroups returns
            // decides which group is checked.
            SupervisorAgentGroupInfo group = client.getAgentGroups("105").iterator().next();
            assertEquals("E-mail Team", group.getName());
            assertEquals("104", group.getUsers().get(0).getId());
            // another supervisor's groups
            assertThrows(F9RuntimeException.class, () -> client.getAgentGroups("102"));
        }
    }
}
