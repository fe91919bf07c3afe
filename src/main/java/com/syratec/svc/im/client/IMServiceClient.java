/*
 * Forwards instant-message calls either to an in-process IIMService bean or over RabbitMQ, and
 * records each call's duration and outcome in a stats service. initialize() must run first: it
 * looks up the local service and the RabbitMQ invoker in the Spring context and fails if neither
 * is found. Each public method then picks the local path whenever iMService is set and otherwise
 * the RabbitMQ path. Either way it times the call with System.nanoTime and reports it under
 * "iMService.<operation>", tagged "local" or "rmq", with an error flag. iMService, invoker and
 * statsService are the state all these methods share.
 */
package com.syratec.svc.im.client;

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
import com.syratec.svc.im.interfaces.IIMService;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.ExchangeMessageBody;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * The unchecked warning comes from casting the untyped result of invoker.synchronousInvoke to
 * Collection<ExchangeMessage> in getMessages_rmq.
 */
@SuppressWarnings("unchecked")
public class IMServiceClient implements IIMService, IBeanInitProcessor {

    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + IMServiceClient.class.getName());
    /**
     * Interface name placed into the ServiceContext built by createSyncInvokeContext.
     */
    private static String serviceName = "com.syratec.svc.im.interfaces.IIMService";
    /**
     * Receives call timings; every stats call first checks it for null, so when it is not wired
     * calls still run but nothing is recorded.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;
    /**
     * Carries calls over RabbitMQ; only used when iMService is null.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * In-process target; when non-null every call goes to it instead of the invoker.
     */
    private IIMService iMService;

    /**
     * Returns iMService
     *
     * @return iMService
     */
    public IIMService getIMService() {
        logger.trace("getIMService()");
        return logger.traceExit("getIMService returns '<>'", iMService);
    }

    /**
     * Sets the iMService
     *
     * @param paramiMService the new iMService
     */
    public void setIMService(IIMService paramiMService) {
        logger.trace("setIMService(iMService='<>')", paramiMService);

        this.iMService = paramiMService;

        logger.traceExit("setIMService returns", null);
    }

    /**
     * Returns invoker
     *
     * @return invoker
     */
    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }

    /**
     * Sets the invoker
     *
     * @param paraminvoker the new invoker
     */
    public void setInvoker(RabbitMQServiceInvoker paraminvoker) {
        logger.trace("setInvoker(invoker='<>')", paraminvoker);

        this.invoker = paraminvoker;

        logger.traceExit("setInvoker returns", null);
    }

    @Override
    public void initialize() {
        logger.trace("initialize()");

        // The proxy bean is tried before the implementation bean, so the impl is used only when no
        // proxy is defined.
        if (iMService == null && SpringApplicationContext.containsBean("iMServiceProxy")) {
            iMService = (IIMService) SpringApplicationContext.getBean("iMServiceProxy");
        }
        if (iMService == null && SpringApplicationContext.containsBean("iMServiceImpl")) {
            iMService = (IIMService) SpringApplicationContext.getBean("iMServiceImpl");
        }

        // The invoker is looked up even when a local service was found, and a bean found here
        // replaces any invoker set through setInvoker.
        if (SpringApplicationContext.containsBean("iMServiceRabbitMQServiceInvoker")) {
            invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("iMServiceRabbitMQServiceInvoker");
        }
        // Fails only when both are missing; having either one is enough to serve calls.
        if (invoker == null && iMService == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }

        logger.traceExit("initialize returns", null);
    }

    @Override
    public void sendMessage(java.lang.String agentId, ExchangeMessageBody messageBody) {
        logger.trace("sendMessage(agentId='<>', messageBody='<>')", agentId, messageBody);

        // A null iMService sends the call over RabbitMQ; otherwise it is handled in-process.
        if (iMService == null) {
            long start = System.nanoTime();
            // Set only when the call throws, so the finally block records e.g.
            // ("iMService.sendMessage", "rmq", true, start, elapsed) for a failure and the same
            // with false for a success.
            boolean ie_error = false;
            try {
                sendMessage_rmq(agentId, messageBody);
            } catch (Throwable ex) {
                ie_error = true;
                // Rethrown unchanged; catching here only sets the error flag for the stat.
                throw ex;
            } finally {
                // Runs on both success and failure, so every call is counted; elapsed is measured
                // in nanoseconds from start.
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("iMService.sendMessage", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("iMService.sendMessage", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendMessage_local(agentId, messageBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("iMService.sendMessage", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("iMService.sendMessage", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        logger.traceExit("sendMessage returns", null);
    }

    private void sendMessage_rmq(java.lang.String agentId, ExchangeMessageBody messageBody) {
        logger.info("sendMessage_rmq(agentId='<>', messageBody='<>')", agentId, messageBody);

        // Arguments go into the array by position, in the interface method's parameter order.
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = messageBody;

        // Built with a null argument, so all three operations here use the same routing key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The result is discarded because the operation returns void; the call still waits for the
        // reply.
        invoker.synchronousInvoke(array, "sendMessage", routingKey, false);

        logger.infoExit("sendMessage_rmq returns", null);
    }

    @Override
    public Collection<ExchangeMessage> getMessages(java.lang.String agentId, java.lang.String conversationId, java.lang.Integer pageSize, java.lang.Long creationTime) {
        logger.trace("getMessages(agentId='<>', conversationId='<>', pageSize='<>', creationTime='<>')", agentId, conversationId, pageSize, creationTime);

        // Same local-or-RabbitMQ choice and stat recording as sendMessage; the result is computed
        // inside try, so finally records the stat before the value reaches the caller.
        if (iMService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getMessages returns '<>'", getMessages_rmq(agentId, conversationId, pageSize, creationTime));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("iMService.getMessages", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("iMService.getMessages", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getMessages returns '<>'", getMessages_local(agentId, conversationId, pageSize, creationTime));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("iMService.getMessages", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("iMService.getMessages", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private Collection<ExchangeMessage> getMessages_rmq(java.lang.String agentId, java.lang.String conversationId, java.lang.Integer pageSize, java.lang.Long creationTime) {
        logger.info("getMessages_rmq(agentId='<>', conversationId='<>', pageSize='<>', creationTime='<>')", agentId, conversationId, pageSize, creationTime);

        Object[] array = new Object[4];
        array[0] = agentId;
        array[1] = conversationId;
        array[2] = pageSize;
        array[3] = creationTime;

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The untyped reply is cast to the collection type; a reply of any other type fails here
        // with a ClassCastException, which the caller's catch records as an error.
        return logger.infoExit("getMessages_rmq returns '<>'", (Collection<ExchangeMessage>) invoker.synchronousInvoke(array, "getMessages", routingKey, false));
    }

    @Override
    public void sendMessageWithId(java.lang.String agentId, java.lang.String messageId, ExchangeMessageBody messageBody) {
        logger.trace("sendMessageWithId(agentId='<>', messageId='<>', messageBody='<>')", agentId, messageId, messageBody);

        // Same routing and stat handling as sendMessage, under the key
        // "iMService.sendMessageWithId".
        if (iMService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendMessageWithId_rmq(agentId, messageId, messageBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("iMService.sendMessageWithId", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("iMService.sendMessageWithId", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendMessageWithId_local(agentId, messageId, messageBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("iMService.sendMessageWithId", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("iMService.sendMessageWithId", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        logger.traceExit("sendMessageWithId returns", null);
    }

    private void sendMessageWithId_rmq(java.lang.String agentId, java.lang.String messageId, ExchangeMessageBody messageBody) {
        logger.info("sendMessageWithId_rmq(agentId='<>', messageId='<>', messageBody='<>')", agentId, messageId, messageBody);

        // Three positional arguments: agent, message id, then body.
        Object[] array = new Object[3];
        array[0] = agentId;
        array[1] = messageId;
        array[2] = messageBody;

        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "sendMessageWithId", routingKey, false);

        logger.infoExit("sendMessageWithId_rmq returns", null);
    }

    /**
     * Builds a context naming this interface and the given operation with the LOCAL protocol.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);

        return context;
    }

    private void sendMessage_local(java.lang.String agentId, ExchangeMessageBody messageBody) {
        try {
            // Repeats the caller's check, so a local helper reached with no service fails with a
            // retry message instead of a NullPointerException.
            if (iMService == null) {
                logger.trace("service iMService not initialized yet.");
                throw new F9RuntimeException("iMService is initializing now, please retry in few seconds.");
            }
            iMService.sendMessage(agentId, messageBody);

        } catch (F9RuntimeException f9ex) {
            // Logs the underlying cause when there is one, otherwise the exception itself, then
            // rethrows the original F9RuntimeException without wrapping.
            logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
            throw logger.throwing(f9ex);

        } catch (Throwable t) {
            // Any other failure is logged along with its direct cause, then wrapped in an
            // F9RuntimeException, so callers of the local path only ever see that one unchecked
            // type.
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Same checks, logging and wrapping as sendMessage_local, but returns the service's messages
     * unchanged.
     */
    private Collection<ExchangeMessage> getMessages_local(java.lang.String agentId, java.lang.String conversationId, java.lang.Integer pageSize, java.lang.Long creationTime) {
        try {
            if (iMService == null) {
                logger.trace("service iMService not initialized yet.");
                throw new F9RuntimeException("iMService is initializing now, please retry in few seconds.");
            }
            return iMService.getMessages(agentId, conversationId, pageSize, creationTime);

        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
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
     * Same checks, logging and wrapping as sendMessage_local, passing the message id through to
     * the service.
     */
    private void sendMessageWithId_local(java.lang.String agentId, java.lang.String messageId, ExchangeMessageBody messageBody) {
        try {
            if (iMService == null) {
                logger.trace("service iMService not initialized yet.");
                throw new F9RuntimeException("iMService is initializing now, please retry in few seconds.");
            }
            iMService.sendMessageWithId(agentId, messageId, messageBody);

        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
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
