/*
 * Bridges agent state between the VCC side and the SCC side. Outbound, the share-VCC methods look
 * up the agent's session by username and read its SCC tenant and user ids. They build a JSON
 * message from a header and usually a body, then hand it with an EventContext to
 * SCCBridgePublisher. Gamification totals instead go to AGENT web clients through EventPublisher.
 * Inbound, the share-SCC methods forward to an SCCStatusListener, which is not injected and must
 * be set through setSccStatusListener; SCC service availability changes are stored in the server
 * status service and pushed to logged-in agents on one background thread that swaps the thread's
 * Session per user.
 */
package com.syratec.svc.scc.rabbitmq;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.db.data.SourceType;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.EventContext;
import com.syratec.svc.base.util.Utils;
import com.syratec.svc.base.websocket.EventPublisher;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.gamification.info.GamificationAgentTotals;
import com.syratec.svc.gamification.info.GamificationDispositionTotals;
import com.syratec.svc.gamification.info.GamificationSkillTotals;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.interfaces.IUserService;
import com.syratec.svc.scc.utils.MessageUtils;
import com.syratec.svc.statuses.info.SccAgentFullState;
import com.syratec.svc.statuses.info.SocialAgentStatuses;
import com.syratec.svc.vcc.domain.IConnectionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import org.json.JSONException;
import org.json.JSONObject;

public class SCCStatusBridge {
    // -- LOGGER --------------------------------------------------------------

    private static final ILogger logger = Log4jLogger.build(SCCStatusBridge.class);

    // -- CONSTANTS -----------------------------------------------------------

    public static final int SCC_AGENT_STATUS_MESSAGE = 2307;

    /**
     * Header msgType of the interaction rejection message, which is sent with a header and no
     * body.
     */
    public static final int MSG_AGENT_VCC_REFUSE_INTERACTION = 2308;

    public static final int MSG_AGENT_VCC_AGENTS_STATUS_MESSAGE  = 2309;

    public static final int MSG_REQUEST_AGENTS_FULL_STATE        = 2310;

    /**
     * Header msgType of the per-tenant full state messages built in
     * shareFullSccAgentsStatesForTenant.
     */
    public static final int MSG_AGENTS_FULL_STATE                = 2311;

    public static final int MSG_SCC_SERVICE_STATE_CHANGED        = 60000;

    /**
     * Written as a string into the EventContext event id of the messages built in this class;
     * setPresence passes the same value 17 directly to MessageUtils.createContext.
     */
    private final static int EVENT_LOGIN_STATE_UPDATED           = 17;

    /**
     * Status id forwarded to the listener for each SCC agent when UpdateAgentsSccStateTask is told
     * the SCC service is unavailable.
     */
    private final static int SCC_AGENT_STATUS_FREE = 0;

    /**
     * Static single-thread executor, so notification tasks from every instance run one at a time,
     * in submission order, off the caller's thread.
     */
    private static final ExecutorService sccStateNotifyService  = Executors.newSingleThreadExecutor();

    /**
     * Static, so shareSCCServiceState calls on any instance are serialized and the status write
     * and the availability read after it happen together.
     */
    private static final Object lockObject = new Object();

    // -- DEPENDENCIES --------------------------------------------------------

    @Resource(name = "sccBridgePublisher")
    private SCCBridgePublisher sccBridgePublisher;

    /**
     * Not injected; it stays null until setSccStatusListener is called. Methods that delegate to
     * it catch the resulting failure and only log it, except cleanupSCCStatus, which checks for
     * null first.
     */
    private SCCStatusListener sccStatusListener;

    @Resource(name = "securityService")
    private ISecurityService securityService;

    @Resource(name = "eventPublisher")
    private EventPublisher eventPublisher;

    @Resource(name = "sccUserServiceImpl")
    private IUserService userSCCService;

    @Resource(name = "serverStatusServiceImpl")
    private IServerStatusService serverStatusService;

    @Resource 
    private IConnectionManager connectionManager; 
    

    // -- DEFINITIONS ---------------------------------------------------------

    private class UpdateAgentsSccStateTask implements Runnable {
        /**
         * Usernames of the logged-in agents of one VCC tenant, as returned by the connection
         * manager; the task reads them on the executor thread.
         */
        private Set<String> usersNameSet;

        /**
         * Availability snapshot taken when the task was built; when false, each SCC agent is also
         * pushed status SCC_AGENT_STATUS_FREE through the listener.
         */
        private final boolean isSccServiceAvailable;

        UpdateAgentsSccStateTask(Set<String> users, boolean isSccAvailable) {
            this.usersNameSet = users;
            this.isSccServiceAvailable = isSccAvailable;
        }

        /**
         * Keeps the executor thread's own Session aside because process binds each user's session
         * and clears it in finally; restoring it afterwards leaves the thread as it was found.
         * Users are handled one after another.
         */
        @Override
        public void run() {
            Session currentSession = SessionHolder.getSession();
            usersNameSet.forEach(username -> process(username));
            SessionHolder.setSession(currentSession);
        }

        /**
         * Users without a session are skipped with a warning, and non-SCC users are skipped after
         * checkIsSCCUser logs them. For the rest, the user's session is bound to the thread so the
         * publisher acts for that user.
         */
        private void process(String userName) {
            Session session = securityService.getSessionByUsername(userName);

            if (session == null) {
                logger.warn(String.format("Failed to notify user %s - session is null", userName));
            } else if (SCCStatusBridge.checkIsSCCUser(session, userName, securityService)) {
                SessionHolder.setSession(session);
                try {
                    // Channel status is sent whether the service is up or down; only the down case
                    // adds the status push.
                    sccBridgePublisher.sendChannelStatus();
                    if (!isSccServiceAvailable) {
                        shareSCCAgentStatus(userName, SCC_AGENT_STATUS_FREE);
                    }
                } finally {
                    // Cleared in finally so a failing publish does not leave this user's session
                    // bound while the next username is processed.
                    SessionHolder.clearContext();
                }
            }
        }
    }
    // -- PUBLIC METHODS ------------------------------------------------------

    public void shareVCCAgentGamificationTotals(String username, GamificationAgentTotals totals) {
        // Returns silently when the user has no session. Otherwise the session is bound to the
        // thread for the send, and afterwards the thread is left with no session at all.
        logger.info("shareVCCAgentGamificationTotals(username='<>')", username);

        Session session = securityService.getSessionByUsername(username);
        if (session == null) {
            return;
        }
        logger.debug("");
        logger.debug("SESSION IS NOT NULL");
        logger.debug("");

        SessionHolder.setSession(session);
            this.prepareAgentTotalsFromVCC(SessionHolder.getSession(), totals);
        SessionHolder.setSession(null);
    }

    public void shareVCCAgentGamificationDispositionsTotals(String username, GamificationDispositionTotals totals) {
        // Same flow as shareVCCAgentGamificationTotals, carrying disposition totals.
        logger.info("shareVCCAgentGamificationDispositionsTotals(username='<>')", username);

        Session session = securityService.getSessionByUsername(username);
        if (session == null) {
            return;
        }
        logger.debug("");
        logger.debug("SESSION IS NOT NULL");
        logger.debug("");

        SessionHolder.setSession(session);
            this.prepareAgentDispositionTotalsFromVCC(SessionHolder.getSession(), totals);
        SessionHolder.setSession(null);
    }

    public void shareVCCAgentGamificationSkillsTotals(String username, GamificationSkillTotals totals) {
        // Same flow as shareVCCAgentGamificationTotals, carrying skill totals.
        logger.info("shareVCCAgentGamificationSkillsTotals(username='<>')", username);

        Session session = securityService.getSessionByUsername(username);
        if (session == null) {
            return;
        }
        logger.debug("");
        logger.debug("SESSION IS NOT NULL");
        logger.debug("");

        SessionHolder.setSession(session);
            this.prepareAgentSkillTotalsFromVCC(SessionHolder.getSession(), totals);
        SessionHolder.setSession(null);
    }

    /**
     * Sends the totals to AGENT role clients as client event 200 with an empty third argument. The
     * session is only used to require a user, whose id appears in the failure log. Any exception
     * from the publisher is caught and logged.
     */
    private void prepareAgentTotalsFromVCC(Session session, GamificationAgentTotals totals) {
        logger.debug("");
        if (session == null || totals == null) {
            logger.error("No session or totals update to send!");
            return;
        }
        UserPrincipal user = session.getUser();

        if (user == null) {
            logger.error("No agent for sending status update!");
            return;
        }

        try {
            eventPublisher.sendClientEvent(UserRole.AGENT.name(), 200, "", totals);
        } catch (Exception e) {
            logger.error("Can't send gamification totals userid {}", user.getId());
        }
    }

    /**
     * Same checks as prepareAgentTotalsFromVCC; event id 201 distinguishes disposition totals.
     */
    private void prepareAgentDispositionTotalsFromVCC(Session session, GamificationDispositionTotals totals) {
        logger.debug("");
        if (session == null || totals == null) {
            logger.error("No session or totals update to send!");
            return;
        }
        UserPrincipal user = session.getUser();

        if (user == null) {
            logger.error("No agent for sending status update!");
            return;
        }

        try {
            eventPublisher.sendClientEvent(UserRole.AGENT.name(), 201, "", totals);
        } catch (Exception e) {
            logger.error("Can't send gamification totals userid {}", user.getId());
        }
    }

    /**
     * Same checks as prepareAgentTotalsFromVCC; event id 202 distinguishes skill totals.
     */
    private void prepareAgentSkillTotalsFromVCC(Session session, GamificationSkillTotals totals) {
        logger.debug("");
        if (session == null || totals == null) {
            logger.error("No session or totals update to send!");
            return;
        }
        UserPrincipal user = session.getUser();

        if (user == null) {
            logger.error("No agent for sending status update!");
            return;
        }

        try {
            eventPublisher.sendClientEvent(UserRole.AGENT.name(), 202, "", totals);
        } catch (Exception e) {
            logger.error("Can't send gamification totals userid {}", user.getId());
        }
    }

    public void shareVCCAgentStatusByUsername(String username, Integer statusId) {
        // Only users accepted by checkIsSCCUser get a status message; shareVCCAgentStatus then
        // rejects a null session or status on its own.
        logger.info("shareVCCAgentStatusByUsername(username='<>', statusId='<>')", username, statusId);

        Session session = securityService.getSessionByUsername(username);
        if (SCCStatusBridge.checkIsSCCUser(session, username, securityService)) {
            this.shareVCCAgentStatus(session, statusId);
        }
    }

    /**
     * Wraps Utils.isSCCUser so that each rejected user is logged with the username and, when a
     * session exists, its id.
     */
    private static boolean checkIsSCCUser(Session session, String username, ISecurityService securityService) {
        boolean isSCCUser = Utils.isSCCUser(session, username, securityService);
        if (!isSCCUser) {
            logger.info("User is not a SCC user: username = {}, sessionId = {}", username,
                    session != null ? session.getId() : null);
        }
        return isSCCUser;
    }

    /**
     * Publishes one agent's status as {header:{userId, email, to:"server", msgType:2307,
     * tenantId}, body:{statusId}}. For SCC user "42" in tenant 5 with status 3, the context gets
     * tenant "5", event "17" and user "42". It returns early when the session, its user or the SCC
     * user id is missing, and a JSON error is logged, not thrown.
     */
    private void shareVCCAgentStatus(Session session, Integer statusId) {
        if (session == null || statusId == null) {
            logger.error("No session or status update to send!");
            return;
        }
        UserPrincipal user = session.getUser();

        if (user == null) {
            logger.error("No agent for sending status update!");
            return;
        }

        Long tenantId = user.getSccTenantId();
        String userId = user.getSccUserId();

        if (userId == null || statusId == null) {
            logger.error("No SCC agent data for status update to send!");
            return;
        }

        // The context carries the ids the publisher routes by; the same ids are repeated in the
        // header.
        EventContext context = new EventContext();
        context.setTenantId(String.valueOf(tenantId));
        context.setEventId(String.valueOf(EVENT_LOGIN_STATE_UPDATED));
        context.setUserId(userId);

        try {
            final JSONObject header = new JSONObject();
            header.put("userId", userId);
            header.put("email", user.getUsername());
            header.put("to", "server");
            header.put("msgType", SCC_AGENT_STATUS_MESSAGE);
            header.put("tenantId", tenantId);

            final JSONObject body = new JSONObject();
            body.put("statusId", statusId);

            JSONObject message = new JSONObject().put("header", header).put("body", body);

            logger.info(String.format("updateStatus call with JSON: %s", message));

            this.sccBridgePublisher.publish(context, message.toString());

        } catch (JSONException e) {
            logger.error(String.format("Can't send status update for agent! userId=%s, tenantId=%s", userId, tenantId));
        }
    }

    /**
     * Splits the states by SCC tenant and publishes one message per tenant; null or empty input
     * only logs a warning. For states of tenants 5, 5 and 7, two messages go out: one listing two
     * states for tenant 5 and one listing one state for 7. The order of tenants follows HashMap
     * iteration and is unspecified.
     */
    public void shareFullSccAgentsState(Collection<SccAgentFullState> agentsSccStates) {
        logger.info("shareFullSccAgentsState(agentsSccStates='<>')", agentsSccStates);

        if ((agentsSccStates == null) || agentsSccStates.isEmpty()) {
            logger.warn("No agents scc states to send!");
            return;
        }
        Map<Long, Collection<SccAgentFullState>> agentsStatesMap = new HashMap<>();

        // States with a null tenant id are grouped together too, since HashMap accepts a null key.
        agentsSccStates.forEach(state -> {
            Collection<SccAgentFullState> tenantAgentsStates = 
                agentsStatesMap.get(state.getSccTenantId());
            if (tenantAgentsStates == null) {
                tenantAgentsStates = new ArrayList<>();
                agentsStatesMap.put(state.getSccTenantId(), tenantAgentsStates);
            }
            tenantAgentsStates.add(state);
        });

        agentsStatesMap.forEach((tenantId, tenantAgentsStates) -> 
            shareFullSccAgentsStatesForTenant(tenantId, tenantAgentsStates)
        );
    }

    /**
     * Tenant-wide message, so userId and email are empty strings in both the context and the
     * header.
     */
    private void shareFullSccAgentsStatesForTenant(Long tenantId, Collection<SccAgentFullState> agentsSccStates) {
        EventContext context = new EventContext();
        context.setTenantId(String.valueOf(tenantId));
        context.setEventId(String.valueOf(EVENT_LOGIN_STATE_UPDATED));
        context.setUserId("");
        try {
            final JSONObject header = new JSONObject();
            header.put("userId", "");
            header.put("email", "");
            header.put("to", "server");
            header.put("msgType", MSG_AGENTS_FULL_STATE);
            header.put("tenantId", tenantId);

            final JSONObject body = new JSONObject();
            // org.json stores the collection as a JSON array of the states.
            body.put("states", agentsSccStates);

            JSONObject message = new JSONObject().put("header", header).put("body", body);

            logger.debug("Send full agents statuses JSON: {}", message);
            sccBridgePublisher.publish(context, message.toString());
        } catch (JSONException e) {
            logger.error("Can't send full agents states for tenantId {}", tenantId, e);
        }
    }

    /**
     * Inbound path that hands social agent statuses to the listener; any Throwable, Errors
     * included, is caught and logged so it never reaches the caller.
     */
    public void shareSCCACDStatus(Collection<SocialAgentStatuses> statuses) {
        logger.info("shareSCCACDStatus()");

        try {
            this.sccStatusListener.receiveSCCACDStatus(statuses);
        } catch (Throwable ex) {
            logger.error("Failed to share SCC agent status", ex);
        }
    }

    /**
     * Delegates a full state request to the listener; only Exception is caught here, so Errors
     * still propagate.
     */
    public void requestFullVccAgentsState(String tenantId, Collection<String> usersSccIds) {
        logger.info("requestFullVccAgentsState(tenantId='<>', usersSccIds='<>')", tenantId, usersSccIds);

        try {
            this.sccStatusListener.fullAgentsSccStateRequestHandler(tenantId, usersSccIds);
        } catch (Exception ex) {
            logger.error("Failed to request Full SCC agents states", ex);
        }
    }

    /**
     * Also called from UpdateAgentsSccStateTask on the executor thread when the SCC service is
     * reported down.
     */
    public void shareSCCAgentStatus(String username, Integer statusId) {
        logger.info("shareSCCAgentStatus(username='<>', statusId='<>')", username, statusId);

        try {
            this.sccStatusListener.receiveSCCStatus(username, statusId);
        } catch (Throwable ex) {
            logger.error("Failed to share SCC agent status", ex);
        }
    }

    /**
     * A null session is passed on; shareVCCInteractionRejection logs it and sends nothing.
     */
    public void shareVCCInteractionRejectionByUsername(String username) {
        logger.info("shareVCCInteractionRejectionByUsername(username='<>')", username);

        Session session = securityService.getSessionByUsername(username);
        shareVCCInteractionRejection(session);
    }

    /**
     * Records the active skills through the SCC user service, then publishes msgType 1000 with
     * body {groups: skillIds, isNewSession: 0}. The SCC user id must parse as a long. Only
     * JSONException is caught, so parse failures and service exceptions reach the caller.
     */
    public void shareVCCActiveSkills(String username, Collection<Long> skillIds) {
        logger.info("shareVCCActiveSkills(username='<>', skillIds='<>')", username, skillIds);

        Session session = securityService.getSessionByUsername(username);
        if (session == null) {
            logger.error("shareVCCActiveSkills - No session to send!");
            return;
        }
        UserPrincipal user = session.getUser();

        if (user == null) {
            logger.error("shareVCCActiveSkills - No agent for new skills!");
            return;
        }

        Long tenantId = user.getSccTenantId();
        String userId = user.getSccUserId();

        if (userId == null) {
            logger.error("shareVCCActiveSkills - No SCC agent data for new skills to send!");
            return;
        }

        EventContext context = new EventContext();
        context.setTenantId(String.valueOf(tenantId));
        context.setEventId(String.valueOf(EVENT_LOGIN_STATE_UPDATED));
        context.setUserId(userId);

        try {
            // Runs before the JSON is built, so the stored logins are already updated if building
            // or publishing the message fails afterwards.
            userSCCService.updateActiveLogins(tenantId, Long.valueOf(userId), skillIds);

            final JSONObject header = new JSONObject();
            header.put("userId", userId);
            header.put("email", user.getUsername());
            header.put("to", "server");
            header.put("msgType", 1000);
            header.put("tenantId", user.getSccTenantId());

            final JSONObject message = new JSONObject().put("header", header);

            final JSONObject body = new JSONObject();
            body.put("groups", skillIds);
            body.put("isNewSession", 0);
            message.put("body", body);

            logger.info(String.format("shareVCCActiveSkills - call with JSON: %s", message));

            this.sccBridgePublisher.publish(context, message.toString());

        } catch (JSONException e) {
            logger.error(String.format("Can't send status update for agent! userId=%s, tenantId=%s", userId, tenantId));
        }
    }

    /**
     * Deletes the agent's active logins, then publishes msgType 1001 with an empty body. The early
     * returns and the numeric user id rule are the same as in shareVCCActiveSkills.
     */
    public void shareVCCForcedLogout(String username) {
        logger.info("shareVCCForcedLogout(username='<>')", username);

        Session session = securityService.getSessionByUsername(username);
        if (session == null) {
            logger.error("shareVCCForcedLogout - No session!");
            return;
        }
        UserPrincipal user = session.getUser();

        if (user == null) {
            logger.error("shareVCCForcedLogout - No agent!");
            return;
        }

        Long tenantId = user.getSccTenantId();
        String userId = user.getSccUserId();

        if (userId == null) {
            logger.error("shareVCCForcedLogout - No SCC agent data!");
            return;
        }

        EventContext context = new EventContext();
        context.setTenantId(String.valueOf(tenantId));
        context.setEventId(String.valueOf(EVENT_LOGIN_STATE_UPDATED));
        context.setUserId(userId);

        try {
            userSCCService.deleteActiveLogins(tenantId, Long.valueOf(userId));

            final JSONObject header = new JSONObject();
            header.put("userId", userId);
            header.put("email", user.getUsername());
            header.put("to", "server");
            header.put("msgType", 1001);
            header.put("tenantId", user.getSccTenantId());

            final JSONObject message = new JSONObject().put("header", header);

            final JSONObject body = new JSONObject();
            message.put("body", body);

            logger.info(String.format("shareVCCForcedLogout - call with JSON: %s", message));

            this.sccBridgePublisher.publish(context, message.toString());

        } catch (JSONException e) {
            logger.error(String.format("Can't send status update for agent! userId=%s, tenantId=%s", userId, tenantId));
        }
    }

    /**
     * Same lookups and early returns as shareVCCAgentStatus, but the message carries only a
     * header.
     */
    private void shareVCCInteractionRejection(Session session) {
        if (session == null) {
            logger.error("No session to send!");
            return;
        }
        UserPrincipal user = session.getUser();

        if (user == null) {
            logger.error("No agent for interaction rejection!");
            return;
        }

        Long tenantId = user.getSccTenantId();
        String userId = user.getSccUserId();

        if (userId == null) {
            logger.error("No SCC agent data for status update to send!");
            return;
        }

        EventContext context = new EventContext();
        context.setTenantId(String.valueOf(tenantId));
        context.setEventId(String.valueOf(EVENT_LOGIN_STATE_UPDATED));
        context.setUserId(userId);

        try {
            final JSONObject header = new JSONObject();
            header.put("userId", userId);
            header.put("email", user.getUsername());
            header.put("to", "server");
            header.put("msgType", MSG_AGENT_VCC_REFUSE_INTERACTION);
            header.put("tenantId", tenantId);

            final JSONObject message = new JSONObject().put("header", header);
            logger.info(String.format("interactionRejection call with JSON: %s", message));
            this.sccBridgePublisher.publish(context, message.toString());
        } catch (JSONException e) {
            logger.error(String.format("Can't send status update for agent! userId=%s, tenantId=%s", userId, tenantId));
        }
    }

    /**
     * Delivers an SCC-side rejection to the listener, logging any Throwable instead of rethrowing
     * it.
     */
    public void shareSCCInteractionRejection(String username) {
        logger.info("shareSCCInteractionRejection(username='<>')", username);

        try {
            this.sccStatusListener.receiveSCCRejection(username);
        } catch (Throwable ex) {
            logger.error("Failed to share SCC agent status", ex);
        }
    }

    /**
     * Records the new DB connection state for the SCC tenant, then queues one task for the VCC
     * tenant's logged-in agents. The availability given to the task is read back from the status
     * service rather than taken from dbConnectionLost. No task is queued when no agent is logged
     * in, and any exception is logged.
     */
    public void shareSCCServiceState(long sccTenantId, long vccTenantId, boolean dbConnectionLost, SourceType sourceType) {
        logger.info("shareSCCServiceState(sccTenantId='<>', vccTenantId='<>', dbConnectionLost='<>', sourceType='<>')", sccTenantId, vccTenantId, dbConnectionLost, sourceType);

        synchronized (lockObject) {
            try {
                this.serverStatusService.setSCCMySQLConnected(sccTenantId, !dbConnectionLost, sourceType);
                
                // Agents are looked up by the VCC tenant id, while the connection state is keyed
                // by the SCC tenant id; the caller supplies both.
                Set<String> users = connectionManager.getLoggedInUsers(vccTenantId, UserRole.AGENT);
                
                if (!users.isEmpty() ) {
                    sccStateNotifyService.submit(
                        new UpdateAgentsSccStateTask(users, 
                            this.serverStatusService.isSCCMySQLConnected(sccTenantId))
                    );
                }
            } catch (Exception ex) {
                logger.error("Failed to share SCC Service status", ex);
            }
        }
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void cleanupSCCStatus() {
        logger.info("cleanupSCCStatus()");

        if (this.sccStatusListener != null) {
            this.sccStatusListener.cleanupSCCStatus();
        }
    }

    /**
     * Sends one presence update carrying the overall status and the per-channel states, and only
     * for users that checkIsSCCUser accepts.
     */
    public void shareVCCAgentState(String userName, String statusId, Map<String, String> channelsStatus) {
        logger.info("shareVCCAgentState(userName='<>', statusId='<>', channelsStatus='<>')",
            userName, statusId, channelsStatus
        );

        Session session = this.securityService.getSessionByUsername(userName);

        if (checkIsSCCUser(session, null, securityService)) {
            setPresence(new MessageHeader(session.getUser()), statusId, channelsStatus);
        }
    }

    /**
     * statusId goes inside body, while presences sits at the top level of the message built by
     * MessageUtils.createMessage for 1202; the context comes from MessageUtils.createContext with
     * 17. JSON errors are logged, not thrown.
     */
    private void setPresence(MessageHeader user, String statusId, Map<String, String> channelsStatus) {
        try {
            final JSONObject message = MessageUtils.createMessage(user, 1202);

            final JSONObject body = new JSONObject();
            body.put("statusId", statusId);
            message.put("body", body);

            message.put("presences", channelsStatus);

            final EventContext context = MessageUtils.createContext(user, 17);

            logger.info(String.format("setPresence call with JSON: %s", message));

            this.sccBridgePublisher.publish(context, message.toString());
        } catch (JSONException ex) {
            logger.error("Failed to send agent presence", ex);
        }
    }

    // -- ACCESS --------------------------------------------------------------

    public SCCStatusListener getSccStatusListener() {
        return this.sccStatusListener;
    }

    /**
     * Wires the inbound side; every later delegating call uses the listener set here.
     */
    public void setSccStatusListener(final SCCStatusListener sccStatusListener) {
        logger.info("setSccStatusListener(sccStatusListener='[]')", sccStatusListener);

        this.sccStatusListener = sccStatusListener;
    }
}
