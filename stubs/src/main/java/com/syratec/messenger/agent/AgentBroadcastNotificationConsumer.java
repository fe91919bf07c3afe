// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.messenger.agent;

/** Builds the consumer that hands a topic's messages to a AgentBroadcastMessenger. */
public final class AgentBroadcastNotificationConsumer {
    public static com.syratec.messenger.JmsMessageConsumer createMessageConsumer(AgentBroadcastMessenger messenger) {
        return message -> com.syratec.messenger.MessengerDispatch.dispatch(messenger, message);
    }
}
