/*
 * Holds one Kafka cluster setup as two property sets, create properties and consume properties,
 * plus a random consumer group id per instance. For a given domain, getTopic and getConsumerConfig
 * store the domain id under orgId in a private copy of the consume properties, then pass it with
 * the template text to Utils.replacePropertyKeys. That copy is overwritten on every call. Equality
 * and hash use only the two property sets, so KafkaListenerManager treats two instances with the
 * same properties as one configuration.
 */
package com.syratec.svc.stats.kafka;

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
	 * Random group id per instance, left out of equals and hashCode.
	 */
	private final String groupId = UUID.randomUUID().toString(); // generate a new groupId
	private final String topicProperty;

	public KafkaConfigurationGroup(Properties createProps, Properties consumeProps) {
		this.createProps = createProps;
		this.consumeProps = consumeProps;
		// The orgId writes go to this copy, so the caller's consumeProps, which equals compares,
		// stays unchanged.
		this.consumePropsCopy = (Properties)consumeProps.clone();
		this.topicProperty = consumeProps.getProperty(TOPIC_NAME);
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
		consumePropsCopy.setProperty(KAFKA_PROPERTY_ORG_ID, String.valueOf(domainId));
		return Utils.replacePropertyKeys(topicProperty, consumePropsCopy);
	}

	public Properties getConsumerConfig(long domainId) {
		consumePropsCopy.setProperty(KAFKA_PROPERTY_ORG_ID, String.valueOf(domainId));
		Properties props = new Properties();
		createProps.forEach((key, val) -> props.setProperty((String) key, Utils.replacePropertyKeys((String) val, consumePropsCopy)));
		// This is set after substitution, so it replaces any group.id value in the create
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
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		KafkaConfigurationGroup other = (KafkaConfigurationGroup) obj;
		return createProps.equals(other.createProps) && consumeProps.equals(other.consumeProps);
	}
}
