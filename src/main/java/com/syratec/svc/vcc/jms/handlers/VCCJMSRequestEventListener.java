/*
 * Answers request messages for one domain over the REQUEST topic. handleMessage seeds the session
 * domain id, and handleRequestMessage then skips msgtype 1 and switches on "reqtype". For reqtype
 * 0 it converts the current sessions from the history service and publishes them back to the
 * sender through respond and publish. Reqtypes 1 and 2 only log, and broadcasts are ignored. A
 * reply is an ObjectMessage with msgtype 1 and the request's reqtype, with "to" set from the
 * request's "from" and "from" set to the session user's id.
 */
package com.syratec.svc.vcc.jms.handlers;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.jms.JMSPublisher;
import com.syratec.svc.vcc.agent.data.InteractionSessionData;
import com.syratec.svc.vcc.converter.CallSessionConverter;
import com.syratec.svc.vcc.impl.AgentSessionAttributes;
import com.syratec.svc.vcc.interfaces.ISessionHistoryVCCService;
import com.syratec.svc.vcc.jms.IJMSMessageHandler;
import com.syratec.svc.vcc.jms.JMSTopic;
import com.syratec.svc.vcc.jms.VCCJMSPublisherManager;

import java.io.Serializable;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

public class VCCJMSRequestEventListener extends BaseVCCJMSEventListenerImpl implements IJMSMessageHandler {

    private static final ILogger LOG = Log4jLogger.build(VCCJMSRequestEventListener.class);

    private ISessionHistoryVCCService sessionHistoryService;
    private VCCJMSPublisherManager jmsManager;

    /**
     * Together with the domain id, this selects the publisher used for replies. setHostId can
     * change it after construction.
     */
    private long hostId;

    public VCCJMSRequestEventListener(ISessionHistoryVCCService sessionHistoryService, VCCJMSPublisherManager jmsManager, long domainId, long hostId, ISecurityService securityService) {
        super(domainId, securityService);

        this.sessionHistoryService = sessionHistoryService;
        this.jmsManager = jmsManager;
        this.hostId = hostId;
    }

    @Override
    public int getType(Message message) throws JMSException {
        // This listener reads its type from "msgtype", unlike the agent and chat listeners, which
        // read "type".
        return message.getIntProperty("msgtype");
    }

    @Override
    public MessageDestination getTo(Message message) throws JMSException {
        return getToAsUserId(message.getStringProperty("to"), "Agent");
    }

    @Override
    public void handleMessage(Message msg) {
        if (SessionHolder.getSession().getAttribute(AgentSessionAttributes.DOMAIN_ID.key()) == null) {
            SessionHolder.getSession().setAttribute(AgentSessionAttributes.DOMAIN_ID.key(), getDomainId());
        }
        handleRequestMessage(msg);
    }

    @Override
    public void handleBroadcastMessage(Message msg) {
    }

    private void handleRequestMessage(Message msg) {
        try {
            // messages of type 1 are responses (see publish), not requests
            if (getType(msg) == 1) {
                return;
            }

        switch (getRequestType(msg)) {
            case 0:
                LOG.info("SESSION_HISTORY");

                List<InteractionSessionData> sessions = sessionHistoryService.getAllCurrentSessions();
                // Serializable.class.cast throws ClassCastException if the converted result is not
                // Serializable. The generic catch then logs it and no reply is sent.
                respond(msg, Serializable.class.cast(CallSessionConverter.convert(sessions)));
                break;

            case 1:
                LOG.info("SENT_MESSAGES");
                break;

            case 2:
                LOG.info("RECEIVED_MESSAGES");
                break;

            default:
                LOG.warn("Unexpected message: " + msg);
                break;
        }
        } catch (JMSException e) {
            LOG.error("Error processing JMS message", e);
        } catch (Exception e) {
            LOG.error("error in jms listener", e);
        }
    }

    public void setHostId(long hostId) {
        this.hostId = hostId;
    }

    public void setSessionHistoryService(ISessionHistoryVCCService sessionHistoryService) {
        this.sessionHistoryService = sessionHistoryService;
    }

    public void setJmsPublishManager(VCCJMSPublisherManager jmsManager) {
        this.jmsManager = jmsManager;
    }

    private static int getRequestType(Message msg) throws JMSException {
        return msg.getIntProperty("reqtype");
    }

    private void respond(Message msg, Serializable response) throws JMSException {
        // The request's long "from" becomes the reply's "to", and the request type is echoed.
        publish(getRequestType(msg), msg.getLongProperty("from"), response);
    }

    private void publish(final int requestType, final long to, final Serializable response) {
        // The publisher is looked up for every reply by domain id, host id and the REQUEST topic.
        JMSPublisher publisher = jmsManager.getPublisher(getDomainId(), hostId,
                JMSTopic.REQUEST);

        // The user is read on the calling thread, before send, and captured by the callback.
        UserPrincipal user = SessionHolder.getSession().getUser();

        publisher.getJmsTemplate().send(session -> {
            ObjectMessage msg = session.createObjectMessage();
            // msgtype 1 marks the message as a response, which handleRequestMessage skips when it
            // receives one.
            msg.setIntProperty("msgtype", 1);
            msg.setIntProperty("reqtype", requestType);
            msg.setLongProperty("to", to);
            // A non-numeric user id makes parseLong throw NumberFormatException inside the send
            // callback.
            msg.setLongProperty("from", Long.parseLong(user.getId()));
            msg.setObject(response);

            return msg;
        });
    }
}
