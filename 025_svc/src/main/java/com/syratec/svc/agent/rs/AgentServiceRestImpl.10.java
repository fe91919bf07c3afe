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
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.ExternalTransferDestinationInfo;
import com.syratec.svc.agent.info.LeaveConferenceInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseTypeInfo;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Delete;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.AgentChatMessageBody;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.ProfileSurvey;

import java.util.Collection;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

/**
 * Every endpoint follows one pattern. It logs the call, throttles per user when a session user
 * exists, delegates to the injected client, and wraps any non-F9 failure in F9RuntimeException.
 * Every exit path, whether it returns, throws or is throttled, ends in decrementConcurrency().
 */
@Path("/agents")
public class AgentServiceRestImpl implements IAgentService, IAgentServiceStreamingOutput {
	private static final ILogger LOG;

	static {
		// The logger name is the class name with a fixed prefix, so log settings for this endpoint
		// class are keyed off that prefix.
		LOG = Log4jLogger.build("freedom.restapi." + AgentServiceRestImpl.class.getName());
	}

	/**
	 * Handed to SearchHandler before each GET call that returns data. No value is assigned in this
	 * class.
	 */
	private SearchContext context;

	/**
	 * All business work is delegated here. This class adds only logging, throttling, search
	 * context and exception wrapping.
	 */
	@Resource(name = "agentServiceClientImpl")
	private IAgentService client;

	@Resource(name="throttleServiceImpl")
	private IThrottleService throttleService;

	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/pending_connectors")
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null,'CAN_USE_CONNECTORS')")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<PendingConnectorInfo> getPendingConnectors(@PathParam(value = "agentId") String agentId) {
		// The log format uses '<>' as the placeholder for each argument, in order.
		LOG.info("getPendingConnectors(agentId='<>')", agentId);
		try {
			// Throttling only applies when both a session and its user are present. Without them
			// the call goes on unthrottled rather than being refused.
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				// The key combines service, method, org and user. Each method is therefore limited
				// separately for each user in an org, for example addCallback and holdCall by the
				// same agent never count against each other. If getOrgId() returns null,
				// toString() throws here, and that is wrapped below as F9RuntimeException.
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getPendingConnectors", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				// Runs before the client call, so a request rejected by the throttle never reaches
				// the client, yet still passes through the finally block.
				throttleService.throttle(throttleKey);
			}
			// Must be set before the client call so the delegated lookup can see the request's
			// search context.
			SearchHandler.setContext(this.context);
			return LOG.infoExit("getPendingConnectors returns '<>'", client.getPendingConnectors(agentId));
		} catch (F9RuntimeException e) {
			// Cleared on both failure paths so a failed lookup leaves no search context set.
			SearchHandler.clearContext();
			// F9RuntimeException is rethrown as is, so it is not wrapped twice.
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			// Any other Throwable, including Errors, is turned into F9RuntimeException, so callers
			// only ever see that type.
			throw new F9RuntimeException(t);
		} finally {
			// In finally, so it runs once per call whatever the outcome.
			decrementConcurrency();
		}
	}

	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/callbacks")
	@Validate(groups = { Insert.class })
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null,'CAN_CREATE_CALLBACKS')")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallbackInfo addCallback(@PathParam(value = "agentId") String agentId, CallbackInfo callback) {
		LOG.info("addCallback(agentId='<>', callback='<>')", agentId, callback);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "addCallback", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			// The client's result is passed through LOG.infoExit, which logs it and returns it as
			// the response.
			return LOG.infoExit("addCallback returns '<>'", client.addCallback(agentId, callback));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * Only the agent named in the path may act, since agentId must equal the principal id. The
	 * agent must also be in the WORKING login state.
	 */
	@Override
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/calls/{callId}/leave_conference")
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallInfo leaveConference(@PathParam(value = "agentId") String agentId, @PathParam(value = "callId") String callId, LeaveConferenceInfo options) {
		LOG.info("leaveConference(agentId='<>', callId='<>', options='<>')", agentId, callId, options);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "leaveConference", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			return LOG.infoExit("leaveConference returns '<>'", client.leaveConference(agentId, callId, options));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}


	/**
	 * This is a GET returning data, so it sets the search context like the other read endpoints.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/previews/{previewId}")
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public PreviewInfo getPreview(@PathParam(value = "agentId") String agentId, @PathParam(value = "previewId") String previewId) {
		LOG.info("getPreview(agentId='<>', previewId='<>')", agentId, previewId);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getPreview", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			SearchHandler.setContext(this.context);
			return LOG.infoExit("getPreview returns '<>'", client.getPreview(agentId, previewId));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * POST acquires a license of the requested type for the calling agent. The result comes
	 * straight from the client.
	 */
	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/web_analytics_license")
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public WebAnalyticsLicenseInfo acquireWebAnalyticsLicense(@PathParam(value = "agentId") String agentId, WebAnalyticsLicenseTypeInfo type) {
		LOG.info("acquireWebAnalyticsLicense(agentId='<>', type='<>')", agentId, type);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "acquireWebAnalyticsLicense", userPrincipal.getOrgId().toString(), userPrincipal
						.getId());
				throttleService.throttle(throttleKey);
			}
			return LOG.infoExit("acquireWebAnalyticsLicense returns '<>'", client.acquireWebAnalyticsLicense(agentId, type));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * A PUT on an action path, with no request body.
	 */
	@Override
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/voicemails/{voicemailId}/mark_as_read")
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public VoicemailInfo markVoicemailAsRead(@PathParam(value = "agentId") String agentId, @PathParam(value = "voicemailId") String voicemailId) {
		LOG.info("markVoicemailAsRead(agentId='<>', voicemailId='<>')", agentId, voicemailId);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "markVoicemailAsRead", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			return LOG.infoExit("markVoicemailAsRead returns '<>'", client.markVoicemailAsRead(agentId, voicemailId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * DELETE with no return value. Success is shown only by the absence of an exception.
	 */
	@Override
	@DELETE
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/echo_call")
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public void cancelEchoCall(@PathParam(value = "agentId") String agentId) {
		LOG.info("cancelEchoCall(agentId='<>')", agentId);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "cancelEchoCall", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			client.cancelEchoCall(agentId);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * PUT with no body and no return value. Failures reach the caller only as F9RuntimeException.
	 */
	@Override
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/callbacks/{callbackId}/dismiss")
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public void dismissCallback(@PathParam(value = "agentId") String agentId, @PathParam(value = "callbackId") String callbackId) {
		LOG.info("dismissCallback(agentId='<>', callbackId='<>')", agentId, callbackId);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "dismissCallback", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			client.dismissCallback(agentId, callbackId);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}


	/**
	 * No role check and no login-state check here. The rule requires both agentId and
	 * interactionId to equal the principal id, so both path values must be the same id.
	 */
	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/client_chat/{interactionId}/message")
	@Validate(groups = { Insert.class })
	@PreAuthorize(value = "#agentId==authentication.principal.id and #interactionId==authentication.principal.id")
	public AgentChatMessageBody clientChatMessage(@PathParam(value = "agentId") String agentId, @PathParam(value = "interactionId") String interactionId,
			AgentChatMessageBody agentChatBody) {
		LOG.info("clientChatMessage(agentId='<>', interactionId='<>', agentChatBody='<>')", agentId, interactionId, agentChatBody);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "clientChatMessage", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			return LOG.infoExit("clientChatMessage returns '<>'", client.clientChatMessage(agentId, interactionId, agentChatBody));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * Reads the queue callbacks for the agent. This is a GET, so it uses the search context.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/queue_callbacks")
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<QueueCallbackInfo> getQueueCallbacks(@PathParam(value = "agentId") String agentId) {
		LOG.info("getQueueCallbacks(agentId='<>')", agentId);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getQueueCallbacks", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			SearchHandler.setContext(this.context);
			return LOG.infoExit("getQueueCallbacks returns '<>'", client.getQueueCallbacks(agentId));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * Requires the Agent role and IS_CHAT_MEDIA_ENABLED but not the WORKING state, so it is
	 * allowed in any login state.
	 */
	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/chat/{interactionId}/typing")
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED')")
	public void chatTyping(@PathParam(value = "agentId") String agentId, @PathParam(value = "interactionId") String interactionId,
			AgentChatBody agentChatBody) {
		LOG.info("chatTyping(agentId='<>', interactionId='<>', agentChatBody='<>')", agentId, interactionId, agentChatBody);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "chatTyping", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			client.chatTyping(agentId, interactionId, agentChatBody);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * Like clientChatMessage, this needs no role, and agentId and interactionId must both match
	 * the principal id. It returns a ProfileSurvey for the chat request.
	 */
	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/client_chat/{interactionId}")
	@PreAuthorize(value = "#agentId==authentication.principal.id and #interactionId==authentication.principal.id")
	public ProfileSurvey clientChat(@PathParam(value = "agentId") String agentId, @PathParam(value = "interactionId") String interactionId,
			ChatRequestBody chatRequestBody) {
		LOG.info("clientChat(agentId='<>', interactionId='<>', chatRequestBody='<>')", agentId, interactionId, chatRequestBody);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "clientChat", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			return LOG.infoExit("clientChat returns '<>'", client.clientChat(agentId, interactionId, chatRequestBody));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * Requires CAN_PLACE_CALL_ON_HOLD. It returns the call as the client reports it after the
	 * hold.
	 */
	@Override
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/calls/{callId}/hold")
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_PLACE_CALL_ON_HOLD')")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallInfo holdCall(@PathParam(value = "agentId") String agentId, @PathParam(value = "callId") String callId) {
		LOG.info("holdCall(agentId='<>', callId='<>')", agentId, callId);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "holdCall", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			return LOG.infoExit("holdCall returns '<>'", client.holdCall(agentId, callId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * The messages are returned as a single String, not as a typed collection. It sets the search
	 * context like the other GETs.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/client_chat/{interactionId}/messages")
	@PreAuthorize(value = "#agentId==authentication.principal.id and #interactionId==authentication.principal.id")
	public String clientChatMessages(@PathParam(value = "agentId") String agentId, @PathParam(value = "interactionId") String interactionId) {
		LOG.info("clientChatMessages(agentId='<>', interactionId='<>')", agentId, interactionId);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "clientChatMessages", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			SearchHandler.setContext(this.context);
			return LOG.infoExit("clientChatMessages returns '<>'", client.clientChatMessages(agentId, interactionId));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * The destination body is validated with the Update group before the method runs. This also
	 * requires CAN_TRANSFER_TO_EXTERNAL and the WORKING state.
	 */
	@Override
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/calls/{callId}/transfer_to_external_number")
	@Validate(groups = { Update.class })
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_TRANSFER_TO_EXTERNAL')")
	@AllowedLoginState(state = LoginState.WORKING)
	public void transferCallToExternalDestination(@PathParam(value = "agentId") String agentId, @PathParam(value = "callId") String callId,
			ExternalTransferDestinationInfo destination) {
		LOG.info("transferCallToExternalDestination(agentId='<>', callId='<>', destination='<>')", agentId, callId, destination);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				// The throttle key uses the full method name, so it is counted apart from every
				// other method.
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "transferCallToExternalDestination", userPrincipal.getOrgId().toString(), userPrincipal
						.getId());
				throttleService.throttle(throttleKey);
			}
			client.transferCallToExternalDestination(agentId, callId, destination);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * Delete-group validation runs on this DELETE. No login state is required, so this works
	 * outside WORKING as well. It returns the worksheet as the client gives it.
	 */
	@Override
	@DELETE
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/{interactionId}/worksheet")
	@Validate(groups = { Delete.class })
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id")
	public WorksheetInfo removeWorksheet(@PathParam(value = "agentId") String agentId, @PathParam(value = "interactionId") String interactionId) {
		LOG.info("removeWorksheet(agentId='<>', interactionId='<>')", agentId, interactionId);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "removeWorksheet", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			return LOG.infoExit("removeWorksheet returns '<>'", client.removeWorksheet(agentId, interactionId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
}
