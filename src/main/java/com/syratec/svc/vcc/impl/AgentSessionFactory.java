/*
 * Agent flavour of the VCC session factory. The base class is given the name
 * "getCCExtendedAgentSession" and an inner Customizer that supplies every agent-specific step.
 * These steps create, look up, close and clean agent connections through the connection manager,
 * copy VCC session details into the user principal, re-create a session from the last known
 * station and park it.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.AgentConfig;
import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.interfaces.freedom.DomainInfo;
import com.syratec.core.app.Session;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.DomainSettingsProvider;
import com.syratec.core.security.service.UserUtils;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.domain.IDomainManager;
import com.syratec.svc.vcc.interfaces.AgentApplicationType;
import com.syratec.svc.vcc.interfaces.IAgentSessionFactory;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.ICustomizer;
import com.syratec.svc.vcc.interfaces.IVccConnection;
import com.syratec.svc.vcc.interfaces.IVccSessionFactory;
import com.syratec.svc.vcc.jms.JMSHostInfo;

import java.rmi.RemoteException;
import java.util.Map;

import javax.annotation.Resource;

public class AgentSessionFactory extends VccSessionFactoryImpl<CCExtendedAgentSession> implements IAgentSessionFactory {

    private static final ILogger LOG = Log4jLogger.build(AgentSessionFactory.class);

    @Resource(name = "agentVCCServiceClientImpl")
    private IAgentVCCService agentVCCService;

    @Resource
    private DomainSettingsProvider domainSettingsProvider;

    public AgentSessionFactory() {
        super("getCCExtendedAgentSession");

        setCustomizer(new Customizer());
    }

    @Override
    protected void closeSession(long reasoncode, String userName, String tokenId) {
        LOG.trace("closeSession(reasoncode='<>', userName='<>', tokenId='<>')", reasoncode, userName, tokenId);

        // Agent session data is cleaned before the base class closes the session.
        cleanSessionData(UserRole.AGENT);

        super.closeSession(reasoncode, userName, tokenId);

        LOG.traceExit("closeSession returns", null);
    }

    private final class Customizer implements ICustomizer<CCExtendedAgentSession> {

        @Override
        public VccConnection<CCExtendedAgentSession> createConnection(CCExtendedAgentSession vccSession) throws RemoteException {
            // Each new connection is tied to the "agentConnectionStorage" and
            // "agentSessionFactoryImpl" names and to the CCExtendedAgentSession type.
            return new VccConnection<>("agentConnectionStorage", "agentSessionFactoryImpl", CCExtendedAgentSession.class, vccSession);
        }

        @Override
        public IVccConnection<CCExtendedAgentSession> getConnection(IConnectionManager connectionManager, String tokenId) {
            return connectionManager.getAgentConnection(tokenId);
        }

        @Override
        public void closeSession(IConnectionManager connectionManager, IVccConnection<CCExtendedAgentSession> agentConn) {
            connectionManager.closeAgentSession(agentConn);
        }

        @Override
        public void cleanLocalConnection(IConnectionManager connectionManager, String tokenId) {
            connectionManager.cleanAgentLocalConnection(tokenId);
        }

        @Override
        public DomainInfo getDomainInfo(CCExtendedAgentSession vccSession) throws Exception {
            return vccSession.getDomainInfo();
        }

        @Override
        public void updateFreedomSession(Session session, CCExtendedAgentSession vccSession) throws Exception {
            // Stores the VCC session id and the reconnect ticket on the principal, then applies
            // the agent config's misc settings and reason-code flag. Last it applies the user info
            // together with the domain settings for the principal's org id. The ticket stored here
            // is what getReconnectTicket reads back.
            final UserPrincipal userPrincipal = session.getUser();
            userPrincipal.setVccSessionId(vccSession.getSessionId());
            userPrincipal.setReconnectTicket(vccSession.getSecureReconnectTicket().getValue());
            final AgentConfig config = vccSession.getAgentConfig();
            UserUtils.updateUserPrincipalWithMiscConfig(userPrincipal, config.getMiscConfig());
            UserUtils.updateUserPrincipalReasonCodes(userPrincipal, config.isReasonCodesEnabled());

            UserUtils.updateUserPrincipal(userPrincipal, vccSession.getUserInfo(), domainSettingsProvider.getDomainSettings(userPrincipal.getOrgId()));
        }

        @Override
        public void manageSession(IDomainManager domainManager, IVccConnection<CCExtendedAgentSession> agentConnection, JMSHostInfo jmsHost) {
            domainManager.manageAgentSession(agentConnection, jmsHost);
        }

        @Override
        public void initSession(IVccSessionFactory<CCExtendedAgentSession> sessionFactory) {
            // A session is re-created only when both the last station and the application type are
            // known. Otherwise an error is logged and nothing is initialised.
            final StationData station = agentVCCService.getStation();
            final AgentApplicationType appType = agentVCCService.getApplicationType();
            LOG.info("station: {}; appType: {}", station, appType);
            if (station != null && appType != null) {
                LOG.info("No active AgentConnection, trying to init agentsession using last known stationData.");
                // Both boolean flags passed to getAgentSessionProperties are false for this
                // rebuilt session.
                final Map<String, Object> vccSessionProperties = VccSessionProperties.getAgentSessionProperties(station, false, false, appType);
                sessionFactory.initSession(station, vccSessionProperties);
            } else {
                LOG.error("getAgentSession unable to get station:" + station + " appType:" + appType);
            }
        }

        @Override
        public void parkSession() {
            // Reason code 1000, written as one second in milliseconds.
            agentVCCService.parkSession(java.util.concurrent.TimeUnit.MILLISECONDS.convert(1, java.util.concurrent.TimeUnit.SECONDS));
        }

        @Override
        public String getReconnectTicket(Session session) {
            // Reads the ticket that updateFreedomSession stored on the user principal.
            return session.getUser().getReconnectTicket();
        }

    }
}
