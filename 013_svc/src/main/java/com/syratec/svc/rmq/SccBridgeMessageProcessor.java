/*
 * Consumes broker messages from the agent-status, direct agent-status and chatbot-request
 * exchanges, parses each body as JSON and dispatches on the exchange name plus the context
 * messageId to the status bridge or the chatbot service. processMethod is the single entry point:
 * it tags the logging context, tries to bind the sender's session to the current thread through
 * updateSessionHolder, runs every handler whose exchange matches, and in a finally block clears
 * the logging context and any session it bound. Chatbot requests are serialized per interaction id
 * by a distributed lock, and the interactions store ensures only the first request for an
 * interaction opens a chatbot session.
 */
package com.syratec.svc.rmq;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.core.data.IDataStore;
import com.syratec.core.db.data.SourceType;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.foundation.lock.distributed.IDistributedLockFactory;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.locks.LockHelper;
import com.syratec.svc.scc.interfaces.IChatBotService;
import com.syratec.svc.scc.rabbitmq.SCCStatusBridge;
import com.syratec.svc.statuses.info.SocialAgentStatuses;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.Resource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.util.StringUtils;

public class SccBridgeMessageProcessor implements IRabbitMQProcessor {
    private static final ILogger logger = Log4jLogger.build(SccBridgeMessageProcessor.class);

    /**
     * Shared by every instance because it is static; holds the last correlation key handed out, in
     * the range 1 to MSGID_MAX_NUM after the first call.
     */
    private static long REC_MSGID = 0;
    private static final long MSGID_MAX_NUM = 100000;

    @Resource(name = "securityService")
    private ISecurityService securityService;

    @Resource(name = "chatBotServiceImpl")
    private IChatBotService chatBotServiceImpl;

    @Resource(name = "sccStatusBridge")
    private SCCStatusBridge sccStatusBridge;

    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    @Resource
    private IDistributedLockFactory distributedLockFactory;

    /**
     * Keyed by interaction id and holding the ivrState JSON text; an existing entry marks an
     * interaction whose chatbot session has already been started.
     */
    @Resource(name = "chatBotInteractionsStore")
    private IDataStore chatBotInteractionsStore;
    /**
     * Cycles through 1 to 100000: from 99999 the next key is 100000, and the call after that wraps
     * back to 1, so the key only correlates log lines and is not unique over time.
     */
    private synchronized long getRecNextNumber() {
        REC_MSGID = (REC_MSGID >= MSGID_MAX_NUM) ? 1 : REC_MSGID + 1;
        return REC_MSGID;
    }

    /**
     * Re-parses the raw message; messageId 2309 turns every element of payLoad.statuses into a
     * SocialAgentStatuses and shares the whole collection in one call, 2310 asks for the agents'
     * full state, and any other id is ignored. Parse errors are logged and swallowed so they never
     * reach processMethod.
     */
    private void processMsgForAgentStatusDirectExchange(Long sccTenantId, String message){
        try {
            JSONObject json = new JSONObject(message);
            JSONObject context = json.getJSONObject("context");
            int messageId = context.getInt("messageId");
            if (messageId == 2309) {
                JSONArray statusesArray = json.getJSONObject("payLoad").getJSONArray("statuses");
                Collection<SocialAgentStatuses> statuses = new ArrayList<>();
                for (int i = 0; i < statusesArray.length(); i++) {
                    SocialAgentStatuses lvStatus = new SocialAgentStatuses(statusesArray.getJSONObject(i));
                    statuses.add(lvStatus);
                }
                logger.debug("Doing SCC Interaction ACD STATUS! statuses={}", statuses);
                sccStatusBridge.shareSCCACDStatus(statuses);
            } else if(messageId == 2310){
                handleAgentsFullStateRequest(sccTenantId, json);
            }
        } catch (JSONException | NumberFormatException | NullPointerException e) {
            logger.error("Couldn't handle SCC Status Update or Rejection Message!", e);
        }

    }

    /**
     * Returns true only when it put a session into SessionHolder itself, so processMethod clears
     * only what it set. A missing userId, an empty userId, an unknown user or an already-bound
     * session all return false without touching the holder.
     */
    private boolean updateSessionHolder(JSONObject context){
        Long sccTenantId = context.getLong("tenantId");
        if (!context.has("userId")) return false;
        String sccUserId = context.getString("userId");
        if (StringUtils.isEmpty(sccUserId)){
            logger.warn("SCCMessaging: updateSessionHolder: empty sccUserId provided");
            return false;
        }

        Session session = securityService.getSessionBySCCUserId(String.valueOf(sccTenantId), sccUserId);
        if (session == null){
            logger.error("SCCMessaging: updateSessionHolder: session not found for {}:{}", sccTenantId, sccUserId);
            return false;
        }
        // An existing thread session is left in place rather than overwritten, and false keeps the
        // finally block in processMethod from clearing it.
        if(SessionHolder.getSession()!=null) {
            logger.warn("SCCMessaging: updateSessionHolder: session already filled");
            return false;
        }
        SessionHolder.setSession(session);
        return true;
    }

    @Override
    public byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
        // Declared before the try so the finally block can see it; it stays false if parsing fails
        // before updateSessionHolder runs.
        boolean sessionWasUpdated = false;
        try {
            LoggerContextInjector.injectBasicProperties(properties);
            String exchangeName = envelope.getExchange();
            String routingKey = envelope.getRoutingKey();

            // Taken before decoding so even a body that fails to decode is logged with a key.
            final long correlateKey = getRecNextNumber();

            final String message;
            try {
                message = new String(body, "UTF-8");
            } catch (Exception e) {
                logger.error(String.format("SCCMessaging - ParseMsgFrom for exchange[%s] routingKey[%s] ck[%d] consumerTag[%s] - Can't parse message:", exchangeName, routingKey, correlateKey, consumerTag), e);
                return null;
            }
            if(logger.isTraceEnabled()) {
                logger.trace("SCCMessaging - GotMsgFrom for exchange[{}] routingKey[{}] ck[{}] consumerTag[{}]", exchangeName, routingKey, correlateKey, consumerTag);
            }
            // Unlike the handlers below, this parse and the context, tenantId and messageId reads
            // are not guarded, so a malformed body ends processMethod with a JSONException after
            // the finally block has cleaned up.
            JSONObject json = new JSONObject(message);
            JSONObject context = json.getJSONObject("context");
            Long sccTenantId = context.getLong("tenantId");
            int messageId = context.getInt("messageId");

            sessionWasUpdated = updateSessionHolder(context);

            // The three exchange checks are independent ifs compared case-insensitively; an
            // exchange matching none of them gets no handling.
            if ("five9.AGENT_STATUSES".equalsIgnoreCase(envelope.getExchange())) {
                try {

                    if(messageId == 2308 || messageId == 2307) {
                        String sccUserId = context.getString("userId");

                        logger.debug("Parsed SCC Status Update or Interaction Rejection! userId={}, tenantId={}", sccUserId, sccTenantId);

                        // Relies on the session bound by updateSessionHolder; if none was found,
                        // the resulting NullPointerException is caught below and only logged.
                        Session session = SessionHolder.getSession();
                        String username = session.getUser().getUsername();

                        if (messageId == 2308) {
                            logger.debug("Doing SCC Interaction Rejection! sccUserId={}, sccTenantId={} username={}", sccUserId, sccTenantId, username);
                            sccStatusBridge.shareSCCInteractionRejection(username);
                        } else {
                            // Only messageId 2307 reaches this branch and reads payLoad.statusId;
                            // 2308 passes just the username.
                            Integer statusId = json.getJSONObject("payLoad").getInt("statusId");

                            logger.debug("Doing SCC Status Update! sccUserId={}, sccTenantId={} username={}, statusId={}", sccUserId, sccTenantId, username, statusId);
                            sccStatusBridge.shareSCCAgentStatus(username, statusId);
                        }
                    } else if (messageId == 60000){
                        JSONObject payload = json.getJSONObject("payLoad");
                        boolean dbConnectionLost = payload.getBoolean("dbConnectionLost");
                        long vccTenantId  = payload.getLong("vccTenantId");
                        // The dataSourceType string is mapped through SourceType.get and passed on
                        // with both tenant ids and the dbConnectionLost flag.
                        SourceType sourceType = SourceType.get(payload.getString("dataSourceType"));

                        logger.debug("Doing SCC System Status Update! orgID={}, dbConnectionLost={}", vccTenantId, dbConnectionLost);

                        sccStatusBridge.shareSCCServiceState(sccTenantId, vccTenantId, dbConnectionLost, sourceType);
                    }

                } catch (JSONException | NumberFormatException | NullPointerException e) {
                    logger.error("Couldn't handle SCC Status Update or Rejection Message!", e);
                }
            }

            if ("five9.AGENT_STATUSES_DIRECT".equalsIgnoreCase(envelope.getExchange())) {
                processMsgForAgentStatusDirectExchange(sccTenantId, message);
            }

            if ("five9.CHATBOT_REQUESTS".equalsIgnoreCase(envelope.getExchange())) {
                if (messageId == 21111) {
                    handleChatBotMessage(sccTenantId, message);
                }
            }
        } finally {
            // Clears only a session this call bound, leaving one set by an outer caller intact;
            // the logging context is always cleared.
            if (sessionWasUpdated) {
                SessionHolder.clearContext();
            }
            LoggerContextInjector.clearContext();
        }
        // Every path returns null, so the processor never sends a reply body.
        return null;
    }

    /**
     * Collects the numeric agent ids from payLoad.agents as strings and sends one full-state
     * request for the tenant. Null entries are skipped and unparseable ones are logged and
     * skipped: agents [12, null, "abc"] yields ["12"]. A missing array, a null tenant or a list
     * with no usable ids sends nothing.
     */
    private void handleAgentsFullStateRequest(Long sccTenantId, JSONObject message){
        JSONArray agentsArray = null;
        try {
            agentsArray = message.getJSONObject("payLoad").getJSONArray("agents");
        } catch (JSONException ex){
            logger.error("Failed to parse agents list", ex);
        }
        if (agentsArray == null || sccTenantId == null) {
            return;
        }

        String tenantIdStr = String.valueOf(sccTenantId);
        String sccUserId = null;
        Collection<String> usersSccIds = new ArrayList<>();
        for (int i = 0; i < agentsArray.length(); i++) {
            if(agentsArray.isNull(i)) continue;
            try {
                sccUserId = String.valueOf(agentsArray.getLong(i));
            } catch (JSONException ex){
                logger.error("Failed to parse scc user id", ex);
                continue;
            }
            usersSccIds.add(sccUserId);
        }
        if (!usersSccIds.isEmpty()) {
            sccStatusBridge.requestFullVccAgentsState(tenantIdStr, usersSccIds);
        }
    }

    /**
     * Parsing errors here are not caught and leave processMethod. The payload messageId defaults
     * to -1 and is only logged.
     */
    private void handleChatBotMessage(Long sccTenantId, String message) {
        JSONObject json = new JSONObject(message);
        JSONObject payload = json.getJSONObject("payLoad");
        JSONObject ivaDataJson = payload.getJSONObject("ivaData");
        Integer messageId = payload.optInt("messageId", -1);
        String interactionId = payload.getString("interactionId");
        if (logger.isDebugEnabled()) {
            logger.debug("SCCMessaging - messageId[{}], ivaDataJson != null:[{}]", messageId, ivaDataJson != null);
        }

        logger.info("SCCMessaging - checkChatBot chatBot session begins for interactionId[{}]", payload.getString("interactionId"));

        // The lock on the interaction id makes the store lookup and put below atomic across
        // consumers, so two copies of the same request cannot both start a chatbot session.
        LockHelper.doUnderLock(distributedLockFactory.getF9Lock(interactionId), () -> {
            // Looks the session up with the interaction id in the user-id position, so the chatbot
            // interaction is expected to own a session under that id.
            Session session = securityService.getSessionBySCCUserId(String.valueOf(sccTenantId), interactionId);
            if (session == null) {
                logger.error("SCCMessaging: handleChatBotMessage: session not found for {}:{}", sccTenantId, interactionId);
                return;
            }

            // Messages whose session belongs to a farm this node does not manage are dropped,
            // leaving them to the managing node.
            if (!farmInfoService.isFarmManaged(session.getFarmId())) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Got message for another farm with id [{}]. Ignoring", session.getFarmId());
                }
                return;
            }

            // A stored entry means this interaction was already handled, so repeated requests
            // return without side effects.
            if (chatBotInteractionsStore.get(interactionId) != null) {
                return;
            }
            JSONObject ivrState = payload.getJSONObject("ivrState");
            // The ivrState is stored before the chatbot session is created; if creation fails the
            // entry remains and later requests for the interaction are still ignored.
            chatBotInteractionsStore.put(interactionId, ivrState.toString());

            // userMessage is optional; optJSONObject yields null when it is absent and that null
            // is passed on.
            JSONObject userMessage = payload.optJSONObject("userMessage");
            chatBotServiceImpl.createNewChatBotSession(
                    payload.getString("interactionId"),
                    ivaDataJson, userMessage);
        });
    }

    @Override
    public String getName() {
        // Identifies this processor by a fixed name.
        return "SccBridge";
    }
}
