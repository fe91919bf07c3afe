package com.syratec.svc.user;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.auth.data.Token;
import com.syratec.svc.user.rs.client.UserServiceHttpClient;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationType;
import com.syratec.svc.vcc.impl.VccSessionProperties;
import com.syratec.svc.vcc.interfaces.IVccSessionFactory;

import org.junit.jupiter.api.Test;

/** /users logged-in users: the org's users as the VCC session of the logged-in agent gives them (OrgVCCServiceImpl). */
class LoggedInUsersTest extends AppTestBase {

    @Test
    void loggedInUsersComeFromTheAgentsVccSession() {
        Token token = login("agent1");
        IVccSessionFactory<?> factory = bean("agentSessionFactoryImpl", IVccSessionFactory.class);
        SessionHolder.setSession(bean("securityService", ISecurityService.class).getSession(token.getTokenId()));
        StationData station = new StationData();
        station.setStationType(StationType.EMPTY);
        factory.initSession(station, VccSessionProperties.getAgentSessionProperties(station, false, false, null));
        try {
            assertTrue(new UserServiceHttpClient().getLoggedInUsers("101").stream().anyMatch(u -> "agent1".equals(u.getName())));
        } finally {
            factory.closeVccSession(0);
            SessionHolder.setSession(null);
        }
    }
}
