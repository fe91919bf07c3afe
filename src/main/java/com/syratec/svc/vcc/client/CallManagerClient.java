/*
 * CallManagerClient serves ICallManager calls either from an in-process ICallManager or, when none
 * is set, through a RabbitMQ invoker making a synchronous remote call. initialize fills both
 * targets from the Spring context, and the setters can also supply them. Each public operation
 * checks callManager on every call, times the chosen path with System.nanoTime and reports the
 * duration and a failure flag to the stats service under "callManager.<operation>" with "local" or
 * "rmq". Remote helpers pack the arguments in order into an Object array and cast the reply, while
 * local helpers rethrow failures as F9RuntimeException. Targets must be present before any
 * operation, since with both fields null the remote path calls a null invoker.
 */
package com.syratec.svc.vcc.client;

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
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.interfaces.ICallManager;

import java.util.Collection;

import javax.annotation.Resource;

@SuppressWarnings("unused")
public class CallManagerClient implements ICallManager, IBeanInitProcessor {
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + CallManagerClient.class.getName());
	private static String serviceName = "com.syratec.svc.vcc.interfaces.ICallManager";

	/**
	 * Injected by bean name and possibly absent; every public operation checks it for null, so
	 * statistics are optional and never block a call.
	 */
	@Resource(name= "statServiceImpl")
	private IStatService statsService;

	/**
	 * Remote target, used only while callManager is null; initialize replaces any value given
	 * through setInvoker whenever the invoker bean exists.
	 */
	private RabbitMQServiceInvoker invoker;

	/**
	 * When non-null, every operation runs in process and the invoker is ignored, even if one is
	 * configured.
	 */
	private ICallManager callManager;

	public ICallManager getCallManager() {
		logger.trace("getCallManager()");
		return logger.traceExit("getCallManager returns '<>'", callManager);
	}

	public void setCallManager(ICallManager callManager) {
		logger.trace("setCallManager(callManager='<>')", callManager);
		this.callManager = callManager;
		logger.traceExit("setCallManager returns", null);
	}

	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}

	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * Both targets may be filled; having both is allowed because the per-call null check on
	 * callManager makes the local path win.
	 */
	public void initialize() {
		logger.trace("initialize()");
		// A local implementation is preferred; without one, calls go through the RabbitMQ invoker.
		if(callManager == null && SpringApplicationContext.containsBean("callManagerProxy")){
			callManager = (ICallManager) SpringApplicationContext.getBean("callManagerProxy");
		}
		if(callManager == null && SpringApplicationContext.containsBean("callManagerImpl")){
			callManager = (ICallManager) SpringApplicationContext.getBean("callManagerImpl");
		}
		// Unlike the manager lookups, this assignment has no null guard, so the Spring bean wins
		// over a setter-supplied invoker.
		if(SpringApplicationContext.containsBean("callManagerRabbitMQServiceInvoker")){
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("callManagerRabbitMQServiceInvoker");
		}
		// Fails fast only when neither target exists, so a misconfigured context surfaces at
		// startup rather than on the first call.
		if(invoker == null && callManager == null){
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}

	/**
	 * Routes to the remote or local helper and records timing either way; the other public
	 * operations repeat this exact shape with their own stat name.
	 */
	public ContactLookupResultData getCallContacts(String callId, String cursor)  {
		logger.trace("getCallContacts(callId='<>', cursor='<>')", callId, cursor);
		// Read on each call rather than fixed at initialize, so a later setCallManager switches
		// later calls to the local path.
		if(callManager == null){
			// For example, a start of 1,000,000 ns and a finish at 3,500,000 ns give a recorded
			// duration of 2,500,000 ns, with start passed as well.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getCallContacts returns '<>'", getCallContacts_rmq(callId, cursor));
			}
			catch (Throwable ex) {
				// Rethrowing the caught Throwable compiles because the try body throws only
				// unchecked exceptions; the flag makes the finally block record the call as
				// failed.
				ie_error = true;
				throw ex;
			}
			finally {
				// The finally block runs after both a return and a throw, so each call yields
				// exactly one stat entry when the stats service exists.
				if(statsService != null){
					if(ie_error == false)
						statsService.addStat("callManager.getCallContacts", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callManager.getCallContacts", "rmq", true, start, System.nanoTime() - start);
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getCallContacts returns '<>'", getCallContacts_local(callId, cursor));
		}
		catch (Throwable ex) {
			ie_error = true;
			throw ex;
		}
		finally {
			if(statsService != null){
				if(ie_error == false)
					statsService.addStat("callManager.getCallContacts", "local", false, start, System.nanoTime() - start);
				else
					statsService.addStat("callManager.getCallContacts", "local", true, start, System.nanoTime() - start);
			}
		}
	}
	/**
	 * The array order must match the remote getCallContacts parameters: index 0 holds callId and
	 * index 1 holds cursor.
	 */
	private ContactLookupResultData getCallContacts_rmq(String callId, String cursor) {
		logger.info("getCallContacts_rmq(callId='<>', cursor='<>')", callId, cursor);

		Object[] array = new Object[2];
		array[0] = callId;
		array[1] = cursor;
		// The routing key is built from null, so every remote operation in this client uses the
		// same key.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// A reply of another type raises ClassCastException here, which the caller's catch counts
		// as a failed "rmq" call.
		return logger.infoExit("getCallContacts_rmq returns '<>'", (ContactLookupResultData) invoker.synchronousInvoke(array,"getCallContacts",routingKey,false));
	}

	/**
	 * Same routing and timing as getCallContacts, recorded under "callManager.getCall".
	 */
	public CallData getCall(String callId)  {
		logger.trace("getCall(callId='<>')", callId);
		if(callManager == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getCall returns '<>'", getCall_rmq(callId));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if(statsService != null){
					if(ie_error == false)
						statsService.addStat("callManager.getCall", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callManager.getCall", "rmq", true, start, System.nanoTime() - start);
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getCall returns '<>'", getCall_local(callId));
		}
		catch (Throwable ex) {
			ie_error = true;
			throw ex;
		}
		finally {
			if(statsService != null){
				if(ie_error == false)
					statsService.addStat("callManager.getCall", "local", false, start, System.nanoTime() - start);
				else
					statsService.addStat("callManager.getCall", "local", true, start, System.nanoTime() - start);
			}
		}
	}
	private CallData getCall_rmq(String callId) {
		logger.info("getCall_rmq(callId='<>')", callId);

		// A single-element array carrying callId, matching the one parameter of the remote
		// getCall.
		Object[] array = new Object[1];
		array[0] = callId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getCall_rmq returns '<>'", (CallData) invoker.synchronousInvoke(array,"getCall",routingKey,false));
	}

	/**
	 * The returned string comes unchanged from whichever target served the call; stats go under
	 * "callManager.setCallAuxData".
	 */
	public String setCallAuxData(String callId, String auxData)  {
		logger.trace("setCallAuxData(callId='<>', auxData='<>')", callId, auxData);
		if(callManager == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("setCallAuxData returns '<>'", setCallAuxData_rmq(callId, auxData));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if(statsService != null){
					if(ie_error == false)
						statsService.addStat("callManager.setCallAuxData", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callManager.setCallAuxData", "rmq", true, start, System.nanoTime() - start);
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("setCallAuxData returns '<>'", setCallAuxData_local(callId, auxData));
		}
		catch (Throwable ex) {
			ie_error = true;
			throw ex;
		}
		finally {
			if(statsService != null){
				if(ie_error == false)
					statsService.addStat("callManager.setCallAuxData", "local", false, start, System.nanoTime() - start);
				else
					statsService.addStat("callManager.setCallAuxData", "local", true, start, System.nanoTime() - start);
			}
		}
	}
	private String setCallAuxData_rmq(String callId, String auxData) {
		logger.info("setCallAuxData_rmq(callId='<>', auxData='<>')", callId, auxData);

		// Index 0 is callId and index 1 is auxData, in the order of the remote method's
		// parameters.
		Object[] array = new Object[2];
		array[0] = callId;
		array[1] = auxData;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("setCallAuxData_rmq returns '<>'", (String) invoker.synchronousInvoke(array,"setCallAuxData",routingKey,false));
	}

	/**
	 * Takes no arguments, yet still goes through the same local-or-remote choice and timing.
	 */
	public Collection<CallData> getCalls()  {
		logger.trace("getCalls()");
		if(callManager == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getCalls returns '<>'", getCalls_rmq());
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if(statsService != null){
					if(ie_error == false)
						statsService.addStat("callManager.getCalls", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callManager.getCalls", "rmq", true, start, System.nanoTime() - start);
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getCalls returns '<>'", getCalls_local());
		}
		catch (Throwable ex) {
			ie_error = true;
			throw ex;
		}
		finally {
			if(statsService != null){
				if(ie_error == false)
					statsService.addStat("callManager.getCalls", "local", false, start, System.nanoTime() - start);
				else
					statsService.addStat("callManager.getCalls", "local", true, start, System.nanoTime() - start);
			}
		}
	}
	private Collection<CallData> getCalls_rmq() {
		logger.info("getCalls_rmq()");

		// An empty array, not null, tells the invoker that the remote getCalls takes no
		// parameters.
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The generic cast is unchecked; a collection holding other element types passes here and
		// fails only when the caller reads an element.
		return logger.infoExit("getCalls_rmq returns '<>'", (Collection<CallData>) invoker.synchronousInvoke(array,"getCalls",routingKey,false));
	}

	/**
	 * Reads the aux data by call id; stats go under "callManager.getCallAuxData".
	 */
	public String getCallAuxData(String callId)  {
		logger.trace("getCallAuxData(callId='<>')", callId);
		if(callManager == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getCallAuxData returns '<>'", getCallAuxData_rmq(callId));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if(statsService != null){
					if(ie_error == false)
						statsService.addStat("callManager.getCallAuxData", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callManager.getCallAuxData", "rmq", true, start, System.nanoTime() - start);
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getCallAuxData returns '<>'", getCallAuxData_local(callId));
		}
		catch (Throwable ex) {
			ie_error = true;
			throw ex;
		}
		finally {
			if(statsService != null){
				if(ie_error == false)
					statsService.addStat("callManager.getCallAuxData", "local", false, start, System.nanoTime() - start);
				else
					statsService.addStat("callManager.getCallAuxData", "local", true, start, System.nanoTime() - start);
			}
		}
	}
	private String getCallAuxData_rmq(String callId) {
		logger.info("getCallAuxData_rmq(callId='<>')", callId);

		// One argument, callId, at index 0.
		Object[] array = new Object[1];
		array[0] = callId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getCallAuxData_rmq returns '<>'", (String) invoker.synchronousInvoke(array,"getCallAuxData",routingKey,false));
	}

	private ServiceContext createSyncInvokeContext(String operationName){
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	/**
	 * Public methods reach this only after seeing a non-null callManager, so the null check
	 * matters only if the field is cleared through setCallManager in between.
	 */
	private ContactLookupResultData getCallContacts_local(String callId, String cursor)  {
		try {
			if(callManager == null){
				logger.trace("service callManager not initialized yet.");
				throw new F9RuntimeException("callManager is initializing now, please retry in few seconds.");
			}
			return callManager.getCallContacts(callId, cursor);
		} catch ( F9RuntimeException f9ex ){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if(t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Same guard and exception handling as getCallContacts_local, delegating getCall.
	 */
	private CallData getCall_local(String callId)  {
		try {
			if(callManager == null){
				logger.trace("service callManager not initialized yet.");
				throw new F9RuntimeException("callManager is initializing now, please retry in few seconds.");
			}
			return callManager.getCall(callId);
		} catch ( F9RuntimeException f9ex ){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if(t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Same guard and exception handling, delegating setCallAuxData and returning its string as is.
	 */
	private String setCallAuxData_local(String callId, String auxData)  {
		try {
			if(callManager == null){
				logger.trace("service callManager not initialized yet.");
				throw new F9RuntimeException("callManager is initializing now, please retry in few seconds.");
			}
			return callManager.setCallAuxData(callId, auxData);
		} catch ( F9RuntimeException f9ex ){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if(t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Same guard and exception handling; the collection comes straight from the local manager.
	 */
	private Collection<CallData> getCalls_local()  {
		try {
			if(callManager == null){
				logger.trace("service callManager not initialized yet.");
				throw new F9RuntimeException("callManager is initializing now, please retry in few seconds.");
			}
			return callManager.getCalls();
		} catch ( F9RuntimeException f9ex ){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if(t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Same guard and exception handling, delegating getCallAuxData by call id.
	 */
	private String getCallAuxData_local(String callId)  {
		try {
			if(callManager == null){
				logger.trace("service callManager not initialized yet.");
				throw new F9RuntimeException("callManager is initializing now, please retry in few seconds.");
			}
			return callManager.getCallAuxData(callId);
		} catch ( F9RuntimeException f9ex ){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if(t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
}
