package com.syratec.svc.agent.rs;

import com.syratec.core.agentstate.LoginState;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CampaignTransferDestinationInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.agent.info.SnoozeAllRequest;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.AgentChatMessageBody;
import com.syratec.svc.scc.info.EmailAttachmentInfo;
import com.syratec.svc.scc.info.PreviewAcceptBody;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

/**
 * REST endpoints for agent operations under /agents. Each method throttles per user, delegates to
 * the injected client and converts any non-F9RuntimeException failure into an F9RuntimeException.
 */
@Path("/agents")
public class AgentServiceRestImpl implements IAgentService, IAgentServiceStreamingOutput{
	
	/**
	 * The logger name is prefixed with "freedom.restapi." so the log configuration can route these
	 * entries apart from the client's own logging.
	 */
	private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + AgentServiceRestImpl.class.getName());

	/**
	 * Passed to SearchHandler only by getVoicemail and verifyAttachment.
	 */
	private SearchContext context;
	
	/**
	 * The client does the actual work for every endpoint. This class adds throttling, logging and
	 * exception wrapping around it.
	 */
	@Resource(name="agentServiceClientImpl")
	private IAgentService client;
	
	/**
	 * Applies the per-user, per-operation limits keyed in each method.
	 */
	@Resource(name="throttleServiceImpl")
	private IThrottleService throttleService;
	
	/**
	 * Requires the Agent role, the path agentId must equal the caller's principal id, and the
	 * agent must be in the WORKING login state.
	 */
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/interactions/voicemails/{voicemailId}/accept")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public VoicemailInfo acceptSkillVoicemail(@PathParam("agentId") String agentId, @PathParam("voicemailId") String voicemailId) {
		LOG.info("acceptSkillVoicemail(agentId='<>', voicemailId='<>')", new Object[] { agentId, voicemailId });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			// With no session or no user on the session, throttling is skipped and the call goes
			// on to the client unthrottled.
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				// The key is built from service name, operation name, org id and user id. Each
				// user therefore has a separate throttle bucket per operation, and users in one
				// org do not share a bucket.
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "acceptSkillVoicemail",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				// If throttle throws, the client is never called, but the finally block still
				// decrements concurrency.
				throttleService.throttle(throttleKey);
			}
			
			// infoExit logs the client's result and hands it back. The cast restores the declared
			// return type.
			return (VoicemailInfo) LOG.infoExit("acceptSkillVoicemail returns '<>'",client.acceptSkillVoicemail(agentId, voicemailId));
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			// Checked exceptions, errors and other runtime exceptions all leave as
			// F9RuntimeException, keeping one exception type at the REST boundary.
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/interactions/calls/{callId}/transfer_to_campaign")
    @Validate(groups={Update.class})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_TRANSFER_TO_CAMPAIGN')")
	@AllowedLoginState(state = LoginState.WORKING)
	public void transferCallToCampaign(@PathParam("agentId") String agentId, @PathParam("callId") String callId, CampaignTransferDestinationInfo destination) {
		LOG.info("transferCallToCampaign(agentId='<>', callId='<>', destination='<>')", new Object[] { agentId, callId, destination });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "transferCallToCampaign",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			// Returns nothing, so unlike the value-returning endpoints there is no infoExit log of
			// a result.
			client.transferCallToCampaign(agentId, callId, destination);
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * Besides matching the agent id, the caller needs the CAN_MAKE_RECORDINGS permission.
	 */
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/interactions/calls/{callId}/pause_recording")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null,'CAN_MAKE_RECORDINGS')")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallInfo pauseRecording(@PathParam("agentId") String agentId, @PathParam("callId") String callId) {
		LOG.info("pauseRecording(agentId='<>', callId='<>')", new Object[] { agentId, callId });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "pauseRecording",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return (CallInfo) LOG.infoExit("pauseRecording returns '<>'",client.pauseRecording(agentId, callId));
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * The snooze request is validated with the Update group before delegation. Only a WORKING
	 * agent may call this.
	 */
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/callbacks/snooze")
    @Validate(groups={Update.class})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public void snoozeCallbackAll(@PathParam("agentId") String agentId, SnoozeAllRequest snoozeRequest) {
		LOG.info("snoozeCallbackAll(agentId='<>', snoozeRequest='<>')", new Object[] { agentId, snoozeRequest });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "snoozeCallbackAll",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			client.snoozeCallbackAll(agentId, snoozeRequest);
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	@Override
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/interactions/client_chat/{interactionId}/terminate")
    @PreAuthorize("#agentId==authentication.principal.id and #interactionId==authentication.principal.id")
	public void clientChatTerminate(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, AgentChatBody agentChatBody) {
		LOG.info("clientChatTerminate(agentId='<>', interactionId='<>', agentChatBody='<>')", new Object[] { agentId, interactionId, agentChatBody });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "clientChatTerminate",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			client.clientChatTerminate(agentId, interactionId, agentChatBody);
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * The license renewal is throttled under its own operation name, so frequent renewals do not
	 * use up other operations' limits.
	 */
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/web_analytics_license")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public WebAnalyticsLicenseInfo renewWebAnalyticsLicense(@PathParam("agentId") String agentId) {
		LOG.info("renewWebAnalyticsLicense(agentId='<>')", new Object[] { agentId });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "renewWebAnalyticsLicense",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return (WebAnalyticsLicenseInfo) LOG.infoExit("renewWebAnalyticsLicense returns '<>'",client.renewWebAnalyticsLicense(agentId));
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * This is the only endpoint here accepting ACCEPT_NOTICE and SELECT_SKILLS as well as WORKING.
	 * That lets an agent stop the session before finishing login.
	 */
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/session_stop")
    @Validate(groups={Update.class})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = {LoginState.ACCEPT_NOTICE, LoginState.SELECT_SKILLS, LoginState.WORKING})
	public void sessionStop(@PathParam("agentId") String agentId, ReasonCodeInfo reasonCodeInfo, @QueryParam("force") boolean force) {
		// force is a primitive boolean query parameter, so it is false when the query string omits
		// it.
		LOG.info("sessionStop(agentId='<>', reasonCodeInfo='<>', force='<>')", new Object[] { agentId, reasonCodeInfo, force });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "sessionStop",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			client.sessionStop(agentId, reasonCodeInfo, force);
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	@Override
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/interactions/chat/{interactionId}/message")
    @Validate(groups={Insert.class})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED')")
	public AgentChatMessageBody chatMessage(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, AgentChatMessageBody agentChatMessageBody) {
		LOG.info("chatMessage(agentId='<>', interactionId='<>', agentChatMessageBody='<>')", new Object[] { agentId, interactionId, agentChatMessageBody });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "chatMessage",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return (AgentChatMessageBody) LOG.infoExit("chatMessage returns '<>'",client.chatMessage(agentId, interactionId, agentChatMessageBody));
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * contactId is a NonEmptyStringValue, and the Update-group validation runs on it before the
	 * method body.
	 */
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/interactions/voicemails/{voicemailId}/active_contact")
    @Validate(groups={Update.class})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public VoicemailInfo setVoicemailActiveContact(@PathParam("agentId") String agentId, @PathParam("voicemailId") String voicemailId, NonEmptyStringValue contactId) {
		LOG.info("setVoicemailActiveContact(agentId='<>', voicemailId='<>', contactId='<>')", new Object[] { agentId, voicemailId, contactId });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "setVoicemailActiveContact",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return (VoicemailInfo) LOG.infoExit("setVoicemailActiveContact returns '<>'",client.setVoicemailActiveContact(agentId, voicemailId, contactId));
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * This is a GET that still throttles, so reads count against the same per-user limits as
	 * writes.
	 */
	@Override
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/interactions/voicemails/{voicemailId}")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public VoicemailInfo getVoicemail(@PathParam("agentId") String agentId, @PathParam("voicemailId") String voicemailId) {
		LOG.info("getVoicemail(agentId='<>', voicemailId='<>')", new Object[] { agentId, voicemailId });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getVoicemail",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			// The search context is handed to SearchHandler before the client call, so the
			// delegated lookup runs with this request's context.
			SearchHandler.setContext(context);
			
			return (VoicemailInfo) LOG.infoExit("getVoicemail returns '<>'",client.getVoicemail(agentId, voicemailId));
		}
		catch(F9RuntimeException e) {
			// The context is cleared before the exception leaves, so the context set above does
			// not outlive a failed call.
			SearchHandler.clearContext();
			throw e;
		}
		catch(Throwable t) {
			// Clears the context the same way as the branch above, for failures that are not
			// already F9RuntimeException.
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * The comment body is a plain StringValue validated with the Update group. The client's
	 * returned value is logged and returned.
	 */
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/interactions/calls/{callId}/comments")
    @Validate(groups={Update.class})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public StringValue setCallComment(@PathParam("agentId") String agentId, @PathParam("callId") String callId, StringValue comments) {
		LOG.info("setCallComment(agentId='<>', callId='<>', comments='<>')", new Object[] { agentId, callId, comments });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "setCallComment",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return (StringValue) LOG.infoExit("setCallComment returns '<>'",client.setCallComment(agentId, callId, comments));
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/interactions/{interactionId}/accept_preview")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED')")
	public void acceptPreviewInteraction(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, PreviewAcceptBody acceptBody) {
		LOG.info("acceptPreviewInteraction(agentId='<>', interactionId='<>', acceptBody='<>')", new Object[] { agentId, interactionId, acceptBody });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "acceptPreviewInteraction",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			client.acceptPreviewInteraction(agentId, interactionId, acceptBody);
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * The contact is validated with the Update group, then the updated call returned by the client
	 * is logged and returned.
	 */
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/interactions/calls/{callId}/update_contact")
    @Validate(groups={Update.class})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallInfo updateCallContact(@PathParam("agentId") String agentId, @PathParam("callId") String callId, ContactInfo contact) {
		LOG.info("updateCallContact(agentId='<>', callId='<>', contact='<>')", new Object[] { agentId, callId, contact });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "updateCallContact",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return (CallInfo) LOG.infoExit("updateCallContact returns '<>'",client.updateCallContact(agentId, callId, contact));
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * This DELETE returns no body. Throttling and the concurrency decrement still apply.
	 */
	@Override
	@DELETE
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/video_license")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public void releaseVideoLicense(@PathParam("agentId") String agentId) {
		LOG.info("releaseVideoLicense(agentId='<>')", new Object[] { agentId });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "releaseVideoLicense",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			client.releaseVideoLicense(agentId);
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * The role check is wrapped in parentheses but is otherwise the same agent id match. There is
	 * no login-state restriction.
	 */
	@Override
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Path("/{agentId}/interactions/email/attachments/{attachmentId}")
    @PreAuthorize("(hasRole('Agent') and #agentId==authentication.principal.id)")
	public EmailAttachmentInfo verifyAttachment(@PathParam("agentId") String agentId, @PathParam("attachmentId") String attachmentId) {
		LOG.info("verifyAttachment(agentId='<>', attachmentId='<>')", new Object[] { agentId, attachmentId });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "verifyAttachment",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			// The search context is set after throttling, so a rejected request never installs it.
			SearchHandler.setContext(context);
			
			return (EmailAttachmentInfo) LOG.infoExit("verifyAttachment returns '<>'",client.verifyAttachment(agentId, attachmentId));
		}
		catch(F9RuntimeException e) {
			// The context is cleared before rethrowing, matching the getVoicemail handling.
			SearchHandler.clearContext();
			throw e;
		}
		catch(Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
}
