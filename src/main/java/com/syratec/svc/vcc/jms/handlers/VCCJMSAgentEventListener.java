/*
 * Turns agent-directed JMS messages for one domain into calls on an IVCCAgentEventProcessor.
 * handleMessage first seeds the session's domain id if it is absent. It then reads the int "type"
 * property and any ObjectMessage payload, and switches on the type to cast the payload and call
 * the matching processor method. Types it does not list fall through to the shared
 * AgentMessageConsumer singleton. handleBroadcastMessage offers a message first to a broadcast
 * consumer built from the same processor, then to that singleton. Destinations use the "to"
 * property as a user id with the fixed role "Agent".
 */
package com.syratec.svc.vcc.jms.handlers;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallbackValue;
import com.syratec.cc.interfaces.StateUpdate;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.inf.interfaces.AgentTaskSnapshotValue;
import com.syratec.messenger.JmsMessageConsumer;
import com.syratec.messenger.agent.AgentBroadcastNotificationConsumer;
import com.syratec.messenger.agent.AgentMessageConsumer;
import com.syratec.svc.vcc.impl.AgentSessionAttributes;
import com.syratec.svc.vcc.interfaces.IVCCAgentEventProcessor;
import com.syratec.svc.vcc.jms.IJMSMessageHandler;

import java.util.Collection;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VCCJMSAgentEventListener extends BaseVCCJMSEventListenerImpl implements IJMSMessageHandler {

    private static Logger logger = LogManager.getLogger(VCCJMSAgentEventListener.class);

    private final IVCCAgentEventProcessor eventProcessor;
    /**
     * Built once in the constructor from the same processor. It gets the first chance at every
     * broadcast.
     */
    private final JmsMessageConsumer agentBroadcastMessageConsumer;

    public VCCJMSAgentEventListener(long domainId, IVCCAgentEventProcessor eventProcessor, ISecurityService securityService) {
        super(domainId, securityService);
        this.eventProcessor = eventProcessor;

        agentBroadcastMessageConsumer = AgentBroadcastNotificationConsumer.createMessageConsumer(eventProcessor);
    }

    @Override
    public int getType(Message message) throws JMSException {
        // handleMessage reads this same "type" property again instead of calling this method.
        return message.getIntProperty("type");
    }

    @Override
    public MessageDestination getTo(Message message) throws JMSException {
        // "to" is taken verbatim as the user id, with no '@' splitting, and the role is fixed to
        // "Agent".
        return getToAsUserId(message.getStringProperty("to"), "Agent");
    }

    @Override
    public void handleMessage(Message message) {
        try {
            // The attribute is set only when absent, so a domain id already in the session wins.
            // This runs before the dispatch below.
            if (SessionHolder.getSession().getAttribute(AgentSessionAttributes.DOMAIN_ID.key()) == null) {
                SessionHolder.getSession().setAttribute(AgentSessionAttributes.DOMAIN_ID.key(), getDomainId());
            }

            final int type = message.getIntProperty("type");

            // A message that is not an ObjectMessage leaves object null. Casting null succeeds in
            // Java, so the cases below then pass null to the processor.
            Object object = null;
            if (message instanceof ObjectMessage) {
                object = ((ObjectMessage) message).getObject();
            }

            logger.debug("message: type = {}", type);
            // Each case casts the payload to the type its processor method takes. A payload of
            // another class raises ClassCastException, which the outer catch logs, and the message
            // is dropped.
            switch (type) {
                case 5:
                    final CallInfo call = (CallInfo) object;
                    eventProcessor.incomingTask(call);
                    break;
                case 0:
                    final CallbackValue addedCallback = (CallbackValue) object;
                    eventProcessor.callbackAdded(addedCallback);
                    break;
                case 30:
                    final CallInfo voicemail = (CallInfo) object;
                    eventProcessor.activeVoicemail(voicemail);
                    break;
                case 39:
                    final CallInfo dialingTask = (CallInfo) object;
                    eventProcessor.dialingTask(dialingTask);
                    break;
                case 40:
                    final CallInfo dialingTaskCanceled = (CallInfo) object;
                    eventProcessor.dialingTaskCanceled(dialingTaskCanceled);
                    break;
                case 1:
                    final CallbackValue removedCallback = (CallbackValue) object;
                    eventProcessor.callbackRemoved(removedCallback);
                    break;
                case 10:
                    final AgentTaskSnapshotValue appendedCall = (AgentTaskSnapshotValue) object;
                    eventProcessor.callEnteredQueue(appendedCall);
                    break;
                case 11:
                    final String snatchedOrDroppedTaskId = (String) object;
                    eventProcessor.callLeftQueue(snatchedOrDroppedTaskId);
                    break;
                case 12:
                    // Types 12 and 28 ignore the payload entirely.
                    eventProcessor.agentDisconnected();
                    break;
                case 28:
                    eventProcessor.noAnswerOnTransferredCall();
                    break;
                case 19:
                    // Only the Collection type is checked at runtime by this cast. Element types
                    // are not checked, so a non-Long element surfaces later, where it is read.
                    final Collection<Long> addedSkillIDs = (Collection<Long>) object;
                    eventProcessor.skillsAdd(addedSkillIDs);
                    break;
                case 20:
                    final Collection<Long> deletedSkillIDs = (Collection<Long>) object;
                    eventProcessor.skillsDelete(deletedSkillIDs);
                    break;
                case 34:
                    final CallInfo previewOfferActiveInfo = (CallInfo) object;
                    eventProcessor.previewActiveInfo(previewOfferActiveInfo);
                    break;
                case 29:
                    final StateUpdate stateUpdate = (StateUpdate) object;
                    eventProcessor.readyStateChanged(stateUpdate);
                    break;
                case 43:
                    // The withdraw cases (43, 44, 26 and 27) take the offer id from the "offerId"
                    // property and the task id from the payload. Case 27 also reads
                    // "withdrawReason".
                    final long withdrawnCallOfferId = message.getLongProperty("offerId");
                    final String withdrawnCallTaskId = (String) object;
                    eventProcessor.withdrawCall(withdrawnCallTaskId, withdrawnCallOfferId);
                    break;
                case 44:
                    final long withdrawnCallbackOfferId = message.getLongProperty("offerId");
                    final String withdrawnCallbackTaskId = (String) object;
                    eventProcessor.withdrawCallback(withdrawnCallbackTaskId, withdrawnCallbackOfferId);
                    break;
                case 26:
                    final long withdrawnVoicemailOfferId = message.getLongProperty("offerId");
                    final String withdrawnVoicemailTaskId = (String) object;
                    eventProcessor.withdrawVoicemail(withdrawnVoicemailTaskId, withdrawnVoicemailOfferId);
                    break;
                case 27:
                    final long withdrawnPreviewOfferId = message.getLongProperty("offerId");
                    final String withdrawnPreviewTaskId = (String) object;
                    final int withdrawReason = message.getIntProperty("withdrawReason");
                    eventProcessor.withdrawPreview(withdrawnPreviewTaskId, withdrawnPreviewOfferId, withdrawReason);
                    break;
                case 46:
                    final CallInfo lostCall = (CallInfo) object;
                    eventProcessor.onMissedCall(lostCall);
                    break;

                default:
                    // A false return means no consumer claimed the message. It is then only logged
                    // at debug level.
                    if (!AgentMessageConsumer.getInstance().consumeMessage(eventProcessor, message)) {
                        logger.debug("Ignore unexpected JMS message: type = {}; message = {}", type, message);
                    }
            }
        } catch (Exception e) {
            // This catch-all keeps every processing failure, including a failed session lookup or
            // property read, inside handleMessage as an error log.
            logger.error("error in jms listener", e);
        }
    }

    @Override
    public void handleBroadcastMessage(Message message) {

        // This call sits outside the try, so anything it throws reaches the caller. A true return
        // skips the singleton consumer.
        if (agentBroadcastMessageConsumer.consumeMessage(message)) {
            return;
        }

        try {
            if (!AgentMessageConsumer.getInstance().consumeMessage(eventProcessor, message)) {
                // The type is read here only for the log line.
                final int type = message.getIntProperty("type");
                logger.debug("Ignore unexpected JMS message: type = {}; message = {}", type, message);
            }
        } catch (Exception e) {
            logger.error("error in jms listener", e);
        }
    }

    public IVCCAgentEventProcessor getEventProcessor() {
        return eventProcessor;
    }


}
