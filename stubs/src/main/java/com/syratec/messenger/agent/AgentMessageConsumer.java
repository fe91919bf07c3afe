// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.messenger.agent;

/** Hands JMS messages to a AgentMessenger: the event a message names is called on it by reflection. */
public final class AgentMessageConsumer {
    private static final AgentMessageConsumer INSTANCE = new AgentMessageConsumer();

    public static AgentMessageConsumer getInstance() {
        return INSTANCE;
    }

    public boolean consumeMessage(AgentMessenger messenger, javax.jms.Message message) {
        return com.syratec.messenger.MessengerDispatch.dispatch(messenger, message);
    }
}
