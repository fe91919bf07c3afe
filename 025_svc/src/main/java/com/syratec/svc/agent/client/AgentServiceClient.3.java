package com.syratec.svc.agent.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.agent.info.AgentOptionsInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ConferenceCampaignParticipantInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.DisposeOptionsInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.ReturnCallExternalOptionInfo;
import com.syratec.svc.agent.info.SpeedDialCallDestinationInfo;
import com.syratec.svc.agent.info.VoicemailLookupResultInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.scc.info.AgentChatBody;

import java.util.Collection;

import javax.annotation.Resource;
import org.apache.cxf.jaxrs.ext.multipart.MultipartBody;

/**
 * Facade to allow agent service to be local or remote.
 * 
 * Without a local agent service, calls go over RabbitMQ.
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {
    /**
     * The logger name carries the "freedom.initprocessor." prefix ahead of the class name, so
     * logging configured for that prefix also covers this client.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." 
            + AgentServiceClient.class.getName());
    @Resource (name="statServiceImpl")
    private IStatService statsService;
    
    private RabbitMQServiceInvoker invoker;
    private IAgentService agentService;

    

    /**
     * This builds its request the same way as the other _rmq helpers: arguments in an Object
     * array, a routing key built from null, and a synchronous call whose reply is cast to
     * AgentOptionsInfo.
     */
    private AgentOptionsInfo getSettings_rmq(String agentId)  {
        logger.info("getSettings_rmq(agentId='<>')", agentId);
        Object[] array = new Object[] {
                agentId};

        // A null argument is passed when building the routing key, so every RabbitMQ call in this
        // class uses the same key, whatever the agentId.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // synchronousInvoke returns an untyped result that is cast here. A reply of the wrong type
        // throws ClassCastException inside the caller's try block, so it is counted as an error
        // stat.
        return (AgentOptionsInfo)logger.infoExit("getSettings_rmq returns '<>'", (AgentOptionsInfo)invoker.synchronousInvoke(array, "getSettings", routingKey, false));
        
    
    }

   
    
    public CallInfo addConferenceCampaignParticipant(String agentId, String callId, ConferenceCampaignParticipantInfo participant) {
        logger.trace("addConferenceCampaignParticipant(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
        // A null agentService selects the RabbitMQ path. A non-null one sends the call straight to
        // the in-process service. The stat label ("rmq" or "local") records which path was taken.
        if (agentService == null) {
            // The start time is taken before the call. The finally block computes the elapsed time
            // as System.nanoTime() minus this value, so it is only good for durations, not
            // wall-clock time.
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return (CallInfo)logger.traceExit("addConferenceCampaignParticipant returns '<>'", addConferenceCampaignParticipant_rmq(agentId, callId, participant));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                // statsService is optional. When it is absent, the call still runs and only the
                // timing is skipped.
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.addConferenceCampaignParticipant", "rmq", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.addConferenceCampaignParticipant", "rmq", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        } else {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return (CallInfo)logger.traceExit("addConferenceCampaignParticipant returns '<>'", addConferenceCampaignParticipant_local(agentId, callId, participant));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.addConferenceCampaignParticipant", "local", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.addConferenceCampaignParticipant", "local", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        }
    }

    /**
     * RabbitMQ variant. It blocks until synchronousInvoke returns and then logs the reply at info
     * level before returning it.
     */
    private CallInfo addConferenceCampaignParticipant_rmq(String agentId, String callId, ConferenceCampaignParticipantInfo participant) {
        logger.info("addConferenceCampaignParticipant_rmq(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
        // Arguments are packed in the same order as the method parameters. Reordering them would
        // change what the remote side receives for "addConferenceCampaignParticipant".
        Object[] array = new Object[] {
                agentId, callId, participant};

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to CallInfo. A mismatched reply type fails here and is recorded as an
        // "rmq" error by the public method.
        return (CallInfo)logger.infoExit("addConferenceCampaignParticipant_rmq returns '<>'", (CallInfo)invoker.synchronousInvoke(array, "addConferenceCampaignParticipant", routingKey, false));
        
    
    }

   
    
    public VoicemailLookupResultInfo getVoicemails(String agentId, String cursor, Integer pageSize, Boolean newerFirst) {
        logger.trace("getVoicemails(agentId='<>', cursor='<>', pageSize='<>', newerFirst='<>')", agentId, cursor, pageSize, newerFirst);
        // This follows the same dispatch and timing pattern as addConferenceCampaignParticipant.
        // Only the operation name and result type differ.
        if (agentService == null) {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return (VoicemailLookupResultInfo)logger.traceExit("getVoicemails returns '<>'", getVoicemails_rmq(agentId, cursor, pageSize, newerFirst));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getVoicemails", "rmq", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.getVoicemails", "rmq", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        } else {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return (VoicemailLookupResultInfo)logger.traceExit("getVoicemails returns '<>'", getVoicemails_local(agentId, cursor, pageSize, newerFirst));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getVoicemails", "local", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.getVoicemails", "local", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        }
    }

    /**
     * RabbitMQ variant of getVoicemails. The cursor is passed as given, so paging state is carried
     * entirely by the caller.
     */
    private VoicemailLookupResultInfo getVoicemails_rmq(String agentId, String cursor, Integer pageSize, Boolean newerFirst) {
        logger.info("getVoicemails_rmq(agentId='<>', cursor='<>', pageSize='<>', newerFirst='<>')", agentId, cursor, pageSize, newerFirst);
        // pageSize and newerFirst are boxed types and may be null. They are passed through as-is
        // in this array, in parameter order.
        Object[] array = new Object[] {
                agentId, cursor, pageSize, newerFirst};

        String routingKey = RoutingKey.buildRouitingKey(null);
        return (VoicemailLookupResultInfo)logger.infoExit("getVoicemails_rmq returns '<>'", (VoicemailLookupResultInfo)invoker.synchronousInvoke(array, "getVoicemails", routingKey, false));
        
    
    }

   
    
    /**
     * Void operation. On success the exit trace is written after the timing block. If the call
     * throws, the exception propagates and no exit trace is written.
     */
    public void returnCall(String agentId, String voicemailId, ReturnCallExternalOptionInfo externalOptions) {
        logger.trace("returnCall(agentId='<>', voicemailId='<>', externalOptions='<>')", agentId, voicemailId, externalOptions);
        if (agentService == null) {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                 returnCall_rmq(agentId, voicemailId, externalOptions);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.returnCall", "rmq", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.returnCall", "rmq", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        } else {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                 returnCall_local(agentId, voicemailId, externalOptions);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.returnCall", "local", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.returnCall", "local", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        }
        // This line runs only when neither branch threw, so the "returns" trace marks success
        // only.
        logger.traceExit("returnCall returns", null);
    }

    /**
     * RabbitMQ variant. It waits for the synchronous call to finish even though no result is used.
     */
    private void returnCall_rmq(String agentId, String voicemailId, ReturnCallExternalOptionInfo externalOptions) {
        logger.info("returnCall_rmq(agentId='<>', voicemailId='<>', externalOptions='<>')", agentId, voicemailId, externalOptions);
        Object[] array = new Object[] {
                agentId, voicemailId, externalOptions};

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The result of synchronousInvoke is discarded for this void operation. Only a thrown
        // exception signals failure.
        invoker.synchronousInvoke(array, "returnCall", routingKey, false);
        logger.infoExit("returnCall_rmq returns", null);
    

    }
    
    /**
     * The multipart body is passed by reference to either path. On the RabbitMQ path it is placed
     * in the argument array for "postIssue".
     */
    public void postIssue(String agentId, MultipartBody multipart) {
        logger.trace("postIssue(agentId='<>', multipart='<>')", agentId, multipart);
        if (agentService == null) {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                 postIssue_rmq(agentId, multipart);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.postIssue", "rmq", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.postIssue", "rmq", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        } else {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                 postIssue_local(agentId, multipart);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.postIssue", "local", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.postIssue", "local", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        }
        // This exit trace is reached only after a successful postIssue.
        logger.traceExit("postIssue returns", null);
    }

    private void postIssue_rmq(String agentId, MultipartBody multipart) {
        logger.info("postIssue_rmq(agentId='<>', multipart='<>')", agentId, multipart);
        // Argument order must match what the remote "postIssue" handler expects: agentId first,
        // then the multipart body.
        Object[] array = new Object[] {
                agentId, multipart};

        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "postIssue", routingKey, false);
        logger.infoExit("postIssue_rmq returns", null);
    

    }
    
    /**
     * contact is forwarded as given, and the ContactInfo returned is whatever the selected path
     * produces. It may not be the same object that was passed in.
     */
    public ContactInfo createSocialItemContact(String agentId, String itemId, ContactInfo contact) {
        logger.trace("createSocialItemContact(agentId='<>', itemId='<>', contact='<>')", agentId, itemId, contact);
        if (agentService == null) {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return (ContactInfo)logger.traceExit("createSocialItemContact returns '<>'", createSocialItemContact_rmq(agentId, itemId, contact));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.createSocialItemContact", "rmq", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.createSocialItemContact", "rmq", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        } else {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return (ContactInfo)logger.traceExit("createSocialItemContact returns '<>'", createSocialItemContact_local(agentId, itemId, contact));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.createSocialItemContact", "local", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.createSocialItemContact", "local", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        }
    }

    private ContactInfo createSocialItemContact_rmq(String agentId, String itemId, ContactInfo contact) {
        logger.info("createSocialItemContact_rmq(agentId='<>', itemId='<>', contact='<>')", agentId, itemId, contact);
        Object[] array = new Object[] {
                agentId, itemId, contact};

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The operation name string "createSocialItemContact" must match the name the remote side
        // dispatches on. Renaming the Java method alone does not change it.
        return (ContactInfo)logger.infoExit("createSocialItemContact_rmq returns '<>'", (ContactInfo)invoker.synchronousInvoke(array, "createSocialItemContact", routingKey, false));
        
    
    }

   
    
    /**
     * The return value is an unchecked cast to Collection<SubscriptionInfo>. Element types are not
     * checked here, so a wrong element type surfaces later at the caller's point of use.
     */
    public Collection<SubscriptionInfo> getSubscriptions(String agentId) {
        logger.trace("getSubscriptions(agentId='<>')", agentId);
        if (agentService == null) {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection<SubscriptionInfo>)logger.traceExit("getSubscriptions returns '<>'", getSubscriptions_rmq(agentId));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getSubscriptions", "rmq", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.getSubscriptions", "rmq", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        } else {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection<SubscriptionInfo>)logger.traceExit("getSubscriptions returns '<>'", getSubscriptions_local(agentId));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getSubscriptions", "local", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.getSubscriptions", "local", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        }
    }

    /**
     * RabbitMQ variant. It returns whatever collection the reply carries, which may be null if the
     * remote side returns none.
     */
    private Collection<SubscriptionInfo> getSubscriptions_rmq(String agentId) {
        logger.info("getSubscriptions_rmq(agentId='<>')", agentId);
        Object[] array = new Object[] {
                agentId};

        String routingKey = RoutingKey.buildRouitingKey(null);
        // Only the raw collection type is checked at runtime by this cast. The generic element
        // type is erased, so mismatched elements pass through unnoticed.
        return (Collection<SubscriptionInfo>)logger.infoExit("getSubscriptions_rmq returns '<>'", (Collection<SubscriptionInfo>)invoker.synchronousInvoke(array, "getSubscriptions", routingKey, false));
        
    
    }

   
    
    /**
     * Void speed-dial call. It is timed and labelled the same way as the other operations, under
     * "agentService.makeCallToSpeedDial".
     */
    public void makeCallToSpeedDial(String agentId, SpeedDialCallDestinationInfo destination) {
        logger.trace("makeCallToSpeedDial(agentId='<>', destination='<>')", agentId, destination);
        if (agentService == null) {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                 makeCallToSpeedDial_rmq(agentId, destination);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.makeCallToSpeedDial", "rmq", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.makeCallToSpeedDial", "rmq", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        } else {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                 makeCallToSpeedDial_local(agentId, destination);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.makeCallToSpeedDial", "local", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.makeCallToSpeedDial", "local", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        }
        // This exit trace is written only when the call completes without throwing.
        logger.traceExit("makeCallToSpeedDial returns", null);
    }

    private void makeCallToSpeedDial_rmq(String agentId, SpeedDialCallDestinationInfo destination) {
        logger.info("makeCallToSpeedDial_rmq(agentId='<>', destination='<>')", agentId, destination);
        Object[] array = new Object[] {
                agentId, destination};

        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "makeCallToSpeedDial", routingKey, false);
        logger.infoExit("makeCallToSpeedDial_rmq returns", null);
    

    }
    
    /**
     * Void chat acknowledgement. The agentChatBody is forwarded unchanged on either path.
     */
    public void chatAcknowledge(String agentId, String interactionId, AgentChatBody agentChatBody) {
        logger.trace("chatAcknowledge(agentId='<>', interactionId='<>', agentChatBody='<>')", agentId, interactionId, agentChatBody);
        if (agentService == null) {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                 chatAcknowledge_rmq(agentId, interactionId, agentChatBody);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.chatAcknowledge", "rmq", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.chatAcknowledge", "rmq", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        } else {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                 chatAcknowledge_local(agentId, interactionId, agentChatBody);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.chatAcknowledge", "local", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.chatAcknowledge", "local", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        }
        // This exit trace is written only on success.
        logger.traceExit("chatAcknowledge returns", null);
    }

    private void chatAcknowledge_rmq(String agentId, String interactionId, AgentChatBody agentChatBody) {
        logger.info("chatAcknowledge_rmq(agentId='<>', interactionId='<>', agentChatBody='<>')", agentId, interactionId, agentChatBody);
        Object[] array = new Object[] {
                agentId, interactionId, agentChatBody};

        // The same null-derived routing key is used here as in every other operation in this
        // class.
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "chatAcknowledge", routingKey, false);
        logger.infoExit("chatAcknowledge_rmq returns", null);
    

    }
    
    /**
     * Dispatch is the same as the other operations. The result is cast to AgentInfo after the
     * traceExit logging, so the logged value is what the caller receives.
     */
    public AgentInfo getAgent(String agentId) {
        logger.trace("getAgent(agentId='<>')", agentId);
        if (agentService == null) {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return (AgentInfo)logger.traceExit("getAgent returns '<>'", getAgent_rmq(agentId));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getAgent", "rmq", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.getAgent", "rmq", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        } else {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return (AgentInfo)logger.traceExit("getAgent returns '<>'", getAgent_local(agentId));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getAgent", "local", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.getAgent", "local", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        }
    }

    /**
     * RabbitMQ variant of getAgent. It issues a blocking request and returns the reply cast to
     * AgentInfo.
     */
    private AgentInfo getAgent_rmq(String agentId) {
        logger.info("getAgent_rmq(agentId='<>')", agentId);
        Object[] array = new Object[] {
                agentId};

        String routingKey = RoutingKey.buildRouitingKey(null);
        // A reply that is not an AgentInfo throws ClassCastException here, and getAgent records it
        // as an "rmq" error.
        return (AgentInfo)logger.infoExit("getAgent_rmq returns '<>'", (AgentInfo)invoker.synchronousInvoke(array, "getAgent", routingKey, false));
        
    
    }

   
    
    /**
     * The disposeOptionsInfo is forwarded unchanged. Any validation of it is left to the service
     * that handles "skipPreview".
     */
    public PreviewInfo skipPreview(String agentId, String previewId, DisposeOptionsInfo disposeOptionsInfo) {
        logger.trace("skipPreview(agentId='<>', previewId='<>', disposeOptionsInfo='<>')", agentId, previewId, disposeOptionsInfo);
        if (agentService == null) {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                // The value returned to the caller is the one passed through traceExit, so any
                // change to traceExit's return behaviour affects every caller.
                return (PreviewInfo)logger.traceExit("skipPreview returns '<>'", skipPreview_rmq(agentId, previewId, disposeOptionsInfo));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.skipPreview", "rmq", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.skipPreview", "rmq", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        } else {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return (PreviewInfo)logger.traceExit("skipPreview returns '<>'", skipPreview_local(agentId, previewId, disposeOptionsInfo));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.skipPreview", "local", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.skipPreview", "local", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        }
    }
}
