package com.syratec.svc.agent.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.ExternalTransferDestinationInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.LeaveConferenceInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.PlayerStateInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.agent.info.SpeedDialTransferDestinationInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseTypeInfo;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.AgentChatMessageBody;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.ProfileSurvey;
import com.syratec.svc.scc.info.VideoActionBody;

import java.util.Collection;

/**
 * Private wrapper methods that forward agent calls to the injected agent
 * service, logging and rethrowing failures, and failing fast when the service
 * is not yet set.
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {

    /**
     * The logger name is the class name behind a fixed "freedom.initprocessor." prefix. Log
     * configuration keyed on that prefix controls this output.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+AgentServiceClient.class.getName());

    /**
     * Stays null until something assigns it. Every wrapper below refuses to forward while it is
     * null.
     */
    private IAgentService agentService;

/**
 * Forwards a speed-dial transfer. Nothing is returned, so success is only the absence of an
 * exception, and every failure surfaces as F9RuntimeException.
 */
private void transferCallToSpeedDial_local(String sessionId, String callId, SpeedDialTransferDestinationInfo destination) {
    try{
        // The service reference is checked on every call, not once at construction. Calls that
        // arrive before it is set get a retryable error instead of a NullPointerException.
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            // This message is what a caller sees while startup is still running. It asks for a
            // retry and does not report a hard failure.
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        // This is the only line that reaches the service. Everything else in the method is guard
        // and error mapping.
        agentService.transferCallToSpeedDial(sessionId, callId, destination);
    }catch (F9RuntimeException f9ex){
        // Log the underlying cause when there is one, so the log shows the original failure rather
        // than the wrapper. The exception itself is still what gets rethrown.
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        // Log the cause as well, because the outer throwable may carry little beyond a wrapper
        // message.
        if (th.getCause() != null)
            logger.catching(th.getCause());
        // Wrap whatever logger.throwing hands back so the type thrown stays uniform with the
        // branch above.
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Returns the service's maintenance notices for the session as given. No empty collection is
 * substituted when the service returns null.
 */
private Collection<MaintenanceNoticeInfo> getMaintenanceNotices_local(String sessionId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        // All wrappers share this shape: guard on the service, forward the arguments unchanged,
        // then log failures and map them to F9RuntimeException. Keep them alike when editing one.
        return agentService.getMaintenanceNotices(sessionId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Returns the pending connectors exactly as the service produced them, with the same guard and
 * error mapping as the other wrappers.
 */
private Collection<PendingConnectorInfo> getPendingConnectors_local(String sessionId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.getPendingConnectors(sessionId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Hands the callback to the service and returns whatever CallbackInfo the service sends back,
 * which is not necessarily the object passed in.
 */
private CallbackInfo addCallback_local(String sessionId, CallbackInfo callbackInfo) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.addCallback(sessionId, callbackInfo);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Leaves the conference through the service and returns the CallInfo it reports after leaving.
 */
private CallInfo leaveConference_local(String sessionId, String callId, LeaveConferenceInfo info) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.leaveConference(sessionId, callId, info);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Looks up a preview by id through the service. Failures, such as an unknown id reported by the
 * service, come back as F9RuntimeException.
 */
private PreviewInfo getPreview_local(String sessionId, String previewId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.getPreview(sessionId, previewId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Requests a web analytics license of the given type and returns the service's answer unchanged.
 */
private WebAnalyticsLicenseInfo acquireWebAnalyticsLicense_local(String sessionId, WebAnalyticsLicenseTypeInfo type) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.acquireWebAnalyticsLicense(sessionId, type);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Marks a voicemail read and returns the service's updated VoicemailInfo.
 */
private VoicemailInfo markVoicemailAsRead_local(String sessionId, String voicemailId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.markVoicemailAsRead(sessionId, voicemailId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Cancels the echo call for the session. The method is void, so only an exception signals that it
 * failed.
 */
private void cancelEchoCall_local(String sessionId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        agentService.cancelEchoCall(sessionId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Dismisses one callback by id. The method is void, so only an exception signals that it failed.
 */
private void dismissCallback_local(String sessionId, String callbackId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        agentService.dismissCallback(sessionId, callbackId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Sends an agent chat message for a social interaction and returns the message body the service
 * produces.
 */
private AgentChatMessageBody clientChatMessage_local(String sessionId, String socialInteractionId, AgentChatMessageBody chatMessage) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.clientChatMessage(sessionId, socialInteractionId, chatMessage);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Returns the queue callbacks exactly as the service gives them.
 */
private Collection<QueueCallbackInfo> getQueueCallbacks_local(String sessionId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.getQueueCallbacks(sessionId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Passes a typing notification to the service. Nothing is returned.
 */
private void chatTyping_local(String sessionId, String socialInteractionId, AgentChatBody chatBody) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        agentService.chatTyping(sessionId, socialInteractionId, chatBody);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Opens a client chat through the given social provider and returns the ProfileSurvey the service
 * produces.
 */
private ProfileSurvey clientChat_local(String sessionId, String socialProviderId, ChatRequestBody chatRequest) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.clientChat(sessionId, socialProviderId, chatRequest);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Puts the call on hold and returns the CallInfo the service reports.
 */
private CallInfo holdCall_local(String sessionId, String callId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.holdCall(sessionId, callId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Returns the chat messages as the service's single String. This wrapper does not parse it.
 */
private String clientChatMessages_local(String sessionId, String socialInteractionId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.clientChatMessages(sessionId, socialInteractionId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Forwards an external transfer. Nothing is returned, so success is only the absence of an
 * exception.
 */
private void transferCallToExternalDestination_local(String sessionId, String callId, ExternalTransferDestinationInfo destination) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        agentService.transferCallToExternalDestination(sessionId, callId, destination);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Removes the worksheet of an interaction and returns the WorksheetInfo the service reports.
 */
private WorksheetInfo removeWorksheet_local(String sessionId, String interactionId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.removeWorksheet(sessionId, interactionId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Sets the agent to system not-ready and returns the full state reported by the service.
 */
private FullStateInfo setSystemNotReady_local(String sessionId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.setSystemNotReady(sessionId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Forwards to createCallContact2 and returns the resulting CallInfo.
 */
private CallInfo createCallContact2_local(String sessionId, String callId, ContactInfo createCallContactRequestBody) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.createCallContact2(sessionId, callId, createCallContactRequestBody);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Stores a worksheet for an interaction and returns the service's WorksheetInfo, which can differ
 * from the one passed in.
 */
private WorksheetInfo setWorksheet_local(String sessionId, String interactionId, WorksheetInfo worksheet) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.setWorksheet(sessionId, interactionId, worksheet);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Starts a call for a preview, with the contact number field given as a StringValue.
 */
private void makePreviewCall_local(String sessionId, String previewId, StringValue contactNumField) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        agentService.makePreviewCall(sessionId, previewId, contactNumField);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Applies a video action to a social interaction. Nothing is returned.
 */
private void applyVideoAction_local(String sessionId, String socialInteractionId, VideoActionBody videoAction) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        agentService.applyVideoAction(sessionId, socialInteractionId, videoAction);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Returns the session's permissions as the service reports them.
 */
private Collection<PermissionEnum> getPermissions_local(String sessionId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.getPermissions(sessionId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Looks up the player state for a recording filename through the service.
 */
private PlayerStateInfo getAudioPlayerState_local(String sessionId, String audioRecordingFilename) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.getAudioPlayerState(sessionId, audioRecordingFilename);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Sends the requested active skills and returns the collection the service hands back, which can
 * differ from the one requested.
 */
private Collection<String> setActiveSkills_local(String sessionId, Collection<String> activeSkills) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.setActiveSkills(sessionId, activeSkills);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Looks up the contacts for a call within the given org and returns the service's lookup result.
 */
private ContactLookupResultInfo getCallContacts_local(String sessionId, String callId, String orgId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.getCallContacts(sessionId, callId, orgId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}
}
