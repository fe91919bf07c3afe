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
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ForceLoggingConfigInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.common.info.SecureMap;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.scc.info.AcceptBody;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.InteractionIdInfo;
import com.syratec.svc.scc.info.SendSMSBody;
import com.syratec.svc.scc.info.SpamBody;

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
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

/*
 * Exposes agent operations over REST. Each endpoint throttles per user,
 * logs the call and delegates to the agent service client.
 */
@Path("/agents")
public class AgentServiceRestImpl implements IAgentService, IAgentServiceStreamingOutput {

  /**
   * The logger name is prefixed so the REST API calls of this class can be routed or filtered
   * separately from other loggers with the same class name.
   */
  private static final ILogger LOG =
      Log4jLogger.build("freedom.restapi." + AgentServiceRestImpl.class.getName());

  /**
   * This context is shared by the endpoints that hand it to SearchHandler. It is not set anywhere
   * in this class.
   */
  private SearchContext context;

  /**
   * Every endpoint delegates to this client after its checks. This class itself only adds
   * throttling, logging and exception wrapping around each call.
   */
  @Resource(name = "agentServiceClientImpl")
  private IAgentService client;

  @Resource(name = "throttleServiceImpl")
  private IThrottleService throttleService;

  /**
   * Supervisors may send messages as any agent. Agents may only send messages as themselves.
   */
  @Override
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/messages")
  @PreAuthorize("((hasRole('Agent') and #agentId==authentication.principal.id) or hasRole('Supervisor'))")
  @AllowedLoginState(state = {LoginState.WORKING})
  public void sendMessage(@PathParam("agentId") String agentId, ExchangeMessageBody body) {

    LOG.info("sendMessage(agentId='<>', body='<>')", new Object[]{agentId, body});
    try {
      Session session = SessionHolder.getSession();
      // Throttling only applies when a session with a user is bound to this thread. Without one,
      // the call goes to the client unthrottled rather than failing here.
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        // The key combines the service name, the method name, the organization id and the user id.
        // Each user therefore has a separate budget for every endpoint, within their organization.
        // The org id must be non-null here, because toString is called on it.
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "sendMessage", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        // The throttle runs before the client is reached. If it throws, the request never gets to
        // the agent service, but the finally block still releases the concurrency slot.
        throttleService.throttle(throttleKey);
      }

      client.sendMessage(agentId, body);

    } catch (F9RuntimeException e) {
      // F9RuntimeException is rethrown unchanged so its original type and details reach the
      // caller. Only other throwables are wrapped, which means no exception is ever wrapped twice.
      throw e;
    } catch (Throwable t) {
      // Any other Throwable, including Errors, is wrapped so the REST layer always sees a single
      // exception type from this endpoint.
      throw new F9RuntimeException(t);
    } finally {
      // This runs on every exit, whether the call returns normally, is rejected by the throttle,
      // or fails in the client. Each request therefore releases its concurrency slot exactly once,
      // including requests that the throttle turned away.
      decrementConcurrency();
    }
  }

  @Override
  @PUT
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/interactions/voicemails/{voicemailId}/reject")
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
  @AllowedLoginState(state = {LoginState.WORKING})
  public VoicemailInfo rejectSkillVoicemail(@PathParam ("agentId") String agentId,
      @PathParam ("voicemailId") String voicemailId) {

    LOG.info("rejectSkillVoicemail(agentId='<>', voicemailId='<>')", new Object[]{agentId, voicemailId});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "rejectSkillVoicemail", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      // infoExit logs the client's result and returns that same value, so the response is logged
      // before it goes back to the caller.
      return LOG.infoExit("rejectSkillVoicemail returns '<>'",
          client.rejectSkillVoicemail(agentId, voicemailId));
    } catch (F9RuntimeException e) {
      throw e;
    } catch (Throwable t) {
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }

  /**
   * Supervisors must also match agentId to their own id here. The options are validated with the
   * Insert group.
   */
  @Override
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/history")
  @Validate(groups = Insert.class)
  @PreAuthorize("((hasRole('Agent') or hasRole('Supervisor')) and #agentId==authentication.principal.id)")
  @AllowedLoginState(state = {LoginState.WORKING})
  public InteractionHistoryViewInfo createAgentHistoryView(@PathParam ("agentId") String agentId,
      InteractionHistoryViewOptions options) {

    LOG.info("createAgentHistoryView(agentId='<>', options='<>')", new Object[]{agentId, options});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "createAgentHistoryView", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      return LOG.infoExit("createAgentHistoryView returns '<>'",
          client.createAgentHistoryView(agentId, options));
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
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/logging_config")
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
  public ForceLoggingConfigInfo getLoggingConfig(@PathParam ("agentId") String agentId) {

    // Unlike most endpoints, this one has no login-state restriction, so it can be called before
    // the agent reaches the working state.
    LOG.info("getLoggingConfig(agentId='<>')", new Object[]{agentId});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "getLoggingConfig", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      // The search context is put on the handler before the client call, so that the call can read
      // the query of this request. Both catch blocks clear it again before rethrowing, so a failed
      // call does not leave the context behind.
      SearchHandler.setContext(context);
      return LOG.infoExit("getLoggingConfig returns '<>'",
          client.getLoggingConfig(agentId));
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
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/conferee_agents")
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
  @AllowedLoginState(state = {LoginState.WORKING})
  public Collection<AgentInfo> getConfereeAgents(@PathParam ("agentId") String agentId, @QueryParam ("from") int from,
      @QueryParam ("limit") int limit) {

    // The from and limit values are primitive ints, so a query parameter that is left out arrives
    // as 0 rather than null.
    LOG.info("getConfereeAgents(agentId='<>', from='<>', limit='<>')", new Object[]{agentId, from, limit});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "getConfereeAgents", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      // The search context is set after the throttle check, so a call rejected by the throttle
      // never installs it. Any failure from the client call clears it in the catch blocks below.
      SearchHandler.setContext(context);
      return LOG.infoExit("getConfereeAgents returns '<>'",
          client.getConfereeAgents(agentId, from, limit));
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
  @DELETE
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/callbacks")
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
  @AllowedLoginState(state = {LoginState.WORKING})
  public Collection<String> removeCallbacks(@PathParam ("agentId") String agentId,
      Collection<String> callbackIds) {

    // An empty collection of ids is passed to the client as it is. This method does not check the
    // body.
    LOG.info("removeCallbacks(agentId='<>', callbackIds='<>')", new Object[]{agentId, callbackIds});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "removeCallbacks", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      return LOG.infoExit("removeCallbacks returns '<>'",
          client.removeCallbacks(agentId, callbackIds));
    } catch (F9RuntimeException e) {
      throw e;
    } catch (Throwable t) {
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }

  /**
   * Accepting requires at least one of the chat, email or social media permissions, on top of the
   * agent matching the principal.
   */
  @Override
  @PUT
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/interactions/{interactionId}/accept")
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and " +
      "(hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or " +
      "hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or " +
      "hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
  @AllowedLoginState(state = {LoginState.WORKING})
  public void acceptInteraction(@PathParam ("agentId") String agentId,
      @PathParam ("interactionId") String interactionId, AcceptBody acceptBody) {

    LOG.info("acceptInteraction(agentId='<>', interactionId='<>', acceptBody='<>')",
        new Object[]{agentId, interactionId, acceptBody});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "acceptInteraction", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      client.acceptInteraction(agentId, interactionId, acceptBody);
    } catch (F9RuntimeException e) {
      throw e;
    } catch (Throwable t) {
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }

  /**
   * Sending an SMS needs both the chat media permission and the SMS permission, and the body is
   * validated with the Insert group. This endpoint has no login-state restriction.
   */
  @Override
  @PUT
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/interactions/sms/outbound")
  @Validate(groups = Insert.class)
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and " +
      "hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') and hasPermission(null, 'IS_CHAT_SMS_ENABLED') ")
  public InteractionIdInfo sendSMS(@PathParam ("agentId") String agentId, SendSMSBody sendSMSBody) {

    LOG.info("sendSMS(agentId='<>', sendSMSBody='<>')", new Object[]{agentId, sendSMSBody});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "sendSMS", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      return LOG.infoExit("sendSMS returns '<>'", client.sendSMS(agentId, sendSMSBody));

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
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/presence")
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
  @AllowedLoginState(state = {LoginState.WORKING})
  public FullStateInfo getPresence(@PathParam ("agentId") String agentId) {

    LOG.info("getPresence(agentId='<>')", new Object[]{agentId});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "getPresence", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      // The search context is set just before the delegate call, and both failure paths clear it
      // before the exception leaves this method.
      SearchHandler.setContext(context);
      return LOG.infoExit("getPresence returns '<>'",
          client.getPresence(agentId));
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
   * The body is validated with the Update group before the call. The returned map comes from the
   * client and is not built here.
   */
  @Override
  @PUT
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/interactions/calls/{callId}/variables_2")
  @Validate(groups = Update.class)
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
  @AllowedLoginState(state = {LoginState.WORKING})
  public SecureMap<String, String> setCallVariables2(@PathParam ("agentId") String agentId,
      @PathParam ("callId") String callId, SecureMap<String, String> callVariables) {

    LOG.info("setCallVariables2(agentId='<>', callId='<>', callVariables='<>')",
        new Object[]{agentId, callId, callVariables});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "setCallVariables2", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      return LOG.infoExit("setCallVariables2 returns '<>'",
          client.setCallVariables2(agentId, callId, callVariables));
    } catch (F9RuntimeException e) {
      throw e;
    } catch (Throwable t) {
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }

  /**
   * This listing has no agentId in its path, so any agent may call it. It is allowed in three
   * login states instead of only WORKING.
   */
  @Override
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/")
  @PreAuthorize("hasRole('Agent')")
  @AllowedLoginState(state = {LoginState.ACCEPT_NOTICE, LoginState.SELECT_SKILLS,
      LoginState.WORKING})
  public Collection<AgentInfo> getAgents(@QueryParam("from") int from, @QueryParam("limit")
      int limit) {
    // With from and limit left out, both are logged and passed on as 0.
    LOG.info("getAgents(from='<>', limit='<>')", new Object[]{from, limit});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "getAgents", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      // getAgents is the only endpoint here that also reads the search context while the agent is
      // still accepting notices or selecting skills. The context is set here and cleared on both
      // failure paths.
      SearchHandler.setContext(context);
      return LOG.infoExit("getAgents returns '<>'", client.getAgents(from, limit));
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
   * Parking needs the CAN_PARK_CALL permission in addition to the agent matching the principal.
   */
  @Override
  @PUT
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/interactions/calls/{callId}/park")
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id " +
      "and hasPermission(null, 'CAN_PARK_CALL')")
  @AllowedLoginState(state = {LoginState.WORKING})
  public CallInfo parkCall(@PathParam ("agentId") String agentId, @PathParam ("callId") String callId) {

    LOG.info("parkCall(agentId='<>', callId='<>')", new Object[]{agentId, callId});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "parkCall", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      return LOG.infoExit("parkCall returns '<>'", client.parkCall(agentId, callId));

    } catch (F9RuntimeException e) {
      throw e;
    } catch (Throwable t) {
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }
  /**
   * This endpoint has no role or login-state annotation. Access depends only on the expression in
   * PreAuthorize.
   */
  @Override
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/interactions/client_chat/{interactionId}/typing")
  @PreAuthorize("#agentId==authentication.principal.id and #interactionId==authentication.principal.id")
  public void clientChatTyping(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, AgentChatBody agentChatBody) {
    LOG.info("clientChatTyping(agentId='<>', interactionId='<>', agentChatBody='<>')", new Object[]{agentId, interactionId, agentChatBody});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "clientChatTyping", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      client.clientChatTyping(agentId, interactionId, agentChatBody);
    } catch (F9RuntimeException e) {
      throw e;
    } catch (Throwable t) {
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }

  /**
   * Marking spam uses the same media permissions as accepting an interaction, but it has no
   * login-state restriction.
   */
  @Override
  @PUT
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/interactions/{interactionId}/spam")
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and " +
          "(hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or " +
          "hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or " +
          "hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
  public void setSpam(@PathParam("agentId") String agentId,
                               @PathParam("interactionId") String interactionId,
                               SpamBody spamBody) {

    LOG.info("setSpam(agentId='<>', interactionId='<>', spamBody='<>')", new Object[]{agentId, interactionId, spamBody});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "setSpam", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      client.setSpam(agentId, interactionId, spamBody);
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
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/interactions/calls/{callId}/disconnect")
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
  @AllowedLoginState(state = {LoginState.WORKING})
  public CallInfo disconnectCall(@PathParam ("agentId") String agentId, @PathParam ("callId") String callId) {

    LOG.info("disconnectCall(agentId='<>', callId='<>')", new Object[]{agentId, callId});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "disconnectCall", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      return LOG.infoExit("disconnectCall returns '<>'", client.disconnectCall(agentId ,callId));
    } catch (F9RuntimeException e) {
      throw e;
    } catch (Throwable t) {
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }


}
