/*
 * Implements the service interface by sending each call either to an in-process service instance
 * or, when none is set, to a remote endpoint through a RabbitMQ invoker. Setters may inject either
 * collaborator, and initialize() then fills gaps from Spring beans and fails when neither is
 * available. Each public operation picks its path from the vccSccService field at call time. It
 * times the call and, when a stats service was injected, records the outcome under the label "rmq"
 * or "local" with an error flag. The remote helpers pack the arguments into an array in parameter
 * order. The local helpers delegate and rethrow failures as F9RuntimeException.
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
import com.syratec.svc.scc.interfaces.IVccSccService;

import javax.annotation.Resource;

/**
 * This class implements the service API methods and delegates each call either to the concrete service (local
 * implementation or proxy) when one is configured, or otherwise to the remote service through a
 * {@link RabbitMQServiceInvoker}.
 */
public class VccSccServiceClient implements IVccSccService, IBeanInitProcessor {
    /**
     * Logger.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."
            + VccSccServiceClient.class.getName());
    /**
     * Name of the service.
     */
    private static String serviceName = "com.syratec.svc.scc.interfaces.IVccSccService";
    /**
     * Statistics Service containing a tracking mechanism for interface and internal statistics.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    /**
     * Entry point is the actual invoker to delegate it to the remote RabbitMQ endpoint.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * Entry point is the actual concrete service whenever configured and initialized.
     */
    private IVccSccService vccSccService;

    /**
     * Retrieves the concrete service instance to delegate requests to.
     *
     * @return the real service instance or {@code null} if not configured
     */
    public IVccSccService getVccSccService() {
        logger.trace("getVccSccService()");
        return logger.traceExit("getVccSccService returns '<>'", vccSccService);
    }

    /**
     * Sets the concrete service implementation it's injected before {@link VccSccServiceClient#initialize()} is invoked
     * by spring.
     *
     * @param vccSccService the service instance to inject
     */
    public void setVccSccService(IVccSccService vccSccService) {
        logger.trace("setVccSccService(vccSccService='<>')", vccSccService);
        this.vccSccService = vccSccService;
        logger.traceExit("setVccSccService returns", null);
    }

    /**
     * Retrieves the configured out-bound channel to delegate service request to a remote RabbitMQ message broker.
     *
     * @return the channel to delegate requests to.
     */
    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }

    /**
     * Sets the channel instance to be used for out-bound communication with the remote service instance.
     *
     * @param invoker the invoker instance to use for remote calls.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", invoker);
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

    /**
     * Resolves the bean instances required to carry operations on proxy level.
     */
    @Override
    public void initialize() {
        logger.trace("initialize()");
        // Lookup order gives a setter-injected service precedence, then a bean named
        // vccSccServiceProxy, then vccSccServiceImpl; the second check only runs if the proxy
        // lookup found nothing.
        if (vccSccService == null
                && SpringApplicationContext.containsBean("vccSccServiceProxy")) {
            this.vccSccService
                    = (IVccSccService) SpringApplicationContext.getBean(
                    "vccSccServiceProxy");
        }
        if (vccSccService == null
                && SpringApplicationContext.containsBean("vccSccServiceImpl")) {
            this.vccSccService
                    = (IVccSccService) SpringApplicationContext.getBean(
                    "vccSccServiceImpl");
        }
        // set invoker
        if (SpringApplicationContext.containsBean("vccSccServiceRabbitMQServiceInvoker")) {
            this.invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean(
                    "vccSccServiceRabbitMQServiceInvoker");
        }
        // Startup fails only if both paths are missing; having either one is enough, and with a
        // service set the invoker is never used by the public operations.
        if (this.invoker == null && vccSccService == null) {
            throw new F9RuntimeException(
                    "Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        logger.traceExit("initialize returns", null);
    }

    /**
     * Delegates to the concrete service when configured, otherwise to the remote RabbitMQ service, and records call
     * statistics.
     */
    @Override
    public void updateVideoActionDuration(Long accountId, String sessionGuid, Integer actionType, Long endTime) {
        logger.trace("updateVideoActionDuration(accountId='<>', sessionGuid='<>', actionType='<>', endTime='<>')", accountId, sessionGuid, actionType, endTime);
        // A null service selects the remote path, which relies on initialize() having guaranteed a
        // non-null invoker in that case.
        if (vccSccService == null) {
            // Elapsed time is the difference of two nanoTime readings, e.g. start 1_000 and finish
            // 4_500 give 3_500 ns, reported together with the start reading.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                updateVideoActionDuration_rmq(accountId, sessionGuid, actionType, endTime);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                // When no stats service was injected, timing is measured but nothing is recorded;
                // success and failure differ only in the boolean error argument.
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat(
                                "vccSccService.updateVideoActionDuration", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat(
                                "vccSccService.updateVideoActionDuration", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            // Same timing and statistics pattern as the remote branch, recorded under the "local"
            // label; failures here arrive already converted by the local helper.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                updateVideoActionDuration_local(accountId, sessionGuid, actionType, endTime);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat(
                                "vccSccService.updateVideoActionDuration", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat(
                                "vccSccService.updateVideoActionDuration", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        logger.traceExit("updateVideoActionDuration returns", null);
    }

    /**
     * Sends the call to the remote endpoint by operation name; nothing is returned to the caller.
     */
    private void updateVideoActionDuration_rmq(Long accountId, String sessionGuid, Integer actionType, Long endTime) {
        logger.info("updateVideoActionDuration_rmq(accountId='<>', sessionGuid='<>', actionType='<>', endTime='<>')", accountId, sessionGuid, actionType, endTime);
        // The element order must match the parameter order the remote side expects for this
        // operation, since only the array and the operation name are sent.
        Object[] array = new Object[]{accountId, sessionGuid, actionType, endTime};
        // The routing key is built from null, so every call of this operation uses the same key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "updateVideoActionDuration", routingKey, false);
        logger.infoExit("updateVideoActionDuration_rmq returns", null);
    }

    /**
     * Delegates to the concrete service when configured, otherwise to the remote RabbitMQ service, and records call
     * statistics.
     */
    @Override
    public void insertVideoAction(Long accountId, String sessionGuid, Integer actionType, Long startTime, Long fromUserFk, Long toUserFk, Long toUserGroupFk, Long toCampaignFk, Long endTime, Long flags) {
        logger.trace("insertVideoAction(accountId='<>', sessionGuid='<>', actionType='<>', startTime='<>', fromUserFk='<>', toUserFk='<>', toUserGroupFk='<>', toCampaignFk='<>', endTime='<>', flags='<>')", accountId, sessionGuid, actionType, startTime, fromUserFk, toUserFk, toUserGroupFk, toCampaignFk, endTime, flags);
        // Path selection, timing and statistics mirror updateVideoActionDuration, recorded under
        // the "vccSccService.insertVideoAction" key.
        if (vccSccService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                insertVideoAction_rmq(accountId, sessionGuid, actionType, startTime, fromUserFk, toUserFk, toUserGroupFk, toCampaignFk, endTime, flags);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat(
                                "vccSccService.insertVideoAction", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat(
                                "vccSccService.insertVideoAction", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                insertVideoAction_local(accountId, sessionGuid, actionType, startTime, fromUserFk, toUserFk, toUserGroupFk, toCampaignFk, endTime, flags);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat(
                                "vccSccService.insertVideoAction", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat(
                                "vccSccService.insertVideoAction", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        logger.traceExit("insertVideoAction returns", null);
    }

    private void insertVideoAction_rmq(Long accountId, String sessionGuid, Integer actionType, Long startTime, Long fromUserFk, Long toUserFk, Long toUserGroupFk, Long toCampaignFk, Long endTime, Long flags) {
        logger.info("insertVideoAction_rmq(accountId='<>', sessionGuid='<>', actionType='<>', startTime='<>', fromUserFk='<>', toUserFk='<>', toUserGroupFk='<>', toCampaignFk='<>', endTime='<>', flags='<>')", accountId, sessionGuid, actionType, startTime, fromUserFk, toUserFk, toUserGroupFk, toCampaignFk, endTime, flags);
        // All ten arguments are sent positionally; reordering the parameters here would shift
        // values on the remote side without any compile error.
        Object[] array = new Object[]{accountId, sessionGuid, actionType, startTime, fromUserFk, toUserFk, toUserGroupFk, toCampaignFk, endTime, flags};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "insertVideoAction", routingKey, false);
        logger.infoExit("insertVideoAction_rmq returns", null);
    }

    /**
     * Builds a context that names the service interface and the given operation and marks the
     * protocol as LOCAL.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    private void updateVideoActionDuration_local(Long accountId, String sessionGuid, Integer actionType, Long endTime) {
        try {
            // Guard for a service that is not yet set; it reports a retryable F9RuntimeException
            // instead of a NullPointerException.
            if (this.vccSccService == null) {
                logger.trace("service vccSccService not initialized yet.");
                throw new F9RuntimeException("vccSccService is initializing now, please retry in few seconds.");
            }
            this.vccSccService.updateVideoActionDuration(accountId, sessionGuid, actionType, endTime);
            return;
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null
                    ? f9ex
                    : f9ex.getCause());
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
     * Same guard, logging and wrapping rules as updateVideoActionDuration_local, applied to the
     * ten-argument insert.
     */
    private void insertVideoAction_local(Long accountId, String sessionGuid, Integer actionType, Long startTime, Long fromUserFk, Long toUserFk, Long toUserGroupFk, Long toCampaignFk, Long endTime, Long flags) {
        try {
            if (this.vccSccService == null) {
                logger.trace("service vccSccService not initialized yet.");
                throw new F9RuntimeException("vccSccService is initializing now, please retry in few seconds.");
            }
            this.vccSccService.insertVideoAction(accountId, sessionGuid, actionType, startTime, fromUserFk, toUserFk, toUserGroupFk, toCampaignFk, endTime, flags);
            return;
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null
                    ? f9ex
                    : f9ex.getCause());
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
