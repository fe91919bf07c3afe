/*
 * Consumes RabbitMQ deliveries from the SCC bridge. It decodes each body as UTF-8 JSON, reads
 * tenantId and messageId from its "context" object, and dispatches on the exchange name. Agent
 * status, rejection and service-state messages go to SCCStatusBridge, direct-exchange ACD status
 * lists are passed to the bridge as a collection, and chatbot new-session requests go to the
 * chatbot service under a lock keyed by interactionId. Before dispatch it binds the sender's
 * session into SessionHolder, and the finally block undoes only a binding it made and clears the
 * logger context. processMethod never returns a reply body.
 */
package com.syratec.svc.rmq;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.core.data.IDataStore;
import com.syratec.core.db.data.SourceType;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.foundation.lock.IF9Lock;
import com.syratec.foundation.lock.LockUtils;
import com.syratec.foundation.lock.distributed.IDistributedLockFactory;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.common.MessageTypes;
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
   * Static, so one counter is shared by every instance; it only labels log lines as the
   * correlation key.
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

  @Resource(name = "chatBotInteractionsStore")
  private IDataStore chatBotInteractionsStore;


  /**
   * Counts upward and wraps: from 0 the first call gives 1, and a call made when the counter is at
   * 100000 gives 1 again, so values stay in 1..MSGID_MAX_NUM.
   */
  private synchronized long getRecNextNumber() {

    REC_MSGID = (REC_MSGID >= MSGID_MAX_NUM) ? 1 : REC_MSGID + 1;

    return REC_MSGID;
  }

  /**
   * Parses the raw message again and acts only on the agents-status message id, turning each
   * element of payLoad.statuses into a SocialAgentStatuses. Parse failures are logged and
   * swallowed, so a bad message never escapes to processMethod.
   */
  private void processMsgForAgentStatusDirecExchange(String message) {
    JSONObject json;
    try {
      json = new JSONObject(message);
      final JSONObject context = json.getJSONObject("context");
      final int messageId = context.getInt("messageId");
      if (messageId == SCCStatusBridge.MSG_AGENT_VCC_AGENTS_STATUS_MESSAGE) {
        final JSONArray statusesArray = json.getJSONObject("payLoad").getJSONArray("statuses");
        final Collection<SocialAgentStatuses> statuses = new ArrayList<>();

        for (int i = 0; i < statusesArray.length(); i++) {
          final SocialAgentStatuses lvStatus = new SocialAgentStatuses(statusesArray.getJSONObject(i));
          statuses.add(lvStatus);
        }
        logger.debug("Doing SCC Interaction ACD STATUS! statuses={}", statuses);
        sccStatusBridge.shareSCCACDStatus(statuses);
      }
    } catch (JSONException | NumberFormatException | NullPointerException e) {
      logger.error("Couldn't handle SCC Status Update or Rejection Message!", e);
    }


  }

  /**
   * Returns true only when this call put a session into SessionHolder; processMethod uses that to
   * decide whether to clear it. A missing or empty userId, an unknown session, or an already-bound
   * session all give false.
   */
  private boolean updateSessionHolder(JSONObject context) {
    Long sccTenantId = context.getLong("tenantId");
    String sccUserId;
    if (!context.has("userId")) {
      return false;
    }
    sccUserId = context.getString("userId");
    if (StringUtils.isEmpty(sccUserId)) {
      logger.warn("SCCMessaging: updateSessionHolder: empty sccUserId provided");
      return false;
    }
    Session session = securityService.getSessionBySCCUserId(String.valueOf(sccTenantId), sccUserId);
    if (session == null) {
      logger.error(
          "SCCMessaging: updateSessionHolder: session not found for {}:{}",
          sccTenantId,
          sccUserId);
      return false;
    }
    // Keeps an existing binding untouched and reports false, so the caller will not clear a
    // session it did not set.
    if (SessionHolder.getSession() != null) {
      logger.warn(
          "SCCMessaging: updateSessionHolder: session already filled");
      return false;
    }
    SessionHolder.setSession(session);
    return true;
  }

  @Override
  public byte[] processMethod(
      String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
    // Declared before the try so the finally block can read it even when parsing throws.
    boolean sessionWasUpdated = false;
    try {
      LoggerContextInjector.injectBasicProperties(properties);

      String exchangeName = envelope.getExchange();
      String routingKey = envelope.getRoutingKey();
      long correlateKey =
          getRecNextNumber(); // used as correlation key in the log messages

      String message;
      try {
        // A decoding failure is logged with the correlation key and the message is dropped without
        // dispatch.
        message = new String(body, "UTF-8");
      } catch (Exception e) {
        logger.error(
            String.format(
                "SCCMessaging - ParseMsgFrom for exchange[%s] routingKey[%s] ck[%d] consumerTag[%s] - Can't parse message:",
                exchangeName, routingKey, correlateKey, consumerTag),
            e); // add exception stack trace
        return null;
      }
      if (logger.isTraceEnabled()) {
        logger.trace(
            "SCCMessaging - GotMsgFrom for exchange[{}] routingKey[{}] ck[{}] consumerTag[{}]",
            exchangeName,
            routingKey,
            correlateKey,
            consumerTag);
      }

      // A malformed body or a missing context, tenantId or messageId throws here uncaught; the
      // finally block still clears both contexts.
      final JSONObject json = new JSONObject(message);
      final JSONObject context = json.getJSONObject("context");
      final Long sccTenantId = context.getLong("tenantId");
      final int messageId = context.getInt("messageId");


      // Must run before the status branch, which reads the username from SessionHolder.
      sessionWasUpdated = updateSessionHolder(context);
      // Handle status updates and status rejections
      if ("five9.AGENT_STATUSES".equalsIgnoreCase(envelope.getExchange())) {
        try {
          // Both message ids need the agent's username from the bound session. If SessionHolder
          // holds no session, the NullPointerException is caught and logged below.
          if (messageId == SCCStatusBridge.MSG_AGENT_VCC_REFUSE_INTERACTION || messageId == SCCStatusBridge.SCC_AGENT_STATUS_MESSAGE) {
            final String sccUserId = context.getString("userId");

            logger.debug(
                "Parsed SCC Status Update or Interaction Rejection! userId={}, tenantId={}",
                sccUserId,
                sccTenantId);
            Session session = SessionHolder.getSession();
            final String username = session.getUser().getUsername();
            if (messageId == SCCStatusBridge.MSG_AGENT_VCC_REFUSE_INTERACTION) {
              logger.debug(
                  "Doing SCC Interaction Rejection! sccUserId={}, sccTenantId={} username={}",
                  sccUserId, sccTenantId, username);
              sccStatusBridge.shareSCCInteractionRejection(username);
            } else {
              // Only the status message carries payLoad.statusId; a rejection needs just the
              // username.
              final Integer statusId = json.getJSONObject("payLoad").getInt("statusId");
              logger.debug(
                  "Doing SCC Status Update! sccUserId={}, sccTenantId={} username={}, statusId={}",
                  sccUserId, sccTenantId, username, statusId);
              sccStatusBridge.shareSCCAgentStatus(username, statusId);
            }
          } else if (messageId == SCCStatusBridge.MSG_SCC_SERVICE_STATE_CHANGED) {
            final JSONObject payload = json.getJSONObject("payLoad");
            final boolean dbConnectionLost = payload.getBoolean("dbConnectionLost");
            final long vccTenantId = payload.getLong("vccTenantId");
            final SourceType sourceType = SourceType.get(payload.getString("dataSourceType"));
            logger.debug("Doing SCC System Status Update! orgID={}, dbConnectionLost={}",
                vccTenantId, dbConnectionLost);
            sccStatusBridge.shareSCCServiceState(sccTenantId, vccTenantId, dbConnectionLost,
                sourceType);
          }


        } catch (JSONException | NumberFormatException | NullPointerException e) {
          logger.error("Couldn't handle SCC Status Update or Rejection Message!", e);
        }
      }

      if ("five9.AGENT_STATUSES_DIRECT".equalsIgnoreCase(envelope.getExchange())) {
        processMsgForAgentStatusDirecExchange(message);
      }
      // Handle chatBot LifeCycle Events
      if ("five9.CHATBOT_REQUESTS".equalsIgnoreCase(envelope.getExchange())) {
        // Other message ids on the chatbot exchange are ignored.
        if (messageId == MessageTypes.MSG_CHAT_BOT_NEW_SESSION) {
          handleChatBotMessage(sccTenantId, message);
        }
      }
    } finally {
      // Clearing only when this call bound the session leaves a binding made elsewhere intact.
      if (sessionWasUpdated) {
        SessionHolder.clearContext();
      }
      LoggerContextInjector.clearContext();
    }
    return null;
  }

  /**
   * interactionId serves as the SCC user id for the session lookup, the lock key and the store
   * key. ivaData is required: getJSONObject throws if it is absent. messageId defaults to -1 and
   * is only logged.
   */
  private void handleChatBotMessage(Long sccTenantId, String message) {
    final JSONObject json = new JSONObject(message);
    final JSONObject payload = json.getJSONObject("payLoad");
    JSONObject ivaDataJson = payload.getJSONObject("ivaData");
    Integer messageId = payload.optInt("messageId", -1);

    String interactionId = payload.getString("interactionId");

    if (logger.isDebugEnabled()) {
      logger.debug(
          "SCCMessaging - messageId[{}], ivaDataJson != null:[{}]",
          messageId,
          ivaDataJson != null);
    }
    logger.info(
        "SCCMessaging - checkChatBot chatBot session begins for interactionId[{}]",
        payload.getString("interactionId"));
    // The duplicate check and the store write below run under this per-interaction lock. Two
    // deliveries for the same interaction therefore cannot both pass the check and create two
    // chatbot sessions.
    final IF9Lock lock = distributedLockFactory.getF9Lock(interactionId);
    LockUtils.executeUnderLock(
        lock,
        () -> {
          Session session =
              securityService.getSessionBySCCUserId(
                  String.valueOf(sccTenantId), interactionId);
          if (session == null) {
            logger.error(
                "SCCMessaging: handleChatBotMessage: session not found for {}:{}",
                sccTenantId,
                interactionId);
            return null;
          }
          // Messages whose session belongs to a farm this node does not manage are dropped.
          if (!farmInfoService.isFarmManaged(session.getFarmId())) {
            if (logger.isDebugEnabled()) {
              logger.debug("Got message for another farm with id [{}]. Ignoring",
                  session.getFarmId());
            }
            return null;
          }

          // An existing store entry means this interaction was already started, so the repeat is
          // ignored.
          if (chatBotInteractionsStore.get(interactionId) != null) {
            return null; // duplication
          }

          JSONObject ivrState = payload.getJSONObject("ivrState");
          // The entry is written before the session is created, so a repeat delivery arriving
          // later sees it and stops at the check above.
          chatBotInteractionsStore.put(interactionId, ivrState.toString());

          // userMessage is optional; optJSONObject yields null when it is absent.
          JSONObject userMessage = payload.optJSONObject("userMessage");

          chatBotServiceImpl.createNewChatBotSession(
              payload.getString("interactionId"), ivaDataJson, userMessage);
          return null;
        });
  }

  @Override
  public String getName() {
    return "SccBridge";
  }
}
