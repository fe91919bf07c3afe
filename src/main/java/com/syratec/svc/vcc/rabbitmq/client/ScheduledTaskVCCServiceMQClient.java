/*
 * Gives callers an IScheduledTaskVCCService that either forwards each call to a local Spring bean
 * or sends it as a synchronous RabbitMQ request. initialize() decides the mode. If the application
 * context holds a bean named scheduledTaskVCCServiceImpl, the scheduledTaskVCCService field is set
 * and later calls go local. Otherwise the field stays null and calls go through the injected
 * RabbitMQServiceInvoker. Each interface method times its chosen path and, when a stat service is
 * present, records the elapsed nanoseconds with a mode tag and an error flag.
 */
package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.interfaces.IScheduledTaskVCCService;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ScheduledTaskVCCServiceMQClient implements IScheduledTaskVCCService, IBeanInitProcessor {
	/**
	 * Both clients in this package use the same name prefix, so one logger category in the log
	 * configuration covers them.
	 */
	private static final Logger logger = LogManager.getLogger("freedom.mqclient."
			+ ScheduledTaskVCCServiceMQClient.class.getName());
	/**
	 * Interface name written into the ServiceContext built by createSyncInvokeContext; it matches
	 * the interface this class implements.
	 */
	private static String serviceName = "com.syratec.svc.vcc.interfaces.IScheduledTaskVCCService";
	private IStatService statsService;
	private RabbitMQServiceInvoker invoker;
	/**
	 * Local delegate, and the switch between modes: null means RabbitMQ mode. Only initialize()
	 * sets it, so calls made before initialize() runs, or when the bean is absent, go over
	 * RabbitMQ.
	 */
	private IScheduledTaskVCCService scheduledTaskVCCService;

	/**
	 * Injected by resource name. It may stay null; every stat write below checks for that, so
	 * timing is skipped rather than failing.
	 */
	@Resource(name = "statServiceImpl")
	public void setStatisticsService(IStatService statsService) {
		this.statsService = statsService;
	}

	public IScheduledTaskVCCService getScheduledTaskVCCService() {
		return scheduledTaskVCCService;
	}

	public RabbitMQServiceInvoker getInvoker() {
		return invoker;
	}

	public void setInvoker(RabbitMQServiceInvoker invoker) {
		this.invoker = invoker;
	}

	@Override
	public void initialize() {
		// The field is set only when the bean exists; otherwise it stays null and this client
		// works over RabbitMQ.
		if (SpringApplicationContext.containsBean("scheduledTaskVCCServiceImpl")) {
			scheduledTaskVCCService = (IScheduledTaskVCCService) SpringApplicationContext
					.getBean("scheduledTaskVCCServiceImpl");
		}
	}

	@Override
	public void uniqueTask(String taskId, Runnable task, long delayMillis) {
		// The mode is read on every call rather than cached, so calls made after initialize() has
		// set the delegate take the local path.
		if (scheduledTaskVCCService == null) {
			/** This is RabbitMQ mode */
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The invoker must already be set here, since uniqueTask_rmq uses it without a
				// null check.
				uniqueTask_rmq(taskId, task, delayMillis);
			} catch (Throwable ex) {
				// The flag is set before the finally block runs, so a failed call is recorded with
				// error true; the exception itself is rethrown unchanged.
				ie_error = true;
				throw ex;
			} finally {
				// The stat key is the delegate name plus the operation, tagged rmq. start is the
				// raw nanoTime value and the last argument is the elapsed time, e.g. a start of
				// 1000 and an end of 4500 give 3500 ns.
				if (this.statsService != null) {
					if (!ie_error)
						statsService.addStat("scheduledTaskVCCService.uniqueTask", "rmq", false, start,
								System.nanoTime() - start);
					else
						statsService.addStat("scheduledTaskVCCService.uniqueTask", "rmq", true, start,
								System.nanoTime() - start);
				}
			}
		} else {
			// This is local mode
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				uniqueTask_local(taskId, task, delayMillis);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					// Same stat as the RabbitMQ branch but tagged local, so the two paths stay
					// separate in the statistics.
					if (!ie_error)
						statsService.addStat("scheduledTaskVCCService.uniqueTask", "local", false, start,
								System.nanoTime() - start);
					else
						statsService.addStat("scheduledTaskVCCService.uniqueTask", "local", true, start,
								System.nanoTime() - start);
				}
			}
		}
	}

	/** rabbitmq method */
	public void uniqueTask_rmq(String taskId, Runnable task, long delayMillis) {
		logger.entry(taskId, task, delayMillis);
		// Arguments go in the interface's parameter order: the task id, the Runnable, then
		// delayMillis autoboxed to a Long.
		Object[] array = new Object[3];
		array[0] = taskId;
		array[1] = task;
		array[2] = delayMillis;
		// Built from a null argument; every operation in this class uses the same key, so the
		// operation name alone tells them apart.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The returned value is ignored because the operation is void; any exception from the
		// invoker reaches uniqueTask, which records it as an error.
		invoker.synchronousInvoke(array, "uniqueTask", routingKey, false);
		logger.exit();
	}

	@Override
	public void cancelTask(String taskId) {
		if (scheduledTaskVCCService == null) {
			/** This is RabbitMQ mode */
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				cancelTask_rmq(taskId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error)
						statsService.addStat("scheduledTaskVCCService.cancelTask", "rmq", false, start,
								System.nanoTime() - start);
					else
						statsService.addStat("scheduledTaskVCCService.cancelTask", "rmq", true, start,
								System.nanoTime() - start);
				}
			}
		} else {
			// This is local mode
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				cancelTask_local(taskId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error)
						statsService.addStat("scheduledTaskVCCService.cancelTask", "local", false, start,
								System.nanoTime() - start);
					else
						statsService.addStat("scheduledTaskVCCService.cancelTask", "local", true, start,
								System.nanoTime() - start);
				}
			}
		}
	}

	/** rabbitmq method */
	public void cancelTask_rmq(String taskId) {
		logger.entry(taskId);
		// One-element array: only the task id is sent.
		Object[] array = new Object[1];
		array[0] = taskId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "cancelTask", routingKey, false);
		logger.exit();
	}

	@Override
	public void updateTask(String taskId, Runnable task, long delayMillis) {
		if (scheduledTaskVCCService == null) {
			/** This is RabbitMQ mode */
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				updateTask_rmq(taskId, task, delayMillis);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error)
						statsService.addStat("scheduledTaskVCCService.updateTask", "rmq", false, start,
								System.nanoTime() - start);
					else
						statsService.addStat("scheduledTaskVCCService.updateTask", "rmq", true, start,
								System.nanoTime() - start);
				}
			}
		} else {
			// This is local mode
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				updateTask_local(taskId, task, delayMillis);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error)
						statsService.addStat("scheduledTaskVCCService.updateTask", "local", false, start,
								System.nanoTime() - start);
					else
						statsService.addStat("scheduledTaskVCCService.updateTask", "local", true, start,
								System.nanoTime() - start);
				}
			}
		}
	}

	/** rabbitmq method */
	public void updateTask_rmq(String taskId, Runnable task, long delayMillis) {
		logger.entry(taskId, task, delayMillis);
		Object[] array = new Object[3];
		array[0] = taskId;
		array[1] = task;
		array[2] = delayMillis;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Same argument layout as uniqueTask_rmq; only the operation name differs.
		invoker.synchronousInvoke(array, "updateTask", routingKey, false);
		logger.exit();
	}

	/**
	 * Builds a context naming this interface, the given operation and the LOCAL protocol.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	/** local method */
	public void uniqueTask_local(String taskId, Runnable task, long delayMillis) {

		logger.entry(taskId, task, delayMillis);
		createSyncInvokeContext("uniqueTask");
		Object returnObject = null;
		try {
			// The _local methods are public and can be called directly while the delegate is still
			// null; the caller then gets an F9RuntimeException asking it to retry.
			if (scheduledTaskVCCService == null) {
				logger.exit("service scheduledTaskVCCService not initialized yet.");
				throw new F9RuntimeException("scheduledTaskVCCService is initializing now, please retry in few seconds.");
			}
			scheduledTaskVCCService.uniqueTask(taskId, task, delayMillis);
			logger.exit();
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

	/** local method */
	public void cancelTask_local(String taskId) {

		logger.entry(taskId);
		createSyncInvokeContext("cancelTask");
		Object returnObject = null;
		try {
			if (scheduledTaskVCCService == null) {
				logger.exit("service scheduledTaskVCCService not initialized yet.");
				throw new F9RuntimeException("scheduledTaskVCCService is initializing now, please retry in few seconds.");
			}
			scheduledTaskVCCService.cancelTask(taskId);
			logger.exit();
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

	/** local method */
	public void updateTask_local(String taskId, Runnable task, long delayMillis) {

		logger.entry(taskId, task, delayMillis);
		createSyncInvokeContext("updateTask");
		Object returnObject = null;
		try {
			if (scheduledTaskVCCService == null) {
				logger.exit("service scheduledTaskVCCService not initialized yet.");
				throw new F9RuntimeException("scheduledTaskVCCService is initializing now, please retry in few seconds.");
			}
			// The delegate receives the same three arguments unchanged; any failure it throws
			// passes through the catch blocks below.
			scheduledTaskVCCService.updateTask(taskId, task, delayMillis);
			logger.exit();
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
}
