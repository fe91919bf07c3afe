package com.syratec.svc.agent.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ConferenceInternalParticipantInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.DisposeOptionsInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.scc.info.EngageBody;
import com.syratec.svc.scc.info.InteractionIdInfo;
import com.syratec.svc.scc.info.RemoveChatUsersBody;
import com.syratec.svc.scc.info.ReplyToSocialBody;
import com.syratec.svc.scc.info.SendEmailBody;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Implements IAgentService by forwarding each call either to an in-process IAgentService or over
 * RabbitMQ. Each call is timed and the outcome is reported to the stat service under
 * "agentService.<method>".
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {

    /**
     * The logger category is prefixed with "freedom.initprocessor.", so log configuration must
     * target that prefixed name rather than the bare class name.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentServiceClient.class.getName());

    /* Dependencies */

    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    /* RMQ Members */

    private RabbitMQServiceInvoker invoker;

    /* Local Service Members */

    private IAgentService agentService;

    private EngageBody engagePreviewInteraction_rmq(String agentId, String interactionId, EngageBody engageBody) {
        logger.info("engagePreviewInteraction_rmq(agentId='<>', interactionId='<>', engageBody='<>')", new Object[] {agentId, interactionId, engageBody});
        Object[] invokingArguments = new Object[] {agentId, interactionId, engageBody};
        String invokingKey = RoutingKey.buildRouitingKey(null);
        // Uses the same blocking invoke pattern and shared null-based routing key as the other
        // remote helpers.
        EngageBody result = (EngageBody) invoker.synchronousInvoke(invokingArguments, "engagePreviewInteraction", invokingKey, false);
        return (EngageBody) logger.infoExit("engagePreviewInteraction_rmq returns '<>'", result);
    }

    @Override
    public CallInfo setCallDisposition(String agentId, String callId, DisposeOptionsInfo options) {
        logger.trace("setCallDisposition(agentId='<>', callId='<>', options='<>')", new Object[] {agentId, callId, options});
        // When agentService is null, every call goes out through the RabbitMQ invoker; otherwise
        // it is served in-process. This same null test picks the path in every public method, and
        // the second stats argument ("rmq" or "local") records which path ran.
        if (this.agentService == null) {
            // start is taken before the delegate call so the recorded time covers the whole remote
            // round trip, including logging inside the _rmq helper.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                CallInfo result = setCallDisposition_rmq(agentId, callId, options);
                // The value returned by traceExit is what the caller receives, so the cast must
                // match this method's return type.
                return (CallInfo) logger.traceExit("setCallDisposition returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                // statsService is injected by name and may be null, for example outside a
                // container. In that case timing is still taken but nothing is recorded, and the
                // call itself is unaffected.
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.setCallDisposition", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.setCallDisposition", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            // Same timing and error accounting as the remote branch, but tagged "local" so the two
            // paths can be compared in stats.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                CallInfo result = setCallDisposition_local(agentId, callId, options);
                return (CallInfo) logger.traceExit("setCallDisposition returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.setCallDisposition", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.setCallDisposition", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Sends the call as a blocking request and waits for the reply before returning. Any exception
     * from the invoker propagates to the public wrapper, which records it as an error.
     */
    private CallInfo setCallDisposition_rmq(String agentId, String callId, DisposeOptionsInfo options) {
        logger.info("setCallDisposition_rmq(agentId='<>', callId='<>', options='<>')", new Object[] {agentId, callId, options});
        Object[] invokingArguments = new Object[] {agentId, callId, options};
        // Every remote call in this class builds its routing key from null, so all operations
        // share the same key.
        String invokingKey = RoutingKey.buildRouitingKey(null);
        // The operation name string is kept equal to the interface method name, and the argument
        // array follows the parameter order. Both must change together with the interface
        // signature. The last argument is passed as false on every call in this class.
        CallInfo result = (CallInfo) invoker.synchronousInvoke(invokingArguments, "setCallDisposition", invokingKey, false);
        return (CallInfo) logger.infoExit("setCallDisposition_rmq returns '<>'", result);
    }

    @Override
    public CallInfo addConferenceAgentParticipant(String agentId, String callId, ConferenceInternalParticipantInfo participant) {
        logger.trace("addConferenceAgentParticipant(agentId='<>', callId='<>', participant='<>')", new Object[] {agentId, callId, participant});
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                CallInfo result = addConferenceAgentParticipant_rmq(agentId, callId, participant);
                return (CallInfo) logger.traceExit("addConferenceAgentParticipant returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.addConferenceAgentParticipant", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.addConferenceAgentParticipant", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                CallInfo result = addConferenceAgentParticipant_local(agentId, callId, participant);
                return (CallInfo) logger.traceExit("addConferenceAgentParticipant returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.addConferenceAgentParticipant", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.addConferenceAgentParticipant", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private CallInfo addConferenceAgentParticipant_rmq(String agentId, String callId, ConferenceInternalParticipantInfo participant) {
        logger.info("addConferenceAgentParticipant_rmq(agentId='<>', callId='<>', participant='<>')", new Object[] {agentId, callId, participant});
        Object[] invokingArguments = new Object[] {agentId, callId, participant};
        String invokingKey = RoutingKey.buildRouitingKey(null);
        CallInfo result = (CallInfo) invoker.synchronousInvoke(invokingArguments, "addConferenceAgentParticipant", invokingKey, false);
        return (CallInfo) logger.infoExit("addConferenceAgentParticipant_rmq returns '<>'", result);
    }

    @Override
    public void rejectInteraction(String agentId, String interactionId) {
        logger.trace("rejectInteraction(agentId='<>', interactionId='<>')", new Object[] {agentId, interactionId});
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                rejectInteraction_rmq(agentId, interactionId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.rejectInteraction", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.rejectInteraction", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                rejectInteraction_local(agentId, interactionId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.rejectInteraction", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.rejectInteraction", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // This line is only reached when the chosen path returned normally, because a thrown
        // exception leaves the method before it. A failed call therefore logs no exit trace.
        logger.traceExit("rejectInteraction returns", null);
    }

    private void rejectInteraction_rmq(String agentId, String interactionId) {
        logger.info("rejectInteraction_rmq(agentId='<>', interactionId='<>')", new Object[] {agentId, interactionId});
        Object[] invokingArguments = new Object[] {agentId, interactionId};
        String invokingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokingArguments, "rejectInteraction", invokingKey, false);
        logger.infoExit("rejectInteraction_rmq returns", null);
    }

    @Override
    public void replyToSocial(String agentId, String interactionId, ReplyToSocialBody replyToBody) {
        logger.trace("replyToSocial(agentId='<>', interactionId='<>', replyToBody='<>')", new Object[] {agentId, interactionId, replyToBody});
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                replyToSocial_rmq(agentId, interactionId, replyToBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.replyToSocial", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.replyToSocial", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                replyToSocial_local(agentId, interactionId, replyToBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.replyToSocial", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.replyToSocial", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // As with the other void methods, the exit trace is written only after a successful call.
        logger.traceExit("replyToSocial returns", null);
    }

    private void replyToSocial_rmq(String agentId, String interactionId, ReplyToSocialBody replyToBody) {
        logger.info("replyToSocial_rmq(agentId='<>', interactionId='<>', replyToBody='<>')", new Object[] {agentId, interactionId, replyToBody});
        Object[] invokingArguments = new Object[] {agentId, interactionId, replyToBody};
        String invokingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokingArguments, "replyToSocial", invokingKey, false);
        logger.infoExit("replyToSocial_rmq returns", null);
    }

    @Override
    public ContactInfo getCallContact(String agentId, String callId, String contactId) {
        logger.trace("getCallContact(agentId='<>', callId='<>', contactId='<>')", new Object[] {agentId, callId, contactId});
        // A lookup with no side effects on this side; the result is passed through unchanged apart
        // from logging.
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                ContactInfo result = getCallContact_rmq(agentId, callId, contactId);
                return (ContactInfo) logger.traceExit("getCallContact returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getCallContact", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getCallContact", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                ContactInfo result = getCallContact_local(agentId, callId, contactId);
                return (ContactInfo) logger.traceExit("getCallContact returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getCallContact", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getCallContact", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private ContactInfo getCallContact_rmq(String agentId, String callId, String contactId) {
        logger.info("getCallContact_rmq(agentId='<>', callId='<>', contactId='<>')", new Object[] {agentId, callId, contactId});
        Object[] invokingArguments = new Object[] {agentId, callId, contactId};
        String invokingKey = RoutingKey.buildRouitingKey(null);
        ContactInfo result = (ContactInfo) invoker.synchronousInvoke(invokingArguments, "getCallContact", invokingKey, false);
        return (ContactInfo) logger.infoExit("getCallContact_rmq returns '<>'", result);
    }

    @Override
    public void restartStation(String agentId) {
        logger.trace("restartStation(agentId='<>')", new Object[] {agentId});
        // Both branches record the call even when restartStation_rmq or restartStation_local
        // throws.
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                restartStation_rmq(agentId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.restartStation", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.restartStation", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                restartStation_local(agentId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.restartStation", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.restartStation", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // The exit trace is skipped when restartStation throws, because the exception propagates
        // from the try block.
        logger.traceExit("restartStation returns", null);
    }

    private void restartStation_rmq(String agentId) {
        logger.info("restartStation_rmq(agentId='<>')", new Object[] {agentId});
        Object[] invokingArguments = new Object[] {agentId};
        String invokingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokingArguments, "restartStation", invokingKey, false);
        logger.infoExit("restartStation_rmq returns", null);
    }

    @Override
    public Collection<PreviewInfo> getPreviews(String agentId) {
        logger.trace("getPreviews(agentId='<>')", new Object[] {agentId});
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                Collection<PreviewInfo> result = getPreviews_rmq(agentId);
                // The cast is unchecked because of generic erasure. Elements are not verified to
                // be PreviewInfo until they are used.
                return (Collection<PreviewInfo>) logger.traceExit("getPreviews returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.getPreviews", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.getPreviews", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                Collection<PreviewInfo> result = getPreviews_local(agentId);
                return (Collection<PreviewInfo>) logger.traceExit("getPreviews returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.getPreviews", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.getPreviews", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    private Collection<PreviewInfo> getPreviews_rmq (String agentId) {
        logger.info("getPreviews_rmq(agentId='<>')", new Object[] {agentId});
        Object[] invokingArguments = new Object[] {agentId};
        String invokingKey = RoutingKey.buildRouitingKey(null);
        // The remote reply arrives as Object, so the element type cannot be checked here. A reply
        // of the wrong shape fails later, when an element is read as PreviewInfo.
        @SuppressWarnings("unchecked")
        Collection<PreviewInfo> result = (Collection<PreviewInfo>) invoker.synchronousInvoke(invokingArguments, "getPreviews", invokingKey, false);
        return (Collection<PreviewInfo>) logger.infoExit("getPreviews_rmq returns '<>'", result);
    }

    /* Methods used for sending email. */

    @Override
    public InteractionIdInfo sendEmail(String agentId, SendEmailBody sendEmailBody) {
        logger.trace("sendEmail(agentId='<>', sendEmailBody='<>')", new Object[] {agentId, sendEmailBody});
        // Email sending uses the same remote-or-local dispatch. The returned InteractionIdInfo
        // comes from whichever path ran.
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                InteractionIdInfo result = sendEmail_rmq(agentId, sendEmailBody);
                return (InteractionIdInfo) logger.traceExit("sendEmail returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.sendEmail", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.sendEmail", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                InteractionIdInfo result = sendEmail_local(agentId, sendEmailBody);
                return (InteractionIdInfo) logger.traceExit("sendEmail returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.sendEmail", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.sendEmail", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    private InteractionIdInfo sendEmail_rmq(String agentId, SendEmailBody sendEmailBody) {
        logger.info("sendEmail_rmq(agentId='<>', sendEmailBody='<>')", new Object[] {agentId, sendEmailBody});
        Object[] invokingArguments = new Object[] {agentId, sendEmailBody};
        String invokingKey = RoutingKey.buildRouitingKey(null);
        InteractionIdInfo result = (InteractionIdInfo) invoker.synchronousInvoke(invokingArguments, "sendEmail", invokingKey, false);
        return (InteractionIdInfo) logger.infoExit("sendEmail_rmq returns '<>'", result);
    }

    @Override
    public ContactInfo updateCallContact(String agentId, String callId, String contactId, ContactInfo info) {
        logger.trace("updateCallContact(agentId='<>', callId='<>', contactId='<>', info='<>')", new Object[] {agentId, callId, contactId, info});
        // Remote and local updates are timed separately under the same stat name, distinguished by
        // the "rmq" or "local" tag.
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                ContactInfo result = updateCallContact_rmq(agentId, callId, contactId, info);
                return (ContactInfo) logger.traceExit("updateCallContact returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.updateCallContact", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.updateCallContact", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                ContactInfo result = updateCallContact_local(agentId, callId, contactId, info);
                return (ContactInfo) logger.traceExit("updateCallContact returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.updateCallContact", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.updateCallContact", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    private ContactInfo updateCallContact_rmq(String agentId, String callId, String contactId, ContactInfo info) {
        logger.info("updateCallContact_rmq(agentId='<>', callId='<>', contactId='<>', info='<>')", new Object[] {agentId, callId, contactId, info});
        Object[] invokingArguments = new Object[] {agentId, callId, contactId, info};
        String invokingKey = RoutingKey.buildRouitingKey(null);
        ContactInfo result = (ContactInfo) invoker.synchronousInvoke(invokingArguments, "updateCallContact", invokingKey, false);
        return (ContactInfo) logger.infoExit("updateCallContact_rmq returns '<>'", result);
    }

    /* Chat support */

    @Override
    public void chatRemoveUsers(String agentId, String interactionId, RemoveChatUsersBody removeChatUsersBody) {
        logger.trace("chatRemoveUsers(agentId='<>', interactionId='<>', removeChatUsersBody='<>')", new Object[] {agentId, interactionId, removeChatUsersBody});
        // Chat user removal follows the same dispatch. Because it returns nothing, only success or
        // failure is observable from the stats.
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                chatRemoveUsers_rmq(agentId, interactionId, removeChatUsersBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.chatRemoveUsers", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.chatRemoveUsers", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                chatRemoveUsers_local(agentId, interactionId, removeChatUsersBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.chatRemoveUsers", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.chatRemoveUsers", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // The exit trace is reached only on success.
        logger.traceExit("chatRemoveUsers returns", null);
    }

    private void chatRemoveUsers_rmq(String agentId, String interactionId, RemoveChatUsersBody removeChatUsersBody) {
        logger.info("chatRemoveUsers_rmq(agentId='<>', interactionId='<>', removeChatUsersBody='<>')", new Object[] {agentId, interactionId, removeChatUsersBody});
        Object[] invokingArguments = new Object[] {agentId, interactionId, removeChatUsersBody};
        String invokingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokingArguments, "chatRemoveUsers", invokingKey, false);
        logger.infoExit("chatRemoveUsers_rmq returns", null);
    }
}
