package com.syratec.svc.cache;

import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.core.app.Session;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.migration.DomainMigrationStateManager;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.interfaces.IVccConnection;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.annotation.Resource;

/**
 * Keeps, per domain id string, the token ids of active users and uses them to find one working
 * agent session for a domain.
 */
public class AgentSessionsIterator {

    private static final ILogger LOG = Log4jLogger.build(AgentSessionsIterator.class);

    /**
     * service which checks if domain is in maintenance
     */
    @Resource(name = "domainMigrationStateManager") private DomainMigrationStateManager domainMigrationStateManager;
    /**
     * service to handle tokens
     */
    @Resource(name = "securityService") private ISecurityService securityService;
    @Resource(name = "farmInfoService") private FarmInfoService farmInfoService;
    @Resource(name = "connectionManager") private IConnectionManager connectionManager;

    /**
     * Keyed by the domain id as a string; findAllSessions must run for a domain before
     * doWithAnyFoundSession, or the lookup returns null and the iterator call throws.
     */
    private final Map<String, Collection<String>> tokenIds = new ConcurrentHashMap<>();

    public AgentSessionsIterator() {
    }

    /**
     * Find all active user sessions related to given domain id
     *
     * @param domainId domain id
     */
    public void findAllSessions(String domainId) {
        final Map<String, String> allTokenIds = securityService.getTokenIds(securityService.getAllActiveUsernames(domainId));

        // Replaces any earlier snapshot for the domain rather than merging with it.
        tokenIds.put(domainId, allTokenIds.values());
    }

    /**
     * perform action on any active agent session related to given domain id
     *
     * @param domainId domain id
     * @param func function to be performed on agent session
     * @param <T> return type of the function
     * @return result of performed action, or null if no working session was found
     */
    public <T> T doWithAnyFoundSession(long domainId, Function<CCExtendedAgentSession, T> func) {
        // Read once before the loop so every failed token in this pass is handled with the same
        // maintenance state.
        boolean isDomainInMaintenance = domainMigrationStateManager.isInMaintenance(domainId);

        Exception ex = null;

        // Iterates the stored collection directly, so removals below drop failed tokens from the
        // cached snapshot for later calls.
        Iterator<String> iterator = tokenIds.get(String.valueOf(domainId)).iterator();
        while (iterator.hasNext()) {
            String tokenId = iterator.next();
            IVccConnection<CCExtendedAgentSession> agentConnection = null;
            try {
                Session agentSession = securityService.getSession(tokenId);

                // Skipped tokens stay in the snapshot; only tokens whose handling throws are
                // removed.
                if (isNotValidSession(farmInfoService, agentSession)) {
                    // invalid session or one from an unmanaged farm, skip it
                    continue;
                }

                agentConnection = connectionManager.getAgentConnectionWithoutTouch(tokenId);
                if (agentConnection == null) {
                    continue;
                }

                // The first session that yields a result wins; an exception from func also drops
                // the token and moves on to the next one.
                return func.apply(agentConnection.getVccSession());
            } catch (Exception e) {
                // something went wrong, maybe the agent session has expired, delete the token.
                iterator.remove();
                // The local connection is cleaned only during maintenance and only once a
                // connection was obtained for this token.
                if (isDomainInMaintenance && agentConnection != null) {
                    // clean agent connection
                    connectionManager.cleanAgentLocalConnection(tokenId);
                }
                ex = e;
            }
        }

        // Only the last exception is logged, and only when no session succeeded.
        if (ex != null) {
            LOG.error("Not able to find a working agent session", ex);
            LOG.catching(ex);
        }
        return null;
    }

    private boolean isNotValidSession(FarmInfoService farmInfoService, Session session) {
        // A session with no user passes this check; only a present user without a VCC session id
        // is rejected.
        return session == null ||
               !farmInfoService.isFarmManaged(session.getFarmId()) ||
               session.getUser() != null && session.getUser().getVccSessionId() == null;
    }

}
