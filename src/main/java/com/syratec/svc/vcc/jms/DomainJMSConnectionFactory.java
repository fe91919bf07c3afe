/*
 * Builds DomainJMSConnection instances through the Spring application context. It first gets a
 * TopicConnectionFactory for the host from MBeanUtils using the configured username and password,
 * and wraps any failure in F9RuntimeException. It then asks the context for the bean named
 * domainJMSConnection, passing arguments in DomainJMSConnection's constructor order, with the
 * injected cluster role and async monitor added. That constructor connects at once, so a failed
 * connection surfaces here as an exception.
 */
package com.syratec.svc.vcc.jms;

import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.jms.JMSListenerConfiguration;
import com.syratec.svc.base.util.MBeanUtils;

import javax.annotation.Resource;
import javax.jms.TopicConnectionFactory;

import org.springframework.context.support.ApplicationObjectSupport;

public class DomainJMSConnectionFactory extends ApplicationObjectSupport implements IDomainJMSConnectionFactory {

	/**
	 * Injected from the resource named clusterRole and passed through as the node role that the
	 * ClientIdProducer uses to build the client id.
	 */
	@Resource(name = "clusterRole")
	private String nodeRole;

	@Resource
	private IAsyncMonitor asyncMonitor;

	@Override
	public DomainJMSConnection domainJMSConnection(JMSHostInfo jmsHost,
	                                               JMSListenerConfiguration configuration,
	                                               boolean durableSubscriptionsEnabled,
	                                               DomainJMSConnection.ConnectionListener connectionListener,
	                                               DomainJMSConnection.ClientIdProducer clientIdProducer) {
		TopicConnectionFactory connectionFactory;
		try {
			connectionFactory = MBeanUtils.getJmsConnectionFactory(jmsHost.jmsHost, configuration.getUsername(), configuration.getPassword());
		} catch (Exception e) {
			throw new F9RuntimeException(e);
		}
		return (DomainJMSConnection)getApplicationContext()
				.getBean("domainJMSConnection", jmsHost, configuration, durableSubscriptionsEnabled, connectionListener, connectionFactory,
						asyncMonitor, nodeRole, clientIdProducer);
	}
}
