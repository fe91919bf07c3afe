/*
 * Implements the media service interface as a client whose one operation, getMediaTypes, runs
 * either on an in-process media service or through a RabbitMQ invoker as a synchronous call.
 * initialize() must run first: it fills both fields from the Spring context and fails when neither
 * is found. getMediaTypes picks its route from the local field on each call, times it with
 * System.nanoTime, and reports the time, a route label and an error flag to the optional stats
 * service.
 */
package com.syratec.svc.scc.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.scc.info.MediaType;

import java.util.Collection;

import javax.annotation.Resource;

public class MediaServiceClient implements com.syratec.svc.scc.interfaces.IMediaService, IBeanInitProcessor {
	private final static ILogger logger = Log4jLogger.build("freedom.initprocessor." + MediaServiceClient.class.getName());

	private static String serviceName = "com.syratec.svc.scc.interfaces.IMediaService";
	
	@Resource(name="statServiceImpl")	
	private com.syratec.core.stat.interfaces.IStatService statsService;	
	private com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker invoker;
	/**
	 * When non-null, the local route is taken and the invoker is ignored.
	 */
	private com.syratec.svc.scc.interfaces.IMediaService mediaService;

	public com.syratec.svc.scc.interfaces.IMediaService getMediaService() {
		logger.trace("getMediaService()");
		return logger.traceExit("getMediaService returns '<>'",mediaService);
	}

	public void setMediaService(com.syratec.svc.scc.interfaces.IMediaService mediaService) {
		logger.trace("setMediaService(mediaService='<>')",mediaService);
		this.mediaService = mediaService;
		logger.traceExit("setMediaService returns", null);
	}

	public com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'",invoker);
	}

	public void setInvoker(com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')",invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * The proxy bean is preferred over the impl bean, and neither replaces a service already set.
	 * The invoker bean, when present, always overwrites the invoker field.
	 */
	@Override
	public void initialize() {
		logger.trace("initialize()");
		
		if ( mediaService == null && SpringApplicationContext.containsBean("mediaServiceProxy")){
			mediaService  =(com.syratec.svc.scc.interfaces.IMediaService) SpringApplicationContext.getBean("mediaServiceProxy");
		}
		
		if ( mediaService == null && SpringApplicationContext.containsBean("mediaServiceImpl")){
			mediaService  =(com.syratec.svc.scc.interfaces.IMediaService) SpringApplicationContext.getBean("mediaServiceImpl");
		}
		
		if ( SpringApplicationContext.containsBean("mediaServiceRabbitMQServiceInvoker")){
			invoker =(com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker) SpringApplicationContext.getBean("mediaServiceRabbitMQServiceInvoker");
		}
		
		if ( invoker == null && mediaService == null){
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		
		logger.traceExit("initialize returns", null);
	}

	/**
	 * Stats go under "mediaService.getMediaTypes" with label "rmq" or "local". For example, a
	 * failing local call started at 5_000 and ending at 9_000 is recorded with error flag true and
	 * 4_000 ns.
	 */
	@Override
	public Collection<MediaType> getMediaTypes(Long tenantId) {
		logger.trace("getMediaTypes(tenantId='<>')",tenantId);
		
		if ( mediaService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			
			try {
				return logger.traceExit("getMediaTypes returns '<>'",getMediaTypes_rmq(tenantId));
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ){
					if ( ie_error == false ){
						statsService.addStat("mediaService.getMediaTypes","rmq",false,start,System.nanoTime()-start);
					} else {
						statsService.addStat("mediaService.getMediaTypes","rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			
			try {
				return logger.traceExit("getMediaTypes returns '<>'",getMediaTypes_local(tenantId));
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			}  finally {
				if ( statsService != null ){
					if ( ie_error == false ){
						statsService.addStat("mediaService.getMediaTypes","local",false,start,System.nanoTime()-start);
					} else {
						statsService.addStat("mediaService.getMediaTypes","local",true,start,System.nanoTime()-start);
					}
				}
			}
		}		
		
	}

	private Collection<MediaType> getMediaTypes_rmq(Long tenantId) {
		logger.info("getMediaTypes_rmq(tenantId='<>')",tenantId);
		Object[] array = new Object[1];
		// tenantId is passed on as given, null included, as the only argument.
		array[0] = tenantId;

		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		// The cast is unchecked because of generic erasure: the element type is not verified here,
		// and a reply holding other element types fails only when its elements are read.
		return logger.infoExit("getMediaTypes_rmq returns '<>'",(Collection<MediaType>)invoker.synchronousInvoke(array, "getMediaTypes",routingKey,false));
	}

	
	/**
	 * Builds a new context per call with the interface name, the given operation and the LOCAL
	 * protocol.
	 */
	private com.syratec.svc.base.context.ServiceContext createSyncInvokeContext(
			String operationName) {
		com.syratec.svc.base.context.ServiceContext ctx = new com.syratec.svc.base.context.ServiceContext();
		
		ctx.setServiceInterfaceName(serviceName);
		ctx.setOperationName(operationName);
		ctx.setProtocolEnum(com.syratec.svc.base.protocol.ProtocolEnum.LOCAL);
		
		return ctx;
	}
	

	/**
	 * Throws a retry-worded F9RuntimeException when no local service is set. Other failures are
	 * logged with their cause and wrapped in F9RuntimeException, while an F9RuntimeException is
	 * rethrown unchanged.
	 */
	private Collection<MediaType> getMediaTypes_local(Long tenantId) {
		try {
			if ( mediaService == null){
				logger.trace("service mediaService not initialized yet.");
				throw new F9RuntimeException("mediaService is initializing now, please retry in few seconds.");
			}
			
			return mediaService.getMediaTypes(tenantId);

		} catch ( F9RuntimeException f9ex ){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	
}
