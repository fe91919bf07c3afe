/*
 * Gives callers one implementation of the web analytics licence interface that either calls a
 * local service bean in process or sends each call over RabbitMQ through the injected invoker. The
 * initialize method decides the mode once: if the named bean exists in the Spring context it is
 * stored and every public call goes to its matching _local method, otherwise the field stays null
 * and calls go to the _rmq method. Each public method times its call with System.nanoTime and,
 * when a statistics service was injected, records the operation, the channel ("rmq" or "local")
 * and whether it failed. The _local methods wrap non-F9RuntimeException failures, while the _rmq
 * methods pass the invoker's result or exception through.
 */
package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.agent.info.WebAnalyticsLicenseType;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.data.WebAnalyticsLicenseData;
import com.syratec.svc.vcc.interfaces.IWebAnalyticsService;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Client for WebAnalyticsService: calls the local bean when it is present in the
 * application context, otherwise invokes the service over RabbitMQ. Call timings
 * are recorded in the statistics service.
 */
public class WebAnalyticsServiceMQClient implements IWebAnalyticsService, IBeanInitProcessor {

    /**
     * The "freedom.mqclient." prefix puts every client logger under one log4j category, so tracing
     * for all such clients can be switched on or off together.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqclient."
        + WebAnalyticsServiceMQClient.class.getName());

    /**
     * Fully qualified interface name, written into each ServiceContext built by
     * createSyncInvokeContext.
     */
    private static String serviceName = IWebAnalyticsService.class.getName();

    private IStatService statsService;
    private RabbitMQServiceInvoker invoker;
    /**
     * Null until initialize finds the local bean; while null, every public call is sent remotely
     * through the invoker.
     */
    private IWebAnalyticsService webAnalyticsService;

    /**
     * Injected by bean name; if it is never injected, statsService stays null and calls run
     * without recording statistics.
     */
    @Resource(name = "statServiceImpl")
    public void setStatisticsService(IStatService statsService) {
        this.statsService = statsService;
    }

    public IWebAnalyticsService getWebAnalyticsService() {
        return webAnalyticsService;
    }

    public RabbitMQServiceInvoker getInvoker() {
        return invoker;
    }

    /**
     * Must be set before any remote call, because the _rmq methods dereference invoker without a
     * null check.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        this.invoker = invoker;
    }

    /**
     * Must run before the first call to pick local mode; a call made earlier goes remote even if
     * the bean appears later.
     */
    public void initialize() {
        if (SpringApplicationContext.containsBean("webAnalyticsServiceImpl")) {
            this.webAnalyticsService = (IWebAnalyticsService) SpringApplicationContext.getBean("webAnalyticsServiceImpl");
        }
    }

    /**
     * Same dispatch pattern as the other public methods: choose local or remote, time the call and
     * record a stat in finally. For example, a remote call that throws after 2 ms records
     * ("webAnalyticsService.releaseLicense", "rmq", true, start, about 2000000 ns) and then
     * rethrows the same exception.
     */
    @Override
    public void releaseLicense() {

        // The branch is chosen by the field on every call, so local mode applies only after
        // initialize has found the bean.
        if (webAnalyticsService == null) {
            // remote calls
            long start = System.nanoTime();
            // Set only in the catch, so finally can tell success from failure without catching the
            // exception again.
            boolean ie_error = false;

            try {
                releaseLicense_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                // Rethrowing the caught Throwable compiles without a throws clause because the try
                // body declares no checked exceptions, so only unchecked exceptions and errors can
                // pass here.
                throw ex;
            } finally {
                // Elapsed time is measured inside finally, so it covers both normal return and the
                // exception path.
                if (this.statsService != null) {
                    if (ie_error == false) {
                        this.statsService.addStat("webAnalyticsService.releaseLicense", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("webAnalyticsService.releaseLicense", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            // local calls
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                releaseLicense_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (ie_error == false) {
                        this.statsService.addStat("webAnalyticsService.releaseLicense", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("webAnalyticsService.releaseLicense", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }

    }

    /**
     * Sends the call with an empty argument array because the operation takes no parameters; any
     * reply from the invoker is discarded.
     */
    public void releaseLicense_rmq() {
        logger.entry();

        Object[] array = new Object[0];
        // Every remote operation in this client builds its routing key from null, so all of them
        // use the same key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(array, "releaseLicense", routingKey, false);
        logger.exit();
        return;
    }

    /**
     * The argument travels as the single element of the remote argument array or is passed
     * straight to the local bean.
     */
    @Override
    public WebAnalyticsLicenseData acquireLicense(WebAnalyticsLicenseType webAnalyticsLicenseType) {

        if (webAnalyticsService == null) {
            // remote calls
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // The return value is computed before finally runs, so the recorded time includes
                // the whole remote call.
                return acquireLicense_rmq(webAnalyticsLicenseType);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (ie_error == false) {
                        this.statsService.addStat("webAnalyticsService.acquireLicense", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("webAnalyticsService.acquireLicense", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            // local calls
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return acquireLicense_local(webAnalyticsLicenseType);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (ie_error == false) {
                        this.statsService.addStat("webAnalyticsService.acquireLicense", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("webAnalyticsService.acquireLicense", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }

    }

    /**
     * Parameters go into the Object array in declaration order; here there is one, so the array
     * has length 1.
     */
    public WebAnalyticsLicenseData acquireLicense_rmq(WebAnalyticsLicenseType webAnalyticsLicenseType) {
        logger.entry(webAnalyticsLicenseType);

        Object[] array = new Object[1];
        array[0] = webAnalyticsLicenseType;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // logger.exit logs the value and returns it, so the cast result is both traced and
        // returned; a reply of another type throws ClassCastException here.
        return logger.exit((WebAnalyticsLicenseData) this.invoker.synchronousInvoke(array, "acquireLicense", routingKey, false));
    }

    /**
     * Same local or remote dispatch and stat recording as releaseLicense, under the key
     * "webAnalyticsService.renewLicense".
     */
    @Override
    public WebAnalyticsLicenseData renewLicense() {

        if (webAnalyticsService == null) {
            // remote calls
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return renewLicense_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (ie_error == false) {
                        this.statsService.addStat("webAnalyticsService.renewLicense", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("webAnalyticsService.renewLicense", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            // local calls
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return renewLicense_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (ie_error == false) {
                        this.statsService.addStat("webAnalyticsService.renewLicense", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("webAnalyticsService.renewLicense", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }

    }

    public WebAnalyticsLicenseData renewLicense_rmq() {
        logger.entry();

        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.exit((WebAnalyticsLicenseData) this.invoker.synchronousInvoke(array, "renewLicense", routingKey, false));
    }

    /**
     * Returns a primitive int in both modes; the remote reply is unboxed in getLicensesInUse_rmq.
     */
    @Override
    public int getLicensesInUse(String domainId) {

        if (webAnalyticsService == null) {
            // remote calls
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return getLicensesInUse_rmq(domainId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (ie_error == false) {
                        this.statsService.addStat("webAnalyticsService.getLicensesInUse", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("webAnalyticsService.getLicensesInUse", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            // local calls
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return getLicensesInUse_local(domainId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (ie_error == false) {
                        this.statsService.addStat("webAnalyticsService.getLicensesInUse", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("webAnalyticsService.getLicensesInUse", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }

    }

    public int getLicensesInUse_rmq(String domainId) {
        logger.entry(domainId);

        Object[] array = new Object[1];
        array[0] = domainId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // A null reply from the invoker makes intValue throw NullPointerException, because the
        // Integer is unboxed without a check.
        return logger
            .exit(((Integer) this.invoker.synchronousInvoke(array, "getLicensesInUse", routingKey, false)).intValue());
    }

    /**
     * Stats for this operation are keyed "webAnalyticsService.getLicense" with channel "rmq" or
     * "local".
     */
    @Override
    public WebAnalyticsLicenseData getLicense() {

        if (webAnalyticsService == null) {
            // remote calls
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return getLicense_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (ie_error == false) {
                        this.statsService.addStat("webAnalyticsService.getLicense", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("webAnalyticsService.getLicense", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            // local calls
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return getLicense_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (ie_error == false) {
                        this.statsService.addStat("webAnalyticsService.getLicense", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("webAnalyticsService.getLicense", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }

    }

    public WebAnalyticsLicenseData getLicense_rmq() {
        logger.entry();

        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.exit((WebAnalyticsLicenseData) this.invoker.synchronousInvoke(array, "getLicense", routingKey, false));
    }

    /**
     * Builds a context that names this interface and operation and marks the protocol as LOCAL.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    /**
     * Local path shared by all _local methods: trace entry, build the context, call the bean and
     * pass or convert failures.
     */
    public void releaseLicense_local() {

        logger.entry();
        this.createSyncInvokeContext("releaseLicense");
        Object returnObject = null;

        try {
            // Checked again because this method is public and can be called directly before
            // initialize has stored the bean.
            if (this.webAnalyticsService == null) {
                logger.exit("service " + "webAnalyticsService" + " not initialized yet.");
                throw new F9RuntimeException("webAnalyticsService is initializing now, please retry in few seconds.");
            }

            this.webAnalyticsService.releaseLicense();

            logger.exit();
            return;

        } catch (F9RuntimeException f9ex) {
            // The not-initialized exception thrown above also lands here and is logged and
            // rethrown unchanged, not wrapped.
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            // Any other Throwable, including Errors, is logged and wrapped in F9RuntimeException,
            // so callers of local mode see one exception type.
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // throw and cache all throwable error coming out from adaptive service to F9RuntimeException for
            // client handling
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Passes the licence type straight to the local bean and returns its result unchanged apart
     * from the cast.
     */
    public WebAnalyticsLicenseData acquireLicense_local(WebAnalyticsLicenseType webAnalyticsLicenseType) {

        logger.entry(webAnalyticsLicenseType);
        this.createSyncInvokeContext("acquireLicense");
        Object returnObject = null;

        try {
            if (this.webAnalyticsService == null) {
                logger.exit("service " + "webAnalyticsService" + " not initialized yet.");
                throw new F9RuntimeException("webAnalyticsService is initializing now, please retry in few seconds.");
            }

            // Held as Object so the same variable can hold either the result or, in the catch
            // blocks, the thrown exception.
            returnObject = this.webAnalyticsService.acquireLicense(webAnalyticsLicenseType);

            return logger.exit((WebAnalyticsLicenseData) returnObject);

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // throw and cache all throwable error coming out from adaptive service to F9RuntimeException for
            // client handling
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Takes no arguments and returns the bean's renewed licence data, following the same failure
     * handling as releaseLicense_local.
     */
    public WebAnalyticsLicenseData renewLicense_local() {

        logger.entry();
        this.createSyncInvokeContext("renewLicense");
        Object returnObject = null;

        try {
            if (this.webAnalyticsService == null) {
                logger.exit("service " + "webAnalyticsService" + " not initialized yet.");
                throw new F9RuntimeException("webAnalyticsService is initializing now, please retry in few seconds.");
            }

            returnObject = this.webAnalyticsService.renewLicense();

            return logger.exit((WebAnalyticsLicenseData) returnObject);

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // throw and cache all throwable error coming out from adaptive service to F9RuntimeException for
            // client handling
            throw new F9RuntimeException(t);
        }
    }

    public int getLicensesInUse_local(String domainId) {

        logger.entry(domainId);
        this.createSyncInvokeContext("getLicensesInUse");
        Object returnObject = null;

        try {
            if (this.webAnalyticsService == null) {
                logger.exit("service " + "webAnalyticsService" + " not initialized yet.");
                throw new F9RuntimeException("webAnalyticsService is initializing now, please retry in few seconds.");
            }

            // The int result is boxed so it fits the Object variable and is unboxed again for the
            // return; a failure inside the bean is wrapped as in the other local methods.
            returnObject = Integer.valueOf(this.webAnalyticsService.getLicensesInUse(domainId));

            return logger.exit(((Integer) returnObject).intValue());

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // throw and cache all throwable error coming out from adaptive service to F9RuntimeException for
            // client handling
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Returns the bean's current licence data; a null bean field gives the retry message as an
     * F9RuntimeException.
     */
    public WebAnalyticsLicenseData getLicense_local() {

        logger.entry();
        this.createSyncInvokeContext("getLicense");
        Object returnObject = null;

        try {
            if (this.webAnalyticsService == null) {
                logger.exit("service " + "webAnalyticsService" + " not initialized yet.");
                throw new F9RuntimeException("webAnalyticsService is initializing now, please retry in few seconds.");
            }

            returnObject = this.webAnalyticsService.getLicense();

            return logger.exit((WebAnalyticsLicenseData) returnObject);

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // throw and cache all throwable error coming out from adaptive service to F9RuntimeException for
            // client handling
            throw new F9RuntimeException(t);
        }
    }

}
