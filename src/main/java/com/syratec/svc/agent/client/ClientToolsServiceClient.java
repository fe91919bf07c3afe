/*
 * Routes five operations (put, get, get-by-category and remove of stash items, plus storing
 * exception details) either to an in-process service implementation or to a remote call through a
 * RabbitMQ invoker. initialize resolves both delegates from the Spring context and must run before
 * any operation, because each public method picks its path only by whether the local delegate is
 * null. Each public method times the chosen path with System.nanoTime. When a stats service is
 * present, it records one stat tagged "rmq" or "local" with an error flag. Failures on the local
 * path are logged and surface as F9RuntimeException, while failures on the remote path propagate
 * exactly as thrown.
 */
package com.syratec.svc.agent.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.StashItemInfo;
import com.syratec.svc.agent.interfaces.IClientToolsService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.excp.Five9ExceptionDetailWrapper;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;

import java.util.Map;

import javax.annotation.Resource;

public class ClientToolsServiceClient implements IClientToolsService, IBeanInitProcessor {

    /**
     * Shared by all instances; its category is this class's name under the
     * "freedom.initprocessor." prefix, so logging settings for that prefix govern every trace and
     * info line here.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + ClientToolsServiceClient.class.getName());

    private static String serviceName = "com.syratec.svc.agent.interfaces.IClientToolsService";

    /**
     * Injected by name from the container; every timing block skips recording when this is null,
     * so operations still run without stats.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    /**
     * Remote delegate, used only while clientToolsService is null; set through setInvoker or by
     * initialize.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * Local delegate; when non-null it takes every call, even if an invoker is also set, and the
     * rmq path is never reached.
     */
    private IClientToolsService clientToolsService;


    public IClientToolsService getClientToolsService() {
        logger.trace("getClientToolsService()");
        return logger.traceExit("getClientToolsService returns '<>'", clientToolsService);
    }

    /**
     * Setting a delegate here before initialize stops initialize from looking up the proxy and
     * impl beans, since both lookups run only while this field is null.
     */
    public void setClientToolsService(IClientToolsService clientToolsService) {
        logger.trace("setClientToolsService(clientToolsService='<>')", clientToolsService);
        this.clientToolsService = clientToolsService;
        logger.traceExit("setClientToolsService returns", null);
    }

    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }

    /**
     * A value set here is replaced by initialize whenever the context holds the
     * clientToolsServiceRabbitMQServiceInvoker bean, because that lookup has no null check.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", invoker);
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

    /**
     * Resolves delegates in a fixed order: the proxy bean first, then the impl bean only if no
     * proxy was found, then the invoker. For example, with both the proxy and the impl defined,
     * the proxy wins and the impl is never fetched. The invoker is looked up even when a local
     * delegate exists, so both may end up set, with the local one taking precedence.
     */
    public void initialize() {
        logger.trace("initialize()");

        if (this.clientToolsService == null && SpringApplicationContext.containsBean("clientToolsServiceProxy")) {
            this.clientToolsService = (IClientToolsService) SpringApplicationContext.getBean("clientToolsServiceProxy");
        }

        if (this.clientToolsService == null && SpringApplicationContext.containsBean("clientToolsServiceImpl")) {
            this.clientToolsService = (IClientToolsService) SpringApplicationContext.getBean("clientToolsServiceImpl");
        }

        if (SpringApplicationContext.containsBean("clientToolsServiceRabbitMQServiceInvoker")) {
            this.invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("clientToolsServiceRabbitMQServiceInvoker");
        }

        // Without this check, a context with neither bean would send every call down the rmq path,
        // where this.invoker is dereferenced.
        if (this.invoker == null && this.clientToolsService == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }

        logger.traceExit("initialize returns", null);
    }


    /**
     * Every public operation follows one pattern: note the start time, run the chosen path, set
     * ie_error on any Throwable and rethrow it, and record the elapsed time in finally. Rethrowing
     * Throwable needs no throws clause because the try body can throw only unchecked exceptions. A
     * failing call still records a stat with the error flag true before the exception leaves, and
     * the exit trace below runs only on success.
     */
    @Override
    public void removeKeyValue(String key) {
        logger.trace("removeKeyValue(key='<>')", key);
        if (clientToolsService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                removeKeyValue_rmq(key);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                // The duration is the nanoTime difference; a call starting at 1_000_000 and
                // finishing at 3_500_000 records 2_500_000 ns alongside the start value.
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("clientToolsService.removeKeyValue", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("clientToolsService.removeKeyValue", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                removeKeyValue_local(key);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("clientToolsService.removeKeyValue", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("clientToolsService.removeKeyValue", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("removeKeyValue returns", null);
    }

    /**
     * Packs the key as the only argument, builds the routing key from null, and sends the
     * operation name "removeKeyValue", which equals the interface method name. The arguments
     * follow its parameter order. Any value returned by synchronousInvoke is discarded.
     */
    private void removeKeyValue_rmq(String key) {
        logger.info("removeKeyValue_rmq(key='<>')", key);
        Object[] array = new Object[1];
        array[0] = key;
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(array, "removeKeyValue", routingKey, false);
        logger.infoExit("removeKeyValue_rmq returns", null);
    }

    /**
     * Same routing and timing as removeKeyValue, with stats under
     * "clientToolsService.putExceptions"; the details object is handed to either path unchanged.
     */
    @Override
    public void putExceptions(Five9ExceptionDetailWrapper exceptionDetails) {
        logger.trace("putExceptions(exceptionDetails='<>')", exceptionDetails);
        if (clientToolsService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                putExceptions_rmq(exceptionDetails);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("clientToolsService.putExceptions", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("clientToolsService.putExceptions", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                putExceptions_local(exceptionDetails);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("clientToolsService.putExceptions", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("clientToolsService.putExceptions", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("putExceptions returns", null);
    }

    /**
     * A single-element argument array holds the details wrapper; the invoker's return value is not
     * used.
     */
    private void putExceptions_rmq(Five9ExceptionDetailWrapper exceptionDetails) {
        logger.info("putExceptions_rmq(exceptionDetails='<>')", exceptionDetails);
        Object[] array = new Object[1];
        array[0] = exceptionDetails;
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(array, "putExceptions", routingKey, false);
        logger.infoExit("putExceptions_rmq returns", null);
    }

    /**
     * The return sits inside the try, so the delegate call finishes and the exit trace logs the
     * map before finally records the stat. If either call throws, the trace is skipped and an
     * error stat is recorded. No exit trace follows the branches because both return from within
     * them.
     */
    @Override
    public Map<String, StashItemInfo> getValues(String category) {
        logger.trace("getValues(category='<>')", category);
        if (clientToolsService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getValues returns '<>'", getValues_rmq(category));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("clientToolsService.getValues", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("clientToolsService.getValues", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getValues returns '<>'", getValues_local(category));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("clientToolsService.getValues", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("clientToolsService.getValues", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * The reply is cast to Map without checking its entries. A null reply passes through as null,
     * and a reply that is not a Map throws ClassCastException here, which getValues counts as an
     * rmq error. Entries of the wrong type fail only when a caller reads them.
     */
    private Map<String, StashItemInfo> getValues_rmq(String category) {
        logger.info("getValues_rmq(category='<>')", category);
        Object[] array = new Object[1];
        array[0] = category;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getValues_rmq returns '<>'", (Map<String, StashItemInfo>) this.invoker.synchronousInvoke(array, "getValues", routingKey, false));
    }

    /**
     * Same branch, timing and stat pattern as getValues, but yields a single StashItemInfo for the
     * key, with stats under "clientToolsService.getKeyValue".
     */
    @Override
    public StashItemInfo getKeyValue(String key) {
        logger.trace("getKeyValue(key='<>')", key);
        if (clientToolsService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getKeyValue returns '<>'", getKeyValue_rmq(key));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("clientToolsService.getKeyValue", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("clientToolsService.getKeyValue", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getKeyValue returns '<>'", getKeyValue_local(key));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("clientToolsService.getKeyValue", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("clientToolsService.getKeyValue", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * A null reply is returned as null. A reply of another type throws ClassCastException inside
     * getKeyValue's try, so it is recorded with the error flag set.
     */
    private StashItemInfo getKeyValue_rmq(String key) {
        logger.info("getKeyValue_rmq(key='<>')", key);
        Object[] array = new Object[1];
        array[0] = key;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getKeyValue_rmq returns '<>'", (StashItemInfo) this.invoker.synchronousInvoke(array, "getKeyValue", routingKey, false));
    }

    /**
     * Same pattern as removeKeyValue but with two arguments; no value is returned, and the exit
     * trace runs only after a successful call.
     */
    @Override
    public void putKeyValue(String key, StashItemInfo itemInfo) {
        logger.trace("putKeyValue(key='<>', itemInfo='<>')", key, itemInfo);
        if (clientToolsService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                putKeyValue_rmq(key, itemInfo);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("clientToolsService.putKeyValue", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("clientToolsService.putKeyValue", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                putKeyValue_local(key, itemInfo);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("clientToolsService.putKeyValue", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("clientToolsService.putKeyValue", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("putKeyValue returns", null);
    }

    /**
     * The key goes at index 0 and the item at index 1, matching putKeyValue(key, itemInfo);
     * swapping them would bind the values to the wrong remote parameters.
     */
    private void putKeyValue_rmq(String key, StashItemInfo itemInfo) {
        logger.info("putKeyValue_rmq(key='<>', itemInfo='<>')", key, itemInfo);
        Object[] array = new Object[2];
        array[0] = key;
        array[1] = itemInfo;
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(array, "putKeyValue", routingKey, false);
        logger.infoExit("putKeyValue_rmq returns", null);
    }


    private ServiceContext createSyncInvokeContext(
            String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    /**
     * Delegates straight to the local service. A null delegate raises a retry-later
     * F9RuntimeException, which the first catch below also receives. That catch logs the cause
     * when one exists, or else the exception itself, and rethrows the same object, so its message
     * and cause reach the caller intact. The second catch wraps every other Throwable, including
     * Errors and checked exceptions thrown by the delegate, in a new F9RuntimeException.
     */
    private void removeKeyValue_local(String key) {
        try {
            if (clientToolsService == null) {
                logger.trace("service clientToolsService not initialized yet.");
                throw new F9RuntimeException("clientToolsService is initializing now, please retry in few seconds.");
            }
            this.clientToolsService.removeKeyValue(key);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
     * Same null check and two-way error translation as removeKeyValue_local, passing the details
     * wrapper to the delegate's putExceptions.
     */
    private void putExceptions_local(Five9ExceptionDetailWrapper exceptionDetails) {
        try {
            if (clientToolsService == null) {
                logger.trace("service clientToolsService not initialized yet.");
                throw new F9RuntimeException("clientToolsService is initializing now, please retry in few seconds.");
            }
            this.clientToolsService.putExceptions(exceptionDetails);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
     * Returns the delegate's map reference as is, with no copy. Errors are translated the same way
     * as in removeKeyValue_local.
     */
    private Map<String, StashItemInfo> getValues_local(String category) {
        try {
            if (clientToolsService == null) {
                logger.trace("service clientToolsService not initialized yet.");
                throw new F9RuntimeException("clientToolsService is initializing now, please retry in few seconds.");
            }
            return this.clientToolsService.getValues(category);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
     * Returns the delegate's StashItemInfo for the key unchanged, null included. An exception that
     * is not an F9RuntimeException arrives at getKeyValue already wrapped.
     */
    private StashItemInfo getKeyValue_local(String key) {
        try {
            if (clientToolsService == null) {
                logger.trace("service clientToolsService not initialized yet.");
                throw new F9RuntimeException("clientToolsService is initializing now, please retry in few seconds.");
            }
            return this.clientToolsService.getKeyValue(key);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
     * Passes key and item to the delegate in the same order as the interface method. A non-F9
     * failure is wrapped, so callers of putKeyValue see only F9RuntimeException from this path.
     */
    private void putKeyValue_local(String key, StashItemInfo itemInfo) {
        try {
            if (clientToolsService == null) {
                logger.trace("service clientToolsService not initialized yet.");
                throw new F9RuntimeException("clientToolsService is initializing now, please retry in few seconds.");
            }
            this.clientToolsService.putKeyValue(key, itemInfo);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
