/*
 * Runs each user sync call either through RabbitMQ or against a local implementation, choosing the
 * route at call time. initialize resolves the local implementation from the Spring context, trying
 * the proxy bean before the impl bean. It also resolves the RabbitMQ invoker and fails if it finds
 * neither route. sync uses the invoker whenever one is set, times the call and records a stat
 * tagged rmq or local, with an error flag. The remote path sends the two arguments as an ordered
 * array and returns the invoker's result. The local path calls the implementation directly and
 * turns every exception into an F9RuntimeException.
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
import com.syratec.svc.vcc.interfaces.IUserSyncVCCService;
import com.syratec.svc.vcc.org.data.UserSyncData;
import com.syratec.svc.vcc.org.data.UserSyncResponseData;

import javax.annotation.Resource;

public class UserSyncVCCServiceClient implements IUserSyncVCCService, IBeanInitProcessor {

    private final static ILogger logger = Log4jLogger.build("freedom.initprocessor."
            + UserSyncVCCServiceClient.class.getName());

    private static String serviceName = "com.syratec.svc.vcc.interfaces.IUserSyncVCCService";

    /**
     * Injected on the field; when it is absent, sync still works and no stats are recorded.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    private RabbitMQServiceInvoker invoker;
    /**
     * Local implementation, set through the setter or filled in by initialize while it is still
     * null.
     */
    private IUserSyncVCCService userSyncVCCService;

    public IUserSyncVCCService getUserSyncVCCService() {
        logger.trace("getUserSyncVCCService()");
        return logger.traceExit("getUserSyncVCCService returns '<>'", userSyncVCCService);
    }

    public void setUserSyncVCCService(IUserSyncVCCService userSyncVCCService) {
        logger.trace("setUserSyncVCCService(userSyncVCCService='<>')", userSyncVCCService);
        this.userSyncVCCService = userSyncVCCService;
        logger.traceExit("setUserSyncVCCService returns", null);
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

    @Override
    public void initialize() {
        logger.trace("initialize()");
        // The proxy bean takes precedence over the impl bean, and neither replaces a service
        // already set through the setter.
        if ((userSyncVCCService == null) && SpringApplicationContext.containsBean("userSyncVCCServiceProxy")) {
            userSyncVCCService = (IUserSyncVCCService) SpringApplicationContext.getBean("userSyncVCCServiceProxy");
        }
        if ((userSyncVCCService == null) && SpringApplicationContext.containsBean("userSyncVCCServiceImpl")) {
            userSyncVCCService = (IUserSyncVCCService) SpringApplicationContext.getBean("userSyncVCCServiceImpl");
        }
        // Unlike the service, an invoker bean found here replaces any invoker set earlier through
        // the setter.
        if (SpringApplicationContext.containsBean("userSyncVCCServiceRabbitMQServiceInvoker")) {
            invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("userSyncVCCServiceRabbitMQServiceInvoker");
        }
        // At least one route must exist, or every sync call would fail; startup fails instead.
        if ((invoker == null) && (userSyncVCCService == null)) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        logger.traceExit("initialize returns", null);
    }

    public UserSyncResponseData sync(UserSyncData data, String sourceIpAddresses) {
        logger.trace("sync(data='<>', sourceIpAddresses='<>')", data, sourceIpAddresses);
        // A non-null invoker always takes the RabbitMQ path, even when a local implementation is
        // also available.
        if (invoker != null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("sync returns '<>'", sync_rmq(data, sourceIpAddresses));
            } catch (Throwable ex) {
                ie_error = true;
                // The catch only sets the error flag for the stat; rethrowing the Throwable
                // compiles because the try block throws no checked exceptions.
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("userSyncVCCService.sync", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("userSyncVCCService.sync", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            // The local branch mirrors the remote one, with its stats tagged local instead of rmq.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("sync returns '<>'", sync_local(data, sourceIpAddresses));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("userSyncVCCService.sync", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("userSyncVCCService.sync", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private UserSyncResponseData sync_rmq(UserSyncData data, String sourceIpAddresses) {
        logger.info("sync_rmq(data='<>', sourceIpAddresses='<>')", data, sourceIpAddresses);
        // Array positions follow the method's parameter order: data at 0 and the source addresses
        // at 1.
        Object[] array = new Object[2];
        array[0] = data;
        array[1] = sourceIpAddresses;
        // Passes a null org id, unlike the cache client, which routes by the current org.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Casts the invoker's result to UserSyncResponseData; a result of any other type throws
        // ClassCastException.
        return logger.infoExit("sync_rmq returns '<>'", (com.syratec.svc.vcc.org.data.UserSyncResponseData) invoker.synchronousInvoke(array, "sync", routingKey, false));
    }

    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    private UserSyncResponseData sync_local(UserSyncData data, String sourceIpAddresses) {
        try {
            // Guards against calls made before initialize or the setter has supplied an
            // implementation.
            if (userSyncVCCService == null) {
                logger.trace("service userSyncVCCService not initialized yet.");
                throw new F9RuntimeException("userSyncVCCService is initializing now, please retry in few seconds.");
            }
            return userSyncVCCService.sync(data, sourceIpAddresses);
        } catch (F9RuntimeException f9ex) {
            // Logs the wrapped cause when there is one, so the log shows the underlying error,
            // then rethrows the original exception.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // Any other Throwable, including an Error, is wrapped, so callers only see
            // F9RuntimeException.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
}
