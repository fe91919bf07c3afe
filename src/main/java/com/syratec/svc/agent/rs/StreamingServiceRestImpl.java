/*
 * Serves agent media over HTTP GET: call and voicemail recordings, prompts, event sounds and
 * avatars, each fetched from an injected client. Four Response endpoints call their matching
 * StreamingOutputInfo method and pass the result to the fileStreamingUtil bean. The avatar
 * endpoint returns the client's StreamingOutput directly. Each lookup method runs the same
 * sequence: log, throttle the session user, publish the search context, delegate, then release
 * throttle counters in finally. Spring Security expressions restrict recordings to the owning
 * agent or a DomainSupervisor, and prompts and sounds to the owning agent.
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
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

@Path( "/agents" )
public class StreamingServiceRestImpl
        implements IStreamingService, IStreamingServiceStreamingOutput
{
    /**
     * Logger category is the class name behind a freedom.restapi. prefix; calls are logged on
     * entry and on exit.
     */
    private static final ILogger LOG = Log4jLogger.build( "freedom.restapi." + StreamingServiceRestImpl.class.getName() );

    /**
     * Shared by every endpoint of this instance and published to SearchHandler before each
     * delegated call.
     */
    private SearchContext context;

    /**
     * Delegate with the same interface; every lookup here forwards to its namesake on it.
     */
    @Resource( name = "streamingServiceClientImpl" )
    private IStreamingService client;

    /**
     * Admits each call through throttle and later releases its counters in decrementConcurrency.
     */
    @Resource( name = "throttleServiceImpl" )
    private IThrottleService throttleService;

    public void setSearchContext( SearchContext context )
    {
        this.context = context;
    }

    public SearchContext getSearchContext()
    {
        return context;
    }

    /**
     * PreAuthorize lets an Agent fetch only recordings under their own id, while a
     * DomainSupervisor may pass any agentId: a principal with id 42 may call
     * /agents/42/recordings/r1, but is denied /agents/7/recordings/r1 unless it is a supervisor.
     */
    @Override
    @GET
    @Produces( "application/octet-stream" )
    @Consumes( "application/json" )
    @Path( "/{agentId}/recordings/{recordingId}" )
    @PreAuthorize( "(hasRole('Agent') and #agentId==authentication.principal.id) or (hasRole('DomainSupervisor'))" )
    @AllowedLoginState( state = LoginState.WORKING )
    public Response getCallRecordingStreamResponse( @PathParam("agentId") String agentId,
            @PathParam("recordingId") String recordingId, @HeaderParam("range") String range,
            @QueryParam("download") boolean download )
    {
        StreamingOutputInfo streamingInfo = getCallRecordingStream( agentId, recordingId, range, download );
        // Range is set after the client returns, so buildStream uses the request header; a request
        // without the header sets null.
        streamingInfo.setRange( range );
        // Fetched from the Spring context on each request instead of being injected.
        FileStreamingUtil fileStreamingUtil = (FileStreamingUtil)SpringApplicationContext.getBean( "fileStreamingUtil" );
        return fileStreamingUtil.buildStream( streamingInfo );
    }

    /**
     * Exceptions leave this method as F9RuntimeException, with any other Throwable wrapped, and
     * the search context is cleared before they propagate.
     */
    @Override
    public StreamingOutputInfo getCallRecordingStream( @PathParam("agentId") String agentId,
            @PathParam("recordingId") String recordingId, @HeaderParam("range") String range,
            @QueryParam("download") boolean download )
    {
        LOG.info( "getCallRecordingStream(agentId='<>', recordingId='<>', range='<>', download='<>')", agentId,
                recordingId, range, download );

        try
        {
            Session session = SessionHolder.getSession();
            if ( session != null && session.getUser() != null )
            {
                UserPrincipal userPrincipal = session.getUser();
                // For a user with org id 100 and id 42 the key holds StreamingService,
                // getCallRecordingStream, 100 and 42, so each method gets its own key per user.
                ThrottleKey throttleKey = new ThrottleKey( "StreamingService", "getCallRecordingStream",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId() );
                // If throttle throws, the client is not called and the exception is wrapped unless
                // it is already F9RuntimeException; decrementConcurrency still runs.
                throttleService.throttle( throttleKey );
            }
            // Set only on the way to the client; the catch blocks below are where it gets cleared.
            SearchHandler.setContext( context );
            return LOG.infoExit( "getCallRecordingStream returns '<>'",
                    client.getCallRecordingStream( agentId, recordingId, range, download ) );
        }
        catch ( F9RuntimeException e )
        {
            SearchHandler.clearContext();
            throw e;
        }
        catch ( Throwable t )
        {
            SearchHandler.clearContext();
            throw new F9RuntimeException( t );
        }
        finally
        {
            decrementConcurrency();
        }
    }

    /**
     * Prompt endpoint limited to the agent named in the path; unlike the recording endpoints, it
     * never calls setRange on the result.
     */
    @Override
    @GET
    @Produces( "application/octet-stream" )
    @Consumes( "application/json" )
    @Path( "/{agentId}/prompts/{promptId}/stream" )
    @PreAuthorize( "hasRole('Agent') and #agentId==authentication.principal.id" )
    @AllowedLoginState( state = LoginState.WORKING )
    public Response getSkillPromptStreamResponse( @PathParam("agentId") String agentId,
            @PathParam("promptId") String promptId )
    {
        StreamingOutputInfo streamingInfo = getSkillPromptStream( agentId, promptId );
        FileStreamingUtil fileStreamingUtil = (FileStreamingUtil)SpringApplicationContext.getBean( "fileStreamingUtil" );
        return fileStreamingUtil.buildStream( streamingInfo );
    }

    /**
     * Two-argument form of the shared pattern, with getSkillPromptStream as the method name in its
     * throttle key.
     */
    @Override
    public StreamingOutputInfo getSkillPromptStream( @PathParam("agentId") String agentId,
            @PathParam("promptId") String promptId )
    {
        LOG.info( "getSkillPromptStream(agentId='<>', promptId='<>')", agentId, promptId );

        try
        {
            Session session = SessionHolder.getSession();
            if ( session != null && session.getUser() != null )
            {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey( "StreamingService", "getSkillPromptStream",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId() );
                throttleService.throttle( throttleKey );
            }
            SearchHandler.setContext( context );
            return LOG.infoExit( "getSkillPromptStream returns '<>'", client.getSkillPromptStream( agentId, promptId ) );
        }
        catch ( F9RuntimeException e )
        {
            SearchHandler.clearContext();
            throw e;
        }
        catch ( Throwable t )
        {
            SearchHandler.clearContext();
            throw new F9RuntimeException( t );
        }
        finally
        {
            decrementConcurrency();
        }
    }

    /**
     * Applies the same agent-or-supervisor rule as call recordings; the voicemail and recording
     * ids are both passed through to the client unchanged.
     */
    @Override
    @GET
    @Produces( "application/octet-stream" )
    @Consumes( "application/json" )
    @Path( "/{agentId}/interactions/voicemails/{voicemailId}/recordings/{recordingId}" )
    @PreAuthorize( "(hasRole('Agent') and #agentId==authentication.principal.id) or (hasRole('DomainSupervisor'))" )
    @AllowedLoginState( state = LoginState.WORKING )
    public Response getVoicemailRecordingStreamResponse( @PathParam("agentId") String agentId,
            @PathParam("voicemailId") String voicemailId, @PathParam("recordingId") String recordingId,
            @HeaderParam("range") String range, @QueryParam("download") boolean download )
    {
        StreamingOutputInfo streamingInfo = getVoicemailRecordingStream( agentId, voicemailId, recordingId, range,
                download );
        streamingInfo.setRange( range );
        FileStreamingUtil fileStreamingUtil = (FileStreamingUtil)SpringApplicationContext.getBean( "fileStreamingUtil" );
        return fileStreamingUtil.buildStream( streamingInfo );
    }

    /**
     * Its throttle key uses the same method name as the skills voicemail endpoint but the service
     * name StreamingService, so the two keys differ.
     */
    @Override
    public StreamingOutputInfo getVoicemailRecordingStream( @PathParam("agentId") String agentId,
            @PathParam("voicemailId") String voicemailId, @PathParam("recordingId") String recordingId,
            @HeaderParam("range") String range, @QueryParam("download") boolean download )
    {
        LOG.info( "getVoicemailRecordingStream(agentId='<>', voicemailId='<>', recordingId='<>', range='<>', download='<>')",
                agentId, voicemailId, recordingId, range, download );

        try
        {
            Session session = SessionHolder.getSession();
            if ( session != null && session.getUser() != null )
            {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey( "StreamingService", "getVoicemailRecordingStream",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId() );
                throttleService.throttle( throttleKey );
            }
            SearchHandler.setContext( context );
            return LOG.infoExit( "getVoicemailRecordingStream returns '<>'",
                    client.getVoicemailRecordingStream( agentId, voicemailId, recordingId, range, download ) );
        }
        catch ( F9RuntimeException e )
        {
            SearchHandler.clearContext();
            throw e;
        }
        catch ( Throwable t )
        {
            SearchHandler.clearContext();
            throw new F9RuntimeException( t );
        }
        finally
        {
            decrementConcurrency();
        }
    }

    /**
     * Produces PNG content from the client's StreamingOutput, without FileStreamingUtil or range
     * handling. No PreAuthorize or login-state annotation sits here; the interface marks the
     * method AllowedLoginState any=true.
     */
    @Override
    @GET
    @Produces( "image/png" )
    @Consumes( "application/json" )
    @Path( "/{agentId}/avatar" )
    public StreamingOutput getAvatar( @PathParam("agentId") String agentId )
    {
        LOG.info( "getAvatar(agentId='<>')", agentId );

        try
        {
            // When no session user exists, the avatar is still fetched, only without a throttle
            // key.
            Session session = SessionHolder.getSession();
            if ( session != null && session.getUser() != null )
            {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey( "StreamingService", "getAvatar",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId() );
                throttleService.throttle( throttleKey );
            }
            SearchHandler.setContext( context );
            // The result is logged and returned as is; the JAX-RS runtime writes a StreamingOutput
            // after this method and its finally block have finished.
            return LOG.infoExit( "getAvatar returns '<>'", client.getAvatar( agentId ) );
        }
        catch ( F9RuntimeException e )
        {
            SearchHandler.clearContext();
            throw e;
        }
        catch ( Throwable t )
        {
            SearchHandler.clearContext();
            throw new F9RuntimeException( t );
        }
        finally
        {
            decrementConcurrency();
        }
    }

    /**
     * Restricted to the owning agent; JAX-RS converts the eventType path segment to the
     * AgentEventSoundType enum before this body runs.
     */
    @Override
    @GET
    @Produces( "application/octet-stream" )
    @Consumes( "application/json" )
    @Path( "/{agentId}/sounds/{eventType}/file" )
    @PreAuthorize( "hasRole('Agent') and #agentId==authentication.principal.id" )
    @AllowedLoginState( state = LoginState.WORKING )
    public Response getEventSoundResponse( @PathParam("agentId") String agentId,
            @PathParam("eventType") AgentEventSoundType eventType, @HeaderParam("range") String range,
            @QueryParam("download") boolean download )
    {
        StreamingOutputInfo streamingInfo = getEventSound( agentId, eventType, range, download );
        streamingInfo.setRange( range );
        FileStreamingUtil fileStreamingUtil = (FileStreamingUtil)SpringApplicationContext.getBean( "fileStreamingUtil" );
        return fileStreamingUtil.buildStream( streamingInfo );
    }

    /**
     * Passes range and download on to the client as well, though getEventSoundResponse then
     * overwrites range on the result.
     */
    @Override
    public StreamingOutputInfo getEventSound( @PathParam("agentId") String agentId,
            @PathParam("eventType") AgentEventSoundType eventType, @HeaderParam("range") String range,
            @QueryParam("download") boolean download )
    {
        LOG.info( "getEventSound(agentId='<>', eventType='<>', range='<>', download='<>')", agentId, eventType, range,
                download );

        try
        {
            Session session = SessionHolder.getSession();
            if ( session != null && session.getUser() != null )
            {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey( "StreamingService", "getEventSound",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId() );
                throttleService.throttle( throttleKey );
            }
            SearchHandler.setContext( context );
            return LOG.infoExit( "getEventSound returns '<>'", client.getEventSound( agentId, eventType, range, download ) );
        }
        catch ( F9RuntimeException e )
        {
            SearchHandler.clearContext();
            throw e;
        }
        catch ( Throwable t )
        {
            SearchHandler.clearContext();
            throw new F9RuntimeException( t );
        }
        finally
        {
            decrementConcurrency();
        }
    }

    /**
     * Hands the counter keys of the applied policy in ThrottleContext to
     * throttleService.decrementConcurrency; with no policy, no keys or no service, the counters
     * stay as they are. The finally block clears ThrottleContext on every path, including both
     * early returns, so the next call starts without the previous policy.
     */
    private void decrementConcurrency()
    {
        try
        {
            AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
            if ( appliedPolicy == null )
            {
                return;
            }
            Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
            if ( counterKeys == null || counterKeys.isEmpty() )
            {
                return;
            }
            if ( throttleService != null )
            {
                throttleService.decrementConcurrency( counterKeys );
            }
        }
        finally
        {
            ThrottleContext.clearContext();
        }
    }
}
