package com.syratec.svc.agent.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.AgentTransferDestinationInfo;
import com.syratec.svc.agent.info.ChangePasswordInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.ExternalCallDestinationInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.HelpRequestDestinationInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.ManualConnectorInfo;
import com.syratec.svc.agent.info.PersonalGreetingInfo;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.StationState;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.scc.info.AddChatUsersBody;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.ClusterBody;
import com.syratec.svc.scc.info.CreateTopicBody;
import com.syratec.svc.scc.info.TransferToAgentBody;

import java.util.Collection;

// Each private helper forwards a call to the wrapped agent service, after checking that the
// service is ready, and routes any failure through the logger.
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {
	/**
	 * The logger name is prefixed with "freedom.initprocessor.", so logging for this class is
	 * configured under that prefix and not under the bare class name.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentServiceClient.class.getName());
	
	/**
	 * Null until a service is wired in. Every helper checks this field before delegating and fails
	 * with a retryable F9RuntimeException while it is still null.
	 */
	private IAgentService agentService;

	/**
	 * Replace the aux data of a call
	 * @param agentId the id of the agent that made the request 
	 * @param callId the id of the call
	 * @param auxData the aux data to set
	 * @return the aux data that was set
	 */
	private StringValue setCallAuxData_local(String agentId, String callId, StringValue auxData) {
		// The null check sits inside the try, so the "not initialized" case goes through the same
		// F9RuntimeException logging path as a failure from the delegate.
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				// The message tells the caller to retry, marking this as a transient state during
				// startup rather than a bad request.
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// Whatever the delegate returns, null included, is passed back as is. No defaulting or
			// copying happens here.
			return  agentService.setCallAuxData(agentId, callId, auxData);
		}catch(F9RuntimeException f9ex){
			// Logs the root cause when there is one, so a wrapped failure is recorded by its
			// origin. The same F9RuntimeException instance is then rethrown unchanged. This branch
			// also catches the "initializing" exception raised a few lines above, so that message
			// reaches callers unwrapped.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			// The cast is needed because logger.throwing returns a Throwable. The object passed in
			// is already an F9RuntimeException, so callers receive the original exception type and
			// message.
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			// Any other failure, checked exceptions and Errors included, is logged along with its
			// immediate cause. It is then wrapped, so callers only ever see F9RuntimeException
			// from this helper.
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			// The original throwable becomes the cause of the new exception. A caller can still
			// reach it through getCause(). The first catch branch relies on that cause when this
			// exception passes through it again.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Creates a contact for an agent and call
	 * @param agentId the id of the agent that made the request
	 * @param callId the call id
	 * @param contactInfo the info of the contact that would be created
	 * @return updated contact
	 */
	private ContactInfo createCallContact3_local(String agentId, String callId, ContactInfo contactInfo) {
		// Same guard-and-delegate pattern as the other helpers. A null service leads to a
		// retryable F9RuntimeException, and any other failure is wrapped in one.
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The returned ContactInfo comes from the delegate, so any fields it fills in are
			// reflected in the value returned here.
			return agentService.createCallContact3(agentId, callId, contactInfo);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Requests the non-paged social media items.
	 * @param agentId the id of the agent that made the request
	 * @param minimalData whether only minimal data is requested
	 */
	private void getNonPagedSocialItems_local(String agentId, boolean minimalData) {
		// This helper returns nothing. Success is signalled only by the absence of an exception.
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The result is requested with the minimalData flag exactly as given. This wrapper
			// does not interpret the flag.
			agentService.getNonPagedSocialItems(agentId, minimalData);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Changes password of the specified agent
	 * @param agentId the id of the agent that made the request
	 * @param passwordInfo the password change request
	 */
	private void changePassword_local(String agentId, ChangePasswordInfo passwordInfo) {
		// Failures from the password change are logged through the same logger as every other
		// helper. The logger records the throwable objects it is given.
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// Both arguments are forwarded unchanged. No validation happens in this layer, so any
			// checks on passwordInfo belong to the delegate.
			agentService.changePassword(agentId, passwordInfo);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Sets cluster(s) for an interaction
	 * @param agentId the id of the agent that made the request
	 * @param callId the interaction id
	 * @param clusterBody the clusters to set
	 */
	private void setCluster_local(String agentId, String callId, ClusterBody clusterBody) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The cluster body is passed through unchanged. Whether an empty or null body clears
			// the clusters is up to the delegate.
			agentService.setCluster(agentId, callId, clusterBody);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Makes an outbound call
	 * @param agentId the id of the agent that made the request
	 * @param destinationInfo the destination of the call
	 */
	private void makeExternalCall_local(String agentId, ExternalCallDestinationInfo destinationInfo) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The outbound call is started only after the null guard passes. A failure here is
			// logged and surfaces as F9RuntimeException.
			agentService.makeExternalCall(agentId, destinationInfo);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Retrieves maintenance notice by id
	 * @param agentId the id of the agent that made the request
	 * @param maintenanceNoticeId the id of the maintenance notice to retrieve
	 * @return maintenance notice information
	 */
	private MaintenanceNoticeInfo getMaintenanceNotice_local(String agentId, String maintenanceNoticeId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// A missing notice id is not checked here. The delegate decides how to treat null or
			// unknown ids.
			return agentService.getMaintenanceNotice(agentId, maintenanceNoticeId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns a worksheet of the specified interaction
	 * @param agentId the id of the agent that made the request
	 * @param callId the interaction id
	 */
	private WorksheetInfo getWorksheet_local(String agentId, String callId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The worksheet is returned straight from the delegate, so its null or empty result
			// passes through untouched.
			return agentService.getWorksheet(agentId, callId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Sends a help request for the requested agent
	 * @param agentId the id of the agent
	 * @param helpRequestDestinationInfo the help request information
	 */
	private void sendHelpRequest_local(String agentId, HelpRequestDestinationInfo helpRequestDestinationInfo) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The help request is forwarded as given. This helper only adds the readiness check
			// and the uniform failure handling.
			agentService.sendHelpRequest(agentId, helpRequestDestinationInfo);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Transfers a call to another agent
	 * @param agentId the id of the agent transferring a call
	 * @param callId the call id
	 * @param agentTransferDestinationInfo the destination of the transfer
	 */
	private void transferCallToAgent_local(String agentId, String callId, AgentTransferDestinationInfo agentTransferDestinationInfo) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The transfer is delegated in a single call. If it fails, the failure propagates as
			// F9RuntimeException, and this helper has no cleanup or rollback of its own.
			agentService.transferCallToAgent(agentId, callId, agentTransferDestinationInfo);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Resets the personal greeting
	 * @param agentId  the id of the agent resetting a greeting
	 * @return personal greeting information
	 */
	private PersonalGreetingInfo resetGreeting_local(String agentId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The greeting info returned after the reset comes directly from the delegate.
			return agentService.resetGreeting(agentId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Updates voicemail
	 * @param agentId the id of the agent
	 * @param voicemailId voicemail id
	 * @param voicemailInfo the updated value of the voicemail info fields
	 * @return voicemail information
	 */
	private VoicemailInfo updateVoicemail_local(String agentId, String voicemailId, VoicemailInfo voicemailInfo) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The voicemail id and the updated info are forwarded separately. This layer does not
			// check that they refer to the same voicemail.
			return agentService.updateVoicemail(agentId, voicemailId, voicemailInfo);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Cancels a call transfer
	 * @param agentId the id of the agent who uses the method
	 * @param callId the call ID
	 */
	private void cancelTransfer_local(String agentId, String callId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// Cancelling is delegated with only the agent and call ids. Repeated cancels are
			// handled, or rejected, by the delegate.
			agentService.cancelTransfer(agentId, callId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Get the aux data of a call
	 * @param agentId the id of the agent that made the request
	 * @param callId the id of the call
	 * @return the aux data of the call
	 */
	private StringValue getCallAuxData_local(String agentId, String callId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// This read mirrors setCallAuxData_local and returns the StringValue unchanged.
			return  agentService.getCallAuxData(agentId, callId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Obtains a list of skills that email interactions can be transferred to
	 * @param agentId the agent id
	 * @return skill information
	 */
	private Collection<AgentSkillInfo> getEmailTransferableSkills_local(String agentId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The collection is returned as the delegate built it. Whether it may be empty or
			// null, and whether it is modifiable, depends on the delegate.
			return agentService.getEmailTransferableSkills(agentId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Edits an assigned topic for the interaction
	 * @param agentId the id of the agent assigned to the interaction 
	 * @param interactionId the interaction's id
	 * @param topicId the ID of the topic that should be changed
	 * @param createTopicBody the info about a new topic
	 */
	private void editAssignedTopic_local(String agentId, String interactionId, String topicId, CreateTopicBody createTopicBody) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// All four arguments are forwarded in the same order. topicId picks the topic to
			// change, and createTopicBody carries its new content.
			agentService.editAssignedTopic(agentId, interactionId, topicId, createTopicBody);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Starts playback of the specified recording.
	 * @param agentId the id of the current agent
	 * @param callId the call id
	 * @param recordingId the id of the recording
	 */
	private void playAudioRecording_local(String agentId, String callId, NonEmptyStringValue recordingId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The recording id arrives as a NonEmptyStringValue, so the emptiness rule rests on
			// that type rather than on any check in this helper.
			agentService.playAudioRecording(agentId, callId, recordingId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Escalates a client chat to a live agent
	 * @param agentId the id of the agent
	 * @param callId the interaction id
	 * @param agentChatBody the escalation details
	 */
	private void clientChatEscalateToLiveAgent_local(String agentId, String callId, AgentChatBody agentChatBody) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The escalation details are forwarded unchanged, keyed by the interaction id given as
			// callId.
			agentService.clientChatEscalateToLiveAgent(agentId, callId, agentChatBody);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Transfers an interaction to another agent
	 * @param agentId the id of the agent who uses the method
	 * @param interactionId the ID of the interaction
	 * @param transferBody the transfer destination
	 */
	private void transferToAgent_local(String agentId, String interactionId, TransferToAgentBody transferBody) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// This transfers a generic interaction by interactionId. transferCallToAgent_local is
			// the call-based variant with a different destination type.
			agentService.transferToAgent(agentId, interactionId, transferBody);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Adds the number to the DNC list
	 * @param agentId the id of the agent
	 * @param number the number to add
	 */
	private void addNumberToDNC_local(String agentId, NonEmptyStringValue number) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The number arrives as a NonEmptyStringValue. Duplicate entries are neither detected
			// nor filtered here.
			agentService.addNumberToDNC(agentId, number);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Retrieves manual connectors of a preview
	 * @param agentId the id of the agent
	 * @param previewInteractionId preview interaction id
	 * @return list of manual connectors
	 */
	private Collection<ManualConnectorInfo> getPreviewManualConnectors_local(String agentId, String previewInteractionId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The manual connector collection is returned unchanged from the delegate.
			return agentService.getPreviewManualConnectors(agentId, previewInteractionId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Retrieves agent station state
	 * @param agentId the id of the agent
	 * @return agent station state info
	 */
	private StationState getStationState_local(String agentId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The station state is read fresh from the delegate on each call. Nothing is cached in
			// this class.
			return agentService.getStationState(agentId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Sets presence for the specified agent
	 * @param agentId the id of the agent whose presence is set
	 * @param presenceInfo the presence 
	 * @return current state of the agent
	 */
	private FullStateInfo setPresence_local(String agentId, PresenceInfo presenceInfo) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// This returns the agent's full state after the presence change, not just the presence
			// that was set.
			return agentService.setPresence(agentId, presenceInfo);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Adds participants to a chat
	 * @param agentId the id of the agent who uses the method
	 * @param chatId the id of the chat
	 * @param addChatUsersBody the users to add
	 */
	private void chatAddUsers_local(String agentId, String chatId, AddChatUsersBody addChatUsersBody) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// Users are added in one delegated call. Partial failures are not split out here, and
			// any error surfaces as a single F9RuntimeException.
			agentService.chatAddUsers(agentId, chatId, addChatUsersBody);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Ends a preview interaction
	 * @param agentId the id of the agent
	 * @param previewInteractionId preview interaction id
	 * @return preview data
	 */
	private PreviewInfo endPreview_local(String agentId, String previewInteractionId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// This ends the preview and returns the preview data the delegate reports afterwards.
			return agentService.endPreview(agentId, previewInteractionId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Removes a call back 
	 * @param agentId the id of the agent
	 * @param callbackId the id of the callback to remove
	 */
	private void removeCallback_local(String agentId, String callbackId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// Removing a callback is delegated by id. An unknown id is handled by the delegate.
			agentService.removeCallback(agentId, callbackId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Snoozes a call back 
	 * @param agentId the id of the agent
	 * @param callbackId the id of the callback to snooze
	 * @param snoozeUntil the timestamp until which to snooze
	 */
	private void snoozeCallback_local(String agentId, String callbackId, NonNullLongValue snoozeUntil) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// snoozeUntil is a NonNullLongValue timestamp passed through unchanged. Its unit and
			// range are defined by the delegate, not checked here.
			agentService.snoozeCallback(agentId, callbackId, snoozeUntil);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

}
