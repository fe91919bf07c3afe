/*
 * Opens a publishing connection to one topic of a JMS host and hands out a JmsTemplate for sending
 * to it. start looks the topic up through MBeanUtils and wraps the host's factory in a
 * SingleConnectionFactory so that sends share one connection. It publishes the template only once
 * it is fully set up. shutdown clears the template and destroys the factory. Both methods are
 * synchronized, so they never interleave.
 */
package com.syratec.svc.base.jms;

import com.syratec.svc.base.util.MBeanUtils;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.naming.NamingException;

import org.springframework.jms.UncategorizedJmsException;
import org.springframework.jms.connection.SingleConnectionFactory;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.support.JmsUtils;

/** Publishes to one topic of a JMS host; start opens the connection, shutdown closes it. */
public class JMSPublisher extends JMSEndpoint {
    /**
     * Volatile, so threads calling getJmsTemplate see the template once start assigns it, and null
     * after shutdown.
     */
    private volatile JmsTemplate jmsTemplate;
    private SingleConnectionFactory connectionFactory;

    public JMSPublisher(String jmsHost) {
        super(jmsHost);
    }

    @Override
    public synchronized void start() {
        JMSListenerConfiguration config = getConfiguration();
        try {
            Topic topic = MBeanUtils.lookupTopic(jmsHost, config.getDestinationName());
            if (topic == null) {
                throw new UncategorizedJmsException("Topic " + config.getDestinationName() + " not found on " + jmsHost);
            }
            connectionFactory = new SingleConnectionFactory(
                    MBeanUtils.getJmsConnectionFactory(jmsHost, config.getUsername(), config.getPassword()));
            connectionFactory.createConnection().start();
            JmsTemplate template = new JmsTemplate(connectionFactory);
            template.setPubSubDomain(true);
            template.setDefaultDestination(topic);
            jmsTemplate = template;
        } catch (JMSException e) {
            // JMS failures become Spring's unchecked JMS exceptions. Naming and state failures
            // become UncategorizedJmsException naming the host.
            throw JmsUtils.convertJmsAccessException(e);
        } catch (NamingException | IllegalStateException e) {
            throw new UncategorizedJmsException("JMS host " + jmsHost + " unavailable", e);
        }
    }

    @Override
    public synchronized void shutdown() {
        jmsTemplate = null;
        if (connectionFactory != null) {
            connectionFactory.destroy();
            connectionFactory = null;
        }
    }

    /** The template that sends to this publisher's topic; null until started. */
    public JmsTemplate getJmsTemplate() {
        return jmsTemplate;
    }
}
