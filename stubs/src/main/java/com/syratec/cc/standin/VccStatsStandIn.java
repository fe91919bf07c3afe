package com.syratec.cc.standin;

import com.syratec.cc.interfaces.AgentStateValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.commons.lang3.SerializationUtils;

/**
 * Stand-in for the VCC server's statistics manager (not rebuilt): keeps the statistics windows the program subscribes
 * (topic "stats_manager_subscription" of an org) and sends an agent's state, when it changes, to each window of its org on
 * the org's "supervisor" topic as a statistics message (type 6).
 */
public class VccStatsStandIn {
    static volatile VccStatsStandIn current;

    private final String brokerUrl;
    private Connection connection;
    /** Subscribed windows by org: [window_type, hour_offset, window_time] by subscription uuid. */
    private final Map<Long, Map<String, List<Integer>>> windows = new ConcurrentHashMap<>();

    public VccStatsStandIn(String brokerUrl) {
        this.brokerUrl = brokerUrl;
    }

    public void start() throws JMSException {
        connection = new ActiveMQConnectionFactory(brokerUrl).createConnection();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        session.createConsumer(session.createTopic("stats_manager_subscription.>")).setMessageListener(this::subscription);
        connection.start();
        current = this;
    }

    public void stop() throws JMSException {
        current = null;
        connection.close();
    }

    /** Action 1 adds the subscription's window, 2 removes it; the org is the topic's second part. */
    private void subscription(Message message) {
        try {
            long domainId = Long.parseLong(((javax.jms.Topic) message.getJMSDestination()).getTopicName().split("\\.")[1]);
            String uuid = message.getStringProperty("stats_manager_subscription_uuid");
            Map<String, List<Integer>> org = windows.computeIfAbsent(domainId, d -> new ConcurrentHashMap<>());
            if (message.getByteProperty("stats_manager_subscription_action") == 1) {
                org.put(uuid, List.of(message.getIntProperty("window_type"), message.getIntProperty("hour_offset"),
                        message.getIntProperty("window_time")));
            } else {
                org.remove(uuid);
            }
        } catch (JMSException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The agent's state after a change of its readiness: ready when ready for calls or voicemails, else not ready. */
    synchronized void agentStateChanged(VccSessionStandIn agent, boolean readyForCalls, boolean readyForVMs, long reasonId) {
        AgentStateValue state = new AgentStateValue(agent.userId, readyForCalls || readyForVMs ? 1 : 2, readyForCalls, readyForVMs,
                reasonId, new Date());
        byte[] body = SerializationUtils.serialize(new ArrayList<>(List.of(state)));
        try {
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            try {
                for (List<Integer> window : Set.copyOf(windows.getOrDefault(agent.domainId, Map.of()).values())) {
                    ObjectMessage message = session.createObjectMessage(body);
                    message.setIntProperty("type", 6);
                    message.setIntProperty("window_type", window.get(0));
                    message.setIntProperty("hour_offset", window.get(1));
                    message.setIntProperty("window_time", window.get(2));
                    message.setBooleanProperty("is_full", false);
                    session.createProducer(session.createTopic(agent.topicName("supervisor"))).send(message);
                }
            } finally {
                session.close();
            }
        } catch (JMSException e) {
            throw new IllegalStateException("VCC statistics not sent for agent " + agent.userId, e);
        }
    }
}
