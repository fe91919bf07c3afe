/*
 * Contract for handlers of incoming JMS messages: getType and getTo read a message's numeric type
 * and its destination, while handleMessage and handleBroadcastMessage act on the message.
 */
package com.syratec.svc.vcc.jms;

import javax.jms.JMSException;
import javax.jms.Message;

public interface IJMSMessageHandler {

	static public enum ToType {ID, NAME};
	
	/**
	 * Plain holder with public mutable fields. The constructor takes its arguments in the order
	 * to, type, role, which differs from the field order.
	 */
	static public class MessageDestination {
		public String to;
		public String role;
		public ToType type;
		
		
		@Override
		public String toString() {
			return "MessageDestination{to='" + to + "', role='" + role + "', type=" + type + "}";
		}


		public MessageDestination(String to, ToType type, String role) {
			super();
			this.to = to;
			this.type = type;
			this.role =role;
		}
	}
	
	public int getType(Message message) throws JMSException;
	public void handleMessage(Message message);
	public MessageDestination  getTo(Message message) throws JMSException;
	public void handleBroadcastMessage(Message message);
}
