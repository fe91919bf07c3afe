/*
 * Exposes organization-level operations under /orgs as JSON REST endpoints and forwards each call,
 * argument for argument, to the IOrganizationService bean injected as client. Most handlers follow
 * one template: log the arguments, throttle with a key built from the session principal when a
 * session user exists, pass the CXF SearchContext to SearchHandler (GET handlers only), delegate,
 * and release concurrency counters in a finally block through decrementConcurrency. An
 * F9RuntimeException passes through untouched, any other Throwable is wrapped in one, and the GET
 * handlers also clear the SearchHandler context on those failure paths. Access rules are declared
 * with @PreAuthorize and @AllowedLoginState rather than checked in the bodies. The campaign script
 * route turns a StreamingOutputInfo into a streamed Response, and the two park calls skip the
 * template.
 */
package com.syratec.svc.org.rs;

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
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.media.convert.FileStreamingUtil;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.org.info.CallVariableInfo;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.ColdTransferSettingsInfo;
import com.syratec.svc.org.info.ContactFieldInfo;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.org.info.CreateSmsBody;
import com.syratec.svc.org.info.DefaultCloudInfo;
import com.syratec.svc.org.info.DispositionInfo;
import com.syratec.svc.org.info.DispositionsInfo;
import com.syratec.svc.org.info.DomainSettingsInfo;
import com.syratec.svc.org.info.FeatureFlagInfo;
import com.syratec.svc.org.info.FeatureFlagRequest;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.org.info.LoggingConfigInfo;
import com.syratec.svc.org.info.OrganizationInfo;
import com.syratec.svc.org.info.PasswordPolicy;
import com.syratec.svc.org.info.PhoneNumberConversionInfo;
import com.syratec.svc.org.info.PhoneNumberConversionRequest;
import com.syratec.svc.org.info.PhoneNumberFormatInfo;
import com.syratec.svc.org.info.PhoneNumberLocaleInfo;
import com.syratec.svc.org.info.PhoneNumberLocalizationOptionsInfo;
import com.syratec.svc.org.info.QuestionInfo;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.org.info.SpeedDialInfo;
import com.syratec.svc.org.info.UnifiedCommunicationSettingsInfo;
import com.syratec.svc.org.info.UpdateDispositionSmsBody;
import com.syratec.svc.org.info.UserInfo;
import com.syratec.svc.org.info.UserSyncInfo;
import com.syratec.svc.org.info.UserSyncResponseInfo;
import com.syratec.svc.org.interfaces.IOrganizationService;
import com.syratec.svc.scc.info.AgentsAreLoggedInInfo;
import com.syratec.svc.scc.info.Assistance;
import com.syratec.svc.scc.info.Attribute;
import com.syratec.svc.scc.info.AuthorAccount;
import com.syratec.svc.scc.info.AvailableCampaigns;
import com.syratec.svc.scc.info.Callback;
import com.syratec.svc.scc.info.ChatOffer;
import com.syratec.svc.scc.info.ChatWebHistory;
import com.syratec.svc.scc.info.ChatWebHistoryBody;
import com.syratec.svc.scc.info.Cluster;
import com.syratec.svc.scc.info.CreateTopicBody;
import com.syratec.svc.scc.info.EWTInfo;
import com.syratec.svc.scc.info.EditTopicBody;
import com.syratec.svc.scc.info.EmailRequestInfo;
import com.syratec.svc.scc.info.MediaType;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SessionTextBody;
import com.syratec.svc.scc.info.SessionTextInfo;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SurveyBody;
import com.syratec.svc.scc.info.SurveyRequestInfo;
import com.syratec.svc.scc.info.Topic;
import com.syratec.svc.scc.info.TopicIdBody;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

/**
 * Every route below is relative to /orgs. Most routes begin with an {orgId} segment, but a few do
 * not: /interactions/survey, /interactions/email, /available_campaigns,
 * /estimatedwaittime/{mediaType} and /cloud_default. The class implements the same
 * IOrganizationService it wraps, so each interface method here mirrors a client method of the same
 * name.
 */
@Path("/orgs") 
public class OrganizationServiceRestImpl implements IOrganizationService, IOrganizationServiceStreamingOutput {
    /**
     * The logger name is the fully qualified class name with the prefix freedom.restapi., so
     * logging configuration can target this REST layer separately. Handlers log on entry with info
     * and log results through infoExit.
     */
    private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + OrganizationServiceRestImpl.class.getName());
    /**
     * One reference per instance, set through setSearchContext. Every GET handler passes this same
     * reference to SearchHandler before delegating, so the client can read the query's search
     * context without it being a method parameter.
     */
    private SearchContext context;

    /**
     * The delegate for every endpoint, looked up by the bean name organizationServiceClientImpl.
     * Handlers add logging, throttling and exception wrapping around it and otherwise pass its
     * results back unchanged.
     */
    @Resource(name = "organizationServiceClientImpl")
    private IOrganizationService client;

    /**
     * Used in two places: throttle(key) runs before each delegated call, and
     * decrementConcurrency(counterKeys) runs from the private helper of the same name. The helper
     * checks this field for null before using it; the throttle step does not.
     */
    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;

    /**
     * Replaces the context that every later GET handler on this instance passes to SearchHandler.
     * Nothing in this class ever resets the field to null.
     */
    public void setSearchContext(SearchContext context) {
        this.context = context;
    }

    /**
     * Returns the stored reference as is, which may be null if the setter was never called.
     */
    public SearchContext getSearchContext() {
        return this.context;
    }

    @Override
    @POST 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/chatoffers/savehistory/{tenantname}") 
    public void saveChatWebHistory(@PathParam("orgId") String orgId, @PathParam("tenantname") String tenantname, ChatWebHistoryBody chatWebHistoryBody) {
        // The '<>' markers are placeholders that the logger fills from the Object array in order.
        // Here that is orgId, then tenantname, then the body.
        LOG.info("saveChatWebHistory(orgId='<>', tenantname='<>', chatWebHistoryBody='<>')", new Object[] { orgId, tenantname, chatWebHistoryBody });
        // The try covers the throttle step as well as the delegate call. A rejection raised by
        // throttle therefore goes through the same catch blocks, and the finally block still
        // releases counters.
        try {
            // The session comes from SessionHolder rather than from a parameter. If there is no
            // session, or the session has no user, throttling is skipped entirely and the call
            // goes straight to the client.
            Session session = SessionHolder.getSession(); 
            // Both checks are needed: a session without a user has no principal to build a key
            // from.
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                // The key has four parts: the service name, the method name, the principal's org
                // id as a string, and the principal's id. For example, a principal with org id 42
                // calling this method gets ("OrganizationService", "saveChatWebHistory", "42", its
                // id). The key uses the session's org id, not the orgId path value. If getOrgId()
                // returned null, toString would throw a NullPointerException, which the Throwable
                // branch wraps.
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "saveChatWebHistory", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                // Throttling happens before delegation, so a call that is rejected here never
                // reaches the client.
                throttleService.throttle(throttleKey);
            }
            
            // This is a pure pass-through. Whatever the client does with the body, including any
            // validation, happens on its side.
            client.saveChatWebHistory(orgId, tenantname, chatWebHistoryBody); 
            return ; 
        } catch (F9RuntimeException e) { 
            throw e; 
        } catch (Throwable t) { 
            throw new F9RuntimeException(t); 
        } finally { 
            // This runs on success, on rejection and on failure alike, so any counters recorded
            // for this request are released and the ThrottleContext is cleared before the thread
            // handles its next request.
            decrementConcurrency();
        } 
    }

    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING) 
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/phone_number/locales") 
    public Collection<PhoneNumberLocaleInfo> getPhoneNumberLocales(@PathParam("orgId") String orgId) {
        LOG.info("getPhoneNumberLocales(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getPhoneNumberLocales", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            // This is set after throttling, so a rejected call never installs the context. The
            // client receives the search context this way rather than as an argument.
            SearchHandler.setContext(this.context);
            
            // The method returns whatever infoExit returns for the client's collection, so the
            // result passes through the logger on its way out.
            return LOG.infoExit("getPhoneNumberLocales returns '<>'", client.getPhoneNumberLocales(orgId));
        }
        catch (F9RuntimeException e) { 
            // On this failure path the SearchHandler context is cleared before rethrowing, so a
            // stale context does not survive the exception. The success path above leaves clearing
            // to others.
            SearchHandler.clearContext();
            throw e; 
        } catch (Throwable t) { 
            // The same clearing as the branch above, done before the Throwable is wrapped.
            SearchHandler.clearContext();
            throw new F9RuntimeException(t); 
        } finally {
            // decrementConcurrency runs after the catch branches have cleared SearchHandler, so
            // the ThrottleContext is the last thing reset.
            decrementConcurrency();
        } 
    }

    /**
     * GET /{orgId}/uc_settings. This is the only handler that admits either Agent or DomainAdmin,
     * and it also requires the UNIFIED_COMMUNICATION permission, evaluated with a null target.
     * Three login states are allowed: ACCEPT_NOTICE, SELECT_SKILLS and WORKING. For example, an
     * agent still choosing skills can read these settings but cannot reach the WORKING-only
     * routes.
     */
    @Override
    @PreAuthorize("(hasRole('Agent') or hasRole('DomainAdmin')) and #orgId==authentication.principal.domainId and hasPermission(null,'UNIFIED_COMMUNICATION')") 
    @AllowedLoginState(state={LoginState.ACCEPT_NOTICE, LoginState.SELECT_SKILLS, LoginState.WORKING}) 
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/uc_settings") 
    public UnifiedCommunicationSettingsInfo getUnifiedCommunicationSettings(@PathParam("orgId") String orgId) {
        LOG.info("getUnifiedCommunicationSettings(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getUnifiedCommunicationSettings", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            // The orgId path value is passed through unchanged. The throttle key above used the
            // principal's org instead, so the two can differ only when the @PreAuthorize match is
            // not enforced.
            return LOG.infoExit("getUnifiedCommunicationSettings returns '<>'", client.getUnifiedCommunicationSettings(orgId));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/dispositions for a WORKING Agent in their own domain. The collection comes
     * straight from the client. The campaign-scoped variant is
     * /{orgId}/campaigns/{campaignId}/dispositions, and the variant without a campaign is
     * /{orgId}/no_campaign_dispositions.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING) 
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/dispositions") 
    public Collection<DispositionInfo> getDispositions(@PathParam("orgId") String orgId) {
        LOG.info("getDispositions(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getDispositions", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            // The result logged and returned is the client's collection. If the client returns
            // null, null is logged and returned.
            return LOG.infoExit("getDispositions returns '<>'", client.getDispositions(orgId));
        }
        catch (F9RuntimeException e) { 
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
     * PUT /{orgId}/contacts/{contactId} with a ContactInfo body. The same path also serves GET
     * (getContact) and DELETE (removeContact); JAX-RS tells them apart by HTTP method. Being a
     * write, it does not set the SearchHandler context, so its catch branches have nothing to
     * clear.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING) 
    @PUT 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/contacts/{contactId}") 
    public ContactInfo updateContact(@PathParam("orgId") String orgId, @PathParam("contactId") String contactId, ContactInfo info) {
        LOG.info("updateContact(orgId='<>', contactId='<>', info='<>')", new Object[] { orgId, contactId, info });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "updateContact", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            // The contact id from the path and the id inside the body are both forwarded. Any
            // reconciliation between them happens in the client.
            return LOG.infoExit("updateContact returns '<>'", client.updateContact(orgId, contactId, info));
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
     * GET /{orgId}/phone_number/localization_options. This has the same Agent, own-domain and
     * WORKING requirements as the other phone_number read routes (locales and format), and it sets
     * the search context before delegating.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING) 
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/phone_number/localization_options") 
    public PhoneNumberLocalizationOptionsInfo getPhoneNumberLocalizationOptions(@PathParam("orgId") String orgId) {
        LOG.info("getPhoneNumberLocalizationOptions(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getPhoneNumberLocalizationOptions", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getPhoneNumberLocalizationOptions returns '<>'", client.getPhoneNumberLocalizationOptions(orgId));
        }
        catch (F9RuntimeException e) { 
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
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/interactions/survey") 
    public SurveyRequestInfo sendSurvey(SurveyBody surveyBody) {
        LOG.info("sendSurvey(surveyBody='<>')", new Object[] { surveyBody});
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "sendSurvey", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            // The client's SurveyRequestInfo is logged by infoExit and returned as the JSON
            // response.
            return LOG.infoExit("sendSurvey returns '<>'", client.sendSurvey(surveyBody));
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
     * GET /{orgId}/speed_dials/{speedDialId} returns one SpeedDialInfo. The plural route
     * /{orgId}/speed_dials, handled by getSpeedDials, returns the whole collection. Both require a
     * WORKING Agent in their own domain.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING) 
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/speed_dials/{speedDialId}") 
    public SpeedDialInfo getSpeedDial(@PathParam("orgId") String orgId, @PathParam("speedDialId") String speedDialId) {
        LOG.info("getSpeedDial(orgId='<>', speedDialId='<>')", new Object[] { orgId, speedDialId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getSpeedDial", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            // Both path values go to the client in path order. A speedDialId that matches nothing
            // is handled by whatever the client does, because nothing is checked here.
            return LOG.infoExit("getSpeedDial returns '<>'", client.getSpeedDial(orgId, speedDialId));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/contact_fields. This reads the field definitions for contacts in the caller's
     * domain and sets the search context first, like the other GET handlers.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING) 
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/contact_fields") 
    public Collection<ContactFieldInfo> getContactFields(@PathParam("orgId") String orgId) {
        LOG.info("getContactFields(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getContactFields", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            // The search context installed just above is in place while the client runs, so any
            // search handling inside the client sees it.
            return LOG.infoExit("getContactFields returns '<>'", client.getContactFields(orgId));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/campaigns/{campaignId}/dispositions. It returns a DispositionsInfo wrapper
     * rather than the plain collection that /{orgId}/dispositions returns, and its throttle key
     * uses the method name getCampaignDispositions, so its counter is separate from
     * getDispositions.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING) 
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/campaigns/{campaignId}/dispositions") 
    public DispositionsInfo getCampaignDispositions(@PathParam("orgId") String orgId, @PathParam("campaignId") String campaignId) {
        LOG.info("getCampaignDispositions(orgId='<>', campaignId='<>')", new Object[] { orgId, campaignId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getCampaignDispositions", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getCampaignDispositions returns '<>'", client.getCampaignDispositions(orgId, campaignId));
        }
        catch (F9RuntimeException e) { 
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
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/available_campaigns") 
    public AvailableCampaigns getAvailableCampaigns(@QueryParam("tenantName") String tenantName, @QueryParam("campaignNames") String campaignNames) {
        LOG.info("getAvailableCampaigns(tenantName='<>', campaignNames='<>')", new Object[] { tenantName, campaignNames });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getAvailableCampaigns", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            // tenantName and campaignNames are forwarded as raw strings. Any splitting of
            // campaignNames into separate names is left to the client.
            return LOG.infoExit("getAvailableCampaigns returns '<>'", client.getAvailableCampaigns(tenantName, campaignNames));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/assistances. Besides the Agent and own-domain checks, at least one of
     * IS_CHAT_MEDIA_ENABLED, IS_EMAIL_MEDIA_ENABLED and IS_SOCIAL_MEDIA_ENABLED must be granted.
     * For example, an agent with only email enabled passes, and one with none of the three is
     * denied.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/assistances") 
    public Collection<Assistance> getAssistances(@PathParam("orgId") String orgId) {
        LOG.info("getAssistances(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getAssistances", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getAssistances returns '<>'", client.getAssistances(orgId));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/skills returns the skill list for the caller's domain. It requires a WORKING
     * Agent.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/skills") 
    public Collection<SkillInfo> getSkills(@PathParam("orgId") String orgId) {
        LOG.info("getSkills(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getSkills", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            // The result is passed back as the client returned it, with no filtering by the
            // caller's own skills in this layer.
            return LOG.infoExit("getSkills returns '<>'", client.getSkills(orgId));
        }
        catch (F9RuntimeException e) { 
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
     * POST /{orgId}/phone_number/as_e164 with a PhoneNumberConversionRequest body. POST carries
     * the number in the body rather than the URL. Being non-GET, it leaves SearchHandler
     * untouched.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @POST 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/phone_number/as_e164") 
    public PhoneNumberConversionInfo convertPhoneNumberToE164(@PathParam("orgId") String orgId, PhoneNumberConversionRequest phoneNumber) {
        LOG.info("convertPhoneNumberToE164(orgId='<>', phoneNumber='<>')", new Object[] { orgId, phoneNumber });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "convertPhoneNumberToE164", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            // The conversion itself happens in the client. Any failure it raises comes back
            // through the catch branches below, as an F9RuntimeException either way.
            return LOG.infoExit("convertPhoneNumberToE164 returns '<>'", client.convertPhoneNumberToE164(orgId, phoneNumber));
        }
        catch (F9RuntimeException e) { 
            throw e; 
        } catch (Throwable t) { 
            throw new F9RuntimeException(t); 
        } finally {
            decrementConcurrency();
        } 
    }

    @Override
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/chatwebhistory_by_itemid/{itemId}") 
    public Collection<ChatWebHistory> getChatWebHistoryBySocialItemId(@PathParam("orgId") String orgId, @PathParam("itemId") String itemId) {
        LOG.info("getChatWebHistoryBySocialItemId(orgId='<>', itemId='<>')", new Object[] { orgId, itemId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getChatWebHistoryBySocialItemId", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getChatWebHistoryBySocialItemId returns '<>'", client.getChatWebHistoryBySocialItemId(orgId, itemId));
        }
        catch (F9RuntimeException e) { 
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
     * POST /{orgId}/contacts creates a contact. Both CAN_EDIT_NUMBER_CONTACT_FIELDS and
     * CAN_PERFORM_CONTACT_LOOKUP must be granted, because they are joined with and. Holding only
     * one of them is denied.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId and hasPermission(null, 'CAN_EDIT_NUMBER_CONTACT_FIELDS') and hasPermission(null, 'CAN_PERFORM_CONTACT_LOOKUP')") 
    @AllowedLoginState(state=LoginState.WORKING)
    @POST 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/contacts") 
    public ContactInfo createContact(@PathParam("orgId") String orgId, ContactInfo info) {
        LOG.info("createContact(orgId='<>', info='<>')", new Object[] { orgId, info });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "createContact", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            // The client's ContactInfo is what the caller receives, logged through infoExit first.
            return LOG.infoExit("createContact returns '<>'", client.createContact(orgId, info));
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
     * PUT /{orgId}/contacts/{contactId}/note with a Note body. It returns the client's Note.
     * DELETE on /{orgId}/contacts/{contactId}/note/{noteId} is handled by deleteContactNote.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @PUT 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/contacts/{contactId}/note") 
    public Note createContactNote(@PathParam("orgId") String orgId, @PathParam("contactId") String contactId, Note info) {
        LOG.info("createContactNote(orgId='<>', contactId='<>', info='<>')", new Object[] { orgId, contactId, info });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "createContactNote", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            return LOG.infoExit("createContactNote returns '<>'", client.createContactNote(orgId, contactId, info));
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
     * GET /{orgId}/no_campaign_dispositions. It returns a DispositionsInfo like the
     * campaign-scoped route, but takes no campaign id.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json")
    @Path("/{orgId}/no_campaign_dispositions")
    public DispositionsInfo getNoCampaignDispositions(@PathParam("orgId") String orgId) {
        LOG.info("getNoCampaignDispositions(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getNoCampaignDispositions", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getNoCampaignDispositions returns '<>'", client.getNoCampaignDispositions(orgId));
        }
        catch (F9RuntimeException e) { 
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
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/interactions/session/{id}") 
    public SessionTextInfo getSocialText(@PathParam("orgId") String orgId, @PathParam("id") Long id) {
        LOG.info("getSocialText(orgId='<>', id='<>')", new Object[] { orgId, id });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getSocialText", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            // The Long id is forwarded boxed, so the client receives the same object type the
            // runtime produced.
            return LOG.infoExit("getSocialText returns '<>'", client.getSocialText(orgId, id));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/users returns the user list of the caller's domain. It requires a WORKING Agent
     * whose domainId matches the path.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/users") 
    public Collection<UserInfo> getUsers(@PathParam("orgId") String orgId) {
        LOG.info("getUsers(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getUsers", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getUsers returns '<>'", client.getUsers(orgId));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/logging_config returns a LoggingConfigInfo from the client. It follows the
     * standard GET template, including setting the search context.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/logging_config") 
    public LoggingConfigInfo getLoggingConfig(@PathParam("orgId") String orgId) {
        LOG.info("getLoggingConfig(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getLoggingConfig", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getLoggingConfig returns '<>'", client.getLoggingConfig(orgId));
        }
        catch (F9RuntimeException e) { 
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
     * PUT /{orgId}/topic/{topicId} edits a topic using an EditTopicBody. It requires the Agent
     * role, a matching domain, and either the email or the social media permission; chat is not in
     * this list. It returns nothing, so the caller gets no topic data back.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId and (hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))") 
    @AllowedLoginState(state=LoginState.WORKING) 
    @PUT 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/topic/{topicId}") 
    public void updateTopic(@PathParam("orgId") String orgId, @PathParam("topicId") String topicId, EditTopicBody editTopicBody) {
        LOG.info("updateTopic(orgId='<>', topicId='<>', editTopicBody='<>')", new Object[] { orgId, topicId, editTopicBody });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "updateTopic", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            // The client runs the update. The explicit return below still goes through the finally
            // block.
            client.updateTopic(orgId, topicId, editTopicBody); 
            return ; 
        } catch (F9RuntimeException e) { 
            throw e; 
        } catch (Throwable t) { 
            throw new F9RuntimeException(t); 
        } finally {
            decrementConcurrency();
        } 
    }

    /**
     * GET /{orgId}/campaigns/{campaignId}/script returns an application/octet-stream Response
     * rather than JSON. It fetches the script through getCampaignScript on this same instance,
     * then asks the fileStreamingUtil bean to build the stream.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/octet-stream") 
    @javax.ws.rs.Consumes("application/json")
    @Path("/{orgId}/campaigns/{campaignId}/script") 
    public Response getCampaignScriptResponse(@PathParam("orgId") String orgId, @PathParam("campaignId") String campaignId) {
        // Because getCampaignScript is called directly, its throttling, logging and finally block
        // all run here. Its counters are therefore released before the Response below is built or
        // streamed.
        StreamingOutputInfo streamingInfo = getCampaignScript(orgId, campaignId);
        // The bean is looked up by name from the Spring application context on every request. An
        // unknown name, or a bean of another type, makes this line throw. That exception is not
        // wrapped, because this method has no try block.
        FileStreamingUtil fileStreamingUtil = (FileStreamingUtil)SpringApplicationContext.getBean("fileStreamingUtil");

        // buildStream turns the StreamingOutputInfo into the Response entity, so the bytes are
        // written when the JAX-RS runtime sends the response.
        return fileStreamingUtil.buildStream(streamingInfo);
    }     
    
    @Override
    public com.syratec.svc.base.media.convert.StreamingOutputInfo getCampaignScript(@PathParam("orgId") String orgId, @PathParam("campaignId") String campaignId) {
        LOG.info("getCampaignScript(orgId='<>', campaignId='<>')", new Object[] { orgId, campaignId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getCampaignScript", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            // The StreamingOutputInfo is logged through infoExit before it is handed to
            // getCampaignScriptResponse.
            return LOG.infoExit("getCampaignScript returns '<>'", client.getCampaignScript(orgId, campaignId));
        }
        catch (F9RuntimeException e) { 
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
     * PUT /{orgId}/contacts/{contactId}/history/{viewId}/next advances a history view that
     * createContactHistoryView created through POST on /{orgId}/contacts/{contactId}/history. A
     * caller must therefore create the view first and then pass the returned view id here. Being
     * PUT, it does not set the search context.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @PUT 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/contacts/{contactId}/history/{viewId}/next")
    public InteractionHistoryViewInfo iterateContactHistoryView(@PathParam("orgId") String orgId, @PathParam("contactId") String contactId, @PathParam("viewId") String viewId) {
        LOG.info("iterateContactHistoryView(orgId='<>', contactId='<>', viewId='<>')", new Object[] { orgId, contactId, viewId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "iterateContactHistoryView", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            // All three ids are forwarded in path order. The client decides what happens to a view
            // id it does not recognize.
            return LOG.infoExit("iterateContactHistoryView returns '<>'", client.iterateContactHistoryView(orgId, contactId, viewId));
        }
        catch (F9RuntimeException e) { 
            throw e; 
        } catch (Throwable t) { 
            throw new F9RuntimeException(t); 
        } finally {
            decrementConcurrency();
        } 
    }

    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/cold_transfer_settings") 
    public ColdTransferSettingsInfo getDomainColdTransferSettingsInfo(@PathParam("orgId") String orgId) {
        LOG.info("getDomainColdTransferSettingsInfo(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getDomainColdTransferSettingsInfo", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getDomainColdTransferSettingsInfo returns '<>'", client.getDomainColdTransferSettingsInfo(orgId));
        }
        catch (F9RuntimeException e) { 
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
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/features") 
    public Collection<FeatureFlagInfo> getAllFeatures(@PathParam("orgId") String orgId) {
        LOG.info("getAllFeatures(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getAllFeatures", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getAllFeatures returns '<>'", client.getAllFeatures(orgId));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/phone_number/format, a WORKING Agent read route that sets the search context.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING) 
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/phone_number/format") 
    public PhoneNumberFormatInfo getPhoneNumberFormat(@PathParam("orgId") String orgId) {
        LOG.info("getPhoneNumberFormat(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getPhoneNumberFormat", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getPhoneNumberFormat returns '<>'", client.getPhoneNumberFormat(orgId));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/authors/{authorId}/preview returns SocialItem entries for one author id. The id
     * is forwarded as a string without any checks in this layer.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING) 
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/authors/{authorId}/preview") 
    public Collection<SocialItem> getAuthorPreview(@PathParam("orgId") String orgId, @PathParam("authorId") String authorId) {
        LOG.info("getAuthorPreview(orgId='<>', authorId='<>')", new Object[] { orgId, authorId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getAuthorPreview", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getAuthorPreview returns '<>'", client.getAuthorPreview(orgId, authorId));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/agent_states returns a Map from String to String, serialized as a JSON object.
     * Its throttle key uses the method name getAgentPresences, not the path segment.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/agent_states") 
    public Map<String, String> getAgentPresences(@PathParam("orgId") String orgId) {
        LOG.info("getAgentPresences(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getAgentPresences", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getAgentPresences returns '<>'", client.getAgentPresences(orgId));
        }
        catch (F9RuntimeException e) { 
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
    @PreAuthorize("#orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/users/logged_in_agents") 
    public AgentsAreLoggedInInfo getLoggedInAgents(@PathParam("orgId") String orgId) {
        LOG.info("getLoggedInAgents(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getLoggedInAgents", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            // The client's AgentsAreLoggedInInfo is returned as is.
            return LOG.infoExit("getLoggedInAgents returns '<>'", client.getLoggedInAgents(orgId));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/time_zone_ids returns a collection of strings. The similar /{orgId}/time_zones
     * route is handled by getTimeZones and has its own throttle counter.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/time_zone_ids") 
    public Collection<String> getTimeZoneIds(@PathParam("orgId") String orgId) {
        LOG.info("getTimeZoneIds(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getTimeZoneIds", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getTimeZoneIds returns '<>'", client.getTimeZoneIds(orgId));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/clusters. It uses the same three-way chat, email or social media permission
     * test as the assistances, callbacks, medias and attributes routes.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/clusters") 
    public Collection<Cluster> getClusters(@PathParam("orgId") String orgId) {
        LOG.info("getClusters(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getClusters", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getClusters returns '<>'", client.getClusters(orgId));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/not_ready_reason_codes returns ReasonCodeInfo entries.
     * /{orgId}/logout_reason_codes returns the same element type through getLogoutReasonCodes.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/not_ready_reason_codes") 
    public Collection<ReasonCodeInfo> getNotReadyReasonCodes(@PathParam("orgId") String orgId) {
        LOG.info("getNotReadyReasonCodes(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getNotReadyReasonCodes", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getNotReadyReasonCodes returns '<>'", client.getNotReadyReasonCodes(orgId));
        }
        catch (F9RuntimeException e) { 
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
     * PUT /{orgId}/users/sync takes a UserSyncInfo body. It requires the DomainAdmin role (Agent
     * alone is not enough), a matching domain, and the UNIFIED_COMMUNICATION permission. It
     * declares no login state and does not set the search context.
     */
    @Override
    @PreAuthorize("hasRole('DomainAdmin') and #orgId==authentication.principal.domainId and hasPermission(null,'UNIFIED_COMMUNICATION')") 
    @PUT 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/users/sync") 
    public UserSyncResponseInfo userSync(@PathParam("orgId") String orgId, UserSyncInfo userSyncInfo) {
        LOG.info("userSync(orgId='<>', userSyncInfo='<>')", new Object[] { orgId, userSyncInfo });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "userSync", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            // The client's UserSyncResponseInfo reports the outcome. This layer does not inspect
            // it.
            return LOG.infoExit("userSync returns '<>'", client.userSync(orgId, userSyncInfo));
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
     * GET /{orgId}/contacts/{contactId}, with an optional fullTextSearch query flag. When the flag
     * is absent it arrives as null rather than false, and null is what the client receives.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING) 
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/contacts/{contactId}") 
    public ContactInfo getContact(@PathParam("orgId") String orgId, @PathParam("contactId") String contactId, @QueryParam("fullTextSearch") Boolean fullTextSearch) {
        LOG.info("getContact(orgId='<>', contactId='<>', fullTextSearch='<>')", new Object[] { orgId, contactId, fullTextSearch });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getContact", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            // The Boolean is forwarded boxed, so the client must handle null. This layer applies
            // no default.
            return LOG.infoExit("getContact returns '<>'", client.getContact(orgId, contactId, fullTextSearch));
        }
        catch (F9RuntimeException e) { 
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
     * DELETE /{orgId}/contacts/{contactId}/account/{accountId}. It returns the AuthorAccount the
     * client reports for the deletion. Creating an account is PUT on
     * /{orgId}/contacts/{contactId}/account.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @DELETE 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/contacts/{contactId}/account/{accountId}") 
    public AuthorAccount deleteContactAccount(@PathParam("orgId") String orgId, @PathParam("contactId") String contactId, @PathParam("accountId") String accountId) {
        LOG.info("deleteContactAccount(orgId='<>', contactId='<>', accountId='<>')", new Object[] { orgId, contactId, accountId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "deleteContactAccount", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            return LOG.infoExit("deleteContactAccount returns '<>'", client.deleteContactAccount(orgId, contactId, accountId));
        }
        catch (F9RuntimeException e) { 
            throw e; 
        } catch (Throwable t) { 
            throw new F9RuntimeException(t); 
        } finally {
            decrementConcurrency();
        } 
    }

    @Override
    @POST 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/interactions/{interactionId}/transcript_customer_email/{emailId}") 
    public void saveCustomerEmail(@PathParam("orgId") String orgId, @PathParam("interactionId") String interactionId, @PathParam("emailId") String emailId) {
        LOG.info("saveCustomerEmail(orgId='<>', interactionId='<>', emailId='<>')", new Object[] { orgId, interactionId, emailId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "saveCustomerEmail", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            client.saveCustomerEmail(orgId, interactionId, emailId); 
            return ; 
        } catch (F9RuntimeException e) { 
            throw e; 
        } catch (Throwable t) { 
            throw new F9RuntimeException(t); 
        } finally {
            decrementConcurrency();
        } 
    }

    /**
     * GET /{orgId}/callbacks. It requires Agent, a matching domain, WORKING, and at least one of
     * the chat, email or social media permissions.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/callbacks") 
    public Collection<Callback> getCallbacks(@PathParam("orgId") String orgId) {
        LOG.info("getCallbacks(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getCallbacks", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getCallbacks returns '<>'", client.getCallbacks(orgId));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/campaigns returns every CampaignInfo for the domain. The single-campaign route
     * /{orgId}/campaigns/{campaignId} is getCampaign.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/campaigns") 
    public Collection<CampaignInfo> getCampaigns(@PathParam("orgId") String orgId) {
        LOG.info("getCampaigns(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getCampaigns", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getCampaigns returns '<>'", client.getCampaigns(orgId));
        }
        catch (F9RuntimeException e) { 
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
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/interactions/email") 
    public EmailRequestInfo sendEmail(RequestEmailBody emailBody) {
        LOG.info("sendEmail(emailBody='<>')", new Object[] { emailBody });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "sendEmail", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            return LOG.infoExit("sendEmail returns '<>'", client.sendEmail(emailBody));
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
     * DELETE /{orgId}/contacts/{contactId}/note/{noteId} returns the Note the client reports. It
     * does not set the search context.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @DELETE 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/contacts/{contactId}/note/{noteId}") 
    public Note deleteContactNote(@PathParam("orgId") String orgId, @PathParam("contactId") String contactId, @PathParam("noteId") String noteId) {
        LOG.info("deleteContactNote(orgId='<>', contactId='<>', noteId='<>')", new Object[] { orgId, contactId, noteId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "deleteContactNote", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            return LOG.infoExit("deleteContactNote returns '<>'", client.deleteContactNote(orgId, contactId, noteId));
        }
        catch (F9RuntimeException e) { 
            throw e; 
        } catch (Throwable t) { 
            throw new F9RuntimeException(t); 
        } finally {
            decrementConcurrency();
        } 
    }

    @Override
    @PUT 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/interactions/session/{id}") 
    public void setSocialText(@PathParam("orgId") String orgId, @PathParam("id") Long id, SessionTextBody sessionTextBody) {
        LOG.info("setSocialText(orgId='<>', id='<>', sessionTextBody='<>')", new Object[] { orgId, id, sessionTextBody });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "setSocialText", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            client.setSocialText(orgId, id, sessionTextBody); 
            return ; 
        } catch (F9RuntimeException e) { 
            throw e; 
        } catch (Throwable t) { 
            throw new F9RuntimeException(t); 
        } finally {
            decrementConcurrency();
        } 
    }

    /**
     * PUT /{orgId}/interactions/session has no id segment. Unlike setSocialText, it returns a
     * SessionTextInfo, so the caller learns the result of the write from the response.
     */
    @Override
    @PUT 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/interactions/session") 
    public SessionTextInfo setSessionText(@PathParam("orgId") String orgId, SessionTextBody socialTextBody) {
        LOG.info("setSessionText(orgId='<>', socialTextBody='<>')", new Object[] { orgId, socialTextBody });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "setSessionText", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            // The body parameter named socialTextBody is forwarded unchanged to the client's
            // setSessionText.
            return LOG.infoExit("setSessionText returns '<>'", client.setSessionText(orgId, socialTextBody));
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
     * GET /{orgId}/medias returns MediaType entries. It is gated by the same media permission test
     * it reports on: at least one of chat, email or social must be enabled.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/medias") 
    public Collection<MediaType> getMediaTypes(@PathParam("orgId") String orgId) {
        LOG.info("getMediaTypes(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getMediaTypes", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getMediaTypes returns '<>'", client.getMediaTypes(orgId));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/attributes. It has the same gating as medias and clusters and follows the
     * standard GET template.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))") 
    @AllowedLoginState(state=LoginState.WORKING) 
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/attributes") 
    public Collection<Attribute> getAttributes(@PathParam("orgId") String orgId) {
        LOG.info("getAttributes(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getAttributes", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getAttributes returns '<>'", client.getAttributes(orgId));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/settings returns a DomainSettingsInfo. It needs Agent and a matching domain but
     * no particular login state.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/settings") 
    public DomainSettingsInfo getDomainSettingsInfo(@PathParam("orgId") String orgId) {
        LOG.info("getDomainSettingsInfo(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getDomainSettingsInfo", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getDomainSettingsInfo returns '<>'", client.getDomainSettingsInfo(orgId));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/time returns a NonNullLongValue from the client. The time value comes from the
     * client call, not from this process's clock.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/time") 
    public NonNullLongValue getServerTime(@PathParam("orgId") String orgId) {
        LOG.info("getServerTime(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getServerTime", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getServerTime returns '<>'", client.getServerTime(orgId));
        }
        catch (F9RuntimeException e) { 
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
     * POST /{orgId}/features with a collection of FeatureFlagRequest. It shares the path with GET
     * getAllFeatures. POST lets the requested flags travel in the body, and because it is not a
     * GET it does not set the search context.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @POST 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/features") 
    public Collection<FeatureFlagInfo> getFeatures(@PathParam("orgId") String orgId, Collection<FeatureFlagRequest> features) {
        LOG.info("getFeatures(orgId='<>', features='<>')", new Object[] { orgId, features });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getFeatures", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            // The requested collection goes to the client as given. An empty or null body is
            // passed on without any check here.
            return LOG.infoExit("getFeatures returns '<>'", client.getFeatures(orgId, features));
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
     * POST /{orgId}/interactions/{interactionId}/sms requires the Service2Service role instead of
     * an Agent and domain test. It declares no login state.
     */
    @Override
    @PreAuthorize("hasRole('Service2Service')") 
    @POST 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/interactions/{interactionId}/sms") 
    public void createSmsInteraction(@PathParam("orgId") String orgId, @PathParam("interactionId") String interactionId, CreateSmsBody restCreateSmsBody) {
        LOG.info("createSmsInteraction(orgId='<>', interactionId='<>', restCreateSmsBody='<>')", new Object[] { orgId, interactionId, restCreateSmsBody });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser();
                // For a service principal, the key still takes the org id and id from the session
                // user, so each calling service identity gets its own counter.
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "createSmsInteraction", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            client.createSmsInteraction(orgId, interactionId, restCreateSmsBody); 
            return ; 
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
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/estimatedwaittime/{mediaType}") 
    public EWTInfo getEstimatedWaitTime(@QueryParam("tenantName") String tenantName, @QueryParam("campaignName") String campaignName, @PathParam("mediaType") String mediaType) {
        LOG.info("getEstimatedWaitTime(tenantName='<>', campaignName='<>', mediaType='<>')", new Object[] { tenantName, campaignName, mediaType });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getEstimatedWaitTime", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            // The three strings are passed in the order tenantName, campaignName, mediaType.
            // Missing query parameters arrive as null.
            return LOG.infoExit("getEstimatedWaitTime returns '<>'", client.getEstimatedWaitTime(tenantName, campaignName, mediaType));
        }
        catch (F9RuntimeException e) { 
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
     * DELETE /{orgId}/contacts/{contactId}. Besides the Agent and domain checks it requires
     * CAN_REMOVE_CONTACTS, and it returns nothing to the caller.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId and hasPermission(null, 'CAN_REMOVE_CONTACTS')") 
    @AllowedLoginState(state=LoginState.WORKING)
    @DELETE 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/contacts/{contactId}") 
    public void removeContact(@PathParam("orgId") String orgId, @PathParam("contactId") String contactId) {
        LOG.info("removeContact(orgId='<>', contactId='<>')", new Object[] { orgId, contactId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "removeContact", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            client.removeContact(orgId, contactId); 
            return ; 
        } catch (F9RuntimeException e) { 
            throw e; 
        } catch (Throwable t) { 
            throw new F9RuntimeException(t); 
        } finally {
            decrementConcurrency();
        } 
    }

    /**
     * GET /{orgId}/password_policies returns a map from PasswordPolicy to Integer, serialized as a
     * JSON object keyed by policy.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/password_policies") 
    public Map<PasswordPolicy, Integer> getPasswordPolicies(@PathParam("orgId") String orgId) {
        LOG.info("getPasswordPolicies(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getPasswordPolicies", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getPasswordPolicies returns '<>'", client.getPasswordPolicies(orgId));
        }
        catch (F9RuntimeException e) { 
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
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/chatoffers/{tenantname}") 
    public Collection<ChatOffer> getChatOffers(@PathParam("orgId") String orgId, @PathParam("tenantname") String tenantname) {
        LOG.info("getChatOffers(orgId='<>', tenantname='<>')", new Object[] { orgId, tenantname });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getChatOffers", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getChatOffers returns '<>'", client.getChatOffers(orgId, tenantname));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/call_variables returns CallVariableInfo entries for a WORKING Agent of the
     * domain.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/call_variables") 
    public Collection<CallVariableInfo> getCallVariables(@PathParam("orgId") String orgId) {
        LOG.info("getCallVariables(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getCallVariables", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getCallVariables returns '<>'", client.getCallVariables(orgId));
        }
        catch (F9RuntimeException e) { 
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
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/chatwebhistory/{sessionId}") 
    public Collection<ChatWebHistory> getChatWebHistory(@PathParam("orgId") String orgId, @PathParam("sessionId") String sessionId) {
        LOG.info("getChatWebHistory(orgId='<>', sessionId='<>')", new Object[] { orgId, sessionId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getChatWebHistory", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getChatWebHistory returns '<>'", client.getChatWebHistory(orgId, sessionId));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/campaigns/{campaignId} returns one CampaignInfo. Its worksheet questions and
     * dispositions have their own routes below the same campaign path.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/campaigns/{campaignId}") 
    public CampaignInfo getCampaign(@PathParam("orgId") String orgId, @PathParam("campaignId") String campaignId) {
        LOG.info("getCampaign(orgId='<>', campaignId='<>')", new Object[] { orgId, campaignId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getCampaign", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getCampaign returns '<>'", client.getCampaign(orgId, campaignId));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/campaigns/{campaignId}/worksheet_questions returns QuestionInfo entries. Its
     * throttle counter is named getWorksheetQuestions.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/campaigns/{campaignId}/worksheet_questions") 
    public Collection<QuestionInfo> getWorksheetQuestions(@PathParam("orgId") String orgId, @PathParam("campaignId") String campaignId) {
        LOG.info("getWorksheetQuestions(orgId='<>', campaignId='<>')", new Object[] { orgId, campaignId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getWorksheetQuestions", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getWorksheetQuestions returns '<>'", client.getWorksheetQuestions(orgId, campaignId));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/time_zones returns strings. It is a separate route and throttle counter from
     * /{orgId}/time_zone_ids.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/time_zones") 
    public Collection<String> getTimeZones(@PathParam("orgId") String orgId) {
        LOG.info("getTimeZones(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getTimeZones", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getTimeZones returns '<>'", client.getTimeZones(orgId));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/topics takes an optional regEx query value, passed to the client unmodified and
     * null when omitted. It requires the email or social media permission.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId and (hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/topics") 
    public Collection<Topic> getTopics(@PathParam("orgId") String orgId, @QueryParam("regEx") String regEx) {
        LOG.info("getTopics(orgId='<>', regEx='<>')", new Object[] { orgId, regEx });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getTopics", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getTopics returns '<>'", client.getTopics(orgId, regEx));
        }
        catch (F9RuntimeException e) { 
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
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/cloud_default") 
    public DefaultCloudInfo getDefaultCloudInfo() {
        // An empty argument array matches the format string, which has no '<>' placeholders.
        LOG.info("getDefaultCloudInfo()", new Object[0]);
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getDefaultCloudInfo", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getDefaultCloudInfo returns '<>'", client.getDefaultCloudInfo());
        }
        catch (F9RuntimeException e) { 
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
     * PUT /{orgId}/contacts/{contactId}/account with an AuthorAccount body. It returns the
     * AuthorAccount the client produces, which may differ from the one sent.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @PUT 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/contacts/{contactId}/account") 
    public AuthorAccount createContactAccount(@PathParam("orgId") String orgId, @PathParam("contactId") String contactId, AuthorAccount info) {
        LOG.info("createContactAccount(orgId='<>', contactId='<>', info='<>')", new Object[] { orgId, contactId, info });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "createContactAccount", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            return LOG.infoExit("createContactAccount returns '<>'", client.createContactAccount(orgId, contactId, info));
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
     * GET /{orgId}/contacts/ searches contacts with cursor, limit and _s query values, and
     * requires CAN_PERFORM_CONTACT_LOOKUP. An omitted limit arrives as a null Integer, not zero.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId and hasPermission(null, 'CAN_PERFORM_CONTACT_LOOKUP')") 
    @AllowedLoginState(state=LoginState.WORKING) 
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/contacts/") 
    public ContactLookupResultInfo getContacts(@PathParam("orgId") String orgId, @QueryParam("cursor") String cursor, @QueryParam("limit") Integer limit, @QueryParam("_s") String _s) {
        LOG.info("getContacts(orgId='<>', cursor='<>', limit='<>', _s='<>')", new Object[] { orgId, cursor, limit, _s });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getContacts", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            // cursor and limit are forwarded untouched, so paging is entirely the client's
            // concern. The caller passes back whatever cursor the previous ContactLookupResultInfo
            // carried.
            return LOG.infoExit("getContacts returns '<>'", client.getContacts(orgId, cursor, limit, _s));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/interactions/click_to_dial produces text/html. The permission test passes when
     * IS_TCPA_MODE is not granted, or when CAN_TCPA_CLICK_TO_CALL is. For example, a domain in
     * TCPA mode whose agent lacks the click-to-call permission is denied, while outside TCPA mode
     * the second permission is not needed.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId and (hasPermission(null, 'IS_TCPA_MODE') == false or hasPermission(null, 'CAN_TCPA_CLICK_TO_CALL'))") 
    @AllowedLoginState(state=LoginState.WORKING) 
    @GET 
    @Produces("text/html") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/interactions/click_to_dial") 
    public Response clickToDial(@PathParam("orgId") String orgId, @QueryParam("number") String number, @QueryParam("contactId") String contactId, @QueryParam("campaignId") String campaignId, @QueryParam("skipDNCCheck") Boolean skipDNCCheck, @QueryParam("skipMultipleContactsCheck") Boolean skipMultipleContactsCheck, @QueryParam("dialImmediately") Boolean dialImmediately, @QueryParam("autoResolveDialingRules") Boolean autoResolveDialingRules) {
        // All eight inputs are logged. The four Boolean query flags are null when omitted, and the
        // log shows that as null.
        LOG.info("clickToDial(orgId='<>', number='<>', contactId='<>', campaignId='<>', skipDNCCheck='<>', skipMultipleContactsCheck='<>', dialImmediately='<>', autoResolveDialingRules='<>')", new Object[] { orgId, number, contactId, campaignId, skipDNCCheck, skipMultipleContactsCheck, dialImmediately, autoResolveDialingRules });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "clickToDial", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            // This sets the search context like the other GET handlers, even though the call
            // dials.
            SearchHandler.setContext(this.context);
            
            // The client builds the whole Response, including its HTML body and status. This layer
            // only logs it and returns it.
            return LOG.infoExit("clickToDial returns '<>'", client.clickToDial(orgId, number, contactId, campaignId, skipDNCCheck, skipMultipleContactsCheck, dialImmediately, autoResolveDialingRules));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/logout_reason_codes returns ReasonCodeInfo entries, which is the same element
     * type as the not-ready codes route.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/logout_reason_codes") 
    public Collection<ReasonCodeInfo> getLogoutReasonCodes(@PathParam("orgId") String orgId) {
        LOG.info("getLogoutReasonCodes(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getLogoutReasonCodes", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getLogoutReasonCodes returns '<>'", client.getLogoutReasonCodes(orgId));
        }
        catch (F9RuntimeException e) { 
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
    @Validate(groups=Insert.class) 
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING) 
    @POST 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/contacts/{contactId}/history") 
    public InteractionHistoryViewInfo createContactHistoryView(@PathParam("orgId") String orgId, @PathParam("contactId") String contactId, InteractionHistoryViewOptions options) {
        LOG.info("createContactHistoryView(orgId='<>', contactId='<>', options='<>')", new Object[] { orgId, contactId, options });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "createContactHistoryView", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            // The returned InteractionHistoryViewInfo carries the view the caller must use on the
            // /history/{viewId}/next route.
            return LOG.infoExit("createContactHistoryView returns '<>'", client.createContactHistoryView(orgId, contactId, options));
        }
        catch (F9RuntimeException e) { 
            throw e; 
        } catch (Throwable t) { 
            throw new F9RuntimeException(t); 
        } finally {
            decrementConcurrency();
        } 
    }

    @Override
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/ewt/{type}/{id}/{mediaType}") 
    public EWTInfo ewt(@PathParam("orgId") String orgId, @PathParam("type") String type, @PathParam("id") String id, @PathParam("mediaType") String mediaType) {
        LOG.info("ewt(orgId='<>', type='<>', id='<>', mediaType='<>')", new Object[] { orgId, type, id, mediaType });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "ewt", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("ewt returns '<>'", client.ewt(orgId, type, id, mediaType));
        }
        catch (F9RuntimeException e) { 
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
     * POST /{orgId}/topic creates a topic from a CreateTopicBody and returns a TopicIdBody. That
     * id is what PUT /{orgId}/topic/{topicId} expects later.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId and (hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))") 
    @AllowedLoginState(state=LoginState.WORKING)
    @POST 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/topic") 
    public TopicIdBody createTopic(@PathParam("orgId") String orgId, CreateTopicBody createTopicBody) {
        LOG.info("createTopic(orgId='<>', createTopicBody='<>')", new Object[] { orgId, createTopicBody });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "createTopic", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            return LOG.infoExit("createTopic returns '<>'", client.createTopic(orgId, createTopicBody));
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
     * PUT /{orgId}/interactions/{interactionId}/sms/disposition is restricted to Service2Service,
     * like createSmsInteraction. It returns nothing.
     */
    @Override
    @PreAuthorize("hasRole('Service2Service')") 
    @PUT 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/interactions/{interactionId}/sms/disposition") 
    public void updateDisposition(@PathParam("orgId") String orgId, @PathParam("interactionId") String interactionId, UpdateDispositionSmsBody restUpdateDispositionSmsBody) {
        LOG.info("updateDisposition(orgId='<>', interactionId='<>', restUpdateDispositionSmsBody='<>')", new Object[] { orgId, interactionId, restUpdateDispositionSmsBody });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "updateDisposition", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            client.updateDisposition(orgId, interactionId, restUpdateDispositionSmsBody); 
            return ; 
        } catch (F9RuntimeException e) { 
            throw e; 
        } catch (Throwable t) { 
            throw new F9RuntimeException(t); 
        } finally {
            decrementConcurrency();
        } 
    }

    /**
     * GET /{orgId} is the broadest route and declares only the domain match, with no role or login
     * state. Any principal of that domain can read its OrganizationInfo.
     */
    @Override
    @PreAuthorize("#orgId==authentication.principal.domainId") 
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}") 
    public OrganizationInfo getOrganizationInfo(@PathParam("orgId") String orgId) {
        LOG.info("getOrganizationInfo(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getOrganizationInfo", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getOrganizationInfo returns '<>'", client.getOrganizationInfo(orgId));
        }
        catch (F9RuntimeException e) { 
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
     * GET /{orgId}/speed_dials returns all speed dials. Its single-item counterpart is
     * getSpeedDial, and each has its own throttle counter.
     */
    @Override
    @PreAuthorize("hasRole('Agent') and #orgId==authentication.principal.domainId") 
    @AllowedLoginState(state=LoginState.WORKING)
    @GET 
    @Produces("application/json") 
    @javax.ws.rs.Consumes("application/json") 
    @Path("/{orgId}/speed_dials") 
    public Collection<SpeedDialInfo> getSpeedDials(@PathParam("orgId") String orgId) {
        LOG.info("getSpeedDials(orgId='<>')", new Object[] { orgId });
        try {
            Session session = SessionHolder.getSession(); 
            if ((session != null) && (session.getUser() != null) ) { 
                UserPrincipal userPrincipal = session.getUser(); 
                ThrottleKey throttleKey = new ThrottleKey("OrganizationService", "getSpeedDials", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            
            SearchHandler.setContext(this.context);
            
            return LOG.infoExit("getSpeedDials returns '<>'", client.getSpeedDials(orgId));
        }
        catch (F9RuntimeException e) { 
            SearchHandler.clearContext();
            throw e; 
        } catch (Throwable t) { 
            SearchHandler.clearContext();
            throw new F9RuntimeException(t); 
        } finally {
            decrementConcurrency();
        } 
    }
    
    // Releases the concurrency counters held by the applied throttle policy and always clears the throttle context.
    private void decrementConcurrency() {
        try {
            // The helper reads whatever AppliedPolicy the ThrottleContext holds for the current
            // thread. It does not use a throttle key, so it releases exactly the counters recorded
            // for this request.
            AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
            // A null policy means nothing was recorded. That happens, for example, when there was
            // no session user and throttle was never called. The early return still passes through
            // the finally block.
            if (appliedPolicy == null) {
                return;
            }
            Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
            // A null or empty counter map has nothing to release, so the service is not called
            // with an empty map.
            if (counterKeys == null || counterKeys.isEmpty()) {
                return;
            }
            // The null check covers an instance whose throttleService was never injected. Counters
            // are then left as they are, but the context is still cleared below.
            if (throttleService != null) {
                throttleService.decrementConcurrency(counterKeys);
            }
        } finally {
            // Clearing in finally means the thread-bound throttle state is reset on every path,
            // including when decrementConcurrency throws, so a pooled thread does not carry it
            // into its next request.
            ThrottleContext.clearContext();
        }
    }

    // Not a REST endpoint: IOrganizationService's park calls pass through to the client.
    @Override
    public void parkInteraction(Long interactionId, Long agentId, String parkId, com.syratec.svc.scc.info.ParkBody parkBody) {
        // There is no logging, throttling, exception wrapping or decrementConcurrency here.
        // Whatever the client throws reaches the caller unchanged.
        client.parkInteraction(interactionId, agentId, parkId, parkBody);
    }

    /**
     * The counterpart of parkInteraction. It takes the same interaction, agent and park ids but no
     * body, and is also passed straight to the client.
     */
    @Override
    public void unparkInteraction(Long interactionId, Long agentId, String parkId) {
        // There is no concurrency release after this call, which matches the fact that there is no
        // throttle call before it.
        client.unparkInteraction(interactionId, agentId, parkId);
    }
}
