/*
 * Keeps per-chat state (domain, leader, participants, invited users) in a data store keyed by chat
 * id, and keeps it in step with a JMS chat topic and a bridge to the other chat side. Local
 * actions such as adding or removing users, sending text and ending a chat change the stored
 * ChatData and publish messages to the CHAT topic. Incoming topic messages update the same entries
 * and forward roster changes, texts and endings through vcc2sccBridge. Each change to an entry is
 * followed by a put of that entry back into the store. init must have run before any handler,
 * since it sets the bridge and publisher fields.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.CCUserSession;
import com.syratec.cc.interfaces.RoledId;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SessionUtils;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.data.IDataStore;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.throttle.concurrency.ConcurrencyLevel;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.ChatData;
import com.syratec.svc.vcc.agent.data.ChatMessageData;
import com.syratec.svc.vcc.agent.data.ChatMessageKind;
import com.syratec.svc.vcc.agent.data.ChatMessageType;
import com.syratec.svc.vcc.agent.data.HelpRequestData;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.interfaces.IChatVCC2SCCBridge;
import com.syratec.svc.vcc.interfaces.IChatVCCService;
import com.syratec.svc.vcc.jms.JMSTopic;
import com.syratec.svc.vcc.jms.VCCJMSPublisherManager;
import com.syratec.svc.vcc.org.data.ChatUser;
import com.syratec.svc.vcc.util.ChatUtils;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.naming.NamingException;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.jms.core.MessageCreator;

public class ChatVCCServiceImpl extends BaseVCCService implements IChatVCCService {

	private static final Logger logger = LogManager.getLogger(ChatVCCServiceImpl.class);

	/**
	 * Text of the exception getUserSession throws when neither a supervisor nor an agent VCC
	 * session id is available.
	 */
	private static final String MSG_NO_SESSION = "Unable to get vcc session";

	/**
	 * Chat id to ChatData; most handlers read an entry, change its sets and put it back under the
	 * same id.
	 */
	@Resource(name = "chatsDataStore")
	private IDataStore chatsDataStore;

	@Resource(name = "securityService")
	private ISecurityService securityService;

	/**
	 * Set in init, not injected; receives roster changes, texts, chat endings and help requests
	 * for the other chat side.
	 */
	private IChatVCC2SCCBridge vcc2sccBridge;

	@Resource
	private IConnectionManager connectionManager;

	/**
	 * Also set in init; publishMessage gets the CHAT topic template from it.
	 */
	private VCCJMSPublisherManager jmsPublisherManager;

	@PostConstruct
	public void init()
	{
		vcc2sccBridge = (IChatVCC2SCCBridge) SpringBeansHelper.safeCreateBean(applicationContext, "chatVCC2SCCBridge",
				logger);
		jmsPublisherManager = (VCCJMSPublisherManager) SpringBeansHelper.safeCreateBean(applicationContext,
				"vccJMSPublisherManager", logger);
	}

	/**
	 * A null id returns null without touching the store, so a caller's single null check covers
	 * both a missing id and an unknown chat.
	 */
	private ChatData getChatData(String chatId) {
		if (chatId == null) {
			return null;
		}
		return (ChatData) chatsDataStore.get(chatId);
	}

	/**
	 * With no stored chat, the current user becomes leader: createChatSession builds the entry and
	 * the leader joins the participants. A user already participating or already invited is
	 * ignored. Java-app users get an INVITE_TO_CHAT from the leader and are recorded as invited;
	 * others are announced with ARRIVED_TO_CHAT and become participants at once. The message is
	 * published before the entry is stored.
	 */
	@Override
	@Synchronize(level = ConcurrencyLevel.ORG, value = "chat")
	public void onAddUserToChat(String chatId, ChatUser userToAdd) {
		logger.trace(chatId + " - onAddUserToChat: userToAdd=" + userToAdd);

		ChatData chatData = getChatData(chatId);

		ChatUser leader = getSelfChatData();
		if (chatData == null) {
			chatData = createChatSession(chatId, leader);
			chatData.getParticipants().add(leader);
		} else {
			if (chatData.getParticipants().contains(userToAdd)) {
				logger.trace("{} - user {} is already in the chat", chatId, userToAdd);
				return;
			} else if (chatData.getInvitedUsers().contains(userToAdd)) {
				logger.trace("{} - user {} is already invited in the chat", chatId, userToAdd);
				return;
			}
		}

		ChatMessageData msg = null;
		if (isJavaAppUser(chatData.getDomainId(), userToAdd)) {
			msg = createChatMessage(ChatMessageType.INVITE_TO_CHAT, chatId, leader, userToAdd);
			chatData.getInvitedUsers().add(userToAdd);
		} else {
			msg = createChatMessage(ChatMessageType.ARRIVED_TO_CHAT, chatData.getChatId(), userToAdd);
			chatData.getParticipants().add(userToAdd);
		}
		publishMessage(msg);
		chatsDataStore.put(chatId, chatData);
	}

	/**
	 * Unknown chats are ignored. The user is dropped from both sets, the entry is stored, and only
	 * then is LEFT_FROM_CHAT published with the removed user as sender.
	 */
	@Override
	@Synchronize(level = ConcurrencyLevel.ORG, value = "chat")
	public void onRemoveUserFromChat(String chatId, ChatUser userToRemove) {
		logger.trace(chatId + "- onRemoveUserFromChat: userToRemove=" + userToRemove);

		ChatData chatData = getChatData(chatId);
		if (chatData == null) {
			return;
		}

		chatData.getParticipants().remove(userToRemove);
		chatData.getInvitedUsers().remove(userToRemove);
		chatsDataStore.put(chatId, chatData);

		publishMessage(createChatMessage(ChatMessageType.LEFT_FROM_CHAT, chatId, userToRemove));
	}

	/**
	 * Only stored chats are served; the chat entry itself is not changed, the text just goes out
	 * as a non-monitor TEXT-kind message from the current user.
	 */
	@Override
	@Synchronize(level = ConcurrencyLevel.ORG, value = "chat")
	public void sendChatMessage(String chatId, String text) {
		logger.trace(chatId + " - sendChatMessage");
		ChatData chatData = getChatData(chatId);
		if (chatData == null) {
			return;
		}

		ChatMessageData textMsg = createChatTextMessage(ChatMessageType.TEXT, chatId, getSelfChatData());
		textMsg.setMonitorMessage(false);
		textMsg.setText(text);
		publishMessage(textMsg);
	}

	/**
	 * Removing the entry first means a repeated call finds nothing and returns early. A
	 * RemoteException from the user session is only logged, so pending invites are still cancelled
	 * and CHAT_ENDED is still published.
	 */
	@Override
	@Synchronize(level = ConcurrencyLevel.ORG, value = "chat")
	public void endChat(String chatId) {
		logger.trace(chatId + " - endChat");

		ChatData chatData = (ChatData) chatsDataStore.remove(chatId);

		if (chatData == null) {
			return;
		}
		try {
			getUserSession().chatDestroyed(chatId);
		} catch (RemoteException e) {
			logger.error("Failed to call AgentSession.chatDestroyed(): " + e.toString());
		}
		cancelInvite(chatData);

		ChatMessageData msg = createChatMessage(ChatMessageType.CHAT_ENDED, chatId, getSelfChatData());
		publishMessage(msg);
	}

	/**
	 * The current user accepts an invite whose sender is the leader. For an unknown chat both
	 * leader and current user become participants and the bridge sees them all as new. For a known
	 * chat the bridge gets only the current user as new and the existing participants as already
	 * present, so the add must follow that call. Afterwards the entry is stored, the
	 * acknowledgements go out, and PARTICIPANTS_REQUESTED asks for the full roster.
	 */
	@Override
	@Synchronize(level = ConcurrencyLevel.ORG, value = "chat")
	public void onUserInvited(Message msg) {
		ChatMessageData chatMsg = fromJmsMessage(msg);
		logger.trace("onUserInvited: msg=" + chatMsg);
		String chatId = chatMsg.getChatId();
		ChatUser leader = chatMsg.getSender();
		ChatUser invitedUser = getSelfChatData();

		ChatData chatData = getChatData(chatId);
		if (chatData == null) {
			chatData = new ChatData(getDomainId(), chatId, leader);
			chatData.getParticipants().add(leader);
			chatData.getParticipants().add(invitedUser);
			vcc2sccBridge.addUserToChat(chatData.getDomainId(), chatId, leader, chatData.getParticipants(),
					Collections.<ChatUser> emptySet());
		} else {
			// sends to new participant(s)
			vcc2sccBridge.addUserToChat(chatData.getDomainId(), chatId, leader,
					Collections.singleton(getSelfChatData()), chatData.getParticipants());

			chatData.getParticipants().add(invitedUser);
		}

		chatsDataStore.put(chatId, chatData);

		sendAck(chatData, leader);

		chatMsg = createChatMessage(ChatMessageType.PARTICIPANTS_REQUESTED, chatId, invitedUser);
		publishMessage(chatMsg);
	}

	/**
	 * The bridge hears of the arrival only when both the leader and the arrived user are java-app
	 * users; in every case the user moves from invited to participants and the entry is stored.
	 */
	@Override
	public void onUserArrived(Message msg) {
		ChatMessageData chatMsg = ChatUtils.fromJmsMessage(msg);
		logger.trace("onUserArrived: msg=" + chatMsg);
		String chatId = chatMsg.getChatId();
		ChatData chatData = getChatData(chatId);
		if (chatData == null) {
			logger.warn("onAddParticipant: chat info is not found: chatId = " + chatId);
			return;
		}

		ChatUser whoAddsUser = chatData.getLeader();
		ChatUser arrivedUser = chatMsg.getSender();

		if (isJavaAppUser(chatData.getDomainId(), whoAddsUser) && isJavaAppUser(chatData.getDomainId(), arrivedUser)) {
			vcc2sccBridge.addUserToChat(chatData.getDomainId(), chatData.getChatId(), whoAddsUser,
					Collections.singleton(arrivedUser), chatData.getParticipants());
		}
		chatData.getInvitedUsers().remove(arrivedUser);
		chatData.getParticipants().add(arrivedUser);
		chatsDataStore.put(chatId, chatData);
	}

	/**
	 * The rejecting user leaves both sets. The bridge is told only when no other entry shares the
	 * same numeric id, since chatHasUserWithSameId compares getId() alone.
	 */
	@Override
	@Synchronize(level = ConcurrencyLevel.ORG, value = "chat")
	public void onUserReject(Message msg) {
		ChatMessageData chatMsg = fromJmsMessage(msg);
		logger.trace("onUserReject: msg=" + chatMsg);
		String chatId = chatMsg.getChatId();
		ChatData chatData = getChatData(chatId);
		if (chatData == null) {
			return;
		}

		ChatUser userToRemove = chatMsg.getSender();
		chatData.getParticipants().remove(userToRemove);
		chatData.getInvitedUsers().remove(userToRemove);

		if (!chatHasUserWithSameId(chatData, userToRemove)) {
			vcc2sccBridge.removeUserFromChat(chatData.getDomainId(), chatMsg.getChatId(), userToRemove,
					Collections.singleton(userToRemove), chatData.getParticipants());
		}

		chatsDataStore.put(chatId, chatData);
	}

	/**
	 * Freedom messages are skipped; other texts for a stored chat go to the bridge with the full
	 * participant set as recipients.
	 */
	@Override
	public void onChatMessage(Message msg) {
		ChatMessageData chatMsg = fromJmsMessage(msg);
		logger.trace("onChatMessage: msg=" + chatMsg);

		if (!chatMsg.isFreedom()) {
			ChatData chatData = getChatData(chatMsg.getChatId());
			if (chatData == null) {
				return;
			}
			vcc2sccBridge.sendMessage(chatData.getDomainId(), chatData.getChatId(), chatMsg.getText(),
					chatMsg.getSender(), chatData.getParticipants());
		}
	}

	/**
	 * Freedom messages are ignored here. The user is removed only from participants, not from
	 * invited users, before the same-id check decides whether the bridge is told.
	 */
	@Override
	public void onUserLeft(Message msg) {
		ChatMessageData chatMsg = fromJmsMessage(msg);
		logger.trace("onUserLeft: msg=" + chatMsg);
		String chatId = chatMsg.getChatId();
		ChatData chatData = getChatData(chatId);
		if (chatData == null) {
			return;
		}
		ChatUser leftUser = chatMsg.getSender();

		if (!chatMsg.isFreedom()) {
			chatData.getParticipants().remove(leftUser);
			chatsDataStore.put(chatId, chatData);

			if (!chatHasUserWithSameId(chatData, leftUser)) {
				vcc2sccBridge.removeUserFromChat(chatData.getDomainId(), chatId, leftUser,
						Collections.singleton(leftUser),
						chatData.getParticipants());
			}
		}
	}

	/**
	 * True when any participant or invited user has the same id. Example: removing id 7 while
	 * another participant with id 7 remains gives true, so callers skip the bridge call.
	 */
	private boolean chatHasUserWithSameId(ChatData chatData, ChatUser userToRemove) {
		return isUserIdInTheList(chatData.getParticipants(), userToRemove.getId())
				|| isUserIdInTheList(chatData.getInvitedUsers(), userToRemove.getId());
	}

	/**
	 * A linear scan over the collection; an empty collection gives false.
	 */
	private boolean isUserIdInTheList(Collection<ChatUser> users, final long userId) {
		return Iterables.tryFind(users, new Predicate<ChatUser>() {
			@Override
			public boolean apply(ChatUser user) {
				return user.getId() == userId;
			}
		}).isPresent();
	}

	/**
	 * The kicked user is the current user, and the message sender is passed to the bridge as the
	 * one who removed them. LEFT_FROM_CHAT is published whether or not the chat is stored.
	 */
	@Override
	@Synchronize(level = ConcurrencyLevel.ORG, value = "chat")
	public void onUserKickedOut(Message msg) {
		ChatMessageData chatMsg = fromJmsMessage(msg);
		logger.trace("onUserKickedOut: msg=" + chatMsg);
		String chatId = chatMsg.getChatId();
		ChatData chatData = getChatData(chatId);
		ChatUser userToRemove = getSelfChatData();
		if (chatData == null) {
			// Not stored here: nothing to update or tell the bridge, but the departure is still
			// published.
			publishMessage(createChatMessage(ChatMessageType.LEFT_FROM_CHAT, chatId, userToRemove));
			return;
		}

		chatData.getParticipants().remove(userToRemove);
		chatsDataStore.put(chatId, chatData);

		if (!chatHasUserWithSameId(chatData, userToRemove)) {
			vcc2sccBridge.removeUserFromChat(chatData.getDomainId(), chatId, chatMsg.getSender(),
					Collections.singleton(userToRemove), chatData.getParticipants());
		}

		ChatMessageData sendMsg = createChatMessage(ChatMessageType.LEFT_FROM_CHAT, chatId, userToRemove);
		publishMessage(sendMsg);
	}

	/**
	 * The current user leaves both sets. Unlike the leave and reject handlers, the bridge is told
	 * without any same-id check, with the sender as the one who cancelled.
	 */
	@Override
	@Synchronize(level = ConcurrencyLevel.ORG, value = "chat")
	public void onUserInviteCanceled(Message msg) {
		ChatMessageData chatMsg = fromJmsMessage(msg);
		logger.trace("onUserInviteCanceled: msg=" + chatMsg);
		String chatId = chatMsg.getChatId();
		ChatData chatData = getChatData(chatId);

		if (chatData == null) {
			return;
		}

		ChatUser userToRemove = getSelfChatData();
		chatData.getInvitedUsers().remove(userToRemove);
		chatData.getParticipants().remove(userToRemove);
		chatsDataStore.put(chatId, chatData);

		vcc2sccBridge.removeUserFromChat(chatData.getDomainId(), chatMsg.getChatId(), chatMsg.getSender(),
				Collections.singleton(userToRemove), chatData.getParticipants());
	}

	/**
	 * The entry is taken out of the store first, then pending invites are cancelled and the ending
	 * goes to the bridge with the removed entry's participants.
	 */
	@Override
	public void onChatEnded(Message msg) {
		ChatMessageData chatMsg = fromJmsMessage(msg);
		logger.trace("onChatEnded: msg=" + chatMsg);
		String chatId = chatMsg.getChatId();

		ChatData chatData = (ChatData) chatsDataStore.remove(chatId);

		if (chatData == null) {
			return;
		}

		cancelInvite(chatData);

		vcc2sccBridge.endChat(chatData.getDomainId(), chatId, chatMsg.getSender(), chatData.getParticipants());
	}

	/**
	 * Answered only for a stored chat whose leader is not a java-app user, that is a freedom-role
	 * leader with a live connection; the reply lists all participants with the leader as sender.
	 */
	@Override
	public void onChatParticipantRequest(Message msg) {
		ChatMessageData chatMsg = fromJmsMessage(msg);
		logger.trace("onChatParticipantRequest: msg=" + chatMsg);
		String chatId = chatMsg.getChatId();
		ChatData chatData = getChatData(chatId);

		if (chatData == null || isJavaAppUser(chatData.getDomainId(), chatData.getLeader())) {
			return;
		}

		// no session bound to the current thread: use the chat leader's session
		Session session = SessionHolder.getSession();
		// With no session on this thread, the leader's session is looked up by org and user id and
		// bound to the thread until the response is published.
		boolean bound = false;
		if (session == null) {
			session = securityService.getSessionByUserId(String.valueOf(chatData.getDomainId()),
					String.valueOf(chatData.getLeader().getId()));
			SessionHolder.setSession(session);
			bound = true;
		}

		// The finally block clears only a session this method bound, so a caller's own session
		// stays in place and the thread never keeps the leader's session, even if publishing
		// throws.
		try {
			publishParticipantResp(chatId, chatData.getLeader(), chatData.getParticipants());
		} finally {
			if (bound) {
				SessionHolder.setSession(null);
			}
		}
	}

	/**
	 * The payload is the ArrayList of RoledId built by publishParticipantResp. Users not yet
	 * present go to the bridge with the old participants as existing, then join the stored set.
	 * Example: stored {A, B} and response [A, B, C] give added {C}; the bridge gets {C} and {A,
	 * B}; the entry becomes {A, B, C}. If nothing is new, nothing is stored.
	 */
	@Override
	public void onChatParticipantResponse(ObjectMessage msg) {
		ChatMessageData chatMsg = fromJmsMessage(msg);
		logger.trace("onChatParticipantResponse: msg=" + chatMsg);
		String chatId = chatMsg.getChatId();
		ChatData chatData = getChatData(chatId);

		if (chatData == null || chatMsg.isFreedom()) {
			return;
		}

		logger.trace("middle - onChatParticipantResponse: chatData=" + chatData);

		@SuppressWarnings("unchecked")
		ArrayList<RoledId> participants = (ArrayList<RoledId>) chatMsg.getObject();

		Set<ChatUser> addedUsers = new HashSet<>();

		for (RoledId participant : participants) {
			ChatUser user = ChatUtils.roledIdToUserData(participant);
			if (!chatData.getParticipants().contains(user)) {
				addedUsers.add(user);
			}
		}
		if (!addedUsers.isEmpty()) {
			vcc2sccBridge.addUserToChat(chatData.getDomainId(), chatData.getChatId(), chatMsg.getSender(), addedUsers,
					chatData.getParticipants());

			chatData.getParticipants().addAll(addedUsers);
			chatsDataStore.put(chatId, chatData);
		}

		logger.trace("end - onChatParticipantResponse: chatData=" + chatData);
	}

	/**
	 * The entry is for the current domain. The user session gets the chat id and its "chat" topic;
	 * remote or naming failures are logged and the entry is still returned.
	 */
	private ChatData createChatSession(String chatId, ChatUser leader) {
		logger.trace(chatId + "createChatSession");
		ChatData chatData = new ChatData(getDomainId(), chatId, leader);
		try {
			getUserSession().chatCreated(chatId, getUserSession().getTopic("chat"));
		} catch (RemoteException | NamingException e) {
			logger.error("Failed to call AgentSession.chatCreated(): " + e.toString());
		}
		return chatData;
	}

	/**
	 * INVITE_ACCEPTED is addressed to the leader, then ARRIVED_TO_CHAT goes out with no receiver.
	 */
	private void sendAck(ChatData chatData, ChatUser leader) {
		ChatUser invitedUser = getSelfChatData();
		ChatMessageData msg = createChatMessage(ChatMessageType.INVITE_ACCEPTED, chatData.getChatId(), invitedUser,
				leader);
		publishMessage(msg);
		msg = createChatMessage(ChatMessageType.ARRIVED_TO_CHAT, chatData.getChatId(), invitedUser);
		publishMessage(msg);
	}

	/**
	 * One CANCEL_INVITE from the leader per invited user; an empty set sends nothing. The set
	 * itself is not cleared.
	 */
	private void cancelInvite(ChatData chatData) {
		for (ChatUser toUserId : chatData.getInvitedUsers()) {
			publishMessage(
					createChatMessage(ChatMessageType.CANCEL_INVITE, chatData.getChatId(), chatData.getLeader(),
							toUserId));
		}
	}

	/**
	 * OBJECT kind, with the participants converted to RoledId and wrapped in an ArrayList to match
	 * the cast in onChatParticipantResponse.
	 */
	private void publishParticipantResp(String chatId, ChatUser leader, Collection<ChatUser> participants) {
		ChatMessageData objMsg = ChatUtils.createChatMessage(ChatMessageKind.OBJECT,
				ChatMessageType.PARTICIPANTS_PUBLISHED,
				chatId, leader);
		objMsg.setObject(new ArrayList<RoledId>(ChatUtils.userDataToRoledId(participants)));
		publishMessage(objMsg);
	}

	private ChatMessageData fromJmsMessage(Message msg) {
		return ChatUtils.fromJmsMessage(msg);
	}

	/**
	 * GENERIC kind with no receiver, for messages meant for the whole chat.
	 */
	private ChatMessageData createChatMessage(ChatMessageType type, String chatId, ChatUser from) {
		return ChatUtils.createChatMessage(ChatMessageKind.GENERIC, type, chatId, from);
	}

	/**
	 * Adds a receiver for messages aimed at one user, such as invites and their cancellation.
	 */
	private ChatMessageData createChatMessage(ChatMessageType type, String chatId, ChatUser from,
			ChatUser to) {
		ChatMessageData msg = createChatMessage(type, chatId, from);
		msg.setReceiver(to);
		return msg;
	}

	/**
	 * The conversion to a JMS message happens inside createMessage, using the JMS session the
	 * template supplies; every message goes to the CHAT topic.
	 */
	private void publishMessage(final ChatMessageData msg) {
		getJmsTemplate(jmsPublisherManager, JMSTopic.CHAT).send(new MessageCreator() {
			@Override
			public Message createMessage(javax.jms.Session session) throws JMSException {
				logger.trace("publishMessage to vcc: " + msg);
				return ChatUtils.toJmsMessage(session, msg);
			}
		});
	}

	/**
	 * Any non-freedom role counts as a java-app user. A freedom-role user counts as one only when
	 * no session exists for the org and user id, or that session has no connection for the
	 * converted role. Example: a freedom-role user with a live connection gives false, so
	 * onAddUserToChat adds them directly as a participant.
	 */
	private boolean isJavaAppUser(long orgId, ChatUser chatUser) {
		if (!UserRole.isFreedomRole(chatUser.getRole())) {
			return true;
		}

		Session session = securityService.getSessionByUserId(IdConverter.convert(orgId),
				IdConverter.convert(chatUser.getId()));
		return session == null || connectionManager.getUserConnection(session.getTokenId(),
				UserRole.convertFromVcc(chatUser.getRole())) == null;
	}

	/**
	 * Same as createChatMessage but with TEXT kind, used for chat text.
	 */
	private ChatMessageData createChatTextMessage(ChatMessageType type, String chatId, ChatUser from) {
		return ChatUtils.createChatMessage(ChatMessageKind.TEXT, type, chatId, from);
	}

	/**
	 * The current user always appears with the "Agent" role, whatever their actual role.
	 */
	private ChatUser getSelfChatData() {
		return ChatUtils.roledIdToUserData(new RoledId(getUserId(), "Agent"));
	}

	/**
	 * A supervisor session id on the thread's session takes precedence; otherwise the principal's
	 * VCC session id selects the agent session; with neither, an F9NotFoundException is thrown.
	 */
	private CCUserSession getUserSession() {
		Session session = SessionHolder.getSession();
		if (session != null && StringUtils.isNotBlank(session.getVccSupervisorSessionId())) {
			return getSupervisorSession();
		}

		UserPrincipal up = SessionUtils.getUser();
		if (up != null && StringUtils.isNotBlank(up.getVccSessionId())) {
			return getAgentSession();
		}

		throw new F9NotFoundException(MSG_NO_SESSION).session();
	}

	/**
	 * Converts the message and passes its sender and receiver to the bridge under the current
	 * domain; the chat store is not used.
	 */
	@Override
	public void onHelpRequest(Message msg) {
		HelpRequestData req = ChatUtils.toHelpRequest(msg);
		vcc2sccBridge.sendHelpRequest(getDomainId(), req.getSender(), req.getReceiver());
	}

}
