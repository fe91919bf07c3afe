package com.syratec.cc.standin;

import java.io.Serializable;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TopicConnectionFactory;

import org.apache.activemq.ActiveMQConnectionFactory;

/** Stand-in for the VCC server's JMS service (not rebuilt), served by {@link VccServerStandIn}: factories of its broker. */
public class VccJmsStandIn {
    private final String brokerUrl;
    private Connection connection;

    public VccJmsStandIn(String brokerUrl) {
        this.brokerUrl = brokerUrl;
    }

    public TopicConnectionFactory getTopicConnectionFactory(String username, String password) {
        return new ActiveMQConnectionFactory(username, password, brokerUrl);
    }

    /** Sends an event of the VCC on a topic of its broker: its type code, its user ("to") and, for a named event, its name. */
    void send(String topic, int type, String to, String event, Serializable body) {
        send(topic, type, null, to, event, body);
    }

    /** Sends an event as above that names its sender too ("from", as a chat event does), when it has one. */
    synchronized void send(String topic, int type, String from, String to, String event, Serializable body) {
        try {
            if (connection == null) {
                connection = new ActiveMQConnectionFactory(brokerUrl).createConnection();
            }
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            try {
                ObjectMessage message = session.createObjectMessage(body);
                message.setIntProperty("type", type);
                if (from != null) {
                    message.setStringProperty("from", from);
                }
                message.setStringProperty("to", to);
                if (event != null) {
                    message.setStringProperty("event", event);
                }
                session.createProducer(session.createTopic(topic)).send(message);
            } finally {
                session.close();
            }
        } catch (JMSException e) {
            throw new IllegalStateException("VCC event " + type + " not sent on " + topic, e);
        }
    }

    void close() throws JMSException {
        if (connection != null) {
            connection.close();
        }
    }
}
