// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.messenger.freedom.supervisor;

/** Builds the consumer that hands a topic's messages to a FreedomStatsMessenger. */
public final class FreedomStatsNotification {
    public static com.syratec.messenger.JmsMessageConsumer createMessageConsumer(FreedomStatsMessenger messenger) {
        return message -> com.syratec.messenger.MessengerDispatch.dispatch(messenger, message);
    }
}
