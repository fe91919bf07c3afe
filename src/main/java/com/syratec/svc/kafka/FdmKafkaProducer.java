/*
 * Declares a closeable event producer that holds its top-level, creation and send settings plus
 * two refresh timestamps, so a manager can decide when to reload or rebuild it.
 */
package com.syratec.svc.kafka;

import java.io.Closeable;
import java.util.Properties;

public interface FdmKafkaProducer<K, V> extends Closeable {

    void send(V event);

    void setSendProperties(Properties sendSettings);

    void updateSendProperty(String key, String value);

    Properties getTopLevelSettings();

    Properties getCreateSettings();

    long getLastUpdateTimestamp();

    void setLastUpdateTimestamp(long ts);

    long getLastUpdateSendPropsTimestamp();

    void setLastUpdateSendPropsTimestamp(long ts);
}
