/*
 * Schedules, reschedules and cancels delayed tasks keyed by a task id, sending each call either to
 * an in-process implementation found in the Spring context or, when none is found, through a
 * RabbitMQ invoker. initialize() must run before any operation: it fills the service reference and
 * the invoker, and throws if neither is set afterwards. Each public operation picks its branch by
 * whether the service reference is null, times the call with System.nanoTime, and, when
 * statsService is present, records a stat tagged "rmq" or "local" with an error flag. Local
 * helpers turn any failure into an F9RuntimeException, while remote helpers call the invoker
 * synchronously.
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
import com.syratec.svc.vcc.interfaces.IScheduledTaskVCCService;

import javax.annotation.Resource;

public class ScheduledTaskVCCServiceClient implements IScheduledTaskVCCService, IBeanInitProcessor {

	/**
	 * Logger category is the class name prefixed with "freedom.initprocessor."; all trace and info
	 * output of this class goes through it.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + ScheduledTaskVCCServiceClient.class.getName());

	/**
	 * Every operation checks this for null before recording, so timing stats are simply skipped
	 * when it is absent.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	/**
	 * Interface name placed into contexts built by createSyncInvokeContext.
	 */
	private static String serviceName = "com.syratec.svc.vcc.interfaces.IScheduledTaskVCCService";

	/**
	 * Remote path, used only while scheduledTaskVCCService is null; set by setInvoker or by
	 * initialize.
	 */
	private RabbitMQServiceInvoker invoker;

	public ScheduledTaskVCCServiceClient() {
	}

	public IScheduledTaskVCCService getScheduledTaskVCCService() {
		logger.trace("getScheduledTaskVCCService()");
		return logger.traceExit("getScheduledTaskVCCService returns '<>'", scheduledTaskVCCService);

	}

	public void setScheduledTaskVCCService(IScheduledTaskVCCService scheduledTaskVCCService) {
		logger.trace("setScheduledTaskVCCService(scheduledTaskVCCService='<>')", scheduledTaskVCCService);
		this.scheduledTaskVCCService = scheduledTaskVCCService;
		logger.traceExit("setScheduledTaskVCCService returns", null);
	}

	/**
	 * Local delegate whose nullness decides routing in every public operation; when it is set it
	 * wins over the invoker even if both exist.
	 */
	private IScheduledTaskVCCService scheduledTaskVCCService;

	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);

	}

	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	@Override
	public void initialize() {
		logger.trace("initialize()");
		// The proxy bean is tried first and the impl bean only if no proxy was found; a reference
		// already set through the setter is kept, because both lookups require null.
		if ((scheduledTaskVCCService == null) && SpringApplicationContext.containsBean("scheduledTaskVCCServiceProxy"))
			scheduledTaskVCCService = (IScheduledTaskVCCService) SpringApplicationContext.getBean("scheduledTaskVCCServiceProxy");

		if ((scheduledTaskVCCService == null) && SpringApplicationContext.containsBean("scheduledTaskVCCServiceImpl")) {
			scheduledTaskVCCService = (IScheduledTaskVCCService) SpringApplicationContext.getBean("scheduledTaskVCCServiceImpl");

		}

		// Unlike the service lookups there is no null check here, so this bean replaces any
		// invoker given through setInvoker.
		if (SpringApplicationContext.containsBean("scheduledTaskVCCServiceRabbitMQServiceInvoker"))
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("scheduledTaskVCCServiceRabbitMQServiceInvoker");
		// Either reference alone is enough; this throws only when both are still null.
		if ((invoker == null) && (scheduledTaskVCCService == null))
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		logger.traceExit("initialize returns", null);
	}

	@Override
	public void uniqueTask(String taskId, Runnable task, long delayMillis) {
		logger.trace("uniqueTask(taskId='<>', task='<>', delayMillis='<>')", taskId, task, delayMillis);
		// Example: with only the invoker bean defined, the service stays null, so the call goes
		// over RabbitMQ and is recorded under "scheduledTaskVCCService.uniqueTask" with tag "rmq".
		if (scheduledTaskVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			// The catch only raises the flag and rethrows the same throwable, so the finally block
			// records the call as failed without altering what the caller sees.
			try {
				uniqueTask_rmq(taskId, task, delayMillis);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// Duration is the nanoTime difference since start, measured in the finally block
				// so that failed calls are timed too.
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("scheduledTaskVCCService.uniqueTask", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("scheduledTaskVCCService.uniqueTask", "rmq", true, start, System.nanoTime() - start);
				}
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				uniqueTask_local(taskId, task, delayMillis);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("scheduledTaskVCCService.uniqueTask", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("scheduledTaskVCCService.uniqueTask", "local", true, start, System.nanoTime() - start);
				}
			}

		}

		logger.traceExit("uniqueTask returns", null);

	}

	private void uniqueTask_rmq(String taskId, Runnable task, long delayMillis) {
		logger.info("uniqueTask_rmq(taskId='<>', task='<>', delayMillis='<>')", taskId, task, delayMillis);
		// Arguments go in interface parameter order under the operation name "uniqueTask"; the
		// call blocks until synchronousInvoke returns.
		invoker.synchronousInvoke(new Object[] { taskId, task, delayMillis }, "uniqueTask", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("uniqueTask_rmq returns", null);
	}

	@Override
	public void cancelTask(String taskId) {
		logger.trace("cancelTask(taskId='<>')", taskId);
		// Same routing, timing and stat pattern as uniqueTask, under the key
		// "scheduledTaskVCCService.cancelTask".
		if (scheduledTaskVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				cancelTask_rmq(taskId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("scheduledTaskVCCService.cancelTask", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("scheduledTaskVCCService.cancelTask", "rmq", true, start, System.nanoTime() - start);
				}
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				cancelTask_local(taskId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("scheduledTaskVCCService.cancelTask", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("scheduledTaskVCCService.cancelTask", "local", true, start, System.nanoTime() - start);
				}
			}

		}

		logger.traceExit("cancelTask returns", null);

	}

	private void cancelTask_rmq(String taskId) {
		logger.info("cancelTask_rmq(taskId='<>')", taskId);
		// Only the task id is sent, as a one-element argument array for operation "cancelTask".
		invoker.synchronousInvoke(new Object[] { taskId }, "cancelTask", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("cancelTask_rmq returns", null);
	}

	@Override
	public void updateTask(String taskId, Runnable task, long delayMillis) {
		logger.trace("updateTask(taskId='<>', task='<>', delayMillis='<>')", taskId, task, delayMillis);
		// Same routing, timing and stat pattern as uniqueTask, under the key
		// "scheduledTaskVCCService.updateTask".
		if (scheduledTaskVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				updateTask_rmq(taskId, task, delayMillis);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("scheduledTaskVCCService.updateTask", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("scheduledTaskVCCService.updateTask", "rmq", true, start, System.nanoTime() - start);
				}
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				updateTask_local(taskId, task, delayMillis);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("scheduledTaskVCCService.updateTask", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("scheduledTaskVCCService.updateTask", "local", true, start, System.nanoTime() - start);
				}
			}

		}

		logger.traceExit("updateTask returns", null);

	}

	private void updateTask_rmq(String taskId, Runnable task, long delayMillis) {
		logger.info("updateTask_rmq(taskId='<>', task='<>', delayMillis='<>')", taskId, task, delayMillis);
		// Same argument layout as uniqueTask_rmq, but named "updateTask" so the receiver
		// dispatches to the update operation.
		invoker.synchronousInvoke(new Object[] { taskId, task, delayMillis }, "updateTask", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("updateTask_rmq returns", null);
	}

	/**
	 * Builds a ServiceContext naming this interface, the given operation and the LOCAL protocol.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	private void uniqueTask_local(String taskId, Runnable task, long delayMillis) {
		try {
			// Rechecks the delegate, since setScheduledTaskVCCService can set it back to null; the
			// message asks the caller to retry.
			if (scheduledTaskVCCService == null) {
				logger.trace("service scheduledTaskVCCService not initialized yet.");
				throw new F9RuntimeException("scheduledTaskVCCService is initializing now, please retry in few seconds.");
			}
			scheduledTaskVCCService.uniqueTask(taskId, task, delayMillis);

		} catch (F9RuntimeException f9ex) {
			// Logs the cause if there is one, else the exception itself, then rethrows the same
			// F9RuntimeException without wrapping it again.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			// Any other throwable, Errors included, is logged together with its cause and wrapped
			// in a new F9RuntimeException, so this path surfaces only that type.
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

	private void cancelTask_local(String taskId) {
		try {
			// Same guard and error handling as uniqueTask_local; only the delegated call differs.
			if (scheduledTaskVCCService == null) {
				logger.trace("service scheduledTaskVCCService not initialized yet.");
				throw new F9RuntimeException("scheduledTaskVCCService is initializing now, please retry in few seconds.");
			}
			scheduledTaskVCCService.cancelTask(taskId);

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

	private void updateTask_local(String taskId, Runnable task, long delayMillis) {
		try {
			// Same guard and error handling as uniqueTask_local, delegating to updateTask with the
			// new task and delay.
			if (scheduledTaskVCCService == null) {
				logger.trace("service scheduledTaskVCCService not initialized yet.");
				throw new F9RuntimeException("scheduledTaskVCCService is initializing now, please retry in few seconds.");
			}
			scheduledTaskVCCService.updateTask(taskId, task, delayMillis);

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

}
