package com.syratec.svc.mgmt;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.mgmt.rs.client.DomainServiceHttpClient;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationType;
import com.syratec.svc.vcc.impl.VccSessionProperties;
import com.syratec.svc.vcc.interfaces.IVccSessionFactory;

import org.junit.jupiter.api.Test;

/** /mgmt/domains: the domains the VCC layer manages (one with a VCC session); their force log-out is broadcast to the app role. */
class DomainResourceTest extends AppTestBase {

    @Test
    void adminListsTheManagedDomainsAndForcesTheirUsersOut() {
        IVccSessionFactory<?> factory = bean("agentSessionFactoryImpl", IVccSessionFactory.class);
        SessionHolder.setSession(bean("securityService", ISecurityService.class).getSession(login("agent1").getTokenId()));
        StationData station = new StationData();
        station.setStationType(StationType.EMPTY);
        factory.initSession(station, VccSessionProperties.getAgentSessionProperties(station, false, false, null));
        try {
            newClient();
            login("admin1");
            DomainServiceHttpClient domains = new DomainServiceHttpClient();
            assertTrue(domains.domainIds().contains("1"));
            domains.logoutDomainUsers("1");
            domains.logoutAllUsers();
        } finally {
            factory.closeVccSession(0);
            SessionHolder.setSession(null);
        }
    }

    @Test
    void aDomainIdThatIsNoNumberIsRefused() {
        login("admin1");
        assertThrows(F9RuntimeException.class, () -> new DomainServiceHttpClient().logoutDomainUsers("demo"));
    }
}
