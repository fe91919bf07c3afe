// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.inf.interfaces;

/** Names of the VCC's JMS topics: one per domain, topic and core host. */
public final class JMSUtils {
    public static String createRealTopicName(Long domainId, String topicName, Long hostId) {
        return topicName + "." + domainId + "." + hostId;
    }
}
