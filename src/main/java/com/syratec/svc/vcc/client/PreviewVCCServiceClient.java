/*
 * Exposes the preview service interface and forwards each operation either to an in-process
 * implementation or, when none is set, over RabbitMQ through a synchronous invoker. initialize()
 * fills both targets from the Spring context and fails only if neither can be found. Every public
 * operation reads previewVCCService on each call: when it is null the matching *_rmq helper packs
 * the arguments into an Object array and casts the reply, and otherwise the *_local helper calls
 * the delegate and turns foreign failures into F9RuntimeException. Each call is timed with
 * System.nanoTime and recorded through the optional stats service under
 * "previewVCCService.<operation>", tagged "rmq" or "local" and flagged on failure. Because the
 * route is chosen per call, setPreviewVCCService switches the path for every later call.
 */
package com.syratec.svc.vcc.client;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.event.PreviewNotifyReason;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.PreviewState;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.PreviewData;
import com.syratec.svc.vcc.interfaces.IPreviewVCCService;

import java.util.Collection;

import javax.annotation.Resource;

public class PreviewVCCServiceClient implements IPreviewVCCService, IBeanInitProcessor {
	/**
	 * The logger category is the class name with "freedom.initprocessor." in front of it, so log
	 * configuration must target that prefixed name to change this class's trace and info output.
	 */
	private final static ILogger logger = Log4jLogger.build("freedom.initprocessor." + PreviewVCCServiceClient.class.getName());
	/**
	 * Holds the fully qualified name of the implemented interface; createSyncInvokeContext is the
	 * only code here that reads it, copying it onto each ServiceContext it builds.
	 */
	private static String serviceName = "com.syratec.svc.vcc.interfaces.IPreviewVCCService";

	/**
	 * Injected by bean name and allowed to stay null: every finally block tests it before
	 * recording, so a missing stats service only turns off timing statistics and never makes an
	 * operation fail.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;

	/**
	 * The local delegate. Its null or non-null state is the sole test each public operation uses
	 * to choose the RabbitMQ path or the in-process path, so whatever sets it redirects all later
	 * calls.
	 */
	private IPreviewVCCService previewVCCService;
	
	/**
	 * Returns the current delegate; traceExit is given the field as its value argument and hands
	 * it back, so the logged value and the returned value are the same object.
	 */
	public IPreviewVCCService getPreviewVCCService(){
		logger.trace("getPreviewVCCService()");
		return logger.traceExit("getPreviewVCCService returns '<>'", previewVCCService);
	}
	/**
	 * A delegate assigned here before initialize() runs prevents both Spring lookups for it,
	 * because initialize only fills this field while it is still null.
	 */
	public void setPreviewVCCService(IPreviewVCCService previewVCCService){
		logger.trace("setPreviewVCCService(previewVCCService='<>')", previewVCCService);
		this.previewVCCService = previewVCCService;
		logger.traceExit("setPreviewVCCService returns", null);
	}
	
	/**
	 * Used only when previewVCCService is null. The *_rmq helpers dereference it with no check, so
	 * it must be set here or by initialize() before any call takes the RabbitMQ path.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * Plain accessor wrapped in trace logging; traceExit passes the invoker through as the return
	 * value.
	 */
	public RabbitMQServiceInvoker getInvoker(){
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}
	
	/**
	 * A value set here can still be replaced later: initialize() overwrites the invoker whenever
	 * the named invoker bean exists, unlike the delegate, which it fills only when empty.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker){
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}
	

	/**
	 * Container start-up hook that resolves both call targets from the Spring context. It must
	 * run, or the setters must be called, before any operation, since the operations themselves
	 * never look beans up.
	 */
	@Override
	public void initialize() {
		logger.trace("initialize()");
		// The proxy bean is tried first. The impl bean below is consulted only if the proxy is
		// absent, so when both are defined the proxy is the one used.
		if (this.previewVCCService == null && SpringApplicationContext.containsBean("previewVCCServiceProxy")) {
			this.previewVCCService = (IPreviewVCCService)SpringApplicationContext.getBean("previewVCCServiceProxy");
		}
		// Fallback to the plain implementation bean. The null guard also keeps a delegate set
		// earlier by setPreviewVCCService, or by the proxy lookup above, from being replaced.
		if (this.previewVCCService == null && SpringApplicationContext.containsBean("previewVCCServiceImpl")) {
			this.previewVCCService = (IPreviewVCCService)SpringApplicationContext.getBean("previewVCCServiceImpl");
		}
		// This lookup has no null guard: whenever the invoker bean exists it replaces any invoker
		// injected earlier through setInvoker.
		if (SpringApplicationContext.containsBean("previewVCCServiceRabbitMQServiceInvoker")) {
			this.invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("previewVCCServiceRabbitMQServiceInvoker");
		}
		// Start-up fails only when both routes are missing. Having both is allowed, and then the
		// local path is always taken, because dispatch tests the delegate first and the invoker is
		// never consulted.
		if (this.invoker == null && this.previewVCCService == null) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}	
	
	
	/**
	 * Fetches one preview by id. A null delegate sends the call over RabbitMQ, otherwise it goes
	 * to the in-process service; either way the call is timed and recorded under
	 * "previewVCCService.getPreview".
	 */
	public PreviewData getPreview(String previewId){
		logger.trace("getPreview(previewId='<>')", previewId);
		if (this.previewVCCService == null) {
			// Elapsed time is nanoTime at the finally block minus this start. For example, start =
			// 5,000,000 and a finish at 5,750,000 record a duration of 750,000 ns together with
			// the raw start value.
			long start = System.nanoTime();
			// Stays false unless the catch below runs, so the finally block records failure only
			// for calls that actually threw.
			boolean ie_error = false;
			try {
				// The whole return expression runs inside the try, so the finally block runs after
				// the reply has arrived and traceExit has logged it, and the measured time
				// includes that logging.
				return logger.traceExit("getPreview returns '<>'", this.getPreview_rmq(previewId));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				// Stats are skipped entirely when no stats service was injected. Otherwise the
				// call is recorded with the "rmq" tag and an error flag that is true only after an
				// exception.
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.getPreview", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.getPreview", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			// The local branch repeats the same timing pattern under the same stat name. Only the
			// "local" tag differs, so the two routes can be told apart in the statistics.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// getPreview_local may throw a wrapped F9RuntimeException, and the catch below
				// sees that wrapper rather than the delegate's original exception.
				return logger.traceExit("getPreview returns '<>'", this.getPreview_local(previewId));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					// The error flag selects which of the two otherwise identical addStat calls
					// runs; both pass the same start value and the same elapsed-time formula.
					if (!ie_error) this.statsService.addStat("previewVCCService.getPreview", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.getPreview", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	/**
	 * Sends getPreview over RabbitMQ with previewId as the single positional argument. The reply
	 * is cast to PreviewData, so a reply of any other type fails here with ClassCastException.
	 */
	private PreviewData getPreview_rmq(String previewId){
		logger.info("getPreview_rmq(previewId='<>')", previewId);
		Object[] array = new Object[] {previewId};
		// Every *_rmq helper in this class passes null here, so none of them builds its routing
		// key from argument values; the operation name passed to synchronousInvoke is what tells
		// the calls apart.
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getPreview_rmq returns '<>'", (PreviewData)this.invoker.synchronousInvoke(array, "getPreview", routingKey, false));
	}


	/**
	 * Applies contact changes to a preview and returns the resulting PreviewData. It follows the
	 * same route selection and timing as the other operations, under the stat name
	 * "previewVCCService.updatePreviewContact".
	 */
	public PreviewData updatePreviewContact(String previewId, ContactData contact){
		logger.trace("updatePreviewContact(previewId='<>', contact='<>')", previewId, contact);
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// On the RabbitMQ path, any exception from the invoker reaches the caller
				// unchanged; only the local path wraps foreign exceptions into F9RuntimeException.
				return logger.traceExit("updatePreviewContact returns '<>'", this.updatePreviewContact_rmq(previewId, contact));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.updatePreviewContact", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.updatePreviewContact", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("updatePreviewContact returns '<>'", this.updatePreviewContact_local(previewId, contact));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.updatePreviewContact", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.updatePreviewContact", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	/**
	 * Arguments travel positionally in this array, so their order here, id first and then contact,
	 * must stay in step with the parameter order of updatePreviewContact.
	 */
	private PreviewData updatePreviewContact_rmq(String previewId, ContactData contact){
		logger.info("updatePreviewContact_rmq(previewId='<>', contact='<>')", previewId, contact);
		Object[] array = new Object[] {previewId, contact};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("updatePreviewContact_rmq returns '<>'", (PreviewData)this.invoker.synchronousInvoke(array, "updatePreviewContact", routingKey, false));
	}


	/**
	 * Forwards a call-park notification and returns nothing. The traceExit at the end runs only
	 * after the finally block, so it is skipped when an exception propagates out of either branch.
	 */
	public void onParkCall(CallData callData){
		logger.trace("onParkCall(callData='<>')", callData);
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// A void call still gets timed: the duration covers the remote round trip,
				// including a failed one, which is then recorded with its error flag set to true.
				this.onParkCall_rmq(callData);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.onParkCall", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.onParkCall", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The local branch may also fail before reaching the delegate, if onParkCall_local
				// finds the field null when it reads it again.
				this.onParkCall_local(callData);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.onParkCall", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.onParkCall", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("onParkCall returns", null);
	}
	/**
	 * The invoker's return value is discarded because the operation is void, so a reply that the
	 * remote side sends for this call is never inspected.
	 */
	private void onParkCall_rmq(CallData callData){
		logger.info("onParkCall_rmq(callData='<>')", callData);
		Object[] array = new Object[] {callData};
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(array, "onParkCall", routingKey, false);
		logger.infoExit("onParkCall_rmq returns", null);
	}


	/**
	 * This no-argument overload records its statistics under the same name as getPreview(String),
	 * so both overloads are merged in the stats; only their trace log lines show which one ran.
	 */
	public PreviewData getPreview(){
		logger.trace("getPreview()");
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// This calls the no-argument getPreview_rmq, which sends an empty argument array
				// under the same operation name "getPreview" that the id-taking overload uses.
				return logger.traceExit("getPreview returns '<>'", this.getPreview_rmq());
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.getPreview", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.getPreview", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getPreview returns '<>'", this.getPreview_local());
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.getPreview", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.getPreview", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	/**
	 * Both getPreview overloads send the operation name "getPreview"; the only difference on the
	 * wire visible here is the length of the argument array, zero here and one for the id
	 * overload.
	 */
	private PreviewData getPreview_rmq(){
		logger.info("getPreview_rmq()");
		Object[] array = new Object[] {};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getPreview_rmq returns '<>'", (PreviewData)this.invoker.synchronousInvoke(array, "getPreview", routingKey, false));
	}


	/**
	 * Forwards a call's final preview notification together with its reason. It is void, so only
	 * timing and any exception reach the caller.
	 */
	public void finalizePreview(CallData callData, PreviewNotifyReason reason){
		logger.trace("finalizePreview(callData='<>', reason='<>')", callData, reason);
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.finalizePreview_rmq(callData, reason);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.finalizePreview", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.finalizePreview", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.finalizePreview_local(callData, reason);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.finalizePreview", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.finalizePreview", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("finalizePreview returns", null);
	}
	/**
	 * The call data comes first and the reason second in the positional array, matching the
	 * parameter order of finalizePreview.
	 */
	private void finalizePreview_rmq(CallData callData, PreviewNotifyReason reason){
		logger.info("finalizePreview_rmq(callData='<>', reason='<>')", callData, reason);
		Object[] array = new Object[] {callData, reason};
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(array, "finalizePreview", routingKey, false);
		logger.infoExit("finalizePreview_rmq returns", null);
	}


	/**
	 * Forwards active-call information for a call. The wrapper adds only route selection, timing
	 * and trace logging around the forwarded call.
	 */
	public void onCallActiveInfo(CallData call){
		logger.trace("onCallActiveInfo(call='<>')", call);
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onCallActiveInfo_rmq(call);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.onCallActiveInfo", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.onCallActiveInfo", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The local path reaches the delegate through onCallActiveInfo_local, which also
				// converts any non-F9RuntimeException failure into F9RuntimeException before the
				// catch here records it.
				this.onCallActiveInfo_local(call);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.onCallActiveInfo", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.onCallActiveInfo", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("onCallActiveInfo returns", null);
	}
	/**
	 * Sends the single CallData argument. With false as the fourth argument, as in every helper
	 * here, synchronousInvoke is used the same way for each operation.
	 */
	private void onCallActiveInfo_rmq(CallData call){
		logger.info("onCallActiveInfo_rmq(call='<>')", call);
		Object[] array = new Object[] {call};
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(array, "onCallActiveInfo", routingKey, false);
		logger.infoExit("onCallActiveInfo_rmq returns", null);
	}


	/**
	 * Returns the current PreviewState from whichever route is active. The result is passed
	 * through traceExit, so it is logged on success but not when the call fails.
	 */
	public PreviewState getPreviewState(){
		logger.trace("getPreviewState()");
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getPreviewState returns '<>'", this.getPreviewState_rmq());
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.getPreviewState", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.getPreviewState", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// A null from the delegate is returned as is; the wrapper does no null check on
				// results.
				return logger.traceExit("getPreviewState returns '<>'", this.getPreviewState_local());
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.getPreviewState", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.getPreviewState", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	/**
	 * The reply is cast to PreviewState, so the remote side must answer this operation with that
	 * type or the cast throws ClassCastException before any logging of the result.
	 */
	private PreviewState getPreviewState_rmq(){
		logger.info("getPreviewState_rmq()");
		Object[] array = new Object[] {};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getPreviewState_rmq returns '<>'", (PreviewState)this.invoker.synchronousInvoke(array, "getPreviewState", routingKey, false));
	}


	/**
	 * Forwards a preview timer expiry for the given preview id. It follows the same timing and
	 * dispatch scheme, with the stat name "previewVCCService.onPreviewTimerExpired".
	 */
	public void onPreviewTimerExpired(String previewId){
		logger.trace("onPreviewTimerExpired(previewId='<>')", previewId);
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onPreviewTimerExpired_rmq(previewId);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.onPreviewTimerExpired", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.onPreviewTimerExpired", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onPreviewTimerExpired_local(previewId);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.onPreviewTimerExpired", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.onPreviewTimerExpired", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("onPreviewTimerExpired returns", null);
	}
	/**
	 * The previewId is sent as a one-element array; a null id is still sent, as a single null
	 * element, because nothing here checks it.
	 */
	private void onPreviewTimerExpired_rmq(String previewId){
		logger.info("onPreviewTimerExpired_rmq(previewId='<>')", previewId);
		Object[] array = new Object[] {previewId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(array, "onPreviewTimerExpired", routingKey, false);
		logger.infoExit("onPreviewTimerExpired_rmq returns", null);
	}


	/**
	 * Notifies that a preview call is being disposed and returns the resulting PreviewState.
	 * Unlike most "on" notifications in this class, this one has a return value, so it is passed
	 * through traceExit.
	 */
	public PreviewState onPreviewCallDisposing(CallData call){
		logger.trace("onPreviewCallDisposing(call='<>')", call);
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("onPreviewCallDisposing returns '<>'", this.onPreviewCallDisposing_rmq(call));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.onPreviewCallDisposing", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.onPreviewCallDisposing", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("onPreviewCallDisposing returns '<>'", this.onPreviewCallDisposing_local(call));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.onPreviewCallDisposing", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.onPreviewCallDisposing", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	/**
	 * The reply is cast to PreviewState, the same type that getPreviewState_rmq expects for its
	 * own operation.
	 */
	private PreviewState onPreviewCallDisposing_rmq(CallData call){
		logger.info("onPreviewCallDisposing_rmq(call='<>')", call);
		Object[] array = new Object[] {call};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("onPreviewCallDisposing_rmq returns '<>'", (PreviewState)this.invoker.synchronousInvoke(array, "onPreviewCallDisposing", routingKey, false));
	}


	/**
	 * Forwards an incoming-call notification; the work is done by the delegate or by the remote
	 * service, never by this class itself.
	 */
	public void onIncomingCall(CallData call){
		logger.trace("onIncomingCall(call='<>')", call);
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onIncomingCall_rmq(call);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.onIncomingCall", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.onIncomingCall", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onIncomingCall_local(call);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.onIncomingCall", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.onIncomingCall", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("onIncomingCall returns", null);
	}
	/**
	 * The call object is sent positionally as the only argument, and no reply is read.
	 */
	private void onIncomingCall_rmq(CallData call){
		logger.info("onIncomingCall_rmq(call='<>')", call);
		Object[] array = new Object[] {call};
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(array, "onIncomingCall", routingKey, false);
		logger.infoExit("onIncomingCall_rmq returns", null);
	}


	/**
	 * Returns every preview known to the active route. The collection from the delegate or from
	 * the remote reply is returned as received, with no copy made here.
	 */
	public Collection<PreviewData> getPreviews(){
		logger.trace("getPreviews()");
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getPreviews returns '<>'", this.getPreviews_rmq());
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.getPreviews", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.getPreviews", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getPreviews returns '<>'", this.getPreviews_local());
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.getPreviews", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.getPreviews", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	private Collection<PreviewData> getPreviews_rmq(){
		logger.info("getPreviews_rmq()");
		Object[] array = new Object[] {};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast to Collection<PreviewData> is unchecked: because of type erasure only the
		// collection type is verified here, so an element of the wrong type shows up only when a
		// caller reads it.
		return logger.infoExit("getPreviews_rmq returns '<>'", (Collection<PreviewData>)this.invoker.synchronousInvoke(array, "getPreviews", routingKey, false));
	}


	/**
	 * Skips a preview with a disposition. dispositionId is a primitive long and always present,
	 * while dispositionTimeout is a boxed Long and may be null.
	 */
	public PreviewData skipPreview(String previewId, long dispositionId, Long dispositionTimeout){
		logger.trace("skipPreview(previewId='<>', dispositionId='<>', dispositionTimeout='<>')", previewId, dispositionId, dispositionTimeout);
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("skipPreview returns '<>'", this.skipPreview_rmq(previewId, dispositionId, dispositionTimeout));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.skipPreview", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.skipPreview", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("skipPreview returns '<>'", this.skipPreview_local(previewId, dispositionId, dispositionTimeout));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.skipPreview", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.skipPreview", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	private PreviewData skipPreview_rmq(String previewId, long dispositionId, Long dispositionTimeout){
		logger.info("skipPreview_rmq(previewId='<>', dispositionId='<>', dispositionTimeout='<>')", previewId, dispositionId, dispositionTimeout);
		// dispositionId is autoboxed to Long in the array. A null dispositionTimeout stays a null
		// element, so ("p1", 4, null) is sent as {"p1", Long 4, null}.
		Object[] array = new Object[] {previewId, dispositionId, dispositionTimeout};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("skipPreview_rmq returns '<>'", (PreviewData)this.invoker.synchronousInvoke(array, "skipPreview", routingKey, false));
	}


	/**
	 * Forwards the withdrawal of a preview offer, identified by previewId and offerId, with an
	 * integer reason code passed through without interpretation.
	 */
	public void onPreviewWithdraw(String previewId, long offerId, int reason){
		logger.trace("onPreviewWithdraw(previewId='<>', offerId='<>', reason='<>')", previewId, offerId, reason);
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onPreviewWithdraw_rmq(previewId, offerId, reason);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.onPreviewWithdraw", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.onPreviewWithdraw", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onPreviewWithdraw_local(previewId, offerId, reason);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.onPreviewWithdraw", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.onPreviewWithdraw", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("onPreviewWithdraw returns", null);
	}
	private void onPreviewWithdraw_rmq(String previewId, long offerId, int reason){
		logger.info("onPreviewWithdraw_rmq(previewId='<>', offerId='<>', reason='<>')", previewId, offerId, reason);
		// Both primitives are boxed into the array. For example, ("p1", 7L, 2) becomes {"p1", Long
		// 7, Integer 2}, so the remote side receives wrapper types in this order.
		Object[] array = new Object[] {previewId, offerId, reason};
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(array, "onPreviewWithdraw", routingKey, false);
		logger.infoExit("onPreviewWithdraw_rmq returns", null);
	}


	/**
	 * Forwards an incoming preview described by a CallInfo, a type from the cc interfaces package
	 * rather than the CallData used by the call notifications above.
	 */
	public void onIncomingPreview(CallInfo callInfo){
		logger.trace("onIncomingPreview(callInfo='<>')", callInfo);
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onIncomingPreview_rmq(callInfo);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.onIncomingPreview", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.onIncomingPreview", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onIncomingPreview_local(callInfo);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.onIncomingPreview", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.onIncomingPreview", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("onIncomingPreview returns", null);
	}
	/**
	 * The CallInfo is sent as the single positional argument; its type is whatever the remote side
	 * must accept under the "onIncomingPreview" operation name.
	 */
	private void onIncomingPreview_rmq(CallInfo callInfo){
		logger.info("onIncomingPreview_rmq(callInfo='<>')", callInfo);
		Object[] array = new Object[] {callInfo};
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(array, "onIncomingPreview", routingKey, false);
		logger.infoExit("onIncomingPreview_rmq returns", null);
	}


	/**
	 * Forwards a no-argument resume request. Stats are recorded under "previewVCCService.resume"
	 * whatever the outcome.
	 */
	public void resume(){
		logger.trace("resume()");
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.resume_rmq();
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.resume", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.resume", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.resume_local();
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.resume", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.resume", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("resume returns", null);
	}
	/**
	 * A no-argument operation still sends an array, here an empty one, because synchronousInvoke
	 * takes the arguments positionally in all cases.
	 */
	private void resume_rmq(){
		logger.info("resume_rmq()");
		Object[] array = new Object[] {};
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(array, "resume", routingKey, false);
		logger.infoExit("resume_rmq returns", null);
	}


	/**
	 * Forwards a no-argument postpone request through the active route; it mirrors resume in
	 * structure and differs only in the operation and stat names.
	 */
	public void postpone(){
		logger.trace("postpone()");
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.postpone_rmq();
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.postpone", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.postpone", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.postpone_local();
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.postpone", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.postpone", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("postpone returns", null);
	}
	/**
	 * The operation name "postpone" is the only thing that distinguishes this message from
	 * resume_rmq, since both send an empty array with a routing key built from null.
	 */
	private void postpone_rmq(){
		logger.info("postpone_rmq()");
		Object[] array = new Object[] {};
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(array, "postpone", routingKey, false);
		logger.infoExit("postpone_rmq returns", null);
	}


	/**
	 * Forwards a conference-call notification carrying the call data.
	 */
	public void onConferenceCall(CallData callData){
		logger.trace("onConferenceCall(callData='<>')", callData);
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onConferenceCall_rmq(callData);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.onConferenceCall", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.onConferenceCall", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onConferenceCall_local(callData);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.onConferenceCall", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.onConferenceCall", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("onConferenceCall returns", null);
	}
	/**
	 * Sends the CallData as the only argument; a failure thrown by the invoker goes straight up to
	 * onConferenceCall, which flags the stat and rethrows it.
	 */
	private void onConferenceCall_rmq(CallData callData){
		logger.info("onConferenceCall_rmq(callData='<>')", callData);
		Object[] array = new Object[] {callData};
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(array, "onConferenceCall", routingKey, false);
		logger.infoExit("onConferenceCall_rmq returns", null);
	}


	/**
	 * Forwards active-preview information carried in a CallInfo, the counterpart of
	 * onCallActiveInfo, which takes CallData.
	 */
	public void onPreviewActiveInfo(CallInfo callInfo){
		logger.trace("onPreviewActiveInfo(callInfo='<>')", callInfo);
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onPreviewActiveInfo_rmq(callInfo);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.onPreviewActiveInfo", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.onPreviewActiveInfo", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onPreviewActiveInfo_local(callInfo);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.onPreviewActiveInfo", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.onPreviewActiveInfo", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("onPreviewActiveInfo returns", null);
	}
	/**
	 * The CallInfo is packed alone in the array, and the call returns only after synchronousInvoke
	 * does.
	 */
	private void onPreviewActiveInfo_rmq(CallInfo callInfo){
		logger.info("onPreviewActiveInfo_rmq(callInfo='<>')", callInfo);
		Object[] array = new Object[] {callInfo};
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(array, "onPreviewActiveInfo", routingKey, false);
		logger.infoExit("onPreviewActiveInfo_rmq returns", null);
	}


	/**
	 * Asks for a preview call to a contact field. contactFieldId is a primitive long, so a value
	 * is always supplied and cannot be null.
	 */
	public void makePreviewCall(String previewId, long contactFieldId){
		logger.trace("makePreviewCall(previewId='<>', contactFieldId='<>')", previewId, contactFieldId);
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.makePreviewCall_rmq(previewId, contactFieldId);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.makePreviewCall", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.makePreviewCall", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.makePreviewCall_local(previewId, contactFieldId);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.makePreviewCall", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.makePreviewCall", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("makePreviewCall returns", null);
	}
	/**
	 * The array order {previewId, contactFieldId} must match the remote makePreviewCall signature;
	 * contactFieldId is boxed to Long on the way in.
	 */
	private void makePreviewCall_rmq(String previewId, long contactFieldId){
		logger.info("makePreviewCall_rmq(previewId='<>', contactFieldId='<>')", previewId, contactFieldId);
		Object[] array = new Object[] {previewId, contactFieldId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(array, "makePreviewCall", routingKey, false);
		logger.infoExit("makePreviewCall_rmq returns", null);
	}


	/**
	 * Renews a preview by id and returns the updated PreviewData, with the same dispatch, timing
	 * and error flagging as getPreview(String).
	 */
	public PreviewData renewPreview(String previewId){
		logger.trace("renewPreview(previewId='<>')", previewId);
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("renewPreview returns '<>'", this.renewPreview_rmq(previewId));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.renewPreview", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.renewPreview", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("renewPreview returns '<>'", this.renewPreview_local(previewId));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.renewPreview", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.renewPreview", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	/**
	 * The reply is cast to PreviewData; a null reply passes the cast and is returned as null.
	 */
	private PreviewData renewPreview_rmq(String previewId){
		logger.info("renewPreview_rmq(previewId='<>')", previewId);
		Object[] array = new Object[] {previewId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("renewPreview_rmq returns '<>'", (PreviewData)this.invoker.synchronousInvoke(array, "renewPreview", routingKey, false));
	}


	/**
	 * Ends a preview for the given reason and returns the resulting PreviewData. The reason type
	 * is the same one finalizePreview takes.
	 */
	public PreviewData endPreview(String previewId, PreviewNotifyReason reason){
		logger.trace("endPreview(previewId='<>', reason='<>')", previewId, reason);
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("endPreview returns '<>'", this.endPreview_rmq(previewId, reason));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.endPreview", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.endPreview", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("endPreview returns '<>'", this.endPreview_local(previewId, reason));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.endPreview", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.endPreview", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	/**
	 * Sends {previewId, reason} positionally under the name "endPreview" and casts the reply to
	 * PreviewData.
	 */
	private PreviewData endPreview_rmq(String previewId, PreviewNotifyReason reason){
		logger.info("endPreview_rmq(previewId='<>', reason='<>')", previewId, reason);
		Object[] array = new Object[] {previewId, reason};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("endPreview_rmq returns '<>'", (PreviewData)this.invoker.synchronousInvoke(array, "endPreview", routingKey, false));
	}


	/**
	 * Forwards a call-transfer notification; it is the last of the dispatching wrappers and has
	 * the same structure as onConferenceCall.
	 */
	public void onTransferCall(CallData callData){
		logger.trace("onTransferCall(callData='<>')", callData);
		if (this.previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onTransferCall_rmq(callData);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.onTransferCall", "rmq", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.onTransferCall", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onTransferCall_local(callData);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) this.statsService.addStat("previewVCCService.onTransferCall", "local", false, start, System.nanoTime() - start);
	else this.statsService.addStat("previewVCCService.onTransferCall", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("onTransferCall returns", null);
	}
	/**
	 * The CallData is sent alone and the reply is ignored, as in every void helper in this class.
	 */
	private void onTransferCall_rmq(CallData callData){
		logger.info("onTransferCall_rmq(callData='<>')", callData);
		Object[] array = new Object[] {callData};
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(array, "onTransferCall", routingKey, false);
		logger.infoExit("onTransferCall_rmq returns", null);
	}

	
	/**
	 * Builds a new ServiceContext describing a LOCAL-protocol invocation of the named operation on
	 * this interface. A fresh object is made on every call, so callers can change it without
	 * affecting one another.
	 */
	private ServiceContext createSyncInvokeContext(String operationName){
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context; 
	}

	/**
	 * Forwards to the delegate's getPreview(String). The field is read again here, so if
	 * setPreviewVCCService cleared it after dispatch, the call fails with a retry message instead
	 * of a NullPointerException.
	 */
	private PreviewData getPreview_local(String previewId){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			return previewVCCService.getPreview(previewId);
		} catch(F9RuntimeException f9ex){
			// For F9RuntimeException, the underlying cause is logged if there is one, otherwise
			// the exception itself. The same object is then rethrown without wrapping, so its type
			// and message reach the caller intact.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			// The value returned by logger.throwing is passed to the F9RuntimeException
			// constructor, so the wrapper is built from the logged throwable.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for updatePreviewContact. It forwards both arguments unchanged and returns the
	 * delegate's PreviewData directly.
	 */
	private PreviewData updatePreviewContact_local(String previewId, ContactData contact){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			// The field is read a second time for the call itself, after the null test; the null
			// check and the call use separate reads of the field.
			return previewVCCService.updatePreviewContact(previewId, contact);
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for onParkCall. It has no result and uses the same two-level catch:
	 * F9RuntimeException is kept, anything else is wrapped.
	 */
	private void onParkCall_local(CallData callData){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			previewVCCService.onParkCall(callData);
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for the no-argument getPreview. A failure here is recorded by the caller under
	 * the shared "previewVCCService.getPreview" stat with the "local" tag.
	 */
	private PreviewData getPreview_local(){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			return previewVCCService.getPreview();
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for finalizePreview. Both the call data and the reason go to the delegate in
	 * their original order.
	 */
	private void finalizePreview_local(CallData callData, PreviewNotifyReason reason){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			previewVCCService.finalizePreview(callData, reason);
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for onCallActiveInfo; an exception from the delegate that is not already an
	 * F9RuntimeException leaves here wrapped in one.
	 */
	private void onCallActiveInfo_local(CallData call){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			previewVCCService.onCallActiveInfo(call);
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for getPreviewState. The PreviewState comes straight from the delegate, with no
	 * conversion or null check.
	 */
	private PreviewState getPreviewState_local(){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			return previewVCCService.getPreviewState();
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for onPreviewTimerExpired. When the delegate is missing, the trace line is logged
	 * before the retry exception is thrown, and the F9RuntimeException catch just below then logs
	 * that exception too.
	 */
	private void onPreviewTimerExpired_local(String previewId){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			previewVCCService.onPreviewTimerExpired(previewId);
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for onPreviewCallDisposing, returning the delegate's PreviewState as received.
	 */
	private PreviewState onPreviewCallDisposing_local(CallData call){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			return previewVCCService.onPreviewCallDisposing(call);
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for onIncomingCall, with the same log-then-rethrow or log-then-wrap handling as
	 * the other local helpers.
	 */
	private void onIncomingCall_local(CallData call){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			previewVCCService.onIncomingCall(call);
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for getPreviews. The delegate's collection is returned by reference, so callers
	 * see the same object that the delegate handed out.
	 */
	private Collection<PreviewData> getPreviews_local(){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			return previewVCCService.getPreviews();
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for skipPreview. The boxed dispositionTimeout, which may be null, reaches the
	 * delegate unchanged.
	 */
	private PreviewData skipPreview_local(String previewId, long dispositionId, Long dispositionTimeout){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			return previewVCCService.skipPreview(previewId, dispositionId, dispositionTimeout);
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for onPreviewWithdraw. The primitives reach the delegate without boxing, unlike
	 * the RabbitMQ path, which boxes them into the argument array.
	 */
	private void onPreviewWithdraw_local(String previewId, long offerId, int reason){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			previewVCCService.onPreviewWithdraw(previewId, offerId, reason);
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for onIncomingPreview; the CallInfo is passed straight through to the delegate.
	 */
	private void onIncomingPreview_local(CallInfo callInfo){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			previewVCCService.onIncomingPreview(callInfo);
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for resume. With no arguments, the only failures possible here come from the null
	 * check or from the delegate itself.
	 */
	private void resume_local(){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			previewVCCService.resume();
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for postpone, the same as resume_local apart from the delegate method it calls.
	 */
	private void postpone_local(){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			previewVCCService.postpone();
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for onConferenceCall; a delegate exception that has a cause logs both the
	 * exception and its cause before wrapping.
	 */
	private void onConferenceCall_local(CallData callData){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			previewVCCService.onConferenceCall(callData);
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for onPreviewActiveInfo, forwarding the CallInfo to the delegate.
	 */
	private void onPreviewActiveInfo_local(CallInfo callInfo){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			previewVCCService.onPreviewActiveInfo(callInfo);
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for makePreviewCall. Unlike the RabbitMQ helper, it passes contactFieldId to the
	 * delegate as a primitive long.
	 */
	private void makePreviewCall_local(String previewId, long contactFieldId){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			previewVCCService.makePreviewCall(previewId, contactFieldId);
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for renewPreview, returning the delegate's PreviewData or rethrowing as
	 * F9RuntimeException.
	 */
	private PreviewData renewPreview_local(String previewId){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			return previewVCCService.renewPreview(previewId);
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for endPreview; the reason is forwarded as is and the delegate's PreviewData is
	 * returned unchanged.
	 */
	private PreviewData endPreview_local(String previewId, PreviewNotifyReason reason){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			return previewVCCService.endPreview(previewId, reason);
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Local path for onTransferCall, the last of the helpers, with the same null test and
	 * two-level exception handling as every other *_local method in this class.
	 */
	private void onTransferCall_local(CallData callData){
		try {
			if (this.previewVCCService == null){
				logger.trace("service previewVCCService not initialized yet.");
				throw new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds.");
			}
			previewVCCService.onTransferCall(callData);
		} catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
	
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
}
