/*
 * Serves the /attachments REST endpoints for downloading email attachments and whole emails, and
 * answers the yes/no download checks. Each service method follows one pattern: log the call,
 * throttle it per organisation and user when the session has a user, and delegate to the injected
 * client with the same arguments. Any non-F9RuntimeException Throwable is wrapped in
 * F9RuntimeException, and a finally block releases throttle concurrency and clears
 * ThrottleContext. The three attachment downloads also hand the search context to SearchHandler
 * before delegating; it is cleared here only when the call throws. Each Response endpoint calls
 * its StreamingOutputInfo counterpart and turns the result into a stream with the
 * fileStreamingUtil bean.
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
public class AttachmentServiceRestImpl implements IAttachmentService,
        IAttachmentServiceStreamingOutput {

    private static final ILogger LOG = Log4jLogger.build("freedom.restapi."
            + AttachmentServiceRestImpl.class.getName());

    /**
     * Set through setSearchContext and read by the three attachment downloads, which pass it to
     * SearchHandler before calling the client.
     */
    private SearchContext context;

    /**
     * Does the real work: every public service method here forwards its arguments to the
     * same-named method on this delegate.
     */
    @Resource(name = "attachmentServiceClientImpl")
    private IAttachmentService client;

    /**
     * Used twice per call: throttle before delegating, and decrementConcurrency in the finally
     * block after it.
     */
    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;

    public void setSearchContext(SearchContext context) {
        this.context = context;
    }

    public SearchContext getSearchContext() {
        return context;
    }

    /**
     * Download Attachment
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_OCTET_STREAM)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/interactions/email/{interactionId}/attachment/{fileName}")
    @PreAuthorize("@attachmentServiceImpl.canDownloadUnassignedEmailAttachment(#interactionId)")
    @AllowedLoginState(state = LoginState.WORKING)
    public Response
            downloadUnassignedAttachmentResponse(@PathParam("interactionId") String interactionId,
                    @PathParam("fileName") String fileName) {

        // Goes through this class's own service method, so throttling, logging and exception
        // wrapping apply exactly as for a direct caller. An exception thrown there propagates
        // before any response is built.
        StreamingOutputInfo streamingInfo = downloadUnassignedAttachment(interactionId, fileName);

        // The streaming helper is looked up by bean name on every request rather than injected as
        // a field.
        FileStreamingUtil fileStreamingUtil =
                (FileStreamingUtil) SpringApplicationContext.getBean("fileStreamingUtil");

        return fileStreamingUtil.buildStream(streamingInfo);
    }

    /** Download Attachment */
    @Override
    public StreamingOutputInfo downloadUnassignedAttachment(
            @PathParam("interactionId") String interactionId,
            @PathParam("fileName") String fileName) {

        // The logger fills each '<>' placeholder with the following arguments in order.
        LOG.info("downloadUnassignedAttachment(interactionId='<>', fileName='<>')",
                interactionId, fileName);

        try {

            // throttle
            Session session = SessionHolder.getSession();
            // Throttling is skipped when there is no session or no user. The key joins service
            // name, method name, org id string and user id, so each method is limited separately
            // per user. A null org id makes toString throw, and the Throwable catch below wraps
            // that.
            if (session != null && session.getUser() != null) {

                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey =
                        new ThrottleKey("AttachmentService", "downloadUnassignedAttachment",
                                userPrincipal.getOrgId().toString(), userPrincipal.getId());
                // If this throws, the catches below still apply, and the finally block still runs
                // decrementConcurrency.
                throttleService.throttle(throttleKey);
            }

            // Set only after throttling succeeds and just before the client call, so a throttled
            // request never sets it.
            SearchHandler.setContext(context);

            StreamingOutputInfo ret = client.downloadUnassignedAttachment(interactionId, fileName);

            // The result of infoExit is returned, so it hands back the value it logs.
            return LOG.infoExit("downloadUnassignedAttachment returns '<>'", ret);

        } catch (F9RuntimeException e) {
            // An F9RuntimeException is rethrown unchanged. Every other Throwable, including
            // Errors, is wrapped below, so callers see only F9RuntimeException.
            SearchHandler.clearContext();
            throw e;

        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);

        } finally {
            // Runs on success, failure and throttling alike. When throttle left no policy with
            // counters, decrementConcurrency just clears the context.
            decrementConcurrency();
        }
    }

    /**
     * Download attachment by id
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_OCTET_STREAM)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/interactions/email/{interactionId}/attachment_by_id/{attachmentId}/{fileName}")
    @PreAuthorize("@attachmentServiceImpl.canDownloadEmailAttachment(#interactionId, #attachmentId)")
    @AllowedLoginState(state = LoginState.WORKING)
    public Response downloadAttachmentByIdResponse(
            @PathParam("interactionId") String interactionId,
            @PathParam("attachmentId") String attachmentId,
            @PathParam("fileName") String fileName) {

        StreamingOutputInfo streamingInfo =
                downloadAttachmentById(interactionId, attachmentId, fileName);

        FileStreamingUtil fileStreamingUtil =
                (FileStreamingUtil) SpringApplicationContext.getBean("fileStreamingUtil");

        return fileStreamingUtil.buildStream(streamingInfo);
    }

    /** Download attachment by id */
    @Override
    public StreamingOutputInfo downloadAttachmentById(
            @PathParam("interactionId") String interactionId,
            @PathParam("attachmentId") String attachmentId,
            @PathParam("fileName") String fileName) {

        LOG.info("downloadAttachmentById(interactionId='<>', attachmentId='<>', fileName='<>')",
                interactionId, attachmentId, fileName);

        try {

            // throttle
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {

                UserPrincipal userPrincipal = session.getUser();
                // Uses its own method name in the key, so this endpoint's limit is counted apart
                // from the other downloads.
                ThrottleKey throttleKey =
                        new ThrottleKey("AttachmentService", "downloadAttachmentById",
                                userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);

            // The attachment id selects the attachment; fileName is passed along as given.
            StreamingOutputInfo ret =
                    client.downloadAttachmentById(interactionId, attachmentId, fileName);
            return LOG.infoExit("downloadAttachmentById returns '<>'", ret);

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
     * A PUT with no search context. The path agentId must equal the caller's principal id, and the
     * caller needs the email-download permission. Being void, it returns an empty response body.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/email/{interactionId}/download")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_DOWNLOAD_EMAILS_TO_FILE')")
    public void downloadEmail(@PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId, TimezoneInfo timezoneId) {

        LOG.info("downloadEmail(agentId='<>', interactionId='<>', timezoneId='<>')", agentId,
                interactionId,
                timezoneId);

        try {

            // throttle
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {

                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey =
                        new ThrottleKey("AttachmentService", "downloadEmail",
                                userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // The client's work has no result to log, so there is no infoExit here, unlike the
            // other methods.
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
     * A boolean check that passes through the same throttle-delegate-release pattern under its own
     * key. No search context is set for it.
     */
    @Override
    @AllowedLoginState(state = LoginState.WORKING)
    public boolean canDownloadEmailAttachment(String interactionId, String attachmentId) {

        LOG.info("canDownloadEmailAttachment(interactionId='<>', attachmentId='<>')", interactionId,
                attachmentId);

        try {

            // throttle
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {

                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey =
                        new ThrottleKey("AttachmentService", "canDownloadEmailAttachment",
                                userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // The client's answer is returned unchanged; no default is applied when the client
            // throws.
            boolean ret = client.canDownloadEmailAttachment(interactionId, attachmentId);

            return LOG.infoExit("canDownloadEmailAttachment returns '<>'", ret);

        }

        catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);

        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Same pattern as canDownloadEmailAttachment, but it checks the interaction alone, without an
     * attachment id.
     */
    @Override
    @AllowedLoginState(state = LoginState.WORKING)
    public boolean canDownloadUnassignedEmailAttachment(String interactionId) {

        LOG.info("canDownloadUnassignedEmailAttachment(interactionId='<>')", interactionId);

        try {

            // throttle
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {

                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey =
                        new ThrottleKey("AttachmentService", "canDownloadUnassignedEmailAttachment",
                                userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            boolean ret =
                    client.canDownloadUnassignedEmailAttachment(interactionId);

            return LOG.infoExit("canDownloadUnassignedEmailAttachment returns '<>'", ret);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);

        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Download Attachment
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_OCTET_STREAM)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/email/{interactionId}/attachment/{fileName}")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public Response downloadAttachmentResponse(@PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId, @PathParam("fileName") String fileName) {

        // This agent-scoped variant is guarded by the path agentId matching the principal id
        // instead of a bean-based check.
        StreamingOutputInfo streamingInfo = downloadAttachment(agentId, interactionId, fileName);

        FileStreamingUtil fileStreamingUtil =
                (FileStreamingUtil) SpringApplicationContext.getBean("fileStreamingUtil");

        return fileStreamingUtil.buildStream(streamingInfo);
    }

    /** Download Attachment */
    @Override
    public StreamingOutputInfo downloadAttachment(@PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId, @PathParam("fileName") String fileName) {

        LOG.info("downloadAttachment(agentId='<>', interactionId='<>', fileName='<>')", agentId,
                interactionId,
                fileName);

        try {

            // throttle
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {

                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey =
                        new ThrottleKey("AttachmentService", "downloadAttachment",
                                userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);

            // Unlike the by-id variant, this one names the attachment by fileName within the
            // agent's interaction.
            StreamingOutputInfo ret = client.downloadAttachment(agentId, interactionId, fileName);

            return LOG.infoExit("downloadAttachment returns '<>'", ret);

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
     * Reads the applied policy from ThrottleContext and decrements its counter keys. It returns
     * early when there is no policy or the key map is null or empty, so a skipped throttle costs
     * only a context clear.
     */
    private void decrementConcurrency() {

        try {
            AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();

            if (appliedPolicy == null) {
                return;
            }

            Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();

            if (counterKeys == null || counterKeys.isEmpty()) {
                return;
            }

            // When the service is not injected, no counters are decremented, but the finally block
            // below still clears the context.
            if (throttleService != null) {
                throttleService.decrementConcurrency(counterKeys);
            }
        } finally {
            // Runs on every path, including both early returns and a throwing decrement, so the
            // stored policy is never decremented twice.
            ThrottleContext.clearContext();
        }

    }

}
