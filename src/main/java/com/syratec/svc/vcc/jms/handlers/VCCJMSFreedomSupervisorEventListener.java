/*
 * Adapts a Freedom supervisor messenger to IJMSMessageHandler, forwarding direct and broadcast
 * messages to one consumer built from it. getType is fixed at 100 and getTo is all null. Before
 * each consume, both handlers set OrgContext to the domain id fixed at construction.
 */
package com.syratec.svc.vcc.jms.handlers;

import com.syratec.core.app.OrgContext;
import com.syratec.messenger.JmsMessageConsumer;
import com.syratec.messenger.freedom.supervisor.FreedomSupervisorMessenger;
import com.syratec.messenger.freedom.supervisor.FreedomSupervisorNotification;
import com.syratec.svc.vcc.jms.IJMSMessageHandler;

import javax.jms.Message;

public class VCCJMSFreedomSupervisorEventListener implements IJMSMessageHandler {

    private final JmsMessageConsumer consumer;
    private final long domainId;

    public VCCJMSFreedomSupervisorEventListener(FreedomSupervisorMessenger messenger, long domainId) {
        consumer = FreedomSupervisorNotification.createMessageConsumer(messenger);
        this.domainId = domainId;
    }

    @Override
    public int getType(Message msg) {
        return 100;
    }

    @Override
    public MessageDestination getTo(Message msg) {
        return new MessageDestination(null, null, null);
    }

    @Override
    public void handleMessage(Message msg) {
        // Set on every call before consuming, so the consumer runs with this listener's domain in
        // OrgContext whichever path delivered the message.
        OrgContext.setContext(domainId);
        consumer.consumeMessage(msg);
    }

    @Override
    public void handleBroadcastMessage(Message msg) {
        OrgContext.setContext(domainId);
        consumer.consumeMessage(msg);
    }
}
