package com.syratec.cc.standin;

import javax.jms.TopicConnectionFactory;

import org.apache.activemq.ActiveMQConnectionFactory;

/** Stand-in for the VCC server's JMS service (not rebuilt), served by {@link VccServerStandIn}: factories of its broker. */
public class VccJmsStandIn {
    private final String brokerUrl;

    public VccJmsStandIn(String brokerUrl) {
        this.brokerUrl = brokerUrl;
    }

    public TopicConnectionFactory getTopicConnectionFactory(String username, String password) {
        return new ActiveMQConnectionFactory(username, password, brokerUrl);
    }
}
