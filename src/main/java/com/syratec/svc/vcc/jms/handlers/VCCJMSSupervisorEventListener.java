/*
 * Routes JMS messages to a supervisor event processor; personal and broadcast deliveries both go
 * through handleSupervisorMessage, which switches on the integer "type" property. Type 0 is a user
 * action whose "usertype" property selects login, with a UserSessionValue payload, or logout, with
 * a String payload. Types 1–5 and 7 are dropped. Any other type is offered to the
 * SuperMessageConsumer singleton and logged at debug level if it is not consumed.
 */
package com.syratec.svc.vcc.jms.handlers;

import com.syratec.cc.interfaces.UserSessionValue;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.messenger.supervisor.SuperMessageConsumer;
import com.syratec.svc.vcc.interfaces.IVCCSupervisorEventProcessor;
import com.syratec.svc.vcc.jms.IJMSMessageHandler;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Supervisor events - events that should be processed on the server where the supervisor is logged in.
 */
public class VCCJMSSupervisorEventListener extends BaseVCCJMSEventListenerImpl implements IJMSMessageHandler
{
	private static final Logger LOG = LogManager.getLogger(VCCJMSSupervisorEventListener.class);

	private final IVCCSupervisorEventProcessor eventProcessor;

	public VCCJMSSupervisorEventListener(long domainId, IVCCSupervisorEventProcessor eventProcessor,
			ISecurityService securityService)
	{
		super(domainId, securityService);
		this.eventProcessor = eventProcessor;
	}

	public IVCCSupervisorEventProcessor getEventProcessor()
	{
		return this.eventProcessor;
	}

	/**
	 * Get the type of message.
	 */
	@Override
	public int getType(Message message) throws JMSException {
		return message.getIntProperty("type");
	}

	@Override
	public MessageDestination getTo(Message message) throws JMSException {
		// Every field of this destination is null, so F9JMSListener.processMessage sends each
		// message from this handler down its broadcast path.
		return new MessageDestination(null, null, null);
	}

	/**
	 * Handle server events that are directed to a specific user.
	 *
	 * @param message
	 *            (JMS message)
	 */
	@Override
	public void handleMessage(Message message) {
		handleSupervisorMessage(message);
	}

	/**
	 * Handle incoming broadcast server events.
	 *
	 * @param message
	 *            - JMS message
	 */
	@Override
	public void handleBroadcastMessage(Message message) {
		handleSupervisorMessage(message);
	}

	private void handleSupervisorMessage(Message message) {
		// Any exception, including a ClassCastException from the ObjectMessage or payload casts,
		// is logged here and not rethrown to the caller.
		try {
			int type = message.getIntProperty("type");
			switch (type) {
			case 0:
				handleUserMessage((ObjectMessage) message);
				break;

			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 7:
				break;

			default:
				if (!SuperMessageConsumer.getInstance().consumeMessage(eventProcessor, message)) {
					LOG.debug("Ignore unexpected JMS message: type = {}; message = {}", type, message);
				}

			}
		} catch (Exception e) {
			LOG.error("Error in JMS listener processing message " + message, e);
		}
	}

	private void handleUserMessage(ObjectMessage message) throws JMSException {
		// Only usertype 0 and 1 are handled; any other value is logged as an error and the message
		// is dropped.
		int userType = message.getIntProperty("usertype");
		switch (userType) {
		case 0:
			eventProcessor.userLogin((UserSessionValue) message.getObject());
			break;

		case 1:
			eventProcessor.userLogout((String) message.getObject());
			break;

		default:
			LOG.error("Cannot handle USER_ACTION message: unknown 'usertype' {} in {}", userType, message);
		}
	}
}
