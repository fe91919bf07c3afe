/*
 * Obtains JMS listener instances from the Spring application context by bean name, passing the
 * constructor arguments through getBean so the container builds them. The casts rely on the
 * "f9JmsListener" and "f9JmsChatListener" definitions producing those types, and the chat variant
 * omits the topic because its constructor fixes it to JMSTopic.CHAT.
 */
package com.syratec.svc.vcc.jms.listeners;

import com.syratec.svc.vcc.jms.IJMSMessageHandler;
import com.syratec.svc.vcc.jms.JMSTopic;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.springframework.context.support.ApplicationObjectSupport;

/**
 * Creates JMS listener beans from the application context.
 */
public class F9JMSListenerFactory extends ApplicationObjectSupport {

	public F9JMSListener create(final long domainId, final Set<String> allowedRoles, final JMSTopic jmsTopic,
			final IJMSMessageHandler jmsHandler, final Executor jmsProcessor)
	{
		return (F9JMSListener) getApplicationContext().getBean("f9JmsListener",
				domainId, allowedRoles, jmsTopic, jmsHandler, jmsProcessor);
	}

	public F9JMSChatListener createChatListener(final long domainId, final Set<String> allowedRoles,
			final IJMSMessageHandler jmsHandler, final ExecutorService jmsProcessor)
	{
		return (F9JMSChatListener) getApplicationContext().getBean("f9JmsChatListener",
				domainId, allowedRoles, jmsHandler, jmsProcessor);
	}
}
