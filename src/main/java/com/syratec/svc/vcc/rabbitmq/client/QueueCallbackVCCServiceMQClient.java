/*
 * Routes each queue callback service call either to an implementation in the same Spring context
 * or, when none was found, through a RabbitMQ invoker. initialize() looks up the local bean once.
 * Each interface method then checks that reference on every call and hands off to its matching
 * _local or _rmq helper. The _rmq helpers pack the arguments into an Object array and pass it,
 * with the operation name and a routing key, to the invoker. Each interface method also times the
 * call and reports it to an optional statistics service, tagged by route and by success.
 */
package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.QueueCallbackData;
import com.syratec.svc.vcc.interfaces.IQueueCallbackVCCService;

import java.util.Collection;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds three collaborators that are injected or looked up after construction: the statistics
 * sink, the MQ invoker and the local implementation. No constructor sets them, so all three start
 * as null.
 */
public class QueueCallbackVCCServiceMQClient implements IQueueCallbackVCCService, IBeanInitProcessor {
	/**
	 * The logger category is the class name with a fixed prefix, so log configuration can target
	 * these proxy traces apart from other logging. The Log4j2 entry and exit calls below log at
	 * TRACE level.
	 */
	private static final Logger logger = LogManager.getLogger("freedom.mqclient." + QueueCallbackVCCServiceMQClient.class.getName());
	/**
	 * Fully qualified name of the interface this class implements; createSyncInvokeContext copies
	 * it into every ServiceContext it builds.
	 */
	private static String serviceName = "com.syratec.svc.vcc.interfaces.IQueueCallbackVCCService";
	/**
	 * Optional. When it is null, the dispatch methods skip timing reports but still route calls
	 * and rethrow errors as usual.
	 */
	private IStatService statsService;
	/**
	 * Needed for the MQ route. The _rmq helpers use it without a null check, so setInvoker must
	 * run before any call can go over MQ.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * Non-null only after initialize() finds the local bean. Every interface method reads it on
	 * each call to pick its route, so it is the single switch between local and MQ dispatch.
	 */
	private IQueueCallbackVCCService queueCallbackVCCService;
	

	/**
	 * Set statistics service. Statistics service might be injected using @Resource and this annotation will
	 * assign which implementation to get.
	 * @param statsService
	 */
	@Resource(name = "statServiceImpl")
	public void setStatisticsService(IStatService statsService) {
		// @Resource on this setter resolves the bean by the name "statServiceImpl", so a
		// replacement implementation needs that bean name.
		this.statsService = statsService;
	}

	/**
	 * For local mode we need to have this one to retrieve local service impl
	 * instance.
	 */
	public IQueueCallbackVCCService getQueueCallbackVCCService() {
		// Returns null until initialize() finds the local bean, and stays null if no such bean
		// exists.
		return queueCallbackVCCService;
	}

	/**
	 * Get invoker.
	 * 
	 * @return invoker instance.
	 */
	public RabbitMQServiceInvoker getInvoker() {
		return invoker;
	}

	/**
	 * Set invoker.
	 * 
	 * @param invoker
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		this.invoker = invoker;
	}

	/**
	 * Save a reference of the local service to have local invocation and avoid MQ.
	 */
	
	@Override
	public void initialize() {
		// The bean is looked up by name, not by type, so an implementation registered under
		// another name is not found and all calls go over MQ. Until this method runs the field is
		// null, so any earlier call also takes the MQ route.
		if(SpringApplicationContext.containsBean("queueCallbackVCCServiceImpl")) {
			// If a bean with this name does not implement the interface, this cast throws
			// ClassCastException.
			queueCallbackVCCService = (IQueueCallbackVCCService)SpringApplicationContext.getBean("queueCallbackVCCServiceImpl");
		}
	}

	/**
	 * Method without return value. It might be sent either as distributed
	 * (over MQ) or issued locally if service implementation is deployed
	 * locally.
	 *
	 * @param callInfo
	 */
	@Override
	public void onActiveQueueCallback(final CallInfo callInfo) {
		// The route is chosen per call from the field, not fixed at construction. The same
		// instance therefore moves from MQ to local dispatch once initialize() sets the field.
		if(queueCallbackVCCService == null) {
			// Despite its name, this holds a System.nanoTime reading, and both it and the duration
			// passed to addStat are in nanoseconds. For example, a start of 1,000,000 and an end
			// of 3,500,000 report a duration of 2,500,000 ns, which is 2.5 ms.
			long start_ms = System.nanoTime();
			// Set only in the catch block, so the finally block can tell a normal return from a
			// thrown one without handling the exception itself.
			boolean ie_error = false;
			try {
				onActiveQueueCallback_rmq(callInfo);
			} catch (Throwable ex) {
				ie_error = true;
				// Rethrowing the caught Throwable compiles without a throws clause because the try
				// body throws only unchecked exceptions. The caller sees the original exception
				// unchanged.
				throw ex;
			} finally {
				// The finally block runs after the call, whether it returned or threw, so each
				// call is reported once.
				if (statsService!=null){
					if (ie_error==false){
						// The arguments are metric name, route tag, error flag, start time and
						// elapsed time. Both routes use the same metric name, and only the "rmq"
						// or "local" tag tells them apart.
						statsService.addStat("queueCallbackVCCService.onActiveQueueCallback", "rmq", false, start_ms, System.nanoTime()-start_ms);
					}else{
						statsService.addStat("queueCallbackVCCService.onActiveQueueCallback", "rmq", true, start_ms, System.nanoTime()-start_ms);
					}
				}
			}
		}else {
			// The local route wraps the direct in-process call in the same timing and reporting,
			// tagged "local".
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try{
				onActiveQueueCallback_local(callInfo);
			}catch (Throwable ex){
				ie_error = true;
				throw ex;
			}finally {
				if (statsService!=null){
					if (ie_error==false){
						statsService.addStat("queueCallbackVCCService.onActiveQueueCallback", "local", false, start_ms, System.nanoTime()-start_ms);
					}else{
						statsService.addStat("queueCallbackVCCService.onActiveQueueCallback", "local", true, start_ms, System.nanoTime()-start_ms);
					}
				}
			}
		}
	}

	/**
	 * MQ method publisher.
	 *
	 * 
	 * @param callInfo
	 */
	public void onActiveQueueCallback_rmq(final CallInfo callInfo) {
		// The entry is logged before the invoke. If synchronousInvoke throws, logger.exit never
		// runs, and the trace shows an entry with no matching exit.
		logger.entry(new Object[]{callInfo});
		// Array positions follow the interface method's parameter order.
		final Object[] parametersArray = new Object[1];
		parametersArray[0] = callInfo;
		String routingKey = null;
		// Every helper in this class passes null here, so no operation builds its key from a
		// call-specific value.
		routingKey = RoutingKey.buildRouitingKey(null);
		// The void operations use the same synchronousInvoke as the value-returning ones and
		// discard its result. The operation name passed is the interface method's name.
		invoker.synchronousInvoke(parametersArray, "onActiveQueueCallback", routingKey, false);
		logger.exit();
	}
	/**
	 * Synchronous method. It might be sent either as distributed
	 * (Synchronous) or issued locally if service implementation is deployed
	 * locally.
	 *
	 */
	@Override
	public java.util.Collection<QueueCallbackData> getQueueCallbacks() {
		// Both branches return from inside try, so finally runs after the result is produced. The
		// reported time therefore covers the whole remote or local call.
		if (queueCallbackVCCService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
			    return getQueueCallbacks_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService!=null){
					if (ie_error==false){
						statsService.addStat("queueCallbackVCCService.getQueueCallbacks", "rmq", false, start_ms, System.nanoTime()-start_ms);
					}else{
						statsService.addStat("queueCallbackVCCService.getQueueCallbacks", "rmq", true, start_ms, System.nanoTime()-start_ms);
					}
				}
			}
		}
		else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try{
			    return getQueueCallbacks_local();
			}catch (Throwable ex){
				ie_error = true;
				throw ex;
			}finally {
				if (statsService!=null){
					if (ie_error==false){
						statsService.addStat("queueCallbackVCCService.getQueueCallbacks", "local", false, start_ms, System.nanoTime()-start_ms);
					}else{
						statsService.addStat("queueCallbackVCCService.getQueueCallbacks", "local", true, start_ms, System.nanoTime()-start_ms);
					}
				}
			}
		}
	}

	/**
	 * Synchronous method caller.
	 *
	 * 
	 * @return java.util.Collection<QueueCallbackData>
	 */
	public java.util.Collection<QueueCallbackData> getQueueCallbacks_rmq() {
		logger.entry();
		// An empty array, because getQueueCallbacks takes no arguments; only the operation name
		// and routing key identify the request.
		final Object[] parametersArray = new Object[0];
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(null);
		// The invoker returns Object. The cast to a Collection of QueueCallbackData does not check
		// the elements, so a reply of the wrong shape fails only when an element is used.
		// logger.exit logs the value and returns it unchanged.
		return logger.exit((java.util.Collection<QueueCallbackData>) invoker.synchronousInvoke(parametersArray, "getQueueCallbacks",
				routingKey, false));
	}
	/**
	 * Synchronous method. It might be sent either as distributed
	 * (Synchronous) or issued locally if service implementation is deployed
	 * locally.
	 *
	 * @param queueCallbackId
	 */
	@Override
	public QueueCallbackData reject(final java.lang.String queueCallbackId) {
		// Follows the same dispatch as the other value-returning methods. A null queueCallbackId
		// is passed on unchanged by both routes, since nothing here checks it.
		if (queueCallbackVCCService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
			    return reject_rmq(queueCallbackId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService!=null){
					if (ie_error==false){
						statsService.addStat("queueCallbackVCCService.reject", "rmq", false, start_ms, System.nanoTime()-start_ms);
					}else{
						statsService.addStat("queueCallbackVCCService.reject", "rmq", true, start_ms, System.nanoTime()-start_ms);
					}
				}
			}
		}
		else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try{
			    return reject_local(queueCallbackId);
			}catch (Throwable ex){
				ie_error = true;
				throw ex;
			}finally {
				if (statsService!=null){
					if (ie_error==false){
						statsService.addStat("queueCallbackVCCService.reject", "local", false, start_ms, System.nanoTime()-start_ms);
					}else{
						statsService.addStat("queueCallbackVCCService.reject", "local", true, start_ms, System.nanoTime()-start_ms);
					}
				}
			}
		}
	}

	/**
	 * Synchronous method caller.
	 *
	 * 
	 * @param queueCallbackId
	 * @return QueueCallbackData
	 */
	public QueueCallbackData reject_rmq(final String queueCallbackId) {
		logger.entry(new Object[]{queueCallbackId});
		final Object[] parametersArray = new Object[1];
		// The id is the only element sent. The reply is cast to QueueCallbackData, so a null reply
		// comes back as null and a reply of another type throws ClassCastException.
		parametersArray[0] = queueCallbackId;
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((QueueCallbackData) invoker.synchronousInvoke(parametersArray, "reject",
				routingKey, false));
	}
	/**
	 * Method without return value. It might be sent either as distributed
	 * (over MQ) or issued locally if service implementation is deployed
	 * locally.
	 *
	 */
	@Override
	public void onDialingFailed() {
		// Takes no arguments, so the MQ route sends an empty parameter array and the local route
		// calls the implementation with nothing to pass.
		if(queueCallbackVCCService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				onDialingFailed_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService!=null){
					if (ie_error==false){
						statsService.addStat("queueCallbackVCCService.onDialingFailed", "rmq", false, start_ms, System.nanoTime()-start_ms);
					}else{
						statsService.addStat("queueCallbackVCCService.onDialingFailed", "rmq", true, start_ms, System.nanoTime()-start_ms);
					}
				}
			}
		}else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try{
				onDialingFailed_local();
			}catch (Throwable ex){
				ie_error = true;
				throw ex;
			}finally {
				if (statsService!=null){
					if (ie_error==false){
						statsService.addStat("queueCallbackVCCService.onDialingFailed", "local", false, start_ms, System.nanoTime()-start_ms);
					}else{
						statsService.addStat("queueCallbackVCCService.onDialingFailed", "local", true, start_ms, System.nanoTime()-start_ms);
					}
				}
			}
		}
	}

	/**
	 * MQ method publisher.
	 */
	public void onDialingFailed_rmq() {
		logger.entry();
		// An empty array, matching the interface method's empty parameter list.
		final Object[] parametersArray = new Object[0];
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parametersArray, "onDialingFailed", routingKey, false);
		logger.exit();
	}
	/**
	 * Synchronous method. It might be sent either as distributed
	 * (Synchronous) or issued locally if service implementation is deployed
	 * locally.
	 *
	 * @param queueCallbackId
	 */
	@Override
	public QueueCallbackData getQueueCallback(final java.lang.String queueCallbackId) {
		// Looks up a single callback by id through the same route choice as getQueueCallbacks. A
		// failure on either route is reported with the error flag set and then rethrown.
		if (queueCallbackVCCService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
			    return getQueueCallback_rmq(queueCallbackId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService!=null){
					if (ie_error==false){
						statsService.addStat("queueCallbackVCCService.getQueueCallback", "rmq", false, start_ms, System.nanoTime()-start_ms);
					}else{
						statsService.addStat("queueCallbackVCCService.getQueueCallback", "rmq", true, start_ms, System.nanoTime()-start_ms);
					}
				}
			}
		}
		else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try{
			    return getQueueCallback_local(queueCallbackId);
			}catch (Throwable ex){
				ie_error = true;
				throw ex;
			}finally {
				if (statsService!=null){
					if (ie_error==false){
						statsService.addStat("queueCallbackVCCService.getQueueCallback", "local", false, start_ms, System.nanoTime()-start_ms);
					}else{
						statsService.addStat("queueCallbackVCCService.getQueueCallback", "local", true, start_ms, System.nanoTime()-start_ms);
					}
				}
			}
		}
	}

	/**
	 * Synchronous method caller.
	 *
	 * 
	 * @param queueCallbackId
	 * @return QueueCallbackData
	 */
	public QueueCallbackData getQueueCallback_rmq(final String queueCallbackId) {
		logger.entry(new Object[]{queueCallbackId});
		final Object[] parametersArray = new Object[1];
		parametersArray[0] = queueCallbackId;
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(null);
		// Same call and cast as reject_rmq except for the operation name, which must stay equal to
		// this interface method's name.
		return logger.exit((QueueCallbackData) invoker.synchronousInvoke(parametersArray, "getQueueCallback",
				routingKey, false));
	}
	/**
	 * Method without return value. It might be sent either as distributed
	 * (over MQ) or issued locally if service implementation is deployed
	 * locally.
	 *
	 * @param callInfo
	 */
	@Override
	public void onIncomingQueueCallback(final CallInfo callInfo) {
		// Takes a CallInfo, like onActiveQueueCallback, and passes it to whichever route is active
		// without inspecting it.
		if(queueCallbackVCCService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				onIncomingQueueCallback_rmq(callInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService!=null){
					if (ie_error==false){
						statsService.addStat("queueCallbackVCCService.onIncomingQueueCallback", "rmq", false, start_ms, System.nanoTime()-start_ms);
					}else{
						statsService.addStat("queueCallbackVCCService.onIncomingQueueCallback", "rmq", true, start_ms, System.nanoTime()-start_ms);
					}
				}
			}
		}else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try{
				onIncomingQueueCallback_local(callInfo);
			}catch (Throwable ex){
				ie_error = true;
				throw ex;
			}finally {
				if (statsService!=null){
					if (ie_error==false){
						statsService.addStat("queueCallbackVCCService.onIncomingQueueCallback", "local", false, start_ms, System.nanoTime()-start_ms);
					}else{
						statsService.addStat("queueCallbackVCCService.onIncomingQueueCallback", "local", true, start_ms, System.nanoTime()-start_ms);
					}
				}
			}
		}
	}

	/**
	 * MQ method publisher.
	 *
	 * 
	 * @param callInfo
	 */
	public void onIncomingQueueCallback_rmq(final CallInfo callInfo) {
		logger.entry(new Object[]{callInfo});
		final Object[] parametersArray = new Object[1];
		// The CallInfo object itself goes into the array. How it travels over MQ is left to the
		// invoker.
		parametersArray[0] = callInfo;
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parametersArray, "onIncomingQueueCallback", routingKey, false);
		logger.exit();
	}
	/**
	 * Synchronous method. It might be sent either as distributed
	 * (Synchronous) or issued locally if service implementation is deployed
	 * locally.
	 *
	 * @param queueCallbackId
	 */
	@Override
	public QueueCallbackData answer(final java.lang.String queueCallbackId) {
		// Unlike the void callbacks, this returns the implementation's or the remote side's
		// QueueCallbackData, so callers receive the result on either route.
		if (queueCallbackVCCService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
			    return answer_rmq(queueCallbackId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService!=null){
					if (ie_error==false){
						statsService.addStat("queueCallbackVCCService.answer", "rmq", false, start_ms, System.nanoTime()-start_ms);
					}else{
						statsService.addStat("queueCallbackVCCService.answer", "rmq", true, start_ms, System.nanoTime()-start_ms);
					}
				}
			}
		}
		else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try{
			    return answer_local(queueCallbackId);
			}catch (Throwable ex){
				ie_error = true;
				throw ex;
			}finally {
				if (statsService!=null){
					if (ie_error==false){
						statsService.addStat("queueCallbackVCCService.answer", "local", false, start_ms, System.nanoTime()-start_ms);
					}else{
						statsService.addStat("queueCallbackVCCService.answer", "local", true, start_ms, System.nanoTime()-start_ms);
					}
				}
			}
		}
	}

	/**
	 * Synchronous method caller.
	 *
	 * 
	 * @param queueCallbackId
	 * @return QueueCallbackData
	 */
	public QueueCallbackData answer_rmq(final String queueCallbackId) {
		logger.entry(new Object[]{queueCallbackId});
		final Object[] parametersArray = new Object[1];
		parametersArray[0] = queueCallbackId;
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(null);
		// The same invoke-and-cast pattern as reject_rmq, with only the operation name changed.
		return logger.exit((QueueCallbackData) invoker.synchronousInvoke(parametersArray, "answer",
				routingKey, false));
	}
	/**
	 * Method without return value. It might be sent either as distributed
	 * (over MQ) or issued locally if service implementation is deployed
	 * locally.
	 *
	 * @param data
	 */
	@Override
	public void onIncomingCall(final CallData data) {
		// The only operation here that takes a CallData rather than a CallInfo or an id. Routing,
		// timing and rethrow work as in the other void methods.
		if(queueCallbackVCCService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				onIncomingCall_rmq(data);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService!=null){
					if (ie_error==false){
						statsService.addStat("queueCallbackVCCService.onIncomingCall", "rmq", false, start_ms, System.nanoTime()-start_ms);
					}else{
						statsService.addStat("queueCallbackVCCService.onIncomingCall", "rmq", true, start_ms, System.nanoTime()-start_ms);
					}
				}
			}
		}else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try{
				onIncomingCall_local(data);
			}catch (Throwable ex){
				ie_error = true;
				throw ex;
			}finally {
				if (statsService!=null){
					if (ie_error==false){
						statsService.addStat("queueCallbackVCCService.onIncomingCall", "local", false, start_ms, System.nanoTime()-start_ms);
					}else{
						statsService.addStat("queueCallbackVCCService.onIncomingCall", "local", true, start_ms, System.nanoTime()-start_ms);
					}
				}
			}
		}
	}

	/**
	 * MQ method publisher.
	 *
	 * 
	 * @param data
	 */
	public void onIncomingCall_rmq(final CallData data) {
		logger.entry(new Object[]{data});
		final Object[] parametersArray = new Object[1];
		parametersArray[0] = data;
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parametersArray, "onIncomingCall", routingKey, false);
		logger.exit();
	}
	/**
	 * Method without return value. It might be sent either as distributed
	 * (over MQ) or issued locally if service implementation is deployed
	 * locally.
	 *
	 * @param callSessionId
	 * @param offerId
	 */
	@Override
	public void onWithdraw(final java.lang.String callSessionId, final long offerId) {
		// The only operation with two parameters. Their order here has to match the array built in
		// onWithdraw_rmq and the call made in onWithdraw_local.
		if(queueCallbackVCCService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				onWithdraw_rmq(callSessionId, offerId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService!=null){
					if (ie_error==false){
						statsService.addStat("queueCallbackVCCService.onWithdraw", "rmq", false, start_ms, System.nanoTime()-start_ms);
					}else{
						statsService.addStat("queueCallbackVCCService.onWithdraw", "rmq", true, start_ms, System.nanoTime()-start_ms);
					}
				}
			}
		}else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try{
				onWithdraw_local(callSessionId, offerId);
			}catch (Throwable ex){
				ie_error = true;
				throw ex;
			}finally {
				if (statsService!=null){
					if (ie_error==false){
						statsService.addStat("queueCallbackVCCService.onWithdraw", "local", false, start_ms, System.nanoTime()-start_ms);
					}else{
						statsService.addStat("queueCallbackVCCService.onWithdraw", "local", true, start_ms, System.nanoTime()-start_ms);
					}
				}
			}
		}
	}

	/**
	 * MQ method publisher.
	 *
	 * 
	 * @param callSessionId
	 * @param offerId
	 */
	public void onWithdraw_rmq(final String callSessionId, final long offerId) {
		logger.entry(new Object[]{callSessionId, offerId});
		final Object[] parametersArray = new Object[2];
		parametersArray[0] = callSessionId;
		// offerId is autoboxed to a Long because the array holds Objects, so position 1 carries a
		// Long rather than a primitive long.
		parametersArray[1] = offerId;
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parametersArray, "onWithdraw", routingKey, false);
		logger.exit();
	}
    
    /**
     * Builds a ServiceContext holding this interface's name, the given operation name and the
     * LOCAL protocol. Each _local helper creates one before it calls the implementation.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
    	ServiceContext ctx = new ServiceContext();
		ctx.setServiceInterfaceName(serviceName);
		ctx.setOperationName(operationName);
		ctx.setProtocolEnum(ProtocolEnum.LOCAL);
		return ctx;
    }
    
    /**
	 * Local caller.
	 *
	 * 
	 * @param callInfo
	 */
	public void onActiveQueueCallback_local(final CallInfo callInfo) {
		logger.entry(new Object[]{callInfo});
		 final ServiceContext ctx = createSyncInvokeContext("onActiveQueueCallback");
		 Object returnObject = null;
	    try {
  			// This guard is for direct callers. The dispatch methods reach this helper only when
  			// the field is set, but the method is public and can run before initialize() does.
  			if (queueCallbackVCCService == null) {
 				// logger.exit with a message closes the trace entry before the exception leaves
 				// the method.
 				logger.exit("service queueCallbackVCCService not initialized yet.");
 				throw new F9RuntimeException("queueCallbackVCCService is initializing now, please retry in few seconds.");
 			}
			queueCallbackVCCService.onActiveQueueCallback(callInfo);
		logger.exit();
		return;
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
	 * Synchronous method local caller.
	 *
	 * 
	 * @return java.util.Collection<QueueCallbackData>
	 */
	public java.util.Collection<QueueCallbackData> getQueueCallbacks_local() {
		logger.entry();
		 final ServiceContext ctx = createSyncInvokeContext("getQueueCallbacks");
		 Object returnObject = null;
	    try {
  			if (queueCallbackVCCService == null) {
 				logger.exit("service queueCallbackVCCService not initialized yet.");
 				throw new F9RuntimeException("queueCallbackVCCService is initializing now, please retry in few seconds.");
 			}
			// logger.exit logs the implementation's result and returns it, so a null collection
			// from the implementation is returned as null.
			return logger.exit(queueCallbackVCCService.getQueueCallbacks());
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
	 * Synchronous method local caller.
	 *
	 * 
	 * @param queueCallbackId
	 * @return QueueCallbackData
	 */
	public QueueCallbackData reject_local(final String queueCallbackId) {
		logger.entry(new Object[]{queueCallbackId});
		 final ServiceContext ctx = createSyncInvokeContext("reject");
		 Object returnObject = null;
	    try {
  			// Same guard as the other local helpers, so reject fails with F9RuntimeException
  			// rather than a NullPointerException if the field is cleared or never set.
  			if (queueCallbackVCCService == null) {
 				logger.exit("service queueCallbackVCCService not initialized yet.");
 				throw new F9RuntimeException("queueCallbackVCCService is initializing now, please retry in few seconds.");
 			}
			// The implementation's QueueCallbackData is returned as is, after being logged at
			// exit.
			return logger.exit(queueCallbackVCCService.reject(queueCallbackId));
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		} catch (Throwable t) {
			// Checked exceptions thrown by the implementation also end up here and are wrapped, so
			// the dispatch method can rethrow them without declaring them.
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
		}
	/**
	 * Local caller.
	 *
	 */
	public void onDialingFailed_local() {
		logger.entry();
		 final ServiceContext ctx = createSyncInvokeContext("onDialingFailed");
		 Object returnObject = null;
	    try {
  			if (queueCallbackVCCService == null) {
 				logger.exit("service queueCallbackVCCService not initialized yet.");
 				throw new F9RuntimeException("queueCallbackVCCService is initializing now, please retry in few seconds.");
 			}
			// A void call, so the trace exit that follows records no value.
			queueCallbackVCCService.onDialingFailed();
		logger.exit();
		return;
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
	 * Synchronous method local caller.
	 *
	 * 
	 * @param queueCallbackId
	 * @return QueueCallbackData
	 */
	public QueueCallbackData getQueueCallback_local(final String queueCallbackId) {
		logger.entry(new Object[]{queueCallbackId});
		 final ServiceContext ctx = createSyncInvokeContext("getQueueCallback");
		 Object returnObject = null;
	    try {
  			// The guard runs before the id is used, so an uninitialized service fails the same way
  			// whatever id is passed.
  			if (queueCallbackVCCService == null) {
 				logger.exit("service queueCallbackVCCService not initialized yet.");
 				throw new F9RuntimeException("queueCallbackVCCService is initializing now, please retry in few seconds.");
 			}
			// The result of the implementation's lookup is passed straight back; this helper adds
			// no default for a missing callback.
			return logger.exit(queueCallbackVCCService.getQueueCallback(queueCallbackId));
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
	 * Local caller.
	 *
	 * 
	 * @param callInfo
	 */
	public void onIncomingQueueCallback_local(final CallInfo callInfo) {
		logger.entry(new Object[]{callInfo});
		 final ServiceContext ctx = createSyncInvokeContext("onIncomingQueueCallback");
		 Object returnObject = null;
	    try {
  			if (queueCallbackVCCService == null) {
 				logger.exit("service queueCallbackVCCService not initialized yet.");
 				throw new F9RuntimeException("queueCallbackVCCService is initializing now, please retry in few seconds.");
 			}
			// The implementation receives the same CallInfo reference the caller passed in, since
			// the local route makes no copy.
			queueCallbackVCCService.onIncomingQueueCallback(callInfo);
		logger.exit();
		return;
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
	 * Synchronous method local caller.
	 *
	 * 
	 * @param queueCallbackId
	 * @return QueueCallbackData
	 */
	public QueueCallbackData answer_local(final String queueCallbackId) {
		logger.entry(new Object[]{queueCallbackId});
		 final ServiceContext ctx = createSyncInvokeContext("answer");
		 Object returnObject = null;
	    try {
  			if (queueCallbackVCCService == null) {
 				logger.exit("service queueCallbackVCCService not initialized yet.");
 				throw new F9RuntimeException("queueCallbackVCCService is initializing now, please retry in few seconds.");
 			}
			// Returns the implementation's answer result after logging it at exit, so what the
			// caller gets is exactly what the implementation produced.
			return logger.exit(queueCallbackVCCService.answer(queueCallbackId));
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
	 * Local caller.
	 *
	 * 
	 * @param data
	 */
	public void onIncomingCall_local(final CallData data) {
		logger.entry(new Object[]{data});
		 final ServiceContext ctx = createSyncInvokeContext("onIncomingCall");
		 Object returnObject = null;
	    try {
  			if (queueCallbackVCCService == null) {
 				logger.exit("service queueCallbackVCCService not initialized yet.");
 				throw new F9RuntimeException("queueCallbackVCCService is initializing now, please retry in few seconds.");
 			}
			// The CallData reference reaches the implementation unchanged; no serialization
			// happens on the local route.
			queueCallbackVCCService.onIncomingCall(data);
		logger.exit();
		return;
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
	 * Local caller.
	 *
	 * 
	 * @param callSessionId
	 * @param offerId
	 */
	public void onWithdraw_local(final String callSessionId, final long offerId) {
		// Both arguments are logged together. Here offerId stays a primitive when it is passed to
		// the implementation, unlike the boxed Long sent by onWithdraw_rmq.
		logger.entry(new Object[]{callSessionId, offerId});
		 final ServiceContext ctx = createSyncInvokeContext("onWithdraw");
		 Object returnObject = null;
	    try {
  			if (queueCallbackVCCService == null) {
 				logger.exit("service queueCallbackVCCService not initialized yet.");
 				throw new F9RuntimeException("queueCallbackVCCService is initializing now, please retry in few seconds.");
 			}
			// Arguments are passed in the interface order: session id first, then offer id.
			queueCallbackVCCService.onWithdraw(callSessionId, offerId);
		logger.exit();
		return;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		} catch (Throwable t) {
			// As in the other local helpers, anything not already an F9RuntimeException is logged
			// and wrapped before it leaves the method.
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
		}
}
