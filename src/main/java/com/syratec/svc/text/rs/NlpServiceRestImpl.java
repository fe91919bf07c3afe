/*
 * REST endpoint at /nlp/{domainId}/tag that throttles the caller, forwards the request to an
 * injected INlpService client and returns that client's response. When a session with a user
 * exists, a throttle key is checked before the call. Afterwards decrementConcurrency releases any
 * counters recorded in ThrottleContext and clears that context, on success and on failure alike.
 */
package com.syratec.svc.text.rs;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.throttle.AppliedPolicy;
import com.syratec.core.throttle.ThrottleContext;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.ThrottlePolicy;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.text.info.NlpTagRequest;
import com.syratec.svc.text.info.NlpTagResponse;
import com.syratec.svc.text.interfaces.INlpService;

import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.apache.cxf.jaxrs.ext.search.SearchContext;

@Path("/nlp")
public class NlpServiceRestImpl implements INlpService,
	INlpServiceStreamingOutput {

	private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + NlpServiceRestImpl.class.getName());

    /**
     * This is only set and read through the accessors below, and tag does not use it.
     */
    private SearchContext context;

    @Resource(name = "nlpServiceClientImpl")
    private INlpService client;
    
	@Resource(name = "throttleServiceImpl")
	private IThrottleService throttleService;

    public void setSearchContext(SearchContext context) {
        this.context = context;
    }

    public SearchContext getSearchContext() {
        return context;
    }

	@Override
	@POST
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/{domainId}/tag")
	public NlpTagResponse tag(
			@PathParam(value="domainId") long domainId,
			NlpTagRequest tagRequest) {
		LOG.info("tag(domainId='<>', tagRequest='<>')", new Object[]{domainId,tagRequest});		
		try {
	        final Session session = SessionHolder.getSession();
	        if (session != null && session.getUser() != null) { // throttle only when a user session is present
	        	final UserPrincipal  userPrincipal = session.getUser();
				// The key combines the service name, the method name, the org ID as a string and
				// the user ID. A null org ID would make toString throw here.
				ThrottleKey throttleKey = new ThrottleKey("NlpService", "tag",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				this.throttleService
						.throttle(throttleKey);
	        }
			return LOG.infoExit("tag returns '<>'",client.tag(domainId, tagRequest));
		} catch (F9RuntimeException e){
			throw e;
		} catch (Throwable t){
			throw new F9RuntimeException(t);
		}finally{
			// This runs whether or not throttling happened and whether or not the call failed, so
			// counters and context are released on every path.
			decrementConcurrency();
		}
	}
	
	/**
	 * Returns early when no policy or no counter keys were recorded, and skips the decrement if
	 * the throttle service was not injected.
	 */
	private void decrementConcurrency() {
		try {
			AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
			if(appliedPolicy == null) {
				return;
			}
			Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
			if(counterKeys == null || counterKeys.isEmpty()) {
				return;
			}
			if(this.throttleService != null) {
				this.throttleService.decrementConcurrency(counterKeys);
			}
		} finally {
			// Placed in finally so the context is cleared even after the early returns, or if the
			// decrement throws.
			ThrottleContext.clearContext();
		}
	}
}
