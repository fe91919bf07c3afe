package com.syratec.svc.agent.client;

import com.syratec.core.agentstate.LoginState;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.ChannelInfo;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackStatesInfo;
import com.syratec.svc.agent.info.CampaignsConfigInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.agent.info.SkillCallDestinationInfo;
import com.syratec.svc.agent.info.VoicemailTransferDestinationInfo;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.AssignAttributeBody;
import com.syratec.svc.scc.info.EmailAttachmentInfo;
import com.syratec.svc.scc.info.EmailRequestInfo;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SendSocialBody;
import com.syratec.svc.scc.info.SetSettingsBody;
import com.syratec.svc.scc.info.TextSearchRequestInfo;
import com.syratec.svc.scc.info.ThirdPartyConfig;
import com.syratec.svc.scc.info.TransferToAgentBody;
import com.syratec.svc.scc.info.TransferToGroupBody;

import java.util.Collection;

import org.apache.cxf.jaxrs.ext.multipart.Attachment;

/**
 * Agent service client. Its local delegating methods forward agent requests
 * to the wrapped agent service, logging and rethrowing any failures.
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {

    /**
     * The logger name is the class name with the "freedom.initprocessor." prefix, so its output
     * can be routed together with that category rather than under the plain class name.
     */
    private final static ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentServiceClient.class.getName());

    /**
     * Wrapped agent service the calls are delegated to
     * 
     * @see com.syratec.svc.agent.interfaces.IAgentService
     */
    private IAgentService agentService;

    /**
     * This method delegates the text interaction search to agentService. The shared failure
     * handling applies: if the service is not yet set, the call throws a retryable
     * F9RuntimeException, and every failure surfaces as F9RuntimeException.
     */
    private void performTextInteractionSearch_local(String accountNumber,
	    TextSearchRequestInfo searchRequestInfo) {

	try {
	    // agentService is unset until initialization assigns it. A call that arrives before then
	    // fails fast with a retryable message instead of a NullPointerException.
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		// The message tells the caller to retry, because this state is expected to be temporary
		// while the bean finishes initializing.
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.performTextInteractionSearch(accountNumber,searchRequestInfo);
	    // Success returns straight out of the try block. Only failures reach the logging in the
	    // catch blocks.
	    return;
	} catch (F9RuntimeException f9ex) {
	    // The not-initialized exception thrown a few lines above lands here too, so that case is
	    // logged and then rethrown as the same object, not wrapped a second time.
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    // Rethrowing the original F9RuntimeException, rather than wrapping it, keeps callers
	    // seeing the message and cause chain that the wrapped service produced.
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    // Both the throwable and its direct cause are logged, so the underlying failure is visible
	    // even when the outer exception is only a carrier. Only one level of cause is logged.
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    // The original throwable becomes the cause of the new F9RuntimeException. A later handler
	    // of this same shape will therefore log that original as the cause.
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the wrapped service's channels for the agent unchanged. Whatever the
     * service returns, including null or an empty collection, passes through as is.
     */
    private Collection<ChannelInfo> getChannels_local(String agentUsername) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.getChannels(agentUsername);
	} catch (F9RuntimeException f9ex) {
	    // When the F9RuntimeException carries a cause, only that cause is logged here, not the
	    // outer exception. The not-initialized exception has no cause, so it is logged itself.
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the chat termination for the interaction and has the same error
     * handling as the other local methods.
     */
    private void chatTerminate_local(String accountNumber, String interactionId,
	    AgentChatBody agentChatBody) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.chatTerminate(accountNumber,interactionId,agentChatBody);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method passes the multipart attachment through unchanged to the wrapped service and
     * returns the service's attachment info.
     */
    private EmailAttachmentInfo uploadEmailAttachment_local(String agentUsername,
	    Attachment file) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.uploadEmailAttachment(agentUsername,file);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method hands the whole collection of callback ids to the wrapped service in one call.
     * Handling of an empty or null collection is left to that service.
     */
    private void dismissCallbackAll_local(String accountNumber,
	    Collection<Long> callbackIds) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.dismissCallbackAll(accountNumber,callbackIds);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the service's result for rejecting the queue callback.
     */
    private QueueCallbackInfo rejectQueueCallback_local(String agentUsername,
	    String queueCallbackId) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.rejectQueueCallback(agentUsername,queueCallbackId);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the service's translation bundle for the given locale without filtering
     * or caching it.
     */
    private Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle_local(
	    String agentUsername, String localeId) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.getI18nDomainObjectsBundle(agentUsername,localeId);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the voicemail transfer together with its destination info.
     */
    private void transferVoicemail_local(String agentUsername, String voicemailId,
	    VoicemailTransferDestinationInfo transferInfo) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.transferVoicemail(agentUsername,voicemailId,transferInfo);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the chat transfer to another agent.
     */
    private void chatTransfer_local(String accountNumber, String interactionId,
	    TransferToAgentBody transferToAgentBody) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.chatTransfer(accountNumber,interactionId,transferToAgentBody);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the service's email request info for the interaction.
     */
    private EmailRequestInfo requestEmail_local(String agentUsername,
	    String interactionId, RequestEmailBody emailBody) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.requestEmail(agentUsername,interactionId,emailBody);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the agent's time zone exactly as the wrapped service reports it.
     */
    private StringValue getTimeZone_local(String agentUsername) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.getTimeZone(agentUsername);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the agent's callback states as the service reports them.
     */
    private CallbackStatesInfo getCallbacksState_local(String agentUsername) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.getCallbacksState(agentUsername);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the third-party configuration body unchanged.
     */
    private void configureThirdParty_local(String agentUsername,
	    ThirdPartyConfig configBody) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.configureThirdParty(agentUsername,configBody);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the contact that the service created for the call identified by id.
     */
    private ContactInfo createCallContact_local(String agentUsername, String id,
	    ContactInfo info) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.createCallContact(agentUsername,id,info);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the call that the service retrieves for id.
     */
    private CallInfo retrieveCall_local(String agentUsername, String id) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.retrieveCall(agentUsername,id);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the attribute assignment for the interaction.
     */
    private void saveAttribute_local(String accountNumber, String interactionId,
	    AssignAttributeBody assignAttributeBody) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.saveAttribute(accountNumber,interactionId,assignAttributeBody);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the social message body unchanged.
     */
    private void sendSocial_local(String agentUsername,
	    SendSocialBody sendSocialBody) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.sendSocial(agentUsername,sendSocialBody);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the queue callback that the service looks up within the account.
     */
    private QueueCallbackInfo getQueueCallback_local(String accountNumber,
	    String queueCallbackId) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.getQueueCallback(accountNumber,queueCallbackId);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the agent's login state as the service reports it.
     */
    private LoginState getLoginState_local(String agentUsername) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.getLoginState(agentUsername);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the request to resume recording of the given content type on the call.
     */
    private void resumeVerintRecording_local(String accountNumber, String callId,
	    ContentType contentType) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.resumeVerintRecording(accountNumber,callId,contentType);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the transfer of the interaction to a group.
     */
    private void transferToGroup_local(String accountNumber, String interactionId,
	    TransferToGroupBody transferBody) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.transferToGroup(accountNumber,interactionId,transferBody);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method passes the reason through as an Integer, so a null reason reaches the wrapped
     * service unchanged.
     */
    private void rejectInteraction_local(String accountNumber, String interactionId,
	    Integer reason) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.rejectInteraction(accountNumber,interactionId,reason);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the settings body for the agent.
     */
    private void setSettings_local(String agentUsername,
	    SetSettingsBody setSettingsBody) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.setSettings(agentUsername,setSettingsBody);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the worksheet as the service stored it for call id.
     */
    private WorksheetInfo setCallWorksheet_local(String agentUsername, String id,
	    WorksheetInfo worksheetInfo) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.setCallWorksheet(agentUsername,id,worksheetInfo);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the request to stop audio playback on the call.
     */
    private void stopAudioPlaying_local(String accountNumber, String callId) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.stopAudioPlaying(accountNumber,callId);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the campaigns configuration that the service reports for the agent.
     */
    private CampaignsConfigInfo getCampaignsConfig_local(String agentUsername) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.getCampaignsConfig(agentUsername);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the call-to-skill request with its destination.
     */
    private void makeCallToSkill_local(String agentUsername,
	    SkillCallDestinationInfo destination) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.makeCallToSkill(agentUsername,destination);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

}
