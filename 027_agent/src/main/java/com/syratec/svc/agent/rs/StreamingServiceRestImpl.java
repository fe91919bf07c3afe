/*
 * Exposes agent media over REST under /agents: voicemail recordings, call recordings, skill
 * prompts, event sounds and avatars. Each Response endpoint calls a matching method that throttles
 * the caller, installs the search context, delegates to the injected streaming client and then
 * releases the throttle counter. The endpoint then sets the range and hands the
 * StreamingOutputInfo to the fileStreamingUtil bean, which builds the response. SearchHandler and
 * ThrottleContext are static holders used by every delegating method, so each of those methods
 * runs decrementConcurrency in its finally block.
 */
package com.syratec.svc.agent.rs;

import com.syratec.cc.interfaces.AgentEventSoundType;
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
import com.syratec.svc.agent.interfaces.IStreamingService;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.media.convert.FileStreamingUtil;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;
import com.syratec.svc.base.search.SearchHandler;

import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

/**
 * Every resource path below is relative to /agents, and the PreAuthorize expressions compare the
 * agentId path segment with the authenticated principal's id.
 */
@Path("/agents")
public class StreamingServiceRestImpl implements IStreamingService, IStreamingServiceStreamingOutput {
    /**
     * Logger category is this class name under a fixed prefix; infoExit returns the value it logs,
     * which is why the delegating methods cast its result.
     */
    private static final ILogger LOG =
        Log4jLogger.build("freedom.restapi." + StreamingServiceRestImpl.class.getName());

    /**
     * A single instance field set through the setter and passed to SearchHandler before every
     * delegated call, so all requests served by this object share it.
     */
    private SearchContext context;

    /**
     * Backend that does the actual lookup; each delegating method forwards its arguments unchanged
     * to the same-named method here.
     */
    @Resource(name = "streamingServiceClientImpl")
    private IStreamingService client;

    /**
     * Used to apply the per-user throttle and, in decrementConcurrency, to release the counters it
     * recorded; a null reference only skips that release step.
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
     * An agent may fetch recordings only under their own agentId, while a DomainSupervisor may use
     * any agentId. The range header goes to the delegate and is then set again on the returned
     * info, so buildStream sees the request's value.
     */
    @Override
    @GET
    @Produces({ MediaType.APPLICATION_OCTET_STREAM })
    @Consumes({ MediaType.APPLICATION_JSON })
    @Path("/{agentId}/interactions/voicemails/{voicemailId}/recordings/{recordingId}")
    @PreAuthorize("(hasRole('Agent') and #agentId==authentication.principal.id) or (hasRole('DomainSupervisor'))")
    @AllowedLoginState(state = LoginState.WORKING)
    public Response getVoicemailRecordingStreamResponse(@PathParam("agentId") String agentId,
        @PathParam("voicemailId") String voicemailId, @PathParam("recordingId") String recordingId,
        @HeaderParam("range") String range, @QueryParam("download") boolean download) {

        // The delegate must return non-null here, since setRange on the next line would otherwise
        // throw NullPointerException.
        StreamingOutputInfo streamingInfo = getVoicemailRecordingStream(agentId, voicemailId, recordingId, range, download);
        streamingInfo.setRange(range);
        // By this point decrementConcurrency has already run, so the throttle counter is released
        // before the stream is built and written.
        FileStreamingUtil fileStreamingUtil = (FileStreamingUtil) SpringApplicationContext.getBean("fileStreamingUtil");
        return fileStreamingUtil.buildStream(streamingInfo);
    }

    @Override
    public StreamingOutputInfo getVoicemailRecordingStream(@PathParam("agentId") String agentId,
        @PathParam("voicemailId") String voicemailId, @PathParam("recordingId") String recordingId,
        @HeaderParam("range") String range, @QueryParam("download") boolean download) {
    	LOG.info("getVoicemailRecordingStream(agentId='<>', voicemailId='<>', recordingId='<>', range='<>', download='<>')", new Object[]{agentId, voicemailId, recordingId, range, download});
        // Steps run in a fixed order: throttle first, then install the search context, then
        // delegate, so a throttle failure never reaches the client.
        try {
            // Throttle
            Session session = SessionHolder.getSession();
            // Throttling applies only when a session with a user is present; without one the call
            // goes straight to the delegate.
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                // The key combines service name, method name, organisation id and user id, so two
                // users of one organisation get distinct keys. A null organisation id throws
                // NullPointerException here, which is then wrapped below.
                ThrottleKey throttleKey = new ThrottleKey("StreamingService", "getVoicemailRecordingStream",
                    userPrincipal.getOrgId().toString(), userPrincipal.getId());
                // Any exception thrown by throttle still passes through the finally block, so
                // decrementConcurrency runs even for a refused request.
                throttleService.throttle(throttleKey);
            }

            // Setup search
            SearchHandler.setContext(context);

            // Execute
            return (StreamingOutputInfo) LOG.infoExit("getVoicemailRecordingStream returns '<>'",
                client.getVoicemailRecordingStream(agentId, voicemailId, recordingId, range, download));
        } catch (F9RuntimeException e) {
            // The search context is cleared in both failure branches, and an F9RuntimeException is
            // rethrown with its type unchanged.
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            // Any other exception or error is wrapped in F9RuntimeException, so that is the only
            // exception type that leaves this method.
            throw new F9RuntimeException(t);
        } finally {
            // Runs on success and on failure alike, releasing throttle counters and clearing
            // ThrottleContext before the caller builds the response.
            decrementConcurrency();
        }
    }

    /**
     * Unlike the other endpoints, this one has no PreAuthorize or login-state annotation. It
     * returns the delegate's StreamingOutput directly as image/png, without FileStreamingUtil or
     * range handling.
     */
    @Override
    @GET
    @Produces("image/png")
    @Consumes({ MediaType.APPLICATION_JSON })
    @Path("/{agentId}/avatar")
    public StreamingOutput getAvatar(@PathParam("agentId") String agentId) {
    	LOG.info("getAvatar(agentId='<>')", new Object[]{agentId});
        try {
            // Throttle
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                // Uses its own method name in the key, so avatar requests are keyed apart from the
                // media streams of the same user.
                ThrottleKey throttleKey = new ThrottleKey("StreamingService", "getAvatar",
                    userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Setup search
            SearchHandler.setContext(context);

            // Execute
            return (StreamingOutput) LOG.infoExit("getAvatar returns '<>'", client.getAvatar(agentId));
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
     * Only an agent may fetch these prompts, and only under their own agentId. No range header is
     * taken and setRange is not called, so buildStream uses whatever range the delegate stored.
     */
    @Override
    @GET
    @Produces({ MediaType.APPLICATION_OCTET_STREAM })
    @Consumes({ MediaType.APPLICATION_JSON })
    @Path("/{agentId}/prompts/{promptId}/stream")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public Response getSkillPromptStreamResponse(@PathParam("agentId") String agentId,
        @PathParam("promptId") String promptId) {

        StreamingOutputInfo streamingInfo = getSkillPromptStream(agentId, promptId);
        FileStreamingUtil fileStreamingUtil = (FileStreamingUtil) SpringApplicationContext.getBean("fileStreamingUtil");
        return fileStreamingUtil.buildStream(streamingInfo);
    }

    @Override
    public StreamingOutputInfo getSkillPromptStream(@PathParam("agentId") String agentId,
        @PathParam("promptId") String promptId) {
    	LOG.info("getSkillPromptStream(agentId='<>', promptId='<>')", new Object[]{agentId, promptId});
        try {
            // Throttle
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("StreamingService", "getSkillPromptStream",
                    userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Setup search
            SearchHandler.setContext(context);

            // Execute
            return (StreamingOutputInfo) LOG.infoExit("getSkillPromptStream returns '<>'",
                client.getSkillPromptStream(agentId, promptId));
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
     * Same access rule as voicemail recordings: the agent themself, or any DomainSupervisor for
     * any agentId.
     */
    @Override
    @GET
    @Produces({ MediaType.APPLICATION_OCTET_STREAM })
    @Consumes({ MediaType.APPLICATION_JSON })
    @Path("/{agentId}/recordings/{recordingId}")
    @PreAuthorize("(hasRole('Agent') and #agentId==authentication.principal.id) or (hasRole('DomainSupervisor'))")
    @AllowedLoginState(state = LoginState.WORKING)
    public Response getCallRecordingStreamResponse(@PathParam("agentId") String agentId,
        @PathParam("recordingId") String recordingId, @HeaderParam("range") String range,
        @QueryParam("download") boolean download) {
        StreamingOutputInfo streamingInfo = getCallRecordingStream(agentId, recordingId, range, download);
        // Replaces any range the delegate set with the raw header value, for example bytes=0-1023,
        // or with null when no header was sent.
        streamingInfo.setRange(range);
        FileStreamingUtil fileStreamingUtil = (FileStreamingUtil) SpringApplicationContext.getBean("fileStreamingUtil");
        return fileStreamingUtil.buildStream(streamingInfo);
    }

    @Override
    public StreamingOutputInfo getCallRecordingStream(@PathParam("agentId") String agentId,
        @PathParam("recordingId") String recordingId, @HeaderParam("range") String range,
        @QueryParam("download") boolean download) {
    	LOG.info("getCallRecordingStream(agentId='<>', recordingId='<>', range='<>', download='<>')", new Object[]{agentId, recordingId, range, download});
        try {
            // Throttle
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("StreamingService", "getCallRecordingStream",
                    userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Setup search
            SearchHandler.setContext(context);

            // Execute
            return (StreamingOutputInfo) LOG.infoExit("getCallRecordingStream returns '<>'",
                client.getCallRecordingStream(agentId, recordingId, range, download));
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
     * Only an agent may fetch sounds, and only under their own agentId; the eventType path segment
     * reaches this method already converted to AgentEventSoundType.
     */
    @Override
    @GET
    @Produces({ MediaType.APPLICATION_OCTET_STREAM })
    @Consumes({ MediaType.APPLICATION_JSON })
    @Path("/{agentId}/sounds/{eventType}/file")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public Response getEventSoundResponse(@PathParam("agentId") String agentId,
        @PathParam("eventType") AgentEventSoundType eventType, @HeaderParam("range") String range,
        @QueryParam("download") boolean download) {
        // As with the other range-taking endpoints, a null result from getEventSound would throw
        // NullPointerException at setRange.
        StreamingOutputInfo streamingInfo = getEventSound(agentId, eventType, range, download);
        streamingInfo.setRange(range);
        FileStreamingUtil fileStreamingUtil = (FileStreamingUtil) SpringApplicationContext.getBean("fileStreamingUtil");
        return fileStreamingUtil.buildStream(streamingInfo);
    }

    @Override
    public StreamingOutputInfo getEventSound(@PathParam("agentId") String agentId,
        @PathParam("eventType") AgentEventSoundType eventType, @HeaderParam("range") String range,
        @QueryParam("download") boolean download) {
    	LOG.info("getEventSound(agentId='<>', eventType='<>', range='<>', download='<>')", new Object[]{agentId, eventType, range, download});
        try {
            // Throttle
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("StreamingService", "getEventSound",
                    userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Setup search
            SearchHandler.setContext(context);

            // Execute
            return (StreamingOutputInfo) LOG.infoExit("getEventSound returns '<>'",
                client.getEventSound(agentId, eventType, range, download));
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
     * Releases the concurrency counters recorded for the current request. It reads the applied
     * policy from ThrottleContext and returns early when there is none or it lists no counter
     * keys. Otherwise it passes the whole key map to throttleService in one call.
     */
    private void decrementConcurrency() {
        try {
            // Decrement counter
            AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
            // A null policy means there is nothing to release.
            if (appliedPolicy == null) {
                return;
            }

            Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
            // An empty or null map also means nothing to release, so the throttle service is not
            // called.
            if (counterKeys == null || counterKeys.isEmpty()) {
                return;
            }

            if (throttleService != null) {
                throttleService.decrementConcurrency(counterKeys);
            }
        } finally {
            // The finally clause clears ThrottleContext on every path, including both early
            // returns, so this request's policy is not left in the holder for a later call.
            ThrottleContext.clearContext();
        }
    }

}
