/*
 * Client for the localization service that sends each operation either to an in-process
 * ILocalizationService or, when that is null, over RabbitMQ through a RabbitMQServiceInvoker.
 * initialize must run after injection: it fills the delegates from named Spring beans and throws
 * if neither ends up set. Each public method picks its path per call, times it with
 * System.nanoTime and, when a stats service is injected, records the elapsed time with a "local"
 * or "rmq" tag and an error flag. The _rmq helpers pack arguments into an Object array in
 * parameter order. The _local helpers log failures and surface them only as F9RuntimeException.
 */
package com.syratec.svc.i18n.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.i18n.ObjectTextKey;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;
import com.syratec.svc.i18n.interfaces.ILocalizationService;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

public class LocalizationServiceClient implements ILocalizationService, IBeanInitProcessor {

    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + LocalizationServiceClient.class.getName());
    /**
     * Interface name stamped on contexts built by createSyncInvokeContext.
     */
    private static String serviceName = ILocalizationService.class.getName();
    /**
     * Optional; every public method checks for null before recording a stat, so calls still work
     * without it.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;
    private RabbitMQServiceInvoker invoker;
    /**
     * Takes precedence over invoker: while non-null, every call goes local and the invoker sits
     * idle.
     */
    private ILocalizationService localizationService;

    /**
     * @return the localizationService
     */
    public ILocalizationService getLocalizationService() {

        logger.trace("getLocalizationService()");
        // traceExit logs and hands back its second argument, so the getter returns the field
        // itself.
        return logger.traceExit("getLocalizationService returns '<>'", localizationService);
    }

    /**
     * @param localizationService the localizationService to set
     */
    public void setLocalizationService(ILocalizationService localizationService) {

        logger.trace("setLocalizationService(localizationService='<>')", localizationService);
        this.localizationService = localizationService;
        logger.traceExit("setLocalizationService returns", null);
    }

    /**
     * @return the invoker
     */
    public RabbitMQServiceInvoker getInvoker() {

        logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }

    /**
     * @param invoker the invoker to set
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {

        logger.trace("setInvoker(invoker='<>')", invoker);
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

    @Override
    public void initialize() {
        logger.trace("initialize()");

        if (localizationService == null) {
            if (SpringApplicationContext.containsBean("localizationServiceProxy")) {
                localizationService = (ILocalizationService)SpringApplicationContext.getBean("localizationServiceProxy");
            }
        }

        if (localizationService == null) {
            if (SpringApplicationContext.containsBean("localizationServiceImpl")) {
                localizationService = (ILocalizationService)SpringApplicationContext.getBean("localizationServiceImpl");
            }
        }

        if (SpringApplicationContext.containsBean("localizationServiceRabbitMQServiceInvoker")) {
            invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("localizationServiceRabbitMQServiceInvoker");
        }

        // Either path alone is enough. With both present, the local delegate wins in every public
        // method.
        if (invoker == null && localizationService == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        logger.traceExit("initialize returns", null);
    }

    @Override
    public Collection<LocaleInfo> getI18nUserLocales(boolean isDefault) {
        logger.trace("getI18nUserLocales(isDefault='<>')", isDefault);
        if (localizationService == null) {
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
                return logger.traceExit("getI18nUserLocales returns '<>'", this.getI18nUserLocales_rmq(isDefault));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                // Stats carry the entry timestamp and elapsed nanoseconds; e.g. start 1000 and end
                // 4500 record 3500. A failed call is still recorded, with the error flag true.
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("localizationService.getI18nUserLocales", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("localizationService.getI18nUserLocales", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
                return logger.traceExit("getI18nUserLocales returns '<>'", this.getI18nUserLocales_local(isDefault));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("localizationService.getI18nUserLocales", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("localizationService.getI18nUserLocales", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }
    }

    /**
     * Sends the single boxed argument and casts the untyped reply. The cast checks only that the
     * reply is a Collection; the element types are unchecked until a caller reads them.
     */
    private Collection<LocaleInfo> getI18nUserLocales_rmq(boolean isDefault) {
        logger.info("getI18nUserLocales_rmq(isDefault='<>')", isDefault);
        Object[] arrary = new Object[1];
        arrary[0] = isDefault;

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getI18nUserLocales_rmq returns '<>'", (Collection<LocaleInfo>) invoker.synchronousInvoke(arrary, "getI18nUserLocales", routingKey, false));
    }

    @Override
    public Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle(String localeId) {
        logger.trace("getI18nDomainObjectsBundle(localeId='<>')", localeId);
        if (localizationService == null) {
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
                return logger.traceExit("getI18nDomainObjectsBundle returns '<>'", this.getI18nDomainObjectsBundle_rmq(localeId));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("localizationService.getI18nDomainObjectsBundle", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("localizationService.getI18nDomainObjectsBundle", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
                return logger.traceExit("getI18nDomainObjectsBundle returns '<>'", this.getI18nDomainObjectsBundle_local(localeId));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("localizationService.getI18nDomainObjectsBundle", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("localizationService.getI18nDomainObjectsBundle", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }
    }

    /**
     * The reply is cast the same way as in getI18nUserLocales_rmq, so only the Collection type is
     * checked here.
     */
    private Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle_rmq(String localeId) {
        logger.info("getI18nDomainObjectsBundle_rmq(localeId='<>')", localeId);
        Object[] arrary = new Object[1];
        arrary[0] = localeId;

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getI18nDomainObjectsBundle_rmq returns '<>'", (Collection<DomainObjectTranslationInfo>) invoker.synchronousInvoke(arrary, "getI18nDomainObjectsBundle", routingKey, false));
    }

    @Override
    public void updateI18nDomainObjectsCache(long orgId, String locale, Map<ObjectTextKey, String> newValues) {
        logger.trace("updateI18nDomainObjectsCache(orgId='<>', locale='<>', newValues='<>')", orgId, locale, newValues);
        if (localizationService == null) {
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
            	this.updateI18nDomainObjectsCache_rmq(orgId, locale, newValues);
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("localizationService.updateI18nDomainObjectsCache", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("localizationService.updateI18nDomainObjectsCache", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
            	this.updateI18nDomainObjectsCache_local(orgId, locale, newValues);
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("localizationService.updateI18nDomainObjectsCache", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("localizationService.updateI18nDomainObjectsCache", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }
        logger.traceExit("updateI18nDomainObjectsCache returns", null);
    }

    /**
     * Arguments go in the remote parameter order orgId, locale, newValues, with orgId autoboxed to
     * Long. Whatever synchronousInvoke returns is discarded.
     */
    private void updateI18nDomainObjectsCache_rmq(long orgId, String locale, Map<ObjectTextKey, String> newValues) {
        logger.info("updateI18nDomainObjectsCache_rmq(orgId='<>', locale='<>', newValues='<>')", orgId, locale, newValues);
        Object[] arrary = new Object[3];
        arrary[0] = orgId;
        arrary[1] = locale;
        arrary[2] = newValues;

        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(arrary, "updateI18nDomainObjectsCache", routingKey, false);
        logger.infoExit("updateI18nDomainObjectsCache_rmq returns", null);
    }

    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    private Collection<LocaleInfo> getI18nUserLocales_local(boolean isDefault) {
        try {
            // Repeats the caller's null test because this helper reads the field again. A null
            // here is reported as a retryable F9RuntimeException rather than a
            // NullPointerException.
            if (localizationService == null) {
                logger.trace("service localizationService not initialized yet.");
                throw new F9RuntimeException("localizationService is initializing now, please retry in few seconds.");
            }

            return localizationService.getI18nUserLocales(isDefault);
        } catch (F9RuntimeException f9ex) {
            // An F9RuntimeException is logged by its cause when it has one, else by itself, and
            // then rethrown unchanged rather than wrapped again.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            } 
            // Any other Throwable, including checked ones and Errors, is logged along with its
            // cause and wrapped in a new F9RuntimeException. Callers of the local path therefore
            // only ever see F9RuntimeException.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Same null guard and exception handling as getI18nUserLocales_local, here delegating the
     * bundle lookup for localeId.
     */
    private Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle_local(String localeId) {
        try {
            if (localizationService == null) {
                logger.trace("service localizationService not initialized yet.");
                throw new F9RuntimeException("localizationService is initializing now, please retry in few seconds.");
            }

            return localizationService.getI18nDomainObjectsBundle(localeId);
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
     * Same null guard and exception handling as the other _local helpers. It returns nothing, so
     * success is simply normal completion.
     */
    private void updateI18nDomainObjectsCache_local(long orgId, String locale, Map<ObjectTextKey, String> newValues) {
        try {
            if (localizationService == null) {
                logger.trace("service localizationService not initialized yet.");
                throw new F9RuntimeException("localizationService is initializing now, please retry in few seconds.");
            }

            localizationService.updateI18nDomainObjectsCache(orgId, locale, newValues);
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
