// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.messenger.freedom.agent;

/** Builds the consumer that hands a topic's messages to a FreedomAgentMessenger. */
public final class FreedomAgentNotification {
    public static com.syratec.messenger.JmsMessageConsumer createMessageConsumer(FreedomAgentMessenger messenger) {
        return message -> com.syratec.messenger.MessengerDispatch.dispatch(messenger, message);
    }
}
