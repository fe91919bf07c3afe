/*
 * Forwards each compliance delete, status and search call either to an in-process
 * IComplianceCCPAService or, when none is resolved, to a synchronous RabbitMQ request through
 * RabbitMQServiceInvoker. initialize resolves both targets from the Spring context, and each
 * public method then picks the path by checking only whether the local service field is null.
 * Every call is timed with System.nanoTime and, if a stat service was injected, recorded under the
 * operation name with a "local" or "rmq" tag and an error flag. Local calls pass through a wrapper
 * that logs failures and turns any non-F9RuntimeException throwable into an F9RuntimeException.
 */
package com.syratec.svc.compliance.client;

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
import com.syratec.svc.compliance.interfaces.IComplianceCCPAService;
import com.syratec.svc.supervisor.info.ComplianceDeleteRequest;
import com.syratec.svc.supervisor.info.ComplianceDeleteResult;
import com.syratec.svc.supervisor.info.ComplianceSearchFilter;
import com.syratec.svc.supervisor.info.ComplianceSearchResult;
import com.syratec.svc.supervisor.info.ComplianceStatusFilter;
import com.syratec.svc.supervisor.info.ComplianceStatusResult;
import com.syratec.svc.supervisor.info.SupervisorDispositionInfo;

import java.util.Collection;

import javax.annotation.Resource;

public class ComplianceCCPAServiceClient 
implements IComplianceCCPAService, IBeanInitProcessor {
    
    /** The logger. */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+ComplianceCCPAServiceClient.class.getName());
	
	/**
	 * Interface name written into contexts built by createSyncInvokeContext.
	 */
	private static String serviceName = "com.syratec.svc.compliance.interfaces.IComplianceCCPAService";
	
	/**
	 * Optional collaborator: each stat write is guarded by a null check, so calls still work when
	 * this bean is absent.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;
	/**
	 * Used only when complianceCCPAService is null. A non-null local service takes precedence even
	 * if an invoker is also set.
	 */
	private  RabbitMQServiceInvoker invoker;   
	private IComplianceCCPAService complianceCCPAService;
    
	public IComplianceCCPAService getComplianceCCPAService() {
		logger.trace("getComplianceCCPAService()");
		return logger.traceExit("getComplianceCCPAService returns '<>'", complianceCCPAService);
	}

	public void setComplianceCCPAService(IComplianceCCPAService complianceCCPAService) {
		logger.trace("setComplianceCCPAService(complianceCCPAService='<>')",complianceCCPAService);
		this.complianceCCPAService = complianceCCPAService;
		logger.traceExit("setComplianceCCPAService returns", null);
		
	}

	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}

	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')",invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
		
	}

	/** Resolves the local service and/or the RabbitMQ invoker from the Spring context. */
	public void initialize(){
		logger.trace("initialize()");
		// The proxy bean is preferred over the impl bean, and neither lookup replaces a service
		// already set through the setter.
		if(complianceCCPAService==null&&SpringApplicationContext.containsBean("complianceCCPAServiceProxy"))
			complianceCCPAService = (IComplianceCCPAService)SpringApplicationContext.getBean("complianceCCPAServiceProxy");
		if(complianceCCPAService==null&&SpringApplicationContext.containsBean("complianceCCPAServiceImpl")) 
			complianceCCPAService = (IComplianceCCPAService)SpringApplicationContext.getBean("complianceCCPAServiceImpl");
		// Unlike the service lookup, this runs without a null check, so a context bean replaces
		// any invoker passed to setInvoker.
		if(SpringApplicationContext.containsBean("complianceCCPAServiceRabbitMQServiceInvoker"))
			invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("complianceCCPAServiceRabbitMQServiceInvoker");
		// At least one target must exist. Otherwise every later call would fail with a
		// NullPointerException on invoker, so configuration errors surface here instead.
		if(invoker==null&&complianceCCPAService==null)
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		logger.traceExit("initialize returns", null);
	}
	@Override
	public ComplianceDeleteResult delete(Long orgId, ComplianceDeleteRequest deleteRequest) {
		logger.trace("delete(orgId='<>', deleteRequest='<>')",orgId,deleteRequest);
		// Routing is decided per call from this field, so setting the service after initialize
		// switches later calls to the local path without restarting.
		if(complianceCCPAService==null){
			long start = System.nanoTime();
			boolean ie_error=false;
			try{
				return logger.traceExit("delete returns '<>'",delete_rmq(orgId, deleteRequest));
			}catch(Throwable ex){
				// Rethrowing the caught Throwable unchanged keeps the caller's exception type. The
				// flag only tells the finally block which stat to record.
				ie_error=true;
				throw ex;
			}
			finally{
				if(statsService!=null){
					// Elapsed time is measured after the result is computed, tracing included. For
					// example, start=1,000,000 and end=1,250,000 gives a stat of 250,000 ns with
					// error=false.
					if(ie_error==false) statsService.addStat("complianceCCPAService.delete", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("complianceCCPAService.delete", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else{
			long start = System.nanoTime();
			boolean ie_error=false;
			try{
				return logger.traceExit("delete returns '<>'",delete_local(orgId, deleteRequest));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}
			finally{
				if(statsService!=null){
					if(ie_error==false) statsService.addStat("complianceCCPAService.delete", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("complianceCCPAService.delete", "local", true, start, System.nanoTime()-start);
				}
			}
		}
	}
	
	/**
	 * Arguments go into the array in interface parameter order (orgId, deleteRequest), with the
	 * operation name as a string. The remote side must match both for the request to resolve.
	 */
	private ComplianceDeleteResult delete_rmq(Long orgId, ComplianceDeleteRequest deleteRequest) {
		logger.info("delete_rmq(orgId='<>', deleteRequest='<>')",orgId,deleteRequest);
		// The reply is cast to ComplianceDeleteResult, so a reply of any other type fails here
		// with a ClassCastException, which delete then records as an error.
		return logger.infoExit("delete_rmq returns '<>'",(ComplianceDeleteResult) invoker.synchronousInvoke(
				new Object[]{orgId,deleteRequest},
				"delete",
				RoutingKey.buildRouitingKey(null),
				false));
	}
	
	@Override
	public ComplianceStatusResult status(Long orgId, ComplianceStatusFilter filter) {
		logger.trace("status(orgId='<>', filter='<>')",orgId,filter);
		// Same dispatch-and-measure pattern as delete, with stats recorded under
		// "complianceCCPAService.status".
		if(complianceCCPAService==null){
			long start = System.nanoTime();
			boolean ie_error=false;
			try{
				return logger.traceExit("status returns '<>'",status_rmq(orgId, filter));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}
			finally{
				if(statsService!=null){
					if(ie_error==false) statsService.addStat("complianceCCPAService.status", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("complianceCCPAService.status", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else{
			long start = System.nanoTime();
			boolean ie_error=false;
			try{
				return logger.traceExit("status returns '<>'",status_local(orgId, filter));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}
			finally{
				if(statsService!=null){
					if(ie_error==false) statsService.addStat("complianceCCPAService.status", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("complianceCCPAService.status", "local", true, start, System.nanoTime()-start);
				}
			}
		}
	}
	
	private ComplianceStatusResult status_rmq(Long orgId, ComplianceStatusFilter filter) {
		logger.info("status_rmq(orgId='<>', filter='<>')",orgId,filter);
		// The argument array holds orgId and filter in that order, and the reply is cast to
		// ComplianceStatusResult.
		return logger.infoExit("status_rmq returns '<>'",(ComplianceStatusResult) invoker.synchronousInvoke(
				new Object[]{orgId,filter},
				"status",
				RoutingKey.buildRouitingKey(null),
				false));
	}
	
	@Override
	public ComplianceSearchResult search(Long orgId, ComplianceSearchFilter filter, Collection<SupervisorDispositionInfo> dispositions) {
		logger.trace("search(orgId='<>', filter='<>', dispositions='<>')",orgId,filter,dispositions);
		// Same dispatch-and-measure pattern, with stats under "complianceCCPAService.search". The
		// dispositions collection is passed through unchanged on both paths.
		if(complianceCCPAService==null){
			long start = System.nanoTime();
			boolean ie_error=false;
			try{
				return logger.traceExit("search returns '<>'",search_rmq(orgId, filter, dispositions));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}
			finally{
				if(statsService!=null){
					if(ie_error==false) statsService.addStat("complianceCCPAService.search", "rmq", false, start, System.nanoTime()-start);
					else statsService.addStat("complianceCCPAService.search", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else{
			long start = System.nanoTime();
			boolean ie_error=false;
			try{
				return logger.traceExit("search returns '<>'",search_local(orgId, filter, dispositions));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}
			finally{
				if(statsService!=null){
					if(ie_error==false) statsService.addStat("complianceCCPAService.search", "local", false, start, System.nanoTime()-start);
					else statsService.addStat("complianceCCPAService.search", "local", true, start, System.nanoTime()-start);
				}
			}
		}
	}
	
	private ComplianceSearchResult search_rmq(Long orgId, ComplianceSearchFilter filter, Collection<SupervisorDispositionInfo> dispositions) {
		logger.info("search_rmq(orgId='<>', filter='<>', dispositions='<>')",orgId,filter,dispositions);
		// The dispositions collection becomes the third element of the argument array, so it must
		// be serializable by whatever transport the invoker uses.
		return logger.infoExit("search_rmq returns '<>'",(ComplianceSearchResult) invoker.synchronousInvoke(
				new Object[]{orgId,filter,dispositions},
				"search",
				RoutingKey.buildRouitingKey(null),
				false));
	}

	private ServiceContext createSyncInvokeContext(String operationName){
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}
	
	/**
	 * Wraps the local delete so that every failure leaving this method is an F9RuntimeException,
	 * logged once here before it reaches delete's stat bookkeeping.
	 */
	private ComplianceDeleteResult delete_local(Long orgId, ComplianceDeleteRequest deleteRequest) {
		try{
			// If the field is null at this point, the method throws a retryable F9RuntimeException
			// rather than a NullPointerException.
			if(complianceCCPAService==null){
				logger.trace("service complianceCCPAService not initialized yet.");
				throw new F9RuntimeException("complianceCCPAService is initializing now, please retry in few seconds.");
			}
			return complianceCCPAService.delete(orgId, deleteRequest);
		}
		catch(F9RuntimeException f9ex){
			// When an F9RuntimeException wraps another error, the inner cause is logged because it
			// carries the real reason. The original exception is still rethrown unchanged.
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable ex){
			logger.catching(ex);
			// Both the exception and its direct cause are logged, and only one level of cause is
			// followed.
			if(ex.getCause()!=null) logger.catching(ex.getCause());
			// The wrapped exception is whatever logger.throwing returns. Callers therefore see a
			// single runtime exception type for every local failure.
			throw new F9RuntimeException(logger.throwing(ex));
		}
	}
	
	/**
	 * Same guard-and-wrap logic as delete_local, applied to status.
	 */
	private ComplianceStatusResult status_local(Long orgId, ComplianceStatusFilter filter) {
		try{
			if(complianceCCPAService==null){
				logger.trace("service complianceCCPAService not initialized yet.");
				throw new F9RuntimeException("complianceCCPAService is initializing now, please retry in few seconds.");
			}
			return complianceCCPAService.status(orgId, filter);
		}
		catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable ex){
			logger.catching(ex);
			if(ex.getCause()!=null) logger.catching(ex.getCause());
			throw new F9RuntimeException(logger.throwing(ex));
		}
	}
	
	/**
	 * Same guard-and-wrap logic as delete_local, applied to search with the dispositions
	 * collection passed unchanged.
	 */
	private ComplianceSearchResult search_local(Long orgId, ComplianceSearchFilter filter, Collection<SupervisorDispositionInfo> dispositions) {
		try{
			if(complianceCCPAService==null){
				logger.trace("service complianceCCPAService not initialized yet.");
				throw new F9RuntimeException("complianceCCPAService is initializing now, please retry in few seconds.");
			}
			return complianceCCPAService.search(orgId, filter, dispositions);
		}
		catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable ex){
			logger.catching(ex);
			if(ex.getCause()!=null) logger.catching(ex.getCause());
			throw new F9RuntimeException(logger.throwing(ex));
		}
	}
	
}
