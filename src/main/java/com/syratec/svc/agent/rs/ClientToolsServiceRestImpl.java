/*
 * Exposes the key-store and exception-logging operations as JSON REST endpoints under
 * /client_tools, and each one delegates to an injected implementation of the same service
 * interface. Every endpoint follows one pattern: log the call, throttle it per organisation and
 * user when a session user exists, delegate, then release concurrency counters and clear the
 * throttle context in finally. Failures reach the caller as the project's runtime exception:
 * exceptions already of that type pass through unchanged, and anything else is wrapped. The two
 * read endpoints also hand the search context to SearchHandler before delegating and clear it when
 * the call fails.
 */
package com.syratec.svc.agent.rs;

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
import com.syratec.svc.agent.info.StashItemInfo;
import com.syratec.svc.agent.interfaces.IClientToolsService;
import com.syratec.svc.base.excp.Five9ExceptionDetailWrapper;
import com.syratec.svc.base.search.SearchHandler;

import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.apache.cxf.jaxrs.ext.search.SearchContext;

@Path("/client_tools")
public class ClientToolsServiceRestImpl implements IClientToolsService, IClientToolsServiceStreamingOutput
{
	private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + ClientToolsServiceRestImpl.class.getName());
	/**
	 * Stays null until setSearchContext is called; the read endpoints pass whatever is held here,
	 * null included, to SearchHandler.
	 */
	private SearchContext context;
	
	/**
	 * Downstream implementation of the same interface; each endpoint ends by calling the matching
	 * method on it with the same arguments.
	 */
	@Resource(name="clientToolsServiceClientImpl")
	private IClientToolsService client;
	
	/**
	 * Used to throttle each call before it is delegated and to release concurrency counters
	 * afterwards; decrementConcurrency checks it for null before use.
	 */
	@Resource(name="throttleServiceImpl")
	private IThrottleService throttleService;
	
	
	public void setSearchContext( SearchContext context )
	{
		this.context = context;
	}
	
	public SearchContext getSearchContext()
	{
		return context;
	}
	
	/** Remove value associated with specified key */
	@DELETE
	@Produces( MediaType.APPLICATION_JSON )
	@Consumes( MediaType.APPLICATION_JSON )
	@Path("/key_store/{key}")
	public void removeKeyValue(@PathParam("key") String key){
		LOG.info("removeKeyValue(key='<>')", key);
		
		try{
			Session session = SessionHolder.getSession();
			// A call with no session or no user skips throttling entirely but still reaches the
			// delegate.
			if( session != null && session.getUser() != null )
			{
				UserPrincipal userPrincipal = session.getUser();
				// The key scopes the limit to this service, the method name, the organisation id
				// and the user id, so each method is limited separately per user. A null
				// organisation id fails here with a NullPointerException, which the Throwable
				// catch wraps.
				ThrottleKey throttleKey = new ThrottleKey( "ClientToolsService", "removeKeyValue", userPrincipal.getOrgId().toString(), userPrincipal.getId() );
				// Runs before the delegate, so a call rejected here never reaches it;
				// decrementConcurrency still runs in finally.
				this.throttleService.throttle( throttleKey );
			}
			
			client.removeKeyValue(key);
		}
		catch( F9RuntimeException e )
		{
			// Rethrown as is so that an exception already of the project's type is not wrapped a
			// second time.
			throw e;
		}
		catch( Throwable t )
		{
			// Any other failure, errors included, is wrapped so callers see a single exception
			// type.
			throw new F9RuntimeException( t );
		}
		finally
		{
			// Placed in finally so counters are released and the throttle context is cleared on
			// success and on failure alike.
			decrementConcurrency();
		}
	}
	/** send a json exception structure for logging 
	 * @param exceptionDetails exception details that will be logged on server
	 **/
	@PUT
	@Produces( MediaType.APPLICATION_JSON )
	@Consumes( MediaType.APPLICATION_JSON )
	@Path("/exceptions")
	public void putExceptions(Five9ExceptionDetailWrapper exceptionDetails){
		LOG.info("putExceptions(exceptionDetails='<>')", exceptionDetails);
		
		try{
			Session session = SessionHolder.getSession();
			if( session != null && session.getUser() != null )
			{
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey( "ClientToolsService", "putExceptions", userPrincipal.getOrgId().toString(), userPrincipal.getId() );
				this.throttleService.throttle( throttleKey );
			}
			
			client.putExceptions(exceptionDetails);
		}
		catch( F9RuntimeException e )
		{
			throw e;
		}
		catch( Throwable t )
		{
			throw new F9RuntimeException( t );
		}
		finally
		{
			decrementConcurrency();
		}
	}
	/** Get all values for specified category  */
	@GET
	@Produces( MediaType.APPLICATION_JSON )
	@Consumes( MediaType.APPLICATION_JSON )
	@Path("/key_store/")
	public Map<String,StashItemInfo> getValues(@QueryParam("category") String category){
		LOG.info("getValues(category='<>')", category);
		
		try{
			Session session = SessionHolder.getSession();
			if( session != null && session.getUser() != null )
			{
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey( "ClientToolsService", "getValues", userPrincipal.getOrgId().toString(), userPrincipal.getId() );
				this.throttleService.throttle( throttleKey );
			}
			
			// Gives SearchHandler this resource's search context for the delegate call; the two
			// catch blocks below clear it when the call fails.
			SearchHandler.setContext(context);
			// infoExit logs the delegate's map, and its return value is what this method returns.
			return LOG.infoExit("getValues returns '<>'", client.getValues(category));
		}
		catch( F9RuntimeException e )
		{
			SearchHandler.clearContext();
			throw e;
		}
		catch( Throwable t )
		{
			SearchHandler.clearContext();
			throw new F9RuntimeException( t );
		}
		finally
		{
			decrementConcurrency();
		}
	}
	/** Get value with specified key  */
	@GET
	@Produces( MediaType.APPLICATION_JSON )
	@Consumes( MediaType.APPLICATION_JSON )
	@Path("/key_store/{key}")
	public StashItemInfo getKeyValue(@PathParam("key") String key){
		LOG.info("getKeyValue(key='<>')", key);
		
		try{
			Session session = SessionHolder.getSession();
			if( session != null && session.getUser() != null )
			{
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey( "ClientToolsService", "getKeyValue", userPrincipal.getOrgId().toString(), userPrincipal.getId() );
				this.throttleService.throttle( throttleKey );
			}
			
			// Same search-context handoff as getValues, with the context cleared only on the
			// failure paths.
			SearchHandler.setContext(context);
			return LOG.infoExit("getKeyValue returns '<>'", client.getKeyValue(key));
		}
		catch( F9RuntimeException e )
		{
			SearchHandler.clearContext();
			throw e;
		}
		catch( Throwable t )
		{
			SearchHandler.clearContext();
			throw new F9RuntimeException( t );
		}
		finally
		{
			decrementConcurrency();
		}
	}
	/** Update value associated with specified key */
	@PUT
	@Produces( MediaType.APPLICATION_JSON )
	@Consumes( MediaType.APPLICATION_JSON )
	@Path("/key_store/{key}")
	public void putKeyValue(@PathParam("key") String key, StashItemInfo itemInfo){
		LOG.info("putKeyValue(key='<>', itemInfo='<>')", key, itemInfo);
		
		try{
			Session session = SessionHolder.getSession();
			if( session != null && session.getUser() != null )
			{
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey( "ClientToolsService", "putKeyValue", userPrincipal.getOrgId().toString(), userPrincipal.getId() );
				this.throttleService.throttle( throttleKey );
			}
			
			client.putKeyValue(key, itemInfo);
		}
		catch( F9RuntimeException e )
		{
			throw e;
		}
		catch( Throwable t )
		{
			throw new F9RuntimeException( t );
		}
		finally
		{
			decrementConcurrency();
		}
	}
	
	/**
	 * Releases the concurrency counters recorded in ThrottleContext for the current call. It
	 * returns without contacting the throttle service when no policy was applied or the policy has
	 * no counter keys.
	 */
	private void decrementConcurrency()
	{
		try
		{
			AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
			if( appliedPolicy == null )
			{
				return;
			}
			
			Map<String,ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
			// A null or empty counter map means there is nothing to release.
			if( counterKeys == null || counterKeys.isEmpty() )
			{
				return;
			}
			
			if( this.throttleService != null )
			{
				this.throttleService.decrementConcurrency( counterKeys );
			}
		}
		finally
		{
			// Runs on every exit, including both early returns and a failure inside
			// decrementConcurrency, so the throttle context is always cleared.
			ThrottleContext.clearContext();
		}
	}
}
