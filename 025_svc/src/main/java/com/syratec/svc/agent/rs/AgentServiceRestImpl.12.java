package com.syratec.svc.agent.rs;

import com.syratec.core.agentstate.LoginState;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackStatesInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.agent.info.VoicemailTransferDestinationInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;
import com.syratec.svc.scc.info.AssignAttributeBody;
import com.syratec.svc.scc.info.EmailRequestInfo;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SendSocialBody;
import com.syratec.svc.scc.info.ThirdPartyConfig;
import com.syratec.svc.scc.info.TransferToAgentBody;
import com.syratec.svc.scc.info.TransferToGroupBody;

import java.util.Collection;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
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
 * REST front for agent operations under /agents. Every endpoint follows the same pattern: log the
 * call, throttle it per user when a session user exists, forward it to the injected client, and
 * wrap any failure that is not already an F9RuntimeException. decrementConcurrency runs in each
 * method's finally block, so it runs once on every exit path, including throttle rejections and
 * client failures.
 */
@Path("/agents")
public class AgentServiceRestImpl implements IAgentService, IAgentServiceStreamingOutput {

    /**
     * The logger name is the class name prefixed with "freedom.restapi.", so log configuration for
     * this category must target that prefixed name rather than the bare class name.
     */
    private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + AgentServiceRestImpl.class.getName());

    /**
     * Search context handed to SearchHandler before the read-style client calls. It is cleared
     * only in the catch branches, never on a successful return.
     */
    private SearchContext context;

    /**
     * Calls are delegated to this bean. This class adds only logging, throttling and exception
     * wrapping around it.
     */
    @Resource(name = "agentServiceClientImpl")
    private IAgentService client;

    /**
     * Throttles per method and per user. The key it receives is built identically in every
     * endpoint below.
     */
    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;

    /**
     * Agents may call this only for their own id, and only while in ACCEPT_NOTICE, SELECT_SKILLS
     * or WORKING. It is the only endpoint here allowed before WORKING.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/locales/{localeId}/domain_objects")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state={
            LoginState.ACCEPT_NOTICE,
            LoginState.SELECT_SKILLS,
            LoginState.WORKING
    })
    public Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle(
            @PathParam("agentId") String agentId,
            @PathParam("localeId") String localeId) {
        // Arguments go as an Object array filling the '<>' placeholders in order. Adding a
        // parameter means adding both a placeholder and an array element.
        LOG.info("getI18nDomainObjectsBundle(agentId='<>', localeId='<>')",
                new Object[] {agentId, localeId});

        try {

            // Throttling applies only when a session with a user is bound to the thread. Without
            // one the request goes straight through to the client.
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                // The key combines service name, method name, org id and user id. Each endpoint is
                // therefore counted separately for each user; for example, getTimeZone and
                // getLoginState from the same agent do not share a count. Changing the method-name
                // string here moves the call onto a different counter.
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "getI18nDomainObjectsBundle",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                // This call sits inside the try, so a throttle rejection still passes through the
                // catch blocks and the finally.
                throttleService.throttle(throttleKey);
            }

            // The context must be set before the client call so the delegated lookup can read it
            // through SearchHandler.
            SearchHandler.setContext(context);
            Collection<DomainObjectTranslationInfo> result = client.getI18nDomainObjectsBundle(agentId, localeId);
            // The value returned is whatever infoExit hands back, cast to the declared return
            // type.
            return (Collection<DomainObjectTranslationInfo>)LOG.infoExit("getI18nDomainObjectsBundle returns '<>'", result);

        } catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            // Any other failure, including Errors and checked exceptions from the client, is
            // converted into an F9RuntimeException with the original kept as its cause.
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Agents need the CAN_TRANSFER_VOICEMAIL permission, and the call is accepted only in WORKING.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/voicemails/{voicemailId}/transfer")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_TRANSFER_VOICEMAIL')")
    @AllowedLoginState(state={
            LoginState.WORKING
    })
    public void transferVoicemail(
            @PathParam("agentId") String agentId,
            @PathParam("voicemailId") String voicemailId,
            VoicemailTransferDestinationInfo transferInfo) {
        LOG.info("transferVoicemail(agentId='<>', voicemailId='<>', transferInfo='<>')",
                new Object[] {agentId, voicemailId, transferInfo});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "transferVoicemail",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Nothing is returned. Success is signalled only by the absence of an exception.
            client.transferVoicemail(agentId, voicemailId, transferInfo);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Agents need both chat media and the chat-to-agent transfer permission. No login-state
     * restriction is declared here.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/chat/{interactionId}/transfer")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') and hasPermission(null, 'CAN_TRANSFER_CHATS_TO_AGENTS')")
    public void chatTransfer(
            @PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId,
            TransferToAgentBody transferToAgentBody) {
        LOG.info("chatTransfer(agentId='<>', interactionId='<>', transferToAgentBody='<>')",
                new Object[] {agentId, interactionId, transferToAgentBody});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "chatTransfer",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.chatTransfer(agentId, interactionId, transferToAgentBody);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Both path values are compared against the principal id, and no role check is declared.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/email/{interactionId}")
    @PreAuthorize("#agentId==authentication.principal.id and #interactionId==authentication.principal.id")
    public EmailRequestInfo requestEmail(
            @PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId,
            RequestEmailBody emailBody) {
        LOG.info("requestEmail(agentId='<>', interactionId='<>', emailBody='<>')",
                new Object[] {agentId, interactionId, emailBody});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "requestEmail",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            EmailRequestInfo result = client.requestEmail(agentId, interactionId, emailBody);
            // The value returned is whatever infoExit hands back, cast to the declared type.
            return (EmailRequestInfo)LOG.infoExit("requestEmail returns '<>'", result);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Accepted only in WORKING. The context is set before the lookup, as in the other GET
     * endpoints.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/time_zone")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state={
            LoginState.WORKING
    })
    public StringValue getTimeZone(@PathParam("agentId") String agentId) {
        LOG.info("getTimeZone(agentId='<>')",
                new Object[] {agentId});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "getTimeZone",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);
            StringValue result = client.getTimeZone(agentId);
            return (StringValue)LOG.infoExit("getTimeZone returns '<>'", result);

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
     * Returns the callback snooze state for the agent's own id. Accepted only in WORKING.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/callbacks/snooze")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = {
            LoginState.WORKING
    })
    public CallbackStatesInfo getCallbacksState(@PathParam("agentId") String agentId) {
        LOG.info("getCallbacksState(agentId='<>')",
                new Object[]{agentId});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "getCallbacksState",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);
            CallbackStatesInfo result = client.getCallbacksState(agentId);
            return (CallbackStatesInfo) LOG.infoExit("getCallbacksState returns '<>'", result);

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
     * The parentheses group the role check with the id match. No permission or login-state check
     * is declared.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/third_party_config")
    @PreAuthorize("(hasRole('Agent') and #agentId==authentication.principal.id)")
    public void configureThirdParty(@PathParam("agentId") String agentId, ThirdPartyConfig configBody) {
        LOG.info("configureThirdParty(agentId='<>', configBody='<>')",
                new Object[]{agentId, configBody});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "configureThirdParty",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.configureThirdParty(agentId, configBody);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Creating a contact requires CAN_EDIT_NUMBER_CONTACT_FIELDS and WORKING. The path ends with a
     * trailing slash.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/contacts/")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_EDIT_NUMBER_CONTACT_FIELDS')")
    @AllowedLoginState(state = {
            LoginState.WORKING
    })
    public ContactInfo createCallContact(@PathParam("agentId") String agentId,
                                         @PathParam("callId") String callId,
                                         ContactInfo info) {

        LOG.info("createCallContact(agentId='<>', callId='<>', info='<>')",
                new Object[]{agentId, callId, info});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "createCallContact",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            ContactInfo result = client.createCallContact(agentId, callId, info);
            return (ContactInfo) LOG.infoExit("createCallContact returns '<>'", result);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Accepted only in WORKING. Returns the call info produced by the client.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/retrieve")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = {
            LoginState.WORKING
    })
    public CallInfo retrieveCall(@PathParam("agentId") String agentId, @PathParam("callId") String callId) {
        LOG.info("retrieveCall(agentId='<>', callId='<>')", new Object[] {agentId, callId});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "retrieveCall",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            CallInfo result = client.retrieveCall(agentId, callId);
            return (CallInfo) LOG.infoExit("retrieveCall returns '<>'", result);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Allowed if the agent has any one of chat, email or social media enabled. The same rule
     * guards transferToGroup.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/{interactionId}/attributes")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
    public void saveAttribute(
            @PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId,
            AssignAttributeBody attributeBody) {
        LOG.info("saveAttribute(agentId='<>', interactionId='<>', attributeBody='<>')",
                new Object[] {agentId, interactionId, attributeBody});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "saveAttribute",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.saveAttribute(agentId, interactionId, attributeBody);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Requires social media to be enabled. The request body is forwarded unchanged.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/social/outbound")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED')")
    public void sendSocial(@PathParam("agentId") String agentId, SendSocialBody sendSocialBody) {
        LOG.info("sendSocial(agentId='<>', sendSocialBody='<>')",
                new Object[] {agentId, sendSocialBody});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "sendSocial",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.sendSocial(agentId, sendSocialBody);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Reads one queue callback for the agent's own id. Accepted only in WORKING.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/queue_callbacks/{queueCallbackId}")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state={
            LoginState.WORKING
    })
    public QueueCallbackInfo getQueueCallback(@PathParam("agentId") String agentId,
                                              @PathParam("queueCallbackId") String queueCallbackId) {

        LOG.info("getQueueCallback(agentId='<>', queueCallbackId='<>')",
                new Object[]{agentId, queueCallbackId});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "getQueueCallback",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);
            QueueCallbackInfo result = client.getQueueCallback(agentId, queueCallbackId);
            return (QueueCallbackInfo) LOG.infoExit("getQueueCallback returns '<>'", result);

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
     * No login-state restriction is declared, so this can be called in any state, but the caller
     * needs CAN_RUN_WEB_AGENT.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/login_state")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_AGENT')")
    public LoginState getLoginState(@PathParam("agentId") String agentId) {

        LOG.info("getLoginState(agentId='<>')",
                new Object[] {agentId});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "getLoginState",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);
            LoginState result = client.getLoginState(agentId);
            return (LoginState)LOG.infoExit("getLoginState returns '<>'", result);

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
     * The body is deserialized into ContentType and passed through to the client unchanged.
     * Accepted only in WORKING.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/resume_verint_recording")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state={
            LoginState.WORKING
    })
    public void resumeVerintRecording(
            @PathParam("agentId") String agentId,
            @PathParam("callId") String callId,
            ContentType contentType) {

        LOG.info("resumeVerintRecording(agentId='<>', callId='<>', contentType='<>')",
                new Object[] {agentId, callId, contentType});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "resumeVerintRecording",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.resumeVerintRecording(agentId, callId, contentType);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Uses the same media-permission rule as saveAttribute. No login-state restriction is
     * declared.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/{interactionId}/transfer_to_group")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
    public void transferToGroup(
            @PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId,
            TransferToGroupBody transferBody) {

        LOG.info("transferToGroup(agentId='<>', interactionId='<>', transferBody='<>')",
                new Object[] {agentId, interactionId, transferBody});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "transferToGroup",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.transferToGroup(agentId, interactionId, transferBody);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

}
