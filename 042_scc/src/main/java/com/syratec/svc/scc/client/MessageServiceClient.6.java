package com.syratec.svc.scc.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.scc.interfaces.IMessageService;

import javax.annotation.Resource;

// Each public message service method goes either through the RabbitMQ invoker (when no local
// service is set) or to the local service, with logging and timing statistics around the call.
public class MessageServiceClient implements IMessageService, IBeanInitProcessor {

    /**
     * The logger category is this class's name under the "freedom.initprocessor." prefix, so log
     * settings for that prefix control this output.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + MessageServiceClient.class.getName());

    /**
     * Injected by name, so the stat bean must be registered as "statServiceImpl".
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    private RabbitMQServiceInvoker invoker;
    private IMessageService messageService;

    @Override
    public void chatAddUsers(com.syratec.svc.scc.info.MessageHeader user, java.lang.String interactionId, java.lang.String[] userIds, java.lang.String messageId, java.lang.String ownerId, java.lang.String[] addUserIds, java.lang.String[] addUserNames, java.lang.String displayName, java.lang.String content, java.lang.String contentType) {
        logger.trace("chatAddUsers(user='<>', interactionId='<>', userIds='<>', messageId='<>', ownerId='<>', addUserIds='<>', addUserNames='<>', displayName='<>', content='<>', contentType='<>')", user, interactionId, userIds, messageId, ownerId, addUserIds, addUserNames, displayName, content, contentType);
        // messageService is read on every call, so once it is set, all later calls go to the local
        // service instead of RabbitMQ.
        if (messageService == null) {
            // start is a System.nanoTime reading, meaningful only against other nanoTime readings.
            // The duration passed to addStat is end minus start: readings of 1,200,000 and
            // 3,700,000 give 2,500,000 ns, which is 2.5 ms.
            long start = System.nanoTime();
            // ie_error stays false unless the call throws; it selects the error flag of the
            // recorded stat.
            boolean ie_error = false;
            try {
                chatAddUsers_rmq(user, interactionId, userIds, messageId, ownerId, addUserIds, addUserNames, displayName, content, contentType);
            } catch (Throwable ex) {
                ie_error = true;
                // Rethrowing the caught Throwable passes the original exception to the caller
                // unchanged; the catch exists only to set ie_error before the finally block
                // records the call. Java's precise rethrow lets this compile because nothing in
                // the try body throws a checked exception.
                throw ex;
            } finally {
                // Statistics are optional. Without an injected stat service the call still runs
                // and nothing is recorded, including on failure.
                if (statsService != null) {
                    if (!ie_error) {
                        // One stat per call, keyed by "messageService." plus the method name and
                        // tagged "rmq" or "local" by path. The third argument is true only for a
                        // call that threw.
                        statsService.addStat("messageService.chatAddUsers", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.chatAddUsers", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                chatAddUsers_local(user, interactionId, userIds, messageId, ownerId, addUserIds, addUserNames, displayName, content, contentType);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.chatAddUsers", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.chatAddUsers", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // Reached only when the call returns normally; a thrown exception skips this exit trace.
        logger.traceExit("chatAddUsers returns", null);
    }

    /**
     * Sends chatAddUsers through the RabbitMQ invoker and discards the reply, since the method is
     * void. Arguments are logged at info level here, while the public method logs them only at
     * trace.
     */
    private void chatAddUsers_rmq(com.syratec.svc.scc.info.MessageHeader user, java.lang.String interactionId, java.lang.String[] userIds, java.lang.String messageId, java.lang.String ownerId, java.lang.String[] addUserIds, java.lang.String[] addUserNames, java.lang.String displayName, java.lang.String content, java.lang.String contentType) {
        logger.info("chatAddUsers_rmq(user='<>', interactionId='<>', userIds='<>', messageId='<>', ownerId='<>', addUserIds='<>', addUserNames='<>', displayName='<>', content='<>', contentType='<>')", user, interactionId, userIds, messageId, ownerId, addUserIds, addUserNames, displayName, content, contentType);
        // The arguments travel by position, so their order must match the chatAddUsers parameter
        // list. The method name goes to the invoker as a string, so renaming the Java method does
        // not change what is sent.
        Object[] args = new Object[]{user, interactionId, userIds, messageId, ownerId, addUserIds, addUserNames, displayName, content, contentType};
        // Every method in this class passes null here, so no call varies its routing key by
        // argument.
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "chatAddUsers", routingKey, false);
        logger.infoExit("chatAddUsers_rmq returns", null);
    }

    @Override
    public void rejectPreviewInteraction(com.syratec.svc.scc.info.MessageHeader user, java.lang.String agentId, java.lang.String interactionId, java.lang.Integer reason) {
        logger.trace("rejectPreviewInteraction(user='<>', agentId='<>', interactionId='<>', reason='<>')", user, agentId, interactionId, reason);
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                rejectPreviewInteraction_rmq(user, agentId, interactionId, reason);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.rejectPreviewInteraction", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.rejectPreviewInteraction", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                rejectPreviewInteraction_local(user, agentId, interactionId, reason);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.rejectPreviewInteraction", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.rejectPreviewInteraction", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("rejectPreviewInteraction returns", null);
    }

    private void rejectPreviewInteraction_rmq(com.syratec.svc.scc.info.MessageHeader user, java.lang.String agentId, java.lang.String interactionId, java.lang.Integer reason) {
        logger.info("rejectPreviewInteraction_rmq(user='<>', agentId='<>', interactionId='<>', reason='<>')", user, agentId, interactionId, reason);
        // Argument order must match the rejectPreviewInteraction parameter list: user, agentId,
        // interactionId, reason.
        Object[] args = new Object[]{user, agentId, interactionId, reason};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "rejectPreviewInteraction", routingKey, false);
        logger.infoExit("rejectPreviewInteraction_rmq returns", null);
    }

    /**
     * Single-argument call. The same dispatch, timing and stat rules apply as for the other
     * methods.
     */
    @Override
    public void unsubscribeToGamification(com.syratec.svc.scc.info.MessageHeader user) {
        logger.trace("unsubscribeToGamification(user='<>')", user);
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                unsubscribeToGamification_rmq(user);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.unsubscribeToGamification", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.unsubscribeToGamification", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                unsubscribeToGamification_local(user);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.unsubscribeToGamification", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.unsubscribeToGamification", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("unsubscribeToGamification returns", null);
    }

    private void unsubscribeToGamification_rmq(com.syratec.svc.scc.info.MessageHeader user) {
        logger.info("unsubscribeToGamification_rmq(user='<>')", user);
        Object[] args = new Object[]{user};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "unsubscribeToGamification", routingKey, false);
        logger.infoExit("unsubscribeToGamification_rmq returns", null);
    }

    /**
     * Because sendSMS returns a value, each path returns from inside its own try. Stats are still
     * recorded by the finally block after the return value is computed.
     */
    @Override
    public com.syratec.svc.scc.info.InteractionIdInfo sendSMS(com.syratec.svc.scc.info.SendSMSBody sms, java.lang.String e164ClentPhoneNumber, com.syratec.svc.org.info.CampaignInfo campaignInfo, com.syratec.svc.org.info.DispositionsInfo dispositionsInfo) {
        logger.trace("sendSMS(sms='<>', e164ClentPhoneNumber='<>', campaignInfo='<>', dispositionsInfo='<>')", sms, e164ClentPhoneNumber, campaignInfo, dispositionsInfo);
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The result is computed and trace-logged before the finally block runs, so the
                // recorded duration includes the trace call, and an exception from it is also
                // counted as an rmq error.
                return logger.traceExit("sendSMS returns '<>'", sendSMS_rmq(sms, e164ClentPhoneNumber, campaignInfo, dispositionsInfo));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.sendSMS", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.sendSMS", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // Reached only when messageService is set, because the branch above always returns or
        // throws. This is the local path that would otherwise sit in an else.
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("sendSMS returns '<>'", sendSMS_local(sms, e164ClentPhoneNumber, campaignInfo, dispositionsInfo));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("messageService.sendSMS", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("messageService.sendSMS", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * Sends sendSMS through the RabbitMQ invoker and returns its reply as the interaction id info.
     */
    private com.syratec.svc.scc.info.InteractionIdInfo sendSMS_rmq(com.syratec.svc.scc.info.SendSMSBody sms, java.lang.String e164ClentPhoneNumber, com.syratec.svc.org.info.CampaignInfo campaignInfo, com.syratec.svc.org.info.DispositionsInfo dispositionsInfo) {
        logger.info("sendSMS_rmq(sms='<>', e164ClentPhoneNumber='<>', campaignInfo='<>', dispositionsInfo='<>')", sms, e164ClentPhoneNumber, campaignInfo, dispositionsInfo);
        // Argument order must match the sendSMS parameter list; null entries are passed along in
        // their slots.
        Object[] args = new Object[]{sms, e164ClentPhoneNumber, campaignInfo, dispositionsInfo};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The invoker's reply is cast to InteractionIdInfo. A reply of another type throws
        // ClassCastException here, which the caller records as an rmq error. A null reply casts to
        // null and is returned as is.
        return logger.infoExit("sendSMS_rmq returns '<>'", (com.syratec.svc.scc.info.InteractionIdInfo) invoker.synchronousInvoke(args, "sendSMS", routingKey, false));
    }

    /**
     * This overload carries no interactionId. Its remote call uses the same "transferToAgent" name
     * as the three-argument overload and differs only in the number of arguments.
     */
    @Override
    public void transferToAgent(java.lang.String supervisorId, com.syratec.svc.scc.info.SupervisorTransferToAgentBody transferBody) {
        logger.trace("transferToAgent(supervisorId='<>', transferBody='<>')", supervisorId, transferBody);
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                transferToAgent_rmq(supervisorId, transferBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.transferToAgent", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.transferToAgent", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                transferToAgent_local(supervisorId, transferBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.transferToAgent", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.transferToAgent", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("transferToAgent returns", null);
    }

    /**
     * Sends a two-element argument array under the name "transferToAgent"; only the array length
     * tells it apart from the three-argument form.
     */
    private void transferToAgent_rmq(java.lang.String supervisorId, com.syratec.svc.scc.info.SupervisorTransferToAgentBody transferBody) {
        logger.info("transferToAgent_rmq(supervisorId='<>', transferBody='<>')", supervisorId, transferBody);
        Object[] args = new Object[]{supervisorId, transferBody};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "transferToAgent", routingKey, false);
        logger.infoExit("transferToAgent_rmq returns", null);
    }

    /**
     * The reason stays a boxed Integer and is forwarded unchanged on both paths.
     */
    @Override
    public void reject(com.syratec.svc.scc.info.MessageHeader user, java.lang.String interactionId, java.lang.Integer reason) {
        logger.trace("reject(user='<>', interactionId='<>', reason='<>')", user, interactionId, reason);
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                reject_rmq(user, interactionId, reason);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.reject", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.reject", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                reject_local(user, interactionId, reason);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.reject", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.reject", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("reject returns", null);
    }

    private void reject_rmq(com.syratec.svc.scc.info.MessageHeader user, java.lang.String interactionId, java.lang.Integer reason) {
        logger.info("reject_rmq(user='<>', interactionId='<>', reason='<>')", user, interactionId, reason);
        Object[] args = new Object[]{user, interactionId, reason};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "reject", routingKey, false);
        logger.infoExit("reject_rmq returns", null);
    }

    /**
     * tenantId is a boxed Long and goes into the argument array as is, so a null tenantId is sent
     * rather than rejected here.
     */
    @Override
    public void interactionDetailsUpdated(java.lang.Long tenantId, java.lang.String interactionId) {
        logger.trace("interactionDetailsUpdated(tenantId='<>', interactionId='<>')", tenantId, interactionId);
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                interactionDetailsUpdated_rmq(tenantId, interactionId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.interactionDetailsUpdated", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.interactionDetailsUpdated", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                interactionDetailsUpdated_local(tenantId, interactionId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.interactionDetailsUpdated", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.interactionDetailsUpdated", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("interactionDetailsUpdated returns", null);
    }

    private void interactionDetailsUpdated_rmq(java.lang.Long tenantId, java.lang.String interactionId) {
        logger.info("interactionDetailsUpdated_rmq(tenantId='<>', interactionId='<>')", tenantId, interactionId);
        Object[] args = new Object[]{tenantId, interactionId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "interactionDetailsUpdated", routingKey, false);
        logger.infoExit("interactionDetailsUpdated_rmq returns", null);
    }

    /**
     * Overload with an interactionId. It shares the method name, stat key and trace messages with
     * the two-argument form.
     */
    @Override
    public void transferToAgent(java.lang.String supervisorId, java.lang.String interactionId, com.syratec.svc.scc.info.SupervisorTransferToAgentBody transferBody) {
        logger.trace("transferToAgent(supervisorId='<>', interactionId='<>', transferBody='<>')", supervisorId, interactionId, transferBody);
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                transferToAgent_rmq(supervisorId, interactionId, transferBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        // Both transferToAgent overloads record under the same key and tag, so
                        // their counts and timings merge in the statistics.
                        statsService.addStat("messageService.transferToAgent", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.transferToAgent", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                transferToAgent_local(supervisorId, interactionId, transferBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.transferToAgent", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.transferToAgent", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("transferToAgent returns", null);
    }

    /**
     * Sends a three-element argument array under the same "transferToAgent" name as the
     * two-argument form.
     */
    private void transferToAgent_rmq(java.lang.String supervisorId, java.lang.String interactionId, com.syratec.svc.scc.info.SupervisorTransferToAgentBody transferBody) {
        logger.info("transferToAgent_rmq(supervisorId='<>', interactionId='<>', transferBody='<>')", supervisorId, interactionId, transferBody);
        Object[] args = new Object[]{supervisorId, interactionId, transferBody};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "transferToAgent", routingKey, false);
        logger.infoExit("transferToAgent_rmq returns", null);
    }

    /**
     * Like sendSMS, each path returns from inside its try, and the code after the if is the local
     * path.
     */
    @Override
    public com.syratec.svc.scc.info.SurveyRequestInfo requestSurvey(com.syratec.svc.scc.info.SurveyBody surveyBody) {
        logger.trace("requestSurvey(surveyBody='<>')", surveyBody);
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The trace exit log and the rmq call both run inside the timed try, so both count
                // toward the recorded duration.
                return logger.traceExit("requestSurvey returns '<>'", requestSurvey_rmq(surveyBody));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.requestSurvey", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.requestSurvey", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("requestSurvey returns '<>'", requestSurvey_local(surveyBody));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("messageService.requestSurvey", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("messageService.requestSurvey", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * Sends requestSurvey through the RabbitMQ invoker with the survey body as its only argument.
     */
    private com.syratec.svc.scc.info.SurveyRequestInfo requestSurvey_rmq(com.syratec.svc.scc.info.SurveyBody surveyBody) {
        logger.info("requestSurvey_rmq(surveyBody='<>')", surveyBody);
        Object[] args = new Object[]{surveyBody};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Same cast rule as sendSMS. A reply that is not a SurveyRequestInfo fails here and counts
        // as an rmq error, while null passes through.
        return logger.infoExit("requestSurvey_rmq returns '<>'", (com.syratec.svc.scc.info.SurveyRequestInfo) invoker.synchronousInvoke(args, "requestSurvey", routingKey, false));
    }

}
