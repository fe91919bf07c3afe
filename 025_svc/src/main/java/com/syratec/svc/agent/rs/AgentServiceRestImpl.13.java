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
import com.syratec.svc.agent.info.AgentCallDestinationInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CampaignsConfigInfo;
import com.syratec.svc.agent.info.ConferenceExternalParticipantInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.SkillCallDestinationInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.SentimentBody;
import com.syratec.svc.scc.info.SetSettingsBody;

import java.util.Collection;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

/**
 * REST front for the agent service: every method applies the same sequence of log, per-user
 * throttle, delegate to the injected client, wrap failures, then release concurrency.
 */
@Path("/agents")
public class AgentServiceRestImpl implements IAgentService, IAgentServiceStreamingOutput {

	private static final ILogger LOG = Log4jLogger.build("freedom.restapi."+AgentServiceRestImpl.class.getName());

	/**
	 * Search context handed to SearchHandler by the query methods before delegating, so the client
	 * can read search parameters for the current request.
	 */
	private SearchContext context;

	/**
	 * All real work is delegated to this client, which implements the same interface as this
	 * class.
	 */
	@Resource(name = "agentServiceClientImpl")
	private IAgentService client;

	@Resource(name = "throttleServiceImpl")
	private IThrottleService throttleService;

	/**
	 * Unlike most methods here, no login state is required, but the caller must have at least one
	 * of chat, email or social media enabled.
	 */
	@Override
	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/{interactionId}/reject/{reason}")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
	public void rejectInteraction(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, @PathParam("reason") Integer reason ) {

		LOG.info("rejectInteraction(agentId='<>', interactionId='<>', reason='<>')", new Object[] { agentId, interactionId, reason });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			// Throttling applies only when a session with a user is bound to the thread; without
			// one the call goes straight to the client with no throttle check.
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				// The key is built from service name, method name, organization and user, so each
				// user is limited separately per method, and users of the same organization are
				// kept apart by user id.
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "rejectInteraction", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.rejectInteraction(agentId, interactionId, reason);
		} catch (F9RuntimeException e) {
			// Already the service's own exception type, so it is rethrown unchanged rather than
			// wrapped a second time.
			throw e;
		} catch (Throwable t) {
			// Any other failure, checked or unchecked, is wrapped so callers of this endpoint only
			// ever see F9RuntimeException.
			throw new F9RuntimeException(t);
		}
		finally {
			// Runs on every exit, including a throttle rejection or a client failure, so the
			// concurrency count is released once per call no matter how the call ends.
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/settings")
	@PreAuthorize("((hasRole('Agent') and #agentId==authentication.principal.id) or hasRole('Supervisor'))")
	@AllowedLoginState(state = LoginState.WORKING)
	public void setSettings(@PathParam("agentId") String agentId, SetSettingsBody setSettingsBody ) {

		LOG.info("setSettings(agentId='<>', setSettingsBody='<>')", new Object[] { agentId, setSettingsBody });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "setSettings", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.setSettings(agentId, setSettingsBody);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/calls/{callId}/worksheet")
	@Validate(groups = Update.class)
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public WorksheetInfo setCallWorksheet(@PathParam("agentId") String agentId, @PathParam("callId") String callId, WorksheetInfo worksheetInfo ) {

		LOG.info("setCallWorksheet(agentId='<>', callId='<>', worksheetInfo='<>')", new Object[] { agentId, callId, worksheetInfo });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "setCallWorksheet", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			// infoExit logs the result and hands it back, so the value returned is exactly what
			// the client produced.
			return (WorksheetInfo) LOG.infoExit("setCallWorksheet returns '<>'", client.setCallWorksheet(agentId, callId, worksheetInfo));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/calls/{callId}/audio/player/stop")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_PLAY_AUDIO_FILES_TO_CALLER')")
	@AllowedLoginState(state = LoginState.WORKING)
	public void stopAudioPlaying(@PathParam("agentId") String agentId, @PathParam("callId") String callId ) {

		LOG.info("stopAudioPlaying(agentId='<>', callId='<>')", new Object[] { agentId, callId });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "stopAudioPlaying", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.stopAudioPlaying(agentId, callId);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@GET
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/campaigns_config")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public CampaignsConfigInfo getCampaignsConfig(@PathParam("agentId") String agentId ) {

		LOG.info("getCampaignsConfig(agentId='<>')", new Object[] { agentId });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getCampaignsConfig", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			// The context is set only after throttling, so a throttled call never leaves a search
			// context behind; it is cleared here only on failure, and the success path leaves it
			// set for whatever runs next on this thread.
			SearchHandler.setContext(context);
			return (CampaignsConfigInfo) LOG.infoExit("getCampaignsConfig returns '<>'", client.getCampaignsConfig(agentId));
		} catch (F9RuntimeException e) {
			// Cleared before rethrowing so a failed lookup does not leave this request's search
			// context attached to the thread for a later request.
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@POST
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/make_skill_call")
	@Validate(groups = Insert.class)
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and  hasPermission(null, 'CAN_MAKE_CALLS_TO_SKILL') ")
	@AllowedLoginState(state = LoginState.WORKING)
	public void makeCallToSkill(@PathParam("agentId") String agentId, SkillCallDestinationInfo destination ) {

		LOG.info("makeCallToSkill(agentId='<>', destination='<>')", new Object[] { agentId, destination });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "makeCallToSkill", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.makeCallToSkill(agentId, destination);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@POST
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/calls/{callId}/add_external_to_conference")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_CREATE_CONFERENCE_WITH_EXTERNAL')")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallInfo addConferenceExternalParticipant(@PathParam("agentId") String agentId, @PathParam("callId") String callId, ConferenceExternalParticipantInfo participant ) {

		LOG.info("addConferenceExternalParticipant(agentId='<>', callId='<>', participant='<>')", new Object[] { agentId, callId, participant });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "addConferenceExternalParticipant", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return (CallInfo) LOG.infoExit("addConferenceExternalParticipant returns '<>'", client.addConferenceExternalParticipant(agentId, callId, participant));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/{interactionId}/sentiment")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
	public void setSentiment(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, SentimentBody sentimentBody ) {

		LOG.info("setSentiment(agentId='<>', interactionId='<>', sentimentBody='<>')", new Object[] { agentId, interactionId, sentimentBody });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "setSentiment", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.setSentiment(agentId, interactionId, sentimentBody);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/calls/{callId}/unhold")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallInfo unholdCall(@PathParam("agentId") String agentId, @PathParam("callId") String callId ) {

		LOG.info("unholdCall(agentId='<>', callId='<>')", new Object[] { agentId, callId });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "unholdCall", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return (CallInfo) LOG.infoExit("unholdCall returns '<>'", client.unholdCall(agentId, callId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@POST
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/previews/{previewId}/manual_connectors/{connectorId}/execute")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null,'CAN_USE_CONNECTORS')")
	@AllowedLoginState(state = LoginState.WORKING)
	public PendingConnectorInfo processPreviewManualConnector(@PathParam("agentId") String agentId, @PathParam("previewId") String previewId, @PathParam("connectorId") String connectorId ) {

		LOG.info("processPreviewManualConnector(agentId='<>', previewId='<>', connectorId='<>')", new Object[] { agentId, previewId, connectorId });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "processPreviewManualConnector", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return (PendingConnectorInfo) LOG.infoExit("processPreviewManualConnector returns '<>'", client.processPreviewManualConnector(agentId, previewId, connectorId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@GET
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/campaigns")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<CampaignInfo> getDestinationCampaigns(@PathParam("agentId") String agentId ) {

		LOG.info("getDestinationCampaigns(agentId='<>')", new Object[] { agentId });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getDestinationCampaigns", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			SearchHandler.setContext(context);
			return (Collection<CampaignInfo>) LOG.infoExit("getDestinationCampaigns returns '<>'", client.getDestinationCampaigns(agentId));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@POST
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/make_agent_call")
	@Validate(groups = Insert.class)
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and  hasPermission(null, 'CAN_MAKE_CALLS_TO_AGENT') ")
	@AllowedLoginState(state = LoginState.WORKING)
	public void makeCallToAgent(@PathParam("agentId") String agentId, AgentCallDestinationInfo destination ) {

		LOG.info("makeCallToAgent(agentId='<>', destination='<>')", new Object[] { agentId, destination });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "makeCallToAgent", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.makeCallToAgent(agentId, destination);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@GET
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/messages")
	@PreAuthorize("((hasRole('Agent') and #agentId==authentication.principal.id) or hasRole('Supervisor'))")
	public Collection<ExchangeMessage> getMessages(
			@PathParam("agentId") String agentId,
			@QueryParam("conversationId") String conversationId,
			@QueryParam("pageSize") Integer pageSize,
			@QueryParam("creationTime") Long creationTime
	) {

		LOG.info("getMessages(agentId='<>', conversationId='<>', pageSize='<>', creationTime='<>')", new Object[] { agentId, conversationId, pageSize, creationTime });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getMessages", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			// Same ordering as the other query methods: the search context is set after throttling
			// and cleared only when the call fails.
			SearchHandler.setContext(context);
			return (Collection<ExchangeMessage>) LOG.infoExit("getMessages returns '<>'", client.getMessages(agentId, conversationId, pageSize, creationTime));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/session_start")
	@Validate(groups = Update.class)
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_AGENT')")
	@AllowedLoginState(state = LoginState.SELECT_STATION)
	public void createSession(@PathParam("agentId") String agentId, StationInfo stationInfo, @QueryParam("force") boolean force, @QueryParam("appType") String appType, @QueryParam("timeZoneOffset") long timeZoneOffset) {

		LOG.info("createSession(agentId='<>', stationInfo='<>', force='<>', appType='<>', timeZoneOffset='<>')", new Object[] { agentId, stationInfo, force, appType, timeZoneOffset });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "createSession", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.createSession(agentId, stationInfo, force, appType, timeZoneOffset);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/station/softphone_force_restart")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = { LoginState.ACCEPT_NOTICE, LoginState.SELECT_SKILLS, LoginState.WORKING })
	public void softphoneForceRestart(@PathParam("agentId") String agentId, @QueryParam("delay") int delay) {

		LOG.info("softphoneForceRestart(agentId='<>', delay='<>')", new Object[] { agentId, delay });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "softphoneForceRestart", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.softphoneForceRestart(agentId, delay);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

}
