/*
 * Serves the web analytics license operations (get, release, renew, count in use and acquire) by
 * sending each call either to an in-process service object or, when that is absent, through a
 * RabbitMQ invoker as a synchronous remote call. initialize() looks both collaborators up in the
 * Spring context by bean name, so it or the setters must run before any operation, because the
 * service field alone decides the route. Each public method times its call with System.nanoTime
 * and, when a stat service is injected, records the duration tagged "local" or "rmq" along with an
 * error flag. The local helpers log failures and rethrow them as F9RuntimeException, while the
 * remote helpers let invoker exceptions pass up unchanged.
 */
package com.syratec.svc.vcc.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.WebAnalyticsLicenseType;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.data.WebAnalyticsLicenseData;
import com.syratec.svc.vcc.interfaces.IWebAnalyticsService;

import javax.annotation.Resource;

@SuppressWarnings("unused")
public class WebAnalyticsServiceClient implements IWebAnalyticsService, IBeanInitProcessor {
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + WebAnalyticsServiceClient.class.getName());

    /**
     * Fully qualified interface name, read only by createSyncInvokeContext.
     */
    private static String serviceName = IWebAnalyticsService.class.getName();
    /**
     * Injected by bean name and may stay null; every stats block tests for null first and then
     * records nothing, so the operations still work without it.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    /**
     * Used only while webAnalyticsService is null; if it is also null then, the remote helpers
     * fail with a NullPointerException when they dereference it.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * The route switch: when non-null, every public operation calls this object directly; when
     * null, it goes through the invoker.
     */
    private IWebAnalyticsService webAnalyticsService;


    public IWebAnalyticsService getWebAnalyticsService() {
        logger.trace("getWebAnalyticsService()");

        return logger.traceExit("getWebAnalyticsService returns '<>'", this.webAnalyticsService);

    }

    /**
     * A value set here survives initialize(), because the bean lookups there only run while this
     * field is still null.
     */
    public void setWebAnalyticsService(IWebAnalyticsService webAnalyticsService) {
        logger.trace("setWebAnalyticsService(webAnalyticsService='<>')", webAnalyticsService);

        this.webAnalyticsService = webAnalyticsService;
        logger.traceExit("setWebAnalyticsService returns", null);

    }

    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()");

        return logger.traceExit("getInvoker returns '<>'", this.invoker);

    }

    /**
     * Unlike the service setter, a value set here is replaced by initialize() whenever the invoker
     * bean exists in the context.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", invoker);

        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);

    }

    @SuppressWarnings("unused")
    public void initialize() {
        logger.trace("initialize()");

        // The proxy bean is preferred; the impl bean is consulted only if no proxy was found and
        // nothing was set beforehand.
        if (this.webAnalyticsService == null && SpringApplicationContext.containsBean("webAnalyticsServiceProxy")) {
            this.webAnalyticsService = (IWebAnalyticsService) SpringApplicationContext.getBean("webAnalyticsServiceProxy");
        }
        if (this.webAnalyticsService == null && SpringApplicationContext.containsBean("webAnalyticsServiceImpl")) {
            this.webAnalyticsService = (IWebAnalyticsService) SpringApplicationContext.getBean("webAnalyticsServiceImpl");
        }

        // Fetched even when a local service was found, although it is then never used, since the
        // local route wins.
        if (SpringApplicationContext.containsBean("webAnalyticsServiceRabbitMQServiceInvoker")) {
            this.invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("webAnalyticsServiceRabbitMQServiceInvoker");
        }

        // Fails at startup rather than on the first call when neither route is available, for
        // example when no bean is defined and no setter was called.
        if (this.invoker == null && this.webAnalyticsService == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }

        logger.traceExit("initialize returns", null);

    }

    public WebAnalyticsLicenseData getLicense() {
        logger.trace("getLicense()");

        // A null service selects the remote route; the return inside the try means code after this
        // block runs only for the local route.
        if (this.webAnalyticsService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getLicense returns '<>'", getLicense_rmq());
            } catch (Throwable ex) {
                // Setting the flag before rethrowing lets the finally block record the call as
                // failed; rethrowing Throwable compiles without a throws clause because Java's
                // precise rethrow sees only unchecked exceptions from the try body.
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService == null) {
                    // We don't care
                } else if (!ie_error) {
                    // Arguments are the operation name, the route tag, the error flag, the start
                    // time and the elapsed time, all in nanoseconds; a call starting at 1000 and
                    // ending at 1500 records 500.
                    statsService.addStat("webAnalyticsService.getLicense", "rmq", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("webAnalyticsService.getLicense", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }

        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            // Any failure from the local helper arrives here already as an F9RuntimeException and
            // is counted as an error before it propagates.
            return logger.traceExit("getLicense returns '<>'", getLicense_local());
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (this.statsService == null) {
                // We don't care
            } else if (!ie_error) {
                statsService.addStat("webAnalyticsService.getLicense", "local", false, start, System.nanoTime() - start);
            } else {
                statsService.addStat("webAnalyticsService.getLicense", "local", true, start, System.nanoTime() - start);
            }
        }
    }

    private WebAnalyticsLicenseData getLicense_rmq() {
        logger.info("getLicense_rmq()");

        Object[] array = new Object[0];
        // Every remote operation in this class builds its key from null, so all of them use the
        // same routing key whatever their arguments are.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // No arguments are sent; the reply is cast to WebAnalyticsLicenseData, so a reply of
        // another type throws ClassCastException, which getLicense records as an error.
        WebAnalyticsLicenseData returnObj = (WebAnalyticsLicenseData) this.invoker.synchronousInvoke(array, "getLicense", routingKey, false);
        return logger.infoExit("getLicense_rmq returns '<>'", returnObj);

    }

    public void releaseLicense() {
        logger.trace("releaseLicense()");

        // Being void, this method branches with if/else instead of returning early, so the exit
        // trace below runs after either route but is skipped when an exception escapes.
        if (this.webAnalyticsService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                releaseLicense_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService == null) {
                    // We don't care
                } else if (!ie_error) {
                    statsService.addStat("webAnalyticsService.releaseLicense", "rmq", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("webAnalyticsService.releaseLicense", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                releaseLicense_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService == null) {
                    // We don't care
                } else if (!ie_error) {
                    statsService.addStat("webAnalyticsService.releaseLicense", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("webAnalyticsService.releaseLicense", "local", true, start, System.nanoTime() - start);
                }
            }
        }

        logger.traceExit("releaseLicense returns", null);

    }

    private void releaseLicense_rmq() {
        logger.info("releaseLicense_rmq()");

        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is discarded because the operation returns nothing.
        this.invoker.synchronousInvoke(array, "releaseLicense", routingKey, false);
        logger.infoExit("releaseLicense_rmq returns", null);

    }

    public WebAnalyticsLicenseData renewLicense() {
        logger.trace("renewLicense()");

        if (this.webAnalyticsService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Same pattern as getLicense: remote route with its own timing and error flag,
                // then return before the local block.
                return logger.traceExit("renewLicense returns '<>'", renewLicense_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService == null) {
                    // We don't care
                } else if (!ie_error) {
                    statsService.addStat("webAnalyticsService.renewLicense", "rmq", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("webAnalyticsService.renewLicense", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }

        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("renewLicense returns '<>'", renewLicense_local());
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (this.statsService == null) {
                // We don't care
            } else if (!ie_error) {
                statsService.addStat("webAnalyticsService.renewLicense", "local", false, start, System.nanoTime() - start);
            } else {
                statsService.addStat("webAnalyticsService.renewLicense", "local", true, start, System.nanoTime() - start);
            }
        }
    }

    private WebAnalyticsLicenseData renewLicense_rmq() {
        logger.info("renewLicense_rmq()");

        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast the same way as in getLicense_rmq, so the same ClassCastException case
        // applies.
        WebAnalyticsLicenseData returnObj = (WebAnalyticsLicenseData) this.invoker.synchronousInvoke(array, "renewLicense", routingKey, false);
        return logger.infoExit("renewLicense_rmq returns '<>'", returnObj);

    }

    public int getLicensesInUse(String domainId) {
        logger.trace("getLicensesInUse(domainId='<>')", domainId);

        if (this.webAnalyticsService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The int result is boxed for traceExit and unboxed again on return.
                return logger.traceExit("getLicensesInUse returns '<>'", getLicensesInUse_rmq(domainId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService == null) {
                    // We don't care
                } else if (!ie_error) {
                    statsService.addStat("webAnalyticsService.getLicensesInUse", "rmq", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("webAnalyticsService.getLicensesInUse", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }

        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getLicensesInUse returns '<>'", getLicensesInUse_local(domainId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (this.statsService == null) {
                // We don't care
            } else if (!ie_error) {
                statsService.addStat("webAnalyticsService.getLicensesInUse", "local", false, start, System.nanoTime() - start);
            } else {
                statsService.addStat("webAnalyticsService.getLicensesInUse", "local", true, start, System.nanoTime() - start);
            }
        }
    }

    private int getLicensesInUse_rmq(String domainId) {
        logger.info("getLicensesInUse_rmq(domainId='<>')", domainId);

        // The single element carries domainId positionally; a null domainId is sent as-is.
        Object[] array = new Object[1];
        array[0] = domainId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is unboxed through Integer, so a null reply throws NullPointerException and a
        // non-Integer reply throws ClassCastException.
        int returnObj = ((Integer) this.invoker.synchronousInvoke(array, "getLicensesInUse", routingKey, false)).intValue();
        return logger.infoExit("getLicensesInUse_rmq returns '<>'", returnObj);

    }

    public WebAnalyticsLicenseData acquireLicense(WebAnalyticsLicenseType type) {
        logger.trace("acquireLicense(type='<>')", type);

        if (this.webAnalyticsService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Remote acquisition; the license type is the only argument passed along.
                return logger.traceExit("acquireLicense returns '<>'", acquireLicense_rmq(type));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService == null) {
                    // We don't care
                } else if (!ie_error) {
                    statsService.addStat("webAnalyticsService.acquireLicense", "rmq", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("webAnalyticsService.acquireLicense", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }

        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("acquireLicense returns '<>'", acquireLicense_local(type));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (this.statsService == null) {
                // We don't care
            } else if (!ie_error) {
                statsService.addStat("webAnalyticsService.acquireLicense", "local", false, start, System.nanoTime() - start);
            } else {
                statsService.addStat("webAnalyticsService.acquireLicense", "local", true, start, System.nanoTime() - start);
            }
        }
    }

    private WebAnalyticsLicenseData acquireLicense_rmq(WebAnalyticsLicenseType type) {
        logger.info("acquireLicense_rmq(type='<>')", type);

        Object[] array = new Object[1];
        // The enum-typed argument is placed in the array unchanged and leaves any conversion to
        // the invoker.
        array[0] = type;
        String routingKey = RoutingKey.buildRouitingKey(null);
        WebAnalyticsLicenseData returnObj = (WebAnalyticsLicenseData) this.invoker.synchronousInvoke(array, "acquireLicense", routingKey, false);
        return logger.infoExit("acquireLicense_rmq returns '<>'", returnObj);

    }

    /**
     * Builds a context that names this interface, the given operation and the LOCAL protocol.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext serviceContext = new ServiceContext();
        serviceContext.setServiceInterfaceName(serviceName);
        serviceContext.setOperationName(operationName);
        serviceContext.setProtocolEnum(ProtocolEnum.LOCAL);
        return serviceContext;
    }


    private WebAnalyticsLicenseData getLicense_local() {
        try {

            // The public methods call this only when the field is non-null, so the guard fires
            // only if the field became null in between, for example through
            // setWebAnalyticsService(null).
            if (this.webAnalyticsService == null) {
                logger.trace("service webAnalyticsService not initialized yet.");
                throw new F9RuntimeException("webAnalyticsService is initializing now, please retry in few seconds.");
            }
            return this.webAnalyticsService.getLicense();
        } catch (F9RuntimeException f9ex) {
            // An F9RuntimeException is logged through its cause when it has one, otherwise itself,
            // and is rethrown as the same instance without wrapping.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            // Any other Throwable, including Errors, is logged together with its direct cause and
            // then wrapped, so callers of the local route only see F9RuntimeException.
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private void releaseLicense_local() {
        try {

            if (this.webAnalyticsService == null) {
                logger.trace("service webAnalyticsService not initialized yet.");
                throw new F9RuntimeException("webAnalyticsService is initializing now, please retry in few seconds.");
            }
            // Result-free call; any exception it throws goes through the same catch handling as in
            // getLicense_local.
            this.webAnalyticsService.releaseLicense();
        } catch (F9RuntimeException f9ex) {
            // Same unwrapping rule as getLicense_local: log the cause if present, rethrow the
            // original.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            // Non-F9 failures are wrapped so releaseLicense's finally block sees an
            // F9RuntimeException.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private WebAnalyticsLicenseData renewLicense_local() {
        try {

            if (this.webAnalyticsService == null) {
                logger.trace("service webAnalyticsService not initialized yet.");
                throw new F9RuntimeException("webAnalyticsService is initializing now, please retry in few seconds.");
            }
            // The result is returned unchanged to renewLicense, which traces it before returning
            // it.
            return this.webAnalyticsService.renewLicense();
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            // Wrapping here means the public method's rethrow always carries an F9RuntimeException
            // on this route.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private int getLicensesInUse_local(String domainId) {
        try {

            if (this.webAnalyticsService == null) {
                logger.trace("service webAnalyticsService not initialized yet.");
                throw new F9RuntimeException("webAnalyticsService is initializing now, please retry in few seconds.");
            }
            // domainId is passed through unchecked; how null is handled is up to the service.
            return this.webAnalyticsService.getLicensesInUse(domainId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            // The original F9RuntimeException reaches getLicensesInUse and is counted there as a
            // local error.
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private WebAnalyticsLicenseData acquireLicense_local(WebAnalyticsLicenseType type) {
        try {

            if (this.webAnalyticsService == null) {
                logger.trace("service webAnalyticsService not initialized yet.");
                throw new F9RuntimeException("webAnalyticsService is initializing now, please retry in few seconds.");
            }
            // type is passed through unchecked, as in the remote variant.
            return this.webAnalyticsService.acquireLicense(type);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            // Last of the five local helpers, all built the same way: null guard, direct
            // delegation, then log and rethrow as F9RuntimeException.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
}
