/*
 * Adapts a Freedom agent messenger to IJMSMessageHandler. Direct and broadcast messages both go to
 * one consumer built from that messenger. getType returns 100 for every message and getTo returns
 * an all-null destination, so neither reads anything from the message.
 */
package com.syratec.svc.vcc.jms.handlers;

import com.syratec.messenger.JmsMessageConsumer;
import com.syratec.messenger.freedom.agent.FreedomAgentMessenger;
import com.syratec.messenger.freedom.agent.FreedomAgentNotification;
import com.syratec.svc.vcc.jms.IJMSMessageHandler;

import javax.jms.Message;

public class VCCJMSFreedomAgentEventListener implements IJMSMessageHandler {

    private final JmsMessageConsumer consumer;

    public VCCJMSFreedomAgentEventListener(FreedomAgentMessenger messenger) {
        consumer = FreedomAgentNotification.createMessageConsumer(messenger);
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
        consumer.consumeMessage(msg);
    }

    @Override
    public void handleBroadcastMessage(Message msg) {
        consumer.consumeMessage(msg);
    }
}
