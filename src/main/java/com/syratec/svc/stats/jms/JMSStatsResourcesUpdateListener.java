/*
 * Routes the JMS messages it is given into a consumer built from a FreedomStatsMessenger, tagging
 * each with this listener's domain first. Direct and broadcast messages take the same path: set
 * the org context to domainId, then consume. getType always answers 100 and getTo a destination
 * whose three parts are null, whatever the message.
 */
package com.syratec.svc.stats.jms;

import com.syratec.core.app.OrgContext;
import com.syratec.messenger.JmsMessageConsumer;
import com.syratec.messenger.freedom.supervisor.FreedomStatsMessenger;
import com.syratec.messenger.freedom.supervisor.FreedomStatsNotification;
import com.syratec.svc.vcc.jms.IJMSMessageHandler;

import javax.jms.Message;

/**
 * Hands the messages of a domain's statistics resources topic to its FreedomStatsMessenger.
 */
public class JMSStatsResourcesUpdateListener implements IJMSMessageHandler {
    private final JmsMessageConsumer consumer;
    private final long domainId;

    public JMSStatsResourcesUpdateListener(FreedomStatsMessenger messenger, long domainId) {
        consumer = FreedomStatsNotification.createMessageConsumer(messenger);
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
        // Set on every call rather than once, so each message is consumed under this listener's
        // domain.
        OrgContext.setContext(domainId);
        consumer.consumeMessage(msg);
    }

    @Override
    public void handleBroadcastMessage(Message msg) {
        OrgContext.setContext(domainId);
        consumer.consumeMessage(msg);
    }
}
