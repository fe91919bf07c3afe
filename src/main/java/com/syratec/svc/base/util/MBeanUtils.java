package com.syratec.svc.base.util;

import java.net.MalformedURLException;
import java.util.Hashtable;

import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

/**
 * Reaches the JMS objects and the JMX service of a VCC host. JMS objects are looked up by JNDI on
 * the host ("ConnectionFactory", and topics under the prefix set by the "jms.topicPrefix" system
 * property, "dynamicTopics/" unless set); the JNDI provider comes from the standard JNDI settings.
 * A host without a port gets the JMX port of the "vcc.provider.port" system property (1099 unless set)
 * and the JMS port of "vcc.jms.port" (61616 unless set).
 */
public final class MBeanUtils {
    /**
     * Read once at class load. Setting the properties later has no effect.
     */
    private static final String DEFAULT_JMS_PORT = System.getProperty("vcc.jms.port", "61616");
    private static final String DEFAULT_JMX_PORT = System.getProperty("vcc.provider.port", "1099");

    private MBeanUtils() {
    }

    public static TopicConnectionFactory getJmsConnectionFactory(String jmsHost, String username, String password) throws NamingException {
        Hashtable<String, Object> env = env(jmsHost);
        // Credentials go only with a user name. A missing password is sent as an empty string.
        if (username != null) {
            env.put(Context.SECURITY_PRINCIPAL, username);
            env.put(Context.SECURITY_CREDENTIALS, password == null ? "" : password);
        }
        return (TopicConnectionFactory) lookup(env, "ConnectionFactory");
    }

    /** The topic of that name on the host, or null when the host does not know it. */
    public static Topic lookupTopic(String jmsHost, String topicName) {
        try {
            // NameNotFoundException means an unknown topic and gives null. Any other naming
            // failure is thrown.
            return (Topic) lookup(env(jmsHost), System.getProperty("jms.topicPrefix", "dynamicTopics/") + topicName);
        } catch (NameNotFoundException e) {
            return null;
        } catch (NamingException e) {
            throw new IllegalStateException("JMS lookup of " + topicName + " on " + jmsHost + " failed", e);
        }
    }

    public static JMXServiceURL serviceURL(String host) throws MalformedURLException {
        return new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + withPort(host, DEFAULT_JMX_PORT) + "/jmxrmi");
    }

    /** "host" or "host:port" as a broker URL; a URL with a scheme is kept. */
    static String brokerUrl(String jmsHost) {
        return jmsHost.contains("://") ? jmsHost : "tcp://" + withPort(jmsHost, DEFAULT_JMS_PORT);
    }

    private static String withPort(String host, String port) {
        // Any colon is taken as a port being present.
        return host.contains(":") ? host : host + ":" + port;
    }

    private static Hashtable<String, Object> env(String jmsHost) {
        Hashtable<String, Object> env = new Hashtable<>();
        env.put(Context.PROVIDER_URL, brokerUrl(jmsHost));
        return env;
    }

    private static Object lookup(Hashtable<String, Object> env, String name) throws NamingException {
        // A fresh context for each lookup, closed before returning. The found object is returned
        // after the close.
        Context ctx = new InitialContext(env);
        try {
            return ctx.lookup(name);
        } finally {
            ctx.close();
        }
    }

    // Used by the statistics JMS manager: the topic connection factory that the VCC host's JMX server hands out.
    public static TopicConnectionFactory getJmsConnectionFactory(javax.management.MBeanServerConnection conn,
            com.syratec.svc.base.jms.JMSListenerConfiguration configuration)
            throws javax.management.InstanceNotFoundException, javax.management.MBeanException, javax.management.ReflectionException, java.io.IOException {
        try {
            // The signature array must name each parameter type as a string, in the operation's
            // order.
            return (TopicConnectionFactory) conn.invoke(new javax.management.ObjectName("five9.inf:service=JMS"), "getTopicConnectionFactory",
                    new Object[] {configuration.getUsername(), configuration.getPassword()},
                    new String[] {String.class.getName(), String.class.getName()});
        } catch (javax.management.MalformedObjectNameException e) {
            // The object name is a constant, so this is not expected at run time.
            throw new IllegalStateException(e);
        }
    }
}
