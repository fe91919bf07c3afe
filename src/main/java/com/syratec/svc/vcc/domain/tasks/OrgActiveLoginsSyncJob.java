/*
 * For one tenant, calls the user service's deleteInactiveLogins with three things: the SCC user
 * ids of agents whose active session still has an agent connection, and a cutoff 15 minutes in the
 * past.
 */
package com.syratec.svc.vcc.domain.tasks;

import com.syratec.core.app.Session;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.converter.IdConverter;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class OrgActiveLoginsSyncJob implements Runnable {

    private static final Long OUTDATED_RECORDS_DELAY = 15 * 60 * 1000L; // 15mins

    private static final ILogger LOG = Log4jLogger.build(OrgActiveLoginsSyncJob.class);

    /**
     * Fixed per job: the org whose sessions are read and the tenant whose logins are passed on.
     */
    private Long vccOrgId;
    private Long sccTenantId;
    private final ActiveLoginsSyncService.Context context;

    public OrgActiveLoginsSyncJob(Long vccOrgId, Long sccTenantId, ActiveLoginsSyncService.Context context) {
        this.vccOrgId = vccOrgId;
        this.sccTenantId = sccTenantId;
        this.context = context;
    }

    @Override
    public void run() {
        LOG.debug("OrgLoggedInAgentsJob vccOrgId=[{}] sccTenantId=[{}]", this.vccOrgId, this.sccTenantId);
        try {
            // Cutoff in seconds: at 1,000,000,000 ms it is (1,000,000,000 - 900,000) / 1000 =
            // 999100.
            final Long timestamp = (System.currentTimeMillis() - OUTDATED_RECORDS_DELAY) / 1000L;

            final Set<String> activeUserNames = this.context.securityService.getAllActiveUsernames(IdConverter.convert(vccOrgId));

            // Drops usernames that have no session, or whose token has no AGENT connection.
            final Stream<Session> activeAgentsSession = activeUserNames.stream()
                    .map(context.securityService::getSessionByUsername)
                    .filter(
                        session ->
                            session != null
                                && context
                                    .domainManager
                                    .getUserConnection(session.getTokenId(), UserRole.AGENT)
                                != null
                    );

            // The lazy stream is consumed once here, and duplicate ids collapse in the set.
            final Set<Long> loggedInAgentsSccIds =
                activeAgentsSession
                    .map(s -> IdConverter.convert(s.getUser().getSccUserId()))
                    .collect(Collectors.toSet());

            context.userService.deleteInactiveLogins(this.sccTenantId, loggedInAgentsSccIds, timestamp);

        } catch (Exception ex) {
            // Catching everything keeps the fixed-rate schedule running after a failed run.
            LOG.catching(ex);
        }
    }
}
