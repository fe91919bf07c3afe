package com.syratec.svc.agent.client;

import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.AgentTransferDestinationInfo;
import com.syratec.svc.agent.info.PersonalGreetingInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.CreateTopicBody;
import com.syratec.svc.scc.info.TransferToAgentBody;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Each IAgentService call goes one of two ways. When agentService is null it is sent through the
 * RabbitMQ invoker ("rmq"); otherwise it is handled by the matching _local method ("local").
 * Either way it is timed into statsService under "agentService.<method>", tagged with the path and
 * an error flag.
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {

    /**
     * The logger name carries the "freedom.initprocessor." prefix, so the log configuration must
     * target that full category name, not just the class name.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentServiceClient.class.getName());

    /**
     * This may stay null. Every stat call is guarded, so calls still work with no stats service
     * and simply record nothing.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    private RabbitMQServiceInvoker invoker;

    /**
     * This field alone picks the path for every call: null sends calls over RabbitMQ, non-null
     * keeps them local. It is read per call, so setting it later moves later calls to the local
     * path.
     */
    private IAgentService agentService;

    @Override
    public void transferCallToAgent(String agentId, String callId, AgentTransferDestinationInfo destination) {
        logger.trace("transferCallToAgent(agentId='<>', callId='<>', destination='<>')",new Object[] { agentId, callId, destination });

        // The branch test and the stat tag must agree. If a new method sends "local" stats from
        // the rmq branch, or the reverse, the two paths' timings get mixed together.
        if (agentService == null) {
            // One nanoTime reading serves as both the stat's start value and the base for its
            // duration. Example: if start is 1,000,000 and the call ends at 3,500,000, the stat
            // records a duration of 2,500,000 ns.
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                transferCallToAgent_rmq(agentId, callId, destination);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    // The only difference between the two stat calls is the error flag. Changing
                    // the name or tag in one of them and not the other splits success and failure
                    // counts into separate series.
                    if (!ie_error)
                        statsService.addStat("agentService.transferCallToAgent", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.transferCallToAgent", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                transferCallToAgent_local(agentId, callId, destination);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.transferCallToAgent", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.transferCallToAgent", "local", true, start, System.nanoTime() - start);
                }
            }
        }

        // This is reached only when the call returns normally. A thrown exception skips the exit
        // trace but still gets a stat.
        logger.traceExit("transferCallToAgent returns", null);

    }

    private void transferCallToAgent_rmq(String agentId, String callId, AgentTransferDestinationInfo destination) {
        // The rmq helpers log at info level while the public methods log at trace, so the remote
        // path shows up in logs at a coarser level than the local one.
        logger.info("transferCallToAgent_rmq(agentId='<>', callId='<>', destination='<>')",new Object[] { agentId, callId, destination });

        // The params array is passed by position. Its order must match this method's parameters
        // and the operation named "transferCallToAgent". Reordering it or adding an argument
        // without changing both sides sends values into the wrong slots.
        Object[] params = new Object[] { agentId, callId, destination };
        // Every call here builds the routing key from null. All methods in this class therefore
        // use the same routing key, and only the method name string tells the operations apart.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The call is synchronous: the caller's thread waits for the reply, and that wait is what
        // the surrounding timer measures.
        invoker.synchronousInvoke(params, "transferCallToAgent", routingKey, false);

        logger.infoExit("transferCallToAgent_rmq returns", null);

    }

    @Override
    public PersonalGreetingInfo resetGreeting(String agentId) {
        logger.trace("resetGreeting(agentId='<>')",new Object[] { agentId });

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                // traceExit returns the value it logs, so the result is logged and returned in one
                // step. The finally block still runs before control goes back to the caller.
                return logger.traceExit("resetGreeting returns '<>'",resetGreeting_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.resetGreeting", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.resetGreeting", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                return logger.traceExit("resetGreeting returns '<>'",resetGreeting_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.resetGreeting", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.resetGreeting", "local", true, start, System.nanoTime() - start);
                }
            }
        }

    }

    private PersonalGreetingInfo resetGreeting_rmq(String agentId) {
        logger.info("resetGreeting_rmq(agentId='<>')",new Object[] { agentId });

        String routingKey = RoutingKey.buildRouitingKey(null);
        Object[] params = new Object[] { agentId };
        // The reply comes back as Object and is cast. If a reply has a different type, the cast
        // throws ClassCastException. The public wrapper records that as an error stat, even though
        // the remote call itself completed.
        return logger.infoExit("resetGreeting_rmq returns '<>'",(PersonalGreetingInfo)invoker.synchronousInvoke(params, "resetGreeting", routingKey, false));

    }

    @Override
    public VoicemailInfo updateVoicemail(String agentId, String voicemailId, VoicemailInfo voicemail) {
        logger.trace("updateVoicemail(agentId='<>', voicemailId='<>', voicemail='<>')",new Object[] { agentId, voicemailId, voicemail });

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                return logger.traceExit("updateVoicemail returns '<>'",updateVoicemail_rmq(agentId, voicemailId, voicemail));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.updateVoicemail", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.updateVoicemail", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                return logger.traceExit("updateVoicemail returns '<>'",updateVoicemail_local(agentId, voicemailId, voicemail));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.updateVoicemail", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.updateVoicemail", "local", true, start, System.nanoTime() - start);
                }
            }
        }

    }

    private VoicemailInfo updateVoicemail_rmq(String agentId, String voicemailId, VoicemailInfo voicemail) {
        logger.info("updateVoicemail_rmq(agentId='<>', voicemailId='<>', voicemail='<>')",new Object[] { agentId, voicemailId, voicemail });

        String routingKey = RoutingKey.buildRouitingKey(null);
        Object[] params = new Object[] { agentId, voicemailId, voicemail };
        return logger.infoExit("updateVoicemail_rmq returns '<>'",(VoicemailInfo)invoker.synchronousInvoke(params, "updateVoicemail", routingKey, false));

    }

    /**
     * This follows the same pattern as transferCallToAgent: the path is chosen by agentService,
     * the call is timed in finally, and exceptions are rethrown unchanged.
     */
    @Override
    public void cancelTransfer(String agentId, String callId) {
        logger.trace("cancelTransfer(agentId='<>', callId='<>')",new Object[] { agentId, callId });

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                cancelTransfer_rmq(agentId, callId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.cancelTransfer", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.cancelTransfer", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                cancelTransfer_local(agentId, callId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.cancelTransfer", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.cancelTransfer", "local", true, start, System.nanoTime() - start);
                }
            }
        }

        logger.traceExit("cancelTransfer returns", null);

    }

    private void cancelTransfer_rmq(String agentId, String callId) {
        logger.info("cancelTransfer_rmq(agentId='<>', callId='<>')",new Object[] { agentId, callId });

        // The key is built before the params array here, the reverse of the order in
        // transferCallToAgent_rmq. The order does not matter, because the two values do not depend
        // on each other.
        String routingKey = RoutingKey.buildRouitingKey(null);
        Object[] params = new Object[] { agentId, callId };
        invoker.synchronousInvoke(params, "cancelTransfer", routingKey, false);

        logger.infoExit("cancelTransfer_rmq returns", null);

    }

    @Override
    public StringValue getCallAuxData(String agentId, String callId) {
        logger.trace("getCallAuxData(agentId='<>', callId='<>')",new Object[] { agentId, callId });

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                return logger.traceExit("getCallAuxData returns '<>'",getCallAuxData_rmq(agentId, callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.getCallAuxData", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.getCallAuxData", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                return logger.traceExit("getCallAuxData returns '<>'",getCallAuxData_local(agentId, callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.getCallAuxData", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.getCallAuxData", "local", true, start, System.nanoTime() - start);
                }
            }
        }

    }

    private StringValue getCallAuxData_rmq(String agentId, String callId) {
        logger.info("getCallAuxData_rmq(agentId='<>', callId='<>')",new Object[] { agentId, callId });

        String routingKey = RoutingKey.buildRouitingKey(null);
        Object[] params = new Object[] { agentId, callId };
        // The StringValue cast fails only on a non-null reply of another type. A null reply passes
        // the cast and is returned as null.
        return logger.infoExit("getCallAuxData_rmq returns '<>'",(StringValue)invoker.synchronousInvoke(params, "getCallAuxData", routingKey, false));

    }

    @Override
    public Collection<AgentSkillInfo> getEmailTransferableSkills(String agentId) {
        logger.trace("getEmailTransferableSkills(agentId='<>')",new Object[] { agentId });

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                return logger.traceExit("getEmailTransferableSkills returns '<>'",getEmailTransferableSkills_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.getEmailTransferableSkills", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.getEmailTransferableSkills", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getEmailTransferableSkills returns '<>'",getEmailTransferableSkills_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.getEmailTransferableSkills", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.getEmailTransferableSkills", "local", true, start, System.nanoTime() - start);
                }
            }
        }

    }

    private Collection<AgentSkillInfo> getEmailTransferableSkills_rmq(String agentId) {
        logger.info("getEmailTransferableSkills_rmq(agentId='<>')",new Object[] { agentId });

        String routingKey = RoutingKey.buildRouitingKey(null);
        Object[] params = new Object[] { agentId };
        // This cast to a generic Collection is unchecked. Only the Collection type is checked
        // here, so a collection holding non-AgentSkillInfo elements fails later, when the caller
        // reads an element, not at this line.
        return logger.infoExit("getEmailTransferableSkills_rmq returns '<>'",(Collection<AgentSkillInfo>)invoker.synchronousInvoke(params, "getEmailTransferableSkills", routingKey, false));

    }

    @Override
    public void editAssignedTopic(String agentId, String interactionId, String topicId, CreateTopicBody createTopicBody) {
        logger.trace("editAssignedTopic(agentId='<>', interactionId='<>', topicId='<>', createTopicBody='<>')",new Object[] { agentId, interactionId, topicId, createTopicBody });

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                editAssignedTopic_rmq(agentId, interactionId, topicId, createTopicBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.editAssignedTopic", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.editAssignedTopic", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                editAssignedTopic_local(agentId, interactionId, topicId, createTopicBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.editAssignedTopic", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.editAssignedTopic", "local", true, start, System.nanoTime() - start);
                }
            }
        }

        // This is logged only on success, as in the other void methods.
        logger.traceExit("editAssignedTopic returns", null);

    }

    private void editAssignedTopic_rmq(String agentId, String interactionId, String topicId, CreateTopicBody createTopicBody) {
        logger.info("editAssignedTopic_rmq(agentId='<>', interactionId='<>', topicId='<>', createTopicBody='<>')",new Object[] { agentId, interactionId, topicId, createTopicBody });

        String routingKey = RoutingKey.buildRouitingKey(null);
        Object[] params = new Object[] { agentId, interactionId, topicId, createTopicBody };
        invoker.synchronousInvoke(params, "editAssignedTopic", routingKey, false);

        logger.infoExit("editAssignedTopic_rmq returns", null);

    }

    /**
     * recordingId is a NonEmptyStringValue rather than a plain String, and it is passed through to
     * the remote call as that wrapper object.
     */
    @Override
    public void playAudioRecording(String agentId, String callId, NonEmptyStringValue recordingId) {
        logger.trace("playAudioRecording(agentId='<>', callId='<>', recordingId='<>')",new Object[] { agentId, callId, recordingId });

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                playAudioRecording_rmq(agentId, callId, recordingId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.playAudioRecording", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.playAudioRecording", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                playAudioRecording_local(agentId, callId, recordingId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.playAudioRecording", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.playAudioRecording", "local", true, start, System.nanoTime() - start);
                }
            }
        }

        logger.traceExit("playAudioRecording returns", null);

    }

    private void playAudioRecording_rmq(String agentId, String callId, NonEmptyStringValue recordingId) {
        logger.info("playAudioRecording_rmq(agentId='<>', callId='<>', recordingId='<>')",new Object[] { agentId, callId, recordingId });

        String routingKey = RoutingKey.buildRouitingKey(null);
        Object[] params = new Object[] { agentId, callId, recordingId };
        // No reply is read here. Whatever synchronousInvoke returns is discarded, and only a
        // thrown exception signals failure to the caller.
        invoker.synchronousInvoke(params, "playAudioRecording", routingKey, false);

        logger.infoExit("playAudioRecording_rmq returns", null);

    }

    /**
     * clientChatEscalateToLiveAgent, transferToAgent and editAssignedTopic are keyed by
     * interactionId rather than callId. The params arrays must keep interactionId in second
     * position to match each method's parameters.
     */
    @Override
    public void clientChatEscalateToLiveAgent(String agentId, String interactionId, AgentChatBody agentChatBody) {
        logger.trace("clientChatEscalateToLiveAgent(agentId='<>', interactionId='<>', agentChatBody='<>')",new Object[] { agentId, interactionId, agentChatBody });

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                clientChatEscalateToLiveAgent_rmq(agentId, interactionId, agentChatBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.clientChatEscalateToLiveAgent", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.clientChatEscalateToLiveAgent", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                clientChatEscalateToLiveAgent_local(agentId, interactionId, agentChatBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.clientChatEscalateToLiveAgent", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.clientChatEscalateToLiveAgent", "local", true, start, System.nanoTime() - start);
                }
            }
        }

        logger.traceExit("clientChatEscalateToLiveAgent returns", null);

    }

    private void clientChatEscalateToLiveAgent_rmq(String agentId, String interactionId, AgentChatBody agentChatBody) {
        logger.info("clientChatEscalateToLiveAgent_rmq(agentId='<>', interactionId='<>', agentChatBody='<>')",new Object[] { agentId, interactionId, agentChatBody });

        String routingKey = RoutingKey.buildRouitingKey(null);
        Object[] params = new Object[] { agentId, interactionId, agentChatBody };
        invoker.synchronousInvoke(params, "clientChatEscalateToLiveAgent", routingKey, false);

        logger.infoExit("clientChatEscalateToLiveAgent_rmq returns", null);

    }

    @Override
    public void transferToAgent(String agentId, String interactionId, TransferToAgentBody transferBody) {
        logger.trace("transferToAgent(agentId='<>', interactionId='<>', transferBody='<>')",new Object[] { agentId, interactionId, transferBody });

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                transferToAgent_rmq(agentId, interactionId, transferBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.transferToAgent", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.transferToAgent", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                transferToAgent_local(agentId, interactionId, transferBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.transferToAgent", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.transferToAgent", "local", true, start, System.nanoTime() - start);
                }
            }
        }

        // This is reached only when the transfer returns normally on whichever path was taken.
        logger.traceExit("transferToAgent returns", null);

    }

    private void transferToAgent_rmq(String agentId, String interactionId, TransferToAgentBody transferBody) {
        logger.info("transferToAgent_rmq(agentId='<>', interactionId='<>', transferBody='<>')",new Object[] { agentId, interactionId, transferBody });

        String routingKey = RoutingKey.buildRouitingKey(null);
        Object[] params = new Object[] { agentId, interactionId, transferBody };
        invoker.synchronousInvoke(params, "transferToAgent", routingKey, false);

        logger.infoExit("transferToAgent_rmq returns", null);

    }

}
