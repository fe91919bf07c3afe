/*
 * Exposes the statistics schema service over REST. The no-argument getDataSchema is mapped to GET
 * /statistics_schema with JSON and is limited to the DomainSupervisor role, while the one-argument
 * form has no HTTP mapping. Both methods throttle the caller by organisation and user when the
 * session has a user, and then delegate to the injected client. In finally, both release any
 * concurrency counters the throttle recorded and clear the throttle context. Exceptions leave as
 * the service runtime exception, with other throwables wrapped in it.
 */
package com.syratec.svc.dataschema.rs;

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
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.data.StatisticTypeData;
import com.syratec.svc.dataschema.data.StatisticsSchema;
import com.syratec.svc.dataschema.data.StatisticsSchemaDefinition;
import com.syratec.svc.dataschema.interfaces.IStatisticsSchemaService;

import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

/**
 * List of rest services for management of schema of stat objects.
 *
 */
@Path("/")
public class StatisticsSchemaServiceRestImpl implements IStatisticsSchemaService, IStatisticsSchemaServiceStreamingOutput {

	private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + StatisticsSchemaServiceRestImpl.class.getName());

	/**
	 * Set through setSearchContext; getDataSchema() passes it to SearchHandler before calling the
	 * client.
	 */
	private SearchContext context;
	/**
	 * Resolved by bean name, and both operations delegate their real work to it.
	 */
	@Resource(name = "statisticsSchemaServiceClientImpl")
	private  IStatisticsSchemaService client;

    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;

	public void setSearchContext(SearchContext context) {
    	this.context = context;
    }
    
    public SearchContext getSearchContext() {
    	return this.context;
    }
    

	/**
	 * Gets schema for specified statistics type.
	 *
	 * @param statisticType - Type of statistics to get schema for
	 * @return Schema definition for specified type
	 */	

	@Override
	public StatisticsSchemaDefinition getDataSchema(StatisticTypeData statisticType) {
		LOG.info("getDataSchema(statisticType='<>')", new Object[] {statisticType});

        try {
            // Calls with no session user skip throttling, but decrementConcurrency still runs in
            // finally and returns early when no applied policy is found.
            Session session = SessionHolder.getSession();
            if(session != null && session.getUser() != null) {
                final UserPrincipal userPrincipal = session.getUser();
                // Key parts are service name, operation, org id as text and user id; getOrgId must
                // be non-null, or the toString call throws and the catch below wraps the error.
                final ThrottleKey throttleKey = new ThrottleKey("StatisticsSchemaService", "getDataSchema", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                // Runs before the client, so a throttle rejection means the client is never
                // reached, while finally still releases counters.
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("getDataSchema returns '<>'", client.getDataSchema(statisticType));
        } catch(final F9RuntimeException e) {
            throw e;
        } catch(final Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            //decrement concurrency counter
            decrementConcurrency();
        }

	}
	/**
	 * Gets the schema of all statistics types.
	 *
	 * @return Schema of all statistics types
	 */	
    @Override
	@GET @Produces({"application/json"}) @Consumes({"application/json"})
	@Path("/statistics_schema")
	@PreAuthorize("hasRole('DomainSupervisor')")

    public StatisticsSchema getDataSchema() {
		LOG.info("getDataSchema()", new Object[] {});

		

        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                //only throttle if authenticated
                final UserPrincipal userPrincipal = session.getUser();
                final ThrottleKey throttleKey = new ThrottleKey("StatisticsSchemaService", "getDataSchema",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            // Set before the client call so the search handler has this request's context; both
            // catch blocks clear it when the call fails.
            SearchHandler.setContext(context);

            return LOG.infoExit("getDataSchema returns '<>'", client.getDataSchema());
        } catch(final F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        } catch(final Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            //decrement concurrency counters from throttle key
            decrementConcurrency();
        }
	}

    /**
     * Releases the concurrency counters of the applied throttle policy and clears the throttle context.
     */
    private void decrementConcurrency() {
        // The try-finally clears the throttle context even when the decrement throws.
        try {
            //apply concurrency counters if we came through throttled call
            final AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
            // With no applied policy, or no counter keys, there is nothing to release, but finally
            // still clears the context.
            if (appliedPolicy == null) {
                return;
            }
    
            Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
            if (counterKeys == null || counterKeys.isEmpty()) {
                return;
            }

            // The null check keeps a missing throttle service from skipping the decrement's
            // cleanup in finally.
            if(throttleService != null) {
                throttleService.decrementConcurrency(counterKeys);
            }
        } finally {
            //clear context
            ThrottleContext.clearContext();
        }
    }
}
