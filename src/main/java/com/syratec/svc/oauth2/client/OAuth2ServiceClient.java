/*
 * Client-side IOAuth2Service that runs processAuthorizationCode either on a local implementation
 * bean or through a RabbitMQ invoker. initialize must run before the first call; it resolves both
 * targets from the Spring context and fails when neither is found. Each call goes local whenever
 * oAuth2Service is set, and goes over RabbitMQ only when it is null. Either way the elapsed
 * nanoseconds and an error flag go to statsService under an "rmq" or "local" label, but only if
 * that service was injected.
 */
package com.syratec.svc.oauth2.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.oauth2.interfaces.IOAuth2Service;

import javax.annotation.Resource;

public class OAuth2ServiceClient implements IOAuth2Service, IBeanInitProcessor{

    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+OAuth2ServiceClient.class.getName());
	/**
	 * Interface name that createSyncInvokeContext puts into the ServiceContext.
	 */
	private static String serviceName = "com.syratec.svc.oauth2.interfaces.IOAuth2Service";

    /**
     * May be null; every stat call checks for that first.
     */
    @Resource(name="statServiceImpl")
    private com.syratec.core.stat.interfaces.IStatService statsService;

    /**
     * Set by initialize or setInvoker, and used only while oAuth2Service is null.
     */
    private RabbitMQServiceInvoker invoker;

    public IOAuth2Service getOAuth2Service() {
		logger.trace("getOAuth2Service()");
        return logger.traceExit("getOAuth2Service returns '<>'", this.oAuth2Service);
	}

    public void setOAuth2Service(IOAuth2Service oAuth2Service) {
		logger.trace("setOAuth2Service(oAuth2Service='<>')", new Object[]{oAuth2Service});
		this.oAuth2Service = oAuth2Service;
        logger.traceExit("setOAuth2Service returns", null);
	}

    /**
     * When non-null, calls go to this bean directly and the invoker is ignored.
     */
    private IOAuth2Service oAuth2Service;

    /**
     * Resolves the call targets from the Spring context and must run before any
     * processAuthorizationCode call.
     */
    public void initialize() {
        logger.trace("initialize()");
        // The proxy bean wins over the impl bean, because the impl lookup runs only while the
        // field is still null; a service injected through setOAuth2Service is kept.
        if (this.oAuth2Service == null && SpringApplicationContext.containsBean("oAuth2ServiceProxy")) {
            this.oAuth2Service = (IOAuth2Service) SpringApplicationContext.getBean("oAuth2ServiceProxy");
        }
        if (this.oAuth2Service == null && SpringApplicationContext.containsBean("oAuth2ServiceImpl")) {
            this.oAuth2Service = (IOAuth2Service) SpringApplicationContext.getBean("oAuth2ServiceImpl");
        }
        // Unlike the service lookup, this has no null check, so the bean replaces any invoker
        // passed to setInvoker.
        if (SpringApplicationContext.containsBean("oAuth2ServiceRabbitMQServiceInvoker")) {
            this.invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("oAuth2ServiceRabbitMQServiceInvoker");
        }
        // Throws F9RuntimeException when neither target is available, so later calls always have
        // one of them.
        if (this.invoker == null && this.oAuth2Service == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        logger.traceExit("initialize returns", null);
    }

    public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", this.invoker);
	}

    public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", new Object[]{invoker});
		this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
	}

    @Override
    public void processAuthorizationCode(com.syratec.svc.oauth2.info.AuthorizationCodeBody authorizationCodeRequest) {
        logger.trace("processAuthorizationCode(authorizationCodeRequest='<>')", new Object[]{authorizationCodeRequest});
        // Null service means the RabbitMQ path; for example, a context with only the invoker bean
        // records its stats under "rmq".
        if (this.oAuth2Service == null) {
            // The start time is taken before the call, and both the start and the elapsed time go
            // into the stat.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                processAuthorizationCode_rmq(authorizationCodeRequest);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                // Runs whether the call succeeded or threw, so failures are timed too.
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("oAuth2Service.processAuthorizationCode","rmq",false,start,(System.nanoTime() - start));
                    } else {
                        statsService.addStat("oAuth2Service.processAuthorizationCode","rmq",true,start,(System.nanoTime() - start));
                    }
                }
            }
        } else {
            // Same timing and error flag as the RabbitMQ branch, but recorded under the "local"
            // label.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                processAuthorizationCode_local(authorizationCodeRequest);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("oAuth2Service.processAuthorizationCode","local",false,start,(System.nanoTime() - start));
                    } else {
                        statsService.addStat("oAuth2Service.processAuthorizationCode","local",true,start,(System.nanoTime() - start));
                    }
                }
            }
        }
        logger.traceExit("processAuthorizationCode returns", null);
    }

    /**
     * Sends the request as a one-element argument array through the invoker's synchronousInvoke,
     * using operation name "processAuthorizationCode" and a routing key built from null.
     */
    private void processAuthorizationCode_rmq(com.syratec.svc.oauth2.info.AuthorizationCodeBody authorizationCodeRequest) {
        logger.info("processAuthorizationCode_rmq(authorizationCodeRequest='<>')", new Object[]{authorizationCodeRequest});
        Object[] array = new Object[1];
        array[0]= authorizationCodeRequest;
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(array, "processAuthorizationCode", routingKey, false);
        logger.infoExit("processAuthorizationCode_rmq returns", null);
    }

    /**
     * Builds a ServiceContext that names this interface, the given operation and the LOCAL
     * protocol.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(this.serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    /**
     * Calls the local bean, turning every failure into an F9RuntimeException thrown through
     * logger.throwing.
     */
    private void processAuthorizationCode_local(com.syratec.svc.oauth2.info.AuthorizationCodeBody authorizationCodeRequest) {
        try {
            // Throws a retry message when the service is not set yet; this also covers direct
            // calls that skip the caller's branch check.
            if (this.oAuth2Service == null) {
                logger.trace("service oAuth2Service not initialized yet.");
                throw new F9RuntimeException("oAuth2Service is initializing now, please retry in few seconds.");
            }
            this.oAuth2Service.processAuthorizationCode(authorizationCodeRequest);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

}
