/*
 * Relays chat activity between this service and its peers over RabbitMQ, in both directions. For
 * outgoing traffic, each chat method turns its users into a Payload of string ids and pairs it
 * with a Context holding tenant, acting user and a numeric message code. The pair is wrapped in a
 * Message, serialized with one shared Jackson mapper, and published on publishChannel to the
 * configured exchange. For incoming traffic, processMethod deserializes the same Message shape,
 * accepts it only when the sender has a session and matches the context user, and dispatches it by
 * code to the chat or messaging service. rmqInit must finish after the factory and both queue
 * configurations are set; until then, publishing logs an error and drops the message.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.CCUserSession;
import com.syratec.cc.interfaces.ISupervisorPlusSession;
import com.syratec.cc.interfaces.RoledId;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SessionUtils;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.base.rabbitmq.ChannelRecoveryListener;
import com.syratec.svc.base.rabbitmq.FDMShutdownListener;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.rabbitmq.IRabbitMQResourceInitializer;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;
import com.syratec.svc.base.rabbitmq.RabbitMQListener;
import com.syratec.svc.base.rabbitmq.RabbitMQListenerFactory;
import com.syratec.svc.base.rabbitmq.RabbitMQListenerType;
import com.syratec.svc.base.rabbitmq.RabbitMQListenerUtils;
import com.syratec.svc.base.rabbitmq.RabbitMQQueueConfiguration;
import com.syratec.svc.base.rabbitmq.RabbitMQResourceInitializer;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.OutcomingMessageData;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.interfaces.IAgentSessionFactory;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.IChatVCC2SCCBridge;
import com.syratec.svc.vcc.interfaces.IChatVCCService;
import com.syratec.svc.vcc.interfaces.IMessagingVCCService;
import com.syratec.svc.vcc.interfaces.IVccSessionFactory;
import com.syratec.svc.vcc.org.data.ChatUser;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.impl.recovery.AutorecoveringChannel;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Passes itself to the listener factory in initConsumer as the processor for the consume queue,
 * and sends through its own publish channel.
 */
public class ChatVCC2SCCBridgeImpl implements IChatVCC2SCCBridge, IRabbitMQProcessor,ApplicationContextAware, IRabbitMQResourceInitializer {

	private static final Logger logger = LogManager.getLogger(ChatVCC2SCCBridgeImpl.class);
	
	@Autowired
	private ApplicationContext applicationContext;
	/**
	 * Codes carried in Context.msgType. Incoming messages are dispatched for the first four codes
	 * only; HELP_REQUEST is only ever sent from here.
	 */
	static final int IM_SEND_MESSAGES = 37000; 
	static final int IM_ADD_USER = 37002; 
	static final int IM_REMOVE_USER = 37003; 
	static final int IM_TERMINATE_CONV = 37004;
	static final int HELP_REQUEST = 37006;
	
	static final String PUBLISH_ROUTING_KEY = "";
	
	/**
	 * Text of the exception getUserSession throws when the thread has neither an agent nor a
	 * supervisor VCC session.
	 */
	private static final String MSG_NO_SESSION= "Unable to get vcc session";
	

	/**
	 * Set through the setter and dereferenced by both init steps, so it must be present before
	 * rmqInit runs.
	 */
	private RabbitMQConnectionFactory factory;
	/**
	 * Supplies the exchange name for every publish, plus the exchange type and queue name declared
	 * in initPublisher.
	 */
	private RabbitMQQueueConfiguration publishConfiguration;
	/**
	 * Handed to the listener factory; its listener type is defaulted to EVENT in initConsumer when
	 * unset.
	 */
	private RabbitMQQueueConfiguration consumeConfiguration;
	
	/**
	 * Becomes true only after both the consumer and the publisher were created without an
	 * exception.
	 */
	private boolean rmqInitialized;
	
	@Resource(name="chatVCCServiceImpl")
	private IChatVCCService chatVCCService;
	
	@Resource(name="messagingVCCServiceImpl")
	private IMessagingVCCService messagingVCCService;
	
	@Resource(name="agentVCCServiceClientImpl")
	private IAgentVCCService agentVCCService;
	
	@Resource(name="securityService")
	private ISecurityService securityService;
	
	@Resource(name="agentSessionFactoryImpl")
	private IAgentSessionFactory agentSessionFactory;
	
	 @Resource(name = "supervisorSessionFactoryImpl")
	 private IVccSessionFactory<ISupervisorPlusSession> supervisorSessionFactory;
	
	@Resource
	private RabbitMQListenerFactory rabbitMQListenerFactory;
	
	@Resource(name="rabbitMQResourceInitializer")
	private RabbitMQResourceInitializer rabbitMQResourceInitializer;
	
	/**
	 * Checked for being open only at creation time.
	 */
	private RabbitMQListener listener;
	
	/**
	 * Stays null until initPublisher succeeds and goes back to null if it fails; publish checks
	 * for null and drops the message instead of throwing.
	 */
	private AutorecoveringChannel publishChannel = null;
	
	/**
	 * Used both to read incoming bodies and to write outgoing messages.
	 */
	private final ObjectMapper mapper = new ObjectMapper();
	
	/**
	 * The consumer is created first, so when it fails the exception leaves before any publish
	 * channel is opened.
	 */
	public void onInit() {
		initConsumer();
		initPublisher();
	}


	//---------------------------------------------------------------------------------------------------------------
	//Methods for RabbitMQ resources initializing
	//---------------------------------------------------------------------------------------------------------------
	
	private boolean isRMQInitialized() {
		// Logs on every call that finds the flag set, including each of the two checks in rmqInit.
		if (rmqInitialized) {
			logger.info("{} already initialized", this.getClass().getName());
		}
		return rmqInitialized;
	}
	/**
	 * Double-checked initialization. The unlocked check skips the monitor once setup has
	 * succeeded, and the check inside the lock stops a second thread from repeating setup that a
	 * first thread finished while it waited. When setup fails and resource retry is enabled, the
	 * exception is only logged and false is returned, so a later call runs both steps again. When
	 * retry is disabled, the exception is rethrown to the container.
	 */
	@PostConstruct
	public boolean rmqInit() {
		if (isRMQInitialized()) {
			return rmqInitialized;
		}
		
		synchronized (this) {
			// preemption/other locks
			if (isRMQInitialized()) {
				return rmqInitialized;
			}
			
			try {
				onInit();
				rmqInitialized = true;
				logger.info("{} RMQ init complete", this.getClass().getName());
			} catch (Exception e) {
				logger.catching(e);
				if (!rabbitMQResourceInitializer.isRMQResourceRetryEnabled()) {
					throw e;
				}
			}
		}
		
		return rmqInitialized;
	}
	//---------------------------------------------------------------------------------------------------------------
	//Methods of IChatVCC2SCCBridge interface
	//---------------------------------------------------------------------------------------------------------------


	@Override
	public void addUserToChat(long domainId, String chatId,
			final ChatUser whoAddsUser, final Collection<ChatUser> usersToAdd,
			final Collection<ChatUser> chatUsers) {
		// Recipients come from the full member list, while added_users holds only the new ids. For
		// example, adding users 5 and 7 sends added_users ["5","7"], which processAddUser on the
		// receiving side resolves one by one.
		Payload payload = createPayLoad(chatUsers, chatId, whoAddsUser.getId());
		Set<String> users = new HashSet<>();
		for(ChatUser user : usersToAdd) {
			users.add(String.valueOf(user.getId()));
		}
		payload.setAddedRecipients(users);
		Context ctx = createContext(domainId, whoAddsUser.getId(), IM_ADD_USER);
		publish(payload, ctx);
	}


	@Override
	public void removeUserFromChat(long domainId, String chatId,
			final ChatUser whoRemoveUser, final Collection<ChatUser> usersToRemove,
			final Collection<ChatUser> chatUsers) {
		// Receivers read removed_users in processRemoveUser and drop each id without checking
		// whether that user is logged in.
		Payload payload = createPayLoad(chatUsers, chatId, whoRemoveUser.getId());
		Set<String> remove = new HashSet<>();
		for(ChatUser user : usersToRemove) {
			remove.add(String.valueOf(user.getId()));
		}
		payload.setRemovedRecipients(remove);
		Context ctx = createContext(domainId, whoRemoveUser.getId(), IM_REMOVE_USER);
		publish(payload, ctx);
	}


	@Override
	public void endChat(long domainId, String chatId,
			final ChatUser whoEndChat, final Collection<ChatUser> chatUsers) {
		// Carries no message fields; the receiver acts only on the chat id and calls
		// chatVCCService.endChat.
		Payload payload = createPayLoad(chatUsers, chatId, whoEndChat.getId());
		Context ctx = createContext(domainId, whoEndChat.getId(), IM_TERMINATE_CONV);
		publish(payload, ctx);
	}


	@Override
	public void sendMessage(long domainId, String chatId, String msg,
			final ChatUser sender, final Collection<ChatUser> chatUsers) {
		// Type "im" makes the receiver post the text into the chat itself, ignoring the recipient
		// list. Each send gets a fresh random message id.
		Payload payload = createPayLoad(chatUsers, chatId, sender.getId());
		payload.setMessageType("im");
		payload.setMessage(msg);
		payload.setMessageId(UUID.randomUUID().toString());
		Context ctx = createContext(domainId, sender.getId(), IM_SEND_MESSAGES);
		publish(payload, ctx);
	}
	
	@Override
	public void sendBroadcastMessage(long domainId, String chatId, String msg,
			final ChatUser sender, final Collection<ChatUser> chatUsers) {
		// Uses the same code as sendMessage; only the "broadcast" type makes the receiver resolve
		// the recipient ids to logged-in users and send a direct message instead.
		Payload payload = createPayLoad(chatUsers, chatId, sender.getId());
		payload.setMessageType("broadcast");
		payload.setMessage(msg);
		payload.setMessageId(UUID.randomUUID().toString());
		Context ctx = createContext(domainId, sender.getId(), IM_SEND_MESSAGES);
		publish(payload, ctx);
	}
	
	/**
	 * Keeps any session already bound to the thread and looks one up by tenant and user only when
	 * none is bound, so later service calls run under that user.
	 */
	private void setSessionContext(Long tenantId, String userId) {
		Session session = SessionHolder.getSession();
		if(session == null) {
			session = securityService.getSessionByUserId(String.valueOf(tenantId), userId);
			SessionHolder.setSession(session);
		}
	}
	
	/**
	 * True only when both ids are present, the tenant is non-zero and the security service finds a
	 * session for the sender in that tenant. A context without tenantId deserializes to 0 and is
	 * therefore rejected here.
	 */
	private boolean isFdmSender(Long tenantId, String senderId) {
		return senderId != null && tenantId != null && tenantId != 0
				&& null != securityService.getSessionByUserId(String.valueOf(tenantId), senderId);
	}
	
	/**
	 * Always returns null, on success, on parse failure and when the message is ignored. A body
	 * that Jackson cannot map is logged and dropped.
	 */
	public byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
		Message msg = null;
		try {
			msg = mapper.readValue(body, Message.class);
		} catch (IOException ex) {
			logger.error("Error to parse json", ex);
			return null;
		}
		int msgType = msg.getContext().getMsgType();
		Long tenantId = msg.getContext().getTenantId();
		String userId = msg.getContext().getUserId();
		String chatId = msg.getPayLoad().getChatId();
		String senderId = msg.getPayLoad().getSenderId();
		logger.info("processMethod: msgContext = {}, chatId = {}, senderId = {}", msg.getContext(), chatId, senderId);
		//Check that message is received from the other FDM
		if (isFdmSender(tenantId, senderId)) {
			// A message whose payload sender differs from the context user is discarded before any
			// session is set up.
			if (!senderId.equals(userId)) {
				return null;
			}
			setSessionContext(tenantId, userId);
			//Processing received message
			switch(msgType) {
				case IM_SEND_MESSAGES:
					processSendMessage(chatId, msg.getContext(), msg.getPayLoad());
					break;
				case IM_ADD_USER:
					processAddUser(chatId, msg.getContext(), msg.getPayLoad());
					break;
				case IM_REMOVE_USER:
					processRemoveUser(chatId, msg.getContext(), msg.getPayLoad());
					break;
				case IM_TERMINATE_CONV:
					chatVCCService.endChat(chatId);
					break;
				// HELP_REQUEST and unknown codes, including 0 from a missing msgType, are accepted
				// but do nothing.
				default:
					break;
			}
		}
		return null;
	}
	
	public RabbitMQConnectionFactory getFactory() {
		return factory;
	}
	
	public void setFactory(RabbitMQConnectionFactory factory) {
		this.factory = factory;
	}
	
	/**
	 * The correlation id is always empty, and the user id is written in decimal, e.g. 42 becomes
	 * "42".
	 */
	private Context createContext(final long domainId,final Long userId, final int msgCode) {
		Context ctx = new Context();
		ctx.setTenantId(domainId);
		ctx.setCorrelationId("");
		ctx.setUserId(String.valueOf(userId));
		ctx.setMsgType(msgCode);
		return ctx;
	}

	/**
	 * Ids go into a HashSet, so duplicates collapse and order is not kept: members 3, 3 and 9 give
	 * {"3","9"}. The chat id is written under the JSON name guuid.
	 */
	private Payload createPayLoad(final Collection<ChatUser> chatUsers, final String guuid, final Long senderId) {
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
	
	/**
	 * Each added id is parsed as a long and matched against currently logged-in users. A user who
	 * is not logged in yields no entries and is skipped, while one logged in under several roles
	 * is added once per role.
	 */
	private void processAddUser(String chatId, Context ctx, Payload payload) {
		Collection<String> addedUsers = payload.getAddedRecipients();
		for(String userId : addedUsers) {
			Collection<ChatUser> data =  getChatUser(Long.valueOf(userId));
			for(ChatUser user : data) {
				chatVCCService.onAddUserToChat(chatId, user);
			}
		}
	}
	
	/**
	 * Builds the user locally with role "Agent" instead of looking up the real role, so removal
	 * also works for users who are not logged in.
	 */
	private void processRemoveUser(String chatId, Context ctx, Payload payload) {
		Collection<String> removedUsers = payload.getRemovedRecipients();
		for(String userId : removedUsers) {
			ChatUser user = new ChatUser();
			user.setId(Long.valueOf(userId));
			user.setRole("Agent");
			chatVCCService.onRemoveUserFromChat(chatId, user);
		}
	}
	
	/**
	 * "im" goes to the chat, and "broadcast" resolves recipients to logged-in users. The two group
	 * types pass the recipient strings straight through as numeric group or skill ids. Any other
	 * type is ignored.
	 */
	private void processSendMessage(String chatId, Context ctx, Payload payload) {
		String type = payload.getMessageType();
		String msg = payload.getMessage();
		
		if(type.equals("im")) {
			chatVCCService.sendChatMessage(chatId, msg);
		} else if(type.equals("broadcast")) {
			OutcomingMessageData<ChatUser> data = new OutcomingMessageData<ChatUser>();
			data.setText(msg);
			data.setRecipients(new HashSet<ChatUser>());
			Collection<String> users = payload.getRecipients();
			for(String userId : users){
				Collection<ChatUser> userData = getChatUser(Long.valueOf(userId));
				for(ChatUser user : userData) {
					data.getRecipients().add(user);
				}
			}
			messagingVCCService.sendMessage(data);
		} else if(type.equals("broadcastAgentGroups") || type.equals("broadcastSkills")) {
			OutcomingMessageData<Long> data = new OutcomingMessageData<Long>();
			data.setText(msg);
			data.setRecipients(new HashSet<Long>());
			Collection<String> recipientsList = payload.getRecipients();
			for(String recipient : recipientsList) {
				data.getRecipients().add(Long.valueOf(recipient));
			}
			if(type.equals("broadcastAgentGroups")) {
				messagingVCCService.sendAgentGroupsMessage(data);
			} else {
				messagingVCCService.sendSkillsMessage(data);
			}
		}
	}
	
	/**
	 * Prefers the agent session when the current principal carries a VCC session id, then falls
	 * back to a supervisor session on the thread's Session; with neither it throws.
	 */
	protected CCUserSession getUserSession() {
		
		UserPrincipal up = SessionUtils.getUser();
		if(up != null && StringUtils.isNotBlank(up.getVccSessionId())) {
			return (CCUserSession) agentSessionFactory.getVccSession();
		}
		Session session = SessionHolder.getSession();
		if(session != null && StringUtils.isNotBlank( session.getVccSupervisorSessionId() )) {
			return (CCUserSession) supervisorSessionFactory.getVccSession();
		}
		
		throw new F9NotFoundException(MSG_NO_SESSION).session();
	}
	
	/**
	 * Returns an empty set for a null id. Otherwise it scans all logged-in users and keeps entries
	 * whose user id equals the given one. A RemoteException is logged and yields whatever was
	 * collected before it.
	 */
	private Collection<ChatUser> getChatUser(Long  chatUserId){
		Collection<ChatUser> chatUsers = new HashSet<ChatUser>();
		if(chatUserId == null)
			return chatUsers;
		
		try {
			Collection<RoledId> users = getUserSession().getUsersLoggedIn();
			for(RoledId roledId : users){
				if(chatUserId.equals(roledId.getUserId())){
					ChatUser u = new ChatUser();
					u.setId(roledId.getUserId());
					u.setRole(roledId.getRole());
					chatUsers.add(u);
				}
			}
		} catch (RemoteException ex) {
			logger.error("Cannot get logged in users");
		}
	
		return chatUsers;
	}
	
	public RabbitMQQueueConfiguration getPublishConfiguration() {
		return publishConfiguration;
	}

	public void setPublishConfiguration(RabbitMQQueueConfiguration publishConfiguration) {
		this.publishConfiguration = publishConfiguration;
	}
	
	public RabbitMQQueueConfiguration getConsumeConfiguration() {
		return consumeConfiguration;
	}

	public void setConsumeConfiguration(RabbitMQQueueConfiguration consumeConfiguration) {
		this.consumeConfiguration = consumeConfiguration;
	}

	/**
	 * Exposes the channel as a plain Channel, while the setter requires the auto-recovering type
	 * that initPublisher registers a recovery listener on.
	 */
	public Channel getPublishChannel() {
		return publishChannel;
	}
	public void setPublishChannel(AutorecoveringChannel publishChannel) {
		this.publishChannel = publishChannel;
	}

	/**
	 * Writes the EVENT default back into the shared consume configuration. A null or closed
	 * listener becomes an F9RuntimeException, which aborts onInit.
	 */
	private void initConsumer() {
		if (consumeConfiguration.getListenerType() == null) {
			consumeConfiguration.setListenerType(RabbitMQListenerType.EVENT);				
		}
		listener = rabbitMQListenerFactory.create(factory, this, consumeConfiguration);
		if (listener == null || !listener.isOpen()) {
			String error = "can't create rmq listener";
			logger.error(error);
			throw new F9RuntimeException(error);
		}
	}
	
	private void publish(Payload payload,Context ctx) {
		Message msg = new Message();
		msg.setPayLoad(payload);
		msg.setContext(ctx);
		publish(msg);
	}
	
	/**
	 * Every message goes to the configured exchange with the fixed routing key and empty default
	 * properties. Serialization and publish IOExceptions are logged as warnings and not passed on,
	 * so callers of the chat methods never see a send failure.
	 */
	private void publish(Message msg) {
		final String exchange = publishConfiguration.getExchangeName();
		// The guard skips building the concatenated trace string when trace logging is off.
		if (logger.isTraceEnabled()) { 
			logger.trace("publish to " + exchange + ", msg=" + msg);
		}
		
		if (publishChannel != null) {
			AMQP.BasicProperties props = new AMQP.BasicProperties.Builder().build();
			try {
				byte[] jmsg = mapper.writeValueAsBytes(msg);
				publishChannel.basicPublish(exchange,PUBLISH_ROUTING_KEY,props, jmsg);
			} catch (IOException ex) {
				logger.warn("addUserToChat exception: ", ex);
			} 
		} else {
			logger.error("Could not send message, RMQ is initializing.");
		}
	}
	
	private void initPublisher() {
		try {
			// Obtains a named publish connection, separate from the consumer's listener, and opens
			// the only channel this instance publishes on.
			Connection pubConn = factory.getPublishConnection(RabbitMQListenerType.EVENT, "ChatVCC2SCCBridge");
			publishChannel = factory.createChannel(pubConn);
			
			final String queueName = publishConfiguration.getQueueName();
			// Registered before the declarations so the channel can be recovered under the same
			// queue name after a connection loss.
			publishChannel.addRecoveryListener(new ChannelRecoveryListener(publishChannel, queueName));
			
			final String exchange = publishConfiguration.getExchangeName();
		    final String exchangeType = publishConfiguration.getExchangeType();
			publishChannel.exchangeDeclare(exchange, exchangeType);
			// Declares the queue as durable, non-exclusive and not auto-deleted, with no extra
			// arguments. No binding to the exchange is made here.
			publishChannel.queueDeclare(queueName, true, false, false, null);
			
			// with 'mandatory' flag, if the server is unable to route the message
			// as specified by the routing key and exchange type combination,
			// it will call this listener
			RabbitMQListenerUtils.addReturnListener(publishChannel, queueName, (replyCode, 
					replyText, exchange1, routingKey, properties, body) -> {
						logger.error("Could not send message, reason : "
								+ replyText + " reply code : " + replyCode);
					});
			
			// Lets shutdowns of this channel be reported with its queue name and channel number.
			RabbitMQListenerUtils.addShutdownListener(publishChannel, queueName, new FDMShutdownListener(queueName, 
					publishChannel.getChannelNumber()));
			
		} catch (IOException ex) {
			// On any IOException during setup, the channel is aborted and cleared, so publish
			// treats the bridge as not ready. The error is then rethrown as a RABBIT_MQ_ERROR
			// runtime exception, which reaches rmqInit.
			try {
				publishChannel.abort();
			} catch (IOException e) {
				logger.warn("Could not close the publish channel");
			}
			publishChannel = null;
			throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.RABBIT_MQ_ERROR, ex);
		}
	}
	
	//--------------------------------------
	// Payload and Message classes
	//--------------------------------------
	@JsonIgnoreProperties(ignoreUnknown = true)
	static class Payload {
		/**
		 * Written to JSON as "users" through the annotated accessors, while setRecipients also
		 * lets a "recipients" key fill the same field.
		 */
		private Collection<String> recipients;
		/**
		 * The JSON names on this and the following fields are the wire format shared with peers,
		 * so renaming one breaks interchange.
		 */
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

		@JsonProperty("users")
	    public void setUsers(Collection<String> users) {
	        this.recipients = users;
	    }        

		@JsonProperty("users")
	    public Collection<String> getUsers() {
	        return this.recipients;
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
					+ ", senderId=" + senderId + ", messageType=" + messageType + ", messageId="
					+ messageId + ", message=" + message + "]";
		}
	}
	
	/**
	 * Unknown keys are ignored. Missing numeric keys leave msgType and tenantId at 0, which
	 * processMethod treats as an unhandled code and a rejected sender.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	static class Context {
		private int msgType;
		/**
		 * Primitive, so a deserialized context always yields a non-null tenant id after boxing in
		 * processMethod.
		 */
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
			return "[msgType=" + msgType + ", tenantId=" + tenantId + ", userId=" + userId + ", correlationId="
					+ correlationId + "]";
		}	
	}
	
	/**
	 * Serialized with the keys payLoad and context. It has no ignore-unknown setting, so an extra
	 * top-level key makes parsing fail and processMethod drops the message.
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
	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Replaces whatever the autowired field already held with the container's context.
		this.applicationContext=applicationContext;
	}
	
	
	@Override
	public void sendHelpRequest(long domainId, ChatUser sender, ChatUser reciever) {
		// Builds the payload directly rather than through createPayLoad. It has one recipient, ids
		// converted by IdConverter, and a fresh random chat id. No message type is set, and
		// receivers currently ignore this code.
		Payload payload = new Payload();
		payload.setSenderId(IdConverter.convert(sender.getId()));
		payload.setUsers(Arrays.asList(IdConverter.convert(reciever.getId())));
		payload.setChatId(UUID.randomUUID().toString());
		Context ctx = createContext(domainId, sender.getId(), HELP_REQUEST);

		Message msg = new Message();
		msg.setPayLoad(payload);
		msg.setContext(ctx);
		publish(msg);
	}
}
