/*
 * Implements the agent VCC service interface as a client that sends each call either over RabbitMQ
 * through a synchronous invoker or, when a bean named agentVCCServiceImpl exists in the Spring
 * context, to that in-process implementation. The agentVCCService field decides the path:
 * initialize() fills it only when the bean exists, and while it is null the two-path methods go
 * remote. Several operations, such as logout, parkSession, createSession and subscribe, always go
 * remote. Each public method times its *_rmq or *_local helper with System.nanoTime and reports
 * the operation key, the path, an error flag, the start and the elapsed nanoseconds to the
 * statistics service when one is injected. The *_rmq helpers pack arguments into an Object array
 * in parameter order and cast the invoker's reply, and the *_local helpers guard the delegate,
 * call it and turn any other failure into F9RuntimeException.
 */
package com.syratec.svc.vcc.rabbitmq.client;
import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.cc.interfaces.FieldViewFullValue;
import com.syratec.cc.interfaces.StateUpdate;
import com.syratec.cc.interfaces.UserInfo;
import com.syratec.cc.interfaces.agent.AgentGroupValue;
import com.syratec.cc.interfaces.agent.AgentMiscConfig;
import com.syratec.cc.interfaces.freedom.FdmUserGroupValue;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.svc.agent.event.PresenceNotifyReason;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.statuses.info.SocialAgentStatuses;
import com.syratec.svc.vcc.agent.data.AgentOptionsData;
import com.syratec.svc.vcc.agent.data.AgentPermissions;
import com.syratec.svc.vcc.agent.data.CampaignsConfigData;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.agent.data.InteractionData;
import com.syratec.svc.vcc.agent.data.LogoutRestriction;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.agent.data.PresenceData;
import com.syratec.svc.vcc.agent.data.ReasonCodeData;
import com.syratec.svc.vcc.agent.data.SoftphoneRegistrationData;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.interfaces.AgentApplicationType;
import com.syratec.svc.vcc.interfaces.AgentReadyPresence;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.TaskCompletionCondition;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * RabbitMQ-backed client for the agent VCC service: each public call records
 * timing statistics and routes either to a remote invocation or, when a local
 * service bean is available, to the local implementation.
 */
public class AgentVCCServiceMQClient
    implements IAgentVCCService, IBeanInitProcessor
{

	/**
	 * The Log4j 2 category is prefixed with freedom.mqclient., so logging configuration can set
	 * this client's trace level apart from other classes. The entry and exit calls in every helper
	 * write arguments and results to this logger.
	 */
	private static final Logger logger = LogManager.getLogger( "freedom.mqclient." + AgentVCCServiceMQClient.class.getName() );
	
	/**
	 * Interface name written into every ServiceContext that createSyncInvokeContext builds.
	 * Because the field is static, all instances of this client use one value.
	 */
	private static String serviceName = "com.syratec.svc.vcc.interfaces.IAgentVCCService";
	/**
	 * Optional statistics sink. Every wrapper checks it for null before calling addStat, so calls
	 * still run when nothing was injected and only the timing records are skipped.
	 */
	private IStatService statsService;
	/**
	 * Used by every *_rmq helper without a null check, so it must be set through setInvoker before
	 * any call takes a remote path; a missing invoker surfaces as a NullPointerException inside
	 * the timed block and is recorded with the error flag set.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * Null until initialize finds the agentVCCServiceImpl bean. Each two-path wrapper reads this
	 * field on every call: null sends the call over RabbitMQ and tags its stats rmq, non-null runs
	 * the local helper and tags them local.
	 */
	private IAgentVCCService agentVCCService;
	
	/**
	 * Injected by bean name, so the bean registered as statServiceImpl is used. Because every
	 * wrapper tests the field for null, a context that never calls this setter only loses the
	 * timing data.
	 */
	@Resource(name = "statServiceImpl")
	public void setStatisticsService( IStatService statsService )
	{
		this.statsService = statsService;
	}

	/**
	 * Lets callers check which path calls will take: a null result means no local implementation
	 * was found and two-path methods go over RabbitMQ.
	 */
	public IAgentVCCService getAgentVCCService()
	{
		return agentVCCService;
	}

	/**
	 * Exposes the invoker that every *_rmq helper uses for its synchronous request.
	 */
	public RabbitMQServiceInvoker getInvoker()
	{
		return invoker;
	}

	/**
	 * Must be called before any remote call. Replacing the invoker later affects every following
	 * *_rmq call, because the helpers read the field each time.
	 */
	public void setInvoker( RabbitMQServiceInvoker invoker )
	{
		this.invoker = invoker;
	}

	/**
	 * Runs through the IBeanInitProcessor contract after the bean is built. Looking up the
	 * delegate only when the bean exists lets the same class serve deployments that include the
	 * implementation and deployments that do not; in the second case the field stays null and all
	 * two-path calls go remote.
	 */
	public void initialize()
	{
		// use the local service implementation when it is deployed in this context
		if ( SpringApplicationContext.containsBean( "agentVCCServiceImpl" ) )
		{
			// The bean is cast to the service interface, so a bean of another type under this name
			// fails here with ClassCastException at startup rather than later on a call.
			agentVCCService = (IAgentVCCService) SpringApplicationContext.getBean( "agentVCCServiceImpl" );
		}
	}

	/**
	 * Goes over RabbitMQ on every call, even when a local delegate is set, so this operation's
	 * stats are always tagged rmq.
	 */
	@Override
	public boolean tryParkSession( long reason )
	{
		// Captured once and used twice: it is reported as the start time and subtracted in finally
		// to get the elapsed time. For example a start of 5,000,000 ns and a finish of 5,400,000
		// ns records 400,000 ns.
		long start = System.nanoTime();
		// Becomes true only in the catch block, which lets finally tell a thrown call from a
		// normal one. A return from inside try still runs finally with the flag still false.
		boolean ie_error = false;
		try
		{
			// Returning from inside try means the stat is written in finally after the remote
			// reply arrives but before the caller gets the value.
			return tryParkSession_rmq( reason );
		}
		catch ( Throwable ex )
		{
			// Set before rethrowing so the finally block, which runs next, sees the failure and
			// records the stat with its error flag true.
			ie_error = true;
			// Rethrowing a caught Throwable needs no throws clause here because the precise
			// rethrow rule sees only unchecked exceptions from the try body. The caller gets the
			// original exception object, not a wrapper.
			throw ex;
		}
		finally
		{
			// With no statistics service nothing is recorded, and the result or exception still
			// reaches the caller unchanged.
			if ( statsService != null )
			{
				// Both branches pass the same key, path, start and elapsed time and differ only in
				// the error flag, so successes and failures go to the same series.
				if ( !ie_error )
					statsService.addStat( "agentVCCService.tryParkSession", "rmq", false, start, System.nanoTime() - start );
				else
					statsService.addStat( "agentVCCService.tryParkSession", "rmq", true, start, System.nanoTime() - start );
			}
		}
	}

	/**
	 * Remote half of tryParkSession: sends the reason in a one-slot array under the operation name
	 * tryParkSession and returns the reply as a boolean.
	 */
	public boolean tryParkSession_rmq( long reason )
	{
		// Trace entry logging records the reason; the matching exit call below logs the returned
		// value.
		logger.entry( reason );
		// The long reason is autoboxed to Long when it is stored, because the invoker takes an
		// Object array.
		Object[] array = new Object[1];
		array[0] = reason;
		// Every remote helper builds its key from null, so all operations of this client share one
		// routing key and are told apart only by the operation name given to the invoker.
		String routingKey = RoutingKey.buildRouitingKey( null );
		// The call blocks until the reply arrives; failures raised by the invoker propagate to the
		// timing wrapper, which records them as errors.
		Object retvalue = invoker.synchronousInvoke( array, "tryParkSession", routingKey, false );
		// The reply must be a non-null Boolean: a different type fails the cast with
		// ClassCastException, and a null fails with NullPointerException when unboxed to the
		// primitive return. logger.exit returns its argument unchanged.
		return logger.exit( (Boolean) retvalue );
	}

	/**
	 * Two-path wrapper. With no delegate the notification goes over RabbitMQ and is recorded as
	 * rmq; otherwise it runs on the local delegate and is recorded as local, under the same key
	 * agentVCCService.onChannelsUpdated.
	 */
	@Override
	public void onChannelsUpdated()
	{
		// The field is read on each call, so a delegate found by initialize applies to every later
		// call and the choice is never cached.
		if ( agentVCCService == null )
		{
			// The remote branch has its own start time and flag; each branch is timed only around
			// the helper it calls.
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{	
				// Void call, so the remote reply is ignored; only completion or an exception
				// matters to the caller.
				onChannelsUpdated_rmq();
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					// Success record for the remote path; a failure takes the else branch with the
					// error flag true.
					if ( !ie_error )
						statsService.addStat( "agentVCCService.onChannelsUpdated", "rmq", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.onChannelsUpdated", "rmq", true, start, System.nanoTime() - start );
				}
			}
		}
		else
		{
			// Local branch timing, recorded under the same key as the remote branch but with path
			// local, so the two paths can be compared.
			long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
				// The local helper wraps failures other than F9RuntimeException before they reach
				// this catch, so the exception rethrown here is always an F9RuntimeException from
				// that helper.
				onChannelsUpdated_local();
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.onChannelsUpdated", "local", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.onChannelsUpdated", "local", true, start, System.nanoTime() - start );
				}
			}
		}
	}
	
	/**
	 * No arguments, so an empty array is sent; the invoker's return value is ignored because the
	 * operation is void.
	 */
	public void onChannelsUpdated_rmq()
	{
		logger.entry();
		// A zero-length array tells the invoker the operation takes no parameters.
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey( null );
		invoker.synchronousInvoke( array, "onChannelsUpdated", routingKey, false );
		logger.exit();
	}

	/**
	 * Two-path wrapper for a request carrying an id and a collection of agent names; the key
	 * agentVCCService.fullAgentsSccStateRequestHandler is used for both paths.
	 */
	public void fullAgentsSccStateRequestHandler( String requestId, Collection<String> agentNames )
	{
		// A null delegate sends the request over RabbitMQ; a non-null delegate sends it to the
		// local helper.
		if ( agentVCCService == null )
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Arguments are forwarded unchanged; neither the id nor the collection is checked
				// here.
				fullAgentsSccStateRequestHandler_rmq( requestId, agentNames );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.fullAgentsSccStateRequestHandler", "rmq", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.fullAgentsSccStateRequestHandler", "rmq", true, start, System.nanoTime() - start );
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				fullAgentsSccStateRequestHandler_local( requestId, agentNames );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.fullAgentsSccStateRequestHandler", "local", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.fullAgentsSccStateRequestHandler", "local", true, start, System.nanoTime() - start );
				}
			}
		}
	}
	
	/**
	 * The receiver depends on argument order: requestId is slot 0 and agentNames slot 1. The
	 * collection goes into the array as given, and how it is transported depends on the invoker's
	 * serialization.
	 */
	public void fullAgentsSccStateRequestHandler_rmq( String requestId, Collection<String> agentNames )
	{
		logger.entry( requestId, agentNames );
		// Two slots, one per parameter; the length must match what the remote operation expects.
		Object[] array = new Object[2];
		array[0] = requestId;
		array[1] = agentNames;
		String routingKey = RoutingKey.buildRouitingKey( null );
		// The reply is ignored because the operation is void.
		invoker.synchronousInvoke( array, "fullAgentsSccStateRequestHandler", routingKey, false );
		logger.exit();
	}

	/**
	 * Two-path boolean query; the returned value comes straight from the chosen helper, and the
	 * stat is written in finally before the caller gets it.
	 */
	@Override
	public boolean isReasonCodesEnabled()
	{
		// No delegate sends the query over RabbitMQ; a local delegate answers it in-process.
		if ( agentVCCService == null )
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The remote reply is unboxed inside the helper, so a null reply shows up here as
				// a NullPointerException and is counted as an error.
				return isReasonCodesEnabled_rmq();
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.isReasonCodesEnabled", "rmq", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.isReasonCodesEnabled", "rmq", true, start, System.nanoTime() - start );
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// The local helper's boolean comes straight from the delegate, so no null reply is
				// possible on this path.
				return isReasonCodesEnabled_local();
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.isReasonCodesEnabled", "local", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.isReasonCodesEnabled", "local", true, start, System.nanoTime() - start );
				}
			}
		}
	}
	
	/**
	 * Remote query with no arguments, sent under the name isReasonCodesEnabled.
	 */
	public boolean isReasonCodesEnabled_rmq()
	{
		logger.entry();
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey( null );
		Object retvalue = invoker.synchronousInvoke( array, "isReasonCodesEnabled", routingKey, false );
		// The reply must be a non-null Boolean, because the method returns a primitive and the
		// cast result is unboxed.
		return logger.exit( (Boolean) retvalue );
	}

	/**
	 * Two-path query for the application type, recorded under agentVCCService.getApplicationType
	 * with path rmq or local.
	 */
	@Override
	public AgentApplicationType getApplicationType()
	{
		// The branch depends only on whether a local delegate was found at initialization.
		if ( agentVCCService == null )
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The remote helper casts the reply; a reply of another type fails there with
				// ClassCastException, which this block records as an error.
				return getApplicationType_rmq();
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.getApplicationType", "rmq", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.getApplicationType", "rmq", true, start, System.nanoTime() - start );
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
				// The delegate's value is returned without any conversion.
				return getApplicationType_local();
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.getApplicationType", "local", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.getApplicationType", "local", true, start, System.nanoTime() - start );
				}
			}
		}
	}
	
	/**
	 * No-argument remote query sent under the name getApplicationType.
	 */
	public AgentApplicationType getApplicationType_rmq()
	{
		logger.entry();
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey( null );
		Object retvalue = invoker.synchronousInvoke( array, "getApplicationType", routingKey, false );
		// The cast to AgentApplicationType lets a null reply through as null, since nothing is
		// unboxed here.
		return logger.exit( (AgentApplicationType) retvalue );
	}

	/**
	 * Two-path notification that a call finished; it has no arguments and returns nothing.
	 */
	@Override
	public void onCallFinished()
	{
		// Null delegate means the notification is forwarded over RabbitMQ.
		if ( agentVCCService == null )
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallFinished_rmq();
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.onCallFinished", "rmq", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.onCallFinished", "rmq", true, start, System.nanoTime() - start );
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// The local helper throws the retry-later F9RuntimeException itself if the
				// delegate is null, though this branch runs only after the field was seen
				// non-null.
				onCallFinished_local();
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.onCallFinished", "local", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.onCallFinished", "local", true, start, System.nanoTime() - start );
				}
			}
		}
	}
	
	/**
	 * Sends the notification with an empty argument array under the name onCallFinished and waits
	 * for the invoker to finish.
	 */
	public void onCallFinished_rmq()
	{
		logger.entry();
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey( null );
		// Synchronous even though nothing is returned: the caller is blocked until the invoker
		// returns or throws.
		invoker.synchronousInvoke( array, "onCallFinished", routingKey, false );
		logger.exit();
	}

	/**
	 * Two-path query returning a collection of maintenance notices, recorded under
	 * agentVCCService.getMaintenanceNotices.
	 */
	@Override
	public Collection<MaintenanceNoticeData> getMaintenanceNotices()
	{
		// Without a delegate the notices come from the remote side; with one they come from the
		// in-process implementation.
		if ( agentVCCService == null )
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getMaintenanceNotices_rmq();
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.getMaintenanceNotices", "rmq", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.getMaintenanceNotices", "rmq", true, start, System.nanoTime() - start );
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
				// The collection from the delegate is returned as it is; whether it is a copy
				// depends on the delegate.
				return getMaintenanceNotices_local();
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.getMaintenanceNotices", "local", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.getMaintenanceNotices", "local", true, start, System.nanoTime() - start );
				}
			}
		}
	}
	
	/**
	 * Remote query with no arguments, sent under the name getMaintenanceNotices.
	 */
	public Collection<MaintenanceNoticeData> getMaintenanceNotices_rmq()
	{
		logger.entry();
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey( null );
		Object retvalue = invoker.synchronousInvoke( array, "getMaintenanceNotices", routingKey, false );
		// The cast to a generic Collection is unchecked: element types are not verified here, so a
		// wrong element type only fails when a caller reads an element.
		return logger.exit( (Collection<MaintenanceNoticeData>) retvalue );
	}

	/**
	 * Two-path push of a collection of social agent statuses, recorded under
	 * agentVCCService.receiveSCCACDStatus.
	 */
	@Override
	public void receiveSCCACDStatus( Collection<SocialAgentStatuses> statuses )
	{
		// Null delegate forwards the statuses over RabbitMQ; otherwise the local delegate receives
		// them directly.
		if ( agentVCCService == null )
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				receiveSCCACDStatus_rmq( statuses );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.receiveSCCACDStatus", "rmq", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.receiveSCCACDStatus", "rmq", true, start, System.nanoTime() - start );
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// The collection is passed to the local helper without copying, so the delegate
				// sees the caller's own object.
				receiveSCCACDStatus_local( statuses );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.receiveSCCACDStatus", "local", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.receiveSCCACDStatus", "local", true, start, System.nanoTime() - start );
				}
			}
		}
	}
	
	/**
	 * Sends the statuses as one argument under the name receiveSCCACDStatus.
	 */
	public void receiveSCCACDStatus_rmq( Collection<SocialAgentStatuses> statuses )
	{
		// The collection is one object, so trace logging records it as a single parameter.
		logger.entry( statuses );
		Object[] array = new Object[1];
		// The whole collection occupies slot 0; it is not spread into several arguments.
		array[0] = statuses;
		String routingKey = RoutingKey.buildRouitingKey( null );
		invoker.synchronousInvoke( array, "receiveSCCACDStatus", routingKey, false );
		logger.exit();
	}

	/**
	 * Two-path call that passes an array of task completion conditions to skip, recorded under
	 * agentVCCService.adjustStateAtEndOfCall.
	 */
	@Override
	public void adjustStateAtEndOfCall(TaskCompletionCondition[] skipConditions)
	{
		// Remote when no delegate exists, local otherwise; both paths get the same array
		// reference.
		if ( agentVCCService == null )
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				adjustStateAtEndOfCall_rmq( skipConditions );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.adjustStateAtEndOfCall", "rmq", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.adjustStateAtEndOfCall", "rmq", true, start, System.nanoTime() - start );
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// The array reference goes to the local helper unchanged, so changes made by the
				// delegate to its elements are visible to the caller.
				adjustStateAtEndOfCall_local( skipConditions );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.adjustStateAtEndOfCall", "local", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.adjustStateAtEndOfCall", "local", true, start, System.nanoTime() - start );
				}
			}
		}
	}
	
	/**
	 * Sends the skip conditions as one argument under the name adjustStateAtEndOfCall.
	 */
	public void adjustStateAtEndOfCall_rmq(TaskCompletionCondition[] skipConditions)
	{
		// Log4j's entry takes Object varargs, and a TaskCompletionCondition array is itself an
		// Object array, so the conditions are logged as separate parameters rather than as one
		// array.
		logger.entry( skipConditions );
		Object[] array = new Object[1];
		// Assigning the array to slot 0 keeps it as a single argument; the remote operation
		// receives the whole array.
		array[0] = skipConditions;
		String routingKey = RoutingKey.buildRouitingKey( null );
		invoker.synchronousInvoke( array, "adjustStateAtEndOfCall", routingKey, false );
		logger.exit();
	}

	/**
	 * Two-path notification carrying the ids of deleted skills, recorded under
	 * agentVCCService.onSkillsDeleted.
	 */
	@Override
	public void onSkillsDeleted(Collection<Long> skillIds)
	{
		// The ids go over RabbitMQ when there is no delegate, otherwise straight to the local
		// implementation.
		if ( agentVCCService == null )
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onSkillsDeleted_rmq( skillIds );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.onSkillsDeleted", "rmq", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.onSkillsDeleted", "rmq", true, start, System.nanoTime() - start );
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// The ids are passed by reference to the local helper, with no copy made here.
				onSkillsDeleted_local( skillIds );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.onSkillsDeleted", "local", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.onSkillsDeleted", "local", true, start, System.nanoTime() - start );
				}
			}
		}
	}
	
	/**
	 * Forwards the skill id collection as the only argument under the name onSkillsDeleted.
	 */
	public void onSkillsDeleted_rmq(Collection<Long> skillIds)
	{
		logger.entry( skillIds );
		Object[] array = new Object[1];
		// An empty or null collection is sent as it is; no check is made here.
		array[0] = skillIds;
		String routingKey = RoutingKey.buildRouitingKey( null );
		invoker.synchronousInvoke( array, "onSkillsDeleted", routingKey, false );
		logger.exit();
	}

	/**
	 * Two-path query for logout reason codes, recorded under agentVCCService.getLogoutReasonCodes.
	 */
	@Override
	public Collection<ReasonCodeData> getLogoutReasonCodes()
	{
		// The reason codes come from the remote side when there is no delegate.
		if ( agentVCCService == null )
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getLogoutReasonCodes_rmq();
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.getLogoutReasonCodes", "rmq", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.getLogoutReasonCodes", "rmq", true, start, System.nanoTime() - start );
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
				// The local helper returns the delegate's collection directly.
				return getLogoutReasonCodes_local();
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.getLogoutReasonCodes", "local", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.getLogoutReasonCodes", "local", true, start, System.nanoTime() - start );
				}
			}
		}
	}
	
	/**
	 * Remote no-argument query sent under the name getLogoutReasonCodes.
	 */
	public Collection<ReasonCodeData> getLogoutReasonCodes_rmq()
	{
		logger.entry();
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey( null );
		Object retvalue = invoker.synchronousInvoke( array, "getLogoutReasonCodes", routingKey, false );
		// Unchecked cast of the reply; the element type is trusted, not verified.
		return logger.exit( (Collection<ReasonCodeData>) retvalue );
	}

	/**
	 * Always remote: the subscription list is requested over RabbitMQ even when a local delegate
	 * is set, so the stat path is always rmq.
	 */
	@Override
	public Collection<SubscriptionInfo> getSubscriptions()
	{
		// Timing begins before the remote call, so the recorded time includes the whole round trip
		// through the invoker.
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			// The remote helper's collection is returned as received from the invoker.
			return getSubscriptions_rmq();
		}
		catch ( Throwable ex )
		{
			ie_error = true;
			throw ex;
		}
		finally
		{
			if ( statsService != null )
			{
				if ( !ie_error )
					statsService.addStat( "agentVCCService.getSubscriptions", "rmq", false, start, System.nanoTime() - start );
				else
					statsService.addStat( "agentVCCService.getSubscriptions", "rmq", true, start, System.nanoTime() - start );
			}
		}
	}
	
	/**
	 * No-argument remote query sent under the name getSubscriptions.
	 */
	public Collection<SubscriptionInfo> getSubscriptions_rmq()
	{
		logger.entry();
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey( null );
		Object retvalue = invoker.synchronousInvoke( array, "getSubscriptions", routingKey, false );
		return logger.exit( (Collection<SubscriptionInfo>) retvalue );
	}

	/**
	 * Two-path query for the agent's permissions, recorded under
	 * agentVCCService.getAgentPermissions.
	 */
	@Override
	public AgentPermissions getAgentPermissions()
	{
		// With no delegate the permissions come over RabbitMQ; otherwise from the local
		// implementation.
		if ( agentVCCService == null )
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getAgentPermissions_rmq();
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.getAgentPermissions", "rmq", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.getAgentPermissions", "rmq", true, start, System.nanoTime() - start );
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// The local helper returns whatever the delegate returns, including null.
				return getAgentPermissions_local();
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if ( statsService != null )
				{
					if ( !ie_error )
						statsService.addStat( "agentVCCService.getAgentPermissions", "local", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.getAgentPermissions", "local", true, start, System.nanoTime() - start );
				}
			}
		}
	}

// Routes agent VCC calls either over RabbitMQ or to a local service, timing each call
// and recording stats for it.

    public AgentPermissions getAgentPermissions_rmq() {
        // Trace entry with no parameters, since the query takes none.
        logger.entry();

        // Empty array because the remote operation takes no parameters.
        Object args[] = new Object[0];
        String route = RoutingKey.buildRouitingKey(null);

        // The cast is applied directly to the invoker reply; a null reply gives the caller null
        // permissions and a reply of another type fails with ClassCastException.
        return logger.exit((AgentPermissions) invoker.synchronousInvoke(args, "getAgentPermissions", route, false));
    }

    /**
     * Two-path notification of a change to the permission set, recorded under
     * agentVCCService.onPermissionsUpdate.
     */
    @Override
    public void onPermissionsUpdate(Set<PermissionEnum> permissionDiff) {
        // A null delegate sends the permission difference over RabbitMQ.
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                onPermissionsUpdate_rmq(permissionDiff);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onPermissionsUpdate", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onPermissionsUpdate", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                // The set reference is passed to the local helper unchanged.
                onPermissionsUpdate_local(permissionDiff);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onPermissionsUpdate", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onPermissionsUpdate", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Forwards the permission difference as one argument under the name onPermissionsUpdate.
     */
    public void onPermissionsUpdate_rmq(Set<PermissionEnum> permissionDiff) {
        logger.entry(permissionDiff);

        Object args[] = new Object[1];
        // The set is placed in slot 0 as one object; its elements are not spread.
        args[0] = permissionDiff;
        String route = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(args, "onPermissionsUpdate", route, false);
        logger.exit();
    }

    /**
     * Two-path call that records an issue description, recorded under agentVCCService.logIssue.
     */
    @Override
    public void logIssue(String description) {
        // Remote when no delegate exists; local otherwise.
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                logIssue_rmq(description);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.logIssue", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.logIssue", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                // The description string is passed through without checks; a null reaches the
                // delegate as null.
                logIssue_local(description);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.logIssue", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.logIssue", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Sends the description as the only argument under the name logIssue.
     */
    public void logIssue_rmq(String description) {
        logger.entry(description);

        Object args[] = new Object[1];
        args[0] = description;
        String route = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(args, "logIssue", route, false);
        logger.exit();
    }

    /**
     * Two-path query for not-ready reason codes, recorded under
     * agentVCCService.getNotReadyReasonCodes.
     */
    @Override
    public Collection<ReasonCodeData> getNotReadyReasonCodes() {
        // The codes come over RabbitMQ when there is no delegate.
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return getNotReadyReasonCodes_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getNotReadyReasonCodes", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.getNotReadyReasonCodes", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                // The local helper returns the delegate's collection unchanged.
                return getNotReadyReasonCodes_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getNotReadyReasonCodes", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.getNotReadyReasonCodes", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Remote no-argument query sent under the name getNotReadyReasonCodes.
     */
    public Collection<ReasonCodeData> getNotReadyReasonCodes_rmq() {
        logger.entry();

        Object args[] = new Object[0];
        String route = RoutingKey.buildRouitingKey(null);

        // Unchecked generic cast of the invoker reply; element types are not verified here.
        return logger.exit((Collection<ReasonCodeData>) invoker.synchronousInvoke(args, "getNotReadyReasonCodes", route, false));
    }

    /**
     * Always remote: unparking is sent over RabbitMQ whatever the delegate field holds, and its
     * stat path is always rmq.
     */
    @Override
    public void unparkSession(String clientIP) {

        // Timing covers the remote round trip only, since there is no local branch.
        long startTime = System.nanoTime();
        boolean ie_error = false;
        try {
            // The client IP string is forwarded as given, including null from the no-argument
            // overload at the end of the class.
            unparkSession_rmq(clientIP);
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("agentVCCService.unparkSession", "rmq", false, startTime, System.nanoTime() - startTime);
                } else {
                    statsService.addStat("agentVCCService.unparkSession", "rmq", true, startTime, System.nanoTime() - startTime);
                }
            }
        }

    }

    /**
     * Sends the client IP as the only argument under the name unparkSession.
     */
    public void unparkSession_rmq(String clientIP) {
        logger.entry(clientIP);

        Object args[] = new Object[1];
        args[0] = clientIP;
        String route = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(args, "unparkSession", route, false);
        logger.exit();
    }

    /**
     * Two-path upload of a greeting file by name and content, recorded under
     * agentVCCService.uploadGreeting.
     */
    @Override
    public void uploadGreeting(String fileName, byte[] file) {
        // Remote path when there is no delegate; the whole byte array then travels in the request.
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                uploadGreeting_rmq(fileName, file);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.uploadGreeting", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.uploadGreeting", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local path passes the byte array reference, so no copy of the content is made
                // here.
                uploadGreeting_local(fileName, file);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.uploadGreeting", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.uploadGreeting", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Sends the file name and the file bytes as two arguments under the name uploadGreeting.
     */
    public void uploadGreeting_rmq(String fileName, byte[] file) {
        // The byte array is passed to the trace call as well; a byte array is not an Object array,
        // so it counts as one parameter.
        logger.entry(fileName, file);

        // Slot 0 holds the name and slot 1 the content; the order must match the remote operation.
        Object args[] = new Object[2];
        args[0] = fileName;
        args[1] = file;
        String route = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(args, "uploadGreeting", route, false);
        logger.exit();
    }

    /**
     * Shares the stat key agentVCCService.setState with the PresenceNotifyReason overload, so both
     * overloads' timings fall into one series.
     */
    @Override
    public FullStateData setState(PresenceData presence, boolean suppressSelectableCheck) {
        // Without a delegate the new state goes over RabbitMQ and the full state reply comes back
        // from there.
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return setState_rmq(presence, suppressSelectableCheck);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        // Success record for the remote setState path.
                        statsService.addStat("agentVCCService.setState", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.setState", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                // The local helper returns the delegate's full state object.
                return setState_local(presence, suppressSelectableCheck);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.setState", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.setState", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Sends the presence and the flag under the name setState; the other overload uses the same
     * name and also two arguments, and only the type of the second slot differs.
     */
    public FullStateData setState_rmq(PresenceData presence, boolean suppressSelectableCheck) {
        logger.entry(presence, suppressSelectableCheck);

        Object args[] = new Object[2];
        args[0] = presence;
        // The primitive flag is autoboxed to Boolean in slot 1.
        args[1] = suppressSelectableCheck;
        String route = RoutingKey.buildRouitingKey(null);

        // The reply is cast to FullStateData; a null reply passes through as null.
        return logger.exit((FullStateData) invoker.synchronousInvoke(args, "setState", route, false));
    }

    /**
     * Two-path call setting the active skills from a collection, recorded under
     * agentVCCService.setActiveSkills, the same key the two-argument overload uses.
     */
    @Override
    public void setActiveSkills(Collection<Long> skills) {
        // Remote when no delegate exists; local otherwise.
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                setActiveSkills_rmq(skills);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.setActiveSkills", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.setActiveSkills", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                // The skill collection is passed to the local helper unchanged.
                setActiveSkills_local(skills);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.setActiveSkills", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.setActiveSkills", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * One-argument form; the two-argument overload sends the same operation name with an extra
     * Boolean, so only the argument count tells them apart in the request.
     */
    public void setActiveSkills_rmq(Collection<Long> skills) {
        logger.entry(skills);

        Object args[] = new Object[1];
        args[0] = skills;
        String route = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(args, "setActiveSkills", route, false);
        logger.exit();
    }

    /**
     * Two-path query for the set of active skill ids, recorded under
     * agentVCCService.getActiveSkills.
     */
    @Override
    public Set<Long> getActiveSkills() {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return getActiveSkills_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getActiveSkills", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.getActiveSkills", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                // The delegate's set is returned as it is; whether it is a copy depends on the
                // delegate.
                return getActiveSkills_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getActiveSkills", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.getActiveSkills", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Remote no-argument query sent under the name getActiveSkills.
     */
    public Set<Long> getActiveSkills_rmq() {
        logger.entry();

        Object args[] = new Object[0];
        String route = RoutingKey.buildRouitingKey(null);

        // The reply is cast to a generic Set without element checks; the ids are trusted to be
        // Long.
        return logger.exit((Set<Long>) invoker.synchronousInvoke(args, "getActiveSkills", route, false));
    }

    /**
     * Two-path boolean query on whether a greeting exists, recorded under
     * agentVCCService.hasGreeting.
     */
    @Override
    public boolean hasGreeting() {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                // A null remote reply fails inside the helper with NullPointerException, which
                // this block records as an error.
                return hasGreeting_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.hasGreeting", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.hasGreeting", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return hasGreeting_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.hasGreeting", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.hasGreeting", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Remote no-argument query sent under the name hasGreeting.
     */
    public boolean hasGreeting_rmq() {
        logger.entry();

        Object args[] = new Object[0];
        String route = RoutingKey.buildRouitingKey(null);

        // The reply is cast to Boolean, unboxed with booleanValue, boxed again for logger.exit and
        // unboxed once more on return; a null reply stops at booleanValue with
        // NullPointerException.
        return logger.exit(Boolean.valueOf(((Boolean) invoker.synchronousInvoke(args, "hasGreeting", route, false)).booleanValue()));
    }

    /**
     * Two-path call accepting a maintenance notice by id and returning the notice, recorded under
     * agentVCCService.acceptMaintenanceNotice.
     */
    @Override
    public MaintenanceNoticeData acceptMaintenanceNotice(long noticeId) {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return acceptMaintenanceNotice_rmq(noticeId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.acceptMaintenanceNotice", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.acceptMaintenanceNotice", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                // The local helper passes the id straight to the delegate and returns its notice.
                return acceptMaintenanceNotice_local(noticeId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.acceptMaintenanceNotice", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.acceptMaintenanceNotice", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Sends the notice id under the name acceptMaintenanceNotice and casts the reply to
     * MaintenanceNoticeData.
     */
    public MaintenanceNoticeData acceptMaintenanceNotice_rmq(long noticeId) {
        logger.entry(noticeId);

        Object args[] = new Object[1];
        // The primitive id is autoboxed to Long for the Object array.
        args[0] = noticeId;
        String route = RoutingKey.buildRouitingKey(null);

        return logger.exit((MaintenanceNoticeData) invoker.synchronousInvoke(args, "acceptMaintenanceNotice", route, false));
    }

    /**
     * Two-path notification of a new station state, recorded under
     * agentVCCService.onStationStateChange.
     */
    @Override
    public void onStationStateChange(StationState newState) {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                onStationStateChange_rmq(newState);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onStationStateChange", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onStationStateChange", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                // The state object is passed by reference to the local helper.
                onStationStateChange_local(newState);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onStationStateChange", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onStationStateChange", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Sends the new state as the only argument under the name onStationStateChange.
     */
    public void onStationStateChange_rmq(StationState newState) {
        logger.entry(newState);

        Object args[] = new Object[1];
        args[0] = newState;
        String route = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(args, "onStationStateChange", route, false);
        logger.exit();
    }

    /**
     * Two-path call with no arguments to clean up a store of statuses, recorded under
     * agentVCCService.cleanupSccAcdStatusesStore.
     */
    @Override
    public void cleanupSccAcdStatusesStore() {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                cleanupSccAcdStatusesStore_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.cleanupSccAcdStatusesStore", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.cleanupSccAcdStatusesStore", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                // The local helper forwards the call to the delegate with no arguments.
                cleanupSccAcdStatusesStore_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.cleanupSccAcdStatusesStore", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.cleanupSccAcdStatusesStore", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Sends an empty argument array under the name cleanupSccAcdStatusesStore.
     */
    public void cleanupSccAcdStatusesStore_rmq() {
        logger.entry();

        Object args[] = new Object[0];
        String route = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(args, "cleanupSccAcdStatusesStore", route, false);
        logger.exit();
    }

    /**
     * Two-path notification of whether case media is enabled, recorded under
     * agentVCCService.onCaseMediaEnabled.
     */
    @Override
    public void onCaseMediaEnabled(boolean enabled) {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                onCaseMediaEnabled_rmq(enabled);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onCaseMediaEnabled", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onCaseMediaEnabled", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                // The flag goes to the local helper as a primitive boolean.
                onCaseMediaEnabled_local(enabled);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onCaseMediaEnabled", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onCaseMediaEnabled", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

/*
 * Forwards agent VCC service calls over RabbitMQ, or to the local path when a
 * local agent VCC service is set, and records timing stats for each call.
 */

    public void onCaseMediaEnabled_rmq(boolean enabled) {
    	// Trace entry autoboxes the flag to log it.
    	logger.entry(enabled);
        // The array initializer autoboxes the primitive flag to Boolean; this is the same one-slot
        // layout as new Object[1] with an assignment.
        Object[] array = new Object[] { enabled };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onCaseMediaEnabled", routingKey, false);			
	    logger.exit();
	}

    /**
     * Two-path notification with no arguments, recorded under
     * agentVCCService.onTaskCompletionConditionsChanged.
     */
    @Override
    public void onTaskCompletionConditionsChanged() {
        if (agentVCCService == null) {
            // Start time for the remote branch; the elapsed value in finally is measured from
            // here.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onTaskCompletionConditionsChanged_rmq();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onTaskCompletionConditionsChanged", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.onTaskCompletionConditionsChanged", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The local helper forwards the notification with no arguments.
                onTaskCompletionConditionsChanged_local();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onTaskCompletionConditionsChanged", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.onTaskCompletionConditionsChanged", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

	
    /**
     * Sends the notification under the name onTaskCompletionConditionsChanged with no arguments.
     */
    public void onTaskCompletionConditionsChanged_rmq() {
    	logger.entry();
        // An empty array initializer, the same as new Object[0] in the other helpers.
        Object[] array = new Object[] {  };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onTaskCompletionConditionsChanged", routingKey, false);			
	    logger.exit();
	}

    /**
     * Two-path notification carrying updated user info, recorded under
     * agentVCCService.onUserUpdated.
     */
    @Override
    public void onUserUpdated(UserInfo userInfo) {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onUserUpdated_rmq(userInfo);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onUserUpdated", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.onUserUpdated", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The user info reference is passed to the local helper unchanged.
                onUserUpdated_local(userInfo);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onUserUpdated", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.onUserUpdated", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    /**
     * Sends the user info as the only argument under the name onUserUpdated.
     */
    public void onUserUpdated_rmq(UserInfo userInfo) {
    	logger.entry(userInfo);
        // One-slot array built with an initializer; the object itself, not a copy, is placed in
        // it.
        Object[] array = new Object[] { userInfo };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onUserUpdated", routingKey, false);			
	    logger.exit();
	}

    /**
     * Always remote: logout goes over RabbitMQ whatever the delegate field holds, and its stat
     * path is always rmq.
     */
    @Override
    public void logout(long reasonCode, boolean force) {
        // Timing covers only the remote round trip, since there is no local branch.
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            // Reason code and force flag are forwarded in parameter order.
            logout_rmq(reasonCode, force);
        } catch (Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("agentVCCService.logout", "rmq", false, start, (System.nanoTime() - start));
                } else {
                    statsService.addStat("agentVCCService.logout", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

	
    /**
     * Sends the reason code and force flag under the name logout.
     */
    public void logout_rmq(long reasonCode, boolean force) {
    	logger.entry(reasonCode, force);
        // The reason code is autoboxed to Long in slot 0 and the flag to Boolean in slot 1;
        // swapping them would change what the receiver reads.
        Object[] array = new Object[] { reasonCode, force };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "logout", routingKey, false);			
	    logger.exit();
	}

    /**
     * Two-path query for destination campaigns, recorded under
     * agentVCCService.getDestinationCampaigns.
     */
    @Override
    public Collection<AgentCampaignValue> getDestinationCampaigns() {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getDestinationCampaigns_rmq();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getDestinationCampaigns", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.getDestinationCampaigns", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The local helper returns the delegate's collection after an unchecked cast.
                return getDestinationCampaigns_local();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getDestinationCampaigns", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.getDestinationCampaigns", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

	
    /**
     * Remote no-argument query sent under the name getDestinationCampaigns.
     */
    public Collection<AgentCampaignValue> getDestinationCampaigns_rmq() {
    	logger.entry();
        Object[] array = new Object[] {  };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The fully qualified generic cast is unchecked; element types are trusted, not verified.
        return logger.exit((java.util.Collection<com.syratec.cc.interfaces.AgentCampaignValue>)invoker.synchronousInvoke(array, "getDestinationCampaigns", routingKey, false));			
	}

    /**
     * Two-path query for one maintenance notice by id, recorded under
     * agentVCCService.getMaintenanceNotice.
     */
    @Override
    public MaintenanceNoticeData getMaintenanceNotice(long noticeId) {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getMaintenanceNotice_rmq(noticeId);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getMaintenanceNotice", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.getMaintenanceNotice", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The id goes to the local helper, which returns the delegate's notice or null.
                return getMaintenanceNotice_local(noticeId);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getMaintenanceNotice", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.getMaintenanceNotice", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    /**
     * Sends the notice id under the name getMaintenanceNotice and casts the reply.
     */
    public MaintenanceNoticeData getMaintenanceNotice_rmq(long noticeId) {
    	logger.entry(noticeId);
        // The id is autoboxed to Long in the only slot.
        Object[] array = new Object[] { noticeId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.exit((com.syratec.svc.vcc.agent.data.MaintenanceNoticeData)invoker.synchronousInvoke(array, "getMaintenanceNotice", routingKey, false));			
	}

    /**
     * Two-path request with no arguments to restart the station, recorded under
     * agentVCCService.restartStation.
     */
    @Override
    public void restartStation() {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                restartStation_rmq();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.restartStation", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.restartStation", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local path forwards the restart request to the delegate.
                restartStation_local();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.restartStation", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.restartStation", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

	
    /**
     * Sends the restart request with no arguments under the name restartStation.
     */
    public void restartStation_rmq() {
    	logger.entry();
        Object[] array = new Object[] {  };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "restartStation", routingKey, false);			
	    logger.exit();
	}

    /**
     * Always remote: parking is sent over RabbitMQ whatever the delegate field holds, and its stat
     * path is always rmq.
     */
    @Override
    public void parkSession(long reason) {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            // The reason is forwarded to the remote helper without checks.
            parkSession_rmq(reason);
        } catch (Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("agentVCCService.parkSession", "rmq", false, start, (System.nanoTime() - start));
                } else {
                    statsService.addStat("agentVCCService.parkSession", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

	
    /**
     * Sends the park reason under the name parkSession; unlike tryParkSession, no result is
     * returned.
     */
    public void parkSession_rmq(long reason) {
    	logger.entry(reason);
        // The reason is autoboxed to Long in the only slot.
        Object[] array = new Object[] { reason };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "parkSession", routingKey, false);			
	    logger.exit();
	}

    /**
     * Two-path notification of whether reason codes are enabled, recorded under
     * agentVCCService.onReasonCodesEnabled.
     */
    @Override
    public void onReasonCodesEnabled(boolean enabled) {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onReasonCodesEnabled_rmq(enabled);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onReasonCodesEnabled", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.onReasonCodesEnabled", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The flag goes to the local helper as a primitive.
                onReasonCodesEnabled_local(enabled);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onReasonCodesEnabled", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.onReasonCodesEnabled", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

	
    /**
     * Sends the flag as one Boolean argument under the name onReasonCodesEnabled.
     */
    public void onReasonCodesEnabled_rmq(boolean enabled) {
    	logger.entry(enabled);
        Object[] array = new Object[] { enabled };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onReasonCodesEnabled", routingKey, false);			
	    logger.exit();
	}

    /**
     * Two-path password change taking the old and new passwords and the source addresses, recorded
     * under agentVCCService.changePassword.
     */
    @Override
    public void changePassword(String oldPassword, String newPassword, String sourceIpAddresses) {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                changePassword_rmq(oldPassword, newPassword, sourceIpAddresses);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.changePassword", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.changePassword", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local path passes the real passwords straight to the delegate; only the trace
                // entry masks them.
                changePassword_local(oldPassword, newPassword, sourceIpAddresses);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.changePassword", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.changePassword", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

	
    public void changePassword_rmq(String oldPassword, String newPassword, String sourceIpAddresses) {
    	// passwords are masked in the trace log
    	logger.entry("****", "****", sourceIpAddresses);
        // The masking covers only the trace entry: the array carries the real old password in slot
        // 0, the new one in slot 1 and the source addresses in slot 2.
        Object[] array = new Object[] { oldPassword, newPassword, sourceIpAddresses };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The exit trace logs no value because the operation is void, so no password can appear
        // there.
        invoker.synchronousInvoke(array, "changePassword", routingKey, false);			
	    logger.exit();
	}

    /**
     * Two-path cleanup call with no arguments, recorded under agentVCCService.cleanupSCCStatus.
     */
    @Override
    public void cleanupSCCStatus() {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                cleanupSCCStatus_rmq();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.cleanupSCCStatus", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.cleanupSCCStatus", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local path forwards the cleanup to the delegate.
                cleanupSCCStatus_local();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.cleanupSCCStatus", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.cleanupSCCStatus", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

	
    /**
     * Sends an empty argument array under the name cleanupSCCStatus.
     */
    public void cleanupSCCStatus_rmq() {
    	logger.entry();
        Object[] array = new Object[] {  };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "cleanupSCCStatus", routingKey, false);			
	    logger.exit();
	}

    /**
     * Two-path query for an agent's groups by agent id, recorded under
     * agentVCCService.getAgentGroups.
     */
    @Override
    public Collection<AgentGroupValue> getAgentGroups(long agentId) {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getAgentGroups_rmq(agentId);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getAgentGroups", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.getAgentGroups", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The id goes to the local helper, which returns the delegate's collection.
                return getAgentGroups_local(agentId);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getAgentGroups", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.getAgentGroups", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

	
    /**
     * Sends the agent id under the name getAgentGroups.
     */
    public Collection<AgentGroupValue> getAgentGroups_rmq(long agentId) {
    	logger.entry(agentId);
        // The primitive id is autoboxed to Long in the only slot.
        Object[] array = new Object[] { agentId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.exit((java.util.Collection<com.syratec.cc.interfaces.agent.AgentGroupValue>)invoker.synchronousInvoke(array, "getAgentGroups", routingKey, false));			
	}

    /**
     * Two-path query for campaign configuration data, recorded under
     * agentVCCService.getCampaignsConfigData.
     */
    @Override
    public CampaignsConfigData getCampaignsConfigData() {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCampaignsConfigData_rmq();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getCampaignsConfigData", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.getCampaignsConfigData", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local path returns the delegate's configuration object.
                return getCampaignsConfigData_local();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getCampaignsConfigData", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.getCampaignsConfigData", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

	
    /**
     * Remote no-argument query sent under the name getCampaignsConfigData.
     */
    public CampaignsConfigData getCampaignsConfigData_rmq() {
    	logger.entry();
        Object[] array = new Object[] {  };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to CampaignsConfigData; a null reply passes through as null.
        return logger.exit((com.syratec.svc.vcc.agent.data.CampaignsConfigData)invoker.synchronousInvoke(array, "getCampaignsConfigData", routingKey, false));			
	}

    /**
     * Two-path call adding a number, recorded under agentVCCService.addNumberToDNC.
     */
    @Override
    public void addNumberToDNC(String number) {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                addNumberToDNC_rmq(number);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.addNumberToDNC", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.addNumberToDNC", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The number string goes to the local helper without checks or normalization.
                addNumberToDNC_local(number);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.addNumberToDNC", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.addNumberToDNC", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

	
    /**
     * Sends the number as the only argument under the name addNumberToDNC.
     */
    public void addNumberToDNC_rmq(String number) {
    	logger.entry(number);
        // The string is placed in the array exactly as received; no formatting is applied here.
        Object[] array = new Object[] { number };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "addNumberToDNC", routingKey, false);			
	    logger.exit();
	}

// Routes each agent service call either over RabbitMQ (when no local service is set)
// or to the local service, recording stats around each call.

	public String getContactLookupConditions_rmq() {
		// Remote half of getContactLookupConditions: a no-argument query whose reply is cast to
		// String.
		logger.entry();

		Object[] array = new Object[0];

		String routingKey = RoutingKey.buildRouitingKey(null);

		// A null reply passes through as null; a reply of another type fails the cast.
		return logger.exit( (java.lang.String) invoker.synchronousInvoke(array, "getContactLookupConditions", routingKey, false));
	}

    /**
     * Unlike most wrappers this one has no else: the remote branch always returns or throws inside
     * its try, so control reaches the code after the if only when a delegate is set.
     */
    @Override
    public String getContactLookupConditions() {
       // With no delegate the conditions come over RabbitMQ and the method returns from inside
       // this block.
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				// Returning here runs the finally block below, so the code after the if is never
				// reached on this path.
				return getContactLookupConditions_rmq();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.getContactLookupConditions", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.getContactLookupConditions", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }
       }

       // Reached only with a non-null delegate; timed separately and recorded with path local.
       long start = System.nanoTime();
       boolean ie_error = false;

       try {
			// The local helper returns the delegate's string after a cast.
			return getContactLookupConditions_local();

       } catch (Throwable ex) {
           ie_error = true;
           throw ex;

       } finally {
           if (statsService != null) {
               if (!ie_error) {
                   statsService.addStat("agentVCCService.getContactLookupConditions", "local", false, start, System.nanoTime() - start);
               } else {
                   statsService.addStat("agentVCCService.getContactLookupConditions", "local", true, start, System.nanoTime() - start);
               }
           }
       }
    }


	/**
	 * Remote half of getSoftphoneRegistrationData: a no-argument query whose reply is cast to
	 * SoftphoneRegistrationData.
	 */
	public SoftphoneRegistrationData getSoftphoneRegistrationData_rmq() {
		logger.entry();

		Object[] array = new Object[0];

		String routingKey = RoutingKey.buildRouitingKey(null);

		// A null reply passes through as null.
		return logger.exit( (com.syratec.svc.vcc.agent.data.SoftphoneRegistrationData) invoker.synchronousInvoke(array, "getSoftphoneRegistrationData", routingKey, false));
	}

    /**
     * Same layout as getContactLookupConditions: the remote branch ends in return or throw, so the
     * trailing block serves only the local path.
     */
    @Override
    public SoftphoneRegistrationData getSoftphoneRegistrationData() {
       // No delegate means the registration data comes over RabbitMQ.
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				return getSoftphoneRegistrationData_rmq();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.getSoftphoneRegistrationData", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.getSoftphoneRegistrationData", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }
       }

       // Reached only when a delegate is present; recorded under
       // agentVCCService.getSoftphoneRegistrationData with path local.
       long start = System.nanoTime();
       boolean ie_error = false;

       try {
			// The delegate's registration data is returned through the local helper.
			return getSoftphoneRegistrationData_local();

       } catch (Throwable ex) {
           ie_error = true;
           throw ex;

       } finally {
           if (statsService != null) {
               if (!ie_error) {
                   statsService.addStat("agentVCCService.getSoftphoneRegistrationData", "local", false, start, System.nanoTime() - start);
               } else {
                   statsService.addStat("agentVCCService.getSoftphoneRegistrationData", "local", true, start, System.nanoTime() - start);
               }
           }
       }
    }


	/**
	 * Remote half of getStation: a no-argument query whose reply is cast to StationData.
	 */
	public StationData getStation_rmq() {
		logger.entry();

		Object[] array = new Object[0];

		String routingKey = RoutingKey.buildRouitingKey(null);

		// Cast on the invoker reply; a null reply passes through as null.
		return logger.exit( (com.syratec.svc.vcc.agent.data.StationData) invoker.synchronousInvoke(array, "getStation", routingKey, false));
	}

    /**
     * The remote branch returns or throws, so the code after the if is the local path, taken only
     * when a delegate exists.
     */
    @Override
    public StationData getStation() {
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				return getStation_rmq();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.getStation", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.getStation", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }
       }

       // Local timing starts here and is recorded under agentVCCService.getStation with path
       // local.
       long start = System.nanoTime();
       boolean ie_error = false;

       try {
			// The delegate's station data comes back through the local helper.
			return getStation_local();

       } catch (Throwable ex) {
           ie_error = true;
           throw ex;

       } finally {
           if (statsService != null) {
               if (!ie_error) {
                   statsService.addStat("agentVCCService.getStation", "local", false, start, System.nanoTime() - start);
               } else {
                   statsService.addStat("agentVCCService.getStation", "local", true, start, System.nanoTime() - start);
               }
           }
       }
    }


	/**
	 * Remote half of resetGreeting: sends an empty argument array.
	 */
	public void resetGreeting_rmq() {
		logger.entry();

		Object[] array = new Object[0];

		String routingKey = RoutingKey.buildRouitingKey(null);

		// The reply is ignored because the operation is void.
		invoker.synchronousInvoke(array, "resetGreeting", routingKey, false);

      logger.exit();
	}

    /**
     * Two-path call with no arguments to reset the greeting, recorded under
     * agentVCCService.resetGreeting.
     */
    @Override
    public void resetGreeting() {
       // Without a delegate the reset goes over RabbitMQ.
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				resetGreeting_rmq();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.resetGreeting", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.resetGreeting", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }

       } else {
           // Local branch timing, recorded under the same key with path local.
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				// Local helper forwards the reset to the delegate.
				resetGreeting_local();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.resetGreeting", "local", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.resetGreeting", "local", true, start, System.nanoTime() - start);
                   }
               }
           }
       }
    }


	/**
	 * Remote half of onCanUseVideoUpdated: sends the video permission flag.
	 */
	public void onCanUseVideoUpdated_rmq(boolean canUseVideo) {
		logger.entry(canUseVideo);

		Object[] array = new Object[1];
		// The primitive flag is autoboxed to Boolean in the only slot.
		array[0] = canUseVideo;

		String routingKey = RoutingKey.buildRouitingKey(null);

		// The reply is ignored because the operation is void.
		invoker.synchronousInvoke(array, "onCanUseVideoUpdated", routingKey, false);

      logger.exit();
	}

    /**
     * Two-path notification of whether video can be used, recorded under
     * agentVCCService.onCanUseVideoUpdated.
     */
    @Override
    public void onCanUseVideoUpdated(boolean canUseVideo) {
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				onCanUseVideoUpdated_rmq(canUseVideo);

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.onCanUseVideoUpdated", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.onCanUseVideoUpdated", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }

       } else {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				// Local path passes the flag to the delegate.
				onCanUseVideoUpdated_local(canUseVideo);

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.onCanUseVideoUpdated", "local", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.onCanUseVideoUpdated", "local", true, start, System.nanoTime() - start);
                   }
               }
           }
       }
    }


	/**
	 * Remote half of getTimeZone: a no-argument query whose reply is cast to String.
	 */
	public String getTimeZone_rmq() {
		logger.entry();

		Object[] array = new Object[0];

		String routingKey = RoutingKey.buildRouitingKey(null);

		// The time zone string is returned as received, with no parsing or validation.
		return logger.exit( (java.lang.String) invoker.synchronousInvoke(array, "getTimeZone", routingKey, false));
	}

    /**
     * The remote branch returns or throws, so the code after the if serves only the local path.
     */
    @Override
    public String getTimeZone() {
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				return getTimeZone_rmq();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.getTimeZone", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.getTimeZone", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }
       }

       // Reached only with a delegate; recorded under agentVCCService.getTimeZone with path local.
       long start = System.nanoTime();
       boolean ie_error = false;

       try {
			return getTimeZone_local();

       } catch (Throwable ex) {
           ie_error = true;
           throw ex;

       } finally {
           if (statsService != null) {
               if (!ie_error) {
                   statsService.addStat("agentVCCService.getTimeZone", "local", false, start, System.nanoTime() - start);
               } else {
                   statsService.addStat("agentVCCService.getTimeZone", "local", true, start, System.nanoTime() - start);
               }
           }
       }
    }


	/**
	 * Remote half of the PresenceNotifyReason overload of setState; it uses the same operation
	 * name as the boolean overload.
	 */
	public FullStateData setState_rmq(PresenceData presence, PresenceNotifyReason reason) {
		logger.entry(presence, reason);

		Object[] array = new Object[2];
		// Presence data goes in slot 0, as in the other overload.
		array[0] = presence;
		// The notify reason occupies slot 1, where the other overload puts a Boolean; the receiver
		// must tell the two apart by that argument.
		array[1] = reason;

		String routingKey = RoutingKey.buildRouitingKey(null);

		// The reply is cast to FullStateData; a null reply passes through as null.
		return logger.exit( (com.syratec.svc.vcc.agent.data.FullStateData) invoker.synchronousInvoke(array, "setState", routingKey, false));
	}

    /**
     * The remote branch returns or throws; the code after the if is the local path. Both paths
     * record under agentVCCService.setState, shared with the boolean overload.
     */
    @Override
    public FullStateData setState(PresenceData presence, PresenceNotifyReason reason) {
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				// Remote path forwards presence and reason unchanged.
				return setState_rmq(presence, reason);

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.setState", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.setState", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }
       }

       // Local branch, reached only with a delegate.
       long start = System.nanoTime();
       boolean ie_error = false;

       try {
			// The local helper returns the delegate's full state after a cast.
			return setState_local(presence, reason);

       } catch (Throwable ex) {
           ie_error = true;
           throw ex;

       } finally {
           if (statsService != null) {
               if (!ie_error) {
                   statsService.addStat("agentVCCService.setState", "local", false, start, System.nanoTime() - start);
               } else {
                   statsService.addStat("agentVCCService.setState", "local", true, start, System.nanoTime() - start);
               }
           }
       }
    }


	/**
	 * Remote half of getAvailableSkills: a no-argument query.
	 */
	public Collection<FdmUserGroupValue> getAvailableSkills_rmq() {
		logger.entry();

		Object[] array = new Object[0];

		String routingKey = RoutingKey.buildRouitingKey(null);

		// Cast to the raw Collection type, which converts to the declared generic return without
		// checks; element types are trusted.
		return logger.exit( (java.util.Collection) invoker.synchronousInvoke(array, "getAvailableSkills", routingKey, false));
	}

    /**
     * The remote branch returns or throws, so the trailing block is the local path only.
     */
    @Override
    public Collection<FdmUserGroupValue> getAvailableSkills() {
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				return getAvailableSkills_rmq();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.getAvailableSkills", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.getAvailableSkills", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }
       }

       // Local timing recorded under agentVCCService.getAvailableSkills with path local.
       long start = System.nanoTime();
       boolean ie_error = false;

       try {
			return getAvailableSkills_local();

       } catch (Throwable ex) {
           ie_error = true;
           throw ex;

       } finally {
           if (statsService != null) {
               if (!ie_error) {
                   statsService.addStat("agentVCCService.getAvailableSkills", "local", false, start, System.nanoTime() - start);
               } else {
                   statsService.addStat("agentVCCService.getAvailableSkills", "local", true, start, System.nanoTime() - start);
               }
           }
       }
    }


	/**
	 * Remote half of onMiscConfigChanged: sends the configuration object.
	 */
	public void onMiscConfigChanged_rmq(AgentMiscConfig miscConfig) {
		logger.entry(miscConfig);

		Object[] array = new Object[1];
		// The configuration is placed in slot 0 as one object.
		array[0] = miscConfig;

		String routingKey = RoutingKey.buildRouitingKey(null);

		// The reply is ignored because the operation is void.
		invoker.synchronousInvoke(array, "onMiscConfigChanged", routingKey, false);

      logger.exit();
	}

    /**
     * Two-path notification of changed miscellaneous configuration, recorded under
     * agentVCCService.onMiscConfigChanged.
     */
    @Override
    public void onMiscConfigChanged(AgentMiscConfig miscConfig) {
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				onMiscConfigChanged_rmq(miscConfig);

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.onMiscConfigChanged", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.onMiscConfigChanged", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }

       } else {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				// Local path passes the configuration reference to the delegate.
				onMiscConfigChanged_local(miscConfig);

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.onMiscConfigChanged", "local", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.onMiscConfigChanged", "local", true, start, System.nanoTime() - start);
                   }
               }
           }
       }
    }


	/**
	 * Remote half of uploadEventSoundFile: sends the event type, file name and content.
	 */
	public void uploadEventSoundFile_rmq(AgentEventSoundType eventType, String filename, byte[] file) {
		logger.entry(eventType, filename, file);

		// Three slots in parameter order: event type, then name, then bytes.
		Object[] array = new Object[3];
		array[0] = eventType;
		array[1] = filename;
		array[2] = file;

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "uploadEventSoundFile", routingKey, false);

      logger.exit();
	}

    /**
     * Two-path upload of a sound file for an event type, recorded under
     * agentVCCService.uploadEventSoundFile.
     */
    @Override
    public void uploadEventSoundFile(AgentEventSoundType eventType, String filename, byte[] file) {
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				uploadEventSoundFile_rmq(eventType, filename, file);

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.uploadEventSoundFile", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.uploadEventSoundFile", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }

       } else {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				// Local path passes the byte array by reference; no copy is made here.
				uploadEventSoundFile_local(eventType, filename, file);

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.uploadEventSoundFile", "local", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.uploadEventSoundFile", "local", true, start, System.nanoTime() - start);
                   }
               }
           }
       }
    }


	/**
	 * Remote half of getInteractions: a no-argument query.
	 */
	public Collection<InteractionData> getInteractions_rmq() {
		logger.entry();

		Object[] array = new Object[0];

		String routingKey = RoutingKey.buildRouitingKey(null);

		// Raw Collection cast, so element types are not checked.
		return logger.exit( (java.util.Collection) invoker.synchronousInvoke(array, "getInteractions", routingKey, false));
	}

    /**
     * The remote branch returns or throws; the code after the if runs only with a delegate.
     */
    @Override
    public Collection<InteractionData> getInteractions() {
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				return getInteractions_rmq();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.getInteractions", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.getInteractions", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }
       }

       // Local timing recorded under agentVCCService.getInteractions with path local.
       long start = System.nanoTime();
       boolean ie_error = false;

       try {
			return getInteractions_local();

       } catch (Throwable ex) {
           ie_error = true;
           throw ex;

       } finally {
           if (statsService != null) {
               if (!ie_error) {
                   statsService.addStat("agentVCCService.getInteractions", "local", false, start, System.nanoTime() - start);
               } else {
                   statsService.addStat("agentVCCService.getInteractions", "local", true, start, System.nanoTime() - start);
               }
           }
       }
    }


	/**
	 * Remote half of checkIfHasNoActiveVoiceTask: sends an empty argument array.
	 */
	public void checkIfHasNoActiveVoiceTask_rmq() {
		logger.entry();

		Object[] array = new Object[0];

		String routingKey = RoutingKey.buildRouitingKey(null);

		// Any outcome of the check reaches the caller only as an exception, because the reply is
		// ignored.
		invoker.synchronousInvoke(array, "checkIfHasNoActiveVoiceTask", routingKey, false);

      logger.exit();
	}

    /**
     * Two-path check with no arguments and no result, recorded under
     * agentVCCService.checkIfHasNoActiveVoiceTask.
     */
    @Override
    public void checkIfHasNoActiveVoiceTask() {
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				checkIfHasNoActiveVoiceTask_rmq();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.checkIfHasNoActiveVoiceTask", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.checkIfHasNoActiveVoiceTask", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }

       } else {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				// Local path forwards the check to the delegate.
				checkIfHasNoActiveVoiceTask_local();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.checkIfHasNoActiveVoiceTask", "local", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.checkIfHasNoActiveVoiceTask", "local", true, start, System.nanoTime() - start);
                   }
               }
           }
       }
    }


    /**
     * Returns logout restrictions; the remote branch returns or throws, so the code after the if
     * is the local path.
     */
    @Override
    public Collection<LogoutRestriction> canLogout() {
       // Without a delegate the restrictions come over RabbitMQ.
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				return canLogout_rmq();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.canLogout", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.canLogout", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }
       }

       // Reached only with a delegate; recorded under agentVCCService.canLogout with path local.
       long start = System.nanoTime();
       boolean ie_error = false;

       try {
			return canLogout_local();

       } catch (Throwable ex) {
           ie_error = true;
           throw ex;

       } finally {
           if (statsService != null) {
               if (!ie_error) {
                   statsService.addStat("agentVCCService.canLogout", "local", false, start, System.nanoTime() - start);
               } else {
                   statsService.addStat("agentVCCService.canLogout", "local", true, start, System.nanoTime() - start);
               }
           }
       }
    }


    /**
     * Remote half of canLogout: a no-argument query under the name canLogout.
     */
    public Collection<LogoutRestriction> canLogout_rmq() {
        logger.entry();

        // Empty initializer, the same as a zero-length array.
        Object[] invokeParameters = new Object[]{};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Unchecked generic cast of the reply; element types are trusted.
        return logger.exit((Collection<LogoutRestriction>) invoker.synchronousInvoke(invokeParameters,
                "canLogout",
                routingKey,
                false));
    }

    /**
     * Two-path notification with no arguments, recorded under
     * agentVCCService.onVoiceStatusChanged.
     */
    @Override
    public void onVoiceStatusChanged() {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                onVoiceStatusChanged_rmq();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.onVoiceStatusChanged", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onVoiceStatusChanged", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                // Local path forwards the notification to the delegate.
                onVoiceStatusChanged_local();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.onVoiceStatusChanged", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onVoiceStatusChanged", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Sends the notification with no arguments under the name onVoiceStatusChanged.
     */
    public void onVoiceStatusChanged_rmq() {
        logger.entry();

        Object[] invokeParameters = new Object[]{};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is ignored because the operation is void.
        invoker.synchronousInvoke(invokeParameters,
                "onVoiceStatusChanged",
                routingKey,
                false);
        logger.exit();
    }

    /**
     * Two-path query for the agent's full state, recorded under agentVCCService.getFullState.
     */
    @Override
    public FullStateData getFullState() {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                return getFullState_rmq();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.getFullState", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.getFullState", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                // Local path returns the delegate's full state object.
                return getFullState_local();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.getFullState", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.getFullState", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Remote no-argument query under the name getFullState.
     */
    public FullStateData getFullState_rmq() {
        logger.entry();

        Object[] invokeParameters = new Object[]{};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to FullStateData; a null reply passes through as null.
        return logger.exit((FullStateData) invoker.synchronousInvoke(invokeParameters,
                "getFullState",
                routingKey,
                false));
    }

    /**
     * Always remote: session creation goes over RabbitMQ whatever the delegate field holds, and
     * its stat path is always rmq.
     */
    @Override
    public void createSession(StationData station, boolean force, String appType, String clientIP) {
        long startTime = System.nanoTime();
        boolean ie_except = false;
        try {
            // All four arguments are forwarded in parameter order; the three-argument overload
            // reaches here with a null client IP.
            createSession_rmq(station, force, appType, clientIP);
        } catch (Throwable e) {
            ie_except = true;
            throw e;
        } finally {
            if (statsService != null) {
                if (!ie_except) {
                    statsService.addStat("agentVCCService.createSession", "rmq", false, startTime, System.nanoTime() - startTime);
                } else {
                    statsService.addStat("agentVCCService.createSession", "rmq", true, startTime, System.nanoTime() - startTime);
                }
            }
        }
    }

    /**
     * Sends station, force flag, application type and client IP under the name createSession.
     */
    public void createSession_rmq(StationData station, boolean force, String appType, String clientIP) {
        logger.entry(station, force, appType, clientIP);

        // Slot order is station, boxed Boolean force, application type, client IP; a null client
        // IP is sent as a null slot.
        Object[] invokeParameters = new Object[]{station, force, appType, clientIP};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokeParameters,
                "createSession",
                routingKey,
                false);
        logger.exit();
    }

    /**
     * Two-path restart request with a delay, recorded under agentVCCService.softphoneForceRestart.
     */
    @Override
    public void softphoneForceRestart(int delay) {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                softphoneForceRestart_rmq(delay);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.softphoneForceRestart", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.softphoneForceRestart", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                // Local path passes the delay to the delegate as a primitive int.
                softphoneForceRestart_local(delay);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.softphoneForceRestart", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.softphoneForceRestart", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Sends the delay as the only argument under the name softphoneForceRestart.
     */
    public void softphoneForceRestart_rmq(int delay) {
        logger.entry(delay);

        // The int delay is autoboxed to Integer; no range check is made here, so zero or negative
        // values are sent as they are.
        Object[] invokeParameters = new Object[]{delay};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokeParameters,
                "softphoneForceRestart",
                routingKey,
                false);
        logger.exit();
    }

    /**
     * Two-path boolean query, recorded under agentVCCService.isTaskCompletionOnlyAllowed.
     */
    @Override
    public boolean isTaskCompletionOnlyAllowed() {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                return isTaskCompletionOnlyAllowed_rmq();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.isTaskCompletionOnlyAllowed", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.isTaskCompletionOnlyAllowed", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                // Local path returns the delegate's primitive boolean after a box and unbox in the
                // helper.
                return isTaskCompletionOnlyAllowed_local();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.isTaskCompletionOnlyAllowed", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.isTaskCompletionOnlyAllowed", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Remote no-argument query under the name isTaskCompletionOnlyAllowed.
     */
    public boolean isTaskCompletionOnlyAllowed_rmq() {
        logger.entry();

        Object[] invokeParameters = new Object[]{};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply must be a non-null Boolean; booleanValue on a null reply throws
        // NullPointerException, which the wrapper records as an error.
        return logger.exit(((Boolean) invoker.synchronousInvoke(invokeParameters,
                "isTaskCompletionOnlyAllowed",
                routingKey,
                false)).booleanValue());
    }

    /**
     * Two-path notification carrying ids of added skills, recorded under
     * agentVCCService.onSkillsAdded.
     */
    @Override
    public void onSkillsAdded(Collection<Long> skillIds) {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                onSkillsAdded_rmq(skillIds);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.onSkillsAdded", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onSkillsAdded", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                // Local path passes the id collection by reference.
                onSkillsAdded_local(skillIds);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.onSkillsAdded", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onSkillsAdded", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Sends the skill ids as the only argument under the name onSkillsAdded.
     */
    public void onSkillsAdded_rmq(Collection<Long> skillIds) {
        logger.entry(skillIds);

        // The collection fills one slot; it is not spread into several arguments.
        Object[] invokeParameters = new Object[]{skillIds};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokeParameters,
                "onSkillsAdded",
                routingKey,
                false);
        logger.exit();
    }

    /**
     * Two-path request with no arguments, recorded under agentVCCService.playRingbackTone2Handset;
     * the stop request is stopPlayRingbackTone2Handset.
     */
    @Override
    public void playRingbackTone2Handset() {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                playRingbackTone2Handset_rmq();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.playRingbackTone2Handset", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.playRingbackTone2Handset", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                // Local path forwards the request to the delegate.
                playRingbackTone2Handset_local();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.playRingbackTone2Handset", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.playRingbackTone2Handset", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Sends the request with no arguments under the name playRingbackTone2Handset.
     */
    public void playRingbackTone2Handset_rmq() {
        logger.entry();

        Object[] invokeParameters = new Object[]{};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokeParameters,
                "playRingbackTone2Handset",
                routingKey,
                false);
        logger.exit();
    }

    /**
     * Two-path query for contact field views, recorded under agentVCCService.getContactFieldViews.
     */
    @Override
    public Collection<FieldViewFullValue> getContactFieldViews() {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                return getContactFieldViews_rmq();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.getContactFieldViews", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.getContactFieldViews", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                // Local path returns the delegate's collection.
                return getContactFieldViews_local();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.getContactFieldViews", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.getContactFieldViews", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Remote no-argument query under the name getContactFieldViews, with an unchecked cast of the
     * reply.
     */
    public Collection<FieldViewFullValue> getContactFieldViews_rmq() {
        logger.entry();

        Object[] invokeParameters = new Object[]{};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.exit((Collection<FieldViewFullValue>) invoker.synchronousInvoke(invokeParameters,
                "getContactFieldViews",
                routingKey,
                false));
    }

    /**
     * Two-path call with no arguments made before logout, recorded under
     * agentVCCService.prepareToLogout.
     */
    @Override
    public void prepareToLogout() {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                prepareToLogout_rmq();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.prepareToLogout", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.prepareToLogout", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                // Local path forwards the call to the delegate.
                prepareToLogout_local();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.prepareToLogout", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.prepareToLogout", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Sends an empty argument array under the name prepareToLogout.
     */
    public void prepareToLogout_rmq() {
        logger.entry();

        Object[] invokeParameters = new Object[]{};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokeParameters,
                "prepareToLogout",
                routingKey,
                false);
        logger.exit();
    }

    /**
     * Two-path notification carrying a username, recorded under
     * agentVCCService.receiveSCCRejection.
     */
    @Override
    public void receiveSCCRejection(String username) {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                receiveSCCRejection_rmq(username);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.receiveSCCRejection", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.receiveSCCRejection", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                // Local path passes the username unchanged, including null.
                receiveSCCRejection_local(username);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.receiveSCCRejection", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.receiveSCCRejection", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Sends the username under the name receiveSCCRejection.
     */
    public void receiveSCCRejection_rmq(String username) {
        logger.entry(username);

        // username is forwarded as it is, including null.
        Object[] invokeParameters = new Object[]{username};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokeParameters,
                "receiveSCCRejection",
                routingKey,
                false);
        logger.exit();
    }

    /**
     * Two-path call storing agent options, recorded under agentVCCService.setOptions; getOptions
     * reads them back.
     */
    @Override
    public void setOptions(AgentOptionsData optionsData) {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                setOptions_rmq(optionsData);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.setOptions", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.setOptions", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                // Local path passes the options object by reference.
                setOptions_local(optionsData);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.setOptions", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.setOptions", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Sends the options object as the only argument under the name setOptions.
     */
    public void setOptions_rmq(AgentOptionsData optionsData) {
        logger.entry(optionsData);

        Object[] invokeParameters = new Object[]{optionsData};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokeParameters,
                "setOptions",
                routingKey,
                false);
        logger.exit();
    }

    /**
     * Two-path query for a campaign's field views by campaign id, recorded under
     * agentVCCService.getCampaignFieldViews.
     */
    @Override
    public Collection<FieldViewFullValue> getCampaignFieldViews(long campaignId) {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                return getCampaignFieldViews_rmq(campaignId);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.getCampaignFieldViews", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.getCampaignFieldViews", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                // Local path passes the id and returns the delegate's collection.
                return getCampaignFieldViews_local(campaignId);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.getCampaignFieldViews", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.getCampaignFieldViews", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Sends the campaign id under the name getCampaignFieldViews.
     */
    public Collection<FieldViewFullValue> getCampaignFieldViews_rmq(long campaignId) {
        logger.entry(campaignId);

        // The id is autoboxed to Long in the only slot.
        Object[] invokeParameters = new Object[]{campaignId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.exit((Collection<FieldViewFullValue>) invoker.synchronousInvoke(invokeParameters,
                "getCampaignFieldViews",
                routingKey,
                false));
    }

    /**
     * Two-path notification of a ready state change, recorded under
     * agentVCCService.onReadyStateChanged.
     */
    @Override
    public void onReadyStateChanged(StateUpdate stateUpdate) {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                onReadyStateChanged_rmq(stateUpdate);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.onReadyStateChanged", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onReadyStateChanged", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                // Local path passes the update object by reference.
                onReadyStateChanged_local(stateUpdate);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.onReadyStateChanged", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onReadyStateChanged", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Sends the state update as the only argument under the name onReadyStateChanged.
     */
    public void onReadyStateChanged_rmq(StateUpdate stateUpdate) {
        logger.entry(stateUpdate);

        // stateUpdate is sent as it is. It must be transportable by whatever serialization the invoker
        // uses.
        Object[] invokeParameters = new Object[]{stateUpdate};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokeParameters,
                "onReadyStateChanged",
                routingKey,
                false);
        logger.exit();
    }

/*
 * Service methods that choose between a remote call over the message queue and a
 * local call, recording timing statistics for each choice, the remote call helpers,
 * and local helpers that forward calls to the agent service.
 */

   private ServiceContext createSyncInvokeContext(String operationName) {
      // Builds a new context on each call, so nothing is shared between calls or threads through
      // it.
      ServiceContext ctx = new ServiceContext();
      ctx.setServiceInterfaceName(serviceName);
      ctx.setOperationName(operationName);
      // The protocol is marked LOCAL because these contexts are built only by the *_local helpers.
      ctx.setProtocolEnum(ProtocolEnum.LOCAL);
      return ctx;
   }

   /**
    * Local half of tryParkSession. The check is written the other way round from the later
    * helpers: with a delegate it returns at once, and without one it falls through to the
    * retry-later exception.
    */
   public boolean tryParkSession_local(long reason) {
      logger.entry(reason);
      // Built with the operation name so the context matches the operation being called.
      createSyncInvokeContext("tryParkSession");
      Throwable returnObject = null;

      try {
         // A non-null delegate answers directly; logger.exit boxes the boolean, logs it and the
         // method unboxes it again on return.
         if (agentVCCService != null) {
            return logger.exit(this.agentVCCService.tryParkSession(reason));
         }

         logger.exit("service agentVCCService not initialized yet.");
         // Thrown inside try, so the F9RuntimeException clause below catches it and rethrows it
         // unchanged rather than wrapping it again.
         throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");

      } catch (F9RuntimeException f9ex) {
         // F9RuntimeException from the delegate or the guard above is logged and rethrown as it
         // is.
         logger.catching(f9ex);
         returnObject = f9ex;
         logger.throwing(f9ex);
         throw f9ex;
      } catch (Throwable t) {
         // Any other failure, checked, unchecked or Error, is logged here before being wrapped
         // below.
         logger.catching(t);
         returnObject = t;
         logger.throwing(t);
         // Wrapping keeps the original as the cause, so callers see only F9RuntimeException from
         // this helper while the root failure stays available.
         throw new F9RuntimeException(t);
      }
   }

   /**
    * Local half of onChannelsUpdated: returns right after the delegate call, otherwise throws the
    * retry-later exception.
    */
   public void onChannelsUpdated_local() {
      logger.entry();
      // Context for the operation name onChannelsUpdated.
      createSyncInvokeContext("onChannelsUpdated");
      Throwable returnObject = null;

      try {
         if (agentVCCService != null) {
            this.agentVCCService.onChannelsUpdated();
            logger.exit();
            return;
         }

         logger.exit("service agentVCCService not initialized yet.");
         throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");

      } catch (F9RuntimeException f9ex) {
         logger.catching(f9ex);
         returnObject = f9ex;
         logger.throwing(f9ex);
         throw f9ex;
      } catch (Throwable t) {
         logger.catching(t);
         returnObject = t;
         logger.throwing(t);
         throw new F9RuntimeException(t);
      }
   }

   // ---------------------------------------------------------------------------
   // Statistics wrapper methods
   // ---------------------------------------------------------------------------

   @Override
   public SubscriptionInfo unsubscribe(String subscriptionId) {
      // Always remote: unsubscribing goes over RabbitMQ whatever the delegate field holds, and its
      // stat path is always rmq.
      long start = System.nanoTime();
      boolean ie = false;
      try {
         // The subscription info returned by the remote side goes straight to the caller.
         return unsubscribe_rmq(subscriptionId);
      } catch (Throwable ex) {
         ie = true;
         throw ex;
      } finally {
         if (statsService != null) {
            if (!ie)
               statsService.addStat("agentVCCService.unsubscribe", "rmq", false, start, System.nanoTime() - start);
            else
               statsService.addStat("agentVCCService.unsubscribe", "rmq", true, start, System.nanoTime() - start);
         }
      }
   }

   /**
    * Sends the subscription id under the name unsubscribe and casts the reply to SubscriptionInfo.
    */
   public SubscriptionInfo unsubscribe_rmq(String subscriptionId) {
      logger.entry(subscriptionId);
      Object[] array = new Object[1];
      array[0] = subscriptionId;
      // Same shared routing key as every other remote helper.
      String routingKey = RoutingKey.buildRouitingKey(null);
      return logger.exit((SubscriptionInfo) invoker.synchronousInvoke(array, "unsubscribe", routingKey, false));
   }

   @Override
   public String computeSipDigest(String seed) {
      // local call wrapper
      if (agentVCCService != null) {
         // This wrapper tests for a present delegate first, the reverse of most wrappers above;
         // the outcome is the same: local when set, rmq otherwise.
         long start = System.nanoTime();
         boolean ie = false;
         try {
            // The seed goes to the local helper, which returns the delegate's string.
            return computeSipDigest_local(seed);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.computeSipDigest", "local", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.computeSipDigest", "local", true, start, System.nanoTime() - start);
            }
         }
      }

      // MQ client call wrapper
      else {
         // Remote branch, taken when no delegate was found at initialization.
         long start = System.nanoTime();
         boolean ie = false;
         try {
            // Whatever string the remote side returns is passed back to the caller.
            return computeSipDigest_rmq(seed);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.computeSipDigest", "rmq", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.computeSipDigest", "rmq", true, start, System.nanoTime() - start);
            }
         }
      }
   }

   /**
    * Sends the seed as the only argument under the name computeSipDigest and casts the reply to
    * String.
    */
   public String computeSipDigest_rmq(String seed) {
      logger.entry(seed);
      Object[] array = new Object[1];
      array[0] = seed;
      String routingKey = RoutingKey.buildRouitingKey(null);
      // A null reply passes through as null.
      return logger.exit((String) invoker.synchronousInvoke(array, "computeSipDigest", routingKey, false));
   }

   @Override
   public void setActiveSkills(java.util.Collection<Long> skills, boolean preProcessSkills) {
      // MQ client call wrapper
      if (agentVCCService == null) {
         // Two-argument form of setActiveSkills; remote when no delegate exists, and recorded
         // under the same key as the one-argument form.
         long start = System.nanoTime();
         boolean ie = false;
         try {
            // Both arguments are forwarded in order to the remote helper.
            setActiveSkills_rmq(skills, preProcessSkills);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.setActiveSkills", "rmq", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.setActiveSkills", "rmq", true, start, System.nanoTime() - start);
            }
         }
      }

      // local call wrapper
      else {
         // Local branch, taken when a delegate was found.
         long start = System.nanoTime();
         boolean ie = false;
         try {
            // The flag goes to the local helper as a primitive together with the skills.
            setActiveSkills_local(skills, preProcessSkills);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.setActiveSkills", "local", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.setActiveSkills", "local", true, start, System.nanoTime() - start);
            }
         }
      }
   }

   /**
    * Sends the skills and the flag under the name setActiveSkills, the same name as the
    * one-argument form.
    */
   public void setActiveSkills_rmq(Collection<Long> skills, boolean preProcessSkills) {
      logger.entry(skills, preProcessSkills);
      Object[] array = new Object[2];
      array[0] = skills;
      // The flag is autoboxed to Boolean in slot 1, so this request carries two arguments where
      // the other form carries one.
      array[1] = preProcessSkills;
      String routingKey = RoutingKey.buildRouitingKey(null);
      // The reply is ignored because the operation is void.
      invoker.synchronousInvoke(array, "setActiveSkills", routingKey, false);
      logger.exit();
   }

   @Override
   public AgentOptionsData getOptions() {
      // local call wrapper
      if (agentVCCService != null) {
         // Local branch first: a present delegate returns the stored options in-process.
         long start = System.nanoTime();
         boolean ie = false;
         try {
            // The delegate's options object is returned through the local helper.
            return getOptions_local();
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.getOptions", "local", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.getOptions", "local", true, start, System.nanoTime() - start);
            }
         }
      }

      // MQ client call wrapper
      else {
         // Remote branch, used when no delegate exists.
         long start = System.nanoTime();
         boolean ie = false;
         try {
            return getOptions_rmq();
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.getOptions", "rmq", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.getOptions", "rmq", true, start, System.nanoTime() - start);
            }
         }
      }
   }

   /**
    * Remote no-argument query under the name getOptions, cast to AgentOptionsData.
    */
   public AgentOptionsData getOptions_rmq() {
      logger.entry();
      Object[] array = new Object[0];
      String routingKey = RoutingKey.buildRouitingKey(null);
      return logger.exit((AgentOptionsData) invoker.synchronousInvoke(array, "getOptions", routingKey, false));
   }

   @Override
   public void receiveSCCStatus(String username, Integer statusId) {
      // local call wrapper
      if (agentVCCService != null) {
         // Local branch first, recorded under agentVCCService.receiveSCCStatus with path local.
         long start = System.nanoTime();
         boolean ie = false;
         try {
            // Username and the boxed status id are forwarded as they are; a null status id is not
            // unboxed on this path.
            receiveSCCStatus_local(username, statusId);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.receiveSCCStatus", "local", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.receiveSCCStatus", "local", true, start, System.nanoTime() - start);
            }
         }
      }

      // MQ client call wrapper
      else {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            // Remote branch, used when no delegate exists.
            receiveSCCStatus_rmq(username, statusId);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.receiveSCCStatus", "rmq", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.receiveSCCStatus", "rmq", true, start, System.nanoTime() - start);
            }
         }
      }
   }

   public void receiveSCCStatus_rmq(String username, Integer statusId) {
      logger.entry(username, statusId);
      // The username and the statusId are sent in this order. A null statusId is passed through as a
      // null slot.
      Object[] array = new Object[2];
      array[0] = username;
      array[1] = statusId;
      String routingKey = RoutingKey.buildRouitingKey(null);
      // The reply is ignored because the operation is void.
      invoker.synchronousInvoke(array, "receiveSCCStatus", routingKey, false);
      logger.exit();
   }

   /**
    * Always remote: this notification goes over RabbitMQ whatever the delegate field holds, and
    * its stat path is always rmq.
    */
   @Override
   public void onForcedLogout() {
      // MQ client call wrapper
      long start = System.nanoTime();
      boolean ie = false;
      try {
         // The remote helper sends no arguments.
         onForcedLogout_rmq();
      } catch (Throwable ex) {
         ie = true;
         throw ex;
      } finally {
         if (statsService != null) {
            if (!ie)
               statsService.addStat("agentVCCService.onForcedLogout", "rmq", false, start, System.nanoTime() - start);
            else
               statsService.addStat("agentVCCService.onForcedLogout", "rmq", true, start, System.nanoTime() - start);
         }
      }
   }

   /**
    * Sends an empty argument array under the name onForcedLogout.
    */
   public void onForcedLogout_rmq() {
      logger.entry();
      Object[] array = new Object[0];
      String routingKey = RoutingKey.buildRouitingKey(null);
      // The reply is ignored; only success or an exception reaches the caller.
      invoker.synchronousInvoke(array, "onForcedLogout", routingKey, false);
      logger.exit();
   }

   @Override
   public void checkIfCanLogout(boolean force) {
      // local call wrapper
      if (agentVCCService != null) {
         // Local branch first: with a delegate the check runs in-process.
         long start = System.nanoTime();
         boolean ie = false;
         try {
            // The force flag goes to the local helper as a primitive.
            checkIfCanLogout_local(force);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.checkIfCanLogout", "local", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.checkIfCanLogout", "local", true, start, System.nanoTime() - start);
            }
         }
      }

      // MQ client call wrapper
      else {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            // Remote branch, used when no delegate exists.
            checkIfCanLogout_rmq(force);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.checkIfCanLogout", "rmq", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.checkIfCanLogout", "rmq", true, start, System.nanoTime() - start);
            }
         }
      }
   }

   /**
    * Sends the force flag under the name checkIfCanLogout.
    */
   public void checkIfCanLogout_rmq(boolean force) {
      logger.entry(force);
      Object[] array = new Object[1];
      array[0] = force;
      String routingKey = RoutingKey.buildRouitingKey(null);
      invoker.synchronousInvoke(array, "checkIfCanLogout", routingKey, false);
      logger.exit();
   }

   @Override
   public void onDomainCanUseWebAnalytics(boolean domainCanUseWebAnalytics) {
      // local call wrapper
      if (agentVCCService != null) {
         // Local branch first, recorded under agentVCCService.onDomainCanUseWebAnalytics with path
         // local.
         long start = System.nanoTime();
         boolean ie = false;
         try {
            // The flag is passed to the local helper as a primitive.
            onDomainCanUseWebAnalytics_local(domainCanUseWebAnalytics);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.onDomainCanUseWebAnalytics", "local", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.onDomainCanUseWebAnalytics", "local", true, start, System.nanoTime() - start);
            }
         }
      }

      // MQ client call wrapper
      else {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            onDomainCanUseWebAnalytics_rmq(domainCanUseWebAnalytics);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.onDomainCanUseWebAnalytics", "rmq", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.onDomainCanUseWebAnalytics", "rmq", true, start, System.nanoTime() - start);
            }
         }
      }
   }

   /**
    * Sends the flag as one Boolean argument under the name onDomainCanUseWebAnalytics.
    */
   public void onDomainCanUseWebAnalytics_rmq(boolean domainCanUseWebAnalytics) {
      logger.entry(domainCanUseWebAnalytics);
      Object[] array = new Object[1];
      array[0] = domainCanUseWebAnalytics;
      String routingKey = RoutingKey.buildRouitingKey(null);
      invoker.synchronousInvoke(array, "onDomainCanUseWebAnalytics", routingKey, false);
      logger.exit();
   }

   @Override
   public SubscriptionInfo subscribe(String subscriptionId, SubscriptionInfo subscriptionInfo) {
      // Always remote: subscribing goes over RabbitMQ whatever the delegate field holds, and its
      // stat path is always rmq.
      long start = System.nanoTime();
      boolean ie = false;
      try {
         // The subscription info from the remote side goes straight to the caller.
         return subscribe_rmq(subscriptionId, subscriptionInfo);
      } catch (Throwable ex) {
         ie = true;
         throw ex;
      } finally {
         if (statsService != null) {
            if (!ie)
               statsService.addStat("agentVCCService.subscribe", "rmq", false, start, System.nanoTime() - start);
            else
               statsService.addStat("agentVCCService.subscribe", "rmq", true, start, System.nanoTime() - start);
         }
      }
   }

   /**
    * Sends the id and the subscription info under the name subscribe and casts the reply.
    */
   public SubscriptionInfo subscribe_rmq(String subscriptionId, SubscriptionInfo subscriptionInfo) {
      logger.entry(subscriptionId, subscriptionInfo);
      Object[] array = new Object[2];
      array[0] = subscriptionId;
      array[1] = subscriptionInfo;
      String routingKey = RoutingKey.buildRouitingKey(null);
      // Slot 0 holds the id and slot 1 the info; the reply is cast to SubscriptionInfo, and a null
      // reply passes through as null.
      return logger.exit((SubscriptionInfo) invoker.synchronousInvoke(array, "subscribe", routingKey, false));
   }

   @Override
   public Map<String, AgentReadyPresence> getAcdStatuses(boolean forOrg) {
      // local call wrapper
      if (agentVCCService != null) {
         // Local branch first: a present delegate supplies the map of statuses.
         long start = System.nanoTime();
         boolean ie = false;
         try {
            // The flag goes to the local helper, which returns the delegate's map unchanged.
            return getAcdStatuses_local(forOrg);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.getAcdStatuses", "local", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.getAcdStatuses", "local", true, start, System.nanoTime() - start);
            }
         }
      }

      // MQ client call wrapper
      else {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            // Remote branch, used when no delegate exists.
            return getAcdStatuses_rmq(forOrg);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.getAcdStatuses", "rmq", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.getAcdStatuses", "rmq", true, start, System.nanoTime() - start);
            }
         }
      }
   }

   /**
    * Suppresses the unchecked warning for the map cast below; the key and value types of the reply
    * are trusted, not checked.
    */
   @SuppressWarnings("unchecked")
   public Map<String, AgentReadyPresence> getAcdStatuses_rmq(boolean forOrg) {
      logger.entry(forOrg);
      Object[] array = new Object[1];
      array[0] = forOrg;
      String routingKey = RoutingKey.buildRouitingKey(null);
      // Sends the flag as one Boolean argument under the name getAcdStatuses; a null reply passes
      // through as null.
      return logger.exit((Map<String, AgentReadyPresence>) invoker.synchronousInvoke(array, "getAcdStatuses", routingKey, false));
   }

   @Override
   public void stopPlayRingbackTone2Handset() {
      // local call wrapper
      if (agentVCCService != null) {
         // Local branch first, recorded under agentVCCService.stopPlayRingbackTone2Handset with
         // path local.
         long start = System.nanoTime();
         boolean ie = false;
         try {
            // Local helper forwards the stop request to the delegate.
            stopPlayRingbackTone2Handset_local();
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.stopPlayRingbackTone2Handset", "local", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.stopPlayRingbackTone2Handset", "local", true, start, System.nanoTime() - start);
            }
         }
      }

      // MQ client call wrapper
      else {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            // Remote branch, used when no delegate exists.
            stopPlayRingbackTone2Handset_rmq();
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.stopPlayRingbackTone2Handset", "rmq", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.stopPlayRingbackTone2Handset", "rmq", true, start, System.nanoTime() - start);
            }
         }
      }
   }

   /**
    * Sends the stop request with no arguments under the name stopPlayRingbackTone2Handset.
    */
   public void stopPlayRingbackTone2Handset_rmq() {
      logger.entry();
      Object[] array = new Object[0];
      String routingKey = RoutingKey.buildRouitingKey(null);
      invoker.synchronousInvoke(array, "stopPlayRingbackTone2Handset", routingKey, false);
      logger.exit();
   }

   @Override
   public String getReconnectTicket() {
      // local call wrapper
      if (agentVCCService != null) {
         // Local branch first: a present delegate produces the reconnect ticket in-process.
         long start = System.nanoTime();
         boolean ie = false;
         try {
            // The delegate's string is returned through the local helper.
            return getReconnectTicket_local();
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.getReconnectTicket", "local", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.getReconnectTicket", "local", true, start, System.nanoTime() - start);
            }
         }
      }

      // MQ client call wrapper
      else {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            // Remote branch, used when no delegate exists.
            return getReconnectTicket_rmq();
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.getReconnectTicket", "rmq", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.getReconnectTicket", "rmq", true, start, System.nanoTime() - start);
            }
         }
      }
   }

   /**
    * Remote no-argument query under the name getReconnectTicket.
    */
   public String getReconnectTicket_rmq() {
      logger.entry();
      Object[] array = new Object[0];
      String routingKey = RoutingKey.buildRouitingKey(null);
      // The reply is cast to String; a null reply passes through as null.
      return logger.exit((String) invoker.synchronousInvoke(array, "getReconnectTicket", routingKey, false));
   }

// Local-invocation wrappers that forward calls to the agent VCC service with logging and error handling.

    public void fullAgentsSccStateRequestHandler_local(String tenantId, Collection<String> usersSccIds) {
        // The trace entry records the tenant id and the collection of ids as two parameters.
        logger.entry(tenantId, usersSccIds);
        createSyncInvokeContext("fullAgentsSccStateRequestHandler");
        Object returnObject = null;
        try {
            // With no delegate the helper throws the retry-later F9RuntimeException, which the
            // first catch rethrows unchanged.
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            throw new F9RuntimeException("fullAgentsSccStateRequestHandler: the local agentVCCService does not serve it");
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of isReasonCodesEnabled. Like the other local helpers: a null delegate gives the
     * retry-later exception, F9RuntimeException passes through and anything else is wrapped.
     */
    public boolean isReasonCodesEnabled_local() {
        logger.entry();
        createSyncInvokeContext("isReasonCodesEnabled");
        Object returnObject = null;
        try {
            // This guard is written as an early throw, so the delegate call below runs only with a
            // non-null field.
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // logger.exit autoboxes the delegate's boolean, logs it and returns it; the method
            // unboxes it again.
            return logger.exit(agentVCCService.isReasonCodesEnabled());
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of getApplicationType: guards the delegate, then returns its value through
     * logger.exit.
     */
    public AgentApplicationType getApplicationType_local() {
        logger.entry();
        createSyncInvokeContext("getApplicationType");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // The delegate's value is logged on exit and returned as it is, including null.
            return logger.exit(agentVCCService.getApplicationType());
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of onCallFinished: forwards the notification and logs a plain exit.
     */
    public void onCallFinished_local() {
        logger.entry();
        createSyncInvokeContext("onCallFinished");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // Any failure from the delegate skips the exit trace below and goes to a catch clause.
            agentVCCService.onCallFinished();
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of getMaintenanceNotices: returns the delegate's collection through the exit
     * trace.
     */
    public Collection<MaintenanceNoticeData> getMaintenanceNotices_local() {
        logger.entry();
        createSyncInvokeContext("getMaintenanceNotices");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // logger.exit keeps the collection's generic type, so no cast is needed here.
            return logger.exit(agentVCCService.getMaintenanceNotices());
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of receiveSCCACDStatus: passes the collection to the delegate.
     */
    public void receiveSCCACDStatus_local(Collection<SocialAgentStatuses> statusesLists) {
        logger.entry(statusesLists);
        createSyncInvokeContext("receiveSCCACDStatus");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // The collection reference goes to the delegate unchanged.
            agentVCCService.receiveSCCACDStatus(statusesLists);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of adjustStateAtEndOfCall: passes the conditions array to the delegate.
     */
    public void adjustStateAtEndOfCall_local(TaskCompletionCondition[] skipConditions) {
        // As with the remote helper, the array is spread into the varargs of entry, so each
        // condition is logged as its own parameter.
        logger.entry(skipConditions);
        createSyncInvokeContext("adjustStateAtEndOfCall");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // The same array reference reaches the delegate, with no copy made.
            agentVCCService.adjustStateAtEndOfCall(skipConditions);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of onSkillsDeleted: forwards the id collection.
     */
    public void onSkillsDeleted_local(Collection<Long> skillIds) {
        logger.entry(skillIds);
        createSyncInvokeContext("onSkillsDeleted");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // A delegate failure is wrapped below unless it already is an F9RuntimeException.
            agentVCCService.onSkillsDeleted(skillIds);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of getLogoutReasonCodes: returns the delegate's collection.
     */
    public Collection<ReasonCodeData> getLogoutReasonCodes_local() {
        logger.entry();
        createSyncInvokeContext("getLogoutReasonCodes");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // The collection is returned through logger.exit, which returns its argument
            // unchanged.
            return logger.exit(agentVCCService.getLogoutReasonCodes());
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of getSubscriptions: guards the delegate and returns its collection.
     */
    public Collection<SubscriptionInfo> getSubscriptions_local() {
        logger.entry();
        createSyncInvokeContext("getSubscriptions");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // The delegate's collection is returned as it is.
            return logger.exit(agentVCCService.getSubscriptions());
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of getAgentPermissions: returns the delegate's permissions.
     */
    public AgentPermissions getAgentPermissions_local() {
        logger.entry();
        createSyncInvokeContext("getAgentPermissions");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // A null from the delegate reaches the caller as null.
            return logger.exit(agentVCCService.getAgentPermissions());
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of onPermissionsUpdate: forwards the set of changed permissions.
     */
    public void onPermissionsUpdate_local(Set<PermissionEnum> permissionDiff) {
        logger.entry(permissionDiff);
        createSyncInvokeContext("onPermissionsUpdate");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // The set reference goes to the delegate unchanged.
            agentVCCService.onPermissionsUpdate(permissionDiff);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of logIssue: forwards the description string.
     */
    public void logIssue_local(String description) {
        logger.entry(description);
        createSyncInvokeContext("logIssue");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // The description is passed without checks.
            agentVCCService.logIssue(description);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of getNotReadyReasonCodes: returns the delegate's collection.
     */
    public Collection<ReasonCodeData> getNotReadyReasonCodes_local() {
        logger.entry();
        createSyncInvokeContext("getNotReadyReasonCodes");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // Returned through logger.exit with its generic type kept.
            return logger.exit(agentVCCService.getNotReadyReasonCodes());
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of unparkSession: forwards the client IP.
     */
    public void unparkSession_local(String clientIP) {
        logger.entry(clientIP);
        createSyncInvokeContext("unparkSession");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // A null client IP is passed on as null.
            agentVCCService.unparkSession(clientIP);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of uploadGreeting: forwards the name and bytes.
     */
    public void uploadGreeting_local(String fileName, byte[] file) {
        // The byte array counts as one trace parameter, since a byte array is not an Object array.
        logger.entry(fileName, file);
        createSyncInvokeContext("uploadGreeting");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // The byte array reference goes to the delegate; no copy is made.
            agentVCCService.uploadGreeting(fileName, file);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of the boolean overload of setState: returns the delegate's full state.
     */
    public FullStateData setState_local(PresenceData presence, boolean suppressSelectableCheck) {
        logger.entry(presence, suppressSelectableCheck);
        createSyncInvokeContext("setState");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // The presence and the flag are forwarded in parameter order and the result is
            // returned through the exit trace.
            return logger
                    .exit(agentVCCService.setState(presence, suppressSelectableCheck));
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of the one-argument setActiveSkills.
     */
    public void setActiveSkills_local(Collection<Long> skills) {
        logger.entry(skills);
        createSyncInvokeContext("setActiveSkills");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // The collection reference goes to the delegate unchanged.
            agentVCCService.setActiveSkills(skills);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of getActiveSkills: returns the delegate's set.
     */
    public Set<Long> getActiveSkills_local() {
        logger.entry();
        createSyncInvokeContext("getActiveSkills");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // The set is returned as it is.
            return logger.exit(agentVCCService.getActiveSkills());
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of hasGreeting: returns the delegate's boolean.
     */
    public boolean hasGreeting_local() {
        logger.entry();
        createSyncInvokeContext("hasGreeting");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // Boxed for the trace and unboxed on return; the delegate returns a primitive, so no
            // null can appear.
            return logger.exit(agentVCCService.hasGreeting());
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of acceptMaintenanceNotice: passes the id and returns the notice.
     */
    public MaintenanceNoticeData acceptMaintenanceNotice_local(long noticeId) {
        logger.entry(noticeId);
        createSyncInvokeContext("acceptMaintenanceNotice");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // The delegate's notice is returned as it is, including null.
            return logger.exit(agentVCCService.acceptMaintenanceNotice(noticeId));
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of onStationStateChange: forwards the new state.
     */
    public void onStationStateChange_local(StationState newState) {
        logger.entry(newState);
        createSyncInvokeContext("onStationStateChange");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // The state object is passed unchanged.
            agentVCCService.onStationStateChange(newState);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of cleanupSccAcdStatusesStore: forwards the cleanup with no arguments.
     */
    public void cleanupSccAcdStatusesStore_local() {
        logger.entry();
        createSyncInvokeContext("cleanupSccAcdStatusesStore");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // A failure skips the exit trace and is handled by the catch clauses.
            agentVCCService.cleanupSccAcdStatusesStore();
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of onCaseMediaEnabled: forwards the flag.
     */
    public void onCaseMediaEnabled_local(boolean enabled) {
        logger.entry(enabled);
        createSyncInvokeContext("onCaseMediaEnabled");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // The flag is passed as a primitive.
            agentVCCService.onCaseMediaEnabled(enabled);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local half of onTaskCompletionConditionsChanged: forwards the notification.
     */
    public void onTaskCompletionConditionsChanged_local() {
        logger.entry();
        createSyncInvokeContext("onTaskCompletionConditionsChanged");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // No arguments are passed to the delegate.
            agentVCCService.onTaskCompletionConditionsChanged();
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

/**
 * Local wrapper methods that forward agent calls to the underlying VCC service,
 * with logging and error wrapping.
 */

	public void onUserUpdated_local(UserInfo userInfo) {
		// Trace entry for the local half of onUserUpdated.
		logger.entry(userInfo);
		createSyncInvokeContext("onUserUpdated");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// The user info object is passed to the delegate unchanged.
			agentVCCService.onUserUpdated(userInfo);
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			// The guard's own exception and F9RuntimeException from the delegate are rethrown as
			// they are.
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of logout: forwards the reason code and the force flag.
	 */
	public void logout_local(long reasonCode, boolean force) {
		logger.entry(reasonCode,force);
		createSyncInvokeContext("logout");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// Both values go to the delegate as primitives in parameter order.
			agentVCCService.logout(reasonCode,force);
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of getDestinationCampaigns.
	 */
	public java.util.Collection<AgentCampaignValue> getDestinationCampaigns_local() {
		logger.entry();
		createSyncInvokeContext("getDestinationCampaigns");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// The result is held in an Object variable, so logger.exit returns Object here.
			returnObject = agentVCCService.getDestinationCampaigns();
			// The unchecked cast restores the collection type; element types are not verified.
			return (java.util.Collection<AgentCampaignValue>) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of getMaintenanceNotice: passes the id and returns the notice.
	 */
	public MaintenanceNoticeData getMaintenanceNotice_local(long id) {
		logger.entry(id);
		createSyncInvokeContext("getMaintenanceNotice");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// Stored as Object before the exit trace.
			returnObject = agentVCCService.getMaintenanceNotice(id);
			// The cast back to MaintenanceNoticeData cannot fail for a value that came from the
			// delegate's typed return.
			return (MaintenanceNoticeData) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of restartStation: forwards the request with no arguments.
	 */
	public void restartStation_local() {
		logger.entry();
		createSyncInvokeContext("restartStation");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// A failure skips the exit trace below.
			agentVCCService.restartStation();
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of parkSession: forwards the park reason id.
	 */
	public void parkSession_local(long parkReasonId) {
		logger.entry(parkReasonId);
		createSyncInvokeContext("parkSession");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// The id is passed as a primitive long.
			agentVCCService.parkSession(parkReasonId);
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of onReasonCodesEnabled: forwards the flag.
	 */
	public void onReasonCodesEnabled_local(boolean enabled) {
		logger.entry(enabled);
		createSyncInvokeContext("onReasonCodesEnabled");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// The flag goes to the delegate as a primitive.
			agentVCCService.onReasonCodesEnabled(enabled);
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of changePassword; the real passwords go only to the delegate.
	 */
	public void changePassword_local(String curPass, String newPass, String sourceIpAddresses) {
		// passwords are masked so they never reach the log
		logger.entry("****","****",sourceIpAddresses);
		// Context for the operation name changePassword.
		createSyncInvokeContext("changePassword");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// Passwords go to the delegate in the order current, then new, then source addresses.
			agentVCCService.changePassword(curPass,newPass,sourceIpAddresses);
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of cleanupSCCStatus: forwards the cleanup with no arguments.
	 */
	public void cleanupSCCStatus_local() {
		logger.entry();
		createSyncInvokeContext("cleanupSCCStatus");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// A failure from the delegate goes to the catch clauses below.
			agentVCCService.cleanupSCCStatus();
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of getAgentGroups: passes the agent id and returns the delegate's groups.
	 */
	public java.util.Collection<AgentGroupValue> getAgentGroups_local(long agentId) {
		logger.entry(agentId);
		createSyncInvokeContext("getAgentGroups");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// Held as Object, so the exit trace returns Object.
			returnObject = agentVCCService.getAgentGroups(agentId);
			// Unchecked cast back to the generic collection type.
			return (java.util.Collection<AgentGroupValue>) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of getCampaignsConfigData.
	 */
	public CampaignsConfigData getCampaignsConfigData_local() {
		logger.entry();
		createSyncInvokeContext("getCampaignsConfigData");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// Held as Object and cast back after the exit trace.
			returnObject = agentVCCService.getCampaignsConfigData();
			return (CampaignsConfigData) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of addNumberToDNC: forwards the number string.
	 */
	public void addNumberToDNC_local(String number) {
		logger.entry(number);
		createSyncInvokeContext("addNumberToDNC");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// The number is passed unchanged.
			agentVCCService.addNumberToDNC(number);
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of getContactLookupConditions: returns the delegate's string.
	 */
	public String getContactLookupConditions_local() {
		logger.entry();
		createSyncInvokeContext("getContactLookupConditions");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// Stored as Object and cast back to String on return.
			returnObject = agentVCCService.getContactLookupConditions();
			return (String) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of getSoftphoneRegistrationData.
	 */
	public SoftphoneRegistrationData getSoftphoneRegistrationData_local() {
		logger.entry();
		createSyncInvokeContext("getSoftphoneRegistrationData");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// Held as Object and cast back to SoftphoneRegistrationData after the exit trace.
			returnObject = agentVCCService.getSoftphoneRegistrationData();
			return (SoftphoneRegistrationData) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of getStation: returns the delegate's station data.
	 */
	public StationData getStation_local() {
		logger.entry();
		createSyncInvokeContext("getStation");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// Held as Object and cast back to StationData on return.
			returnObject = agentVCCService.getStation();
			return (StationData) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of resetGreeting: forwards the reset with no arguments.
	 */
	public void resetGreeting_local() {
		logger.entry();
		createSyncInvokeContext("resetGreeting");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// A failure skips the exit trace below.
			agentVCCService.resetGreeting();
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of onCanUseVideoUpdated: forwards the flag.
	 */
	public void onCanUseVideoUpdated_local(boolean canUseVideo) {
		logger.entry(canUseVideo);
		createSyncInvokeContext("onCanUseVideoUpdated");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// The flag is passed as a primitive.
			agentVCCService.onCanUseVideoUpdated(canUseVideo);
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of getTimeZone: returns the delegate's string.
	 */
	public String getTimeZone_local() {
		logger.entry();
		createSyncInvokeContext("getTimeZone");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// Held as Object and cast back to String on return.
			returnObject = agentVCCService.getTimeZone();
			return (String) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of the PresenceNotifyReason overload of setState.
	 */
	public FullStateData setState_local(PresenceData presenceData, PresenceNotifyReason notifyReason) {
		logger.entry(presenceData,notifyReason);
		createSyncInvokeContext("setState");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// Presence and reason go to the delegate in order; the full state result is held as
			// Object and cast back below.
			returnObject = agentVCCService.setState(presenceData,notifyReason);
			return (FullStateData) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of getAvailableSkills.
	 */
	public java.util.Collection<FdmUserGroupValue> getAvailableSkills_local() {
		logger.entry();
		createSyncInvokeContext("getAvailableSkills");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// Held as Object, so the cast below is needed.
			returnObject = agentVCCService.getAvailableSkills();
			// Unchecked cast back to the generic collection type.
			return (java.util.Collection<FdmUserGroupValue>) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of onMiscConfigChanged: forwards the configuration.
	 */
	public void onMiscConfigChanged_local(AgentMiscConfig currentConfig) {
		logger.entry(currentConfig);
		createSyncInvokeContext("onMiscConfigChanged");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// The configuration reference is passed unchanged.
			agentVCCService.onMiscConfigChanged(currentConfig);
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of uploadEventSoundFile: forwards type, name and bytes.
	 */
	public void uploadEventSoundFile_local(AgentEventSoundType agentEventSoundType, String fileName, byte[] content) {
		logger.entry(agentEventSoundType,fileName,content);
		createSyncInvokeContext("uploadEventSoundFile");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// The arguments go to the delegate in parameter order; the byte array is not copied.
			agentVCCService.uploadEventSoundFile(agentEventSoundType,fileName,content);
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of getInteractions.
	 */
	public java.util.Collection<InteractionData> getInteractions_local() {
		logger.entry();
		createSyncInvokeContext("getInteractions");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// Held as Object and cast back to the generic collection type below.
			returnObject = agentVCCService.getInteractions();
			return (java.util.Collection<InteractionData>) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of checkIfHasNoActiveVoiceTask.
	 */
	public void checkIfHasNoActiveVoiceTask_local() {
		logger.entry();
		createSyncInvokeContext("checkIfHasNoActiveVoiceTask");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// The delegate's outcome reaches the caller only as an exception, since nothing is
			// returned.
			agentVCCService.checkIfHasNoActiveVoiceTask();
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local half of canLogout: returns the delegate's restrictions.
	 */
	public java.util.Collection<LogoutRestriction> canLogout_local() {
		logger.entry();
		createSyncInvokeContext("canLogout");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// Held as Object and cast back to the generic collection type.
			returnObject = agentVCCService.canLogout();
			return (java.util.Collection<LogoutRestriction>) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

/**
 * Local-call wrappers that forward each agent service operation to the underlying
 * service, with logging and error translation around every call.
 */

  public void onVoiceStatusChanged_local() {

    // Trace entry for the local half of onVoiceStatusChanged.
    logger.entry();

    createSyncInvokeContext("onVoiceStatusChanged");
    Object returnObject = null;
    try {
				 // A null delegate leads to the retry-later F9RuntimeException, which the first
				 // catch rethrows unchanged.
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The notification goes to the delegate with no arguments.
			agentVCCService.onVoiceStatusChanged();
      logger.exit();
      // The explicit return ends the method before the catch clauses.
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of getFullState: returns the delegate's full state.
   */
  public FullStateData getFullState_local() {

    logger.entry();

    createSyncInvokeContext("getFullState");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The value is logged on exit and returned as it is.
			return logger.exit(agentVCCService.getFullState());
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of createSession: forwards all four arguments.
   */
  public void createSession_local(StationData station, boolean force, String appType, String clientIP) {

    logger.entry(station, force, appType, clientIP);

    createSyncInvokeContext("createSession");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The arguments go to the delegate in parameter order; a null client IP is passed as
			// null.
			agentVCCService.createSession(station, force, appType, clientIP);
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of softphoneForceRestart: forwards the delay.
   */
  public void softphoneForceRestart_local(int delay) {

    logger.entry(delay);

    createSyncInvokeContext("softphoneForceRestart");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The delay is passed as a primitive int without a range check.
			agentVCCService.softphoneForceRestart(delay);
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of isTaskCompletionOnlyAllowed.
   */
  public boolean isTaskCompletionOnlyAllowed_local() {

    logger.entry();

    createSyncInvokeContext("isTaskCompletionOnlyAllowed");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// logger.exit boxes the delegate's boolean; the cast to boolean unboxes it back.
			return (boolean) logger.exit(agentVCCService.isTaskCompletionOnlyAllowed());
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of onSkillsAdded: forwards the id collection.
   */
  public void onSkillsAdded_local(Collection<Long> skillIDs) {

    logger.entry(skillIDs);

    createSyncInvokeContext("onSkillsAdded");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The collection reference is passed unchanged.
			agentVCCService.onSkillsAdded(skillIDs);
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of playRingbackTone2Handset.
   */
  public void playRingbackTone2Handset_local() {

    logger.entry();

    createSyncInvokeContext("playRingbackTone2Handset");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The request goes to the delegate with no arguments.
			agentVCCService.playRingbackTone2Handset();
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of getContactFieldViews.
   */
  public Collection<FieldViewFullValue> getContactFieldViews_local() {

    logger.entry();

    createSyncInvokeContext("getContactFieldViews");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The collection is returned through the exit trace with its generic type kept.
			return logger.exit(agentVCCService.getContactFieldViews());
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of prepareToLogout.
   */
  public void prepareToLogout_local() {

    logger.entry();

    createSyncInvokeContext("prepareToLogout");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The call goes to the delegate with no arguments.
			agentVCCService.prepareToLogout();
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of receiveSCCRejection: forwards the username.
   */
  public void receiveSCCRejection_local(String username) {

    logger.entry(username);

    createSyncInvokeContext("receiveSCCRejection");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// A null username is passed on as null.
			agentVCCService.receiveSCCRejection(username);
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of setOptions: forwards the options object.
   */
  public void setOptions_local(AgentOptionsData options) {

    logger.entry(options);

    createSyncInvokeContext("setOptions");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The options reference is passed unchanged.
			agentVCCService.setOptions(options);
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of getCampaignFieldViews: passes the campaign id.
   */
  public Collection<FieldViewFullValue> getCampaignFieldViews_local(long campaignId) {

    logger.entry(campaignId);

    createSyncInvokeContext("getCampaignFieldViews");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The delegate's collection is returned as it is.
			return logger.exit(agentVCCService.getCampaignFieldViews(campaignId));
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of onReadyStateChanged: forwards the update.
   */
  public void onReadyStateChanged_local(StateUpdate stateUpdate) {

    logger.entry(stateUpdate);

    createSyncInvokeContext("onReadyStateChanged");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The update object is passed unchanged.
			agentVCCService.onReadyStateChanged(stateUpdate);
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of unsubscribe: passes the subscription id.
   */
  public SubscriptionInfo unsubscribe_local(String subscriptionID) {

    logger.entry(subscriptionID);

    createSyncInvokeContext("unsubscribe");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The delegate's SubscriptionInfo is returned as it is, including null.
			return logger.exit(agentVCCService.unsubscribe(subscriptionID));
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of computeSipDigest: passes the seed to the delegate.
   */
  public String computeSipDigest_local(String seed) {

    logger.entry(seed);

    createSyncInvokeContext("computeSipDigest");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The delegate's string is returned through the exit trace.
			return logger.exit(agentVCCService.computeSipDigest(seed));
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of the two-argument setActiveSkills.
   */
  public void setActiveSkills_local(Collection<Long> activeSkills, boolean preProcessSkills) {

    logger.entry(activeSkills, preProcessSkills);

    createSyncInvokeContext("setActiveSkills");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The skills and the flag go to the delegate in parameter order.
			agentVCCService.setActiveSkills(activeSkills, preProcessSkills);
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of getOptions: returns the delegate's options.
   */
  public AgentOptionsData getOptions_local() {

    logger.entry();

    createSyncInvokeContext("getOptions");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// Returned through the exit trace, which returns its argument unchanged.
			return logger.exit(agentVCCService.getOptions());
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * statusId is a boxed Integer, so a null value can reach the delegate. It is never
   * unboxed here.
   */
  public void receiveSCCStatus_local(String username, Integer statusId) {

    // Trace entry records the username and the boxed status id.
    logger.entry(username, statusId);

    createSyncInvokeContext("receiveSCCStatus");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// Both values, including a null status id, are passed as they are.
			agentVCCService.receiveSCCStatus(username, statusId);
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of onForcedLogout.
   */
  public void onForcedLogout_local() {

    logger.entry();

    createSyncInvokeContext("onForcedLogout");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The notification goes to the delegate with no arguments.
			agentVCCService.onForcedLogout();
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of checkIfCanLogout: forwards the force flag.
   */
  public void checkIfCanLogout_local(boolean force) {

    logger.entry(force);

    createSyncInvokeContext("checkIfCanLogout");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The flag is passed as a primitive; a refusal reaches the caller only as an
			// exception.
			agentVCCService.checkIfCanLogout(force);
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of onDomainCanUseWebAnalytics: forwards the flag.
   */
  public void onDomainCanUseWebAnalytics_local(boolean canUseWebAnalytics) {

    logger.entry(canUseWebAnalytics);

    createSyncInvokeContext("onDomainCanUseWebAnalytics");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The flag is passed as a primitive.
			agentVCCService.onDomainCanUseWebAnalytics(canUseWebAnalytics);
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of subscribe: forwards the id and the request.
   */
  public SubscriptionInfo subscribe_local(String subscriptionID, SubscriptionInfo subscriptionReq) {

    logger.entry(subscriptionID, subscriptionReq);

    createSyncInvokeContext("subscribe");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The delegate's SubscriptionInfo is returned as it is.
			return logger.exit(agentVCCService.subscribe(subscriptionID, subscriptionReq));
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of getAcdStatuses: passes the flag and returns the delegate's map.
   */
  public Map<String, AgentReadyPresence> getAcdStatuses_local(boolean forOrg) {

    logger.entry(forOrg);

    createSyncInvokeContext("getAcdStatuses");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The map is returned through the exit trace with its generic type kept.
			return logger.exit(agentVCCService.getAcdStatuses(forOrg));
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Local half of stopPlayRingbackTone2Handset.
   */
  public void stopPlayRingbackTone2Handset_local() {

    logger.entry();

    createSyncInvokeContext("stopPlayRingbackTone2Handset");
    Object returnObject = null;
    try {
			 if(agentVCCService == null){
			    logger.exit("service agentVCCService not initialized yet.");
			    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// The stop request goes to the delegate with no arguments.
			agentVCCService.stopPlayRingbackTone2Handset();
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }
  }

  /**
   * Local half of getReconnectTicket.
   */
  public String getReconnectTicket_local() {

    logger.entry();

    createSyncInvokeContext("getReconnectTicket");
    Object returnObject = null;
    try {
			if(agentVCCService == null){
					logger.exit("service agentVCCService not initialized yet.");
					throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// The delegate's ticket string is returned as it is, including null.
			return logger.exit(agentVCCService.getReconnectTicket());
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }
  }


    // the interface's forms without the client IP
    public void unparkSession() { unparkSession((String) null); }

    /**
     * Both shorter forms pass a null client IP to the full form, so they take its always-remote
     * path and are recorded under its key, agentVCCService.createSession or
     * agentVCCService.unparkSession.
     */
    public void createSession(StationData station, boolean force, String appName) { createSession(station, force, appName, null); }
}
