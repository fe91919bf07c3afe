package com.syratec.svc.agent.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseTypeInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.AgentChatMessageBody;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.ProfileSurvey;

import java.util.Collection;

import javax.annotation.Resource;

// The public agent service methods call a remote procedure over RabbitMQ when no local agent service
// is set, otherwise the local implementation, and record timing statistics for each call.
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {

    //---------------------------------------------------------------------------------------------------------------------

    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentServiceClient.class.getName());

    /**
     * The stat service is looked up by the bean name "statServiceImpl". It may be absent, and
     * every stat call checks for null first.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    /**
     * The invoker is used only on the rmq path, when agentService is null.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * When this field is non-null, all calls go to the local implementation and RabbitMQ is
     * bypassed.
     */
    private IAgentService agentService;

    //---------------------------------------------------------------------------------------------------------------------

    @Override
    public WebAnalyticsLicenseInfo acquireWebAnalyticsLicense(String agentId, WebAnalyticsLicenseTypeInfo type) {
        // Entry and exit are logged at trace level on the public method, while the rmq helper logs
        // at info, so remote calls show up at a coarser log level than local ones.
        logger.trace("acquireWebAnalyticsLicense(agentId='<>', type='<>')", new Object[]{agentId, type});

        // The path is chosen on every call by reading agentService, so a value set after startup
        // takes effect on the next call without rebuilding the client.
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // The reply cast happens inside the try. A reply of the wrong type throws
                // ClassCastException, and that is counted as an rmq error in the stats.
                return (WebAnalyticsLicenseInfo) logger.traceExit("acquireWebAnalyticsLicense returns '<>'", acquireWebAnalyticsLicense_rmq(agentId, type));
            } catch (Throwable ex) {
                // The flag is set only on the throwing path, so the finally block below records
                // the call as failed. Catching Throwable and rethrowing it unchanged is legal here
                // because the try body throws no checked exceptions, so the method needs no throws
                // clause.
                ie_error = true;
                throw ex;
            } finally {
                // Timing is recorded only when a stat service was injected. Without one the call
                // still runs normally and nothing is recorded.
                if (statsService != null) {
                    if (!ie_error) {
                        // The duration is the current nanoTime minus start. For example, start =
                        // 1,000,000 and an end of 1,250,000 record 250,000 ns. The finally block
                        // runs after the return expression is evaluated, so the trace logging of
                        // the result is included in the time.
                        statsService.addStat("agentService.acquireWebAnalyticsLicense", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.acquireWebAnalyticsLicense", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            // The local branch repeats the same timing and error-flag pattern, tagged "local"
            // instead of "rmq".
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (WebAnalyticsLicenseInfo) logger.traceExit("acquireWebAnalyticsLicense returns '<>'", acquireWebAnalyticsLicense_local(agentId, type));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                // When no stat service is present, local calls are not recorded either.
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.acquireWebAnalyticsLicense", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.acquireWebAnalyticsLicense", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * The remote call is synchronous, so the caller's thread blocks until the reply arrives or the
     * invoker throws.
     */
    private WebAnalyticsLicenseInfo acquireWebAnalyticsLicense_rmq(String agentId, WebAnalyticsLicenseTypeInfo type) {
        // Arguments are logged at info level before sending, so their string forms appear in the
        // logs on every remote call.
        logger.info("acquireWebAnalyticsLicense_rmq(agentId='<>', type='<>')", new Object[]{agentId, type});

        // The element order must match the parameter order of the remote
        // acquireWebAnalyticsLicense. The invoker receives only the array and the method name
        // string, with no parameter names.
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = type;

        // The routing key is built from a null argument on every call, so all calls here go
        // through the same route.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The method name string must match the remote method exactly. Renaming the Java method
        // does not update it.
        return (WebAnalyticsLicenseInfo) logger.infoExit("acquireWebAnalyticsLicense_rmq returns '<>'", (WebAnalyticsLicenseInfo) invoker.synchronousInvoke(array, "acquireWebAnalyticsLicense", routingKey, false));
    }

    //---------------------------------------------------------------------------------------------------------------------

    @Override
    public VoicemailInfo markVoicemailAsRead(String agentId, String voicemailId) {
        logger.trace("markVoicemailAsRead(agentId='<>', voicemailId='<>')", new Object[]{agentId, voicemailId});

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Because the return sits inside the try, a failure in either the remote call or
                // the VoicemailInfo cast is timed and flagged as an error.
                return (VoicemailInfo) logger.traceExit("markVoicemailAsRead returns '<>'", markVoicemailAsRead_rmq(agentId, voicemailId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.markVoicemailAsRead", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.markVoicemailAsRead", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (VoicemailInfo) logger.traceExit("markVoicemailAsRead returns '<>'", markVoicemailAsRead_local(agentId, voicemailId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.markVoicemailAsRead", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.markVoicemailAsRead", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private VoicemailInfo markVoicemailAsRead_rmq(String agentId, String voicemailId) {
        logger.info("markVoicemailAsRead_rmq(agentId='<>', voicemailId='<>')", new Object[]{agentId, voicemailId});

        // The agentId then voicemailId order is part of the wire contract with the remote
        // markVoicemailAsRead.
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = voicemailId;

        String routingKey = RoutingKey.buildRouitingKey(null);
        return (VoicemailInfo) logger.infoExit("markVoicemailAsRead_rmq returns '<>'", (VoicemailInfo) invoker.synchronousInvoke(array, "markVoicemailAsRead", routingKey, false));
    }

    //---------------------------------------------------------------------------------------------------------------------

    @Override
    public void cancelEchoCall(String agentId) {
        logger.trace("cancelEchoCall(agentId='<>')", new Object[]{agentId});

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // This method has no result, so success is judged only by the absence of an
                // exception from the remote invoke.
                cancelEchoCall_rmq(agentId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.cancelEchoCall", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.cancelEchoCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                cancelEchoCall_local(agentId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.cancelEchoCall", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.cancelEchoCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // This line is reached only when neither branch threw. A failed call logs no trace exit,
        // but its stat is still recorded by the finally block.
        logger.traceExit("cancelEchoCall returns", null);
    }

    private void cancelEchoCall_rmq(String agentId) {
        logger.info("cancelEchoCall_rmq(agentId='<>')", new Object[]{agentId});

        // The array has a single element. Its length must equal the remote method's parameter
        // count.
        Object[] array = new Object[1];
        array[0] = agentId;

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply object is discarded. Only an exception from the invoker signals failure.
        invoker.synchronousInvoke(array, "cancelEchoCall", routingKey, false);

        logger.infoExit("cancelEchoCall_rmq returns", null);
    }

    //---------------------------------------------------------------------------------------------------------------------

    @Override
    public void dismissCallback(String agentId, String callbackId) {
        logger.trace("dismissCallback(agentId='<>', callbackId='<>')", new Object[]{agentId, callbackId});

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                dismissCallback_rmq(agentId, callbackId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.dismissCallback", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.dismissCallback", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                dismissCallback_local(agentId, callbackId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.dismissCallback", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.dismissCallback", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // As in cancelEchoCall, this line runs only on success, after the stat has already been
        // recorded.
        logger.traceExit("dismissCallback returns", null);
    }

    private void dismissCallback_rmq(String agentId, String callbackId) {
        logger.info("dismissCallback_rmq(agentId='<>', callbackId='<>')", new Object[]{agentId, callbackId});

        // agentId comes before callbackId, matching the remote dismissCallback signature.
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = callbackId;

        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "dismissCallback", routingKey, false);

        logger.infoExit("dismissCallback_rmq returns", null);
    }

    //---------------------------------------------------------------------------------------------------------------------

    @Override
    public AgentChatMessageBody clientChatMessage(String agentId, String interactionId, AgentChatMessageBody agentChatBody) {
        logger.trace("clientChatMessage(agentId='<>', interactionId='<>', agentChatBody='<>')", new Object[]{agentId, interactionId, agentChatBody});

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // The stat key is "agentService." plus the method name, tagged "rmq" or "local",
                // so both paths of one operation share a name and differ only by tag.
                return (AgentChatMessageBody) logger.traceExit("clientChatMessage returns '<>'", clientChatMessage_rmq(agentId, interactionId, agentChatBody));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.clientChatMessage", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.clientChatMessage", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (AgentChatMessageBody) logger.traceExit("clientChatMessage returns '<>'", clientChatMessage_local(agentId, interactionId, agentChatBody));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.clientChatMessage", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.clientChatMessage", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private AgentChatMessageBody clientChatMessage_rmq(String agentId, String interactionId, AgentChatMessageBody agentChatBody) {
        logger.info("clientChatMessage_rmq(agentId='<>', interactionId='<>', agentChatBody='<>')", new Object[]{agentId, interactionId, agentChatBody});

        // There are three positional arguments. The chat body is passed as the object given, so
        // anything it holds is sent along with it.
        Object[] array = new Object[3];
        array[0] = agentId;
        array[1] = interactionId;
        array[2] = agentChatBody;

        String routingKey = RoutingKey.buildRouitingKey(null);
        return (AgentChatMessageBody) logger.infoExit("clientChatMessage_rmq returns '<>'", (AgentChatMessageBody) invoker.synchronousInvoke(array, "clientChatMessage", routingKey, false));
    }

    //---------------------------------------------------------------------------------------------------------------------

    @Override
    public Collection<QueueCallbackInfo> getQueueCallbacks(String agentId) {
        logger.trace("getQueueCallbacks(agentId='<>')", new Object[]{agentId});

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // This is an unchecked generic cast. Only the Collection type is checked at
                // runtime, so a wrong element type fails later, outside the timed block, when an
                // element is used.
                return (Collection<QueueCallbackInfo>) logger.traceExit("getQueueCallbacks returns '<>'", getQueueCallbacks_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getQueueCallbacks", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getQueueCallbacks", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (Collection<QueueCallbackInfo>) logger.traceExit("getQueueCallbacks returns '<>'", getQueueCallbacks_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getQueueCallbacks", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getQueueCallbacks", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private Collection<QueueCallbackInfo> getQueueCallbacks_rmq(String agentId) {
        logger.info("getQueueCallbacks_rmq(agentId='<>')", new Object[]{agentId});

        Object[] array = new Object[1];
        array[0] = agentId;

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to Collection without checking the elements. A null reply passes the
        // cast and is returned as null.
        return (Collection<QueueCallbackInfo>) logger.infoExit("getQueueCallbacks_rmq returns '<>'", (Collection<QueueCallbackInfo>) invoker.synchronousInvoke(array, "getQueueCallbacks", routingKey, false));
    }

    //---------------------------------------------------------------------------------------------------------------------

    @Override
    public void chatTyping(String agentId, String interactionId, AgentChatBody agentChatBody) {
        logger.trace("chatTyping(agentId='<>', interactionId='<>', agentChatBody='<>')", new Object[]{agentId, interactionId, agentChatBody});

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Typing notifications use the same blocking synchronous invoke as the other
                // calls, so each one waits for the remote reply.
                chatTyping_rmq(agentId, interactionId, agentChatBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.chatTyping", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.chatTyping", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                chatTyping_local(agentId, interactionId, agentChatBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.chatTyping", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.chatTyping", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // This runs only after a successful call, and the same applies to the other void methods.
        logger.traceExit("chatTyping returns", null);
    }

    private void chatTyping_rmq(String agentId, String interactionId, AgentChatBody agentChatBody) {
        logger.info("chatTyping_rmq(agentId='<>', interactionId='<>', agentChatBody='<>')", new Object[]{agentId, interactionId, agentChatBody});

        Object[] array = new Object[3];
        array[0] = agentId;
        array[1] = interactionId;
        array[2] = agentChatBody;

        // The same routing key as the other operations is used. Only the method name string
        // separates chatTyping from the other calls.
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "chatTyping", routingKey, false);

        logger.infoExit("chatTyping_rmq returns", null);
    }

    //---------------------------------------------------------------------------------------------------------------------

    @Override
    public ProfileSurvey clientChat(String agentId, String interactionId, ChatRequestBody chatRequestBody) {
        logger.trace("clientChat(agentId='<>', interactionId='<>', chatRequestBody='<>')", new Object[]{agentId, interactionId, chatRequestBody});

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // The ProfileSurvey result is returned exactly as the invoker produced it, after
                // trace logging.
                return (ProfileSurvey) logger.traceExit("clientChat returns '<>'", clientChat_rmq(agentId, interactionId, chatRequestBody));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.clientChat", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.clientChat", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (ProfileSurvey) logger.traceExit("clientChat returns '<>'", clientChat_local(agentId, interactionId, chatRequestBody));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.clientChat", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.clientChat", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private ProfileSurvey clientChat_rmq(String agentId, String interactionId, ChatRequestBody chatRequestBody) {
        logger.info("clientChat_rmq(agentId='<>', interactionId='<>', chatRequestBody='<>')", new Object[]{agentId, interactionId, chatRequestBody});

        // The interactionId sits at index 1 and the chat request body at index 2, matching the
        // remote clientChat parameters.
        Object[] array = new Object[3];
        array[0] = agentId;
        array[1] = interactionId;
        array[2] = chatRequestBody;

        String routingKey = RoutingKey.buildRouitingKey(null);
        return (ProfileSurvey) logger.infoExit("clientChat_rmq returns '<>'", (ProfileSurvey) invoker.synchronousInvoke(array, "clientChat", routingKey, false));
    }

    //---------------------------------------------------------------------------------------------------------------------

    @Override
    public CallInfo holdCall(String agentId, String callId) {
        logger.trace("holdCall(agentId='<>', callId='<>')", new Object[]{agentId, callId});

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // A null reply is returned as null, because casting null succeeds.
                return (CallInfo) logger.traceExit("holdCall returns '<>'", holdCall_rmq(agentId, callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.holdCall", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.holdCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (CallInfo) logger.traceExit("holdCall returns '<>'", holdCall_local(agentId, callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.holdCall", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.holdCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private CallInfo holdCall_rmq(String agentId, String callId) {
        logger.info("holdCall_rmq(agentId='<>', callId='<>')", new Object[]{agentId, callId});

        // The agentId then callId order must stay in step with the remote holdCall.
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = callId;

        String routingKey = RoutingKey.buildRouitingKey(null);
        return (CallInfo) logger.infoExit("holdCall_rmq returns '<>'", (CallInfo) invoker.synchronousInvoke(array, "holdCall", routingKey, false));
    }

    //---------------------------------------------------------------------------------------------------------------------

    @Override
    public String clientChatMessages(String agentId, String interactionId) {
        logger.trace("clientChatMessages(agentId='<>', interactionId='<>')", new Object[]{agentId, interactionId});

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // The result is a String, cast from the invoker's Object reply. A non-string reply
                // fails inside the try and is recorded as an error.
                return (String) logger.traceExit("clientChatMessages returns '<>'", clientChatMessages_rmq(agentId, interactionId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.clientChatMessages", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.clientChatMessages", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (String) logger.traceExit("clientChatMessages returns '<>'", clientChatMessages_local(agentId, interactionId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.clientChatMessages", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.clientChatMessages", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private String clientChatMessages_rmq(String agentId, String interactionId) {
        logger.info("clientChatMessages_rmq(agentId='<>', interactionId='<>')", new Object[]{agentId, interactionId});

        // The two arguments, agentId and interactionId, are sent in that order.
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = interactionId;

        String routingKey = RoutingKey.buildRouitingKey(null);
        return (String) logger.infoExit("clientChatMessages_rmq returns '<>'", (String) invoker.synchronousInvoke(array, "clientChatMessages", routingKey, false));
    }

}
