/*
 * Consumes RabbitMQ messages and forwards their UTF-8 text to web socket clients through the
 * pass-through bridge. The SCC tenant id comes from the digits after a dot at the end of the
 * exchange name. A non-blank routing key names one SCC user: that user's session is looked up and
 * bound to the thread while the message is published to them. A blank or null key publishes to
 * everyone in the VCC organization mapped from the tenant. Exchanges starting with
 * TO_SUPERVISOR_TENANT target the supervisor role and all others the agent role. Every outcome
 * ends in a null return, with failures only logged.
 */
package com.syratec.svc.rmq;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.websocket.PassThroughWebSocketBridge;
import com.syratec.svc.base.websocket.WebSocketSessionManager;
import com.syratec.svc.common.UserRole;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.util.EnumSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

@SuppressWarnings("unused")
public class SccBridgeWebsocketMessageProcessor implements IRabbitMQProcessor {

    private static final ILogger logger = Log4jLogger.build(SccBridgeWebsocketMessageProcessor.class);
    /**
     * Shared correlation number stamped into every log line for one message, so lines from the
     * same message can be matched; it runs from 1 to MSGID_MAX_NUM.
     */
    private static long REC_MSGID = 0;
    private static final long MSGID_MAX_NUM = 100000l;

    /**
     * The whole name must match, and the lazy prefix stops at the first dot followed only by
     * digits: 'TO_SUPERVISOR_TENANT.1234' gives tenant '1234', and 'a.b.7' gives '7'.
     */
    private static final Pattern EXCHANGE_NAME_PATTERN = Pattern.compile(".+?\\.([0-9]+)");

    /**
     * The user id may contain only lowercase a to f, digits and hyphens: 'tenant.12_user.ab-3f'
     * yields tenant '12' and user 'ab-3f', while any uppercase letter makes the whole key fail to
     * match.
     */
    private static final Pattern ROUTING_KEY_PATTERN = Pattern.compile("tenant\\.([0-9]+)\\_user\\.((?:[a-f]|-|[0-9])+)");

    @Resource(name = "securityService")
    private ISecurityService securityService;

    @Resource(name = "passthroughWebSocketBridge")
    PassThroughWebSocketBridge passThroughBridge;

    private static String getMessageForBadRoutingKey(String routingKey) {
        return String.format("Can't parse user ID from message routing key '%s'!", routingKey);
    }

    private synchronized long getRecNextNumber() {
        // Wraps around, so after 100000 the next value is 1; 0 is only the starting state and is
        // never returned.
        REC_MSGID = (REC_MSGID >= MSGID_MAX_NUM) ? 1l : REC_MSGID + 1;
        return REC_MSGID;
    }

    @Override
    public String getName() {
        return "SccBridge";
    }

    @Override
    public byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
        String exchangeName = envelope.getExchange();
        String routingKey = envelope.getRoutingKey();
        long correlateKey = getRecNextNumber();

        String message;
        try {
            // A decoding failure is logged and the message is dropped with a null return before
            // any parsing happens.
            message = new String(body, "UTF-8");
        } catch (Exception ex) {
            logger.error(String.format("SCCMessaging - ParseMsgFrom for exchange[%s] routingKey[%s] ck[%d] consumerTag[%s] - Can't parse message:", exchangeName, routingKey, correlateKey, consumerTag), ex);
            return null;
        }

        try {
            Matcher exchangeNameMatcher = EXCHANGE_NAME_PATTERN.matcher(exchangeName);
            if (!exchangeNameMatcher.matches()) {
                throw new IllegalArgumentException(String.format("SCCMessaging - ParseMsgFrom for exchange[%s] " +
                        "routingKey[%s] ck[%d] message[%s]- Can't parse tenant ID!",
                        exchangeName, routingKey, correlateKey, message));
            }
            String sccTenantId = exchangeNameMatcher.group(1);

            boolean isSupervisorExchange = exchangeName.startsWith("TO_SUPERVISOR_TENANT");


            if (routingKey != null && routingKey.trim().length() > 0) {
                Matcher routingKeyMatcher = ROUTING_KEY_PATTERN.matcher(routingKey);
                if (!routingKeyMatcher.matches()) {
                    throw new IllegalArgumentException(getMessageForBadRoutingKey(routingKey));
                }
                String sccUserId = routingKeyMatcher.group(2);
                if (sccUserId == null) {
                    throw new IllegalArgumentException(getMessageForBadRoutingKey(routingKey));
                }

                Session session = securityService.getSessionBySCCUserId(sccTenantId, sccUserId);
                if (session != null) {
                    // Binds the user's session to the current thread before publishing; it is
                    // cleared afterwards.
                    SessionHolder.setSession(session);
                    try {

                    Long vccOrgId = session.getOrgId();
                    String vccUserId = session.getId();
                    logger.info("SCCMessaging - SendMsgToWebSocket for exchange[{}] routingKey[{}] ck[{}] sup[{}] message[{}]",
                            exchangeName, routingKey, correlateKey, isSupervisorExchange, prepareForLogging(message));
                    passThroughBridge.publish("100", null, vccOrgId, vccUserId, message,
                            EnumSet.of(isSupervisorExchange ? UserRole.SUPERVISOR : UserRole.AGENT));
                    } finally {
                        SessionHolder.setSession(null);
                    }
                    logger.debug("SCCMessaging - SendMsgToWebSocket for exchange[{}] routingKey[{}] ck[{}] - Complete!",
                            exchangeName, routingKey, correlateKey);

                } else {
                    // With no session for that SCC user, the message is only logged as a warning
                    // and dropped.
                    logger.warn("Can't find session SCC tenant ID = {}, SCC user ID = {}", sccTenantId, sccUserId);
                }
            } else {
                // Long.parseLong can fail here only on a digit string too large for a long; that
                // NumberFormatException is a RuntimeException, so the catch below logs it.
                Long vccOrgId = WebSocketSessionManager.getVCCOrgID(Long.parseLong(sccTenantId));
                logger.info("SCCMessaging - SendMsgToWebSocket for exchange[{}] ck[{}] sup[{}] message[{}]",
                        exchangeName, correlateKey, isSupervisorExchange, prepareForLogging(message));

                passThroughBridge.publishAll("100", vccOrgId, message,
                        EnumSet.of(isSupervisorExchange ? UserRole.SUPERVISOR : UserRole.AGENT));
                logger.debug("SCCMessaging - SendMsgToWebSocket for exchange[{}] ck[{}] - Complete!",
                        exchangeName, correlateKey);
            }
        } catch (RuntimeException ex) {
            // Any runtime failure in parsing, session lookup or publishing is logged together with
            // the full message text and is not rethrown.
            logger.error(String.format("SCCMessaging - ParseMsgFrom for exchange[%s] routingKey[%s] ck[%d] message[%s] - Exception in writing to web socket:", exchangeName, routingKey, correlateKey, message), ex);
        }

        return null;
    }

    private String prepareForLogging(String message) {
        // The full message text is logged only at trace level; otherwise just its length, so
        // 'hello' is logged as ' not null, length=5'.
        if (logger.isTraceEnabled())
            return message;
        return message == null ? " null " : " not null, length=" + message.length();
    }
}
