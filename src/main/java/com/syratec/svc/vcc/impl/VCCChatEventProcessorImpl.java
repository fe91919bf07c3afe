/*
 * Receives chat and messaging events as JMS messages and hands each one to one of two injected
 * services. Chat lifecycle, participant and chat-text events go to the chat service. Info and
 * broadcast texts are first turned into IncomingMessage objects and then passed to the messaging
 * service. Some events reuse another event's handler, and acknowledgements are only traced. Each
 * broadcast kind has one overload for a single RoledId recipient and one for a whole domain id,
 * and both go through the same conversion step, which turns JMS read failures into an unchecked
 * exception.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.RoledId;
import com.syratec.cc.ui.agent.model.AgentConnection;
import com.syratec.cc.ui.chat.IncomingMessage;
import com.syratec.cc.ui.i18n.common.Strings;
import com.syratec.constants.client.SystemConstants;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.interfaces.IChatVCCService;
import com.syratec.svc.vcc.interfaces.IMessagingVCCService;
import com.syratec.svc.vcc.interfaces.IVCCChatEventProcessor;

import javax.annotation.Resource;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VCCChatEventProcessorImpl implements IVCCChatEventProcessor {

    private static final Logger LOG = LogManager.getLogger(VCCChatEventProcessorImpl.class);

    /**
     * Both services are injected by bean name, so renaming either bean breaks the wiring; the
     * handlers use them without a null check.
     */
    @Resource(name = "chatVCCServiceClientImpl")
    private IChatVCCService chatVCCService;
    @Resource(name = "messagingVCCServiceClientImpl")
    private IMessagingVCCService messagingVCCService;

    @Override
    public void chatParticipantResponse(ObjectMessage message) {
        chatVCCService.onChatParticipantResponse(message);
    }

    @Override
    public void chatParticipantRequest(Message message) {
        chatVCCService.onChatParticipantRequest(message);
    }

    /**
     * A killed chat is handled exactly like a normal end, so changing chatEnded changes both
     * events.
     */
    @Override
    public void chatKilled(Message message) {
        chatEnded(message);
    }

    @Override
    public void chatEnded(Message message) {
        chatVCCService.onChatEnded(message);
    }

    @Override
    public void userJoinedChat(Message message) {
        chatVCCService.onUserArrived(message);
    }

    @Override
    public void userLeftChat(Message message) {
        chatVCCService.onUserLeft(message);
    }

    @Override
    public void kickedFromChat(Message message) {
        chatVCCService.onUserKickedOut(message);
    }

    /**
     * A timeout reaches the chat service as a rejection, through chatNacked.
     */
    @Override
    public void chatTimedout(Message message) {
        chatNacked(message);
    }

    @Override
    public void chatNacked(Message message) {
        chatVCCService.onUserReject(message);
    }

    @Override
    public void chatAcked(Message message) {
        // No service is called for an acknowledgement, but message.toString() is still evaluated
        // to build the trace text even when trace logging is off.
        LOG.trace("IGNORE: chatAcked: " + message.toString());
    }

    @Override
    public void inviteToChatCancelled(Message message) {
        chatVCCService.onUserInviteCanceled(message);
    }

    @Override
    public void invitedToChat(Message message) {
        chatVCCService.onUserInvited(message);
    }

    @Override
    public void chatRequested(Message message) {
        // A chat request is delivered to the chat service the same way as an invitation.
        invitedToChat(message);

    }

    @Override
    public void helpRequested(Message message) {
        chatVCCService.onHelpRequest(message);
    }

    @Override
    public void receiveChatMessage(TextMessage message) {
        chatVCCService.onChatMessage(message);
    }

    @Override
    public void receiveInfoMessage(RoledId to, TextMessage message) {
        // Info messages are typed with JVM_INFO; this overload targets one recipient, while the
        // long overload below targets a whole domain.
        messagingVCCService.onMessageReceived(to, createIncomingMessage(SystemConstants.JVM_INFO, message));
    }

    @Override
    public void receiveInfoMessage(long domainId, TextMessage message) {
        receiveMessage(domainId, SystemConstants.JVM_INFO, message);
    }

    @Override
    public void receiveAgentGroupBroadcastMessage(RoledId to, TextMessage message) {
        IncomingMessage incomingMessage = createIncomingMessage(Strings.TEXT_AGENT_GROUP_BROADCAST, message);
        messagingVCCService.onMessageReceived(to, incomingMessage);
    }

    @Override
    public void receiveAgentGroupBroadcastMessage(long domainId, TextMessage message) {
        receiveMessage(domainId, Strings.TEXT_AGENT_GROUP_BROADCAST, message);
    }

    @Override
    public void receiveSkillBroadcastMessage(RoledId to, TextMessage message) {
        IncomingMessage incomingMessage = createIncomingMessage(Strings.TEXT_SKILL_BROADCAST, message);
        messagingVCCService.onMessageReceived(to, incomingMessage);
    }

    @Override
    public void receiveSkillBroadcastMessage(long domainId, TextMessage message) {
        receiveMessage(domainId, Strings.TEXT_SKILL_BROADCAST, message);
    }

    @Override
    public void receiveBroadcastMessage(long domainId, TextMessage message) {
        receiveMessage(domainId, Strings.TEXT_BROADCAST, message);
    }

    /**
     * Each domain-wide overload ends here: it converts the text with the given type, then calls
     * the domainId form of onMessageReceived.
     */
    private void receiveMessage(long domainId, String type, TextMessage message) {
        IncomingMessage incomingMessage = createIncomingMessage(type, message);
        messagingVCCService.onMessageReceived(domainId, incomingMessage);
    }

    private IncomingMessage createIncomingMessage(String type, TextMessage message) {
        try {
            return AgentConnection.createIncomingMessage(type, message);
        } catch (JMSException e) {
            // A JMSException raised while reading the text is wrapped in an F9Exception with code
            // -1, so callers get an unchecked failure and the messaging service is not called for
            // that message.
            throw new F9Exception(-1L, e);
        }
    }

}
