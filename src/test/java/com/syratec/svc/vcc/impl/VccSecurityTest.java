/*
 * Checks two security paths on the running application. The first wraps a JDK proxy of the
 * supervisor organization service, which only counts calls, in Spring's ProxyFactory with every
 * Advisor bean of the context. With maintenance announced for the org the call is refused, and it
 * goes through once the migration state is on the backup side or the maintenance is completed. The
 * second opens an agent VCC session and expects the connection manager to drop it within about
 * five seconds of logout.
 */
package com.syratec.svc.vcc.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.auth.data.Token;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.login.rs.client.LoginServiceHttpClient;
import com.syratec.svc.migration.SwitchoverMetadataManager;
import com.syratec.svc.migration.UserLocation;
import com.syratec.svc.migration.UserMigrationState;
import com.syratec.svc.migration.UserMigrationStateManager;
import com.syratec.svc.supervisor.interfaces.ISupervisorOrganizationService;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationType;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.exceptions.F9WrongStateException;
import com.syratec.svc.vcc.interfaces.IVccSessionFactory;

import java.lang.reflect.Proxy;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.aop.Advisor;
import org.springframework.aop.framework.ProxyFactory;

/** SecurityInterceptor on @Security calls and SecurityEventListenerImpl on log-out, as the program joins them. */
class VccSecurityTest extends AppTestBase {

    @AfterEach
    void clear() {
        SessionHolder.setSession(null);
    }

    @Test
    void securityCallIsRefusedWhileTheSwitchoverStateForbidsIt() {
        Session session = bean("securityService", ISecurityService.class).getSession(login("supervisor1").getTokenId());
        SessionHolder.setSession(session);
        AtomicInteger started = new AtomicInteger();
        // The target's handler only counts calls, so the advisors are all that runs between the
        // test and the counter.
        ProxyFactory factory = new ProxyFactory(Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ISupervisorOrganizationService.class}, (p, m, a) -> started.incrementAndGet()));
        factory.setProxyTargetClass(true);
        // Every Advisor bean of the application is added, so this proxy gets the same advice as
        // the program's beans.
        app().getContext().getBeansOfType(Advisor.class).values().forEach(factory::addAdvisor);
        ISupervisorOrganizationService service = (ISupervisorOrganizationService) factory.getProxy();
        SwitchoverMetadataManager maintenance = bean("switchoverMetadataManager", SwitchoverMetadataManager.class);
        try {
            // With maintenance announced for the session's org, the call is refused before it
            // reaches the counter.
            maintenance.maintenanceIsAnnounced(session.getOrgId(), 0L, 60_000L);
            assertThrows(F9WrongStateException.class, () -> service.startCampaign("1", "5"));
            // the backup side forbids nothing
            bean("userMigrationStateManager", UserMigrationStateManager.class).setUserMigrationState(session,
                    UserRole.SUPERVISOR, new UserMigrationState(Optional.empty(), UserLocation.ON_BACKUP, true));
            // The first call to get through: the migration state for this supervisor session is
            // now on the backup side.
            service.startCampaign("1", "5");
            maintenance.maintenanceIsCompleted(session.getOrgId());
            // The second call to get through, made after the maintenance has completed.
            service.startCampaign("1", "5");
        } finally {
            // Completed again in finally, so a failed assertion leaves no announced maintenance
            // for other tests.
            maintenance.maintenanceIsCompleted(session.getOrgId());
        }
        // Exactly two calls reached the target; the refused one never did.
        assertTrue(started.get() == 2);
    }

    @Test
    void logoutClosesTheAgentsVccSession() throws Exception {
        Token token = login("agent1");
        SessionHolder.setSession(bean("securityService", ISecurityService.class).getSession(token.getTokenId()));
        StationData station = new StationData();
        station.setStationType(StationType.EMPTY);
        bean("agentSessionFactoryImpl", IVccSessionFactory.class).initSession(station,
                VccSessionProperties.getAgentSessionProperties(station, false, false, null));
        IConnectionManager connections = bean("connectionManager", IConnectionManager.class);
        // Opening the VCC session registers a connection under the login token for the AGENT role.
        assertTrue(connections.hasConnection(token.getTokenId(), UserRole.AGENT));
        SessionHolder.setSession(null);
        new LoginServiceHttpClient().logout();
        // The connection may still be there when logout returns, so the test polls up to 50 times
        // at 100 ms before the final check.
        for (int i = 0; i < 50 && connections.hasConnection(token.getTokenId(), UserRole.AGENT); i++) {
            Thread.sleep(100);
        }
        assertFalse(connections.hasConnection(token.getTokenId(), UserRole.AGENT));
    }
}
