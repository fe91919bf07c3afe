/*
 * Publishes chat events (messages, broadcasts, membership changes, ending a chat and help
 * requests) as JSON to a RabbitMQ queue. Each public method builds a Payload of user id strings
 * and a Context holding the tenant, the acting user and a numeric event code, wraps both in a
 * Message, and hands it to publish, which serializes it with the shared mapper. rmqInit must
 * succeed first: it opens the channel, declares the exchange and queue, and attaches listeners.
 * Until then publishChannel is null and publish only logs an error, so the message is dropped.
 * publishConfiguration must be set before rmqInit, because initPublisher reads the queue and
 * exchange names from it.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.rabbitmq.ChannelRecoveryListener;
import com.syratec.svc.base.rabbitmq.FDMShutdownListener;
import com.syratec.svc.base.rabbitmq.IRabbitMQResourceInitializer;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;
import com.syratec.svc.base.rabbitmq.RabbitMQListenerType;
import com.syratec.svc.base.rabbitmq.RabbitMQListenerUtils;
import com.syratec.svc.base.rabbitmq.RabbitMQQueueConfiguration;
import com.syratec.svc.base.rabbitmq.RabbitMQResourceInitializer;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.org.data.ChatUser;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.impl.recovery.AutorecoveringChannel;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.ObjectMapper;

public class ChatVCC2SCCBridgePublisher implements IRabbitMQResourceInitializer {
	private static final ILogger LOG = Log4jLogger.build(ChatVCC2SCCBridgePublisher.class);
	
	/**
	 * Event codes carried in Context.msgType. Plain and broadcast messages share IM_SEND_MESSAGES
	 * and differ only in the payload "type" field.
	 */
	static final int IM_SEND_MESSAGES  = 37000;

	static final int IM_ADD_USER = 37002;
	static final int IM_REMOVE_USER = 37003;
	static final int IM_TERMINATE_CONV = 37004;

	static final int HELP_REQUEST = 37006;

    @Resource(name = "rabbitMQResourceInitializer")
    private RabbitMQResourceInitializer rabbitMQResourceInitializer;
	private RabbitMQQueueConfiguration publishConfiguration;
	@Resource (name = "rabbitMQConnectionFactory")
    private RabbitMQConnectionFactory factory;
	
    /**
     * One mapper is reused for every publish; a configured Jackson ObjectMapper can serialize from
     * several threads at once.
     */
    private final ObjectMapper mapper = new ObjectMapper();
    /**
     * Stays null until initPublisher creates the channel, and is reset to null if setup fails;
     * publish tests it to decide whether to send.
     */
    private AutorecoveringChannel publishChannel = null;

    /**
     * Volatile so that the unsynchronized first check in rmqInit sees a true written inside the
     * synchronized block by another thread.
     */
    private volatile boolean rmqInitialized;

	private boolean isRMQInitialized() {
        if (rmqInitialized) {
            LOG.info("{} already initialized", getClass().getName());
        }
        return rmqInitialized;
    }

	/**
	 * Double-checked locking: the cheap check skips the lock once initialized, and the second
	 * check inside the lock stops two threads from both running initPublisher. On failure the flag
	 * stays false. If retry is disabled the exception is rethrown; otherwise false is returned so
	 * a later call can try again.
	 */
	@PostConstruct
    public boolean rmqInit() {
        if (isRMQInitialized()) {
            return rmqInitialized;
        }
        synchronized (this) {
            if (isRMQInitialized()) {
                return rmqInitialized;
            }
            try {
                initPublisher();
                rmqInitialized = true;
                LOG.info("{} RMQ init complete", getClass().getName());
            } catch (Exception e) {
                LOG.catching(e);
                if(!(rabbitMQResourceInitializer.isRMQResourceRetryEnabled())) {
                    throw e;
                }
            }
        }
        return rmqInitialized;
    }
    
	/**
	 * Steps run in order: connection, channel, recovery listener, exchange, then queue. On an
	 * IOException the half-built channel is aborted and the field nulled, so publish never uses
	 * it, and the error is rethrown as a runtime exception with the RABBIT_MQ_ERROR code.
	 */
	private void initPublisher() {
        try {
            // declare a queue
            Connection pubConn = factory.getPublishConnection(RabbitMQListenerType.EVENT, "ChatVCC2SCCBridge");
            publishChannel = factory.createChannel(pubConn);
            String queueName = publishConfiguration.getQueueName();
            publishChannel.addRecoveryListener(new ChannelRecoveryListener(publishChannel, queueName));
            String exchange = publishConfiguration.getExchangeName();
            String exchangeType = publishConfiguration.getExchangeType();
            //Always declare the exchange!
            publishChannel.exchangeDeclare(exchange, exchangeType);
            // The queue is durable, not exclusive and not auto-deleted, with no extra arguments;
            // it is not bound to the exchange here.
            publishChannel.queueDeclare(queueName, true, false, false, null);

            // Logs the reply text and code of any message the broker returns to this channel; the
            // message itself is not retried.
            RabbitMQListenerUtils.addReturnListener(publishChannel, queueName, (replyCode, replyText, exchange1, routingKey, properties, body) -> {
                LOG.error( "Could not send message, reason : " + replyText + " reply code : " + replyCode );
            });
            RabbitMQListenerUtils.addShutdownListener(publishChannel, queueName,
                    new FDMShutdownListener(queueName, publishChannel.getChannelNumber()));
        } catch (IOException ex) {
            try {
                publishChannel.abort();
            } catch (IOException e) {
                LOG.warn("Could not close the publish channel");
            }
            publishChannel = null;
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.RABBIT_MQ_ERROR, ex);
        }
    }

	/**
	 * Recipients are the current chat members, and added_users holds the ids of usersToAdd. Both
	 * are HashSets, so repeated ids collapse: adding users 5, 5 and 7 yields {"5","7"}.
	 */
	public void addUserToChat(long domainId,
			String chatId,
			ChatUser whoAddsUser,
			Collection<ChatUser> usersToAdd, 
			Collection<ChatUser> chatUsers ) {
		Payload payload = createPayload(chatUsers, chatId, whoAddsUser.getId());
		Set<String> users = new HashSet<>();
		for(ChatUser user : usersToAdd) {
			users.add(String.valueOf(user.getId()));
		}
		payload.setAddedRecipients(users);
		
		Context ctx = createContext(domainId, whoAddsUser.getId(), IM_ADD_USER);
		publish(payload, ctx);
	}

	/**
	 * Mirrors addUserToChat, but the ids of usersToRemove go to removed_users and the event code
	 * is IM_REMOVE_USER.
	 */
	public void removeUserFromChat(long domainId,
			String chatId,
			ChatUser whoRemoveUser,
			Collection<ChatUser> usersToRemove, 
			Collection<ChatUser> chatUsers ) {
		Payload payload = createPayload(chatUsers, chatId, whoRemoveUser.getId());
		Set<String> remove = new HashSet<>();
		for(ChatUser user : usersToRemove) {
			remove.add(String.valueOf(user.getId()));
		}
		payload.setRemovedRecipients(remove);
		
		Context ctx = createContext(domainId, whoRemoveUser.getId(), IM_REMOVE_USER);
		publish(payload, ctx);
	}
	
	/**
	 * Sends only the recipients, chat id and sender with IM_TERMINATE_CONV; no message text or
	 * message id is set.
	 */
	public void endChat(long domainId,
			String chatId,
			ChatUser whoEndChat,
			Collection<ChatUser> chatUsers) {
		Payload payload = createPayload(chatUsers, chatId, whoEndChat.getId());
		Context ctx = createContext(domainId, whoEndChat.getId(), IM_TERMINATE_CONV);
		publish(payload, ctx);
	}

	/**
	 * Unlike the other senders, ids pass through IdConverter.convert instead of String.valueOf,
	 * the recipients are a one-element list holding only the receiver, and the chat id is a new
	 * random UUID, so every help request gets its own conversation id.
	 */
	public void sendHelpRequest(long domainId, ChatUser sender, ChatUser reciever) {
		Payload payload = new Payload();

		payload.setSenderId( IdConverter.convert(Long.valueOf(sender.getId())));
		payload.setUsers( Arrays.asList(IdConverter.convert(Long.valueOf(reciever.getId()))));
		payload.setChatId(UUID.randomUUID().toString());

		Context ctx = createContext(domainId, sender.getId(), HELP_REQUEST);

		Message msg = new Message();
		msg.setPayLoad(payload);
		msg.setContext(ctx);
		
		publish(msg);
	}
	/**
	 * Each call gets a fresh random message id, so sending the same text twice produces two
	 * distinct messages of type "im".
	 */
	public void sendMessage(long domainId,
			String chatId, 
			String msg,
			ChatUser sender,
			Collection<ChatUser> chatUsers) {
		Payload payload = createPayload(chatUsers, chatId, sender.getId());
		payload.setMessageType("im");
		payload.setMessage(msg);
		payload.setMessageId(UUID.randomUUID().toString());
		
		Context ctx = createContext(domainId, sender.getId(), IM_SEND_MESSAGES);
		publish(payload, ctx);
	}

	/**
	 * Identical to sendMessage except that the payload type is "broadcast".
	 */
	public void sendBroadcastMessage(long domainId,
			String chatId, 
			String msg,
			ChatUser sender,
			Collection<ChatUser> chatUsers) {
		Payload payload = createPayload(chatUsers, chatId, sender.getId());
		payload.setMessageType("broadcast");
		payload.setMessage(msg);
		payload.setMessageId(UUID.randomUUID().toString());
		
		Context ctx = createContext(domainId, sender.getId(), IM_SEND_MESSAGES);
		publish(payload, ctx);
	}

	/**
	 * The correlation id is always empty. userId is a boxed Long, so String.valueOf(Object) gives
	 * "null" for a null id; 42 gives "42".
	 */
	private static Context createContext(long domainId, Long userId, int msgType) {
		Context ctx = new Context();
		ctx.setTenantId(domainId);
		ctx.setCorrelationId("");
		ctx.setUserId(String.valueOf(userId));
		ctx.setMsgType(msgType);
		return ctx;
	}

	/**
	 * Builds the fields shared by every chat event. Recipients go into a HashSet, so duplicates
	 * collapse and their JSON order is not fixed. userName is always empty, and the chat id is
	 * serialized under "guuid".
	 */
	private static Payload createPayload(Collection<ChatUser> chatUsers, String guuid, Long senderId) {
		Payload payload = new Payload();
		Collection<String> users = new HashSet<>();
		for(ChatUser data : chatUsers) {
			users.add(String.valueOf(data.getId()));
		}
		payload.setChatId(guuid);
		payload.setRecipients(users);
		payload.setUserName("");
		payload.setSenderId(String.valueOf(senderId));
		return payload;
	}

	private void publish(Payload payload, Context ctx) {
		Message msg = new Message();
		msg.setPayLoad(payload);
		msg.setContext(ctx);
		publish(msg);
	}

	/**
	 * Serialization and publish errors are only logged, so callers get no sign that a message was
	 * lost.
	 */
	private void publish(Message msg) {
		String exchange = publishConfiguration.getExchangeName();
		if (LOG.isTraceEnabled()) {
			LOG.trace("publish to " + exchange + ", msg=" + msg);
		}
		
		if(publishChannel != null) {

            // Empty properties: no delivery mode, content type or headers are set on the message.
            AMQP.BasicProperties props = new AMQP.BasicProperties.Builder().build();
            try {
                byte[] jmsg = mapper.writeValueAsBytes(msg);
                // The default exchange ("") is passed as the exchange with the declared queue
                // name as the routing key, so the message reaches the declared queue.
                publishChannel.basicPublish("", publishConfiguration.getQueueName(), props, jmsg);
            } catch (IOException ex) {
                LOG.warn("addUserToChat exception: ", ex);
            }
		} else {
            LOG.error("Could not send message, RMQ is initializing.");
        }
	}

	public void setPublishConfiguration(RabbitMQQueueConfiguration publishConfiguration) {
		this.publishConfiguration = publishConfiguration;
	}

	/**
	 * Serialized chat event. ignoreUnknown only matters when reading JSON and lets extra fields be
	 * skipped.
	 */
	@JsonIgnoreProperties(ignoreUnknown=true)
	static class Payload {
        private Collection<String> recipients;

        @JsonProperty("removed_users")
        private Collection<String> removedRecipients;

        @JsonProperty("added_users")
        private Collection<String> addedRecipients;

        @JsonProperty("guuid")
        private String chatId;
        
		private String userName;
        private String senderId;

        @JsonProperty("type")
		private String messageType;

        @JsonProperty("id")
        private String messageId;
        
        private String message;
        
        /**
         * setUsers/getUsers and setRecipients/getRecipients read and write the same recipients
         * field; the annotated pair exposes it to JSON as "users". sendHelpRequest fills it
         * through setUsers.
         */
        @JsonProperty("users")
        public void setUsers(Collection<String> users ){
            recipients =  users;
        }

        @JsonProperty("users")
        public Collection<String> getUsers( ){
            return recipients;
        }

		public Collection<String> getRecipients() {
			return recipients;
		}
		public void setRecipients(Collection<String> recipients) {
			this.recipients = recipients;
		}
		public Collection<String> getRemovedRecipients() {
			return removedRecipients;
		}
		public void setRemovedRecipients(Collection<String> removedRecipients) {
			this.removedRecipients = removedRecipients;
		}
		public Collection<String> getAddedRecipients() {
			return addedRecipients;
		}
		public void setAddedRecipients(Collection<String> addedRecipients) {
			this.addedRecipients = addedRecipients;
		}
		public String getChatId() {
			return chatId;
		}
		public void setChatId(String chatId) {
			this.chatId = chatId;
		}
		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public String getSenderId() {
			return senderId;
		}
		public void setSenderId(String senderId) {
			this.senderId = senderId;
		}
		public String getMessageType() {
			return messageType;
		}
		public void setMessageType(String messageType) {
			this.messageType = messageType;
		}
		public String getMessageId() {
			return messageId;
		}
		public void setMessageId(String messageId) {
			this.messageId = messageId;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}

		@Override
		public String toString() {
			return "Payload [recipients=" + recipients + ", removedRecipients=" + removedRecipients
					+ ", addedRecipients=" + addedRecipients + ", chatId=" + chatId + ", userName=" + userName
					+ ", senderId=" + senderId + ", messageType=" + messageType + ", messageId=" + messageId
					+ ", message=" + message + "]";
		}
    }
	/**
	 * Routing envelope: msgType is one of the event codes above, tenantId carries the caller's
	 * domainId, and userId is the acting user's id as a string.
	 */
	@JsonIgnoreProperties(ignoreUnknown=true)
	static class Context {
		private int msgType;
		private long tenantId;
		private String userId;
		private String correlationId;
		
		public int getMsgType() {
			return msgType;
		}
		public void setMsgType(int msgType) {
			this.msgType = msgType;
		}
		public long getTenantId() {
			return tenantId;
		}
		public void setTenantId(long tenantId) {
			this.tenantId = tenantId;
		}
		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public String getCorrelationId() {
			return correlationId;
		}
		public void setCorrelationId(String correlationId) {
			this.correlationId = correlationId;
		}

		@Override
		public String toString() {
			return "[msgType=" + msgType + ", tenantId=" + tenantId + ", userId=" + userId
					+ ", correlationId=" + correlationId + "]";
		}
	}
	/**
	 * Top-level JSON object sent on the queue, with the payload and context as its two nested
	 * objects.
	 */
	static class Message {
		private Payload payLoad;
		private Context context;
		public Context getContext() {
			return context;
		}
		public void setContext(Context context) {
			this.context = context;
		}
		public Payload getPayLoad() {
			return payLoad;
		}
		public void setPayLoad(Payload payLoad) {
			this.payLoad = payLoad;
		}
		
		@Override
		public String toString() {
			return "Message [payLoad=" + payLoad + ", context=" + context + "]";
		}
	}
}
