/*
 * Converts chat messages between the application's ChatMessageData and JMS messages, and chat
 * users between ChatUser and RoledId. Sender and receiver travel as string properties written with
 * RoledId.toString and read back with RoledId.fromString. toJmsMessage picks the JMS message
 * subtype from the message kind, and fromJmsMessage infers the kind back from that subtype.
 * Together they carry kind, type, chat id, parties, monitor flag and timestamp across.
 * JMSException on the reading side is wrapped in F9Exception with code -1.
 */
package com.syratec.svc.vcc.util;

import com.syratec.cc.interfaces.RoledId;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.vcc.agent.data.ChatMessageData;
import com.syratec.svc.vcc.agent.data.ChatMessageKind;
import com.syratec.svc.vcc.agent.data.ChatMessageType;
import com.syratec.svc.vcc.agent.data.HelpRequestData;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.org.data.ChatUser;

import java.io.Serializable;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ChatUtils {
	
	private static final Logger LOG = LogManager.getLogger(ChatUtils.class);
	
	/**
	 * Name of the boolean property that toJmsMessage sets to true on every outgoing message.
	 */
	private static final String FREEDOM_SEND = "freedom";
	
	private static final String FAIL_TO_PROCESS_JMS = "Fail to process JMS message";
	
	/**
	* Creates ChatMessageData from JMS Message
	* 
	* @param message JMS message to read
	* @return ChatMessageData
	*/
	public static ChatMessageData fromJmsMessage(Message message) {
		ChatMessageData msg = new ChatMessageData();
		
		// Read in its own try block so that a failure to read this property only logs at trace
		// level and does not abort the conversion.
		try {
			msg.setFreedom(message.getBooleanProperty(FREEDOM_SEND));
		} catch (JMSException ex) {
			LOG.trace("Ignore freedom properties in the jms message");
		}
		
		try {
			msg.setTimestamp(message.getJMSTimestamp());
			// The type property is read without an existence check and mapped through
			// ChatMessageType.getByCode.
			msg.setType(ChatMessageType.getByCode(message.getIntProperty("type")));
			// Each optional property is guarded with propertyExists, so an absent one becomes null
			// instead of a default value.
			msg.setChatId(message.propertyExists("id") ? message.getStringProperty("id") : null);
			msg.setSender(message.propertyExists("from") ? stringToUserData(message.getStringProperty("from")) : null);
			msg.setReceiver(message.propertyExists("to") ? stringToUserData(message.getStringProperty("to")) : null);
			// Kept as a nullable Boolean so that an absent flag stays null and is not confused
			// with false.
			msg.setMonitorMessage(message.propertyExists("monitormsg") ? Boolean.valueOf(message.getBooleanProperty("monitormsg")) : null);
			
			// The kind comes from the message subtype. Any other subtype becomes GENERIC and its
			// body is not read.
			if (message instanceof TextMessage) {
				msg.setText(((TextMessage) message).getText());
				msg.setKind(ChatMessageKind.TEXT);
			} else if (message instanceof ObjectMessage) {
				msg.setObject(((ObjectMessage) message).getObject());
				msg.setKind(ChatMessageKind.OBJECT);
			} else {
				msg.setKind(ChatMessageKind.GENERIC);
			}
			
		} catch (JMSException e) {
			throw new F9Exception(-1L, FAIL_TO_PROCESS_JMS, e);
		}
		
		return msg;
	}

	/**
	 * Unwraps an object body, turning the checked JMSException into F9Exception with code -1.
	 */
	public static Serializable extractJmsMessageObject(ObjectMessage message) {
		try {
			return message.getObject();
		} catch (JMSException e) {
			throw new F9Exception(-1L, FAIL_TO_PROCESS_JMS, e);
		}
	}
	
	/**
	 * A null kind is rejected with INTERNAL_ERROR before any message is created. Unlike the
	 * readers, this method lets JMSException reach the caller.
	 */
	public static Message toJmsMessage(Session session, ChatMessageData msg) throws JMSException {
		Message message;
		
		if (msg.getKind() == null) {
			throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, "ChatMessage.kind is null");
		}
		
		switch(msg.getKind()) {
		case GENERIC:
			message = session.createMessage();
			break;
		case OBJECT:
			message = session.createObjectMessage(msg.getObject());
			break;
		case TEXT:
			message = session.createTextMessage(msg.getText());
			break;
		default:
			throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, "Unknown ChatMessageKind: " + msg.getKind());
		
		}
		
		// The value is always true here; the message's own freedom field is not consulted.
		message.setBooleanProperty(FREEDOM_SEND, true);
		message.setIntProperty("type", msg.getType().code);
		
		// Null properties are skipped rather than written, so fromJmsMessage later finds them
		// absent and restores null.
		String strProp = msg.getChatId();
		if (strProp != null) {
			message.setStringProperty("id", strProp); 
		}
		
		ChatUser userProp = msg.getSender();
		if (userProp != null) {
			message.setStringProperty("from", userDataToString(userProp));
		}
		
		userProp = msg.getReceiver();
		if (userProp != null) {
			message.setStringProperty("to", userDataToString(userProp));
		}
		
		Boolean boolProp = msg.getMonitorMessage();
		if (boolProp != null) {
			message.setBooleanProperty("monitormsg", boolProp);
		}
		
		message.setJMSTimestamp(msg.getTimestamp()); 
		
		return message;
	}
	
	/**
	 * Stamps the current time and sets freedom to true; text, object, receiver and monitor flag
	 * are left for the caller to fill in.
	 */
	public static ChatMessageData createChatMessage(ChatMessageKind kind, ChatMessageType type, String chatId, ChatUser sender) {
		ChatMessageData msg = new ChatMessageData();
		
		msg.setTimestamp(System.currentTimeMillis());
		msg.setKind(kind);
		msg.setType(type);
		msg.setChatId(chatId);
		msg.setSender(sender);
		msg.setFreedom(true);
		
		return msg;
	}
	
	public static ChatUser roledIdToUserData(RoledId roledId) {
		long userId = roledId.getUserId();
		
		ChatUser chatUser = new ChatUser();
		chatUser.setId(userId);
		chatUser.setRole(roledId.getRole());

		return chatUser;
	}

	/**
	 * A null collection gives a new empty set. Users that map to equal ChatUser objects collapse
	 * into one entry.
	 */
	public static Set<ChatUser> roledIdToUserData(Collection<RoledId> roledIds) {
		if (roledIds == null) {
			return new HashSet<>();
		}

		HashSet<ChatUser> result = new HashSet<>(roledIds.size());

		for (RoledId roledId: roledIds) {
			result.add(roledIdToUserData(roledId));
		}

		return result;
	}

	public static RoledId userDataToRoledId(ChatUser chatUser) {
		if (chatUser == null) {
			return null;
		}

		return new RoledId(chatUser.getId(), chatUser.getRole());
	}

	/**
	 * A null element maps to a null entry in the result, because userDataToRoledId returns null
	 * for it.
	 */
	public static Set<RoledId> userDataToRoledId(Collection<ChatUser> userDataCollection) {
		if (userDataCollection == null) {
			return new HashSet<>();
		}

		HashSet<RoledId> result = new HashSet<>(userDataCollection.size());

		for (ChatUser roledUserData: userDataCollection) {
			result.add(userDataToRoledId(roledUserData));
		}

		return result;
	}

	/**
	 * Inverse of userDataToString; the string format is whatever RoledId.fromString accepts.
	 */
	public static ChatUser stringToUserData(String value) {
		if (value == null) {
			return null;
		}

	    RoledId roledId = RoledId.fromString(value);
	    long userId = roledId.getUserId();

		ChatUser chatUser = new ChatUser();
		chatUser.setId(userId);
		chatUser.setRole(roledId.getRole());

	    return chatUser;
	}

	public static String userDataToString(ChatUser userData) {
		if (userData == null) {
			return null;
		}

		return userDataToRoledId(userData).toString();
	}

	/**
	 * Orders messages by ascending timestamp, reducing the sign of the difference to -1, 0 or 1.
	 */
	public static Comparator<ChatMessageData> CHAT_MESSAGES_TIMESTAMP_COMPARATOR = new Comparator<ChatMessageData>() {

		@Override
		public int compare(ChatMessageData first, ChatMessageData second) {
			long diff = first.getTimestamp() - second.getTimestamp();

			return diff == 0 ? 0 : (diff < 0 ? -1 : 1);
		}
	};

	/**
	 * Reads only the from and to properties; a missing one leaves that party null.
	 */
	public static HelpRequestData toHelpRequest(Message message) {
		HelpRequestData req = new HelpRequestData();

		try {
			req.setSender(message.propertyExists("from") ? stringToUserData(message.getStringProperty("from")) : null);
			req.setReceiver(message.propertyExists("to") ? stringToUserData(message.getStringProperty("to")) : null);
		} catch (JMSException e) {
			throw new F9Exception(-1L, FAIL_TO_PROCESS_JMS, e);
		}

		return req;
	}
}
