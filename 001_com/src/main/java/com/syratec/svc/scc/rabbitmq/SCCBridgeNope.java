/*
 * Implements every ISCCBridge method as an empty body, so publishing, per-user sends, logout,
 * factory setting and channel-status calls all return at once with no effect and no error; the
 * class holds no state.
 */
package com.syratec.svc.scc.rabbitmq;

import com.syratec.svc.base.context.EventContext;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;

public class SCCBridgeNope implements ISCCBridge {

    public SCCBridgeNope() {
    }

    @Override
    public void publish(EventContext eventContext, String message) {
    }

    @Override
    public void publish(EventContext eventContext, String exchangeName, String message) {
    }

    @Override
    public void logout(Long sccTenantId, String userId) {
    }

    @Override
    public void setFactory(RabbitMQConnectionFactory factory) {
    }

    @Override
    public void sendChannelStatus() {
    }

    @Override
    public void sendToUser(EventContext eventContext, long tenantId, String userId, String message) {}
}
