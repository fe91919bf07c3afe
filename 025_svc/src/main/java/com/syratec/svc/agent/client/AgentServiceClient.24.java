package com.syratec.svc.agent.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.CallContactInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.InteractionSessionInfo;
import com.syratec.svc.agent.info.PersonalGreetingInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.scc.info.ChatOwnerBody;
import com.syratec.svc.scc.info.CustomerUpdateContactBody;

import java.util.Collection;

import javax.annotation.Resource;

import org.apache.cxf.jaxrs.ext.multipart.Attachment;

/**
 * Implements IAgentService by sending each call either over RabbitMQ or to the agentService field,
 * and records one timing stat per call when a stats service is injected.
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {

    /**
     * The logger name is this class name with the "freedom.initprocessor." prefix, so log
     * configuration has to target that prefixed name.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."
            + AgentServiceClient.class.getName());
    /**
     * The interface name, not this class name, goes into createSyncInvokeContext as the service
     * interface name.
     */
    private static String serviceName = IAgentService.class.getName();
    /**
     * The stats service is injected by resource name and may be null; every stat call below checks
     * for null first, so calls still run without it.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;
    /**
     * Each _rmq method calls synchronousInvoke on this field, so it must be set before any call
     * takes the RabbitMQ path.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * This field alone picks the path for every public method: null sends the call over RabbitMQ
     * ("rmq"), non-null calls the _local method ("local").
     */
    private IAgentService agentService;

    /**
     * Same call shape as the other _rmq helpers: the arguments go into an Object array in
     * declaration order, then a blocking invoke by operation name.
     */
    private WebAnalyticsLicenseInfo getWebAnalyticsLicense_rmq(String agentId) {
        logger.info("getWebAnalyticsLicense_rmq(agentId='<>')", agentId);
        Object[] params = new Object[]{agentId};

        // The routing key is built from null, so every operation in this class uses the same key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The remote result is cast to the declared type; a reply of another type throws
        // ClassCastException here, after the reply has arrived.
        return logger.infoExit("getWebAnalyticsLicense_rmq returns '<>'", (WebAnalyticsLicenseInfo)invoker.synchronousInvoke(params, "getWebAnalyticsLicense", routingKey, false));
    }

    /**
     * Each public method follows one pattern: pick a path, time it, and always record one stat
     * whose error flag shows whether the call threw.
     */
    @Override
    public PersonalGreetingInfo getAgentGreetingInfo(final String agentId) {
        logger.trace("getAgentGreetingInfo(agentId='<>')", agentId);
        // The path is chosen again on every call, so setting agentService later switches calls
        // from RabbitMQ to local.
        if (agentService == null) {
            long start = System.nanoTime();
            // The flag lives outside the try so the finally block can tell a normal return from an
            // exception.
            boolean ie_error = false;
            try {
                return logger.traceExit("getAgentGreetingInfo returns '<>'", getAgentGreetingInfo_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                // The exception is rethrown unchanged; timing only observes it.
                throw ex;
            } finally {
                // The finally block runs after the return value is computed, so the duration
                // includes the traceExit logging but the stat is written before the caller gets
                // the result.
                if (statsService != null) {
                    if (!ie_error) {
                        // The stat receives the start time and the elapsed nanoseconds. For
                        // example, start 1_000 and end 4_500 give a duration of 3_500 ns. The key
                        // is "agentService.<method>" plus the path tag.
                        statsService.addStat("agentService.getAgentGreetingInfo", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getAgentGreetingInfo", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            // Local path: same timing and stat keys as above, with the "local" tag so the two
            // paths can be compared per operation.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAgentGreetingInfo returns '<>'", getAgentGreetingInfo_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getAgentGreetingInfo", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getAgentGreetingInfo", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    /**
     * The operation name string is sent as it is, so renaming this Java method does not change
     * which remote operation is called.
     */
    private PersonalGreetingInfo getAgentGreetingInfo_rmq(String agentId) {
        logger.info("getAgentGreetingInfo_rmq(agentId='<>')", agentId);
        Object[] params = new Object[]{agentId};

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The operation name literal must stay in step with the method that serves
        // "getAgentGreetingInfo" on the receiving side.
        return logger.infoExit("getAgentGreetingInfo_rmq returns '<>'", (PersonalGreetingInfo)invoker.synchronousInvoke(params, "getAgentGreetingInfo", routingKey, false));
    }

    @Override
    public PersonalGreetingInfo uploadGreeting(final String agentId, final Attachment file) {
        logger.trace("uploadGreeting(agentId='<>', file='<>')", agentId, file);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("uploadGreeting returns '<>'", uploadGreeting_rmq(agentId, file));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.uploadGreeting", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.uploadGreeting", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("uploadGreeting returns '<>'", uploadGreeting_local(agentId, file));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.uploadGreeting", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.uploadGreeting", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    /**
     * The Attachment object itself is put into the params array, so it must be usable by whatever
     * serialization the invoker applies.
     */
    private PersonalGreetingInfo uploadGreeting_rmq(String agentId, Attachment file) {
        logger.info("uploadGreeting_rmq(agentId='<>', file='<>')", agentId, file);
        // Argument order in the array matches the interface method's parameter order.
        Object[] params = new Object[]{agentId, file};

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("uploadGreeting_rmq returns '<>'", (PersonalGreetingInfo)invoker.synchronousInvoke(params, "uploadGreeting", routingKey, false));
    }

    @Override
    public StationInfo getStation(final String agentId) {
        logger.trace("getStation(agentId='<>')", agentId);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getStation returns '<>'", getStation_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getStation", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getStation", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getStation returns '<>'", getStation_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getStation", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getStation", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private StationInfo getStation_rmq(String agentId) {
        logger.info("getStation_rmq(agentId='<>')", agentId);
        Object[] params = new Object[]{agentId};

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getStation_rmq returns '<>'", (StationInfo)invoker.synchronousInvoke(params, "getStation", routingKey, false));
    }

    /**
     * Void operations use the same timing wrapper but log their exit after the branch, because
     * nothing is returned from inside the try.
     */
    @Override
    public void chatChangeUser(final String agentId, final String interactionId, final ChatOwnerBody chatOwnerBody) {
        logger.trace("chatChangeUser(agentId='<>', interactionId='<>', chatOwnerBody='<>')", agentId, interactionId, chatOwnerBody);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                chatChangeUser_rmq(agentId, interactionId, chatOwnerBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.chatChangeUser", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.chatChangeUser", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                chatChangeUser_local(agentId, interactionId, chatOwnerBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.chatChangeUser", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.chatChangeUser", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        // This is reached only when neither path threw; on an exception the trace exit is skipped
        // while the stat is still written.
        logger.traceExit("chatChangeUser returns", null);
    }

    /**
     * The reply of this invoke is discarded; the call still blocks until synchronousInvoke
     * returns.
     */
    private void chatChangeUser_rmq(String agentId, String interactionId, ChatOwnerBody chatOwnerBody) {
        logger.info("chatChangeUser_rmq(agentId='<>', interactionId='<>', chatOwnerBody='<>')", agentId, interactionId, chatOwnerBody);
        Object[] params = new Object[]{agentId, interactionId, chatOwnerBody};

        String routingKey = RoutingKey.buildRouitingKey(null);
        // Only the wait for the remote call matters here; any exception it throws passes up to the
        // public method and is counted as an error there.
        invoker.synchronousInvoke(params, "chatChangeUser", routingKey, false);
        logger.infoExit("chatChangeUser_rmq returns", null);
    }

    /**
     * contactId is NonEmptyStringValue rather than String, and that wrapper object is sent as it
     * is in the params array.
     */
    @Override
    public CallContactInfo setCallActiveContact2(final String agentId, final String callId, final NonEmptyStringValue contactId) {
        logger.trace("setCallActiveContact2(agentId='<>', callId='<>', contactId='<>')", agentId, callId, contactId);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setCallActiveContact2 returns '<>'", setCallActiveContact2_rmq(agentId, callId, contactId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.setCallActiveContact2", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.setCallActiveContact2", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setCallActiveContact2 returns '<>'", setCallActiveContact2_local(agentId, callId, contactId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.setCallActiveContact2", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.setCallActiveContact2", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    /**
     * The params keep the order agentId, callId, contactId, matching the interface signature.
     */
    private CallContactInfo setCallActiveContact2_rmq(String agentId, String callId, NonEmptyStringValue contactId) {
        logger.info("setCallActiveContact2_rmq(agentId='<>', callId='<>', contactId='<>')", agentId, callId, contactId);
        Object[] params = new Object[]{agentId, callId, contactId};

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("setCallActiveContact2_rmq returns '<>'", (CallContactInfo)invoker.synchronousInvoke(params, "setCallActiveContact2", routingKey, false));
    }

    @Override
    public InteractionSessionInfo getInteractionSession(final String agentId, final String sessionId) {
        logger.trace("getInteractionSession(agentId='<>', sessionId='<>')", agentId, sessionId);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getInteractionSession returns '<>'", getInteractionSession_rmq(agentId, sessionId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getInteractionSession", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getInteractionSession", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getInteractionSession returns '<>'", getInteractionSession_local(agentId, sessionId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getInteractionSession", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getInteractionSession", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private InteractionSessionInfo getInteractionSession_rmq(String agentId, String sessionId) {
        logger.info("getInteractionSession_rmq(agentId='<>', sessionId='<>')", agentId, sessionId);
        Object[] params = new Object[]{agentId, sessionId};

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getInteractionSession_rmq returns '<>'", (InteractionSessionInfo)invoker.synchronousInvoke(params, "getInteractionSession", routingKey, false));
    }

    /**
     * Collection results are cast without a check: only the outer type is verified at runtime, not
     * the element type.
     */
    @Override
    public Collection<String> getActiveSkills(final String agentId) {
        logger.trace("getActiveSkills(agentId='<>')", agentId);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getActiveSkills returns '<>'", getActiveSkills_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getActiveSkills", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getActiveSkills", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getActiveSkills returns '<>'", getActiveSkills_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getActiveSkills", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getActiveSkills", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private Collection<String> getActiveSkills_rmq(String agentId) {
        logger.info("getActiveSkills_rmq(agentId='<>')", agentId);
        Object[] params = new Object[]{agentId};

        String routingKey = RoutingKey.buildRouitingKey(null);
        // An unchecked cast; a wrong element type shows up later, when an element is read, not at
        // this line.
        return logger.infoExit("getActiveSkills_rmq returns '<>'", (Collection<String>)invoker.synchronousInvoke(params, "getActiveSkills", routingKey, false));
    }

    /**
     * A void operation like chatChangeUser: the trace exit is logged only after the branch
     * completes normally.
     */
    @Override
    public void customerUpdateContact(final String agentId, final String interactionId, final CustomerUpdateContactBody body) {
        logger.trace("customerUpdateContact(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                customerUpdateContact_rmq(agentId, interactionId, body);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.customerUpdateContact", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.customerUpdateContact", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                customerUpdateContact_local(agentId, interactionId, body);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.customerUpdateContact", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.customerUpdateContact", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        // This is reached only when the call did not throw.
        logger.traceExit("customerUpdateContact returns", null);
    }

    private void customerUpdateContact_rmq(String agentId, String interactionId, CustomerUpdateContactBody body) {
        logger.info("customerUpdateContact_rmq(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
        Object[] params = new Object[]{agentId, interactionId, body};

        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(params, "customerUpdateContact", routingKey, false);
        logger.infoExit("customerUpdateContact_rmq returns", null);
    }

    @Override
    public CallInfo getCallInfo(final String agentId, final String callId) {
        logger.trace("getCallInfo(agentId='<>', callId='<>')", agentId, callId);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCallInfo returns '<>'", getCallInfo_rmq(agentId, callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getCallInfo", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getCallInfo", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCallInfo returns '<>'", getCallInfo_local(agentId, callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getCallInfo", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getCallInfo", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private CallInfo getCallInfo_rmq(String agentId, String callId) {
        logger.info("getCallInfo_rmq(agentId='<>', callId='<>')", agentId, callId);
        Object[] params = new Object[]{agentId, callId};

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCallInfo_rmq returns '<>'", (CallInfo)invoker.synchronousInvoke(params, "getCallInfo", routingKey, false));
    }

    @Override
    public Collection<AgentSkillInfo> getChatTransferableSkills(final String agentId) {
        logger.trace("getChatTransferableSkills(agentId='<>')", agentId);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getChatTransferableSkills returns '<>'", getChatTransferableSkills_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getChatTransferableSkills", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getChatTransferableSkills", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getChatTransferableSkills returns '<>'", getChatTransferableSkills_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getChatTransferableSkills", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getChatTransferableSkills", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private Collection<AgentSkillInfo> getChatTransferableSkills_rmq(String agentId) {
        logger.info("getChatTransferableSkills_rmq(agentId='<>')", agentId);
        Object[] params = new Object[]{agentId};

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getChatTransferableSkills_rmq returns '<>'", (Collection<AgentSkillInfo>)invoker.synchronousInvoke(params, "getChatTransferableSkills", routingKey, false));
    }

    /**
     * Builds a context for the LOCAL protocol, with this interface's name and the given operation
     * name.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        // The protocol is fixed to LOCAL, whatever path the caller took.
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }
}
