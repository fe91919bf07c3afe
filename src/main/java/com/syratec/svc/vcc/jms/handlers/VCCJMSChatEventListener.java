/*
 * Routes chat-related JMS messages for one domain to an IVCCChatEventProcessor. Direct messages
 * enter through handleMessage, which seeds the session domain id and then lets handleChatMessage
 * switch on the "type" property. Broadcasts switch on the same property in handleBroadcastMessage.
 * The same code can call different overloads on the two paths: 1, 9 and 10 pass the domain id when
 * broadcast but a RoledId when direct. Destinations parse "to" as an id with an optional "@role"
 * suffix.
 */
package com.syratec.svc.vcc.jms.handlers;

import com.syratec.cc.interfaces.RoledId;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SessionUtils;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.vcc.impl.AgentSessionAttributes;
import com.syratec.svc.vcc.interfaces.IVCCChatEventProcessor;
import com.syratec.svc.vcc.jms.IJMSMessageHandler;

import javax.annotation.Resource;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VCCJMSChatEventListener extends BaseVCCJMSEventListenerImpl implements IJMSMessageHandler {

    private static Logger LOG = LogManager.getLogger(VCCJMSChatEventListener.class);

    /**
     * The field is not final and can be replaced through setEventProcessor. Both handlers read it
     * at the time of each call.
     */
    private IVCCChatEventProcessor eventProcessor;

    public VCCJMSChatEventListener(long domainId, IVCCChatEventProcessor eventProcessor, ISecurityService securityService) {
        super(domainId, securityService);
        this.eventProcessor = eventProcessor;
    }

    @Override
    public int getType(Message message) throws JMSException {
        return message.getIntProperty("type");
    }

    @Override
    public MessageDestination getTo(Message message) throws JMSException {
        // "42@Supervisor" becomes id "42" with role "Supervisor", split at the last '@'.
        return getToAsUserIdAndRole(message.getStringProperty("to"));
    }

    @Override
    public void handleMessage(Message message) {
        // Seeded only when absent, and before any dispatch.
        if (SessionHolder.getSession().getAttribute(AgentSessionAttributes.DOMAIN_ID.key()) == null) {
            SessionHolder.getSession().setAttribute(AgentSessionAttributes.DOMAIN_ID.key(), getDomainId());
        }
        handleChatMessage(message);
    }

    /**
     * The RoledId takes its user id from the current session, not from the id part of "to". Only
     * the role comes from the message, so "42@Supervisor" gives (session user id, "Supervisor").
     * defaultRole applies only when getTo returns null.
     */
    private RoledId getRoledIdTo(final Message msg, final String defaultRole) throws JMSException {
        final MessageDestination to = getTo(msg);
        return new RoledId(SessionUtils.getUserId(), to == null ? defaultRole : to.role);
    }

    @Override
    public void handleBroadcastMessage(Message message) {
        try {
            int type = message.getIntProperty("type");
            LOG.info("handleBroadcastMessage(type = {})", type);
            // Cases 0, 1, 9, 10 and 11 cast to TextMessage and case 17 casts to ObjectMessage. A
            // message of another class throws ClassCastException, which the catch logs, and the
            // message is dropped.
            switch (type) {
                case 0:
                    // Broadcast variants receive the domain id instead of a recipient.
                    eventProcessor.receiveBroadcastMessage(getDomainId(), (TextMessage) message);
                    break;
                case 1:
                    eventProcessor.receiveInfoMessage(getDomainId(), (TextMessage) message);
                    break;
                case 9:
                    eventProcessor.receiveSkillBroadcastMessage(getDomainId(), (TextMessage) message);
                    break;
                case 10:
                    eventProcessor.receiveAgentGroupBroadcastMessage(getDomainId(), (TextMessage) message);
                    break;
                case 11:
                    eventProcessor.receiveChatMessage((TextMessage) message);
                    break;
                case 12:
                    eventProcessor.userJoinedChat(message);
                    break;
                case 13:
                    eventProcessor.userLeftChat(message);
                    break;
                case 14:
                    eventProcessor.chatEnded(message);
                    break;
                case 15:
                    eventProcessor.chatKilled(message);
                    break;
                case 16:
                    eventProcessor.chatParticipantRequest(message);
                    break;
                case 17:
                    eventProcessor.chatParticipantResponse((ObjectMessage) message);
                    break;

                default:
                    // Unknown broadcast types log at warn, while unknown direct types log only at
                    // debug.
                    LOG.warn("Ignore broadcast JMS message with unexpected type '{}': {}", type, message);
            }
        } catch (Exception e) {
            LOG.error("Exception in Chat JMS Listener", e);
        }
    }

    private void handleChatMessage(Message message) {
        try {
            int type = message.getIntProperty("type");
            LOG.debug("handleChatMessage(type = {})", type);
            // Cases are not in numeric order (18 comes before 9 and 10), which has no effect on
            // switch dispatch.
            switch (type) {
                case 1:
                    // getRoledIdTo can throw JMSException. That is caught below and the message is
                    // dropped.
                    eventProcessor.receiveInfoMessage(getRoledIdTo(message, "Agent"), (TextMessage) message);
                    break;
                case 2:
                    eventProcessor.chatRequested(message);
                    break;
                case 3:
                    eventProcessor.invitedToChat(message);
                    break;
                case 4:
                    eventProcessor.inviteToChatCancelled(message);
                    break;
                case 5:
                    eventProcessor.chatAcked(message);
                    break;
                case 6:
                    eventProcessor.chatNacked(message);
                    break;
                case 7:
                    eventProcessor.chatTimedout(message);
                    break;
                case 8:
                    eventProcessor.kickedFromChat(message);
                    break;
                case 18:
                    eventProcessor.helpRequested(message);
                    break;
                case 9:
                    eventProcessor.receiveSkillBroadcastMessage(getRoledIdTo(message, "Agent"), (TextMessage) message);
                    break;
                case 10:
                    eventProcessor.receiveAgentGroupBroadcastMessage(getRoledIdTo(message, "Agent"), (TextMessage) message);
                    break;

                default:
                    LOG.debug("Ignore JMS message with unexpected type '{}': {}", type, message);
            }
        } catch (Exception e) {
            LOG.error("Exception in Chat JMS Listener", e);
        }
    }

    public IVCCChatEventProcessor getEventProcessor() {
        return eventProcessor;
    }

    @Resource
    public void setEventProcessor(IVCCChatEventProcessor eventProcessor) {
        this.eventProcessor = eventProcessor;
    }

}
