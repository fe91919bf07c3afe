/*
 * Wraps a Kafka client producer built from the creation settings and sends each event to a topic
 * and key resolved from the current send settings through Utils.replacePropertyKeys. It also
 * stores the settings and the two refresh timestamps that KafkaProducerManager reads to decide
 * when to reload or re-create it. setSendProperties must run before updateSendProperty or send,
 * since the send settings start unset.
 */
package com.syratec.svc.kafka;

import com.syratec.event.envelope.Five9Event;
import com.syratec.svc.base.util.Utils;

import java.util.Properties;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;

public class VanillaKafkaProducer implements FdmKafkaProducer<String, Five9Event> {

    private final KafkaProducer<String, Five9Event> producer;

    /**
     * Set to construction time, so the manager waits a full interval before re-reading cluster
     * settings.
     */
    private long lastUpdateTimestamp;
    /**
     * Starts at 0, so the manager's first check always finds the send settings due.
     */
    private long lastUpdateSendPropsTimestamp;

    private Properties topLevelSettings;
    private Properties createSettings;
    private Properties sendSettings;
    /**
     * Recomputed whenever the send settings change, so send uses it without resolving.
     */
    private String topicName;

    public VanillaKafkaProducer(Properties topLevelSettings, Properties createSettings) {
        this.lastUpdateTimestamp = System.currentTimeMillis();
        this.topLevelSettings = topLevelSettings;
        this.createSettings = createSettings;
        producer = new KafkaProducer<>(createSettings);
    }

    @Override
    public void send(Five9Event event) {
        // The key is the resolved partition.key, which the manager sets to the subscription id
        // right before each send.
        producer.send(new ProducerRecord<>(topicName, getKey(), event));
    }

    @Override
    public void updateSendProperty(String key, String value) {
        sendSettings.put(key, value);
        // The topic is recomputed on every change, since any send setting may stand as a
        // placeholder in its name. The partition key is resolved on every send instead.
        topicName = getTopicName();
    }

    @Override
    public void setSendProperties(Properties sendSettings) {
        // Replaces rather than merges the send settings; the manager passes a fresh Properties
        // each time.
        this.sendSettings = sendSettings;
        topicName = getTopicName();
    }

    private String getTopicName() {
        return Utils.replacePropertyKeys(
                sendSettings.getProperty(KafkaProducerManager.TOPIC_NAME_PROPERTY), sendSettings);
    }

    private String getKey() {
        return Utils.replacePropertyKeys(
                sendSettings.getProperty(KafkaProducerManager.PARTITION_KEY_PROPERTY), sendSettings);
    }

    @Override
    public void close() {
        if (producer != null) {
            producer.close();
        }
    }

    @Override
    public Properties getTopLevelSettings() {
        return topLevelSettings;
    }

    @Override
    public Properties getCreateSettings() {
        return createSettings;
    }

    @Override
    public long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    @Override
    public void setLastUpdateTimestamp(long ts) {
        lastUpdateTimestamp = ts;
    }

    @Override
    public long getLastUpdateSendPropsTimestamp() {
        return lastUpdateSendPropsTimestamp;
    }

    @Override
    public void setLastUpdateSendPropsTimestamp(long ts) {
        lastUpdateSendPropsTimestamp = ts;
    }
}
