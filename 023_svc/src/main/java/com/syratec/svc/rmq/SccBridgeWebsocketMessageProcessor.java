/*
 * Forwards each RabbitMQ delivery to web-socket clients through the pass-through bridge after
 * decoding the body as UTF-8. The tenant ID comes from the trailing digits of the exchange name. A
 * non-blank routing key sends the message to one user, whose session is found through the security
 * service; a blank or null key broadcasts it to the tenant's org. The role is SUPERVISOR when the
 * exchange name starts with TO_SUPERVISOR_TENANT and AGENT otherwise, and a rolling correlation
 * number tags every log line of one delivery.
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

public class SccBridgeWebsocketMessageProcessor implements IRabbitMQProcessor{
	private static final ILogger logger = Log4jLogger.build(SccBridgeWebsocketMessageProcessor.class);
	/**
	 * Shared by all instances and holding the last correlation number handed out; it starts at 0,
	 * so the first delivery gets 1.
	 */
	private static long REC_MSGID = 0;
	private static final long MSGID_MAX_NUM = 100000;

	/**
	 * With matches() the whole name must fit, so group 1 is the digits after the final dot:
	 * 'TO_SUPERVISOR_TENANT.42' gives tenant '42', and 'a.1.2' gives '2'.
	 */
	private static final Pattern EXCHANGE_NAME_PATTERN = Pattern.compile(".+?\\.([0-9]+)");
	/**
	 * Accepts keys such as 'tenant.7_user.ab-12', where group 2 (lowercase hex letters, digits and
	 * dashes) is the user ID; the tenant digits in group 1 are not used.
	 */
	private static final Pattern ROUTING_KEY_PATTERN = Pattern.compile("tenant\\.([0-9]+)\\_user\\.((?:[a-f]|-|[0-9])+)");

	@Resource(name="securityService")
	private ISecurityService securityService;

	@Resource(name="passthroughWebSocketBridge")
	PassThroughWebSocketBridge passThroughBridge;

	private static String getMessageForBadRoutingKey(String routingKey){
		return String.format("Can't parse user ID from message routing key '%s'!", routingKey);
	}

	private synchronized long getRecNextNumber(){
		// Cycles through 1..MSGID_MAX_NUM, so the call after the one that returns 100000 returns 1
		// again.
		REC_MSGID = (REC_MSGID >= MSGID_MAX_NUM) ? 1 : REC_MSGID + 1;
		return REC_MSGID;
	}

	@Override
	public String getName() {
		return "SccBridge";
	}

	@Override
	public byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties headers, byte[] body) {
		String exchangeName = envelope.getExchange();
		String routingKey = envelope.getRoutingKey();

		long correlateKey = getRecNextNumber();
		String message;
		try{
			// If decoding fails, processing ends here: the delivery is logged and nothing is
			// published.
			message = new String(body, "UTF-8");

		} catch (Exception e){
			logger.error(String.format("SCCMessaging - ParseMsgFrom for exchange[%s] routingKey[%s] ck[%d] consumerTag[%s] - Can't parse message:",
					exchangeName, routingKey, correlateKey, consumerTag), new Object[]{e});
			return null;
		}

		// Any RuntimeException below is logged and swallowed, so it never leaves this method;
		// sources include an unparsable name, tenant digits too long for Long.parseLong, the
		// session lookup and publishing.
		try{
			Matcher exchangeNameMatcher = EXCHANGE_NAME_PATTERN.matcher(exchangeName);
			if(!exchangeNameMatcher.matches()){
				throw new IllegalArgumentException(String.format("SCCMessaging - ParseMsgFrom for exchange[%s] routingKey[%s] ck[%d] message[%s]- Can't parse tenant ID!",
						exchangeName, routingKey, correlateKey, message));
			}
			String sccTenantId = exchangeNameMatcher.group(1);
			boolean isSupervisorExchange = exchangeName.startsWith("TO_SUPERVISOR_TENANT");

			// A whitespace-only key counts as blank and takes the broadcast branch.
			if(routingKey != null && routingKey.trim().length() > 0){//1:1 message to specific user
				Matcher routingKeyMatcher = ROUTING_KEY_PATTERN.matcher(routingKey);
				if(!routingKeyMatcher.matches()){
					throw new IllegalArgumentException(getMessageForBadRoutingKey(routingKey));
				}
				String sccUserId = routingKeyMatcher.group(2);
				if(sccUserId == null){
					throw new IllegalArgumentException(getMessageForBadRoutingKey(routingKey));
				}

				// The tenant ID comes from the exchange and the user ID from the routing key; a
				// null result is only logged as a warning.
				Session session = securityService.getSessionBySCCUserId(sccTenantId, sccUserId);
				if(session != null){
					// Binds the found session to the current thread before publishing; it is cleared
					// afterwards.
					SessionHolder.setSession(session);
					try {
					Long vccOrgId = session.getOrgId();
					String vccUserId = session.getId();

					logger.info("SCCMessaging - SendMsgToWebSocket for exchange[{}] routingKey[{}] ck[{}] sup[{}] message[{}]",
							new Object[]{exchangeName, routingKey, correlateKey, isSupervisorExchange, message});
					passThroughBridge.publish("100", null, vccOrgId, vccUserId, message,
							EnumSet.of(isSupervisorExchange ? UserRole.SUPERVISOR : UserRole.AGENT));
					} finally {
						// This runs even when publish throws, so the thread does not keep the
						// bound session.
						SessionHolder.setSession(null);
					}
					logger.debug("SCCMessaging - SendMsgToWebSocket for exchange[{}] routingKey[{}] ck[{}] - Complete!",
							new Object[]{exchangeName, routingKey, correlateKey});
				} else {
					logger.warn("Can't find session SCC tenant ID = {}, SCC user ID = {}", new Object[]{sccTenantId, sccUserId});
				}

			} else {// 1:many message / broadcast
				// A broadcast maps the tenant number to an org ID and calls publishAll for that
				// org without binding a session.
				Long vccOrgId = WebSocketSessionManager.getVCCOrgID(Long.parseLong(sccTenantId));
				logger.info("SCCMessaging - SendMsgToWebSocket for exchange[{}] ck[{}] sup[{}] message[{}]",
						new Object[]{exchangeName, correlateKey, isSupervisorExchange, message});
				passThroughBridge.publishAll("100", vccOrgId, message,
						EnumSet.of(isSupervisorExchange ? UserRole.SUPERVISOR : UserRole.AGENT));
				logger.debug("SCCMessaging - SendMsgToWebSocket for exchange[{}] ck[{}] - Complete!",
						new Object[]{exchangeName, correlateKey});
			}
		} catch (RuntimeException e){
			logger.error(String.format("SCCMessaging - ParseMsgFrom for exchange[%s] routingKey[%s] ck[%d] message[%s] - Exception in writing to web socket:",
					exchangeName, routingKey, correlateKey, message), new Object[]{e});
		}
		// Returns null on every path, both after publishing and after a logged failure.
		return null;

	}

}
