/*
 * Implements IStatisticsAgentService on the calling side by passing agentPresenceUpdated on
 * instead of doing the work itself. The public agentPresenceUpdated always goes through
 * agentPresenceUpdated_rmq, which publishes the call through the injected RabbitMQServiceInvoker.
 * When a stats service is injected, the call is also timed and recorded.
 * agentPresenceUpdated_local calls the implementation bean in the same process instead. That bean
 * is looked up only by initialize, so the local path throws until initialize has run and found it.
 * setInvoker must be called before any remote call.
 */
package com.syratec.svc.vcc.statistics.rabbitmq.client;

import com.syratec.core.app.OrgContext;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.statistics.interfaces.IStatisticsAgentService;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StatisticsAgentServiceMQClient implements IStatisticsAgentService, IBeanInitProcessor {

    /**
     * Log4j loggers form a hierarchy by dotted name, so the "freedom.mqclient" prefix places this
     * logger under that parent category.
     */
    private static final Logger logger = LogManager.getLogger(
        "freedom.mqclient" + "." + StatisticsAgentServiceMQClient.class.getName());
    /**
     * Interface name stored on the context built by createSyncInvokeContext.
     */
    private static String serviceName =
        "com.syratec.svc.vcc.statistics.interfaces.IStatisticsAgentService";
    private IStatService statsService;
    private RabbitMQServiceInvoker invoker;
    /**
     * Local implementation looked up by initialize; it stays null when no bean of that name
     * exists, and agentPresenceUpdated_local checks for that.
     */
    private IStatisticsAgentService statisticsAgentService;

    @Resource(name = "statServiceImpl")
    public void setStatisticsService(IStatService statsService) {
        this.statsService = statsService;
    }

    public IStatisticsAgentService getStatisticsAgentService() {
        return statisticsAgentService;
    }

    public RabbitMQServiceInvoker getInvoker() {
        return invoker;
    }

    public void setInvoker(RabbitMQServiceInvoker invoker) {
        this.invoker = invoker;
    }

    @Override
    public void initialize() {
        // Checking first leaves the field null when the bean is absent rather than asking the
        // context for a bean it does not hold.
        if (SpringApplicationContext.containsBean("statisticsAgentServiceImpl")) {
            this.statisticsAgentService =
                (IStatisticsAgentService) SpringApplicationContext.getBean("statisticsAgentServiceImpl");
        }
    }

    @Override
    public void agentPresenceUpdated() {
        // Taken before the call, so the recorded duration covers the whole publish, and the same
        // value is passed as the start stamp.
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            this.agentPresenceUpdated_rmq();
        } catch (Throwable ex) {
            ie_error = true;
            // The original Throwable is rethrown unchanged; the finally block still runs and
            // records the call with the error flag true.
            throw ex;
        } finally {
            // Recording is skipped when no stats service was injected, and it never affects the
            // result of the call. Both branches use the key
            // "statisticsAgentService.agentPresenceUpdated" with channel "rmq" and differ only in
            // the error flag.
            if (this.statsService != null) {
                if (ie_error == false) {
                    this.statsService.addStat("statisticsAgentService" + "."
                        + "agentPresenceUpdated", "rmq", false, start, System.nanoTime()
                        - start);
                } else {
                    this.statsService.addStat("statisticsAgentService" + "."
                        + "agentPresenceUpdated", "rmq", true, start, System.nanoTime()
                        - start);
                }
            }
        }
    }

    public void agentPresenceUpdated_rmq() {
        logger.entry();
        // The operation takes no parameters, so an empty argument array is sent.
        Object[] array = new Object[] {};
        // The routing key is built from the organization id of the current OrgContext.
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        this.invoker.asynchronousInvoke(array, "agentPresenceUpdated", routingKey);
    }

    /**
     * Builds a context naming this interface and operation, with the protocol set to LOCAL.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    public void agentPresenceUpdated_local() {
        logger.entry();
        createSyncInvokeContext("agentPresenceUpdated");
        Object returnObject = null;
        try {
            // A missing bean is reported as a retryable F9RuntimeException.
            if (this.statisticsAgentService == null) {
                logger.exit("service" + " " + "statisticsAgentService" + " "
                    + "not initialized yet.");
                throw new F9RuntimeException("statisticsAgentService" + " "
                    + "is initializing now, please retry in few seconds.");
            }

            this.statisticsAgentService.agentPresenceUpdated();
            logger.exit();
            return;
        } catch (F9RuntimeException f9ex) {
            // An F9RuntimeException, including the one thrown just above, is logged and rethrown
            // as is.
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            // Any other failure is logged and wrapped in an F9RuntimeException, so callers see
            // only that type.
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
}
