// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.messenger.supervisor;

/** Hands JMS messages to a SuperMessenger: the event a message names is called on it by reflection. */
public final class SuperMessageConsumer {
    private static final SuperMessageConsumer INSTANCE = new SuperMessageConsumer();

    public static SuperMessageConsumer getInstance() {
        return INSTANCE;
    }

    public boolean consumeMessage(SuperMessenger messenger, javax.jms.Message message) {
        return com.syratec.messenger.MessengerDispatch.dispatch(messenger, message);
    }
}
