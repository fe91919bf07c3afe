package com.syratec.svc.agent.rs;
import com.syratec.core.agentstate.LoginState;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.agent.info.AgentOptionsInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ConferenceCampaignParticipantInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.DisposeOptionsInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.ReturnCallExternalOptionInfo;
import com.syratec.svc.agent.info.SpeedDialCallDestinationInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.info.VoicemailLookupResultInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.ReplyToHistory;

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
import org.apache.cxf.jaxrs.ext.multipart.MultipartBody;
import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

@Path("/agents")
public class AgentServiceRestImpl implements IAgentService , IAgentServiceStreamingOutput {
	private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + AgentServiceRestImpl.class.getName());

	private SearchContext context;

	@Resource(name = "agentServiceClientImpl")
	private IAgentService client;
	
	@Resource(name = "throttleServiceImpl")
	private IThrottleService throttleService;
	
	@Override
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/social/{interactionId}/history")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED')")
	public void replyToHistory(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, ReplyToHistory replyToBody) {
		LOG.info("replyToHistory(agentId='<>', interactionId='<>', replyToBody='<>')", agentId, interactionId, replyToBody);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "replyToHistory", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			client.replyToHistory(agentId, interactionId, replyToBody);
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
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/voicemails/{voicemailId}/update_contact")
	@Validate( groups = {Update.class} )
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState( state = { LoginState.WORKING } )
	public VoicemailInfo updateVoicemailContact(@PathParam("agentId") String agentId, @PathParam("voicemailId") String voicemailId, ContactInfo contact) {
		LOG.info("updateVoicemailContact(agentId='<>', voicemailId='<>', contact='<>')", agentId, voicemailId, contact);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "updateVoicemailContact", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return LOG.infoExit("updateVoicemailContact returns '<>'", client.updateVoicemailContact(agentId, voicemailId, contact));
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
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/digest")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState( state = { LoginState.ACCEPT_NOTICE, LoginState.SELECT_SKILLS, LoginState.WORKING } )
	public StringValue computeSipDigest(@PathParam("agentId") String agentId, StringValue seed) {
		LOG.info("computeSipDigest(agentId='<>', seed='<>')", agentId, seed);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "computeSipDigest", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return LOG.infoExit("computeSipDigest returns '<>'", client.computeSipDigest(agentId, seed));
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
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/calls/{callId}/manual_connectors/{connectorId}/execute")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null,'CAN_USE_CONNECTORS')")
	@AllowedLoginState( state = { LoginState.WORKING } )
	public PendingConnectorInfo processCallManualConnector(@PathParam("agentId") String agentId, @PathParam("callId") String callId, @PathParam("connectorId") String connectorId) {
		LOG.info("processCallManualConnector(agentId='<>', callId='<>', connectorId='<>')", agentId, callId, connectorId);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "processCallManualConnector", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return LOG.infoExit("processCallManualConnector returns '<>'", client.processCallManualConnector(agentId, callId, connectorId));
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
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/settings")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState( state = { LoginState.WORKING } )
	public AgentOptionsInfo getSettings(@PathParam("agentId") String agentId) {
		LOG.info("getSettings(agentId='<>')", agentId);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getSettings", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			SearchHandler.setContext(context);
			
			return LOG.infoExit("getSettings returns '<>'", client.getSettings(agentId));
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
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/calls/{callId}/add_campaign_to_conference")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_CREATE_CONFERENCE_WITH_CAMPAIGN')")
	@AllowedLoginState( state = { LoginState.WORKING } )
	public CallInfo addConferenceCampaignParticipant(@PathParam("agentId") String agentId, @PathParam("callId") String callId, ConferenceCampaignParticipantInfo participant) {
		LOG.info("addConferenceCampaignParticipant(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "addConferenceCampaignParticipant", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return LOG.infoExit("addConferenceCampaignParticipant returns '<>'", client.addConferenceCampaignParticipant(agentId, callId, participant));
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
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/voicemails")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState( state = { LoginState.WORKING } )
	public VoicemailLookupResultInfo getVoicemails(@PathParam("agentId") String agentId, @QueryParam("cursor") String cursor, @QueryParam("pageSize") Integer pageSize, @QueryParam("newerFirst") Boolean newerFirst) {
		LOG.info("getVoicemails(agentId='<>', cursor='<>', pageSize='<>', newerFirst='<>')", agentId, cursor, pageSize, newerFirst);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getVoicemails", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			SearchHandler.setContext(context);
			
			return LOG.infoExit("getVoicemails returns '<>'", client.getVoicemails(agentId, cursor, pageSize, newerFirst));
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
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/voicemails/{voicemailId}/return_call")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id ")
	@AllowedLoginState( state = { LoginState.WORKING } )
	public void returnCall(@PathParam("agentId") String agentId, @PathParam("voicemailId") String voicemailId, ReturnCallExternalOptionInfo externalOptions) {
		LOG.info("returnCall(agentId='<>', voicemailId='<>', externalOptions='<>')", agentId, voicemailId, externalOptions);

		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "returnCall", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			client.returnCall(agentId, voicemailId, externalOptions);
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
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.MULTIPART_FORM_DATA })
	@Path("/{agentId}/issue")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	public void postIssue(@PathParam("agentId") String agentId, MultipartBody multipart) {
		LOG.info("postIssue(agentId='<>', multipart='<>')", agentId, multipart);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "postIssue", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			 client.postIssue(agentId, multipart);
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
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/{itemId}/create_contact")	
	@Validate ( groups = { Insert.class } )
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState( state = { LoginState.WORKING } )
	public ContactInfo createSocialItemContact(@PathParam("agentId") String agentId, @PathParam("itemId") String itemId, ContactInfo contact) {
		LOG.info("createSocialItemContact(agentId='<>', itemId='<>', contact='<>')", agentId, itemId, contact);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "createSocialItemContact", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return LOG.infoExit("createSocialItemContact returns '<>'", client.createSocialItemContact(agentId, itemId, contact));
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
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/subscriptions")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState( state = { LoginState.WORKING } )
	public Collection<SubscriptionInfo> getSubscriptions(@PathParam("agentId") String agentId) {
		LOG.info("getSubscriptions(agentId='<>')", agentId);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getSubscriptions", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			SearchHandler.setContext(context);
			
			return LOG.infoExit("getSubscriptions returns '<>'", client.getSubscriptions(agentId));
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
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/make_speed_dial_call")	
	@Validate ( groups = { Insert.class } )
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_MAKE_CALLS_TO_SPEED_DIAL') ")
	@AllowedLoginState( state = { LoginState.WORKING } )
	public void makeCallToSpeedDial(@PathParam("agentId") String agentId, SpeedDialCallDestinationInfo destination) {
		LOG.info("makeCallToSpeedDial(agentId='<>', destination='<>')", agentId, destination);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "makeCallToSpeedDial", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			client.makeCallToSpeedDial(agentId, destination);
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
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/chat/{interactionId}/acknowledge")	
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED')")
	public void chatAcknowledge(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, AgentChatBody agentChatBody) {
		LOG.info("chatAcknowledge(agentId='<>', interactionId='<>', agentChatBody='<>')", agentId, interactionId, agentChatBody);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "chatAcknowledge", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			client.chatAcknowledge(agentId, interactionId, agentChatBody);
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
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}")
	@PreAuthorize("hasRole('Agent')")
	@AllowedLoginState( state = { LoginState.ACCEPT_NOTICE, LoginState.SELECT_SKILLS, LoginState.WORKING } )
	public AgentInfo getAgent(@PathParam("agentId") String agentId) {
		LOG.info("getAgent(agentId='<>')", agentId);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getAgent", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			SearchHandler.setContext(context);
			
			return LOG.infoExit("getAgent returns '<>'", client.getAgent(agentId));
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
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/previews/{previewId}/dispose")
	@Validate( groups = {Update.class} )
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_SKIP_NUMBERS_IN_PREVIEW')")
	@AllowedLoginState( state = { LoginState.WORKING } )
	public PreviewInfo skipPreview(@PathParam("agentId") String agentId, @PathParam("previewId") String previewId, DisposeOptionsInfo disposeOptionsInfo) {
		LOG.info("skipPreview(agentId='<>', previewId='<>', disposeOptionsInfo='<>')", agentId, previewId, disposeOptionsInfo);

		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "skipPreview", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return LOG.infoExit("skipPreview returns '<>'", client.skipPreview(agentId, previewId, disposeOptionsInfo));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
	
}
