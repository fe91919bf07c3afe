/*
 * Gives callers one IQueueCallbackVCCService that forwards each operation either to an in-process
 * delegate or, when no delegate is set, over RabbitMQ through a RabbitMQServiceInvoker.
 * initialize() resolves both targets from the Spring context and fails if neither is found, so it
 * (or the two setters) must run before any operation is called. Every public operation has the
 * same shape: it checks the delegate field, times the chosen path with System.nanoTime, and, when
 * a stats service was injected, reports the elapsed time, the path label "rmq" or "local" and an
 * error flag. The _rmq helpers pack the arguments into an Object array and invoke the remote
 * operation by its name string, while the _local helpers call the delegate and make sure anything
 * thrown leaves as an F9RuntimeException.
 */
package com.syratec.svc.vcc.client;

import com.syratec.cc.interfaces.CallInfo;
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
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.QueueCallbackData;
import com.syratec.svc.vcc.interfaces.IQueueCallbackVCCService;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Only the delegate field decides routing, and it is read again on every call: null sends the call
 * over RabbitMQ, non-null keeps it local, and the invoker is used only in the null case.
 */
public class QueueCallbackVCCServiceClient implements IQueueCallbackVCCService, IBeanInitProcessor {

	/**
	 * The logger name carries the "freedom.initprocessor." prefix, so logging settings under that
	 * prefix control this class's trace and info output.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+QueueCallbackVCCServiceClient.class.getName());

	/**
	 * Fully qualified name of the served interface; within this class it is read only by
	 * createSyncInvokeContext to label the ServiceContext it builds.
	 */
	private static String serviceName = "com.syratec.svc.vcc.interfaces.IQueueCallbackVCCService";

	/**
	 * Injected by bean name "statServiceImpl"; it may stay null, and then every operation still
	 * runs and only the stats recording is skipped.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;

	/**
	 * Transport for the remote path. It must be non-null whenever queueCallbackVCCService is null,
	 * because the _rmq helpers call it without a null check.
	 */
	private RabbitMQServiceInvoker invoker;

	/**
	 * In-process target; a null value is what routes each call to RabbitMQ instead.
	 */
	private IQueueCallbackVCCService queueCallbackVCCService;

	public IQueueCallbackVCCService getQueueCallbackVCCService() {
		logger.trace("getQueueCallbackVCCService()");
		return logger.traceExit("getQueueCallbackVCCService returns '<>'", queueCallbackVCCService);
	}

	/**
	 * A delegate set here before initialize() is kept, because initialize() only looks up Spring
	 * beans while this field is null; setting it to null later moves later calls onto the RabbitMQ
	 * path.
	 */
	public void setQueueCallbackVCCService(IQueueCallbackVCCService queueCallbackVCCService) {
		logger.trace("setQueueCallbackVCCService(queueCallbackVCCService='<>')", new Object[] { queueCallbackVCCService });
		this.queueCallbackVCCService = queueCallbackVCCService;
		logger.traceExit("setQueueCallbackVCCService returns", null);
	}

	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}

	/**
	 * initialize() overwrites this value whenever the bean
	 * "queueCallbackVCCServiceRabbitMQServiceInvoker" exists, unlike the delegate, which it fills
	 * only when empty.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", new Object[] { invoker });
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	// Local implementation is preferred; without one, calls go through the RabbitMQ invoker.
	@Override
	public void initialize() {
		logger.trace("initialize()");
		// The proxy bean is tried before the plain implementation bean, and neither lookup happens
		// if a delegate was already set.
		if(queueCallbackVCCService == null){
			if(SpringApplicationContext.containsBean("queueCallbackVCCServiceProxy")){
				queueCallbackVCCService = (IQueueCallbackVCCService) SpringApplicationContext.getBean("queueCallbackVCCServiceProxy");
			}
		}
		if(queueCallbackVCCService == null){
			if(SpringApplicationContext.containsBean("queueCallbackVCCServiceImpl")){
				queueCallbackVCCService = (IQueueCallbackVCCService) SpringApplicationContext.getBean("queueCallbackVCCServiceImpl");
			}
		}
		// The invoker lookup is unconditional, so it runs even when a delegate exists, although
		// calls then never reach the invoker.
		if(SpringApplicationContext.containsBean("queueCallbackVCCServiceRabbitMQServiceInvoker")){
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("queueCallbackVCCServiceRabbitMQServiceInvoker");
		}

		// Startup fails only when both stay null; either one alone gives every operation a route.
		if(invoker == null && queueCallbackVCCService == null){
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}

	@Override
	public void onActiveQueueCallback(CallInfo callInfo){
		logger.trace("onActiveQueueCallback(callInfo='<>')", new Object[] { callInfo });
		// ie_error starts false and is set only in the catch, which rethrows the same Throwable
		// unchanged, so the finally block records true for a failed call and false otherwise, with
		// duration System.nanoTime() - start. Example: a remote call that throws after 3 ms is
		// recorded as ("queueCallbackVCCService.onActiveQueueCallback", "rmq", true, start,
		// 3000000).
		if(queueCallbackVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onActiveQueueCallback_rmq(callInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// The stats call sits in finally so it runs on both success and failure, but only
				// when a stats service was injected.
				if(statsService != null){
					if (!ie_error) {
						statsService.addStat("queueCallbackVCCService.onActiveQueueCallback", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("queueCallbackVCCService.onActiveQueueCallback", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			// On this branch any exception that reaches the catch is already an
			// F9RuntimeException, because the _local helper converts everything it throws.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onActiveQueueCallback_local(callInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null){
					if (!ie_error) {
						statsService.addStat("queueCallbackVCCService.onActiveQueueCallback", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("queueCallbackVCCService.onActiveQueueCallback", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("onActiveQueueCallback returns", null);
	}

	/**
	 * The single argument goes into a one-element array. The string "onActiveQueueCallback" names
	 * the remote operation, so it must match the method name the receiving side expects. Any value
	 * returned by synchronousInvoke is ignored for this void operation.
	 */
	private void onActiveQueueCallback_rmq(CallInfo callInfo){
		logger.info("onActiveQueueCallback_rmq(callInfo='<>')", new Object[] { callInfo });
		final Object[] array = new Object[1];
		array[0] = callInfo;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "onActiveQueueCallback", routingKey, false);
		logger.infoExit("onActiveQueueCallback_rmq returns", null);
	}

	@Override
	public Collection<QueueCallbackData> getQueueCallbacks(){
		logger.trace("getQueueCallbacks()");
		// Returning inside try still runs finally after the result is computed, so the recorded
		// duration covers the whole remote or local call and a success keeps the error flag false.
		if(queueCallbackVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The caller receives whatever traceExit returns for the fetched collection.
				return logger.traceExit("getQueueCallbacks returns '<>'", getQueueCallbacks_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null){
					if (!ie_error) {
						statsService.addStat("queueCallbackVCCService.getQueueCallbacks", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("queueCallbackVCCService.getQueueCallbacks", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Same timing and labelling as the remote branch, with "local" as the path label.
				return logger.traceExit("getQueueCallbacks returns '<>'", getQueueCallbacks_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null){
					if (!ie_error) {
						statsService.addStat("queueCallbackVCCService.getQueueCallbacks", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("queueCallbackVCCService.getQueueCallbacks", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * There are no arguments, so an empty array is sent. The cast checks only that the reply is a
	 * Collection; element types are erased, so a reply holding other objects fails only later,
	 * when its elements are used as QueueCallbackData.
	 */
	private Collection<QueueCallbackData> getQueueCallbacks_rmq(){
		logger.info("getQueueCallbacks_rmq()");
		final Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getQueueCallbacks_rmq returns '<>'",(Collection<QueueCallbackData>) invoker.synchronousInvoke(array,"getQueueCallbacks", routingKey, false));
	}

	@Override
	public QueueCallbackData reject(final String queueCallbackId){
		logger.trace("reject(queueCallbackId='<>')", new Object[] { queueCallbackId });
		// The id is passed on unchanged to either path; a null id is not checked here and reaches
		// the delegate or the remote call as is.
		if(queueCallbackVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("reject returns '<>'", reject_rmq(queueCallbackId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null){
					if (!ie_error) {
						statsService.addStat("queueCallbackVCCService.reject", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("queueCallbackVCCService.reject", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("reject returns '<>'", reject_local(queueCallbackId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null){
					if (!ie_error) {
						statsService.addStat("queueCallbackVCCService.reject", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("queueCallbackVCCService.reject", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * If the reply is not a QueueCallbackData, the cast throws ClassCastException here, and the
	 * catch in reject records it as an error before rethrowing it.
	 */
	private QueueCallbackData reject_rmq(final String queueCallbackId){
		logger.info("reject_rmq(queueCallbackId='<>')", new Object[] { queueCallbackId });
		final Object[] array = new Object[1];
		array[0] = queueCallbackId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("reject_rmq returns '<>'",(QueueCallbackData) invoker.synchronousInvoke(array,"reject", routingKey, false));
	}

	@Override
	public void onDialingFailed(){
		logger.trace("onDialingFailed()");
		// No arguments; otherwise routed, timed and recorded exactly like the other void
		// operations.
		if(queueCallbackVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onDialingFailed_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null){
					if (!ie_error) {
						statsService.addStat("queueCallbackVCCService.onDialingFailed", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("queueCallbackVCCService.onDialingFailed", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onDialingFailed_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null){
					if (!ie_error) {
						statsService.addStat("queueCallbackVCCService.onDialingFailed", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("queueCallbackVCCService.onDialingFailed", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("onDialingFailed returns", null);
	}

	/**
	 * Sends an empty argument array under the operation name "onDialingFailed" and ignores any
	 * reply.
	 */
	private void onDialingFailed_rmq(){
		logger.info("onDialingFailed_rmq()");
		final Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "onDialingFailed", routingKey, false);
		logger.infoExit("onDialingFailed_rmq returns", null);
	}

	@Override
	public QueueCallbackData getQueueCallback(final String queueCallbackId){
		logger.trace("getQueueCallback(queueCallbackId='<>')", new Object[] { queueCallbackId });
		// Read-only lookup by id, dispatched and recorded under
		// "queueCallbackVCCService.getQueueCallback".
		if(queueCallbackVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getQueueCallback returns '<>'", getQueueCallback_rmq(queueCallbackId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null){
					if (!ie_error) {
						statsService.addStat("queueCallbackVCCService.getQueueCallback", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("queueCallbackVCCService.getQueueCallback", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getQueueCallback returns '<>'", getQueueCallback_local(queueCallbackId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null){
					if (!ie_error) {
						statsService.addStat("queueCallbackVCCService.getQueueCallback", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("queueCallbackVCCService.getQueueCallback", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * The argument packing is the same as in reject_rmq; only the operation name string differs,
	 * and that string alone selects the remote method.
	 */
	private QueueCallbackData getQueueCallback_rmq(final String queueCallbackId){
		logger.info("getQueueCallback_rmq(queueCallbackId='<>')", new Object[] { queueCallbackId });
		final Object[] array = new Object[1];
		array[0] = queueCallbackId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getQueueCallback_rmq returns '<>'",(QueueCallbackData) invoker.synchronousInvoke(array,"getQueueCallback", routingKey, false));
	}

	@Override
	public void onIncomingQueueCallback(CallInfo callInfo){
		logger.trace("onIncomingQueueCallback(callInfo='<>')", new Object[] { callInfo });
		// Takes a CallInfo like onActiveQueueCallback and records under its own stat key, so the
		// two events stay apart in the stats.
		if(queueCallbackVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onIncomingQueueCallback_rmq(callInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null){
					if (!ie_error) {
						statsService.addStat("queueCallbackVCCService.onIncomingQueueCallback", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("queueCallbackVCCService.onIncomingQueueCallback", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onIncomingQueueCallback_local(callInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null){
					if (!ie_error) {
						statsService.addStat("queueCallbackVCCService.onIncomingQueueCallback", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("queueCallbackVCCService.onIncomingQueueCallback", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("onIncomingQueueCallback returns", null);
	}

	/**
	 * One-element array holding the CallInfo, sent under "onIncomingQueueCallback"; any reply is
	 * ignored.
	 */
	private void onIncomingQueueCallback_rmq(CallInfo callInfo){
		logger.info("onIncomingQueueCallback_rmq(callInfo='<>')", new Object[] { callInfo });
		final Object[] array = new Object[1];
		array[0] = callInfo;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "onIncomingQueueCallback", routingKey, false);
		logger.infoExit("onIncomingQueueCallback_rmq returns", null);
	}

	@Override
	public QueueCallbackData answer(final String queueCallbackId){
		logger.trace("answer(queueCallbackId='<>')", new Object[] { queueCallbackId });
		// Like reject, this returns the callback data from whichever path ran, after traceExit.
		if(queueCallbackVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("answer returns '<>'", answer_rmq(queueCallbackId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null){
					if (!ie_error) {
						statsService.addStat("queueCallbackVCCService.answer", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("queueCallbackVCCService.answer", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("answer returns '<>'", answer_local(queueCallbackId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null){
					if (!ie_error) {
						statsService.addStat("queueCallbackVCCService.answer", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("queueCallbackVCCService.answer", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * Result cast to QueueCallbackData; a reply of another type fails here and is recorded as an
	 * error by answer.
	 */
	private QueueCallbackData answer_rmq(final String queueCallbackId){
		logger.info("answer_rmq(queueCallbackId='<>')", new Object[] { queueCallbackId });
		final Object[] array = new Object[1];
		array[0] = queueCallbackId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("answer_rmq returns '<>'",(QueueCallbackData) invoker.synchronousInvoke(array,"answer", routingKey, false));
	}

	@Override
	public void onIncomingCall(CallData data){
		logger.trace("onIncomingCall(data='<>')", new Object[] { data });
		// Takes a CallData rather than a CallInfo; routing and stats follow the same pattern as
		// the other void operations.
		if(queueCallbackVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onIncomingCall_rmq(data);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null){
					if (!ie_error) {
						statsService.addStat("queueCallbackVCCService.onIncomingCall", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("queueCallbackVCCService.onIncomingCall", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onIncomingCall_local(data);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null){
					if (!ie_error) {
						statsService.addStat("queueCallbackVCCService.onIncomingCall", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("queueCallbackVCCService.onIncomingCall", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("onIncomingCall returns", null);
	}

	/**
	 * The CallData goes as the only array element under the operation name "onIncomingCall".
	 */
	private void onIncomingCall_rmq(CallData data){
		logger.info("onIncomingCall_rmq(data='<>')", new Object[] { data });
		final Object[] array = new Object[1];
		array[0] = data;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "onIncomingCall", routingKey, false);
		logger.infoExit("onIncomingCall_rmq returns", null);
	}

	@Override
	public void onWithdraw(String callSessionId, long offerId){
		logger.trace("onWithdraw(callSessionId='<>', offerId='<>')", new Object[] { callSessionId, offerId });
		// Both arguments go to whichever path runs; offerId is a primitive, so it can never be
		// null here.
		if(queueCallbackVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onWithdraw_rmq(callSessionId, offerId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null){
					if (!ie_error) {
						statsService.addStat("queueCallbackVCCService.onWithdraw", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("queueCallbackVCCService.onWithdraw", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onWithdraw_local(callSessionId, offerId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null){
					if (!ie_error) {
						statsService.addStat("queueCallbackVCCService.onWithdraw", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("queueCallbackVCCService.onWithdraw", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("onWithdraw returns", null);
	}

	/**
	 * The two arguments are stored in parameter order, callSessionId then offerId; offerId is
	 * autoboxed to Long when it goes into the Object array, so the remote side receives a Long
	 * object.
	 */
	private void onWithdraw_rmq(String callSessionId, long offerId){
		logger.info("onWithdraw_rmq(callSessionId='<>', offerId='<>')", new Object[] { callSessionId, offerId });
		final Object[] array = new Object[2];
		array[0] = callSessionId;
		array[1] = offerId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "onWithdraw", routingKey, false);
		logger.infoExit("onWithdraw_rmq returns", null);
	}

	/**
	 * Builds a fresh ServiceContext naming this interface and the given operation, with
	 * ProtocolEnum.LOCAL; nothing is cached, so each call returns a new object.
	 */
	private ServiceContext createSyncInvokeContext(String operationName){
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}
	private void onActiveQueueCallback_local(CallInfo callInfo){
		try {
			// The dispatchers reach this helper only after finding the delegate non-null, so this
			// check fires only if the field is cleared in between, for example by
			// setQueueCallbackVCCService(null); the exception it throws goes through the first
			// catch below and leaves unchanged.
			if (queueCallbackVCCService == null) {
				logger.trace("service queueCallbackVCCService not initialized yet.");
				throw new F9RuntimeException("queueCallbackVCCService is initializing now, please retry in few seconds.");
			}
			queueCallbackVCCService.onActiveQueueCallback(callInfo);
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
	 * Same guard and exception handling as onActiveQueueCallback_local; it returns the delegate's
	 * collection reference itself, and an empty collection is passed on as is.
	 */
	private Collection<QueueCallbackData> getQueueCallbacks_local(){
		try {
			if (queueCallbackVCCService == null) {
				logger.trace("service queueCallbackVCCService not initialized yet.");
				throw new F9RuntimeException("queueCallbackVCCService is initializing now, please retry in few seconds.");
			}
			return queueCallbackVCCService.getQueueCallbacks();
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
	 * Forwards the id to the delegate's reject; an error other than F9RuntimeException reaches the
	 * dispatcher wrapped in an F9RuntimeException.
	 */
	private QueueCallbackData reject_local(String queueCallbackId){
		try {
			if (queueCallbackVCCService == null) {
				logger.trace("service queueCallbackVCCService not initialized yet.");
				throw new F9RuntimeException("queueCallbackVCCService is initializing now, please retry in few seconds.");
			}
			return queueCallbackVCCService.reject(queueCallbackId);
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
	 * Same guard and exception handling as onActiveQueueCallback_local, with no argument to pass.
	 */
	private void onDialingFailed_local(){
		try {
			if (queueCallbackVCCService == null) {
				logger.trace("service queueCallbackVCCService not initialized yet.");
				throw new F9RuntimeException("queueCallbackVCCService is initializing now, please retry in few seconds.");
			}
			queueCallbackVCCService.onDialingFailed();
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
	 * Whatever the delegate returns, null included, is handed back unchanged; only thrown failures
	 * are converted.
	 */
	private QueueCallbackData getQueueCallback_local(String queueCallbackId){
		try {
			if (queueCallbackVCCService == null) {
				logger.trace("service queueCallbackVCCService not initialized yet.");
				throw new F9RuntimeException("queueCallbackVCCService is initializing now, please retry in few seconds.");
			}
			return queueCallbackVCCService.getQueueCallback(queueCallbackId);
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
	 * Forwards the CallInfo to the delegate with the same guard and exception conversion as the
	 * other local helpers.
	 */
	private void onIncomingQueueCallback_local(CallInfo callInfo){
		try {
			if (queueCallbackVCCService == null) {
				logger.trace("service queueCallbackVCCService not initialized yet.");
				throw new F9RuntimeException("queueCallbackVCCService is initializing now, please retry in few seconds.");
			}
			queueCallbackVCCService.onIncomingQueueCallback(callInfo);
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
	 * Returns the delegate's answer result unchanged; failures leave as F9RuntimeException.
	 */
	private QueueCallbackData answer_local(String queueCallbackId){
		try {
			if (queueCallbackVCCService == null) {
				logger.trace("service queueCallbackVCCService not initialized yet.");
				throw new F9RuntimeException("queueCallbackVCCService is initializing now, please retry in few seconds.");
			}
			return queueCallbackVCCService.answer(queueCallbackId);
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
	 * Passes the CallData to the delegate; exception handling matches the other local helpers.
	 */
	private void onIncomingCall_local(CallData data){
		try {
			if (queueCallbackVCCService == null) {
				logger.trace("service queueCallbackVCCService not initialized yet.");
				throw new F9RuntimeException("queueCallbackVCCService is initializing now, please retry in few seconds.");
			}
			queueCallbackVCCService.onIncomingCall(data);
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
	 * offerId stays a primitive long on this path, unlike the boxed Long sent on the RabbitMQ
	 * path.
	 */
	private void onWithdraw_local(String callSessionId, long offerId){
		try {
			if (queueCallbackVCCService == null) {
				logger.trace("service queueCallbackVCCService not initialized yet.");
				throw new F9RuntimeException("queueCallbackVCCService is initializing now, please retry in few seconds.");
			}
			queueCallbackVCCService.onWithdraw(callSessionId, offerId);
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
