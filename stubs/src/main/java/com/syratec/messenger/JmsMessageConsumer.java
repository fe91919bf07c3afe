// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.messenger;

/** Hands one JMS message to its messenger; false when the message is not one it knows. */
public interface JmsMessageConsumer {
    boolean consumeMessage(javax.jms.Message message);
}
