/*
 * Gives callers one implementation of the voicemail interface's single operation, either on a
 * local bean or over RabbitMQ. The initialize method stores the named bean when the Spring context
 * has it; while the field is null, calls go through the injected invoker instead. The public
 * method times each call and, when a statistics service was injected, records the channel and
 * whether it failed before rethrowing any exception. The local path wraps failures other than
 * F9RuntimeException, while the remote path passes the invoker's result or exception through.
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
import com.syratec.svc.vcc.interfaces.IVoicemailVCCService;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Client for VoicemailVCCService: calls the local bean when it is present in the
 * application context, otherwise invokes the service over RabbitMQ. Call timings
 * are recorded in the statistics service.
 */
public class VoicemailVCCServiceMQClient implements IVoicemailVCCService, IBeanInitProcessor {

    private static final Logger logger = LogManager.getLogger("freedom.mqclient."
        + VoicemailVCCServiceMQClient.class.getName());

    private static String serviceName = IVoicemailVCCService.class.getName();

    private IStatService statsService;
    private RabbitMQServiceInvoker invoker;
    /**
     * Null means remote mode; only initialize sets it, so initialize must run before the first
     * call for local calls to happen.
     */
    private IVoicemailVCCService voicemailVCCService;

    @Resource(name = "statServiceImpl")
    public void setStatisticsService(IStatService statsService) {
        this.statsService = statsService;
    }

    public IVoicemailVCCService getVoicemailVCCService() {
        return voicemailVCCService;
    }

    public RabbitMQServiceInvoker getInvoker() {
        return invoker;
    }

    public void setInvoker(RabbitMQServiceInvoker invoker) {
        this.invoker = invoker;
    }

    /**
     * If the bean is absent the field stays null and every later call needs setInvoker to have
     * been called, since the remote path uses invoker without a check.
     */
    public void initialize() {
        if (SpringApplicationContext.containsBean("voicemailVCCServiceImpl")) {
            this.voicemailVCCService = (IVoicemailVCCService) SpringApplicationContext.getBean("voicemailVCCServiceImpl");
        }
    }

    /**
     * Picks local or remote by the field, times the call with System.nanoTime and records the
     * outcome in finally. For example, a local call that succeeds in 500 µs records
     * ("voicemailVCCService.callOrPreviewStateChanged", "local", false, start, about 500000 ns).
     */
    @Override
    public void callOrPreviewStateChanged() {

        if (voicemailVCCService == null) {
            // remote calls
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                callOrPreviewStateChanged_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (ie_error == false) {
                        // Recorded only when statsService was injected; the error flag is false
                        // here because the catch did not run.
                        this.statsService.addStat("voicemailVCCService.callOrPreviewStateChanged", "rmq", false, start, System.nanoTime()
                            - start);
                    } else {
                        this.statsService.addStat("voicemailVCCService.callOrPreviewStateChanged", "rmq", true, start, System.nanoTime()
                            - start);
                    }
                }
            }

        } else {
            // local calls
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                callOrPreviewStateChanged_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (ie_error == false) {
                        this.statsService.addStat("voicemailVCCService.callOrPreviewStateChanged", "local", false, start, System.nanoTime()
                            - start);
                    } else {
                        this.statsService.addStat("voicemailVCCService.callOrPreviewStateChanged", "local", true, start, System.nanoTime()
                            - start);
                    }
                }
            }

        }

    }

    /**
     * The operation has no parameters, so it sends an empty argument array with a routing key
     * built from null and ignores any reply.
     */
    public void callOrPreviewStateChanged_rmq() {
        logger.entry();

        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(array, "callOrPreviewStateChanged", routingKey, false);
        logger.exit();
        return;
    }

    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    /**
     * Traces entry, builds a LOCAL service context for this operation, then calls the bean.
     */
    public void callOrPreviewStateChanged_local() {

        logger.entry();
        this.createSyncInvokeContext("callOrPreviewStateChanged");
        Object returnObject = null;

        try {
            // Checked here because this public method can be called directly before initialize;
            // the F9RuntimeException it throws is caught by the first catch below and rethrown
            // unchanged.
            if (this.voicemailVCCService == null) {
                logger.exit("service " + "voicemailVCCService" + " not initialized yet.");
                throw new F9RuntimeException("voicemailVCCService is initializing now, please retry in few seconds.");
            }

            this.voicemailVCCService.callOrPreviewStateChanged();

            logger.exit();
            return;

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            // Any failure other than F9RuntimeException, including Errors, is logged and rethrown
            // wrapped in F9RuntimeException, so callers see a single exception type.
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // throw and cache all throwable error coming out from adaptive service to F9RuntimeException for
            // client handling
            throw new F9RuntimeException(t);
        }
    }

}
