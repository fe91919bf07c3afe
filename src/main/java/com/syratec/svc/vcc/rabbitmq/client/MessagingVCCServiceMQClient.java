/*
 * Routes each IMessagingVCCService call either to an in-process implementation or over RabbitMQ,
 * and times every call. initialize looks up the Spring bean "messagingVCCServiceImpl" and, if it
 * exists, stores it in messagingVCCService. Each of the six interface methods then checks that
 * field on every call: when it is null the _rmq variant packs the arguments into an Object array
 * and calls invoker.synchronousInvoke with the operation name; otherwise the _local variant calls
 * the stored bean directly. Each call's elapsed time, path label ("rmq" or "local") and error flag
 * go to statsService when one is injected. The invoker must be set before any call takes the
 * remote path, and initialize must run first if the local path is wanted.
 */
package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.cc.interfaces.RoledId;
import com.syratec.cc.ui.chat.IncomingMessage;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.HelpRequestDestinationData;
import com.syratec.svc.vcc.agent.data.OutcomingMessageData;
import com.syratec.svc.vcc.interfaces.IMessagingVCCService;
import com.syratec.svc.vcc.org.data.ChatUser;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements the same service interface it forwards to, so callers can hold this client in place
 * of the real implementation and never need to know which path serves them.
 */
public class MessagingVCCServiceMQClient implements IMessagingVCCService, IBeanInitProcessor {

    /**
     * Log4j logger names are hierarchical, so levels set for the "freedom.mqclient" prefix also
     * apply to this logger.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqclient." + MessagingVCCServiceMQClient.class.getName());

    /**
     * Optional: every wrapper checks it for null before calling addStat, so with no stat service
     * injected, calls still run but record nothing.
     */
    private IStatService statsService;

    /**
     * Injected by bean name "statServiceImpl" rather than by type.
     */
    @Resource(name = "statServiceImpl")
    public void setStatisticsService(IStatService statsService) {
        this.statsService = statsService;
    }

    /**
     * Returns the local implementation found by initialize; null here means every call goes
     * through RabbitMQ.
     */
    public IMessagingVCCService getMessagingVCCService() {
        return messagingVCCService;
    }

    public RabbitMQServiceInvoker getInvoker() {
        return invoker;
    }

    public void setInvoker(RabbitMQServiceInvoker invoker) {
        this.invoker = invoker;
    }

    /**
     * Used only by the _rmq methods; it must be set through setInvoker before any call takes the
     * remote path.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * Set only in initialize; a wrapper reads it once per call to choose the path, so a call made
     * before initialize finds the bean goes remote.
     */
    private IMessagingVCCService messagingVCCService;

    /**
     * Fully qualified interface name, stamped into each ServiceContext by createSyncInvokeContext.
     */
    private static String serviceName = "com.syratec.svc.vcc.interfaces.IMessagingVCCService";

    /**
     * If the bean is absent, the field is left untouched, so it stays null and the client stays in
     * remote mode. Calling this again after the bean appears switches later calls to the local
     * path.
     */
    public void initialize() {
        if (SpringApplicationContext.containsBean("messagingVCCServiceImpl")) {
            messagingVCCService = (IMessagingVCCService) SpringApplicationContext.getBean("messagingVCCServiceImpl");
        }
    }

    /**
     * Picks the path from messagingVCCService, then records one stat per call. For example, a
     * local call that takes 2,000,000 ns without throwing yields
     * addStat("messagingVCCService.sendAgentGroupsMessage", "local", false, start, 2000000).
     */
    @Override
    public void sendAgentGroupsMessage(OutcomingMessageData<Long> data) {
        if (messagingVCCService == null) {
            // The start time is taken before the call, so the recorded duration covers the whole
            // synchronous round trip through the broker.
            long ie_start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendAgentGroupsMessage_rmq(data);

            } catch (Throwable ie_ex) {
                ie_error = true;
                // Rethrowing the caught Throwable needs no throws clause: Java's precise rethrow
                // sees that the try body can only throw unchecked exceptions.
                throw ie_ex; // do not swallow an exceptions
            } finally {

                // The finally block runs on success and on failure alike, so each call yields
                // exactly one stat record when statsService is set; ie_error only chooses the
                // boolean argument.
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messagingVCCService.sendAgentGroupsMessage", "rmq", false, ie_start, System.nanoTime() - ie_start);
                    } else {
                        statsService.addStat("messagingVCCService.sendAgentGroupsMessage", "rmq", true, ie_start, System.nanoTime() - ie_start);
                    }
                }

            }

        } else {
            long ie_start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendAgentGroupsMessage_local(data);
            } catch (Throwable ie_ex) {
                ie_error = true;
                throw ie_ex; // do not swallow an exceptions
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messagingVCCService.sendAgentGroupsMessage", "local", false, ie_start, System.nanoTime() - ie_start);
                    } else {
                        statsService.addStat("messagingVCCService.sendAgentGroupsMessage", "local", true, ie_start, System.nanoTime() - ie_start);
                    }
                }

            }

        }

    }

    /**
     * Sends the call as a one-element argument array under the operation name
     * "sendAgentGroupsMessage" and returns once synchronousInvoke returns. Any exception from the
     * invoker passes straight up to the wrapper, which counts it as an error.
     */
    public void sendAgentGroupsMessage_rmq(OutcomingMessageData<Long> data) {
        logger.entry(data);
        Object[] ie__arguments = new Object[1]; // prepare request data
        ie__arguments[0] = data;

        // Every _rmq method passes null here, so all operations of this client share whatever
        // routing key buildRouitingKey produces for null.
        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(ie__arguments, "sendAgentGroupsMessage", routingKey, false);

        logger.exit();
    }

    /**
     * Same dispatch and timing pattern as sendAgentGroupsMessage, with its stats recorded under
     * "messagingVCCService.sendSkillsMessage".
     */
    @Override
    public void sendSkillsMessage(OutcomingMessageData<Long> data) {
        if (messagingVCCService == null) {
            long ie_start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendSkillsMessage_rmq(data);

            } catch (Throwable ie_ex) {
                ie_error = true;
                throw ie_ex; // do not swallow an exceptions
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messagingVCCService.sendSkillsMessage", "rmq", false, ie_start, System.nanoTime() - ie_start);
                    } else {
                        statsService.addStat("messagingVCCService.sendSkillsMessage", "rmq", true, ie_start, System.nanoTime() - ie_start);
                    }
                }

            }

        } else {
            long ie_start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendSkillsMessage_local(data);
            } catch (Throwable ie_ex) {
                ie_error = true;
                throw ie_ex; // do not swallow an exceptions
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messagingVCCService.sendSkillsMessage", "local", false, ie_start, System.nanoTime() - ie_start);
                    } else {
                        statsService.addStat("messagingVCCService.sendSkillsMessage", "local", true, ie_start, System.nanoTime() - ie_start);
                    }
                }

            }

        }

    }

    /**
     * Same remote call shape as sendAgentGroupsMessage_rmq, but with the operation name
     * "sendSkillsMessage".
     */
    public void sendSkillsMessage_rmq(OutcomingMessageData<Long> data) {
        logger.entry(data);
        Object[] ie__arguments = new Object[1]; // prepare request data
        ie__arguments[0] = data;

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(ie__arguments, "sendSkillsMessage", routingKey, false);

        logger.exit();
    }

    /**
     * Both onMessageReceived overloads record stats under the same name
     * "messagingVCCService.onMessageReceived", so their counts and timings are merged and can't be
     * told apart in the stats.
     */
    @Override
    public void onMessageReceived(long domainId, IncomingMessage incomingMessage) {
        if (messagingVCCService == null) {
            long ie_start = System.nanoTime();
            boolean ie_error = false;
            try {
                onMessageReceived_rmq(domainId, incomingMessage);

            } catch (Throwable ie_ex) {
                ie_error = true;
                throw ie_ex; // do not swallow an exceptions
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messagingVCCService.onMessageReceived", "rmq", false, ie_start, System.nanoTime() - ie_start);
                    } else {
                        statsService.addStat("messagingVCCService.onMessageReceived", "rmq", true, ie_start, System.nanoTime() - ie_start);
                    }
                }

            }

        } else {
            long ie_start = System.nanoTime();
            boolean ie_error = false;
            try {
                onMessageReceived_local(domainId, incomingMessage);
            } catch (Throwable ie_ex) {
                ie_error = true;
                throw ie_ex; // do not swallow an exceptions
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messagingVCCService.onMessageReceived", "local", false, ie_start, System.nanoTime() - ie_start);
                    } else {
                        statsService.addStat("messagingVCCService.onMessageReceived", "local", true, ie_start, System.nanoTime() - ie_start);
                    }
                }

            }

        }

    }

    /**
     * domainId is autoboxed to a Long at index 0 and the message goes at index 1. Both overloads
     * send the operation name "onMessageReceived" and differ only in the type of their first
     * element.
     */
    public void onMessageReceived_rmq(long domainId, IncomingMessage incomingMessage) {
        logger.entry(domainId, incomingMessage);
        Object[] ie__arguments = new Object[2]; // prepare request data
        ie__arguments[0] = domainId;
        ie__arguments[1] = incomingMessage;

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(ie__arguments, "onMessageReceived", routingKey, false);

        logger.exit();
    }

    /**
     * Same dispatch and timing pattern, with stats recorded under
     * "messagingVCCService.sendHelpRequest".
     */
    @Override
    public void sendHelpRequest(HelpRequestDestinationData destination) {
        if (messagingVCCService == null) {
            long ie_start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendHelpRequest_rmq(destination);

            } catch (Throwable ie_ex) {
                ie_error = true;
                throw ie_ex; // do not swallow an exceptions
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messagingVCCService.sendHelpRequest", "rmq", false, ie_start, System.nanoTime() - ie_start);
                    } else {
                        statsService.addStat("messagingVCCService.sendHelpRequest", "rmq", true, ie_start, System.nanoTime() - ie_start);
                    }
                }

            }

        } else {
            long ie_start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendHelpRequest_local(destination);
            } catch (Throwable ie_ex) {
                ie_error = true;
                throw ie_ex; // do not swallow an exceptions
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messagingVCCService.sendHelpRequest", "local", false, ie_start, System.nanoTime() - ie_start);
                    } else {
                        statsService.addStat("messagingVCCService.sendHelpRequest", "local", true, ie_start, System.nanoTime() - ie_start);
                    }
                }

            }

        }

    }

    /**
     * Remote call with a one-element array holding the destination, under the operation name
     * "sendHelpRequest".
     */
    public void sendHelpRequest_rmq(HelpRequestDestinationData destination) {
        logger.entry(destination);
        Object[] ie__arguments = new Object[1]; // prepare request data
        ie__arguments[0] = destination;

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(ie__arguments, "sendHelpRequest", routingKey, false);

        logger.exit();
    }

    /**
     * The overload keyed by a RoledId recipient instead of a domain id. It shares its stat name
     * with the long overload.
     */
    @Override
    public void onMessageReceived(RoledId to, IncomingMessage incomingMessage) {
        if (messagingVCCService == null) {
            long ie_start = System.nanoTime();
            boolean ie_error = false;
            try {
                onMessageReceived_rmq(to, incomingMessage);

            } catch (Throwable ie_ex) {
                ie_error = true;
                throw ie_ex; // do not swallow an exceptions
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messagingVCCService.onMessageReceived", "rmq", false, ie_start, System.nanoTime() - ie_start);
                    } else {
                        statsService.addStat("messagingVCCService.onMessageReceived", "rmq", true, ie_start, System.nanoTime() - ie_start);
                    }
                }

            }

        } else {
            long ie_start = System.nanoTime();
            boolean ie_error = false;
            try {
                onMessageReceived_local(to, incomingMessage);
            } catch (Throwable ie_ex) {
                ie_error = true;
                throw ie_ex; // do not swallow an exceptions
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messagingVCCService.onMessageReceived", "local", false, ie_start, System.nanoTime() - ie_start);
                    } else {
                        statsService.addStat("messagingVCCService.onMessageReceived", "local", true, ie_start, System.nanoTime() - ie_start);
                    }
                }

            }

        }

    }

    /**
     * Puts the RoledId at index 0 and the message at index 1, the same layout the long overload
     * uses for its domainId.
     */
    public void onMessageReceived_rmq(RoledId to, IncomingMessage incomingMessage) {
        logger.entry(to, incomingMessage);
        Object[] ie__arguments = new Object[2]; // prepare request data
        ie__arguments[0] = to;
        ie__arguments[1] = incomingMessage;

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(ie__arguments, "onMessageReceived", routingKey, false);

        logger.exit();
    }

    /**
     * Same dispatch and timing pattern for chat-user messages, with stats recorded under
     * "messagingVCCService.sendMessage".
     */
    @Override
    public void sendMessage(OutcomingMessageData<ChatUser> data) {
        if (messagingVCCService == null) {
            long ie_start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendMessage_rmq(data);

            } catch (Throwable ie_ex) {
                ie_error = true;
                throw ie_ex; // do not swallow an exceptions
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messagingVCCService.sendMessage", "rmq", false, ie_start, System.nanoTime() - ie_start);
                    } else {
                        statsService.addStat("messagingVCCService.sendMessage", "rmq", true, ie_start, System.nanoTime() - ie_start);
                    }
                }

            }

        } else {
            long ie_start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendMessage_local(data);
            } catch (Throwable ie_ex) {
                ie_error = true;
                throw ie_ex; // do not swallow an exceptions
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messagingVCCService.sendMessage", "local", false, ie_start, System.nanoTime() - ie_start);
                    } else {
                        statsService.addStat("messagingVCCService.sendMessage", "local", true, ie_start, System.nanoTime() - ie_start);
                    }
                }

            }

        }

    }

    /**
     * Remote call with a one-element array holding the data, under the operation name
     * "sendMessage".
     */
    public void sendMessage_rmq(OutcomingMessageData<ChatUser> data) {
        logger.entry(data);
        Object[] ie__arguments = new Object[1]; // prepare request data
        ie__arguments[0] = data;

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(ie__arguments, "sendMessage", routingKey, false);

        logger.exit();
    }

    /**
     * Builds a context naming this interface, the given operation and ProtocolEnum.LOCAL. Each
     * _local method calls it with its own operation name before calling the bean.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    /**
     * Calls the local bean directly. Whatever goes wrong, callers only ever see an
     * F9RuntimeException.
     */
    public void sendAgentGroupsMessage_local(OutcomingMessageData<Long> data) {
        logger.entry(data);
        createSyncInvokeContext("sendAgentGroupsMessage");
        Object returnObject = null;
        try {
                // The public wrapper only takes this path when the field is non-null, so this
                // check matters only when a _local method is called directly before initialize has
                // found the bean.
                if (messagingVCCService == null) {
                // Logs the exit with the not-initialized text as its result, so the trace shows
                // why the call ended early.
                logger.exit("service " + "messagingVCCService" + " not initialized yet.");
                 throw new F9RuntimeException("messagingVCCService is initializing now, please retry in few seconds.");
            }
            messagingVCCService.sendAgentGroupsMessage(data);
            logger.exit();
            return;
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * Same local forwarding as sendAgentGroupsMessage_local: a missing bean gives the retry
     * F9RuntimeException, and any other failure is wrapped.
     */
    public void sendSkillsMessage_local(OutcomingMessageData<Long> data) {
        logger.entry(data);
        createSyncInvokeContext("sendSkillsMessage");
        Object returnObject = null;
        try {
                if (messagingVCCService == null) {
                logger.exit("service " + "messagingVCCService" + " not initialized yet.");
                 throw new F9RuntimeException("messagingVCCService is initializing now, please retry in few seconds.");
            }
            messagingVCCService.sendSkillsMessage(data);
            logger.exit();
            return;
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * Forwards the domain-keyed message to the local bean. Failures reach the caller only as
     * F9RuntimeException, either the original or a wrapper.
     */
    public void onMessageReceived_local(long domainId, IncomingMessage incomingMessage) {
        logger.entry(domainId, incomingMessage);
        createSyncInvokeContext("onMessageReceived");
        Object returnObject = null;
        try {
                if (messagingVCCService == null) {
                logger.exit("service " + "messagingVCCService" + " not initialized yet.");
                 throw new F9RuntimeException("messagingVCCService is initializing now, please retry in few seconds.");
            }
            // The long domainId is passed through unboxed here, unlike the remote path, which
            // boxes it into the argument array.
            messagingVCCService.onMessageReceived(domainId, incomingMessage);
            logger.exit();
            return;
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * Forwards the help request to the local bean, with the same null check and exception wrapping
     * as the other _local methods.
     */
    public void sendHelpRequest_local(HelpRequestDestinationData destination) {
        logger.entry(destination);
        createSyncInvokeContext("sendHelpRequest");
        Object returnObject = null;
        try {
                if (messagingVCCService == null) {
                logger.exit("service " + "messagingVCCService" + " not initialized yet.");
                 throw new F9RuntimeException("messagingVCCService is initializing now, please retry in few seconds.");
            }
            messagingVCCService.sendHelpRequest(destination);
            logger.exit();
            return;
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * Local forwarding for the RoledId overload. It builds its context with the same operation
     * name "onMessageReceived" as the long overload.
     */
    public void onMessageReceived_local(RoledId to, IncomingMessage incomingMessage) {
        logger.entry(to, incomingMessage);
        createSyncInvokeContext("onMessageReceived");
        Object returnObject = null;
        try {
                if (messagingVCCService == null) {
                logger.exit("service " + "messagingVCCService" + " not initialized yet.");
                 throw new F9RuntimeException("messagingVCCService is initializing now, please retry in few seconds.");
            }
            messagingVCCService.onMessageReceived(to, incomingMessage);
            logger.exit();
            return;
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * Forwards chat-user messages to the local bean. Like every _local method, it throws the retry
     * F9RuntimeException while the bean is missing.
     */
    public void sendMessage_local(OutcomingMessageData<ChatUser> data) {
        logger.entry(data);
        createSyncInvokeContext("sendMessage");
        Object returnObject = null;
        try {
                if (messagingVCCService == null) {
                logger.exit("service " + "messagingVCCService" + " not initialized yet.");
                 throw new F9RuntimeException("messagingVCCService is initializing now, please retry in few seconds.");
            }
            messagingVCCService.sendMessage(data);
            logger.exit();
            return;
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            // Wrapping here means a caller of sendMessage on the local path sees
            // F9RuntimeException for every failure. On the remote path, exceptions from the
            // invoker reach the caller unchanged.
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

}
