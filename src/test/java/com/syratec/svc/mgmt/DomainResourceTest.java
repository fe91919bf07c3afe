/*
 * Calls the domain management resource as admin1 while agent1 holds a VCC session. The domain list
 * must include domain 1, and logging out its users and then all users must complete without an
 * error. A domain id that is not a number is refused.
 */
package com.syratec.svc.mgmt;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.mgmt.rs.client.DomainServiceHttpClient;

import org.junit.jupiter.api.Test;

/** /mgmt/domains: the domains the VCC layer manages (one with a VCC session); their force log-out is broadcast to the app role. */
class DomainResourceTest extends AppTestBase {

    @Test
    void adminListsTheManagedDomainsAndForcesTheirUsersOut() throws Exception {
        try (AutoCloseable vcc = vccSession(login("agent1"), false)) {
            // New client so admin1's calls do not carry agent1's session; the VCC session stays
            // open until the try block ends.
            newClient();
            login("admin1");
            DomainServiceHttpClient domains = new DomainServiceHttpClient();
            assertTrue(domains.domainIds().contains("1"));
            domains.logoutDomainUsers("1");
            domains.logoutAllUsers();
        }
    }

    @Test
    void aDomainIdThatIsNoNumberIsRefused() {
        login("admin1");
        assertThrows(F9RuntimeException.class, () -> new DomainServiceHttpClient().logoutDomainUsers("demo"));
    }
}
