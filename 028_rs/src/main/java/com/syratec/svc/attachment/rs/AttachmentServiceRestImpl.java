/*
 * Serves attachment and email downloads as REST endpoints under /attachments and hands each call
 * to an injected client. Every operation throttles the call by service name, method name,
 * organisation and user when the session has a user. It then calls the client and turns any
 * failure that is not an F9RuntimeException into one. A finally block always calls
 * decrementConcurrency, which releases the concurrency counters recorded in ThrottleContext and
 * then clears that context. Each Response variant runs its plain download method and turns the
 * resulting StreamingOutputInfo into a streamed response through a fileStreamingUtil bean.
 */
package com.syratec.svc.attachment.rs;

import com.syratec.core.agentstate.LoginState;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.throttle.AppliedPolicy;
import com.syratec.core.throttle.ThrottleContext;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.ThrottlePolicy;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.attachment.interfaces.IAttachmentService;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.media.convert.FileStreamingUtil;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.scc.info.TimezoneInfo;

import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

@Path("/attachments")
public class AttachmentServiceRestImpl implements IAttachmentService, IAttachmentServiceStreamingOutput {
    /**
     * The logger name is the prefix "freedom.restapi." followed by the fully qualified class name.
     */
    private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + AttachmentServiceRestImpl.class.getName());

    /**
     * Held on the instance through the setter and passed to SearchHandler.setContext before the
     * download and unassigned-check calls reach the client.
     */
    private SearchContext context;

    public void setSearchContext(SearchContext context) {
        this.context = context;
    }

    public SearchContext getSearchContext() {
        return context;
    }

    /**
     * All business work is done by this bean, which is resolved by resource name; this class adds
     * only authorisation annotations, throttling, logging and exception wrapping around it.
     */
    @Resource(name = "attachmentServiceClientImpl")
    private IAttachmentService client;

    /**
     * Used twice per call: once to throttle on entry and again in decrementConcurrency, which
     * checks it for null.
     */
    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;

    @Override
    @GET
    @PreAuthorize("@attachmentServiceImpl.canDownloadUnassignedEmailAttachment(#interactionId)")
    @Produces({MediaType.APPLICATION_OCTET_STREAM})
    @Consumes({MediaType.APPLICATION_JSON})
    @Path("/interactions/email/{interactionId}/attachment/{fileName}")
    @AllowedLoginState(state = LoginState.WORKING)
    public Response downloadUnassignedAttachmentResponse(
            @PathParam("interactionId") String interactionId,
            @PathParam("fileName") String fileName) {
        StreamingOutputInfo streamingInfo = downloadUnassignedAttachment(interactionId, fileName);
        // The helper is fetched by bean name from the Spring context on every request rather than
        // injected.
        FileStreamingUtil fileStreamingUtil = (FileStreamingUtil) SpringApplicationContext.getBean("fileStreamingUtil");
        return fileStreamingUtil.buildStream(streamingInfo);
    }

    @Override
    public StreamingOutputInfo downloadUnassignedAttachment(
            @PathParam("interactionId") String interactionId,
            @PathParam("fileName") String fileName
    ) {
        // The '<>' placeholders are filled in order from the object array.
        LOG.info("downloadUnassignedAttachment(interactionId='<>', fileName='<>')", new Object[]{interactionId, fileName});

        try {
            // Throttling needs both a session and a user. Calls without them skip the throttle,
            // and the later decrementConcurrency then returns early because no policy was applied.
            Session session = SessionHolder.getSession();
            if (session != null) {
                if (session.getUser() != null) {
                    UserPrincipal userPrincipal = session.getUser();
                    // The key is service name, method name, organisation id as text and user id,
                    // so each method has its own limit per user. A null organisation id would
                    // throw here, and the Throwable handler would wrap it.
                    ThrottleKey throttleKey = new ThrottleKey("AttachmentService", "downloadUnassignedAttachment", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                    throttleService.throttle(throttleKey);
                }
            }
            // Set only after throttling succeeds. If the throttle throws, the catch blocks still
            // clear it.
            SearchHandler.setContext(context);
            // infoExit returns Object, hence the cast. The client's result is logged and returned
            // unchanged.
            return (StreamingOutputInfo) LOG.infoExit("downloadUnassignedAttachment returns '<>'", client.downloadUnassignedAttachment(interactionId, fileName));
        } catch (F9RuntimeException e) {
            // The search context is cleared here only on the failure paths; the F9RuntimeException
            // is rethrown as is.
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            // Any other throwable, including Errors, is wrapped, so callers only ever see
            // F9RuntimeException.
            throw new F9RuntimeException(t);
        } finally {
            // Runs after success and failure alike, so counters taken by the throttle call are
            // released even when the client throws.
            decrementConcurrency();
        }
    }

    /**
     * Only an agent whose own id matches the agentId path segment may download, and only in the
     * WORKING login state.
     */
    @Override
    @GET
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @Produces({MediaType.APPLICATION_OCTET_STREAM})
    @Consumes({MediaType.APPLICATION_JSON})
    @Path("/{agentId}/interactions/email/{interactionId}/attachment/{fileName}")
    @AllowedLoginState(state = LoginState.WORKING)
    public Response downloadAttachmentResponse(
            @PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId,
            @PathParam("fileName") String fileName) {
        StreamingOutputInfo streamingInfo = downloadAttachment(agentId, interactionId, fileName);
        FileStreamingUtil fileStreamingUtil = (FileStreamingUtil) SpringApplicationContext.getBean("fileStreamingUtil");
        return fileStreamingUtil.buildStream(streamingInfo);
    }

    /**
     * Follows the same path as the unassigned download, but under its own throttle key, so the two
     * are limited separately.
     */
    @Override
    public StreamingOutputInfo downloadAttachment(
            @PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId,
            @PathParam("fileName") String fileName
    ) {
        LOG.info("downloadAttachment(agentId='<>', interactionId='<>', fileName='<>')", new Object[]{agentId, interactionId, fileName});

        try {
            Session session = SessionHolder.getSession();
            if (session != null) {
                if (session.getUser() != null) {
                    UserPrincipal userPrincipal = session.getUser();
                    ThrottleKey throttleKey = new ThrottleKey("AttachmentService", "downloadAttachment", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                    throttleService.throttle(throttleKey);
                }
            }
            SearchHandler.setContext(context);
            return (StreamingOutputInfo) LOG.infoExit("downloadAttachment returns '<>'", client.downloadAttachment(agentId, interactionId, fileName));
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
     * PUT with a JSON TimezoneInfo body. Besides the agent-id match it needs the
     * CAN_DOWNLOAD_EMAILS_TO_FILE permission, and it sets no login-state restriction.
     */
    @Override
    @PUT
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_DOWNLOAD_EMAILS_TO_FILE')")
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    @Path("/{agentId}/interactions/email/{interactionId}/download")
    public void downloadEmail(
            @PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId,
            TimezoneInfo timezoneId
    ) {
        LOG.info("downloadEmail(agentId='<>', interactionId='<>', timezoneId='<>')", new Object[]{agentId, interactionId, timezoneId});

        // Unlike the download methods, this call neither sets nor clears the SearchHandler
        // context.
        try {
            Session session = SessionHolder.getSession();
            if (session != null) {
                if (session.getUser() != null) {
                    UserPrincipal userPrincipal = session.getUser();
                    ThrottleKey throttleKey = new ThrottleKey("AttachmentService", "downloadEmail", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                    throttleService.throttle(throttleKey);
                }
            }
            // Nothing is returned. The client's result is success or an exception.
            client.downloadEmail(agentId, interactionId, timezoneId);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Cannot be invoked by REST
     */
    @Override
    @AllowedLoginState(state = LoginState.WORKING)
    public boolean canDownloadEmailAttachment(String interactionId, String attachmentId) {
        // Although it is not a REST route, it is still throttled and releases concurrency like the
        // endpoints.
        LOG.info("canDownloadEmailAttachment(interactionId='<>', attachmentId='<>')", new Object[]{interactionId, attachmentId});

        try {
            Session session = SessionHolder.getSession();
            if (session != null) {
                if (session.getUser() != null) {
                    UserPrincipal userPrincipal = session.getUser();
                    ThrottleKey throttleKey = new ThrottleKey("AttachmentService", "canDownloadEmailAttachment", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                    throttleService.throttle(throttleKey);
                }
            }
            // The Boolean cast is unboxed on return, so a null from the client raises a
            // NullPointerException, which the Throwable handler wraps.
            return (Boolean) LOG.infoExit("canDownloadEmailAttachment returns '<>'", client.canDownloadEmailAttachment(interactionId, attachmentId));
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The bean check receives interactionId and attachmentId; fileName plays no part in
     * authorisation and only names the file to fetch.
     */
    @Override
    @GET
    @PreAuthorize("@attachmentServiceImpl.canDownloadEmailAttachment(#interactionId, #attachmentId)")
    @Produces({MediaType.APPLICATION_OCTET_STREAM})
    @Consumes({MediaType.APPLICATION_JSON})
    @Path("/interactions/email/{interactionId}/attachment_by_id/{attachmentId}/{fileName}")
    @AllowedLoginState(state = LoginState.WORKING)
    public Response downloadAttachmentByIdResponse(@PathParam("interactionId") String interactionId,
                                                   @PathParam("attachmentId") String attachmentId,
                                                   @PathParam("fileName") String fileName) {
        StreamingOutputInfo streamingInfo = downloadAttachmentById(interactionId, attachmentId, fileName);
        FileStreamingUtil fileStreamingUtil = (FileStreamingUtil) SpringApplicationContext.getBean("fileStreamingUtil");
        return fileStreamingUtil.buildStream(streamingInfo);
    }

    /**
     * Throttled under the key "downloadAttachmentById" and otherwise handled like the other
     * download methods.
     */
    @Override
    public StreamingOutputInfo downloadAttachmentById(
            @PathParam("interactionId") String interactionId,
            @PathParam("attachmentId") String attachmentId,
            @PathParam("fileName") String fileName
    ) {
        LOG.info("downloadAttachmentById(interactionId='<>', attachmentId='<>', fileName='<>')", new Object[]{interactionId, attachmentId, fileName});

        try {
            Session session = SessionHolder.getSession();
            if (session != null) {
                if (session.getUser() != null) {
                    UserPrincipal userPrincipal = session.getUser();
                    ThrottleKey throttleKey = new ThrottleKey("AttachmentService", "downloadAttachmentById", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                    throttleService.throttle(throttleKey);
                }
            }
            SearchHandler.setContext(context);
            // The client result is logged, cast back to StreamingOutputInfo and returned.
            return (StreamingOutputInfo) LOG.infoExit("downloadAttachmentById returns '<>'", client.downloadAttachmentById(interactionId, attachmentId, fileName));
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
     * Cannot be invoked by REST
     */
    @Override
    @AllowedLoginState(state = LoginState.WORKING)
    public boolean canDownloadUnassignedEmailAttachment(String interactionId) {
        // This check is throttled under its own method name, so check calls count separately from
        // the download they guard.
        LOG.info("canDownloadUnassignedEmailAttachment(interactionId='<>')", new Object[]{interactionId});

        try {
            Session session = SessionHolder.getSession();
            if (session != null) {
                if (session.getUser() != null) {
                    UserPrincipal userPrincipal = session.getUser();
                    ThrottleKey throttleKey = new ThrottleKey("AttachmentService", "canDownloadUnassignedEmailAttachment", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                    throttleService.throttle(throttleKey);
                }
            }
            SearchHandler.setContext(context);
            // As in canDownloadEmailAttachment, a null client result fails when unboxed and is
            // wrapped.
            return (Boolean) LOG.infoExit("canDownloadUnassignedEmailAttachment returns '<>'", client.canDownloadUnassignedEmailAttachment(interactionId));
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
     * Takes the applied policy from the context holder and decrements the concurrency counter
     */
    private void decrementConcurrency() {
        try {
            // The policy is the one recorded for the current call when throttle ran; null means
            // nothing was counted.
            AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
            if (appliedPolicy == null) {
                return;
            }

            // The map keys are the counters that were incremented. An empty map leaves nothing to
            // release.
            Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
            if ((counterKeys == null) || (counterKeys.isEmpty())) {
                return;
            }

            if (throttleService != null) {
                throttleService.decrementConcurrency(counterKeys);
            }
        } finally {
            // Runs on every path, including both early returns and a throwing decrement, so no
            // applied policy is left for a later call.
            ThrottleContext.clearContext();
        }
    }

}
