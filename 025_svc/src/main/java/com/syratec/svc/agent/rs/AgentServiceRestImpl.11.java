package com.syratec.svc.agent.rs;
import com.syratec.core.agentstate.LoginState;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.ChannelInfo;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.PlayerStateInfo;
import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.EmailAttachmentInfo;
import com.syratec.svc.scc.info.TextSearchRequestInfo;
import com.syratec.svc.scc.info.VideoActionBody;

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

import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

/**
 * REST entry point for agent operations under /agents. Every method follows the same order: log
 * the call, throttle per caller, delegate to the injected client, then decrement concurrency in
 * finally. Keep this order when adding a method.
 */
@Path("/agents")
public class AgentServiceRestImpl implements IAgentService,IAgentServiceStreamingOutput {
    /**
     * The logger name is the class name prefixed with "freedom.restapi.", so log configuration
     * must target that prefixed name.
     */
    private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + AgentServiceRestImpl.class.getName());
    /**
     * Handed to SearchHandler by the GET methods before they delegate.
     */
    private SearchContext context;
    /**
     * The delegate implements the same IAgentService interface, so each endpoint forwards its
     * arguments unchanged.
     */
    @Resource(name = "agentServiceClientImpl")
    private IAgentService client;
    /**
     * Applies the per-org, per-user rate limit before any delegation happens.
     */
    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;
    
    /**
     * The PreAuthorize rule only lets an agent act on its own id, and AllowedLoginState limits the
     * call to the WORKING state.
     */
    @Override
    @PUT
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/set_system_not_ready_state")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state=LoginState.WORKING)
    public FullStateInfo setSystemNotReady(@PathParam("agentId") String agentId) {
        // '<>' marks where the following arguments are placed in the log message.
        LOG.info("setSystemNotReady(agentId='<>')",agentId);
    
        try {
        
            // When there is no session or no user, the throttle step is skipped and the call
            // proceeds unthrottled.
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                // The key is service name, method name, org id and user id. Each endpoint
                // therefore has its own bucket per user. The method-name string is a literal, so
                // renaming the Java method does not change the bucket. If getOrgId() returns null,
                // the NullPointerException reaches the Throwable catch and is wrapped.
                ThrottleKey throttleKey = new ThrottleKey("AgentService","setSystemNotReady",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                // Runs before the client call, so a throttle exception means nothing was
                // delegated.
                throttleService.throttle(throttleKey);
            }
        
            // infoExit logs the result and returns it, so logging and returning happen in one
            // expression.
            return LOG.infoExit("setSystemNotReady returns '<>'", client.setSystemNotReady(agentId));
        }
        catch (F9RuntimeException e){
            // Already the expected type, so it is rethrown as is rather than wrapped a second
            // time.
            throw e;
        }
        catch (Throwable t) {
            // Any other failure, including checked exceptions and Errors, leaves as an
            // F9RuntimeException with the original as its cause.
            throw new F9RuntimeException(t);
        } finally {
        
            // Runs on success, on a throttle rejection and on a failure alike, so the concurrency
            // count is released on every path.
            decrementConcurrency();
        }
        
    }
    

    @Override
    @PUT
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/interactions/calls/{callId}/create_contact")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state=LoginState.WORKING)
    public CallInfo createCallContact2(@PathParam("agentId") String agentId, @PathParam("callId") String callId, ContactInfo info) {
        // The ContactInfo body is logged in full through its string form.
        LOG.info("createCallContact2(agentId='<>', callId='<>', info='<>')",agentId,callId,info);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                // The throttle name "createCallContact2" gives this endpoint its own bucket,
                // separate from any other contact-creation call.
                ThrottleKey throttleKey = new ThrottleKey("AgentService","createCallContact2",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            return LOG.infoExit("createCallContact2 returns '<>'", client.createCallContact2(agentId,callId,info));
        }
        catch (F9RuntimeException e){
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Validate applies the Update group to the incoming worksheet before the method body runs.
     * There is no login-state restriction here.
     */
    @Override
    @PUT
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/interactions/{interactionId}/worksheet")
    @Validate(groups= Update.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    public WorksheetInfo setWorksheet(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, WorksheetInfo worksheetInfo) {
        LOG.info("setWorksheet(agentId='<>', interactionId='<>', worksheetInfo='<>')",agentId,interactionId,worksheetInfo);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","setWorksheet",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            return LOG.infoExit("setWorksheet returns '<>'", client.setWorksheet(agentId,interactionId,worksheetInfo));
        }
        catch (F9RuntimeException e){
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Returns nothing, so the client call's effect is the only outcome. Failures surface as
     * exceptions.
     */
    @Override
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/previews/{previewId}/make_call")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state=LoginState.WORKING)
    public void makePreviewCall(@PathParam("agentId") String agentId, @PathParam("previewId") String previewId, StringValue contactFieldId) {
    
        LOG.info("makePreviewCall(agentId='<>', previewId='<>', contactFieldId='<>')",agentId,previewId,contactFieldId);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","makePreviewCall",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            // Delegated only after throttling succeeds.
            client.makePreviewCall(agentId,previewId,contactFieldId);
        }
        catch (F9RuntimeException e){
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Limited to the WORKING login state. The body describes the video action applied to the
     * interaction.
     */
    @Override
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/interactions/{interactionId}/video_action")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state=LoginState.WORKING)
    public void applyVideoAction(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, VideoActionBody body) {
    
        LOG.info("applyVideoAction(agentId='<>', interactionId='<>', body='<>')",agentId,interactionId,body);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","applyVideoAction",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            client.applyVideoAction(agentId,interactionId,body);
        }
        catch (F9RuntimeException e){
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Requires CAN_RUN_WEB_AGENT as well as matching the agent id.
     */
    @Override
    @GET
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/permissions")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_AGENT')")
    public Collection<PermissionEnum> getPermissions(@PathParam("agentId") String agentId) {
        LOG.info("getPermissions(agentId='<>')",agentId);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","getPermissions",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            // The search context is installed before delegating, so that the client call can read
            // it through SearchHandler.
            SearchHandler.setContext(context);
        
            return LOG.infoExit("getPermissions returns '<>'", client.getPermissions(agentId));
        }
        catch (F9RuntimeException e){
            // The context is cleared before the exception leaves this method.
            SearchHandler.clearContext();
            throw e;
        }
        catch (Throwable t) {
            // Same clearing as above, done before wrapping.
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Requires CAN_PLAY_AUDIO_FILES_TO_CALLER and the WORKING login state.
     */
    @Override
    @GET
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/interactions/calls/{callId}/audio/player")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_PLAY_AUDIO_FILES_TO_CALLER')")
    @AllowedLoginState(state=LoginState.WORKING)
    public PlayerStateInfo getAudioPlayerState(@PathParam("agentId") String agentId, @PathParam("callId") String callId) {
        LOG.info("getAudioPlayerState(agentId='<>', callId='<>')",agentId,callId);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","getAudioPlayerState",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            SearchHandler.setContext(context);
        
            return LOG.infoExit("getAudioPlayerState returns '<>'", client.getAudioPlayerState(agentId,callId));
        }
        catch (F9RuntimeException e){
            SearchHandler.clearContext();
            throw e;
        }
        catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Unlike most endpoints, this one is also allowed during ACCEPT_NOTICE and SELECT_SKILLS, so
     * skills can be chosen before the agent is working.
     */
    @Override
    @PUT
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/active_skills")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_MANAGE_SKILL_AVAILABILITY')")
    @AllowedLoginState(state={LoginState.ACCEPT_NOTICE,LoginState.SELECT_SKILLS,LoginState.WORKING})
    public Collection<String> setActiveSkills(@PathParam("agentId") String agentId, Collection<String> skills) {
        // The skills collection is logged and forwarded as received. Empty or duplicate entries
        // are left to the client to handle.
        LOG.info("setActiveSkills(agentId='<>', skills='<>')",agentId,skills);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","setActiveSkills",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            return LOG.infoExit("setActiveSkills returns '<>'", client.setActiveSkills(agentId,skills));
        }
        catch (F9RuntimeException e){
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * cursor is an optional query parameter and may be null. It is forwarded unchanged for paging.
     */
    @Override
    @GET
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/interactions/calls/{callId}/contacts/")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state=LoginState.WORKING)
    public ContactLookupResultInfo getCallContacts(@PathParam("agentId") String agentId, @PathParam("callId") String callId, @QueryParam("cursor") String cursor) {
        LOG.info("getCallContacts(agentId='<>', callId='<>', cursor='<>')",agentId,callId,cursor);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","getCallContacts",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            // Set after throttling, so a throttled request never installs a context.
            SearchHandler.setContext(context);
        
            return LOG.infoExit("getCallContacts returns '<>'", client.getCallContacts(agentId,callId,cursor));
        }
        catch (F9RuntimeException e){
            SearchHandler.clearContext();
            throw e;
        }
        catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Both email permissions are required, IS_EMAIL_MEDIA_ENABLED and CAN_SEARCH_EMAILS. The
     * method returns no result.
     */
    @Override
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/interactions/search")
    @PreAuthorize("(hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') and hasPermission(null,'CAN_SEARCH_EMAILS'))")
    public void performTextInteractionSearch(@PathParam("agentId") String agentId, TextSearchRequestInfo searchRequestInfo) {
    
        LOG.info("performTextInteractionSearch(agentId='<>', searchRequestInfo='<>')",agentId,searchRequestInfo);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","performTextInteractionSearch",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            client.performTextInteractionSearch(agentId,searchRequestInfo);
        }
        catch (F9RuntimeException e){
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Same permission rule as getPermissions.
     */
    @Override
    @GET
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/channels")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_AGENT')")
    public Collection<ChannelInfo> getChannels(@PathParam("agentId") String agentId) {
        LOG.info("getChannels(agentId='<>')",agentId);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","getChannels",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            SearchHandler.setContext(context);
        
            return LOG.infoExit("getChannels returns '<>'", client.getChannels(agentId));
        }
        catch (F9RuntimeException e){
            SearchHandler.clearContext();
            throw e;
        }
        catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Requires IS_CHAT_MEDIA_ENABLED. There is no login-state restriction.
     */
    @Override
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/interactions/chat/{interactionId}/terminate")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED')")
    public void chatTerminate(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, AgentChatBody agentChatBody) {
        LOG.info("chatTerminate(agentId='<>', interactionId='<>', agentChatBody='<>')",agentId,interactionId,agentChatBody);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","chatTerminate",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            client.chatTerminate(agentId,interactionId,agentChatBody);
        }
        catch (F9RuntimeException e){
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Consumes multipart/form-data instead of JSON. The CXF Attachment is passed to the client as
     * received.
     */
    @Override
    @PUT
    @Produces("application/json")
    @Consumes("multipart/form-data")
    @Path("/{agentId}/interactions/email/attachments")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED')")
    public EmailAttachmentInfo uploadEmailAttachment(@PathParam("agentId") String agentId, Attachment file) {
        // Only the Attachment's string form is logged, not its content.
        LOG.info("uploadEmailAttachment(agentId='<>', file='<>')",agentId,file);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","uploadEmailAttachment",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            return LOG.infoExit("uploadEmailAttachment returns '<>'", client.uploadEmailAttachment(agentId,file));
        }
        catch (F9RuntimeException e){
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Validate with the Update group runs on the id collection before the body executes.
     */
    @Override
    @PUT
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/callbacks/dismiss")
    @Validate(groups= Update.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state=LoginState.WORKING)
    public void dismissCallbackAll(@PathParam("agentId") String agentId, Collection<Long> callbackIds) {
    
        LOG.info("dismissCallbackAll(agentId='<>', callbackIds='<>')",agentId,callbackIds);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","dismissCallbackAll",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            // All the given callback ids are dismissed in one client call.
            client.dismissCallbackAll(agentId,callbackIds);
        }
        catch (F9RuntimeException e){
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Requires CAN_REJECT_CALLS and the WORKING login state.
     */
    @Override
    @PUT
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/queue_callbacks/{queueCallbackId}/reject")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_REJECT_CALLS')")
    @AllowedLoginState(state=LoginState.WORKING)
    public QueueCallbackInfo rejectQueueCallback(@PathParam("agentId") String agentId, @PathParam("queueCallbackId") String queueCallbackId) {
    
        LOG.info("rejectQueueCallback(agentId='<>', queueCallbackId='<>')",agentId,queueCallbackId);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","rejectQueueCallback",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            // The result is the callback as returned by the client after rejection.
            return LOG.infoExit("rejectQueueCallback returns '<>'", client.rejectQueueCallback(agentId,queueCallbackId));
        }
        catch (F9RuntimeException e){
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    
}
