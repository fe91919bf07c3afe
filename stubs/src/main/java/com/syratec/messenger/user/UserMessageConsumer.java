// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.messenger.user;

/** Hands JMS messages to a UserMessenger: the event a message names is called on it by reflection. */
public final class UserMessageConsumer {
    private static final UserMessageConsumer INSTANCE = new UserMessageConsumer();

    public static UserMessageConsumer getInstance() {
        return INSTANCE;
    }

    public boolean consumeMessage(UserMessenger messenger, javax.jms.Message message) {
        return com.syratec.messenger.MessengerDispatch.dispatch(messenger, message);
    }
}
