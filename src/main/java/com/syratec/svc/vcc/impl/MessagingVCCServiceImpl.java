/*
 * Routes chat traffic for the current user between the VCC side and other users. Outgoing messages
 * go out on the CHAT JMS topic: direct messages only to recipients that fail the freedom check,
 * and group or skill messages to every user in the chosen groups or skills, one JMS message per
 * user. Help requests become a session match tree of roles, skills and agent groups, which is
 * handed to the agent session. Incoming messages, addressed either to one roled user or to a whole
 * domain, are resolved to connected chat users through the security service and connection
 * manager. They are then passed to the SCC bridge as a broadcast with a fresh random id. init must
 * run before any send, since it creates the bridge and JMS publisher that those paths use.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.CCUserSessionMatch;
import com.syratec.cc.interfaces.CCUserSessionMatchAgentGroupId;
import com.syratec.cc.interfaces.CCUserSessionMatchAll;
import com.syratec.cc.interfaces.CCUserSessionMatchAny;
import com.syratec.cc.interfaces.CCUserSessionMatchRole;
import com.syratec.cc.interfaces.CCUserSessionMatchSkillId;
import com.syratec.cc.interfaces.RoledId;
import com.syratec.cc.interfaces.freedom.supervisor.IVccSupervisorService;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.cc.ui.chat.IncomingMessage;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.HelpRequestDestinationData;
import com.syratec.svc.vcc.agent.data.IncomingMessageData;
import com.syratec.svc.vcc.agent.data.MessageType;
import com.syratec.svc.vcc.agent.data.OutcomingMessageData;
import com.syratec.svc.vcc.converter.InstantMessageConverter;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.IChatVCC2SCCBridge;
import com.syratec.svc.vcc.interfaces.IMessagingVCCService;
import com.syratec.svc.vcc.jms.JMSTopic;
import com.syratec.svc.vcc.jms.VCCJMSPublisherManager;
import com.syratec.svc.vcc.org.data.ChatUser;
import com.syratec.svc.vcc.util.ChatUtils;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ejb.FinderException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.naming.NamingException;

import org.apache.commons.lang.ArrayUtils;

public class MessagingVCCServiceImpl extends BaseVCCService implements IMessagingVCCService {

    private static final ILogger LOG = Log4jLogger.build(MessagingVCCServiceImpl.class);
    
    @Resource
    private IConnectionManager connectionManager;
    @Resource(name = "agentVCCServiceClientImpl")
    private IAgentVCCService agentVCCService;
    @Resource(name = "vccSupervisorService")
    private IVccSupervisorService vccSupervisorService;
    @Resource(name = "securityService")
    private ISecurityService securityService;

    /**
     * Created in init rather than injected, so it stays null until init has run; both broadcast
     * paths call it.
     */
    private IChatVCC2SCCBridge vcc2sccBridge;
    /**
     * Supplies the CHAT topic templates used by publishMessage, sendAgentGroupsMessage and
     * sendSkillsMessage.
     */
    private VCCJMSPublisherManager jmsPublisherManager;

    @PostConstruct
    public void init() {
        LOG.info("init()");
        // Both beans are looked up by name in the application context once injection has finished.
        vcc2sccBridge = SpringBeansHelper.safeCreateBean(applicationContext, "chatVCC2SCCBridge", LOG);
        jmsPublisherManager = SpringBeansHelper.safeCreateBean(applicationContext, "vccJMSPublisherManager", LOG);
    }

    @Override
    public void sendMessage(OutcomingMessageData<ChatUser> data) {
        LOG.info("sendMessage(data='[]')", data);
        // Recipients that pass the freedom check get nothing from this call; see publishMessage.
        publishMessage(data);
    }

    @Override
    public void sendHelpRequest(HelpRequestDestinationData destination) {
        LOG.info("sendHelpRequest(destination='<>')", destination);
        CCUserSessionMatch sessionMatch = buildMatch(destination);
        try {
            // The agent session returns the users the request reached. An empty set means nobody
            // matched, and that is reported as error 12022 rather than as success.
            Set<RoledId> users = getAgentSession().sendHelpRequest(sessionMatch);
            if (users.isEmpty()) {
                throw new F9NoCauseException(12022L,
                        "no recipients available");
            }
        } catch (FinderException ex) {
            // Lookup failures map to not-found, while remote, JMS and naming failures all become a
            // generic error with code -1.
            throw new F9NotFoundException(ex);
        } catch (RemoteException | JMSException | NamingException ex) {
            throw new F9Exception(-1, ex);
        }
    }

    /**
     * Builds an any-of match. Administrators are added independently of supervisors, but the
     * supervisor choices are exclusive and checked in the order all, my skills, one skill, one
     * group. Example: allAdministrators plus skillSupervisors 7, where the user has skill 7, gives
     * Any[Role DomainAdmin, All[SkillId {7}, Role DomainSupervisor]].
     */
    private CCUserSessionMatch buildMatch(HelpRequestDestinationData destination) {
        LOG.debug("buildMatch(destination='<>')", destination);
        Collection<CCUserSessionMatch> anyMatch = new LinkedList<>();
        if (destination.isAllAdministrators()) {
            anyMatch.add(new CCUserSessionMatchRole("DomainAdmin"));
        }
        if (destination.isAllSupervisors()) {
            anyMatch.add(new CCUserSessionMatchRole("DomainSupervisor"));
        } else if (destination.isMySkillsSupervisors()) {
            Set<Long> skillIds = agentVCCService.getAvailableSkills()
                    .stream()
                    .map(s -> s.getId())
                    .collect(Collectors.toSet());
            // With no available skills the my-skills case adds nothing, so the match may end up
            // with no alternatives at all.
            if (!skillIds.isEmpty()) {
                anyMatch.add(new CCUserSessionMatchAll(new CCUserSessionMatch[]{
                        new CCUserSessionMatchSkillId(skillIds),
                        new CCUserSessionMatchRole("DomainSupervisor")}));
            }
        } else if (destination.getSkillSupervisors().isPresent()) {
            long skillId = destination.getSkillSupervisors().get();
            // Throws code 4 before anything is added when the user lacks the skill, so a request
            // can only target supervisors of the user's own skills.
            checkIfMySkill(skillId);
            Collection<Long> skillIds = Collections.singleton(skillId);
            anyMatch.add(new CCUserSessionMatchAll(new CCUserSessionMatch[]{
                    new CCUserSessionMatchSkillId(skillIds),
                    new CCUserSessionMatchRole("DomainSupervisor")}));
        } else if (destination.getGroupSupervisors().isPresent()) {
            long groupId = destination.getGroupSupervisors().get();
            // The same guard for groups: the user must belong to the group, or a not-found error
            // tagged with the group id is thrown.
            checkIfMyGroup(groupId);
            anyMatch.add(new CCUserSessionMatchAll(new CCUserSessionMatch[]{
                    new CCUserSessionMatchAgentGroupId(groupId),
                    new CCUserSessionMatchRole("DomainSupervisor")}));
        }
        return LOG.debugExit("buildMatch returns '<>'", new CCUserSessionMatchAny(anyMatch));
    }

    /**
     * Scans the user's available skills by id and throws code 4 when none matches.
     */
    private void checkIfMySkill(long skillId) {
        LOG.debug("checkIfMySkill(skillId='<>')", skillId);
        if (!agentVCCService.getAvailableSkills()
                .stream()
                .anyMatch(s -> s.getId().longValue() == skillId)) {
            throw new F9NoCauseException(4L,
                    "User does not belong to skill with Id = " + skillId);
        }
    }

    /**
     * Checks membership through the current user's agent groups, not through the domain's full
     * group list.
     */
    private void checkIfMyGroup(long groupId) {
        LOG.debug("checkIfMyGroup(groupId='<>')", groupId);
        if (!agentVCCService.getAgentGroups(getUserId())
                .stream()
                .anyMatch(g -> g.getId().longValue() == groupId)) {
            throw new F9NotFoundException("User group with Id = " + groupId 
                + " does not exist or does not include the user")
                    .agentGroup(groupId);
        }
    }
        
    @Override
    public void onMessageReceived(RoledId to, IncomingMessage incomingMessage) {
        LOG.info("onMessageReceived(to='<>', incomingMessage='<>')", to, incomingMessage);
        String role = to.getRole();
        long userId = to.getUserId();
        Collection<ChatUser> users;
        // With a role, delivery goes to that single role, and only if the user is a freedom user
        // with an open connection for it; otherwise the message is dropped with just a debug log.
        if (role != null) {
            ChatUser user = new ChatUser();
            user.setId(userId);
            user.setRole(role);
            if (!isFreedomUser(user)) {
                LOG.debug("MessagingVCCServiceImpl skipping message to non freedom user: {}", user);    
                return;
            }
            users = Collections.singleton(user);
        } else {
            // No role given: deliver to every role the user is connected with
            Session session = securityService.getSessionByUserId(getOrgId(), IdConverter.convert(userId));
            if (session == null) {
                LOG.debug("MessagingVCCServiceImpl skipping message to user without session: {}", to);
                return;
            }
            users = new HashSet<>();
            // Probes every UserRole against the session token. Each role with a connection becomes
            // a separate ChatUser, so a user connected in two roles appears twice in the recipient
            // set, once per role.
            for (UserRole userRole : UserRole.values()) {
                if (connectionManager.getUserConnection(session.getTokenId(), userRole) != null) {
                    ChatUser userData = ChatUtils.roledIdToUserData(new RoledId(userId, userRole.vccRoleName()));
                    users.add(userData);
                }
            }
            if (users.isEmpty()) {
                LOG.debug("MessagingVCCServiceImpl skipping message to user without connections: {}", to);
                return;
            }
        }

        RoledId sender = incomingMessage.getFrom();
        ChatUser from = ChatUtils.roledIdToUserData(sender);
        // An unknown message type throws here, so nothing is broadcast for it.
        IncomingMessageData data = buildIncomingMessageData(incomingMessage);
        data.setFrom(from);
        // Each delivery gets a new random id that is not derived from the incoming message.
        String msgId = UUID.randomUUID().toString();
        // Sent under the current context's domain id, not one carried by the message.
        vcc2sccBridge.sendBroadcastMessage(getDomainId(), msgId, incomingMessage.getBody(), from, users);

    }

    @Override
    public void onMessageReceived(long domainId, IncomingMessage incomingMessage) {
        LOG.info("onMessageReceived(domainId='<>', incomingMessage='<>')", domainId, incomingMessage);
        // Notifies everyone logged into the given domain. The broadcast itself is sent under
        // domainId, whatever session the current context holds.
        Set<String> loggedInUsers = connectionManager.getLoggedInUsers(domainId);
        onMessageReceived(domainId, loggedInUsers, incomingMessage);
    }

    /**
     * Resolves user names to sessions, skips names that have no session and collects one ChatUser
     * per connected role. Unlike the roled-id path, it calls the bridge even when the collected
     * set is empty.
     */
    private void onMessageReceived(long domainId, Set<String> usersToNotify, IncomingMessage incomingMessage) {
        LOG.debug("onMessageReceived(usersToNotify='<>', incomingMessage='<>')",
                usersToNotify, incomingMessage);
        IncomingMessageData data = buildIncomingMessageData(incomingMessage);
        Set<ChatUser> users = new HashSet<>();
        Session callerSession = SessionHolder.getSession();
        try {
            for (String userName : usersToNotify) {
                Session session = securityService.getSessionByUsername(userName);
                if (session == null) {
                    continue;
                }
                // Sets the thread's current session to each found user in turn; the caller's
                // session is put back after the loop.
                SessionHolder.setSession(session);
                // Long.parseLong throws on a non-numeric user id; the finally block still restores
                // the caller's session in that case, so the thread is not left on another user's
                // session.
                long userId = Long.parseLong(session.getUser().getId());
                for (UserRole role : UserRole.values()) {
                    if (connectionManager.getUserConnection(session.getTokenId(), role) != null) {
                        ChatUser userData = ChatUtils.roledIdToUserData(new RoledId(userId, role.vccRoleName()));
                        users.add(userData);
                    }
                }
            }
        } finally {
            SessionHolder.setSession(callerSession);
        }
        data.setFrom(ChatUtils.roledIdToUserData(incomingMessage.getFrom()));
        String msgId = UUID.randomUUID().toString();
        // The text comes from the built data, which holds the same body as the incoming message.
        vcc2sccBridge.sendBroadcastMessage(domainId, msgId, data.getText(), data.getFrom(), users);
    }

    /**
     * Copies the type, skill ids, body and time in milliseconds. Fails through convert when the
     * type is unknown.
     */
    static IncomingMessageData buildIncomingMessageData(IncomingMessage incomingMessage) {
        LOG.debug("buildIncomingMessageData(incomingMessage='<>')", incomingMessage);
        IncomingMessageData data = new IncomingMessageData();
        data.setType(convert(incomingMessage.getType()));
        data.setSkillIds(incomingMessage.getSkillIds());
        data.setText(incomingMessage.getBody());
        data.setTimeStamp(incomingMessage.getTime().getTime());
        return LOG.debugExit("buildIncomingMessageData returns '<>'", data);
    }

    private static MessageType convert(String type) {
        LOG.debug("convert(type='<>')", type);
        MessageType messageType = InstantMessageConverter.convert(type);
        // A null from the converter means the type string is not recognised, and it becomes an
        // error with code -1.
        if (messageType == null) {
            throw new F9NoCauseException(-1, "Unknow message type: " + type);
        }
        return LOG.debugExit("convert returns '<>'", messageType);
    }

    /**
     * True only when the role is a freedom role, the user has a session in the current domain and
     * that session has a live connection for the role. If any of these is missing the result is
     * false.
     */
    private boolean isFreedomUser(ChatUser chatUser) {
        LOG.debug("isFreedomUser(chatUser='<>')", chatUser);
        if (!UserRole.isFreedomRole(chatUser.getRole())) {
            return LOG.debugExit("isFreedomUser returns '<>'", false);
        }
        Session session
                = securityService.getSessionByUserId(String.valueOf(getDomainId()), IdConverter.convert(chatUser.getId()));
        return LOG.debugExit("isFreedomUser returns '<>'", session != null
                && connectionManager.getUserConnection(session.getTokenId(),
                        UserRole.convertFromVcc(chatUser.getRole())) != null);
    }

    /**
     * Only recipients that fail isFreedomUser are published to JMS, one message per such
     * recipient; getJmsTemplate is called once for each of them.
     */
    private void publishMessage(OutcomingMessageData<ChatUser> data) {
        LOG.debug("publishMessage(data='<>')", data);
        for (ChatUser chatUser : data.getRecipients()) {
            if (!isFreedomUser(chatUser)) {
                getJmsTemplate(jmsPublisherManager, JMSTopic.CHAT)
                        .send(session -> toInfoJmsMessage(session, data.getText(), data.getTimeStamp(), chatUser));
            }
        }
    }

    /**
     * The sender is always the current user with role Agent, whatever role the user is actually
     * in. The type property is 1 and monitormsg is false.
     */
    private Message toInfoJmsMessage(javax.jms.Session session, String text, long timeStamp, ChatUser recipient) throws JMSException {
        LOG.debug("toInfoJmsMessage(session='<>', text='<>', timeStamp='<>', recipient='<>')",
                session, text, timeStamp, recipient);
        ChatUser self = new ChatUser();
        self.setId(getUserId());
        self.setRole("Agent");
        Message message = session.createTextMessage(text);
        message.setJMSTimestamp(timeStamp);
        message.setIntProperty("type", 1);
        message.setStringProperty("from", ChatUtils.userDataToString(self));
        message.setStringProperty("to", ChatUtils.userDataToString(recipient));
        message.setBooleanProperty("monitormsg", false);
        return LOG.debugExit("toInfoJmsMessage returns '<>'", message);
    }

    /**
     * Like toInfoJmsMessage, but the type comes from topic and the resipients ids are joined with
     * commas into the skillIds property; for example {3, 5} gives "3,5", in the set's iteration
     * order.
     */
    private Message toJmsMessage(javax.jms.Session session, String text, int topic, long timeStamp,
            Set<Long> resipients, ChatUser recipient) throws JMSException {
        LOG.debug("toJmsMessage(session='<>', text='<>', topic='<>', timeStamp='<>', resipients='<>', recipient='<>')",
                session, text, topic, timeStamp, resipients, recipient);
        ChatUser self = new ChatUser();
        self.setId(getUserId());
        self.setRole("Agent");
        Message message = session.createTextMessage(text);
        message.setJMSTimestamp(timeStamp);
        message.setIntProperty("type", topic);
        message.setStringProperty("from", ChatUtils.userDataToString(self));
        message.setStringProperty("to", ChatUtils.userDataToString(recipient));
        message.setStringProperty("skillIds", String.join(",", IdConverter.convertLongs(resipients)));
        message.setBooleanProperty("monitormsg", false);
        return LOG.debugExit("toJmsMessage returns '<>'", message);
    }

    @Override
    public void sendAgentGroupsMessage(OutcomingMessageData<Long> data) {
        LOG.info("sendAgentGroupsMessage(data='<>')", data);
        // Loads every agent group in the domain and keeps those whose id is among the recipients;
        // requested ids that match no group are ignored.
        Collection<SupervisorAgentGroupValue> groups = vccSupervisorService.getAgentGroups(getDomainId());
        Set<Long> groupIds = data.getRecipients();
        // A set, so a user who belongs to two requested groups, such as 1 and 2, gets one message
        // rather than two.
        Set<Long> users = new HashSet<>();
        for (SupervisorAgentGroupValue group : groups) {
            if (groupIds.contains(group.getId())) {
                // Group members come as a primitive array, boxed here so they can be added to the
                // set.
                users.addAll(Arrays.asList(ArrayUtils.toObject(group.getUsers())));
            }
        }
        for (Long userId : users) {
            ChatUser user = new ChatUser();
            user.setId(userId);
            user.setRole("Agent");
            // Type 10. The requested group ids travel in the skillIds property of every message.
            getJmsTemplate(jmsPublisherManager, JMSTopic.CHAT)
                    .send(session -> toJmsMessage(session, data.getText(), 10,
                                    data.getTimeStamp(), groupIds, user));
        }
    }

    @Override
    public void sendSkillsMessage(OutcomingMessageData<Long> data) {
        LOG.info("sendSkillsMessage(data='<>')", data);
        // Same flow as sendAgentGroupsMessage, run against the domain's skills and sent with type
        // 9.
        Collection<SupervisorUserGroupValue> skills = vccSupervisorService.getSkills(getDomainId());
        Set<Long> skillIds = data.getRecipients();
        Set<Long> users = new HashSet<>();
        for (SupervisorUserGroupValue skill : skills) {
            if (skillIds.contains(skill.getId())) {
                // Skill members already come as a collection, so no conversion is needed, unlike
                // agent groups.
                users.addAll(skill.getUsers());
            }
        }
        for (Long userId : users) {
            ChatUser user = new ChatUser();
            user.setId(userId);
            user.setRole("Agent");
            getJmsTemplate(jmsPublisherManager, JMSTopic.CHAT)
                    .send(session -> toJmsMessage(session, data.getText(), 9,
                                    data.getTimeStamp(), skillIds, user));
        }
    }

}
