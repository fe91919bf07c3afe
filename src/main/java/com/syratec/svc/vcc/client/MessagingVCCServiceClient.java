/*
 * Gives callers one implementation of the messaging service interface that runs each call either
 * on an in-process service bean or as a remote call through a RabbitMQ invoker. initialize looks
 * up both targets by bean name, and it, or the setters, must run before any call. Each public
 * method sends the call locally when the local service reference is set and otherwise over
 * RabbitMQ. Each public method also times its call and, when a stats service was injected, records
 * the duration under the operation name with an "rmq" or "local" tag and an error flag. Local
 * failures are logged and come back as F9RuntimeException.
 */
package com.syratec.svc.vcc.client;

import com.syratec.cc.interfaces.RoledId;
import com.syratec.cc.ui.chat.IncomingMessage;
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
import com.syratec.svc.vcc.agent.data.HelpRequestDestinationData;
import com.syratec.svc.vcc.agent.data.OutcomingMessageData;
import com.syratec.svc.vcc.interfaces.IMessagingVCCService;
import com.syratec.svc.vcc.org.data.ChatUser;

import javax.annotation.Resource;

/**
 * Implements the interface it dispatches to, so code that holds an IMessagingVCCService cannot
 * tell a local call from a remote one; the init-processor contract is how initialize gets invoked.
 */
public class MessagingVCCServiceClient implements IMessagingVCCService, IBeanInitProcessor {

    /**
     * The log category is the class name under the "freedom.initprocessor." prefix, so logging
     * settings for that prefix also cover this class.
     */
    private static final ILogger logger =
        Log4jLogger.build("freedom.initprocessor." + MessagingVCCServiceClient.class.getName());

    /**
     * Holds the interface's fully qualified name; in this class only createSyncInvokeContext reads
     * it, as the service name of the context it builds.
     */
    private static String serviceName = IMessagingVCCService.class.getName();

    /**
     * Injected by bean name; it may stay null, and every stats block checks for that, so calls
     * still run without stats.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    /**
     * The remote path; the _rmq methods dereference it without a check, so it must be set whenever
     * the local service reference is null.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * When non-null, this reference sends every call to the in-process implementation, even if an
     * invoker is also present.
     */
    private IMessagingVCCService messagingVCCService;

    /**
     * Logs entry, then returns what traceExit hands back for the field, so the exit trace records
     * the returned reference.
     */
    public IMessagingVCCService getMessagingVCCService() {
        logger.trace("getMessagingVCCService()", new Object[0]);
        return logger.traceExit("getMessagingVCCService returns '<>'", messagingVCCService);
    }

    /**
     * Setting a non-null service here before initialize keeps initialize from replacing it with a
     * looked-up bean.
     */
    public void setMessagingVCCService(IMessagingVCCService messagingVCCService) {
        logger.trace("setMessagingVCCService(messagingVCCService='<>')", new Object[]{messagingVCCService});
        this.messagingVCCService = messagingVCCService;
        logger.traceExit("setMessagingVCCService returns", null);
    }

    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()", new Object[0]);
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }

    /**
     * An invoker set here is replaced in initialize if the invoker bean exists in the context,
     * because that lookup does not check for null first.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", new Object[]{invoker});
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

    /**
     * Resolves the call targets in a fixed order: a proxy bean first, then an implementation bean,
     * each taken only if no service is set yet, and then the invoker bean. For example, with both
     * service beans defined and nothing injected, the proxy is chosen and the implementation
     * lookup is skipped.
     */
    public void initialize() {
        logger.trace("initialize()", new Object[0]);
        // The proxy bean comes first, so where both beans exist, calls go through the proxy rather
        // than straight to the implementation.
        if ((this.messagingVCCService == null) && SpringApplicationContext.containsBean("messagingVCCServiceProxy"))
            this.messagingVCCService = (IMessagingVCCService) SpringApplicationContext
                .getBean("messagingVCCServiceProxy");

        if ((this.messagingVCCService == null) && SpringApplicationContext.containsBean("messagingVCCServiceImpl"))
            this.messagingVCCService = (IMessagingVCCService) SpringApplicationContext
                .getBean("messagingVCCServiceImpl");

        // Unlike the service lookups, this one has no null guard, so a defined bean always wins
        // over a value passed to setInvoker.
        if (SpringApplicationContext.containsBean("messagingVCCServiceRabbitMQServiceInvoker"))
            this.invoker = (RabbitMQServiceInvoker) SpringApplicationContext
                .getBean("messagingVCCServiceRabbitMQServiceInvoker");

        // At least one target must exist; with neither, startup fails here instead of the first
        // call failing with a null pointer in the rmq path.
        if ((this.invoker == null) && (this.messagingVCCService == null))
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation."); // NOSONAR

        logger.traceExit("initialize returns", null);
    }

    /**
     * Dispatch rule shared by every public method: a null service reference means RabbitMQ,
     * otherwise the local bean, and the reference is read at call time, so a later setter call
     * changes the route.
     */
    @Override
    public void sendAgentGroupsMessage(OutcomingMessageData<Long> data) {
        logger.trace("sendAgentGroupsMessage(data='<>')", new Object[]{data});
        if (this.messagingVCCService == null) {
            // nanoTime gives a monotonic count, not a wall-clock time, so start is only useful
            // with a later nanoTime; for example, a start of 1,000,000 and an end of 1,250,000
            // record a duration of 250,000 ns.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendAgentGroupsMessage_rmq(data);
            } // propagate exception,just for error handling.
            catch (Throwable ex) {
                ie_error = true;
                // Rethrowing a Throwable compiles without a throws clause because the try block
                // can only throw unchecked exceptions, so Java's precise rethrow treats ex as
                // unchecked; the flag exists only so the finally block can record an error.
                throw ex;
            }
            finally {
                // The stat is written in finally, so it is recorded on both success and failure,
                // and the caller still gets the original exception afterwards.
                if (this.statsService != null) {
                    // The two branches differ only in the boolean error flag passed to addStat;
                    // the name and the "rmq" tag are the same.
                    if (!ie_error)
                        this.statsService.addStat("messagingVCCService.sendAgentGroupsMessage", "rmq", false, start,
                            System.nanoTime() - start);
                    else
                        this.statsService.addStat("messagingVCCService.sendAgentGroupsMessage", "rmq", true, start,
                            System.nanoTime() - start);
                }
            }
        }
        else {
            // Same timing and error-flag pattern as the remote branch, but tagged "local", so the
            // stats keep the two routes apart under one operation name.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendAgentGroupsMessage_local(data);
            } // propagate exception,just for error handling.
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("messagingVCCService.sendAgentGroupsMessage", "local", false, start,
                            System.nanoTime() - start);
                    else
                        this.statsService.addStat("messagingVCCService.sendAgentGroupsMessage", "local", true, start,
                            System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("sendAgentGroupsMessage returns", null);
    }

    /**
     * Packs the arguments into an Object array in the interface method's parameter order and names
     * the operation with the interface method's name.
     */
    private void sendAgentGroupsMessage_rmq(OutcomingMessageData<Long> data) {
        logger.info("sendAgentGroupsMessage_rmq(data='<>')", new Object[]{data});
        Object[] p = new Object[1];
        p[0] = data;
        // The routing key is built from null on every call, so the key does not depend on the
        // message data.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The synchronous call blocks until the invoker returns, so the duration recorded by the
        // caller covers the full remote round trip.
        this.invoker.synchronousInvoke(p, "sendAgentGroupsMessage", routingKey, false);
        logger.infoExit("sendAgentGroupsMessage_rmq returns", null);
    }

    /**
     * Same dispatch, timing and stats pattern as sendAgentGroupsMessage, recorded under its own
     * operation name.
     */
    @Override
    public void sendSkillsMessage(OutcomingMessageData<Long> data) {
        logger.trace("sendSkillsMessage(data='<>')", new Object[]{data});
        if (this.messagingVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendSkillsMessage_rmq(data);
            } // propagate exception,just for error handling.
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("messagingVCCService.sendSkillsMessage", "rmq", false, start, System
                            .nanoTime() - start);
                    else
                        this.statsService.addStat("messagingVCCService.sendSkillsMessage", "rmq", true, start, System
                            .nanoTime() - start);
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendSkillsMessage_local(data);
            } // propagate exception,just for error handling.
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("messagingVCCService.sendSkillsMessage", "local", false, start, System
                            .nanoTime() - start);
                    else
                        this.statsService.addStat("messagingVCCService.sendSkillsMessage", "local", true, start, System
                            .nanoTime() - start);
                }
            }
        }
        logger.traceExit("sendSkillsMessage returns", null);
    }

    /**
     * Sends the single data argument under the "sendSkillsMessage" operation name with a routing
     * key built from null.
     */
    private void sendSkillsMessage_rmq(OutcomingMessageData<Long> data) {
        logger.info("sendSkillsMessage_rmq(data='<>')", new Object[]{data});
        Object[] p = new Object[1];
        p[0] = data;
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(p, "sendSkillsMessage", routingKey, false);
        logger.infoExit("sendSkillsMessage_rmq returns", null);
    }

    /**
     * This overload and the RoledId overload record stats under the same
     * "messagingVCCService.onMessageReceived" name, so their counts and times merge in the stats.
     */
    @Override
    public void onMessageReceived(long domainId, IncomingMessage incomingMessage) {
        logger.trace("onMessageReceived(domainId='<>', incomingMessage='<>')", new Object[]{domainId,
                incomingMessage});
        if (this.messagingVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onMessageReceived_rmq(domainId, incomingMessage);
            } // propagate exception,just for error handling.
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("messagingVCCService.onMessageReceived", "rmq", false, start, System
                            .nanoTime() - start);
                    else
                        this.statsService.addStat("messagingVCCService.onMessageReceived", "rmq", true, start, System
                            .nanoTime() - start);
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onMessageReceived_local(domainId, incomingMessage);
            } // propagate exception,just for error handling.
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("messagingVCCService.onMessageReceived", "local", false, start,
                            System.nanoTime() - start);
                    else
                        this.statsService.addStat("messagingVCCService.onMessageReceived", "local", true, start, System
                            .nanoTime() - start);
                }
            }
        }
        logger.traceExit("onMessageReceived returns", null);
    }

    /**
     * domainId is a primitive long, so storing it in the Object array autoboxes it to a Long at
     * index 0, with the message at index 1.
     */
    private void onMessageReceived_rmq(long domainId, IncomingMessage incomingMessage) {
        logger.info("onMessageReceived_rmq(domainId='<>', incomingMessage='<>')", new Object[]{domainId,
                incomingMessage});
        Object[] p = new Object[2];
        p[0] = domainId;
        p[1] = incomingMessage;
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(p, "onMessageReceived", routingKey, false);
        logger.infoExit("onMessageReceived_rmq returns", null);
    }

    /**
     * Same pattern, with a help-request destination as the only argument.
     */
    @Override
    public void sendHelpRequest(HelpRequestDestinationData destination) {
        logger.trace("sendHelpRequest(destination='<>')", new Object[]{destination});
        if (this.messagingVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendHelpRequest_rmq(destination);
            } // propagate exception,just for error handling.
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("messagingVCCService.sendHelpRequest", "rmq", false, start, System
                            .nanoTime() - start);
                    else
                        this.statsService.addStat("messagingVCCService.sendHelpRequest", "rmq", true, start, System
                            .nanoTime() - start);
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendHelpRequest_local(destination);
            } // propagate exception,just for error handling.
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("messagingVCCService.sendHelpRequest", "local", false, start, System
                            .nanoTime() - start);
                    else
                        this.statsService.addStat("messagingVCCService.sendHelpRequest", "local", true, start, System
                            .nanoTime() - start);
                }
            }
        }
        logger.traceExit("sendHelpRequest returns", null);
    }

    /**
     * Sends the destination as the only element of the array under the "sendHelpRequest" operation
     * name.
     */
    private void sendHelpRequest_rmq(HelpRequestDestinationData destination) {
        logger.info("sendHelpRequest_rmq(destination='<>')", new Object[]{destination});
        Object[] p = new Object[1];
        p[0] = destination;
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(p, "sendHelpRequest", routingKey, false);
        logger.infoExit("sendHelpRequest_rmq returns", null);
    }

    /**
     * Java picks this overload or the long one from the static type of the first argument; both
     * send the same operation name over RabbitMQ, so the remote side sees them apart only by the
     * argument types in the array.
     */
    @Override
    public void onMessageReceived(RoledId to, IncomingMessage incomingMessage) {
        logger.trace("onMessageReceived(to='<>', incomingMessage='<>')", new Object[]{to, incomingMessage});
        if (this.messagingVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onMessageReceived_rmq(to, incomingMessage);
            } // propagate exception,just for error handling.
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("messagingVCCService.onMessageReceived", "rmq", false, start, System
                            .nanoTime() - start);
                    else
                        this.statsService.addStat("messagingVCCService.onMessageReceived", "rmq", true, start, System
                            .nanoTime() - start);
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onMessageReceived_local(to, incomingMessage);
            } // propagate exception,just for error handling.
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("messagingVCCService.onMessageReceived", "local", false, start,
                            System.nanoTime() - start);
                    else
                        this.statsService.addStat("messagingVCCService.onMessageReceived", "local", true, start, System
                            .nanoTime() - start);
                }
            }
        }
        logger.traceExit("onMessageReceived returns", null);
    }

    /**
     * Places the RoledId at index 0 and the message at index 1, the same positions the long
     * overload uses for its arguments.
     */
    private void onMessageReceived_rmq(RoledId to, IncomingMessage incomingMessage) {
        logger.info("onMessageReceived_rmq(to='<>', incomingMessage='<>')", new Object[]{to, incomingMessage});
        Object[] p = new Object[2];
        p[0] = to;
        p[1] = incomingMessage;
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(p, "onMessageReceived", routingKey, false);
        logger.infoExit("onMessageReceived_rmq returns", null);
    }

    /**
     * Same pattern for a message whose data is parameterised with ChatUser rather than Long.
     */
    @Override
    public void sendMessage(OutcomingMessageData<ChatUser> data) {
        logger.trace("sendMessage(data='<>')", new Object[]{data});
        if (this.messagingVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendMessage_rmq(data);
            } // propagate exception,just for error handling.
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("messagingVCCService.sendMessage", "rmq", false, start, System
                            .nanoTime() - start);
                    else
                        this.statsService.addStat("messagingVCCService.sendMessage", "rmq", true, start, System
                            .nanoTime() - start);
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendMessage_local(data);
            } // propagate exception,just for error handling.
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("messagingVCCService.sendMessage", "local", false, start, System
                            .nanoTime() - start);
                    else
                        this.statsService.addStat("messagingVCCService.sendMessage", "local", true, start, System
                            .nanoTime() - start);
                }
            }
        }
        logger.traceExit("sendMessage returns", null);
    }

    /**
     * Sends the data under the "sendMessage" operation name with a routing key built from null.
     */
    private void sendMessage_rmq(OutcomingMessageData<ChatUser> data) {
        logger.info("sendMessage_rmq(data='<>')", new Object[]{data});
        Object[] p = new Object[1];
        p[0] = data;
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(p, "sendMessage", routingKey, false);
        logger.infoExit("sendMessage_rmq returns", null);
    }

    /**
     * Builds a fresh ServiceContext with the interface name, the given operation name and the
     * LOCAL protocol.
     */
    @SuppressWarnings("unused")
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    /**
     * The local wrappers share one error contract: an F9RuntimeException leaves unchanged after
     * logging, and any other Throwable, Errors included, is logged and wrapped, so callers only
     * see F9RuntimeException.
     */
    private void sendAgentGroupsMessage_local(OutcomingMessageData<Long> data) {
        try {
            // Reads the field again here, since the dispatcher's check and this read are separate;
            // if the reference is null now, the caller gets a retry-later F9RuntimeException.
            if (this.messagingVCCService == null) {
                logger.trace("service messagingVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("messagingVCCService is initializing now, please retry in few seconds.");
            }
            this.messagingVCCService.sendAgentGroupsMessage(data);
        }
        catch (F9RuntimeException f9ex) {
            // Logs the root cause when there is one, so the log shows the underlying failure
            // rather than only the wrapper.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            // The same exception object is thrown again after logging, so its message and cause
            // chain are kept; the "please retry" exception from the null check also leaves through
            // here.
            throw logger.throwing(f9ex);
        }
        catch (Throwable t) {
            // A non-F9 failure is logged, and its direct cause is logged too if present, before it
            // is wrapped.
            logger.catching(t);
            if (t.getCause() != null)
                logger.catching(t.getCause());
            // The new F9RuntimeException is built from what logger.throwing returns for t, so the
            // original failure becomes its cause.
            throw new F9RuntimeException(logger.throwing(t)); // NOSONAR
        }
    }

    /**
     * Same guard and error contract, calling the local sendSkillsMessage.
     */
    private void sendSkillsMessage_local(OutcomingMessageData<Long> data) {
        try {
            if (this.messagingVCCService == null) {
                logger.trace("service messagingVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("messagingVCCService is initializing now, please retry in few seconds.");
            }
            this.messagingVCCService.sendSkillsMessage(data);
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null)
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t)); // NOSONAR
        }
    }

    /**
     * Same guard and error contract; the long domainId is passed through unchanged to the local
     * overload.
     */
    private void onMessageReceived_local(long domainId, IncomingMessage incomingMessage) {
        try {
            if (this.messagingVCCService == null) {
                logger.trace("service messagingVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("messagingVCCService is initializing now, please retry in few seconds.");
            }
            this.messagingVCCService.onMessageReceived(domainId, incomingMessage);
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null)
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t)); // NOSONAR
        }
    }

    /**
     * Same guard and error contract for help requests sent to the local service.
     */
    private void sendHelpRequest_local(HelpRequestDestinationData destination) {
        try {
            if (this.messagingVCCService == null) {
                logger.trace("service messagingVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("messagingVCCService is initializing now, please retry in few seconds.");
            }
            this.messagingVCCService.sendHelpRequest(destination);
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null)
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t)); // NOSONAR
        }
    }

    /**
     * Same guard and error contract; the RoledId argument means the local call binds to the
     * RoledId overload.
     */
    private void onMessageReceived_local(RoledId to, IncomingMessage incomingMessage) {
        try {
            if (this.messagingVCCService == null) {
                logger.trace("service messagingVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("messagingVCCService is initializing now, please retry in few seconds.");
            }
            this.messagingVCCService.onMessageReceived(to, incomingMessage);
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null)
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t)); // NOSONAR
        }
    }

    /**
     * Same guard and error contract for ChatUser messages; the resulting exception reaches the
     * public method, which records the call as failed in its stats.
     */
    private void sendMessage_local(OutcomingMessageData<ChatUser> data) {
        try {
            if (this.messagingVCCService == null) {
                logger.trace("service messagingVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("messagingVCCService is initializing now, please retry in few seconds.");
            }
            this.messagingVCCService.sendMessage(data);
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null)
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t)); // NOSONAR
        }
    }
}
