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
import com.syratec.svc.agent.info.AgentTransferDestinationInfo;
import com.syratec.svc.agent.info.CallAudioFileInfo;
import com.syratec.svc.agent.info.ChangePasswordInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.ExternalCallDestinationInfo;
import com.syratec.svc.agent.info.HelpRequestDestinationInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.PersonalGreetingInfo;
import com.syratec.svc.agent.info.ReturnMissedCallOptions;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.scc.info.ClusterBody;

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
 * REST endpoints for agents that forward requests to the client service,
 * applying throttling, search context handling and logging around each call.
 */
@Path("/agents")
public class AgentServiceRestImpl implements IAgentService, IAgentServiceStreamingOutput {

    /**
     * Logger name is the class name prefixed with "freedom.restapi.", so this class's output can
     * be filtered under that prefix apart from other loggers of the class.
     */
    private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + AgentServiceRestImpl.class.getName());

    /**
     * Handed to SearchHandler before the client call in getAudioFiles, getMaintenanceNotice and
     * getWorksheet; the other endpoints never touch it.
     */
    private SearchContext context;
    /**
     * Every endpoint forwards to this client with its arguments unchanged; this class only adds
     * logging, throttling, search context handling and exception wrapping around it.
     */
    @Resource(name = "agentServiceClientImpl")
    private IAgentService client;
    /**
     * Called before each client call with a key naming this service, the method, the caller's org
     * and the caller's user id.
     */
    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;

    /**
     * Access needs the Agent role, a path agentId equal to the caller's own id, and the chat media
     * permission. Unlike most endpoints here there is no login state restriction.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/{interactionId}/reject_preview/{reason}")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED')")
    public void rejectPreviewInteraction(@PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId,
            @PathParam("reason") Integer reason) {
        // The '<>' placeholders are filled in order from the array, so the array order must match
        // the message.
        LOG.info("rejectPreviewInteraction(agentId='<>', interactionId='<>', reason='<>')",
                new Object[]{agentId, interactionId, reason});

        // Every endpoint follows the same shape: throttle if there is a user, call the client,
        // rethrow F9RuntimeException unchanged, wrap anything else, and always call
        // decrementConcurrency.
        try {
            Session session = SessionHolder.getSession();

            // With no session or no user on it, throttling is skipped and the client is still
            // called. The request is not rejected.
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                // The key holds the service name, the method name, the org id as a string and the
                // user id, so each user is throttled per method, not across the whole service. A
                // null org id throws here and is wrapped below like any other failure.
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "rejectPreviewInteraction",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                // If this throws, the client is never called, but the finally block still runs.
                throttleService.throttle(throttleKey);
            }

            client.rejectPreviewInteraction(agentId, interactionId, reason);
        } catch (F9RuntimeException fre) {
            // Caught first so an existing F9RuntimeException keeps its type and is not wrapped a
            // second time.
            throw fre;
        } catch (Throwable ex) {
            // Catches Throwable, so checked exceptions and Errors from the client or the throttle
            // also leave as F9RuntimeException, with the original as the cause.
            throw new F9RuntimeException(ex);
        } finally {
            // Runs on every exit path, including a throttle rejection or a failed session lookup.
            decrementConcurrency();
        }
    }

    /**
     * Either the agent acting on their own id, or any Supervisor for any agentId. Both need the
     * WORKING login state.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/start_statsuses_flow")
    @PreAuthorize("((hasRole('Agent') and #agentId==authentication.principal.id) or hasRole('Supervisor'))")
    @AllowedLoginState(state = LoginState.WORKING)
    public void startStats(@PathParam("agentId") String agentId) {
        LOG.info("startStats(agentId='<>')", new Object[]{agentId});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "startStats",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            client.startStats(agentId);
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The body is validated with the Insert group before this runs.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/return_missed_call")
    @Validate(groups = Insert.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id ")
    @AllowedLoginState(state = LoginState.WORKING)
    public void returnMissedCall(@PathParam("agentId") String agentId, ReturnMissedCallOptions options) {
        LOG.info("returnMissedCall(agentId='<>', options='<>')", new Object[]{agentId, options});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "returnMissedCall",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            client.returnMissedCall(agentId, options);
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Supervisors may call this too, but only for their own id, unlike startStats where a
     * Supervisor may name any agent.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/history/{viewId}/next")
    @PreAuthorize("((hasRole('Agent') or hasRole('Supervisor')) and #agentId==authentication.principal.id)")
    @AllowedLoginState(state = LoginState.WORKING)
    public InteractionHistoryViewInfo iterateAgentHistoryView(@PathParam("agentId") String agentId,
            @PathParam("viewId") String viewId) {
        LOG.info("iterateAgentHistoryView(agentId='<>', viewId='<>')", new Object[]{agentId, viewId});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "iterateAgentHistoryView",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            // infoExit logs the client's result and returns it, so the value passes through to the
            // caller unchanged.
            return LOG.infoExit("iterateAgentHistoryView returns '<>'", client.iterateAgentHistoryView(agentId, viewId));
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Needs the permission to play audio files to the caller, on top of own-id and WORKING.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/audio")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_PLAY_AUDIO_FILES_TO_CALLER')")
    @AllowedLoginState(state = LoginState.WORKING)
    public CallAudioFileInfo getAudioFiles(@PathParam("agentId") String agentId,
            @PathParam("callId") String callId) {
        LOG.info("getAudioFiles(agentId='<>', callId='<>')", new Object[]{agentId, callId});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getAudioFiles",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            // Set after throttling, so a rejected request never installs the context. It must be
            // set before the client call so the call can read it.
            SearchHandler.setContext(context);

            return LOG.infoExit("getAudioFiles returns '<>'", client.getAudioFiles(agentId, callId));
        } catch (F9RuntimeException fre) {
            // On failure the context is cleared before the exception leaves. The throttle runs
            // before setContext, so a throttle failure also clears it.
            SearchHandler.clearContext();
            throw fre;
        } catch (Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The body is validated with the Update group. The client's returned StringValue is sent back
     * as the response.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/aux_data")
    @Validate(groups = Update.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public StringValue setCallAuxData(@PathParam("agentId") String agentId,
            @PathParam("callId") String callId, StringValue auxData) {
        LOG.info("setCallAuxData(agentId='<>', callId='<>', auxData='<>')",
                new Object[]{agentId, callId, auxData});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "setCallAuxData",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("setCallAuxData returns '<>'", client.setCallAuxData(agentId, callId, auxData));
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Served at path contacts_2 while the method is named createCallContact3. The throttle key and
     * log lines use the method name.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/contacts_2")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public ContactInfo createCallContact3(@PathParam("agentId") String agentId,
            @PathParam("callId") String callId, ContactInfo info) {
        LOG.info("createCallContact3(agentId='<>', callId='<>', info='<>')", new Object[]{agentId, callId, info});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "createCallContact3",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("createCallContact3 returns '<>'", client.createCallContact3(agentId, callId, info));
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * A POST that returns nothing. Any one of the chat, email or social media permissions is
     * enough. No login state restriction.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/np_interactions")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
    public void getNonPagedSocialItems(@PathParam("agentId") String agentId,
            @QueryParam("minimalData") boolean minimalData) {
        // minimalData is a primitive boolean, so when the query parameter is absent it arrives as
        // false.
        LOG.info("getNonPagedSocialItems(agentId='<>', minimalData='<>')", new Object[]{agentId, minimalData});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getNonPagedSocialItems",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            client.getNonPagedSocialItems(agentId, minimalData);
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/password")
    @Validate(groups = Update.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_CHANGE_PASSWORD')")
    @AllowedLoginState(state = LoginState.WORKING)
    public void changePassword(@PathParam("agentId") String agentId, ChangePasswordInfo passwords) {
        // the passwords themselves are kept out of the log
        LOG.info("changePassword(agentId='<>', passwords='<>')", new Object[]{agentId, "***"});

        // Throttled under the key "changePassword", separately from every other endpoint for the
        // same user.
        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "changePassword",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            client.changePassword(agentId, passwords);
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Same permission rule as getNonPagedSocialItems: any of the three media permissions, with no
     * login state restriction.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/{interactionId}/cluster")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
    public void setCluster(@PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId, ClusterBody clusterBody) {
        LOG.info("setCluster(agentId='<>', interactionId='<>', clusterBody='<>')",
                new Object[]{agentId, interactionId, clusterBody});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "setCluster",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            client.setCluster(agentId, interactionId, clusterBody);
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Needs the permission to call external destinations. The body is validated with the Insert
     * group.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/make_external_call")
    @Validate(groups = Insert.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and " +
            " hasPermission(null, 'CAN_MAKE_CALLS_TO_EXTERNAL') ")
    @AllowedLoginState(state = LoginState.WORKING)
    public void makeExternalCall(@PathParam("agentId") String agentId, ExternalCallDestinationInfo destination) {
        LOG.info("makeExternalCall(agentId='<>', destination='<>')", new Object[]{agentId, destination});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "makeExternalCall",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            client.makeExternalCall(agentId, destination);
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The only endpoint here without a role check. Only the own-id match is required. It is also
     * open in the ACCEPT_NOTICE and SELECT_SKILLS login states, not just WORKING.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/maintenance_notices/{noticeId}")
    @PreAuthorize("#agentId==authentication.principal.id")
    @AllowedLoginState(state = {LoginState.ACCEPT_NOTICE, LoginState.SELECT_SKILLS, LoginState.WORKING})
    public MaintenanceNoticeInfo getMaintenanceNotice(@PathParam("agentId") String agentId,
            @PathParam("noticeId") String noticeId) {
        LOG.info("getMaintenanceNotice(agentId='<>', noticeId='<>')", new Object[]{agentId, noticeId});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getMaintenanceNotice",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            // Installs the search context for the client call, in the same way as getAudioFiles.
            SearchHandler.setContext(context);

            return LOG.infoExit("getMaintenanceNotice returns '<>'", client.getMaintenanceNotice(agentId, noticeId));
        } catch (F9RuntimeException fre) {
            SearchHandler.clearContext();
            throw fre;
        } catch (Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * No login state restriction, unlike most agent call endpoints.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/{interactionId}/worksheet")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    public WorksheetInfo getWorksheet(@PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId) {
        LOG.info("getWorksheet(agentId='<>', interactionId='<>')", new Object[]{agentId, interactionId});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getWorksheet",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            // Installs the search context for the client call. It is cleared only on the exception
            // paths below.
            SearchHandler.setContext(context);

            return LOG.infoExit("getWorksheet returns '<>'", client.getWorksheet(agentId, interactionId));
        } catch (F9RuntimeException fre) {
            SearchHandler.clearContext();
            throw fre;
        } catch (Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Open to any agent acting on their own id while WORKING. No extra permission is checked.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/help_request")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public void sendHelpRequest(@PathParam("agentId") String agentId, HelpRequestDestinationInfo destination) {
        LOG.info("sendHelpRequest(agentId='<>', destination='<>')", new Object[]{agentId, destination});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "sendHelpRequest",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            client.sendHelpRequest(agentId, destination);
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Needs the permission to transfer to an agent. The destination is validated with the Update
     * group.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/transfer_to_agent")
    @Validate(groups = Update.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_TRANSFER_TO_AGENT')")
    @AllowedLoginState(state = LoginState.WORKING)
    public void transferCallToAgent(@PathParam("agentId") String agentId,
            @PathParam("callId") String callId, AgentTransferDestinationInfo destination) {
        LOG.info("transferCallToAgent(agentId='<>', callId='<>', destination='<>')",
                new Object[]{agentId, callId, destination});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "transferCallToAgent",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            client.transferCallToAgent(agentId, callId, destination);
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * A DELETE that still returns a body: the greeting as the client reports it after the reset.
     */
    @Override
    @DELETE
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/personal_greeting")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public PersonalGreetingInfo resetGreeting(@PathParam("agentId") String agentId) {
        LOG.info("resetGreeting(agentId='<>')", new Object[]{agentId});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "resetGreeting",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("resetGreeting returns '<>'", client.resetGreeting(agentId));
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

}
