/*
 * Specializes the generic VCC session factory for the supervisor role: the constructor passes a
 * fixed method-name string to the base class and installs an inner Customizer. Through that
 * customizer the base factory reaches supervisor-specific connection lookup, session closing,
 * domain registration and reconnect-ticket storage. Closing a session first clears supervisor
 * session data and then delegates to the base close. Starting a session relies on two injected
 * collaborators: the supervisor VCC service supplies the last known station and handles parking,
 * and the migration state manager supplies the primary-location flag. Both must be injected before
 * the customizer's initSession or parkSession runs.
 */
package com.syratec.svc.vcc.supervisor.impl;

import com.syratec.cc.interfaces.ISupervisorPlusSession;
import com.syratec.cc.interfaces.freedom.DomainInfo;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.migration.UserMigrationStateManager;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.domain.IDomainManager;
import com.syratec.svc.vcc.impl.VccConnection;
import com.syratec.svc.vcc.impl.VccSessionFactoryImpl;
import com.syratec.svc.vcc.impl.VccSessionProperties;
import com.syratec.svc.vcc.interfaces.ICustomizer;
import com.syratec.svc.vcc.interfaces.IVccConnection;
import com.syratec.svc.vcc.interfaces.IVccSessionFactory;
import com.syratec.svc.vcc.jms.JMSHostInfo;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;

import java.rmi.RemoteException;

import javax.annotation.Resource;

/**
 * Extension of VccSessionFactoryImpl that provides supervisor specific session support.
 * 
 */
public class SupervisorSessionFactory extends VccSessionFactoryImpl<ISupervisorPlusSession> {

    
    private static final ILogger LOG = Log4jLogger.build(SupervisorSessionFactory.class);

    /**
     * Injected by bean name, so the bean named supervisorVCCServiceClientImpl is the one used; it
     * supplies the station for initSession and performs parkSession.
     */
    @Resource(name = "supervisorVCCServiceClientImpl")
    private ISupervisorVCCService supervisorVCCService;
    
    @Resource
    private UserMigrationStateManager userMigrationStateManager;
    
    /**
     * The customizer is installed in the constructor, so it is in place before any base-class
     * session operation can call back into it.
     */
    public SupervisorSessionFactory() {
        super("getSupervisorPlusSession");
        setCustomizer(new Customizer());
    }

    @Override
    protected void closeSession(long reasoncode, String userName, String tokenId) {
        LOG.trace("closeSession(reasoncode='<>', userName='<>', tokenId='<>')", reasoncode, userName, tokenId);
        // Supervisor-scoped session data is cleared first; only then does the base class close the
        // session with the same reason code, user and token.
        cleanSessionData(UserRole.SUPERVISOR);
        super.closeSession(reasoncode, userName, tokenId);
        LOG.traceExit("closeSession returns", null);
    }

    /**
     * Adapter handed to the base factory; each method maps one generic step onto its supervisor
     * counterpart on the connection manager, domain manager, VCC session or Freedom session. It is
     * non-static so it can use the injected fields of the enclosing factory.
     */
    private final class Customizer implements ICustomizer<ISupervisorPlusSession> {


        @Override
        public IVccConnection<ISupervisorPlusSession> createConnection(
                ISupervisorPlusSession vccSession) throws RemoteException {
            // Each call builds a new connection wrapper bound to the given session, using the
            // supervisor storage and factory names and the ISupervisorPlusSession interface type.
            return new VccConnection<ISupervisorPlusSession>(
                    "supervisorConnectionStorage",
                    "supervisorSessionFactoryImpl",
                    ISupervisorPlusSession.class,
                    vccSession);
        }

        @Override
        public IVccConnection<ISupervisorPlusSession> getConnection(
                IConnectionManager connectionManager, String tokenId) {
            return connectionManager.getSupervisorConnection(tokenId);
        }

        @Override
        public void closeSession(IConnectionManager connectionManager,
                IVccConnection<ISupervisorPlusSession> agentConn) {
            connectionManager.closeSupervisorSession(agentConn);
        }

        @Override
        public void cleanLocalConnection(IConnectionManager connectionManager,
                String tokenId) {
            // The connection manager's agent local-connection cleanup is called here with the
            // supervisor token.
            connectionManager.cleanAgentLocalConnection(tokenId);

        }

        @Override
        public DomainInfo getDomainInfo(ISupervisorPlusSession vccSession) throws Exception {
            return vccSession.getDomainInfo();
        }

        @Override
        public void updateFreedomSession(Session s, ISupervisorPlusSession vccSession) throws Exception{
            // Stores both the VCC session id and the reconnect ticket value on the Freedom
            // session; getReconnectTicket below reads that same ticket field back.
            s.setVccSupervisorSessionId(vccSession.getSessionId());
            s.setSupervisorReconnectTicket(vccSession.getSecureReconnectTicket().getValue());
        }

        @Override
        public void manageSession(IDomainManager domainManager,
                IVccConnection<ISupervisorPlusSession> supervisorConnection,
                JMSHostInfo jmsInfo) {
            domainManager.manageSupervisorSession(supervisorConnection, jmsInfo);
        }
        
        @Override
        public void initSession(IVccSessionFactory<ISupervisorPlusSession> sessionFactory) {
            // When no station is known, no session is started and only an error is logged.
            // Otherwise a session is started on that station, with properties built from the
            // station, the two false flags and the primary-location flag.
            final StationData station = supervisorVCCService.getStation();
            LOG.info("station: {}", station);
            if (station != null) {
                LOG.info("No active SupervisorConnection, trying to init supervisortsession using last known stationData.");
                // Asks whether the migration target location is primary for the supervisor role of
                // the session held by SessionHolder.
                boolean targetLocationPrimary = userMigrationStateManager.isTargetLocationPrimary(SessionHolder.getSession(), UserRole.SUPERVISOR);
                sessionFactory.initSession(
                        station,
                        VccSessionProperties.getSupervisorProperties(station, false, false, targetLocationPrimary));
            } else {
                LOG.error("station is indefined");
            }
        }

        @Override
        public void parkSession() {
            // Parks the session with reason code 1000.
            supervisorVCCService.parkSession(1000L);
        }

        @Override
        public String getReconnectTicket(Session s) {
            return s.getSupervisorReconnectTicket();
        }
    }

}
