package com.syratec.svc.agent.rs;

import com.syratec.core.agentstate.LoginState;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentOptionsInfo;
import com.syratec.svc.agent.info.AudioFileInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.ConnectorResponseInfo;
import com.syratec.svc.agent.info.EchoCallInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.common.info.SecureMap;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.SocialItem;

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
import javax.ws.rs.core.MediaType;
import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

/**
 * REST endpoints for agents: each call is throttled per user and then delegated
 * to the client service implementation.
 */
@Path("/agents")
public class AgentServiceRestImpl implements IAgentService, IAgentServiceStreamingOutput {

	private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + AgentServiceRestImpl.class.getName());

	private SearchContext context;
	@Resource(name = "throttleServiceImpl")
	private IThrottleService throttleService;
	@Resource(name = "agentServiceClientImpl")
	private IAgentService client;

	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/interactions/calls/{parkedCallId}/add_to_conference")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallInfo addParkedCallToConference(@PathParam("agentId") final String agentId,
	                                          @PathParam("parkedCallId") final String parkedCallId,
	                                          final StringValue callId) {
		LOG.info("addParkedCallToConference(agentId='<>', parkedCallId='<>', callId='<>')", agentId, parkedCallId,
		         callId);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "addParkedCallToConference", userPrincipal
						.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("addParkedCallToConference returns '<>'",
			                    client.addParkedCallToConference(agentId, parkedCallId, callId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/interactions/calls/{callId}/variables")
	@Validate(groups = {Update.class})
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public SecureMap<String, String> setCallVariables(@PathParam("agentId") String agentId,
	                                                  @PathParam("callId") String callId,
	                                                  SecureMap<String, String> callVariables) {
		LOG.info("setCallVariables(agentId='<>', callId='<>', callVariables='<>')", agentId, callId, callVariables);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "setCallVariables", userPrincipal.getOrgId()
						.toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("setCallVariables returns '<>'", client.setCallVariables(agentId, callId,
			                                                                             callVariables));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/locales")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	public Collection<LocaleInfo> getI18nUserLocales(@PathParam("agentId") String agentId,
	                                                 @QueryParam("isDefault") boolean isDefault) {
		LOG.info("getI18nUserLocales(agentId='<>', isDefault='<>')", agentId, isDefault);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getI18nUserLocales", userPrincipal.getOrgId()
						.toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			// to support CXF search component when delegating call to client implementation
			SearchHandler.setContext(context);
			return LOG.infoExit("getI18nUserLocales returns '<>'", client.getI18nUserLocales(agentId, isDefault));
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

	@Override
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/options")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_AGENT')")
	public AgentOptionsInfo getOptions(@PathParam("agentId") String agentId) {
		LOG.info("getOptions(agentId='<>')", agentId);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getOptions", userPrincipal.getOrgId()
						.toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			// to support CXF search component when delegating call to client implementation
			SearchHandler.setContext(context);
			return LOG.infoExit("getOptions returns '<>'", client.getOptions(agentId));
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

	@Override
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/messages/{messageId}")
	@PreAuthorize("((hasRole('Agent') and #agentId==authentication.principal.id) or hasRole('Supervisor')" +
	              ")")
	@AllowedLoginState(state = LoginState.WORKING)
	public void sendMessageWithId(@PathParam("agentId") String agentId, @PathParam("messageId") String messageId,
	                              ExchangeMessageBody body) {
		LOG.info("sendMessageWithId(agentId='<>', messageId='<>', body='<>')", agentId, messageId, body);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "sendMessageWithId", userPrincipal.getOrgId()
						.toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.sendMessageWithId(agentId, messageId, body);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/interactions/{interactionId}")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public SocialItem getSocialItem(@PathParam("agentId") String agentId,
	                                @PathParam("interactionId") String interactionId) {
		LOG.info("getSocialItem(agentId='<>', interactionId='<>')", agentId, interactionId);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getSocialItem", userPrincipal.getOrgId()
						.toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			// to support CXF search component when delegating call to client implementation
			SearchHandler.setContext(context);
			return LOG.infoExit("getSocialItem returns '<>'", client.getSocialItem(agentId, interactionId));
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

	@Override
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/interactions/voicemails/{voicemailId}/contacts/")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public ContactLookupResultInfo getVoicemailContacts(@PathParam("agentId") String agentId,
	                                                    @PathParam("voicemailId") String voicemailId,
	                                                    @QueryParam("cursor") String cursor) {
		LOG.info("getVoicemailContacts(agentId='<>', voicemailId='<>', cursor='<>')", agentId, voicemailId, cursor);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getVoicemailContacts", userPrincipal
						.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			// to support CXF search component when delegating call to client implementation
			SearchHandler.setContext(context);
			return LOG.infoExit("getVoicemailContacts returns '<>'", client.getVoicemailContacts(agentId, voicemailId,
			                                                                                     cursor));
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

	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/queue_callbacks/{queueCallbackId}/answer")
	@PreAuthorize(
			"hasRole('Agent') and #agentId==authentication.principal.id " +
			"")
	@AllowedLoginState(state = LoginState.WORKING)
	public QueueCallbackInfo answerQueueCallback(@PathParam("agentId") String agentId,
	                                             @PathParam("queueCallbackId") String queueCallbackId) {
		LOG.info("answerQueueCallback(agentId='<>', queueCallbackId='<>')", agentId, queueCallbackId);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "answerQueueCallback", userPrincipal
						.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("answerQueueCallback returns '<>'", client.answerQueueCallback(agentId, queueCallbackId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/interactions/{itemId}/update_contact/{contactId}")
	@Validate(groups = {Update.class})
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public SocialItem updateSocialItemContact(@PathParam("agentId") String agentId,
	                                          @PathParam("itemId") String itemId,
	                                          @PathParam("contactId") String contactId) {
		LOG.info("updateSocialItemContact(agentId='<>', itemId='<>', contactId='<>')", agentId, itemId, contactId);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "updateSocialItemContact", userPrincipal
						.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("updateSocialItemContact returns '<>'",
			                    client.updateSocialItemContact(agentId, itemId, contactId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/interactions/client_chat/{interactionId}/acknowledge")
	@PreAuthorize("#agentId==authentication.principal.id and #interactionId==authentication.principal.id")
	public void clientChatAcknowledge(@PathParam("agentId") String agentId,
	                                  @PathParam("interactionId") String interactionId,
	                                  AgentChatBody agentChatBody) {
		LOG.info("clientChatAcknowledge(agentId='<>', interactionId='<>', agentChatBody='<>')", agentId, interactionId,
		         agentChatBody);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "clientChatAcknowledge", userPrincipal
						.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.clientChatAcknowledge(agentId, interactionId, agentChatBody);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/pending_connectors/{pendingConnectorId}/finalize")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null,'CAN_USE_CONNECTORS')")
	@AllowedLoginState(state = LoginState.WORKING)
	public PendingConnectorInfo finalizePendingConnector(@PathParam("agentId") String agentId,
	                                                     @PathParam("pendingConnectorId") String pendingConnectorId,
	                                                     ConnectorResponseInfo connectorResponse) {
		LOG.info("finalizePendingConnector(agentId='<>', pendingConnectorId='<>', connectorResponse='<>')", agentId,
		         pendingConnectorId, connectorResponse);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "finalizePendingConnector", userPrincipal
						.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("finalizePendingConnector returns '<>'",
			                    client.finalizePendingConnector(agentId, pendingConnectorId, connectorResponse));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/interactions/calls/{callId}/start_recording")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null,'CAN_MAKE_RECORDINGS')")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallInfo startRecording(@PathParam("agentId") String agentId, @PathParam("callId") String callId) {
		LOG.info("startRecording(agentId='<>', callId='<>')", agentId, callId);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "startRecording", userPrincipal.getOrgId()
						.toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("startRecording returns '<>'", client.startRecording(agentId, callId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/echo_call")
	@Validate(groups = {Insert.class})
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public EchoCallInfo makeEchoCall(@PathParam("agentId") String agentId) {
		LOG.info("makeEchoCall(agentId='<>')", agentId);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "makeEchoCall", userPrincipal.getOrgId()
						.toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("makeEchoCall returns '<>'", client.makeEchoCall(agentId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/callbacks")
	@Validate(groups = {Update.class})
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<CallbackInfo> updateCallbacks(@PathParam("agentId") String agentId,
	                                                Collection<CallbackInfo> callbacks) {
		LOG.info("updateCallbacks(agentId='<>', callbacks='<>')", agentId, callbacks);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "updateCallbacks", userPrincipal.getOrgId()
						.toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("updateCallbacks returns '<>'", client.updateCallbacks(agentId, callbacks));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/prompts")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<AudioFileInfo> getActiveSkillsPrompts(@PathParam("agentId") String agentId) {
		LOG.info("getActiveSkillsPrompts(agentId='<>')", agentId);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getActiveSkillsPrompts", userPrincipal
						.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			// to support CXF search component when delegating call to client implementation
			SearchHandler.setContext(context);
			return LOG.infoExit("getActiveSkillsPrompts returns '<>'", client.getActiveSkillsPrompts(agentId));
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

}
