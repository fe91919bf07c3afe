/*
 * Declares a logout by orgId and user name and holds exchange names and queue settings; IMBridge
 * reuses X_EXPIRES and MAX_LENGTH for its listener.
 */
package com.syratec.svc.scc.rabbitmq;

public interface ISCCBridge {

    String AGENT_STATUSES_EXCHANGE = "five9.AGENT_STATUSES";
    String AGENT_STATUSES_DIRECT_EXCHANGE = "five9.AGENT_STATUSES_DIRECT";
    String CHATBOT_REQUESTS_EXCHANGE = "five9.CHATBOT_REQUESTS";

    long X_EXPIRES = 3600000L;
    int MAX_LENGTH = 0;

    void logout(Long orgId, String userName);
}
