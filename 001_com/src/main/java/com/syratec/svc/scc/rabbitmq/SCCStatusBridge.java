/*
 * Relays agent state between the VCC side and SCC in both directions. Outbound methods resolve a
 * Session by username or token and read the user's SCC tenant and user ids. They build a JSON
 * message with a header (userId, email, to, msgType, tenantId) and an optional body, and publish
 * it through the injected ISCCBridge under event id 17. Inbound SCC status, rejection and ACD
 * updates go to an SCCStatusListener, and any Throwable from it is logged. Gamification totals go
 * to agent clients through EventPublisher while the agent's session sits in SessionHolder, and
 * service-state changes are stored and then fanned out to logged-in agents on a shared
 * single-thread executor.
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
import com.syratec.svc.statuses.info.SocialAgentStatuses;
import com.syratec.svc.vcc.domain.IConnectionManager;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exchanges agent status, rejection, skill and presence updates between VCC and SCC
 */
public class SCCStatusBridge {

    /**
     * Public msgType codes: 2307 is written by shareVCCAgentStatus and 2308 by
     * shareVCCInteractionRejection.
     */
    public static final int SCC_AGENT_STATUS_MESSAGE = 2307;
    public final static int MSG_AGENT_VCC_REFUSE_INTERACTION = 2308;
    public final static int MSG_AGENT_VCC_AGENTS_STATUS_MESSAGE = 2309;
    public static final int MSG_SCC_SERVICE_STATE_CHANGED = 60000;

    /**
     * Event id set on every EventContext this class builds, whatever the message type, so status,
     * skill, logout, rejection and presence messages all carry 17.
     */
    private static final int EVENT_LOGIN_STATE_UPDATED = 17;

    /**
     * Status id passed to the listener for each SCC agent when a service-state change reports the
     * SCC database as not connected.
     */
    private static final int SCC_AGENT_STATUS_FREE = 0;

    private static final ILogger logger = Log4jLogger.build(SCCStatusBridge.class);

    /**
     * Static, so all instances share one worker thread: agent notification batches run one at a
     * time, in the order shareSCCServiceState submitted them, off the caller's thread.
     */
    private static final ExecutorService sccStateNotifyService = Executors.newSingleThreadExecutor();
    /**
     * Static monitor that serializes shareSCCServiceState across instances, so each call's write
     * of the connection flag and its read-back for the task happen together.
     */
    private static final Object lockObject = new Object();

    @Resource(name = "sccBridge")
    private ISCCBridge sccBridge;

    /**
     * Not injected; it stays null until setSccStatusListener is called. The shareSCC* methods
     * tolerate that by catching the resulting exception, and cleanupSCCStatus by an explicit null
     * check.
     */
    private com.syratec.svc.scc.rabbitmq.SCCStatusListener sccStatusListener;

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

    /**
     * Sends agent totals to the agent's client only when a session exists for the username;
     * otherwise it returns silently. The session is put into SessionHolder for the call, and
     * afterwards the holder is set to null, not to any earlier value.
     */
    public void shareVCCAgentGamificationTotals(String username, GamificationAgentTotals totals) {
    	logger.info("shareVCCAgentGamificationTotals(username='<>')", new Object[] {username});

        Session session = securityService.getSessionByUsername(username);
        if (session == null) {
            return;
        }

        logger.debug("", new Object[]{});
        logger.debug("SESSION IS NOT NULL", new Object[]{});
        logger.debug("", new Object[]{});
        
        SessionHolder.setSession(session);
        prepareAgentTotalsFromVCC(SessionHolder.getSession(), totals);
        SessionHolder.setSession(null);
    }
    
    /**
     * Same flow as shareVCCAgentGamificationTotals, ending in event code 201 instead of 200.
     */
    public void shareVCCAgentGamificationDispositionsTotals(String username, GamificationDispositionTotals totals) {
    	logger.info("shareVCCAgentGamificationDispositionsTotals(username='<>')", new Object[] {username});

        Session session = securityService.getSessionByUsername(username);
        if (session == null) {
            return;
        }

        logger.debug("", new Object[]{});
        logger.debug("SESSION IS NOT NULL", new Object[]{});
        logger.debug("", new Object[]{});
        
        SessionHolder.setSession(session);
        prepareAgentDispositionTotalsFromVCC(SessionHolder.getSession(), totals);
        SessionHolder.setSession(null);
    }
    
    /**
     * Same flow again, ending in event code 202.
     */
    public void shareVCCAgentGamificationSkillsTotals(String username, GamificationSkillTotals totals) {
    	logger.info("shareVCCAgentGamificationSkillsTotals(username='<>')", new Object[] {username});

        Session session = securityService.getSessionByUsername(username);
        if (session == null) {
            return;
        }

        logger.debug("", new Object[]{});
        logger.debug("SESSION IS NOT NULL", new Object[]{});
        logger.debug("", new Object[]{});
        
        SessionHolder.setSession(session);
        prepareAgentSkillTotalsFromVCC(SessionHolder.getSession(), totals);
        SessionHolder.setSession(null);
    }
    
    /**
     * Publishes to the AGENT role with event code 200; the user check only gates the send and
     * supplies the id for the failure log. Any exception from the publisher is logged and
     * swallowed, so callers never see a send failure.
     */
    private void prepareAgentTotalsFromVCC(Session session, GamificationAgentTotals totals) {
        logger.debug("", new Object[]{});
        if (session == null || totals == null) {
            logger.error("No session or totals update to send!", new Object[]{});
            return;
        }

        UserPrincipal user = session.getUser();
        if (user == null) {
            logger.error("No agent for sending status update!", new Object[]{});
            return;
        }
        
        try {
        	eventPublisher.sendClientEvent(UserRole.AGENT.name(), 200L, "", totals);
        } catch(Exception e) {
        	logger.error("Can't send gamification totals userid {}", new Object[] {user.getId()});
        }
    }
    
    /**
     * Differs from prepareAgentTotalsFromVCC only in the event code, 201.
     */
    private void prepareAgentDispositionTotalsFromVCC(Session session, GamificationDispositionTotals totals) {
        logger.debug("", new Object[]{});
        if (session == null || totals == null) {
            logger.error("No session or totals update to send!", new Object[]{});
            return;
        }

        UserPrincipal user = session.getUser();
        if (user == null) {
            logger.error("No agent for sending status update!", new Object[]{});
            return;
        }
        
        try {
        	eventPublisher.sendClientEvent(UserRole.AGENT.name(), 201L, "", totals);
        } catch(Exception e) {
        	logger.error("Can't send gamification totals userid {}", new Object[] {user.getId()});
        }
    }
    
    /**
     * Differs from prepareAgentTotalsFromVCC only in the event code, 202.
     */
    private void prepareAgentSkillTotalsFromVCC(Session session, GamificationSkillTotals totals) {
        logger.debug("", new Object[]{});
        if (session == null || totals == null) {
            logger.error("No session or totals update to send!", new Object[]{});
            return;
        }

        UserPrincipal user = session.getUser();
        if (user == null) {
            logger.error("No agent for sending status update!", new Object[]{});
            return;
        }
        
        try {
        	eventPublisher.sendClientEvent(UserRole.AGENT.name(), 202L, "", totals);
        } catch(Exception e) {
        	logger.error("Can't send gamification totals userid {}", new Object[] {user.getId()});
        }
    }
    
    /**
     * Passes the looked-up username to the SCC check, while the token variant passes null there.
     */
    public void shareVCCAgentStatusByUsername(String username, Integer statusId) {
        logger.info("shareVCCAgentStatusByUsername(username='<>', statusId='<>')", new Object[]{username, statusId});

        Session session = securityService.getSessionByUsername(username);

        if (checkIsSCCUser(session, username, securityService)) {
            shareVCCAgentStatus(session, statusId);
        }
    }

    /**
     * When the user is not an SCC user, the log line reads the session's token id, or null when
     * there is no session.
     */
    private static boolean checkIsSCCUser(Session session, String username, ISecurityService securityService) {
        // Token-based callers pass a null username here; username-based callers pass the name they
        // looked the session up by.
        boolean sccUser = Utils.isSCCUser(session, username, securityService);
        if (!sccUser) {
            logger.info("User is not a SCC user: username = {}, tokenId = {}", new Object[]{username, session == null ? null : session.getTokenId()});
        }
        return sccUser;
    }

    /**
     * Shares a VCC agent status change with SCC
     */
    public void shareVCCAgentStatus(String tokenId, Integer statusId) {
        logger.info("shareVCCAgentStatus(tokenId='<>', statusId='<>')", new Object[]{tokenId, statusId});

        Session session = securityService.getSession(tokenId);
        if (checkIsSCCUser(session, null, securityService)) {
            shareVCCAgentStatus(session, statusId);
        }
    }

    /**
     * Shared by both public status methods. Example: statusId 5, SCC user "42" and SCC tenant 7
     * publish
     * {"header":{"userId":"42","email":<username>,"to":"server","msgType":2307,"tenantId":7},"body":{"statusId":5}}
     * with an EventContext of tenant "7", event "17" and user "42".
     */
    private void shareVCCAgentStatus(Session session, Integer statusId) {
        if (session == null || statusId == null) {
            logger.error("No session or status update to send!", new Object[]{});
            return;
        }

        UserPrincipal user = session.getUser();
        if (user == null) {
            logger.error("No agent for sending status update!", new Object[]{});
            return;
        }

        Long sccTenantId = user.getSccTenantId();
        String sccUserId = user.getSccUserId();
        // Only the SCC user id is required; a missing SCC tenant id does not stop the send.
        if (sccUserId == null || statusId == null) {
            logger.error("No SCC agent data for status update to send!", new Object[]{});
            return;
        }

        EventContext eventContext = new EventContext();
        // With a null SCC tenant id, String.valueOf yields the text "null" in the context, while
        // JSONObject.put with a null value leaves tenantId out of the header.
        eventContext.setTenantId(String.valueOf(sccTenantId));
        eventContext.setEventId(String.valueOf(EVENT_LOGIN_STATE_UPDATED));
        eventContext.setUserId(sccUserId);
        try {
            JSONObject header = new JSONObject();
            header.put("userId", sccUserId);
            header.put("email", user.getUsername());
            header.put("to", "server");
            header.put("msgType", SCC_AGENT_STATUS_MESSAGE);
            header.put("tenantId", sccTenantId);
            JSONObject body = new JSONObject();
            body.put("statusId", statusId);

            JSONObject result = new JSONObject()
                    .put("header", header)
                    .put("body", body);
            logger.info(String.format("updateStatus call with JSON: %s", result), new Object[]{});
            sccBridge.publish(eventContext, result.toString());
        } catch (JSONException e) {
            logger.error(String.format("Can't send status update for agent! userId=%s, tenantId=%s", sccUserId, sccTenantId), new Object[]{});
        }
    }

    /**
     * Hands the whole batch to the listener. Any Throwable, including a NullPointerException when
     * no listener is set, is logged rather than propagated.
     */
    public void shareSCCACDStatus(Collection<SocialAgentStatuses> statuses) {
        logger.info("shareSCCACDStatus()", new Object[]{});
        try {
            sccStatusListener.receiveSCCACDStatus(statuses);

        } catch (Throwable ex) {
            logger.error("Failed to share SCC agent status", new Object[]{ex});
        }
    }

    /**
     * Passes an agent status received from SCC to the status listener
     */
    public void shareSCCAgentStatus(String username, Integer statusId) {
        logger.info("shareSCCAgentStatus(username='<>', statusId='<>')", new Object[]{username, statusId});

        try {
            // Same catch-all as shareSCCACDStatus, so an incoming SCC status never fails because
            // of the listener.
            sccStatusListener.receiveSCCStatus(username, statusId);

        } catch (Throwable ex) {
            logger.error("Failed to share SCC agent status", new Object[]{ex});
        }
    }
    
    /**
     * This path does not run checkIsSCCUser; a user without an SCC user id is still filtered out
     * inside shareVCCInteractionRejection(Session).
     */
    public void shareVCCInteractionRejectionByUsername(String username) {
    	logger.info("shareVCCInteractionRejectionByUsername(username='<>')", new Object[] {username});
    	
        Session session = securityService.getSessionByUsername(username);
        shareVCCInteractionRejection(session);
    }

    /**
     * Sends the agent's active skills to SCC.
     */
    public void shareVCCActiveSkills(String username, Collection<Long> skillIds) {
        logger.info("shareVCCActiveSkills(username='<>', skillIds='<>')", new Object[]{username, skillIds});

        Session session = securityService.getSessionByUsername(username);
        if (session == null) {
            logger.error("shareVCCActiveSkills - No session to send!", new Object[]{});
            return;
        }

        UserPrincipal user = session.getUser();
        if (user == null) {
            logger.error("shareVCCActiveSkills - No agent for new skills!", new Object[]{});
            return;
        }

        Long sccTenantId = user.getSccTenantId();
        String sccUserId = user.getSccUserId();
        // No checkIsSCCUser call here; the presence of the SCC user id is the only gate.
        if (sccUserId == null) {
            logger.error("shareVCCActiveSkills - No SCC agent data for new skills to send!", new Object[]{});
            return;
        }

        EventContext eventContext = new EventContext();
        eventContext.setTenantId(String.valueOf(sccTenantId));
        eventContext.setEventId(String.valueOf(EVENT_LOGIN_STATE_UPDATED));
        eventContext.setUserId(sccUserId);
        try {
            // Active logins are stored before the message is built, so if storing throws, nothing
            // is published. Long.valueOf throws NumberFormatException for a non-numeric SCC user
            // id, and the JSONException handler does not catch it.
            userSCCService.updateActiveLogins(sccTenantId, Long.valueOf(sccUserId), skillIds);
            JSONObject header = new JSONObject();
            header.put("userId", sccUserId);
            header.put("email", user.getUsername());
            header.put("to", "server");
            header.put("msgType", 1000);
            header.put("tenantId", user.getSccTenantId());
            
            JSONObject result = new JSONObject().put("header", header);
            JSONObject body = new JSONObject();
            // JSONObject.put wraps the collection as a JSON array: skill ids 3 and 8 give
            // "groups":[3,8], sent with "isNewSession":0 under msgType 1000.
            body.put("groups", skillIds);
            body.put("isNewSession", 0);
            result.put("body", body);

            logger.info(String.format("shareVCCActiveSkills - call with JSON: %s", result), new Object[]{});
            sccBridge.publish(eventContext, result.toString());
        } catch (JSONException e) {
            logger.error(String.format("Can't send status update for agent! userId=%s, tenantId=%s", sccUserId, sccTenantId), new Object[]{});
        }
    }

    public void shareVCCForcedLogout(String username) {
        logger.info("shareVCCForcedLogout(username='<>')", new Object[]{username});

        Session session = securityService.getSessionByUsername(username);
        if (session == null) {
            logger.error("shareVCCForcedLogout - No session!", new Object[]{});
            return;
        }

        UserPrincipal user = session.getUser();
        if (user == null) {
            logger.error("shareVCCForcedLogout - No agent!", new Object[]{});
            return;
        }

        Long sccTenantId = user.getSccTenantId();
        String sccUserId = user.getSccUserId();
        if (sccUserId == null) {
            logger.error("shareVCCForcedLogout - No SCC agent data!", new Object[]{});
            return;
        }

        EventContext eventContext = new EventContext();
        eventContext.setTenantId(String.valueOf(sccTenantId));
        eventContext.setEventId(String.valueOf(EVENT_LOGIN_STATE_UPDATED));
        eventContext.setUserId(sccUserId);
        try {
            // Active logins are deleted before the logout message is built, so they stay removed
            // even if publishing fails afterwards. A non-numeric SCC user id throws out of the
            // method before either step.
            userSCCService.deleteActiveLogins(sccTenantId, Long.valueOf(sccUserId));
            JSONObject header = new JSONObject();
            header.put("userId", sccUserId);
            header.put("email", user.getUsername());
            header.put("to", "server");
            header.put("msgType", 1001);
            header.put("tenantId", user.getSccTenantId());
            JSONObject result = new JSONObject().put("header", header);
            JSONObject body = new JSONObject();
            // The logout message carries msgType 1001 and an empty body object, {}.
            result.put("body", body);

            logger.info(String.format("shareVCCForcedLogout - call with JSON: %s", result), new Object[]{});
            sccBridge.publish(eventContext, result.toString());
        } catch (JSONException e) {
            logger.error(String.format("Can't send status update for agent! userId=%s, tenantId=%s", sccUserId, sccTenantId), new Object[]{});
        }
    }
    
    /**
     * Shares an interaction rejection by a VCC agent with SCC
     */
    public void shareVCCInteractionRejection(String tokenId) {
    	logger.info("shareVCCInteractionRejection(tokenId='<>')", new Object[] {tokenId});
    	
    	Session session = securityService.getSession(tokenId);
        if (checkIsSCCUser(session, null, securityService)) {
            shareVCCInteractionRejection(session);
        }
    }
    
    /**
     * Builds a header-only message with msgType 2308; no body key is added.
     */
    private void shareVCCInteractionRejection(Session session) {
    	if (session == null) {
            logger.error("No session to send!", new Object[]{});
            return;
        }

        UserPrincipal user = session.getUser();
        if (user == null) {
            logger.error("No agent for interaction rejection!", new Object[]{});
            return;
        }

        Long sccTenantId = user.getSccTenantId();
        String sccUserId = user.getSccUserId();
        if (sccUserId == null) {
            logger.error("No SCC agent data for status update to send!", new Object[]{});
            return;
        }

        EventContext eventContext = new EventContext();
        eventContext.setTenantId(String.valueOf(sccTenantId));
        eventContext.setEventId(String.valueOf(EVENT_LOGIN_STATE_UPDATED));
        eventContext.setUserId(sccUserId);
        try {
            JSONObject header = new JSONObject();
            header.put("userId", sccUserId);
            header.put("email", user.getUsername());
            header.put("to", "server");
            header.put("msgType", MSG_AGENT_VCC_REFUSE_INTERACTION);
            header.put("tenantId", sccTenantId);
            JSONObject result = new JSONObject()
                    .put("header", header);

            logger.info(String.format("interactionRejection call with JSON: %s", result), new Object[]{});
            sccBridge.publish(eventContext, result.toString());
        } catch (JSONException e) {
            logger.error(String.format("Can't send status update for agent! userId=%s, tenantId=%s", sccUserId, sccTenantId), new Object[]{});
        }
    }

    /**
     * Passes an interaction rejection received from SCC to the status listener
     */
    public void shareSCCInteractionRejection(String username) {
    	logger.info("shareSCCInteractionRejection(username='<>')", new Object[] {username});
    	
    	try {
            sccStatusListener.receiveSCCRejection(username);

        } catch (Throwable ex) {
            logger.error("Failed to share SCC agent status", new Object[]{ex});
        }
    }
    
    /**
     * Runs entirely under lockObject: the SCC database flag is stored for the SCC tenant first,
     * then the logged-in AGENT users of the VCC tenant are read. The flag handed to the task is
     * read back from serverStatusService, not taken from dbConnectionLost. Example:
     * dbConnectionLost true stores connected=false, and with three agents logged in, one task for
     * those three is queued carrying the read-back value.
     */
    public void shareSCCServiceState(long sccTenantId, long vccTenantId, boolean dbConnectionLost, SourceType sourceType) {
        logger.info("shareSCCServiceState(sccTenantId='<>', vccTenantId='<>', dbConnectionLost='<>', sourceType='<>')", new Object[]{sccTenantId, vccTenantId, dbConnectionLost, sourceType});
        synchronized (lockObject) {
            try {
                serverStatusService.setSCCMySQLConnected(sccTenantId, !dbConnectionLost, sourceType);
                Set<String> usersNameSet = connectionManager.getLoggedInUsers(vccTenantId, UserRole.AGENT);
                // An empty set queues nothing; a null set would throw and be logged by the catch
                // below.
                if (!usersNameSet.isEmpty()) {
                    sccStateNotifyService.submit(new UpdateAgentsSccStateTask(usersNameSet, serverStatusService.isSCCMySQLConnected(sccTenantId)));
                }
            } catch (Exception ex) {
                logger.error("Failed to share SCC Service status", new Object[]{ex});
            }
        }
    }

    /**
     * Delegates to the listener only when one has been set; with none, the call does nothing.
     */
    public void cleanupSCCStatus() {
        logger.info("cleanupSCCStatus()", new Object[]{});
        if (sccStatusListener != null) {
            sccStatusListener.cleanupSCCStatus();
        }
    }

    /**
     * Sends the VCC agent state and channel presences to SCC
     */
    public void shareVCCAgentState(String userName, String statusId, Map<String, String> disabledChannel) {
        logger.info("shareVCCAgentState(userName='<>', statusId='<>', channelsStatus='<>')", new Object[]{userName, statusId, disabledChannel});

        Session session = securityService.getSessionByUsername(userName);
        // Passes a null username to the SCC check even though the session was looked up by name.
        if (checkIsSCCUser(session, null, securityService)) {
            setPresence(new MessageHeader(session.getUser()), statusId, disabledChannel);
        }
    }

    /**
     * Example: statusId "3" and a channel map with one entry k→v add "body":{"statusId":"3"} and a
     * top-level "presences":{"k":"v"} to the message MessageUtils builds for type 1202. The map
     * sits beside the body, not inside it.
     */
    private void setPresence(MessageHeader header, String statusId, Map<String, String> disabledChannels) {
        try {
            JSONObject jsonMessage = MessageUtils.createMessage(header, 1202);
            JSONObject body = new JSONObject();
            body.put("statusId", statusId);
            jsonMessage.put("body", body);
            jsonMessage.put("presences", disabledChannels);

            EventContext eventContext = MessageUtils.createContext(header, EVENT_LOGIN_STATE_UPDATED);
            logger.info(String.format("setPresence call with JSON: %s", jsonMessage), new Object[]{});
            sccBridge.publish(eventContext, jsonMessage.toString());
        } catch (JSONException ex) {
            logger.error("Failed to send agent presence", new Object[]{ex});
        }
    }

    /**
     * Accessors
     */
    /**
     * @return the sccStatusListener
     */
    public com.syratec.svc.scc.rabbitmq.SCCStatusListener getSccStatusListener() {
        return sccStatusListener;
    }

    /**
     * @param sccStatusListener the sccStatusListener to set
     */
    public void setSccStatusListener(com.syratec.svc.scc.rabbitmq.SCCStatusListener sccStatusListener) {
        logger.info("setSccStatusListener(sccStatusListener='[]')", new Object[]{sccStatusListener});
        this.sccStatusListener = sccStatusListener;
    }

    /**
     * This class performs async SCC state update notification task for a bundle of agents
     */
    private class UpdateAgentsSccStateTask implements Runnable {
        private Set<String> usersNameSet;
        private final boolean isSccServiceAvailable;

        UpdateAgentsSccStateTask(Set<String> userNameSet, boolean isSccServiceAvailable) {
            this.usersNameSet = userNameSet;
            this.isSccServiceAvailable = isSccServiceAvailable;
        }

        @Override
        public void run() {
            // The worker thread's current holder session is saved and put back after the loop,
            // because process clears the holder for each user it handles.
            Session tempSession = SessionHolder.getSession();
            usersNameSet.forEach(userName -> process(userName));
            SessionHolder.setSession(tempSession);
        }

        private void process(String sessionName) {
            // Each user's session is looked up again when the task runs, so an agent with no
            // session by then is skipped with a warning.
            Session session = securityService.getSessionByUsername(sessionName);
            if (session == null) {
                logger.warn(String.format("Failed to notify user %s - session is null", sessionName), new Object[]{});
                return;
            }
            if (checkIsSCCUser(session, sessionName, securityService)) {
                // The agent's session is placed in SessionHolder for sendChannelStatus, which
                // takes no arguments. clearContext in finally empties the holder even when the
                // send throws.
                SessionHolder.setSession(session);
                try {
                    sccBridge.sendChannelStatus();

                    // When the SCC database is reported unavailable, the agent is also passed to
                    // the listener with status 0 (SCC_AGENT_STATUS_FREE).
                    if (!isSccServiceAvailable) {
                        shareSCCAgentStatus(sessionName, (int) SCC_AGENT_STATUS_FREE);
                    }
                } finally {
                    SessionHolder.clearContext();
                }
            }
        }
    }
}
