/*
 * Serves attribute lookups either in-process or over RabbitMQ, choosing per call by whether a
 * local delegate is set. initialize() fills the delegate and the invoker from Spring beans, and
 * fails if it resolves neither. getAttribute and getAttributes send the call through the invoker
 * when the delegate is null, otherwise to the delegate. Both time the call and, when a stat
 * service was injected, record it tagged "rmq" or "local" with a failure flag. The local helpers
 * log failures and rethrow them as F9RuntimeException.
 */
package com.syratec.svc.scc.client;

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
import com.syratec.svc.scc.info.Attribute;
import com.syratec.svc.scc.interfaces.IAttributeService;

import java.util.Collection;

import javax.annotation.Resource;

public class AttributeServiceClient implements IAttributeService, IBeanInitProcessor {

	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."
			+ AttributeServiceClient.class.getName());
	private static String serviceName = "com.syratec.svc.scc.interfaces.IAttributeService";

	public IAttributeService getAttributeService() {
		logger.trace("getAttributeService()");
		return logger.traceExit("getAttributeService returns '<>'", attributeService);
	}

	public void setAttributeService(IAttributeService attributeService) {
		logger.trace("setAttributeService(attributeService='<>')", attributeService);
		this.attributeService = attributeService;
		logger.traceExit("setAttributeService returns", null);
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
	 * A non-null delegate sends every call down the local path; null sends calls through the
	 * invoker, which must then be set.
	 */
	private IAttributeService attributeService;

	/**
	 * Injected by bean name and may stay null, in which case timing stats are skipped but calls
	 * still proceed.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	private RabbitMQServiceInvoker invoker;

	/**
	 * A delegate already set through setAttributeService is kept; otherwise the proxy bean is
	 * preferred over the impl bean. The invoker bean replaces any invoker set earlier whenever it
	 * exists. If only the invoker bean exists, the delegate stays null and every call goes over
	 * RabbitMQ.
	 */
	public void initialize() {
        logger.trace("initialize()");
		if (attributeService == null && SpringApplicationContext
				.containsBean("attributeServiceProxy"))
			attributeService = (IAttributeService) SpringApplicationContext
					.getBean("attributeServiceProxy");

		if (attributeService == null && SpringApplicationContext
				.containsBean("attributeServiceImpl")) 
			attributeService = (IAttributeService) SpringApplicationContext
					.getBean("attributeServiceImpl");
		
		if (SpringApplicationContext
				.containsBean("attributeServiceRabbitMQServiceInvoker"))
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext
					.getBean("attributeServiceRabbitMQServiceInvoker");

		// Fails at startup when no path could be resolved, rather than with a NullPointerException
		// on the first call.
		if (invoker == null && attributeService == null)
			throw new F9RuntimeException(
					"Configuraiton Exception. Needs one implementation for Client invocation.");
		logger.traceExit("initialize returns", null);
	}

	@Override
	public Attribute getAttribute(Long tenantId, Long attributeId) {
		logger.trace("getAttribute(tenantId='<>', attributeId='<>')", tenantId, attributeId);
		// The field is read on every call, so setting the delegate after initialize switches later
		// calls to the local path.
		if (attributeService == null) {
			long start = System.nanoTime();
			// Set in the catch before the rethrow so that the finally block records the call as
			// failed; the Throwable itself propagates unchanged.
			boolean ie_error = false;
			try {
				return logger.traceExit("getAttribute returns '<>'", getAttribute_rmq(tenantId, attributeId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// Records the start timestamp and the elapsed nanoseconds. For example, a call
				// started at 1000 that ends at 4500 is recorded with a duration of 3500.
				if (statsService != null)
					if (!ie_error)
						statsService.addStat("attributeService.getAttribute", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("attributeService.getAttribute", "rmq", true, start, (System.nanoTime() - start));
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAttribute returns '<>'", getAttribute_local(tenantId, attributeId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if (!ie_error)
						statsService.addStat("attributeService.getAttribute", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("attributeService.getAttribute", "local", true, start, (System.nanoTime() - start));
			}
		}
	}

	private Attribute getAttribute_rmq(Long tenantId, Long attributeId) {
		logger.info("getAttribute_rmq(tenantId='<>', attributeId='<>')", tenantId, attributeId);
		// Arguments are packed in the same order as the getAttribute parameters, tenantId first,
		// for the operation named "getAttribute".
		Object[] array = new Object[2];
		array[0] = tenantId;
		array[1] = attributeId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The unchecked cast throws ClassCastException if the reply is not an Attribute, and
		// getAttribute then counts the call as failed.
		return logger.infoExit("getAttribute_rmq returns '<>'", (Attribute) invoker.synchronousInvoke(array,
				"getAttribute", routingKey, false));
	}

	@Override
	public Collection<Attribute> getAttributes(Long tenantId) {
		logger.trace("getAttributes(tenantId='<>')", tenantId);
		// Same dispatch and timing as getAttribute, recorded under the
		// "attributeService.getAttributes" key.
		if (attributeService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAttributes returns '<>'", getAttributes_rmq(tenantId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if (!ie_error)
						statsService.addStat("attributeService.getAttributes", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("attributeService.getAttributes", "rmq", true, start, (System.nanoTime() - start));
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAttributes returns '<>'", getAttributes_local(tenantId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if (!ie_error)
						statsService.addStat("attributeService.getAttributes", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("attributeService.getAttributes", "local", true, start, (System.nanoTime() - start));
			}
		}
	}

	private Collection<Attribute> getAttributes_rmq(Long tenantId) {
		logger.info("getAttributes_rmq(tenantId='<>')", tenantId);
		// The single argument is the tenantId; the reply is cast to a Collection without checking
		// its elements.
		Object[] array = new Object[1];
		array[0] = tenantId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getAttributes_rmq returns '<>'", (Collection<Attribute>) invoker
				.synchronousInvoke(array, "getAttributes", routingKey, false));
	}

	/**
	 * Builds a context naming this service's interface and the given operation, marked with the
	 * LOCAL protocol.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	private Attribute getAttribute_local(Long tenantId, Long attributeId) {
		try {
			// Guards against a delegate that has not been set yet, with a message asking the
			// caller to retry.
			if (attributeService == null){
			    logger.trace("service attributeService not initialized yet.");
				throw new F9RuntimeException("attributeService is initializing now, please retry in few seconds.");
			}
			return attributeService.getAttribute(tenantId, attributeId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
			    logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Same guard, logging and wrapping as getAttribute_local, applied to the tenant-wide lookup.
	 */
	private Collection<Attribute> getAttributes_local(Long tenantId) {
		try {
			if (attributeService == null){
			    logger.trace("service attributeService not initialized yet.");
				throw new F9RuntimeException("attributeService is initializing now, please retry in few seconds.");
			}
			return attributeService.getAttributes(tenantId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
			    logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
}
