package com.syratec.svc.agent.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackDestinationInfo;
import com.syratec.svc.agent.info.ConferenceInternalParticipantInfo;
import com.syratec.svc.agent.info.ConferenceSpeedDialParticipantInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.DisposeOptionsInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.migration.SwitchoverMetadata;
import com.syratec.svc.scc.info.ChatPreviewInfo;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.CreateTopicBody;
import com.syratec.svc.scc.info.EngageBody;
import com.syratec.svc.scc.info.InteractionIdInfo;
import com.syratec.svc.scc.info.RemoveChatUsersBody;
import com.syratec.svc.scc.info.ReplyToEmailBody;
import com.syratec.svc.scc.info.ReplyToSocialBody;
import com.syratec.svc.scc.info.SendEmailBody;
import com.syratec.svc.scc.info.TopicIdBody;

import java.util.Collection;

/**
 * Agent service client. Its private wrapper methods forward agent calls to the
 * underlying agent service, logging and rethrowing any failures, and failing fast
 * while that service is still being initialized.
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {

    /**
     * The logger name adds a fixed prefix to the class name, so this client's log output is
     * grouped apart from loggers named by the class alone.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentServiceClient.class.getName());
    /**
     * Stays null until the service is assigned. Every wrapper below checks it on each call and
     * fails fast rather than waiting for it.
     */
    private IAgentService agentService;

    /**
     * Forwards a callback request. This method sets the pattern every wrapper below repeats: check
     * the service, delegate, then log and rethrow any failure as an F9RuntimeException.
     */
    private void makeCallback_local(String f9Id, String callId, CallbackDestinationInfo callbackDestinationInfo) {
        try {
            // The not-ready error is thrown inside the try, so the first catch rethrows it as it
            // is instead of wrapping it a second time.
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                // The message tells the caller to retry, because the condition is expected to
                // clear once the service is assigned.
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.makeCallback(f9Id, callId, callbackDestinationInfo);
        } catch (F9RuntimeException e) {
            // When a cause is present, only the cause is logged here, since it carries the
            // underlying failure. Otherwise the exception itself is logged.
            logger.catching(e.getCause() == null ? e : e.getCause());
            // The same instance is rethrown, so callers see the original type and message. The
            // cast is needed because the result of throwing is used as a broader type.
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            // Both the failure and its direct cause are logged, because the wrapper below keeps
            // only the failure as its cause. Deeper causes are not logged separately.
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // The original throwable becomes the cause of the new exception, so its stack trace
            // stays reachable.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's migration state for the given id, with the same readiness check and
     * error handling as the other wrappers.
     */
    private SwitchoverMetadata getMigrationState_local(String f9Id) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getMigrationState(f9Id);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards engagement of a preview interaction and returns the body the delegate gives back.
     */
    private EngageBody engagePreviewInteraction_local(String f9id, String interactionId, EngageBody previewBody) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.engagePreviewInteraction(f9id, interactionId, previewBody);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a call disposition and returns the delegate's CallInfo.
     */
    private CallInfo setCallDisposition_local(String f9Id, String callId, DisposeOptionsInfo disposeOptionsInfo) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.setCallDisposition(f9Id, callId, disposeOptionsInfo);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Adds an agent participant to a conference through the delegate.
     */
    private CallInfo addConferenceAgentParticipant_local(String f9id, String callId, ConferenceInternalParticipantInfo conferenceAgentParticipantInfo) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.addConferenceAgentParticipant(f9id, callId, conferenceAgentParticipantInfo);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards rejection of an interaction. It returns nothing, so success is signalled only by
     * the absence of an exception.
     */
    private void rejectInteraction_local(String f9id, String interactionId) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.rejectInteraction(f9id, interactionId);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a social reply. The invocation id is passed through unchanged.
     */
    private void replyToSocial_local(String f9Id, String invocationId, ReplyToSocialBody replyToSocialBody) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.replyToSocial(f9Id, invocationId, replyToSocialBody);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Looks up a call contact through the delegate. A null result from the delegate is returned as
     * it is.
     */
    private ContactInfo getCallContact_local(String f9Id, String callId, String contactId) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getCallContact(f9Id, callId, contactId);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a station restart for the given id.
     */
    private void restartStation_local(String f9Id) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.restartStation(f9Id);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's preview collection directly, with no copying or null replacement.
     */
    private Collection<PreviewInfo> getPreviews_local(String f9Id) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getPreviews(f9Id);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards an outgoing email and returns the interaction id the delegate produces.
     */
    private InteractionIdInfo sendEmail_local(String f9Id, SendEmailBody sendEmailBody) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.sendEmail(f9Id, sendEmailBody);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a contact update and returns the delegate's resulting ContactInfo.
     */
    private ContactInfo updateCallContact_local(String f9Id, String callId, String contactId, ContactInfo contactNewInfo) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.updateCallContact(f9Id, callId, contactId, contactNewInfo);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards removal of chat users. The parameter named engageBody holds a RemoveChatUsersBody.
     */
    private void chatRemoveUsers_local(String f9Id, String interactionId, RemoveChatUsersBody engageBody) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.chatRemoveUsers(f9Id, interactionId, engageBody);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Adds a skill participant to a conference. It takes the same info type as the agent
     * participant wrapper but calls a different delegate method.
     */
    private CallInfo addConferenceSkillParticipant_local(String f9Id, String callId, ConferenceInternalParticipantInfo conferenceSkillParticipantInfo) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.addConferenceSkillParticipant(f9Id, callId, conferenceSkillParticipantInfo);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a ping keyed by agent id rather than the f9Id used by most other wrappers. A ping
     * sent before the service is assigned fails like any other call.
     */
    private void ping_local(String agentId) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.ping(agentId);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a recording pause for the given call and content type.
     */
    private void pauseVerintRecording_local(String f9Id, String callId, ContentType contentType) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.pauseVerintRecording(f9Id, callId, contentType);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a chat preview request and returns the delegate's ChatPreviewInfo.
     */
    private ChatPreviewInfo clientChatPreview_local(String f9Id, ChatRequestBody chatRequestBody) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.clientChatPreview(f9Id, chatRequestBody);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a customer's acceptance of a preview. It returns nothing.
     */
    private void customerAcceptPreview_local(String f9Id, String previewId, ChatRequestBody chatRequestBody) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.customerAcceptPreview(f9Id, previewId, chatRequestBody);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Creates and assigns a topic through the delegate and returns its TopicIdBody.
     */
    private TopicIdBody createAndAssignTopic_local(String f9id, String interactionId, CreateTopicBody createTopicBody) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.createAndAssignTopic(f9id, interactionId, createTopicBody);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a subscription for the given client id and returns the delegate's SubscriptionInfo,
     * which may differ from the one passed in.
     */
    private SubscriptionInfo subscribe_local(String f9Id, String clientId, SubscriptionInfo subscriptionInfo) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.subscribe(f9Id, clientId, subscriptionInfo);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a video license request keyed by agent id.
     */
    private void acquireVideoLicense_local(String agentId) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.acquireVideoLicense(agentId);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards an email reply and returns the delegate's ReplyToEmailBody.
     */
    private ReplyToEmailBody replyToEmail_local(String f9Id, String invocationId, ReplyToEmailBody replyToEmailBody) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.replyToEmail(f9Id, invocationId, replyToEmailBody);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Adds a speed-dial participant to a conference through the delegate.
     */
    private CallInfo addConferenceSpeedDialParticipant_local(String f9id, String callId, ConferenceSpeedDialParticipantInfo conferenceSpeedDialParticipantInfo) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.addConferenceSpeedDialParticipant(f9id, callId, conferenceSpeedDialParticipantInfo);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a transfer from one parked call to another. The destination call arrives wrapped in
     * a StringValue.
     */
    private void transferParkedCallToParkedCall_local(String f9id, String callId, StringValue transferParkedCallToParkedCallDestinationCall) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.transferParkedCallToParkedCall(f9id, callId, transferParkedCallToParkedCallDestinationCall);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Looks up a pending connector by id through the delegate.
     */
    private PendingConnectorInfo getPendingConnector_local(String f9Id, String pendingConnectorId) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getPendingConnector(f9Id, pendingConnectorId);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Pages through transferable agents. The startFrom and limit values are passed through without
     * range checks, so negative or zero values reach the delegate as they are.
     */
    private Collection<AgentInfo> getTransferableAgents_local(String f9id, int startFrom, int limit) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getTransferableAgents(f9id, startFrom, limit);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards rejection of a preview interaction. This is a separate delegate method from
     * rejectInteraction.
     */
    private void rejectPreviewInteraction_local(String f9id, String interactionId) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.rejectPreviewInteraction(f9id, interactionId);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw (F9RuntimeException) logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
}
