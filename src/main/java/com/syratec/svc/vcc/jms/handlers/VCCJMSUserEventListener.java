package com.syratec.svc.vcc.jms.handlers;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.messenger.user.UserMessageConsumer;
import com.syratec.messenger.user.UserMessenger;
import com.syratec.svc.vcc.impl.AgentSessionAttributes;
import com.syratec.svc.vcc.jms.IJMSMessageHandler;

import javax.jms.JMSException;
import javax.jms.Message;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * User jms listener. This listener delivers personal messages to the users. Messages that can be received
 * by this listener are identified by the 'to' field in the JMS Message.
 */
public final class VCCJMSUserEventListener extends BaseVCCJMSEventListenerImpl implements IJMSMessageHandler {
	private static final Logger logger = LogManager.getLogger(VCCJMSUserEventListener.class);

	private final UserMessenger userMessenger;

	public VCCJMSUserEventListener(long domainId, UserMessenger userMessenger,
			ISecurityService securityService) {
		super(domainId, securityService);
		this.userMessenger = userMessenger;
	}

	@Override
	public int getType(Message message) throws JMSException {
		return message.getIntProperty("type");
	}

	@Override
	public MessageDestination getTo(Message message) throws JMSException {
		// The destination is parsed from the 'to' string property. Whether a null 'to' here yields
		// a broadcast destination depends on that parsing.
		return getToAsUsernameAndRole(message.getStringProperty("to"));
	}

	@Override
	public void handleMessage(Message message) {
		// The domain id is only set when the session lacks it, so a value already in the session
		// is never overwritten.
		if (SessionHolder.getSession().getAttribute(AgentSessionAttributes.DOMAIN_ID.key()) == null) {
			SessionHolder.getSession().setAttribute(AgentSessionAttributes.DOMAIN_ID.key(), this.getDomainId());
		}

		handleUserMessage(message);
	}

	@Override
	public void handleBroadcastMessage(Message message) {
		// Broadcasts skip the session domain-id setup done in handleMessage.
		handleUserMessage(message);
	}

	/**
	 * Processing USER messages.
	 *
	 * @param message - message that needs to be processed.
	 */
	private void handleUserMessage(Message message) {
		try {
			// Failures are logged and swallowed so they do not propagate back into the listener's
			// executor task.
			UserMessageConsumer.getInstance().consumeMessage(userMessenger, message);
		} catch (Exception e) {
			logger.error("Error processing JMS message", e);
		}

	}

}
