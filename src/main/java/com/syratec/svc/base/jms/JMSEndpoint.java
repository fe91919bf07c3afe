/*
 * Base for one JMS destination on a broker host. The host is fixed at construction, while the
 * configuration is set later and must be present before start, since JMSPublisher reads it there.
 */
package com.syratec.svc.base.jms;

/** One JMS destination of a broker host that this program opens and closes. */
public abstract class JMSEndpoint {
    protected final String jmsHost;
    private JMSListenerConfiguration configuration;

    protected JMSEndpoint(String jmsHost) {
        this.jmsHost = jmsHost;
    }

    public String getJmsHost() {
        return jmsHost;
    }

    public JMSListenerConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(JMSListenerConfiguration configuration) {
        this.configuration = configuration;
    }

    public abstract void start();

    public abstract void shutdown();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + jmsHost + ", " + configuration + "]";
    }
}
