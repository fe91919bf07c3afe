package com.syratec.svc.agent.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.agent.info.ForceLoggingConfigInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.scc.info.AcceptBody;
import com.syratec.svc.scc.info.EmailAttachmentInfo;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.InteractionIdInfo;
import com.syratec.svc.scc.info.SendSMSBody;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Proxy class for the service AgentService
 * 
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {
    /**
     * The logger name is prefixed with "freedom.initprocessor." so this proxy's output falls under
     * that logger hierarchy rather than under its own package name alone.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentServiceClient.class.getName());
    /**
     * The stats service is optional. Every public method checks it for null and skips timing
     * records when it is absent, so calls still work without it.
     */
    @Resource(name="statServiceImpl")
    private IStatService statsService;
    /**
     * This invoker carries every remote call. It is used only on the path where agentService is
     * null.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * This field picks the transport for every public method. When it is null, calls go over
     * RabbitMQ through the _rmq helpers. When it is set, calls go through the _local helpers
     * instead.
     */
    private IAgentService agentService;

    /**
     * Each public method follows the same pattern. It traces entry, picks the rmq or local path by
     * agentService, times the call with System.nanoTime, and records one stat per call in finally,
     * even when the call throws.
     */
    @Override
    public EmailAttachmentInfo verifyAttachment(String agentId, String attachmentId) {
        // The arguments go in an Object[] so the '<>' placeholders are filled in order: agentId
        // first, attachmentId second.
        logger.trace("verifyAttachment(agentId='<>', attachmentId='<>')", new Object[]{agentId, attachmentId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            // traceExit logs the value and hands it back, so the traced value is exactly the one
            // returned to the caller.
            try {
                return logger.traceExit("verifyAttachment returns '<>'", verifyAttachment_rmq(agentId, attachmentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        // The last two arguments are the start timestamp and the elapsed
                        // nanoseconds. For example, start=1000 and an end reading of 1500 record a
                        // duration of 500 ns.
                        statsService.addStat("agentService.verifyAttachment", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.verifyAttachment", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("verifyAttachment returns '<>'", verifyAttachment_local(agentId, attachmentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.verifyAttachment", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.verifyAttachment", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Each _rmq helper packs its arguments into an array and invokes the remote method by name.
     * The element order and count must match the remote method's parameter list, or the wrong
     * values land in the wrong parameters.
     */
    private EmailAttachmentInfo verifyAttachment_rmq(String agentId, String attachmentId) {
        logger.info("verifyAttachment_rmq(agentId='<>', attachmentId='<>')", new Object[]{agentId, attachmentId});
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = attachmentId;
        // Every helper in this class builds its routing key with a null argument, so all of these
        // calls share the same key form from RoutingKey.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The remote reply comes back as Object and is cast here. A reply of another type fails
        // with ClassCastException at this line. The false flag is passed unchanged on every call
        // in this class.
        return logger.infoExit("verifyAttachment_rmq returns '<>'", (EmailAttachmentInfo) invoker.synchronousInvoke(array, "verifyAttachment", routingKey, false));
    }

    /**
     * This method is void, so the try body only runs the helper. Nothing is returned from inside
     * the timing block.
     */
    @Override
    public void sendMessage(String agentId, ExchangeMessageBody body) {
        logger.trace("sendMessage(agentId='<>', body='<>')", new Object[]{agentId, body});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendMessage_rmq(agentId, body);

            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.sendMessage", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.sendMessage", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendMessage_local(agentId, body);

            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.sendMessage", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.sendMessage", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // The exit trace runs only when the call completed normally. A thrown exception leaves the
        // method before reaching this line.
        logger.traceExit("sendMessage returns", null);

    }

    private void sendMessage_rmq(String agentId, ExchangeMessageBody body) {
        logger.info("sendMessage_rmq(agentId='<>', body='<>')", new Object[]{agentId, body});
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = body;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply of the synchronous call is ignored because sendMessage returns nothing. The
        // call still waits for the remote side before returning.
        invoker.synchronousInvoke(array, "sendMessage", routingKey, false);
        logger.infoExit("sendMessage_rmq returns", null);
    }

    /**
     * This method uses the same dispatch and timing pattern as verifyAttachment, under the stat
     * key "agentService.rejectSkillVoicemail".
     */
    @Override
    public VoicemailInfo rejectSkillVoicemail(String agentId, String voicemailId) {
        logger.trace("rejectSkillVoicemail(agentId='<>', voicemailId='<>')", new Object[]{agentId, voicemailId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("rejectSkillVoicemail returns '<>'", rejectSkillVoicemail_rmq(agentId, voicemailId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.rejectSkillVoicemail", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.rejectSkillVoicemail", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("rejectSkillVoicemail returns '<>'", rejectSkillVoicemail_local(agentId, voicemailId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.rejectSkillVoicemail", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.rejectSkillVoicemail", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * The array sends agentId at index 0 and voicemailId at index 1.
     */
    private VoicemailInfo rejectSkillVoicemail_rmq(String agentId, String voicemailId) {
        logger.info("rejectSkillVoicemail_rmq(agentId='<>', voicemailId='<>')", new Object[]{agentId, voicemailId});
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = voicemailId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("rejectSkillVoicemail_rmq returns '<>'", (VoicemailInfo) invoker.synchronousInvoke(array, "rejectSkillVoicemail", routingKey, false));
    }

    /**
     * This method uses the same dispatch and timing pattern, under the stat key
     * "agentService.createAgentHistoryView".
     */
    @Override
    public InteractionHistoryViewInfo createAgentHistoryView(String agentId, InteractionHistoryViewOptions options) {
        logger.trace("createAgentHistoryView(agentId='<>', options='<>')", new Object[]{agentId, options});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createAgentHistoryView returns '<>'", createAgentHistoryView_rmq(agentId, options));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.createAgentHistoryView", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.createAgentHistoryView", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createAgentHistoryView returns '<>'", createAgentHistoryView_local(agentId, options));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.createAgentHistoryView", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.createAgentHistoryView", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * The options object is sent as-is at index 1. Any serialization it needs is left to the
     * invoker.
     */
    private InteractionHistoryViewInfo createAgentHistoryView_rmq(String agentId, InteractionHistoryViewOptions options) {
        logger.info("createAgentHistoryView_rmq(agentId='<>', options='<>')", new Object[]{agentId, options});
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = options;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("createAgentHistoryView_rmq returns '<>'", (InteractionHistoryViewInfo) invoker.synchronousInvoke(array, "createAgentHistoryView", routingKey, false));
    }

    /**
     * This method uses the same dispatch and timing pattern, under the stat key
     * "agentService.getLoggingConfig".
     */
    @Override
    public ForceLoggingConfigInfo getLoggingConfig(String agentId) {
        logger.trace("getLoggingConfig(agentId='<>')", new Object[]{agentId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getLoggingConfig returns '<>'", getLoggingConfig_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getLoggingConfig", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getLoggingConfig", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getLoggingConfig returns '<>'", getLoggingConfig_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getLoggingConfig", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getLoggingConfig", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    private ForceLoggingConfigInfo getLoggingConfig_rmq(String agentId) {
        logger.info("getLoggingConfig_rmq(agentId='<>')", new Object[]{agentId});
        // A single-element array matches the one-parameter remote method.
        Object[] array = new Object[1];
        array[0] = agentId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getLoggingConfig_rmq returns '<>'", (ForceLoggingConfigInfo) invoker.synchronousInvoke(array, "getLoggingConfig", routingKey, false));
    }

    /**
     * This method uses the same dispatch and timing pattern. from and limit are forwarded
     * untouched, and no range check is done here.
     */
    @Override
    public Collection<AgentInfo> getConfereeAgents(String agentId, int from, int limit) {
        logger.trace("getConfereeAgents(agentId='<>', from='<>', limit='<>')", new Object[]{agentId, from, limit});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getConfereeAgents returns '<>'", getConfereeAgents_rmq(agentId, from, limit));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getConfereeAgents", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getConfereeAgents", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getConfereeAgents returns '<>'", getConfereeAgents_local(agentId, from, limit));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getConfereeAgents", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getConfereeAgents", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * The int arguments from and limit are autoboxed to Integer when stored in the Object array.
     */
    private Collection<AgentInfo> getConfereeAgents_rmq(String agentId, int from, int limit) {
        logger.info("getConfereeAgents_rmq(agentId='<>', from='<>', limit='<>')", new Object[]{agentId, from, limit});
        Object[] array = new Object[3];
        array[0] = agentId;
        array[1] = from;
        array[2] = limit;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The cast to Collection<AgentInfo> is unchecked. Only the Collection type is verified at
        // runtime, so a wrong element type surfaces later, when elements are read.
        return logger.infoExit("getConfereeAgents_rmq returns '<>'", (Collection<AgentInfo>) invoker.synchronousInvoke(array, "getConfereeAgents", routingKey, false));
    }

    /**
     * This method uses the same dispatch and timing pattern. The returned collection comes from
     * whichever path handled the call.
     */
    @Override
    public Collection<String> removeCallbacks(String agentId, Collection<String> callbackIds) {
        logger.trace("removeCallbacks(agentId='<>', callbackIds='<>')", new Object[]{agentId, callbackIds});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("removeCallbacks returns '<>'", removeCallbacks_rmq(agentId, callbackIds));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.removeCallbacks", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.removeCallbacks", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("removeCallbacks returns '<>'", removeCallbacks_local(agentId, callbackIds));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.removeCallbacks", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.removeCallbacks", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    private Collection<String> removeCallbacks_rmq(String agentId, Collection<String> callbackIds) {
        logger.info("removeCallbacks_rmq(agentId='<>', callbackIds='<>')", new Object[]{agentId, callbackIds});
        Object[] array = new Object[2];
        array[0] = agentId;
        // The callbackIds collection is placed in the array as the same reference the caller
        // passed in.
        array[1] = callbackIds;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // This is an unchecked cast, as in getConfereeAgents_rmq. Element types are not verified
        // here.
        return logger.infoExit("removeCallbacks_rmq returns '<>'", (Collection<String>) invoker.synchronousInvoke(array, "removeCallbacks", routingKey, false));
    }

    /**
     * This method is void and uses the same pattern as sendMessage. The exit trace is logged only
     * after success.
     */
    @Override
    public void acceptInteraction(String agentId, String interactionId, AcceptBody acceptBody) {
        logger.trace("acceptInteraction(agentId='<>', interactionId='<>', acceptBody='<>')", new Object[]{agentId, interactionId, acceptBody});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                acceptInteraction_rmq(agentId, interactionId, acceptBody);

            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.acceptInteraction", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.acceptInteraction", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                acceptInteraction_local(agentId, interactionId, acceptBody);

            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.acceptInteraction", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.acceptInteraction", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("acceptInteraction returns", null);

    }

    /**
     * The three arguments are packed in order: agentId, interactionId, acceptBody.
     */
    private void acceptInteraction_rmq(String agentId, String interactionId, AcceptBody acceptBody) {
        logger.info("acceptInteraction_rmq(agentId='<>', interactionId='<>', acceptBody='<>')", new Object[]{agentId, interactionId, acceptBody});
        Object[] array = new Object[3];
        array[0] = agentId;
        array[1] = interactionId;
        array[2] = acceptBody;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is discarded. The call is synchronous, so the method returns only after the
        // remote side answers or the invoker throws.
        invoker.synchronousInvoke(array, "acceptInteraction", routingKey, false);
        logger.infoExit("acceptInteraction_rmq returns", null);
    }

    /**
     * This method uses the same dispatch and timing pattern, under the stat key
     * "agentService.sendSMS".
     */
    @Override
    public InteractionIdInfo sendSMS(String agentId, SendSMSBody sendSMSBody) {
        logger.trace("sendSMS(agentId='<>', sendSMSBody='<>')", new Object[]{agentId, sendSMSBody});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("sendSMS returns '<>'", sendSMS_rmq(agentId, sendSMSBody));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.sendSMS", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.sendSMS", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("sendSMS returns '<>'", sendSMS_local(agentId, sendSMSBody));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.sendSMS", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.sendSMS", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    private InteractionIdInfo sendSMS_rmq(String agentId, SendSMSBody sendSMSBody) {
        logger.info("sendSMS_rmq(agentId='<>', sendSMSBody='<>')", new Object[]{agentId, sendSMSBody});
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = sendSMSBody;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The InteractionIdInfo returned by the remote side is passed back through infoExit to the
        // caller.
        return logger.infoExit("sendSMS_rmq returns '<>'", (InteractionIdInfo) invoker.synchronousInvoke(array, "sendSMS", routingKey, false));
    }

    /**
     * This method uses the same dispatch and timing pattern, under the stat key
     * "agentService.getPresence".
     */
    @Override
    public FullStateInfo getPresence(String agentId) {
        logger.trace("getPresence(agentId='<>')", new Object[]{agentId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getPresence returns '<>'", getPresence_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getPresence", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getPresence", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getPresence returns '<>'", getPresence_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getPresence", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getPresence", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    private FullStateInfo getPresence_rmq(String agentId) {
        logger.info("getPresence_rmq(agentId='<>')", new Object[]{agentId});
        Object[] array = new Object[1];
        array[0] = agentId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to FullStateInfo. A mismatched reply type throws here, and the public
        // method then records the call as an error.
        return logger.infoExit("getPresence_rmq returns '<>'", (FullStateInfo) invoker.synchronousInvoke(array, "getPresence", routingKey, false));
    }

}
