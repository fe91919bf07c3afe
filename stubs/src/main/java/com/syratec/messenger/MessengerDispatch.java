// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.messenger;

/**
 * A message names its event in the string property "event" and carries the event's arguments as an
 * ObjectMessage holding an Object[]; the messenger's public method of that name and arity is called.
 */
public final class MessengerDispatch {
    public static boolean dispatch(Object messenger, javax.jms.Message message) {
        try {
            String event = message.getStringProperty("event");
            if (event == null) {
                return false;
            }
            Object body = message instanceof javax.jms.ObjectMessage ? ((javax.jms.ObjectMessage) message).getObject() : null;
            Object[] args = body instanceof Object[] ? (Object[]) body : new Object[0];
            for (java.lang.reflect.Method m : messenger.getClass().getMethods()) {
                if (m.getName().equals(event) && m.getParameterCount() == args.length) {
                    m.invoke(messenger, args);
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new IllegalStateException("Message not delivered", e);
        }
    }
}
