/*
 * Exposes the user service operations through one object that either calls a local service bean
 * directly or sends the call over RabbitMQ through an invoker. initialize picks the two delegates
 * from the Spring context, and the choice is re-made on every call by testing whether userService
 * is null: null sends the call to the matching _rmq helper, otherwise to the matching _local
 * helper. Most public operations time their call with System.nanoTime and report it, with a path
 * label and an error flag, to statsService when one is injected. The _local helpers log failures
 * and turn any exception that is not already an F9RuntimeException into one. The _rmq helpers pack
 * the arguments into an Object array and make a synchronous call naming the operation.
 */
package com.syratec.svc.scc.client;

public class UserServiceClient implements com.syratec.svc.scc.interfaces.IUserService, com.syratec.svc.base.interfaces.IBeanInitProcessor
{
	/**
	 * The logger category is the class name prefixed with "freedom.initprocessor.", so log levels
	 * set for that prefix govern the trace and info output of every method below.
	 */
	private static final com.syratec.logging.ILogger logger = com.syratec.logging.Log4jLogger.build("freedom.initprocessor." + UserServiceClient.class.getName());
	private static String serviceName = "com.syratec.svc.scc.interfaces.IUserService";
	
	/**
	 * Injected by bean name; when it stays null every wrapper still makes its call and only skips
	 * the addStat reporting, so a missing stats bean never blocks an operation.
	 */
	@javax.annotation.Resource(name="statServiceImpl")
	private com.syratec.core.stat.interfaces.IStatService statsService;
	
	/**
	 * Remote path. It is used only when userService is null at the moment of a call; initialize
	 * replaces it with the context bean whenever that bean exists.
	 */
	private com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker invoker;
	/**
	 * Local path and path switch at once: each public method reads this field fresh, so assigning
	 * it through the setter at any time moves later calls between local and RabbitMQ dispatch.
	 */
	private com.syratec.svc.scc.interfaces.IUserService userService;
	
	/**
	 * traceExit hands its second argument back after logging, which is why the getter can return
	 * its result directly.
	 */
	public com.syratec.svc.scc.interfaces.IUserService getUserService()
	{
		logger.trace("getUserService()");
		return logger.traceExit("getUserService returns '<>'", userService);
	}
	
	/**
	 * A value set here before initialize runs is kept, because initialize only looks up context
	 * beans while this field is still null.
	 */
	public void setUserService(com.syratec.svc.scc.interfaces.IUserService userService)
	{
		logger.trace("setUserService(userService='<>')",userService);
		this.userService = userService;
		logger.traceExit("setUserService returns", null);
	}
	
	public com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker getInvoker()
	{
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}
	
	/**
	 * Unlike userService, a value set here is overwritten by initialize whenever the context holds
	 * the RabbitMQ invoker bean.
	 */
	public void setInvoker(com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker invoker)
	{
		logger.trace("setInvoker(invoker='<>')",invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}
	
	@Override
	public void initialize()
	{
		// Must run before any operation is called; until then both delegates may be null and the
		// remote path would call synchronousInvoke on a null invoker.
		logger.trace("initialize()");
		// A local service bean is preferred; calls go over RabbitMQ only when none is present.
		if (userService == null && com.syratec.core.app.SpringApplicationContext.containsBean("userServiceProxy")) userService = (com.syratec.svc.scc.interfaces.IUserService) com.syratec.core.app.SpringApplicationContext.getBean("userServiceProxy");
		// Reached only when neither the setter nor the proxy lookup has supplied a bean, so the
		// proxy always takes precedence over the implementation bean when both exist.
		if (userService == null && com.syratec.core.app.SpringApplicationContext.containsBean("userServiceImpl")) userService = (com.syratec.svc.scc.interfaces.IUserService) com.syratec.core.app.SpringApplicationContext.getBean("userServiceImpl");
		// This lookup ignores any earlier value, so an invoker bean in the context always replaces
		// one passed to setInvoker; when the bean is absent the setter's value is left as it was.
		if (com.syratec.core.app.SpringApplicationContext.containsBean("userServiceRabbitMQServiceInvoker")) invoker = (com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker) com.syratec.core.app.SpringApplicationContext.getBean("userServiceRabbitMQServiceInvoker");
		// Having at least one delegate is the only rule checked here. If both exist, userService
		// wins on every call and the invoker is kept but unused until userService is set back to
		// null.
		if (invoker == null && userService == null)
		{
			// The failure is raised as an F9RuntimeException, so a context that supplies neither
			// delegate fails during initialization rather than on the first operation.
			throw new com.syratec.core.excp.F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}
	
	@Override
	public boolean getLoggedInAgents(Long tenantId)
	{
		// Pattern shared by the timed operations: trace the arguments, choose the path from
		// userService, time the helper call, and report the timing to statsService in the finally
		// block whether the call returned or threw.
		logger.trace("getLoggedInAgents(tenantId='<>')",tenantId);
		if (userService == null)
		{
			// The start time is read before the try block so the finally block can always compute
			// the elapsed time. For example, a start of 1,000 and a finish of 1,250 give a
			// reported duration of 250 nanoseconds.
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getLoggedInAgents returns '<>'", getLoggedInAgents_rmq(tenantId
					));
			}
			catch (Throwable ex)
			{
				// The flag is the only record of failure that the finally block can see; the
				// exception itself is rethrown unchanged, so callers get the original RabbitMQ
				// failure.
				ie_error = true;
				throw ex;
			}
			finally
			{
				// The stats key is "userService." plus the operation name and the label is "rmq"
				// on this branch. The error flag tells successful and failed calls apart; both
				// report the same start time and duration.
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.getLoggedInAgents", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.getLoggedInAgents", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else
		{
			// Same timing as the remote branch, but labelled "local", so the two paths of one
			// operation are counted separately under the same key.
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// The _local helper has already logged and wrapped any failure, so what reaches
				// the catch below is normally an F9RuntimeException.
				return logger.traceExit("getLoggedInAgents returns '<>'", getLoggedInAgents_local(tenantId
					));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				// Runs after the return value is computed but before it reaches the caller, so the
				// reported duration includes the trace logging of the result.
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.getLoggedInAgents", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.getLoggedInAgents", "local", true, start, System.nanoTime()-start);
				}
			}
		}
	}
	
	/**
	 * Remote pattern shared by every _rmq helper: log the arguments at info level, pack them into
	 * an Object array in the interface's parameter order, build a routing key and make a blocking
	 * call that names the operation.
	 */
	private boolean getLoggedInAgents_rmq(Long tenantId)
	{
		logger.info("getLoggedInAgents_rmq(tenantId='<>')",tenantId);
		// The array order must match the parameter order of getLoggedInAgents(Long), because only
		// the operation name and this array identify the call.
		java.lang.Object[] array = new java.lang.Object[]{tenantId};
		// Every remote call in this class builds its routing key from a null argument, so none of
		// them routes by tenant or other argument value.
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		// The reply comes back as Object and is cast to Boolean and unboxed here, so the remote
		// side must reply with a Boolean for this operation.
		return logger.infoExit("getLoggedInAgents_rmq returns '<>'", ((Boolean)invoker.synchronousInvoke(array, "getLoggedInAgents", routingKey, false)).booleanValue());
	}
	
	@Override
	public com.syratec.svc.scc.info.User getUser(Long tenantId, Long userId)
	{
		// Same local-or-remote timing pattern as getLoggedInAgents; the User returned by either
		// path goes back to the caller as is.
		logger.trace("getUser(tenantId='<>', userId='<>')",tenantId,userId);
		if (userService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// On this path the User is whatever object the invoker returns, cast to User in
				// getUser_rmq; a reply of another type fails there with ClassCastException, which
				// is counted as an error.
				return logger.traceExit("getUser returns '<>'", getUser_rmq(tenantId, userId
					));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					// Stats key "userService.getUser", kept distinct from
					// "userService.getUserByUsername" so the two lookups are timed apart.
					if (ie_error == false) statsService.addStat("userService.getUser", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.getUser", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getUser returns '<>'", getUser_local(tenantId, userId
					));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.getUser", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.getUser", "local", true, start, System.nanoTime()-start);
				}
			}
		}
	}
	
	private com.syratec.svc.scc.info.User getUser_rmq(Long tenantId, Long userId)
	{
		logger.info("getUser_rmq(tenantId='<>', userId='<>')",tenantId,userId);
		// Two arguments in interface order: tenantId first, then userId. Swapping them would send
		// a valid-looking but wrong request.
		java.lang.Object[] array = new java.lang.Object[]{tenantId,userId};
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		// The cast is the only type check on the remote reply; a null reply passes through and is
		// returned as a null User.
		return logger.infoExit("getUser_rmq returns '<>'", (com.syratec.svc.scc.info.User)invoker.synchronousInvoke(array, "getUser", routingKey, false));
	}
	
	@Override
	public void acquireVideoLicense(Long sccTenantId, String sccAgentId)
	{
		// A void operation: the success trace at the end of the method is reached only when
		// neither branch threw, because each catch rethrows.
		logger.trace("acquireVideoLicense(sccTenantId='<>', sccAgentId='<>')",sccTenantId,sccAgentId);
		if (userService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// The remote call's reply is ignored; completion of synchronousInvoke without an
				// exception is treated as success.
				acquireVideoLicense_rmq(sccTenantId, sccAgentId
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					// The error flag is set only in the catch block, so any exception, checked or
					// unchecked, counts as a failed call for this key.
					if (ie_error == false) statsService.addStat("userService.acquireVideoLicense", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.acquireVideoLicense", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// Local failures arrive here already logged and, unless they were
				// F9RuntimeException, wrapped in one by acquireVideoLicense_local.
				acquireVideoLicense_local(sccTenantId, sccAgentId
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.acquireVideoLicense", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.acquireVideoLicense", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		// This exit trace is logged once for both paths, after the finally block has already
		// reported stats.
		logger.traceExit("acquireVideoLicense returns", null);
	}
	
	private void acquireVideoLicense_rmq(Long sccTenantId, String sccAgentId)
	{
		logger.info("acquireVideoLicense_rmq(sccTenantId='<>', sccAgentId='<>')",sccTenantId,sccAgentId);
		// The agent id is passed as a String while the tenant id is a Long; the array keeps those
		// types, so the remote side receives them as given.
		java.lang.Object[] array = new java.lang.Object[]{sccTenantId,sccAgentId};
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		// The result of synchronousInvoke is discarded because the interface method returns
		// nothing.
		invoker.synchronousInvoke(array, "acquireVideoLicense", routingKey, false);
		logger.infoExit("acquireVideoLicense_rmq returns", null);
	}
	
	@Override
	public void updateActiveLogins(Long tenantId, Long userId, java.util.Collection<Long> skillIds)
	{
		// The skill id collection is logged through its own string form and passed through
		// unchanged on both paths; this class neither copies nor checks it.
		logger.trace("updateActiveLogins(tenantId='<>', userId='<>', skillIds='<>')",tenantId,userId,skillIds);
		if (userService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// Same timing and rethrow pattern; the collection is handed to
				// updateActiveLogins_rmq as the third element of the argument array.
				updateActiveLogins_rmq(tenantId, userId, skillIds
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					// Stats key "userService.updateActiveLogins" with label "rmq" for the remote
					// path.
					if (ie_error == false) statsService.addStat("userService.updateActiveLogins", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.updateActiveLogins", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// The local delegate receives the same collection reference the caller passed in.
				updateActiveLogins_local(tenantId, userId, skillIds
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.updateActiveLogins", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.updateActiveLogins", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("updateActiveLogins returns", null);
	}
	
	private void updateActiveLogins_rmq(Long tenantId, Long userId, java.util.Collection<Long> skillIds)
	{
		logger.info("updateActiveLogins_rmq(tenantId='<>', userId='<>', skillIds='<>')",tenantId,userId,skillIds);
		// Three arguments in interface order; the collection travels as one element of the array
		// rather than being expanded into several.
		java.lang.Object[] array = new java.lang.Object[]{tenantId,userId,skillIds};
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		// Blocks until the remote side answers or the invoker fails; any failure propagates to the
		// wrapper, which records it as an error.
		invoker.synchronousInvoke(array, "updateActiveLogins", routingKey, false);
		logger.infoExit("updateActiveLogins_rmq returns", null);
	}
	
	@Override
	public void updateOnVideo(Long tenantId, String agentId, Integer onVideo)
	{
		// The onVideo value is an Integer, so a null can reach either delegate; this class passes
		// it through without checking.
		logger.trace("updateOnVideo(tenantId='<>', agentId='<>', onVideo='<>')",tenantId,agentId,onVideo);
		if (userService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// Remote branch; timing covers the whole synchronous round trip through the
				// invoker.
				updateOnVideo_rmq(tenantId, agentId, onVideo
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.updateOnVideo", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.updateOnVideo", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// Local branch; timing covers only the direct call on the delegate and its logging
				// wrapper.
				updateOnVideo_local(tenantId, agentId, onVideo
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.updateOnVideo", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.updateOnVideo", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("updateOnVideo returns", null);
	}
	
	private void updateOnVideo_rmq(Long tenantId, String agentId, Integer onVideo)
	{
		logger.info("updateOnVideo_rmq(tenantId='<>', agentId='<>', onVideo='<>')",tenantId,agentId,onVideo);
		// Argument order tenantId, agentId, onVideo, the same order as the interface method.
		java.lang.Object[] array = new java.lang.Object[]{tenantId,agentId,onVideo};
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "updateOnVideo", routingKey, false);
		logger.infoExit("updateOnVideo_rmq returns", null);
	}
	
	@Override
	public void checkInteractionAssignment(String interactionId, Integer mediaType)
	{
		// First of three checkInteractionAssignment overloads; each is dispatched to its own _rmq
		// and _local helper chosen by argument list.
		logger.trace("checkInteractionAssignment(interactionId='<>', mediaType='<>')",interactionId,mediaType);
		if (userService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// Overload resolution picks the two-argument helper, so the remote call carries
				// exactly two arguments under the shared operation name.
				checkInteractionAssignment_rmq(interactionId, mediaType
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					// All three overloads report under the same key
					// "userService.checkInteractionAssignment", so their timings and error counts
					// are merged in the stats.
					if (ie_error == false) statsService.addStat("userService.checkInteractionAssignment", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.checkInteractionAssignment", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				checkInteractionAssignment_local(interactionId, mediaType
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.checkInteractionAssignment", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.checkInteractionAssignment", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("checkInteractionAssignment returns", null);
	}
	
	private void checkInteractionAssignment_rmq(String interactionId, Integer mediaType)
	{
		logger.info("checkInteractionAssignment_rmq(interactionId='<>', mediaType='<>')",interactionId,mediaType);
		// The remote side sees the operation name "checkInteractionAssignment" for every overload;
		// only the number and types of array elements tell them apart.
		java.lang.Object[] array = new java.lang.Object[]{interactionId,mediaType};
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "checkInteractionAssignment", routingKey, false);
		logger.infoExit("checkInteractionAssignment_rmq returns", null);
	}
	
	@Override
	public void validateInteractionAssignment(String interactionId, Integer mediaType, Long tenantId, Long sccUserId)
	{
		// Four arguments are traced and passed through unchanged; the tenant and user ids are Long
		// objects and may be null.
		logger.trace("validateInteractionAssignment(interactionId='<>', mediaType='<>', tenantId='<>', sccUserId='<>')",interactionId,mediaType,tenantId,sccUserId);
		if (userService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// The remote branch sends all four values in one array; a failure there is
				// rethrown to the caller after stats are reported.
				validateInteractionAssignment_rmq(interactionId, mediaType, tenantId, sccUserId
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.validateInteractionAssignment", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.validateInteractionAssignment", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				validateInteractionAssignment_local(interactionId, mediaType, tenantId, sccUserId
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					// Stats key "userService.validateInteractionAssignment" with label "local" for
					// the direct path.
					if (ie_error == false) statsService.addStat("userService.validateInteractionAssignment", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.validateInteractionAssignment", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("validateInteractionAssignment returns", null);
	}
	
	private void validateInteractionAssignment_rmq(String interactionId, Integer mediaType, Long tenantId, Long sccUserId)
	{
		logger.info("validateInteractionAssignment_rmq(interactionId='<>', mediaType='<>', tenantId='<>', sccUserId='<>')",interactionId,mediaType,tenantId,sccUserId);
		// Array order must follow the interface: interactionId, mediaType, tenantId, then
		// sccUserId.
		java.lang.Object[] array = new java.lang.Object[]{interactionId,mediaType,tenantId,sccUserId};
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "validateInteractionAssignment", routingKey, false);
		logger.infoExit("validateInteractionAssignment_rmq returns", null);
	}
	
	@Override
	public int getCountOfParkedEmail(Long organizationId, String queueName)
	{
		// Unlike the timed operations, this one reports no stats and writes no exit trace.
		logger.trace("getCountOfParkedEmail(organizationId='<>', queueName='<>')",organizationId,queueName);
		// The argument array is built before the path is chosen, so it is created even when the
		// local delegate handles the call.
		java.lang.Object[] array = new java.lang.Object[]{organizationId,queueName};
		// Local calls go straight to the delegate without the _local wrapper, so their exceptions
		// reach the caller unwrapped. Remote replies are cast to Integer and unboxed to int.
		return userService != null ? userService.getCountOfParkedEmail(organizationId, queueName)
			: (Integer) invoker.synchronousInvoke(array, "getCountOfParkedEmail", com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null), false);
	}

	@Override
	public void validateParkCapacity(int parkedEmailCount, String queueName, long maxAllowedParkingSlot)
	{
		// Like getCountOfParkedEmail, this operation is untimed and unwrapped; the int and long
		// arguments are boxed into the array, so the remote side receives Integer and Long values.
		logger.trace("validateParkCapacity(parkedEmailCount='<>', queueName='<>', maxAllowedParkingSlot='<>')",parkedEmailCount,queueName,maxAllowedParkingSlot);
		java.lang.Object[] array = new java.lang.Object[]{parkedEmailCount,queueName,maxAllowedParkingSlot};
		// The local path calls the delegate directly. On the remote path the reply is ignored, and
		// only an exception from synchronousInvoke signals a failure.
		if (userService != null) userService.validateParkCapacity(parkedEmailCount, queueName, maxAllowedParkingSlot);
		else invoker.synchronousInvoke(array, "validateParkCapacity", com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null), false);
	}

	@Override
	public java.util.Collection<com.syratec.svc.agent.info.AgentSkillInfo> getChatTransferableSkills(Long tenantId)
	{
		// Returns a collection of skill info objects; whichever path runs, the collection it
		// produced goes back to the caller as is.
		logger.trace("getChatTransferableSkills(tenantId='<>')",tenantId);
		if (userService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// The cast in getChatTransferableSkills_rmq is unchecked for the element type, so
				// the elements are only checked when the caller reads them.
				return logger.traceExit("getChatTransferableSkills returns '<>'", getChatTransferableSkills_rmq(tenantId
					));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					// Stats key "userService.getChatTransferableSkills" keeps chat separate from
					// the social and email variants.
					if (ie_error == false) statsService.addStat("userService.getChatTransferableSkills", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.getChatTransferableSkills", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getChatTransferableSkills returns '<>'", getChatTransferableSkills_local(tenantId
					));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.getChatTransferableSkills", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.getChatTransferableSkills", "local", true, start, System.nanoTime()-start);
				}
			}
		}
	}
	
	private java.util.Collection<com.syratec.svc.agent.info.AgentSkillInfo> getChatTransferableSkills_rmq(Long tenantId)
	{
		logger.info("getChatTransferableSkills_rmq(tenantId='<>')",tenantId);
		// A single tenantId argument, as in the social and email variants; only the operation name
		// differs among the three.
		java.lang.Object[] array = new java.lang.Object[]{tenantId};
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		// Casting to the generic Collection type checks only that the reply is a Collection; its
		// elements are taken on trust.
		return logger.infoExit("getChatTransferableSkills_rmq returns '<>'", (java.util.Collection<com.syratec.svc.agent.info.AgentSkillInfo>)invoker.synchronousInvoke(array, "getChatTransferableSkills", routingKey, false));
	}
	
	@Override
	public java.util.Collection<com.syratec.svc.agent.info.AgentSkillInfo> getSocialTransferableSkills(Long tenantId)
	{
		// Same structure as getChatTransferableSkills, with a separate stats key and operation
		// name for the social variant.
		logger.trace("getSocialTransferableSkills(tenantId='<>')",tenantId);
		if (userService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getSocialTransferableSkills returns '<>'", getSocialTransferableSkills_rmq(tenantId
					));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					// Stats key "userService.getSocialTransferableSkills" with label "rmq".
					if (ie_error == false) statsService.addStat("userService.getSocialTransferableSkills", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.getSocialTransferableSkills", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getSocialTransferableSkills returns '<>'", getSocialTransferableSkills_local(tenantId
					));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.getSocialTransferableSkills", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.getSocialTransferableSkills", "local", true, start, System.nanoTime()-start);
				}
			}
		}
	}
	
	private java.util.Collection<com.syratec.svc.agent.info.AgentSkillInfo> getSocialTransferableSkills_rmq(Long tenantId)
	{
		logger.info("getSocialTransferableSkills_rmq(tenantId='<>')",tenantId);
		java.lang.Object[] array = new java.lang.Object[]{tenantId};
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		// The reply is returned as the Collection cast from synchronousInvoke; a null reply is
		// returned as null.
		return logger.infoExit("getSocialTransferableSkills_rmq returns '<>'", (java.util.Collection<com.syratec.svc.agent.info.AgentSkillInfo>)invoker.synchronousInvoke(array, "getSocialTransferableSkills", routingKey, false));
	}
	
	@Override
	public void checkInteractionAssignment(String interactionId)
	{
		// One-argument overload of checkInteractionAssignment; it shares the stats key of the
		// other overloads.
		logger.trace("checkInteractionAssignment(interactionId='<>')",interactionId);
		if (userService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// Resolves to the one-argument remote helper, which sends a single-element array.
				checkInteractionAssignment_rmq(interactionId
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.checkInteractionAssignment", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.checkInteractionAssignment", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// Resolves to the one-argument local helper, which calls the delegate's
				// one-argument overload.
				checkInteractionAssignment_local(interactionId
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.checkInteractionAssignment", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.checkInteractionAssignment", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("checkInteractionAssignment returns", null);
	}
	
	private void checkInteractionAssignment_rmq(String interactionId)
	{
		logger.info("checkInteractionAssignment_rmq(interactionId='<>')",interactionId);
		// A one-element array under the shared operation name; the argument count is what the
		// remote side has to go on.
		java.lang.Object[] array = new java.lang.Object[]{interactionId};
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "checkInteractionAssignment", routingKey, false);
		logger.infoExit("checkInteractionAssignment_rmq returns", null);
	}
	
	@Override
	public void releaseVideoLicense(Long sccTenantId, String sccAgentId)
	{
		// Mirrors acquireVideoLicense, with the same argument types and its own stats key and
		// operation name.
		logger.trace("releaseVideoLicense(sccTenantId='<>', sccAgentId='<>')",sccTenantId,sccAgentId);
		if (userService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				releaseVideoLicense_rmq(sccTenantId, sccAgentId
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					// Stats key "userService.releaseVideoLicense" with label "rmq".
					if (ie_error == false) statsService.addStat("userService.releaseVideoLicense", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.releaseVideoLicense", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				releaseVideoLicense_local(sccTenantId, sccAgentId
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.releaseVideoLicense", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.releaseVideoLicense", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("releaseVideoLicense returns", null);
	}
	
	private void releaseVideoLicense_rmq(Long sccTenantId, String sccAgentId)
	{
		logger.info("releaseVideoLicense_rmq(sccTenantId='<>', sccAgentId='<>')",sccTenantId,sccAgentId);
		// Same argument layout as acquireVideoLicense_rmq: tenant id first, then agent id.
		java.lang.Object[] array = new java.lang.Object[]{sccTenantId,sccAgentId};
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "releaseVideoLicense", routingKey, false);
		logger.infoExit("releaseVideoLicense_rmq returns", null);
	}
	
	@Override
	public void deleteInactiveLogins(Long tenantId, java.util.Set<java.lang.Long> activeAgents, Long creationTime)
	{
		// The set of active agents and the creation time pass through unchanged; this class
		// neither filters nor copies the set.
		logger.trace("deleteInactiveLogins(tenantId='<>', activeAgents='<>', creationTime='<>')",tenantId,activeAgents,creationTime);
		if (userService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// Remote branch: all three values travel in one array. An empty set is sent as is.
				deleteInactiveLogins_rmq(tenantId, activeAgents, creationTime
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.deleteInactiveLogins", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.deleteInactiveLogins", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// Local branch: the delegate receives the caller's set reference directly.
				deleteInactiveLogins_local(tenantId, activeAgents, creationTime
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.deleteInactiveLogins", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.deleteInactiveLogins", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("deleteInactiveLogins returns", null);
	}
	
	private void deleteInactiveLogins_rmq(Long tenantId, java.util.Set<java.lang.Long> activeAgents, Long creationTime)
	{
		logger.info("deleteInactiveLogins_rmq(tenantId='<>', activeAgents='<>', creationTime='<>')",tenantId,activeAgents,creationTime);
		// The set is one element of the array, following tenantId and preceding creationTime, in
		// interface order.
		java.lang.Object[] array = new java.lang.Object[]{tenantId,activeAgents,creationTime};
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "deleteInactiveLogins", routingKey, false);
		logger.infoExit("deleteInactiveLogins_rmq returns", null);
	}
	
	@Override
	public void checkInteractionAssignment(String interactionId, Integer mediaType, boolean checkWasResponded)
	{
		// Three-argument overload; the boolean is boxed when traced and when packed for the remote
		// call.
		logger.trace("checkInteractionAssignment(interactionId='<>', mediaType='<>', checkWasResponded='<>')",interactionId,mediaType,checkWasResponded);
		if (userService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// Resolves to the three-argument remote helper, which sends the boolean as a
				// Boolean array element.
				checkInteractionAssignment_rmq(interactionId, mediaType, checkWasResponded
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					// Shares the "userService.checkInteractionAssignment" key with the one- and
					// two-argument overloads.
					if (ie_error == false) statsService.addStat("userService.checkInteractionAssignment", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.checkInteractionAssignment", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				checkInteractionAssignment_local(interactionId, mediaType, checkWasResponded
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.checkInteractionAssignment", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.checkInteractionAssignment", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("checkInteractionAssignment returns", null);
	}
	
	private void checkInteractionAssignment_rmq(String interactionId, Integer mediaType, boolean checkWasResponded)
	{
		logger.info("checkInteractionAssignment_rmq(interactionId='<>', mediaType='<>', checkWasResponded='<>')",interactionId,mediaType,checkWasResponded);
		// The primitive boolean is autoboxed into the Object array.
		java.lang.Object[] array = new java.lang.Object[]{interactionId,mediaType,checkWasResponded};
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "checkInteractionAssignment", routingKey, false);
		logger.infoExit("checkInteractionAssignment_rmq returns", null);
	}
	
	@Override
	public java.util.Collection<com.syratec.svc.agent.info.AgentSkillInfo> getEmailTransferableSkills(Long tenantId)
	{
		// Email variant of the transferable-skills lookup, with its own stats key and operation
		// name.
		logger.trace("getEmailTransferableSkills(tenantId='<>')",tenantId);
		if (userService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getEmailTransferableSkills returns '<>'", getEmailTransferableSkills_rmq(tenantId
					));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					// Stats key "userService.getEmailTransferableSkills" with label "rmq".
					if (ie_error == false) statsService.addStat("userService.getEmailTransferableSkills", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.getEmailTransferableSkills", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getEmailTransferableSkills returns '<>'", getEmailTransferableSkills_local(tenantId
					));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.getEmailTransferableSkills", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.getEmailTransferableSkills", "local", true, start, System.nanoTime()-start);
				}
			}
		}
	}
	
	private java.util.Collection<com.syratec.svc.agent.info.AgentSkillInfo> getEmailTransferableSkills_rmq(Long tenantId)
	{
		logger.info("getEmailTransferableSkills_rmq(tenantId='<>')",tenantId);
		java.lang.Object[] array = new java.lang.Object[]{tenantId};
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		// As with the chat and social variants, the cast checks only the Collection type, not its
		// elements.
		return logger.infoExit("getEmailTransferableSkills_rmq returns '<>'", (java.util.Collection<com.syratec.svc.agent.info.AgentSkillInfo>)invoker.synchronousInvoke(array, "getEmailTransferableSkills", routingKey, false));
	}
	
	@Override
	public boolean getLoggedInAgentsByGroupId(Long tenantId, Long groupId)
	{
		// Boolean query like getLoggedInAgents, narrowed by a group id that is passed through
		// unchanged.
		logger.trace("getLoggedInAgentsByGroupId(tenantId='<>', groupId='<>')",tenantId,groupId);
		if (userService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// The remote result is unboxed from Boolean in getLoggedInAgentsByGroupId_rmq
				// before traceExit logs it.
				return logger.traceExit("getLoggedInAgentsByGroupId returns '<>'", getLoggedInAgentsByGroupId_rmq(tenantId, groupId
					));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					// Stats key "userService.getLoggedInAgentsByGroupId" keeps this query apart
					// from getLoggedInAgents.
					if (ie_error == false) statsService.addStat("userService.getLoggedInAgentsByGroupId", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.getLoggedInAgentsByGroupId", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getLoggedInAgentsByGroupId returns '<>'", getLoggedInAgentsByGroupId_local(tenantId, groupId
					));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.getLoggedInAgentsByGroupId", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.getLoggedInAgentsByGroupId", "local", true, start, System.nanoTime()-start);
				}
			}
		}
	}
	
	private boolean getLoggedInAgentsByGroupId_rmq(Long tenantId, Long groupId)
	{
		logger.info("getLoggedInAgentsByGroupId_rmq(tenantId='<>', groupId='<>')",tenantId,groupId);
		java.lang.Object[] array = new java.lang.Object[]{tenantId,groupId};
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		// Cast and unboxing mean the remote side must reply with a Boolean for this operation
		// name.
		return logger.infoExit("getLoggedInAgentsByGroupId_rmq returns '<>'", ((Boolean)invoker.synchronousInvoke(array, "getLoggedInAgentsByGroupId", routingKey, false)).booleanValue());
	}
	
	@Override
	public void checkConferenceMembership(String interactionId)
	{
		// Void check on one interaction id; any failure is reported to stats as an error and then
		// rethrown.
		logger.trace("checkConferenceMembership(interactionId='<>')",interactionId);
		if (userService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// The remote helper sends the id alone; a null id is sent as a null array element.
				checkConferenceMembership_rmq(interactionId
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					// Stats key "userService.checkConferenceMembership" with label "rmq".
					if (ie_error == false) statsService.addStat("userService.checkConferenceMembership", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.checkConferenceMembership", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				checkConferenceMembership_local(interactionId
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.checkConferenceMembership", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.checkConferenceMembership", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("checkConferenceMembership returns", null);
	}
	
	private void checkConferenceMembership_rmq(String interactionId)
	{
		logger.info("checkConferenceMembership_rmq(interactionId='<>')",interactionId);
		java.lang.Object[] array = new java.lang.Object[]{interactionId};
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		// The reply is discarded; success means synchronousInvoke returned without throwing.
		invoker.synchronousInvoke(array, "checkConferenceMembership", routingKey, false);
		logger.infoExit("checkConferenceMembership_rmq returns", null);
	}
	
	@Override
	public void deleteActiveLogins(Long tenantId, Long userId)
	{
		// Removes logins for one user of one tenant; same timing pattern as the other void
		// operations.
		logger.trace("deleteActiveLogins(tenantId='<>', userId='<>')",tenantId,userId);
		if (userService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				deleteActiveLogins_rmq(tenantId, userId
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					// Stats key "userService.deleteActiveLogins" with label "rmq".
					if (ie_error == false) statsService.addStat("userService.deleteActiveLogins", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.deleteActiveLogins", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				deleteActiveLogins_local(tenantId, userId
					);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.deleteActiveLogins", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.deleteActiveLogins", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("deleteActiveLogins returns", null);
	}
	
	private void deleteActiveLogins_rmq(Long tenantId, Long userId)
	{
		logger.info("deleteActiveLogins_rmq(tenantId='<>', userId='<>')",tenantId,userId);
		// Argument order tenantId, then userId, matching the interface method.
		java.lang.Object[] array = new java.lang.Object[]{tenantId,userId};
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "deleteActiveLogins", routingKey, false);
		logger.infoExit("deleteActiveLogins_rmq returns", null);
	}
	
	@Override
	public com.syratec.svc.scc.info.User getUserByUsername(Long tenantId, String username)
	{
		// User lookup by name instead of id; it returns the User from either path unchanged.
		logger.trace("getUserByUsername(tenantId='<>', username='<>')",tenantId,username);
		if (userService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getUserByUsername returns '<>'", getUserByUsername_rmq(tenantId, username
					));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					// Stats key "userService.getUserByUsername" with label "rmq".
					if (ie_error == false) statsService.addStat("userService.getUserByUsername", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.getUserByUsername", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getUserByUsername returns '<>'", getUserByUsername_local(tenantId, username
					));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (ie_error == false) statsService.addStat("userService.getUserByUsername", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("userService.getUserByUsername", "local", true, start, System.nanoTime()-start);
				}
			}
		}
	}
	
	private com.syratec.svc.scc.info.User getUserByUsername_rmq(Long tenantId, String username)
	{
		logger.info("getUserByUsername_rmq(tenantId='<>', username='<>')",tenantId,username);
		java.lang.Object[] array = new java.lang.Object[]{tenantId,username};
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		// The reply is cast to User; a null reply comes back as a null User.
		return logger.infoExit("getUserByUsername_rmq returns '<>'", (com.syratec.svc.scc.info.User)invoker.synchronousInvoke(array, "getUserByUsername", routingKey, false));
	}		

	private com.syratec.svc.base.context.ServiceContext createSyncInvokeContext(String operationName)
	{
		com.syratec.svc.base.context.ServiceContext context = new com.syratec.svc.base.context.ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(com.syratec.svc.base.protocol.ProtocolEnum.LOCAL);
		return context;
	}
	

	/**
	 * Local pattern shared by every _local helper: check that userService is present, call the
	 * same method on it, and normalize failures so only F9RuntimeException escapes.
	 */
	private boolean getLoggedInAgents_local(Long tenantId)
	{
		try
		{
			Boolean ret = null;
			// The public wrapper chose this path because userService was non-null, so this guard
			// throws only if the field reads null here; the error asks the caller to retry.
			if (userService == null)
			{
				logger.trace("service userService not initialized yet.");
				throw new com.syratec.core.excp.F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			ret = userService.getLoggedInAgents(tenantId);
			// The Boolean from the delegate is unboxed to the primitive return type here.
			return ret;
		}
		catch(com.syratec.core.excp.F9RuntimeException f9ex)
		{
			// For an F9RuntimeException the root cause, when present, is what gets logged, so the
			// log shows the underlying failure rather than only the wrapper; the exception itself
			// is rethrown unchanged.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			// The exception and its direct cause, if any, are logged separately before wrapping,
			// so both appear in the log even though only the wrapper is thrown.
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			// logger.throwing returns the exception it logs, so the original throwable becomes the
			// cause of the new F9RuntimeException.
			throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));
		}
	}
	

	private com.syratec.svc.scc.info.User getUser_local(Long tenantId, Long userId)
	{
		try
		{
			// The result starts as null and is set only by a successful delegate call; a failing
			// call never returns it.
			com.syratec.svc.scc.info.User ret = null;
			if (userService == null)
			{
				logger.trace("service userService not initialized yet.");
				throw new com.syratec.core.excp.F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// A null User from the delegate is returned as is; this class does not treat a missing
			// user as an error.
			ret = userService.getUser(tenantId, userId);
			return ret;
		}
		catch(com.syratec.core.excp.F9RuntimeException f9ex)
		{
			// Rethrows F9RuntimeException as is, so the "initializing" error raised by the guard
			// above reaches the caller unwrapped.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			// Any other failure, including an Error, is wrapped in F9RuntimeException, so getUser
			// callers on the local path see a single exception type.
			throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));
		}
	}
	

	private void acquireVideoLicense_local(Long sccTenantId, String sccAgentId)
	{
		try
		{
			if (userService == null)
			{
				logger.trace("service userService not initialized yet.");
				throw new com.syratec.core.excp.F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// The delegate call returns nothing; reaching the end of the try block is the success
			// case.
			userService.acquireVideoLicense(sccTenantId, sccAgentId);
		}
		catch(com.syratec.core.excp.F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			// Wrapping keeps the original throwable as the cause, so code that inspects getCause
			// still finds the delegate's exception.
			throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));
		}
	}
	

	private void updateActiveLogins_local(Long tenantId, Long userId, java.util.Collection<Long> skillIds)
	{
		try
		{
			if (userService == null)
			{
				logger.trace("service userService not initialized yet.");
				throw new com.syratec.core.excp.F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// The caller's collection is passed to the delegate unchanged.
			userService.updateActiveLogins(tenantId, userId, skillIds);
		}
		catch(com.syratec.core.excp.F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			// The exception handling here is the same as in the other _local helpers, so a failure
			// in updateActiveLogins is logged twice at most: once for the exception and once for
			// its cause.
			throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));
		}
	}
	

	private void updateOnVideo_local(Long tenantId, String agentId, Integer onVideo)
	{
		try
		{
			if (userService == null)
			{
				logger.trace("service userService not initialized yet.");
				throw new com.syratec.core.excp.F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// A null onVideo reaches the delegate unchanged; any resulting exception is wrapped
			// below.
			userService.updateOnVideo(tenantId, agentId, onVideo);
		}
		catch(com.syratec.core.excp.F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));
		}
	}
	

	private void checkInteractionAssignment_local(String interactionId, Integer mediaType)
	{
		try
		{
			if (userService == null)
			{
				logger.trace("service userService not initialized yet.");
				throw new com.syratec.core.excp.F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// Calls the delegate's two-argument overload; the one- and three-argument local
			// helpers call their own matching overloads.
			userService.checkInteractionAssignment(interactionId, mediaType);
		}
		catch(com.syratec.core.excp.F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			// After wrapping, the public wrapper records the call as failed under the shared
			// checkInteractionAssignment key.
			throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));
		}
	}
	

	private void validateInteractionAssignment_local(String interactionId, Integer mediaType, Long tenantId, Long sccUserId)
	{
		try
		{
			if (userService == null)
			{
				logger.trace("service userService not initialized yet.");
				throw new com.syratec.core.excp.F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// All four values go to the delegate in the same order as received.
			userService.validateInteractionAssignment(interactionId, mediaType, tenantId, sccUserId);
		}
		catch(com.syratec.core.excp.F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			// Non-F9 failures are wrapped, matching the remote path only in that an exception is
			// thrown; remote failures are not wrapped by this class.
			throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));
		}
	}
	

	private java.util.Collection<com.syratec.svc.agent.info.AgentSkillInfo> getChatTransferableSkills_local(Long tenantId)
	{
		try
		{
			java.util.Collection<com.syratec.svc.agent.info.AgentSkillInfo> ret = null;
			if (userService == null)
			{
				logger.trace("service userService not initialized yet.");
				throw new com.syratec.core.excp.F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// The delegate's collection is returned without copying or filtering.
			ret = userService.getChatTransferableSkills(tenantId);
			return ret;
		}
		catch(com.syratec.core.excp.F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			// Wrapping applies to unchecked exceptions and Errors alike, since the catch is for
			// Throwable.
			throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));
		}
	}
	

	private java.util.Collection<com.syratec.svc.agent.info.AgentSkillInfo> getSocialTransferableSkills_local(Long tenantId)
	{
		try
		{
			java.util.Collection<com.syratec.svc.agent.info.AgentSkillInfo> ret = null;
			if (userService == null)
			{
				logger.trace("service userService not initialized yet.");
				throw new com.syratec.core.excp.F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// Returns the delegate's social-skill collection as produced, null included.
			ret = userService.getSocialTransferableSkills(tenantId);
			return ret;
		}
		catch(com.syratec.core.excp.F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			// Same normalization as every other _local helper, so all transferable-skill lookups
			// fail with the same exception type.
			throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));
		}
	}
	

	private void checkInteractionAssignment_local(String interactionId)
	{
		try
		{
			if (userService == null)
			{
				logger.trace("service userService not initialized yet.");
				throw new com.syratec.core.excp.F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// Calls the delegate's one-argument overload with the interaction id alone.
			userService.checkInteractionAssignment(interactionId);
		}
		catch(com.syratec.core.excp.F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			// The wrapped failure is what the public wrapper rethrows and counts as an error.
			throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));
		}
	}
	

	private void releaseVideoLicense_local(Long sccTenantId, String sccAgentId)
	{
		try
		{
			if (userService == null)
			{
				logger.trace("service userService not initialized yet.");
				throw new com.syratec.core.excp.F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// Counterpart of acquireVideoLicense_local, calling the release operation with the
			// same two arguments.
			userService.releaseVideoLicense(sccTenantId, sccAgentId);
		}
		catch(com.syratec.core.excp.F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			// Any failure comes back as F9RuntimeException with the original as its cause.
			throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));
		}
	}
	

	private void deleteInactiveLogins_local(Long tenantId, java.util.Set<Long> activeAgents, Long creationTime)
	{
		try
		{
			if (userService == null)
			{
				logger.trace("service userService not initialized yet.");
				throw new com.syratec.core.excp.F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// The active-agent set and creation time are forwarded unchanged; an empty or null set
			// is the delegate's to handle.
			userService.deleteInactiveLogins(tenantId, activeAgents, creationTime);
		}
		catch(com.syratec.core.excp.F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			// A delegate failure is logged here and rethrown wrapped, so deleteInactiveLogins
			// callers get F9RuntimeException on the local path.
			throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));
		}
	}
	

	private void checkInteractionAssignment_local(String interactionId, Integer mediaType, boolean checkWasResponded)
	{
		try
		{
			if (userService == null)
			{
				logger.trace("service userService not initialized yet.");
				throw new com.syratec.core.excp.F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// Forwards the boolean flag to the delegate's three-argument overload.
			userService.checkInteractionAssignment(interactionId, mediaType, checkWasResponded);
		}
		catch(com.syratec.core.excp.F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			// Same wrapping as the other checkInteractionAssignment helpers, so the three
			// overloads fail in the same way.
			throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));
		}
	}
	

	private java.util.Collection<com.syratec.svc.agent.info.AgentSkillInfo> getEmailTransferableSkills_local(Long tenantId)
	{
		try
		{
			java.util.Collection<com.syratec.svc.agent.info.AgentSkillInfo> ret = null;
			if (userService == null)
			{
				logger.trace("service userService not initialized yet.");
				throw new com.syratec.core.excp.F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// The email-skill collection is returned as the delegate produced it.
			ret = userService.getEmailTransferableSkills(tenantId);
			return ret;
		}
		catch(com.syratec.core.excp.F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			// Failures become F9RuntimeException, with the original kept as the cause.
			throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));
		}
	}
	

	private boolean getLoggedInAgentsByGroupId_local(Long tenantId, Long groupId)
	{
		try
		{
			Boolean ret = null;
			if (userService == null)
			{
				logger.trace("service userService not initialized yet.");
				throw new com.syratec.core.excp.F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// The Boolean returned by the delegate is stored here and unboxed on return to the
			// primitive result type.
			ret = userService.getLoggedInAgentsByGroupId(tenantId, groupId);
			return ret;
		}
		catch(com.syratec.core.excp.F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			// Failures are logged with their direct cause before being wrapped.
			throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));
		}
	}
	

	private void checkConferenceMembership_local(String interactionId)
	{
		try
		{
			if (userService == null)
			{
				logger.trace("service userService not initialized yet.");
				throw new com.syratec.core.excp.F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// A successful membership check returns normally; a failed one can only be reported by
			// throwing.
			userService.checkConferenceMembership(interactionId);
		}
		catch(com.syratec.core.excp.F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			// A check failure that is not an F9RuntimeException reaches the caller wrapped in one.
			throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));
		}
	}
	

	private void deleteActiveLogins_local(Long tenantId, Long userId)
	{
		try
		{
			if (userService == null)
			{
				logger.trace("service userService not initialized yet.");
				throw new com.syratec.core.excp.F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// Forwards tenant and user id to the delegate's delete operation unchanged.
			userService.deleteActiveLogins(tenantId, userId);
		}
		catch(com.syratec.core.excp.F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			// Wrapped and rethrown, so the public wrapper counts the call as failed under
			// "userService.deleteActiveLogins".
			throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));
		}
	}
	

	private com.syratec.svc.scc.info.User getUserByUsername_local(Long tenantId, String username)
	{
		try
		{
			com.syratec.svc.scc.info.User ret = null;
			if (userService == null)
			{
				logger.trace("service userService not initialized yet.");
				throw new com.syratec.core.excp.F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// The username is forwarded as received; any trimming or case handling is left to the
			// delegate.
			ret = userService.getUserByUsername(tenantId, username);
			return ret;
		}
		catch(com.syratec.core.excp.F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			// The last local helper wraps failures like all the others, so every local operation
			// reached through the _local helpers throws only F9RuntimeException.
			throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));
		}
	}
}
