package com.syratec.svc.vcc.rabbitmq.client;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.statuses.info.SocialAgentStatuses;
import com.syratec.svc.vcc.agent.data.AgentPermissions;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.agent.data.ReasonCodeData;
import com.syratec.svc.vcc.interfaces.AgentApplicationType;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.TaskCompletionCondition;

import java.util.Collection;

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
	 * The logger name adds a fixed prefix to the class name, so its level is configured under that
	 * prefixed category rather than the plain class name.
	 */
	private static final Logger logger = LogManager.getLogger( "freedom.mqclient." + AgentVCCServiceMQClient.class.getName() );
	
	/**
	 * Holds the fully qualified interface name as a string. Nothing in this class reads it.
	 */
	private static String serviceName = "com.syratec.svc.vcc.interfaces.IAgentVCCService";
	private IStatService statsService;
	private RabbitMQServiceInvoker invoker;
	private IAgentVCCService agentVCCService;
	
	/**
	 * The stat service is injected by bean name. If no such bean is wired, statsService stays null
	 * and statistics are silently skipped.
	 */
	@Resource(name = "statServiceImpl")
	public void setStatisticsService( IStatService statsService )
	{
		this.statsService = statsService;
	}

	public IAgentVCCService getAgentVCCService()
	{
		return agentVCCService;
	}

	public RabbitMQServiceInvoker getInvoker()
	{
		return invoker;
	}

	/**
	 * The invoker must be set before any remote call. Every remote method dereferences it without
	 * a null check and would throw NullPointerException.
	 */
	public void setInvoker( RabbitMQServiceInvoker invoker )
	{
		this.invoker = invoker;
	}

	/**
	 * agentVCCService is assigned only here and only when the context holds a bean with this exact
	 * name. Until this runs, or when no such bean exists, every call that checks it goes to
	 * RabbitMQ.
	 */
	public void initialize()
	{
		// use the local service implementation when it is deployed in this context
		if ( SpringApplicationContext.containsBean( "agentVCCServiceImpl" ) )
		{
			// The bean is cast straight to IAgentVCCService, so a bean of another type under this
			// name fails here with ClassCastException.
			agentVCCService = (IAgentVCCService) SpringApplicationContext.getBean( "agentVCCServiceImpl" );
		}
	}

	@Override
	public boolean tryParkSession( long reason )
	{
		long start = System.nanoTime();
		// Marks whether the call threw, so the finally block can tag the statistic as failed
		// without catching or swallowing the exception.
		boolean ie_error = false;
		try
		{
			// This method always goes remote, even when initialize found a local bean. A "local"
			// statistic is never recorded for tryParkSession.
			return tryParkSession_rmq( reason );
		}
		catch ( Throwable ex )
		{
			ie_error = true;
			// Rethrowing the caught Throwable compiles without a throws clause because the try
			// body throws only unchecked exceptions. The caller sees the original exception
			// unchanged.
			throw ex;
		}
		finally
		{
			// Statistics are skipped, not failed, while no stat service has been injected, so the
			// call itself never depends on statsService.
			if ( statsService != null )
			{
				// The duration is measured inside finally, so it covers a failed call too. For
				// example, start at 1000 and finally reached at 4500 records 3500 ns against the
				// same start value.
				if ( !ie_error )
					statsService.addStat( "agentVCCService.tryParkSession", "rmq", false, start, System.nanoTime() - start );
				else
					statsService.addStat( "agentVCCService.tryParkSession", "rmq", true, start, System.nanoTime() - start );
			}
		}
	}

	public boolean tryParkSession_rmq( long reason )
	{
		logger.entry( reason );
		// One slot per parameter of tryParkSession.
		Object[] array = new Object[1];
		array[0] = reason;
		// Every remote call in this class builds its routing key from null, so all of them use the
		// same key.
		String routingKey = RoutingKey.buildRouitingKey( null );
		// The parameter array is positional and must match the remote method's signature in order
		// and length. The method is chosen only by the name string.
		Object retvalue = invoker.synchronousInvoke( array, "tryParkSession", routingKey, false );
		// If the remote side returns null, the Boolean cast succeeds but unboxing to the primitive
		// return type throws NullPointerException. A non-Boolean reply fails with
		// ClassCastException.
		return (Boolean) logger.exit( (Boolean) retvalue );
	}

	@Override
	public void onChannelsUpdated()
	{
		// A null local service means the remote path. The choice is made on every call, so a
		// service set later by initialize takes effect on the next call.
		if ( agentVCCService == null )
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{	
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
					// Remote and local calls are recorded under the same statistic name but
					// different source tags, "rmq" and "local", so they can be compared
					// separately.
					if ( !ie_error )
						statsService.addStat( "agentVCCService.onChannelsUpdated", "rmq", false, start, System.nanoTime() - start );
					else
						statsService.addStat( "agentVCCService.onChannelsUpdated", "rmq", true, start, System.nanoTime() - start );
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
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
	
	public void onChannelsUpdated_rmq()
	{
		logger.entry();
		// An empty array, because onChannelsUpdated takes no parameters. The call is still
		// synchronous and waits for the remote side even though nothing is returned.
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey( null );
		// The return value is ignored. Only an exception from the invoker reaches the caller.
		invoker.synchronousInvoke( array, "onChannelsUpdated", routingKey, false );
		logger.exit();
	}

	@Override
	public void fullAgentsSccStateRequestHandler( String requestId, Collection<String> agentNames )
	{
		// Same routing rule as onChannelsUpdated: remote only when no local bean was found.
		if ( agentVCCService == null )
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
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
	
	public void fullAgentsSccStateRequestHandler_rmq( String requestId, Collection<String> agentNames )
	{
		logger.entry( requestId, agentNames );
		// requestId goes in slot 0 and agentNames in slot 1. Swapping them would send the wrong
		// argument types to the remote method.
		Object[] array = new Object[2];
		array[0] = requestId;
		// The collection object itself is placed in the array. Whether it is serialized as a copy
		// depends on the invoker.
		array[1] = agentNames;
		String routingKey = RoutingKey.buildRouitingKey( null );
		invoker.synchronousInvoke( array, "fullAgentsSccStateRequestHandler", routingKey, false );
		logger.exit();
	}

	@Override
	public boolean isReasonCodesEnabled()
	{
		// Each branch returns from inside try, and the finally block still records the statistic
		// before the value reaches the caller.
		if ( agentVCCService == null )
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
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
	
	public boolean isReasonCodesEnabled_rmq()
	{
		logger.entry();
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey( null );
		Object retvalue = invoker.synchronousInvoke( array, "isReasonCodesEnabled", routingKey, false );
		// As with tryParkSession, a null reply throws NullPointerException when unboxed to
		// boolean.
		return (Boolean) logger.exit( (Boolean) retvalue );
	}

	@Override
	public AgentApplicationType getApplicationType()
	{
		if ( agentVCCService == null )
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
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
	
	public AgentApplicationType getApplicationType_rmq()
	{
		logger.entry();
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey( null );
		Object retvalue = invoker.synchronousInvoke( array, "getApplicationType", routingKey, false );
		// A null reply passes through as a null AgentApplicationType. A reply of any other type
		// fails with ClassCastException.
		return (AgentApplicationType) logger.exit( (AgentApplicationType) retvalue );
	}

	@Override
	public void onCallFinished()
	{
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
	
	public void onCallFinished_rmq()
	{
		logger.entry();
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey( null );
		// The result is discarded. The call only completes once the remote side answers.
		invoker.synchronousInvoke( array, "onCallFinished", routingKey, false );
		logger.exit();
	}

	@Override
	public Collection<MaintenanceNoticeData> getMaintenanceNotices()
	{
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
	
	public Collection<MaintenanceNoticeData> getMaintenanceNotices_rmq()
	{
		logger.entry();
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey( null );
		Object retvalue = invoker.synchronousInvoke( array, "getMaintenanceNotices", routingKey, false );
		// This generic cast is unchecked. A reply that is a Collection of the wrong element type
		// passes here and fails only when an element is read.
		return (Collection<MaintenanceNoticeData>) logger.exit( (Collection<MaintenanceNoticeData>) retvalue );
	}

	@Override
	public void receiveSCCACDStatus( Collection<SocialAgentStatuses> statuses )
	{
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
	
	public void receiveSCCACDStatus_rmq( Collection<SocialAgentStatuses> statuses )
	{
		logger.entry( statuses );
		Object[] array = new Object[1];
		// The whole statuses collection is sent as the single argument.
		array[0] = statuses;
		String routingKey = RoutingKey.buildRouitingKey( null );
		invoker.synchronousInvoke( array, "receiveSCCACDStatus", routingKey, false );
		logger.exit();
	}

	@Override
	public void adjustStateAtEndOfCall(TaskCompletionCondition[] skipConditions)
	{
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
	
	public void adjustStateAtEndOfCall_rmq(TaskCompletionCondition[] skipConditions)
	{
		logger.entry( skipConditions );
		Object[] array = new Object[1];
		// The array of conditions is stored as one element of the parameter array. It is not
		// spread out, so the remote method receives a single TaskCompletionCondition[] argument.
		array[0] = skipConditions;
		String routingKey = RoutingKey.buildRouitingKey( null );
		invoker.synchronousInvoke( array, "adjustStateAtEndOfCall", routingKey, false );
		logger.exit();
	}

	@Override
	public void onSkillsDeleted(Collection<Long> skillIds)
	{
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
	
	public void onSkillsDeleted_rmq(Collection<Long> skillIds)
	{
		logger.entry( skillIds );
		Object[] array = new Object[1];
		// skillIds is passed as is, and an empty or null collection is forwarded unchanged.
		array[0] = skillIds;
		String routingKey = RoutingKey.buildRouitingKey( null );
		invoker.synchronousInvoke( array, "onSkillsDeleted", routingKey, false );
		logger.exit();
	}

	@Override
	public Collection<ReasonCodeData> getLogoutReasonCodes()
	{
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
	
	public Collection<ReasonCodeData> getLogoutReasonCodes_rmq()
	{
		logger.entry();
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey( null );
		Object retvalue = invoker.synchronousInvoke( array, "getLogoutReasonCodes", routingKey, false );
		// This is an unchecked generic cast, as in getMaintenanceNotices. The element types are
		// not verified here.
		return (Collection<ReasonCodeData>) logger.exit( (Collection<ReasonCodeData>) retvalue );
	}

	@Override
	public Collection<SubscriptionInfo> getSubscriptions()
	{
		// Like tryParkSession, getSubscriptions ignores agentVCCService and always calls through
		// RabbitMQ.
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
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
	
	public Collection<SubscriptionInfo> getSubscriptions_rmq()
	{
		logger.entry();
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey( null );
		Object retvalue = invoker.synchronousInvoke( array, "getSubscriptions", routingKey, false );
		// This is an unchecked generic cast. A null reply is returned as null.
		return (Collection<SubscriptionInfo>) logger.exit( (Collection<SubscriptionInfo>) retvalue );
	}

	@Override
	public AgentPermissions getAgentPermissions()
	{
		// The result comes from either the remote call or the local bean, depending on whether
		// initialize found the local implementation.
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

}
