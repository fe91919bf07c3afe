package com.syratec.svc.user;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.svc.user.rs.client.UserServiceHttpClient;

import org.junit.jupiter.api.Test;

/** /users logged-in users: the org's users as the VCC session of the logged-in agent gives them (OrgVCCServiceImpl). */
class LoggedInUsersTest extends AppTestBase {

    @Test
    void loggedInUsersComeFromTheAgentsVccSession() throws Exception {
        // Try-with-resources closes the VCC session so it doesn't outlive this test. The list must
        // name agent1 itself.
        try (AutoCloseable vcc = vccSession(login("agent1"), false)) {
            assertTrue(new UserServiceHttpClient().getLoggedInUsers("101").stream().anyMatch(u -> "agent1".equals(u.getName())));
        }
    }
}
