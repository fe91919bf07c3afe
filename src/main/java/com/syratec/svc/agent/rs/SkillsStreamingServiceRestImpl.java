/*
 * Exposes one supervisor-only HTTP GET that streams a skill's voicemail recording. The Response
 * method calls the StreamingOutputInfo method, which throttles the session user, publishes the
 * search context to SearchHandler and delegates to an injected client. The result then receives
 * the Range header and is turned into a Response by the fileStreamingUtil bean. Throttle counters
 * are released by decrementConcurrency in a finally block, whether the delegated call returns or
 * throws.
 */
package com.syratec.svc.agent.rs;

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
import com.syratec.svc.agent.interfaces.ISkillsStreamingService;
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

import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

@Path( "/skills" )
public class SkillsStreamingServiceRestImpl
        implements ISkillsStreamingService, ISkillsStreamingServiceStreamingOutput
{
    private static final ILogger LOG = Log4jLogger
            .build( "freedom.restapi." + SkillsStreamingServiceRestImpl.class.getName() );

    /**
     * Set through setSearchContext and published to SearchHandler just before the client call.
     */
    private SearchContext context;

    /**
     * Delegate with the same interface; it produces the StreamingOutputInfo that this class wraps.
     */
    @Resource( name = "skillsStreamingServiceClientImpl" )
    private ISkillsStreamingService client;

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
     * PreAuthorize admits only the DomainSupervisor role; the body passes the looked-up metadata,
     * with the request's Range header, to buildStream.
     */
    @Override
    @GET
    @Produces( "application/octet-stream" )
    @Consumes( "application/json" )
    @Path( "/{skillId}/voicemails/{voicemailId}/recordings/{recordingId}" )
    @PreAuthorize( "hasRole('DomainSupervisor')" )
    @AllowedLoginState( state = LoginState.WORKING )
    public Response getVoicemailRecordingStreamResponse( @PathParam("skillId") String skillId,
            @PathParam("voicemailId") String voicemailId, @PathParam("recordingId") String recordingId,
            @HeaderParam("range") String range, @QueryParam("download") boolean download )
    {
        StreamingOutputInfo streamingInfo = getVoicemailRecordingStream( skillId, voicemailId, recordingId, range,
                download );
        // Overwrites range on the client result with the raw header; a request without the header
        // sets null.
        streamingInfo.setRange( range );
        // Fetched from the Spring context on each request instead of being injected.
        FileStreamingUtil fileStreamingUtil = (FileStreamingUtil)SpringApplicationContext.getBean( "fileStreamingUtil" );
        return fileStreamingUtil.buildStream( streamingInfo );
    }

    /**
     * With a null session or user, throttling is skipped, but the client is still called and
     * decrementConcurrency still runs in the finally block.
     */
    @Override
    public StreamingOutputInfo getVoicemailRecordingStream( @PathParam("skillId") String skillId,
            @PathParam("voicemailId") String voicemailId, @PathParam("recordingId") String recordingId,
            @HeaderParam("range") String range, @QueryParam("download") boolean download )
    {
        LOG.info( "getVoicemailRecordingStream(skillId='<>', voicemailId='<>', recordingId='<>', range='<>', download='<>')",
                skillId, voicemailId, recordingId, range, download );

        try
        {
            Session session = SessionHolder.getSession();
            if ( session != null && session.getUser() != null )
            {
                UserPrincipal userPrincipal = session.getUser();
                // Key combines service name, method name, org id and user id, so it differs for
                // each user and method.
                ThrottleKey throttleKey = new ThrottleKey( "SkillsStreamingService", "getVoicemailRecordingStream",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId() );
                throttleService.throttle( throttleKey );
            }
            SearchHandler.setContext( context );
            return LOG.infoExit(
                    "getVoicemailRecordingStream returns '<>'",
                    client.getVoicemailRecordingStream( skillId, voicemailId, recordingId, range, download ) );
        }
        catch ( F9RuntimeException e )
        {
            SearchHandler.clearContext();
            // F9RuntimeException passes through unchanged so it is not wrapped twice; any other
            // Throwable is wrapped by the next catch.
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
     * Hands the counter keys of the policy held by ThrottleContext to the throttle service. The
     * finally block clears ThrottleContext on every path, including both early returns, so a later
     * call does not see this policy.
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
            // Without an injected throttle service the counters are left untouched, but the
            // context is still cleared.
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
