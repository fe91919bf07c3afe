/*
 * Forwards each subscription-service operation either to an in-process delegate or, when no
 * delegate is set, over RabbitMQ through an invoker. initialize() looks up the delegate and the
 * invoker by Spring bean name, and it or the setters must run before any operation, because the
 * public methods read those two fields directly. Each public method picks its path by testing only
 * the delegate field, times the call with System.nanoTime, and records one stat tagged "local" or
 * "rmq" with an error flag. The *_rmq helpers pack arguments into an Object array, and the *_local
 * helpers call the delegate and convert failures to F9RuntimeException.
 */
package com.syratec.svc.subscription.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.query.data.QueryData;
import com.syratec.svc.subscription.data.SubscriptionDetailsData;
import com.syratec.svc.subscription.interfaces.IDataSubscriptionService;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * initialize() comes from IBeanInitProcessor. The delegate and invoker fields are written by
 * initialize() and the setters, and every public operation reads them on each call, so they decide
 * the path at call time rather than once at startup.
 */
public class DataSubscriptionServiceClient implements IDataSubscriptionService, IBeanInitProcessor {
    /**
     * Logger category is the class name under the "freedom.initprocessor." prefix. Trace-level
     * entries and exits of the public methods and info-level entries of the RabbitMQ helpers all
     * go to this one logger.
     */
    private static final ILogger logger = Log4jLogger.build( "freedom.initprocessor." + DataSubscriptionServiceClient.class.getName());
	/**
	 * Fully qualified interface name, read by createSyncInvokeContext to label the ServiceContext
	 * it builds.
	 */
	private static String serviceName = "com.syratec.svc.subscription.interfaces.IDataSubscriptionService";

	/**
	 * Injected by bean name and may be null; every operation checks it before recording, so
	 * without it calls still run and only the stats are skipped.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	/**
	 * Used by every *_rmq helper. It must be non-null whenever the delegate is null, or the
	 * helper's invoke call throws a NullPointerException, which the public method then counts as
	 * an "rmq" error.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * When non-null this delegate takes every call, even if an invoker is also present, because
	 * the public methods branch on this field alone.
	 */
	private IDataSubscriptionService dataSubscriptionService;

	public IDataSubscriptionService getDataSubscriptionService() {
		logger.trace( "getDataSubscriptionService()");
		return logger.traceExit( "getDataSubscriptionService returns '<>'", dataSubscriptionService);	
	}

	/**
	 * A delegate set before initialize() is kept, because initialize() only looks up beans while
	 * this field is still null. Setting it to null later sends every following call down the
	 * RabbitMQ path.
	 */
	public void setDataSubscriptionService(IDataSubscriptionService dataSubscriptionService) {
		logger.trace( "setDataSubscriptionService(dataSubscriptionService='<>')", dataSubscriptionService);
		this.dataSubscriptionService = dataSubscriptionService;
		logger.traceExit( "setDataSubscriptionService returns", null);	
	}

	public RabbitMQServiceInvoker getInvoker() {
		logger.trace( "getInvoker()");
		return logger.traceExit( "getInvoker returns '<>'", invoker);	
	}

	/**
	 * Unlike the delegate, a value set here is replaced by initialize() whenever the invoker bean
	 * exists in the context.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace( "setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit( "setInvoker returns", null);	
	}

	/**
	 * Resolves both collaborators from the Spring context by bean name and throws when neither
	 * exists, so a missing configuration fails when initialize() runs rather than on the first
	 * operation.
	 */
	public void initialize() {
		logger.trace( "initialize()");
		// The proxy bean is preferred: this lookup runs first, and the next one is skipped once
		// the field is set.
		if (null == dataSubscriptionService	&& SpringApplicationContext.containsBean("dataSubscriptionServiceProxy")	) {
			dataSubscriptionService = (IDataSubscriptionService) SpringApplicationContext	.getBean("dataSubscriptionServiceProxy");
		}

		// Fallback to the implementation bean. For example, a context that holds only
		// dataSubscriptionServiceImpl ends here with that bean as the delegate, and every
		// operation then runs locally.
		if (null == dataSubscriptionService	&& SpringApplicationContext.containsBean("dataSubscriptionServiceImpl")	) {
			dataSubscriptionService = (IDataSubscriptionService) SpringApplicationContext	.getBean("dataSubscriptionServiceImpl");
		}

		// The invoker is looked up whatever the delegate lookups found, so both fields can end up
		// set. In that case the public methods do not reach the invoker while the delegate stays
		// non-null.
		if (SpringApplicationContext.containsBean("dataSubscriptionServiceRabbitMQServiceInvoker")) {
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("dataSubscriptionServiceRabbitMQServiceInvoker");
		}

		// At least one path must exist. With both fields null, every public method would take the
		// RabbitMQ branch and dereference a null invoker.
		if (null == invoker && null == dataSubscriptionService) {
			throw new F9RuntimeException( "Configuraiton Exception. Needs one implementation for Client invocation.");
		}		
		logger.traceExit( "initialize returns", null);	
	}

	/**
	 * Picks the RabbitMQ helper when no delegate is set, else the local helper. Both branches hold
	 * the same timing and stat code and differ only in the "rmq" or "local" tag passed to addStat.
	 */
	@Override
	public void deleteSharedSubscription(String userId, SubscriptionDetailsData subscriptionDetailsData) {
		logger.trace( "deleteSharedSubscription(userId='<>', subscriptionDetailsData='<>')", userId,subscriptionDetailsData);
		if (null == dataSubscriptionService) {
			// This is a System.nanoTime reading, meaningful only relative to the second reading
			// taken in the finally block. For a start of 1,000,000 and a later reading of
			// 1,250,000, the recorded duration is 250,000 ns.
			long start = System.nanoTime();
			// Set only by the catch block, so it is true exactly when the call threw; the finally
			// block uses it to choose the error flag.
			boolean ie_error = false;
			try {
				deleteSharedSubscription_rmq(userId,subscriptionDetailsData);
			} catch (Throwable ex) {
				ie_error = true;
				// Rethrowing the caught Throwable compiles because the try body throws no checked
				// exceptions. The caller therefore receives the same exception object, not a
				// wrapper.
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.deleteSharedSubscription", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.deleteSharedSubscription", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The local helper has already turned any failure into an F9RuntimeException, so
				// the error flag here covers delegate failures after that conversion.
				deleteSharedSubscription_local(userId,subscriptionDetailsData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.deleteSharedSubscription", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.deleteSharedSubscription", "local", true, start, System.nanoTime()-start);
					}
				}
			}

		}
		// Reached only when the call succeeded; a thrown exception leaves the method without this
		// trace exit entry.
		logger.traceExit( "deleteSharedSubscription returns", null);
	}
	
	
	/**
	 * Packs the arguments in the order of the interface parameters and invokes the operation named
	 * "deleteSharedSubscription". The invoker's return value is discarded because the interface
	 * method is void.
	 */
	private void deleteSharedSubscription_rmq(String userId, SubscriptionDetailsData subscriptionDetailsData) {
		logger.info( "deleteSharedSubscription_rmq(userId='<>', subscriptionDetailsData='<>')", userId,subscriptionDetailsData);
		Object[] array = new Object[] { userId,subscriptionDetailsData};
		// Every helper in this class builds its routing key from null, so the key does not depend
		// on the user or subscription arguments.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The public method's timer covers this whole invoke call, so the recorded "rmq" duration
		// includes the round trip through the invoker.
		invoker.synchronousInvoke(array, "deleteSharedSubscription", routingKey, false);
		logger.infoExit( "deleteSharedSubscription_rmq returns", null);
	}

	

	/**
	 * Same dispatch as deleteSharedSubscription, but the result is returned from inside try. The
	 * finally block therefore records the stat after the value has been computed and the traceExit
	 * entry logged.
	 */
	@Override
	public Collection<SubscriptionDetailsData> getSubscriptions(String userId) {
		logger.trace( "getSubscriptions(userId='<>')", userId);
		if (null == dataSubscriptionService) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The value traceExit returns becomes the method's result, so the measured
				// duration also includes this trace logging.
				return logger.traceExit( "getSubscriptions returns '<>'", getSubscriptions_rmq(userId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.getSubscriptions", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.getSubscriptions", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "getSubscriptions returns '<>'", getSubscriptions_local(userId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.getSubscriptions", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.getSubscriptions", "local", true, start, System.nanoTime()-start);
					}
				}
			}

		}
	}
	
	
	/**
	 * Unchecked cast of the invoker's Object reply. A reply that is not a Collection fails here
	 * with ClassCastException, while wrong element types surface only when the caller reads the
	 * elements.
	 */
	private Collection<SubscriptionDetailsData> getSubscriptions_rmq(String userId) {
		logger.info( "getSubscriptions_rmq(userId='<>')", userId);
		Object[] array = new Object[] { userId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit( "getSubscriptions_rmq returns '<>'", (Collection<SubscriptionDetailsData>)invoker.synchronousInvoke(array, "getSubscriptions", routingKey, false));
	}

	

	/**
	 * The user id and subscription id are forwarded unchanged to either path; neither is checked
	 * here, so null ids reach the delegate or the invoker as they are.
	 */
	@Override
	public SubscriptionDetailsData getSubscription(String userId, String subscriptionId) {
		logger.trace( "getSubscription(userId='<>', subscriptionId='<>')", userId,subscriptionId);
		if (null == dataSubscriptionService) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "getSubscription returns '<>'", getSubscription_rmq(userId,subscriptionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.getSubscription", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.getSubscription", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "getSubscription returns '<>'", getSubscription_local(userId,subscriptionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.getSubscription", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.getSubscription", "local", true, start, System.nanoTime()-start);
					}
				}
			}

		}
	}
	
	
	/**
	 * A reply of another type raises ClassCastException at this cast, and the public method counts
	 * it as an "rmq" error in its stat.
	 */
	private SubscriptionDetailsData getSubscription_rmq(String userId, String subscriptionId) {
		logger.info( "getSubscription_rmq(userId='<>', subscriptionId='<>')", userId,subscriptionId);
		Object[] array = new Object[] { userId,subscriptionId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit( "getSubscription_rmq returns '<>'", (SubscriptionDetailsData)invoker.synchronousInvoke(array, "getSubscription", routingKey, false));
	}

	

	/**
	 * The returned object comes from the delegate or from the invoker's reply. Nothing here copies
	 * fields back into the subscriptionDetails argument.
	 */
	@Override
	public SubscriptionDetailsData createSubscription(String userId, SubscriptionDetailsData subscriptionDetails) {
		logger.trace( "createSubscription(userId='<>', subscriptionDetails='<>')", userId,subscriptionDetails);
		if (null == dataSubscriptionService) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "createSubscription returns '<>'", createSubscription_rmq(userId,subscriptionDetails));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.createSubscription", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.createSubscription", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "createSubscription returns '<>'", createSubscription_local(userId,subscriptionDetails));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.createSubscription", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.createSubscription", "local", true, start, System.nanoTime()-start);
					}
				}
			}

		}
	}
	
	
	/**
	 * Arguments travel as the two-element array {userId, subscriptionDetails}, in the order of the
	 * interface parameters.
	 */
	private SubscriptionDetailsData createSubscription_rmq(String userId, SubscriptionDetailsData subscriptionDetails) {
		logger.info( "createSubscription_rmq(userId='<>', subscriptionDetails='<>')", userId,subscriptionDetails);
		Object[] array = new Object[] { userId,subscriptionDetails};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit( "createSubscription_rmq returns '<>'", (SubscriptionDetailsData)invoker.synchronousInvoke(array, "createSubscription", routingKey, false));
	}

	

	/**
	 * The collection of strings from the chosen path is passed through without inspection, so a
	 * null or empty result reaches the caller unchanged.
	 */
	@Override
	public Collection<String> deleteSubscriptions(String userId) {
		logger.trace( "deleteSubscriptions(userId='<>')", userId);
		if (null == dataSubscriptionService) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "deleteSubscriptions returns '<>'", deleteSubscriptions_rmq(userId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.deleteSubscriptions", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.deleteSubscriptions", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "deleteSubscriptions returns '<>'", deleteSubscriptions_local(userId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.deleteSubscriptions", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.deleteSubscriptions", "local", true, start, System.nanoTime()-start);
					}
				}
			}

		}
	}
	
	
	private Collection<String> deleteSubscriptions_rmq(String userId) {
		logger.info( "deleteSubscriptions_rmq(userId='<>')", userId);
		Object[] array = new Object[] { userId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Only the Collection type is checked at this cast; the String elements are not verified.
		return logger.infoExit( "deleteSubscriptions_rmq returns '<>'", (Collection<String>)invoker.synchronousInvoke(array, "deleteSubscriptions", routingKey, false));
	}

	

	/**
	 * This stat name is shared with the two-argument stop overload, so both overloads are counted
	 * together. The trace exit is logged only after the chosen branch returns normally.
	 */
	@Override
	public void stop(SubscriptionDetailsData subscriptionDetails) {
		logger.trace( "stop(subscriptionDetails='<>')", subscriptionDetails);
		if (null == dataSubscriptionService) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				stop_rmq(subscriptionDetails);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.stop", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.stop", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				stop_local(subscriptionDetails);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.stop", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.stop", "local", true, start, System.nanoTime()-start);
					}
				}
			}

		}
		logger.traceExit( "stop returns", null);
	}
	
	
	/**
	 * Sends a one-element array with the operation name "stop". The two-argument overload sends
	 * the same operation name with a two-element array.
	 */
	private void stop_rmq(SubscriptionDetailsData subscriptionDetails) {
		logger.info( "stop_rmq(subscriptionDetails='<>')", subscriptionDetails);
		Object[] array = new Object[] { subscriptionDetails};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "stop", routingKey, false);
		logger.infoExit( "stop_rmq returns", null);
	}

	

	/**
	 * Forwards the user id and the QueryData, and returns the QueryData produced by the chosen
	 * path without changing it.
	 */
	@Override
	public QueryData createExploreQuery(String userId, QueryData query) {
		logger.trace( "createExploreQuery(userId='<>', query='<>')", userId,query);
		if (null == dataSubscriptionService) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "createExploreQuery returns '<>'", createExploreQuery_rmq(userId,query));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.createExploreQuery", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.createExploreQuery", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "createExploreQuery returns '<>'", createExploreQuery_local(userId,query));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.createExploreQuery", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.createExploreQuery", "local", true, start, System.nanoTime()-start);
					}
				}
			}

		}
	}
	
	
	/**
	 * A reply that is not a QueryData fails at this cast and is counted as an "rmq" error.
	 */
	private QueryData createExploreQuery_rmq(String userId, QueryData query) {
		logger.info( "createExploreQuery_rmq(userId='<>', query='<>')", userId,query);
		Object[] array = new Object[] { userId,query};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit( "createExploreQuery_rmq returns '<>'", (QueryData)invoker.synchronousInvoke(array, "createExploreQuery", routingKey, false));
	}

	

	/**
	 * Both paths receive the three arguments in the order userId, subscriptionId,
	 * subscriptionDetails.
	 */
	@Override
	public SubscriptionDetailsData updateSubscription(String userId, String subscriptionId, SubscriptionDetailsData subscriptionDetails) {
		logger.trace( "updateSubscription(userId='<>', subscriptionId='<>', subscriptionDetails='<>')", userId,subscriptionId,subscriptionDetails);
		if (null == dataSubscriptionService) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "updateSubscription returns '<>'", updateSubscription_rmq(userId,subscriptionId,subscriptionDetails));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.updateSubscription", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.updateSubscription", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "updateSubscription returns '<>'", updateSubscription_local(userId,subscriptionId,subscriptionDetails));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.updateSubscription", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.updateSubscription", "local", true, start, System.nanoTime()-start);
					}
				}
			}

		}
	}
	
	
	/**
	 * The three-element array keeps the parameter order; the reply is cast to
	 * SubscriptionDetailsData.
	 */
	private SubscriptionDetailsData updateSubscription_rmq(String userId, String subscriptionId, SubscriptionDetailsData subscriptionDetails) {
		logger.info( "updateSubscription_rmq(userId='<>', subscriptionId='<>', subscriptionDetails='<>')", userId,subscriptionId,subscriptionDetails);
		Object[] array = new Object[] { userId,subscriptionId,subscriptionDetails};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit( "updateSubscription_rmq returns '<>'", (SubscriptionDetailsData)invoker.synchronousInvoke(array, "updateSubscription", routingKey, false));
	}

	

	/**
	 * Counted under the same stat name as start(SubscriptionDetailsData). The local variable named
	 * start holds the timer value; it is a separate local and does not clash with the method name.
	 */
	@Override
	public void start(String userId, String subscriptionId) {
		logger.trace( "start(userId='<>', subscriptionId='<>')", userId,subscriptionId);
		if (null == dataSubscriptionService) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				start_rmq(userId,subscriptionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.start", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.start", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				start_local(userId,subscriptionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.start", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.start", "local", true, start, System.nanoTime()-start);
					}
				}
			}

		}
		logger.traceExit( "start returns", null);
	}
	
	
	/**
	 * Two-element array {userId, subscriptionId} under the operation name "start", which the
	 * single-argument overload also uses.
	 */
	private void start_rmq(String userId, String subscriptionId) {
		logger.info( "start_rmq(userId='<>', subscriptionId='<>')", userId,subscriptionId);
		Object[] array = new Object[] { userId,subscriptionId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "start", routingKey, false);
		logger.infoExit( "start_rmq returns", null);
	}

	

	/**
	 * Returns the shared-subscription collection from the chosen path unchanged, including null or
	 * empty results.
	 */
	@Override
	public Collection<SubscriptionDetailsData> getSharedSubscriptionsForUser(String userId) {
		logger.trace( "getSharedSubscriptionsForUser(userId='<>')", userId);
		if (null == dataSubscriptionService) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "getSharedSubscriptionsForUser returns '<>'", getSharedSubscriptionsForUser_rmq(userId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.getSharedSubscriptionsForUser", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.getSharedSubscriptionsForUser", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "getSharedSubscriptionsForUser returns '<>'", getSharedSubscriptionsForUser_local(userId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.getSharedSubscriptionsForUser", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.getSharedSubscriptionsForUser", "local", true, start, System.nanoTime()-start);
					}
				}
			}

		}
	}
	
	
	/**
	 * As with getSubscriptions_rmq, only the Collection type is checked at this cast, not the
	 * element type.
	 */
	private Collection<SubscriptionDetailsData> getSharedSubscriptionsForUser_rmq(String userId) {
		logger.info( "getSharedSubscriptionsForUser_rmq(userId='<>')", userId);
		Object[] array = new Object[] { userId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit( "getSharedSubscriptionsForUser_rmq returns '<>'", (Collection<SubscriptionDetailsData>)invoker.synchronousInvoke(array, "getSharedSubscriptionsForUser", routingKey, false));
	}

	

	/**
	 * Void delete of one subscription. A failure on either path reaches the caller after the error
	 * stat has been recorded.
	 */
	@Override
	public void deleteSubscription(String userId, String subscriptionId) {
		logger.trace( "deleteSubscription(userId='<>', subscriptionId='<>')", userId,subscriptionId);
		if (null == dataSubscriptionService) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				deleteSubscription_rmq(userId,subscriptionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.deleteSubscription", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.deleteSubscription", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				deleteSubscription_local(userId,subscriptionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.deleteSubscription", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.deleteSubscription", "local", true, start, System.nanoTime()-start);
					}
				}
			}

		}
		logger.traceExit( "deleteSubscription returns", null);
	}
	
	
	/**
	 * Sends both ids and discards the invoker's return value.
	 */
	private void deleteSubscription_rmq(String userId, String subscriptionId) {
		logger.info( "deleteSubscription_rmq(userId='<>', subscriptionId='<>')", userId,subscriptionId);
		Object[] array = new Object[] { userId,subscriptionId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "deleteSubscription", routingKey, false);
		logger.infoExit( "deleteSubscription_rmq returns", null);
	}

	

	/**
	 * Mirrors createSubscription but records under its own stat name, so the two creation
	 * operations are counted separately.
	 */
	@Override
	public SubscriptionDetailsData createSharedSubscription(String userId, SubscriptionDetailsData subscriptionDetailsData) {
		logger.trace( "createSharedSubscription(userId='<>', subscriptionDetailsData='<>')", userId,subscriptionDetailsData);
		if (null == dataSubscriptionService) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "createSharedSubscription returns '<>'", createSharedSubscription_rmq(userId,subscriptionDetailsData));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.createSharedSubscription", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.createSharedSubscription", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "createSharedSubscription returns '<>'", createSharedSubscription_local(userId,subscriptionDetailsData));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.createSharedSubscription", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.createSharedSubscription", "local", true, start, System.nanoTime()-start);
					}
				}
			}

		}
	}
	
	
	/**
	 * The reply is cast to SubscriptionDetailsData; the argument object is not updated from it.
	 */
	private SubscriptionDetailsData createSharedSubscription_rmq(String userId, SubscriptionDetailsData subscriptionDetailsData) {
		logger.info( "createSharedSubscription_rmq(userId='<>', subscriptionDetailsData='<>')", userId,subscriptionDetailsData);
		Object[] array = new Object[] { userId,subscriptionDetailsData};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit( "createSharedSubscription_rmq returns '<>'", (SubscriptionDetailsData)invoker.synchronousInvoke(array, "createSharedSubscription", routingKey, false));
	}

	

	/**
	 * For example, one call of each start overload adds two entries under
	 * "dataSubscriptionService.start", with nothing in the stat to tell the overloads apart.
	 */
	@Override
	public void start(SubscriptionDetailsData subscriptionDetails) {
		logger.trace( "start(subscriptionDetails='<>')", subscriptionDetails);
		if (null == dataSubscriptionService) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				start_rmq(subscriptionDetails);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.start", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.start", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				start_local(subscriptionDetails);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.start", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.start", "local", true, start, System.nanoTime()-start);
					}
				}
			}

		}
		logger.traceExit( "start returns", null);
	}
	
	
	/**
	 * One-element array under the operation name "start"; the invoker return value is discarded.
	 */
	private void start_rmq(SubscriptionDetailsData subscriptionDetails) {
		logger.info( "start_rmq(subscriptionDetails='<>')", subscriptionDetails);
		Object[] array = new Object[] { subscriptionDetails};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "start", routingKey, false);
		logger.infoExit( "start_rmq returns", null);
	}

	

	/**
	 * Takes no arguments. On the RabbitMQ path it sends an empty argument array, and stats are
	 * recorded as for the other operations.
	 */
	@Override
	public void revalidateSubscriptions() {
		logger.trace( "revalidateSubscriptions()");
		if (null == dataSubscriptionService) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				revalidateSubscriptions_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.revalidateSubscriptions", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.revalidateSubscriptions", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				revalidateSubscriptions_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.revalidateSubscriptions", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.revalidateSubscriptions", "local", true, start, System.nanoTime()-start);
					}
				}
			}

		}
		logger.traceExit( "revalidateSubscriptions returns", null);
	}
	
	
	private void revalidateSubscriptions_rmq() {
		logger.info( "revalidateSubscriptions_rmq()");
		// An empty array rather than null, so the invoker receives an array even when there are
		// zero arguments.
		Object[] array = new Object[] { };
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "revalidateSubscriptions", routingKey, false);
		logger.infoExit( "revalidateSubscriptions_rmq returns", null);
	}

	

	/**
	 * Shares the stop stat name with the single-argument overload, and its trace exit is logged
	 * only on success.
	 */
	@Override
	public void stop(String userId, String subscriptionId) {
		logger.trace( "stop(userId='<>', subscriptionId='<>')", userId,subscriptionId);
		if (null == dataSubscriptionService) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				stop_rmq(userId,subscriptionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.stop", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.stop", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				stop_local(userId,subscriptionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// add stats
				if (null != statsService) {
					if (!ie_error){
						statsService.addStat("dataSubscriptionService.stop", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("dataSubscriptionService.stop", "local", true, start, System.nanoTime()-start);
					}
				}
			}

		}
		logger.traceExit( "stop returns", null);
	}
	
	
	/**
	 * Two-element array under the operation name "stop"; the invoker return value is discarded.
	 */
	private void stop_rmq(String userId, String subscriptionId) {
		logger.info( "stop_rmq(userId='<>', subscriptionId='<>')", userId,subscriptionId);
		Object[] array = new Object[] { userId,subscriptionId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "stop", routingKey, false);
		logger.infoExit( "stop_rmq returns", null);
	}

	

	/**
	 * Builds a ServiceContext labelled with the interface name held in serviceName, the given
	 * operation name and the LOCAL protocol.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}
	
	
	/**
	 * Calls the delegate and converts failures. An F9RuntimeException is logged and rethrown
	 * through logger.throwing, and any other Throwable is logged with its cause and wrapped in a
	 * new F9RuntimeException.
	 */
	private void deleteSharedSubscription_local(String userId, SubscriptionDetailsData subscriptionDetailsData) {
		try {
			// The public method routes here only after seeing a non-null delegate. If the field is
			// null at this point, the exception thrown here is caught by the first catch below,
			// logged and rethrown.
			if (null == dataSubscriptionService) {
				logger.trace( "service "+"dataSubscriptionService"+" not initialized yet.");
				throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
			}
			
			dataSubscriptionService.deleteSharedSubscription(userId,subscriptionDetailsData);
		} catch (F9RuntimeException f9ex) {
			// Logs the direct cause when there is one, otherwise the exception itself, so a
			// wrapped failure is logged by its underlying detail.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            // Both the throwable and its direct cause are logged; deeper causes are not walked.
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
			// Because this catch takes Throwable, Errors as well as exceptions from the delegate
			// arrive at the public method wrapped in F9RuntimeException.
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Same guard and exception handling as deleteSharedSubscription_local; the delegate's
	 * collection is returned unchanged, even when it is null.
	 */
	private Collection<SubscriptionDetailsData> getSubscriptions_local(String userId) {
		try {
			if (null == dataSubscriptionService) {
				logger.trace( "service "+"dataSubscriptionService"+" not initialized yet.");
				throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
			}
			
			return dataSubscriptionService.getSubscriptions(userId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Returns the delegate's result for the two ids. A failure inside the delegate reaches the
	 * caller as an F9RuntimeException, either the original or a new wrapper.
	 */
	private SubscriptionDetailsData getSubscription_local(String userId, String subscriptionId) {
		try {
			if (null == dataSubscriptionService) {
				logger.trace( "service "+"dataSubscriptionService"+" not initialized yet.");
				throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
			}
			
			return dataSubscriptionService.getSubscription(userId,subscriptionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * The delegate's returned object is passed through without copying or validation.
	 */
	private SubscriptionDetailsData createSubscription_local(String userId, SubscriptionDetailsData subscriptionDetails) {
		try {
			if (null == dataSubscriptionService) {
				logger.trace( "service "+"dataSubscriptionService"+" not initialized yet.");
				throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
			}
			
			return dataSubscriptionService.createSubscription(userId,subscriptionDetails);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Passes the delegate's collection of strings through; empty and null results are not told
	 * apart here.
	 */
	private Collection<String> deleteSubscriptions_local(String userId) {
		try {
			if (null == dataSubscriptionService) {
				logger.trace( "service "+"dataSubscriptionService"+" not initialized yet.");
				throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
			}
			
			return dataSubscriptionService.deleteSubscriptions(userId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Forwards the details object to the delegate's single-argument stop. The public stop method
	 * adds timing and the stat around this call.
	 */
	private void stop_local(SubscriptionDetailsData subscriptionDetails) {
		try {
			if (null == dataSubscriptionService) {
				logger.trace( "service "+"dataSubscriptionService"+" not initialized yet.");
				throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
			}
			
			dataSubscriptionService.stop(subscriptionDetails);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Returns the delegate's QueryData unchanged. The logging in the catches happens before the
	 * public method's finally block records the error stat.
	 */
	private QueryData createExploreQuery_local(String userId, QueryData query) {
		try {
			if (null == dataSubscriptionService) {
				logger.trace( "service "+"dataSubscriptionService"+" not initialized yet.");
				throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
			}
			
			return dataSubscriptionService.createExploreQuery(userId,query);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Forwards all three arguments, in the same order, to the delegate's updateSubscription.
	 */
	private SubscriptionDetailsData updateSubscription_local(String userId, String subscriptionId, SubscriptionDetailsData subscriptionDetails) {
		try {
			if (null == dataSubscriptionService) {
				logger.trace( "service "+"dataSubscriptionService"+" not initialized yet.");
				throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
			}
			
			return dataSubscriptionService.updateSubscription(userId,subscriptionId,subscriptionDetails);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Calls the delegate's two-argument start. It returns nothing, so success shows only as a
	 * normal return.
	 */
	private void start_local(String userId, String subscriptionId) {
		try {
			if (null == dataSubscriptionService) {
				logger.trace( "service "+"dataSubscriptionService"+" not initialized yet.");
				throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
			}
			
			dataSubscriptionService.start(userId,subscriptionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Returns the delegate's shared-subscription collection unchanged, with the same guard and
	 * exception conversion as the other local helpers.
	 */
	private Collection<SubscriptionDetailsData> getSharedSubscriptionsForUser_local(String userId) {
		try {
			if (null == dataSubscriptionService) {
				logger.trace( "service "+"dataSubscriptionService"+" not initialized yet.");
				throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
			}
			
			return dataSubscriptionService.getSharedSubscriptionsForUser(userId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Calls the delegate's deleteSubscription. A failure is logged here, while the public method
	 * only records the error stat and rethrows.
	 */
	private void deleteSubscription_local(String userId, String subscriptionId) {
		try {
			if (null == dataSubscriptionService) {
				logger.trace( "service "+"dataSubscriptionService"+" not initialized yet.");
				throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
			}
			
			dataSubscriptionService.deleteSubscription(userId,subscriptionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Returns the delegate's created shared subscription without copying it back into the
	 * argument.
	 */
	private SubscriptionDetailsData createSharedSubscription_local(String userId, SubscriptionDetailsData subscriptionDetailsData) {
		try {
			if (null == dataSubscriptionService) {
				logger.trace( "service "+"dataSubscriptionService"+" not initialized yet.");
				throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
			}
			
			return dataSubscriptionService.createSharedSubscription(userId,subscriptionDetailsData);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Forwards the details object to the delegate's single-argument start, with the same exception
	 * conversion as the two-argument variant.
	 */
	private void start_local(SubscriptionDetailsData subscriptionDetails) {
		try {
			if (null == dataSubscriptionService) {
				logger.trace( "service "+"dataSubscriptionService"+" not initialized yet.");
				throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
			}
			
			dataSubscriptionService.start(subscriptionDetails);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Triggers revalidation on the delegate with no arguments. The public method adds no logging
	 * of its own for a failure, only the error stat.
	 */
	private void revalidateSubscriptions_local() {
		try {
			if (null == dataSubscriptionService) {
				logger.trace( "service "+"dataSubscriptionService"+" not initialized yet.");
				throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
			}
			
			dataSubscriptionService.revalidateSubscriptions();
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Calls the delegate's two-argument stop. Any failure leaves as an F9RuntimeException after
	 * being logged here.
	 */
	private void stop_local(String userId, String subscriptionId) {
		try {
			if (null == dataSubscriptionService) {
				logger.trace( "service "+"dataSubscriptionService"+" not initialized yet.");
				throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
			}
			
			dataSubscriptionService.stop(userId,subscriptionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	

}
