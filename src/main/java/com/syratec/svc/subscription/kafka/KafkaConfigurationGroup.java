/*
 * Holds the Kafka property sets used to build per-domain topic names and consumer configurations.
 * The consume properties supply the topic-name template and the substitution values. The create
 * properties are templates for the consumer settings. Both getTopic and getConsumerConfig write
 * the domain id as orgId into one private copy of the consume properties before substituting, so
 * each call sees only the latest domain. The group id is random per instance, so every consumer
 * built from one instance joins the same consumer group.
 */
package com.syratec.svc.subscription.kafka;

import com.syratec.svc.base.util.Utils;

import java.util.Properties;
import java.util.UUID;

import org.apache.kafka.clients.consumer.ConsumerConfig;

public class KafkaConfigurationGroup {
    private static final String TOPIC_NAME = "topic.name";
    private static final String KAFKA_PROPERTY_ORG_ID = "orgId";
    private final Properties createProps;
    private final Properties consumeProps;
    private final Properties consumePropsCopy;
    /**
     * Fixed for the object's lifetime and left out of equals and hashCode, so two instances with
     * equal properties compare equal even though their group ids differ.
     */
    private final String groupId = UUID.randomUUID().toString();
    private final String topicProperty;

    public KafkaConfigurationGroup(Properties createProps, Properties consumeProps) {
        this.createProps = createProps;
        this.consumeProps = consumeProps;
        // The clone receives the orgId writes, so the caller's consumeProps object is never
        // modified by this class.
        consumePropsCopy = (Properties) consumeProps.clone();
        topicProperty = consumeProps.getProperty(TOPIC_NAME);
    }
    public Properties getCreateProps() {
        return createProps;
    }
    public Properties getConsumeProps() {
        return consumeProps;
    }
    public String getGroupId() {
        return groupId;
    }
    public String getTopic(long domainId) {
        // This overwrites orgId on the shared copy on every call: for domain 42 the copy holds
        // orgId "42" until the next call with another domain.
        consumePropsCopy.setProperty(KAFKA_PROPERTY_ORG_ID,String.valueOf(domainId));
        return Utils.replacePropertyKeys(topicProperty, consumePropsCopy);
    }
    public Properties getConsumerConfig(long domainId) {
        consumePropsCopy.setProperty(KAFKA_PROPERTY_ORG_ID,String.valueOf(domainId));
        final Properties props = new Properties();
        // Each create-property value is passed through the substitution using the copy, so orgId
        // and the other consume values can appear inside consumer settings.
        createProps.forEach((key,val) -> 
            props.setProperty((String)key, Utils.replacePropertyKeys((String)val, consumePropsCopy)));
        // The group id is set after substitution, so it replaces any group.id given in the create
        // properties.
        props.put(ConsumerConfig.GROUP_ID_CONFIG, groupId);
        return props;
    }
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((createProps == null) ? 0 : createProps.hashCode());
        result = prime * result + ((consumeProps == null) ? 0 : consumeProps.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        KafkaConfigurationGroup other = (KafkaConfigurationGroup) obj;
        return  createProps.equals(other.createProps) && consumeProps.equals(other.consumeProps);
    }
}
