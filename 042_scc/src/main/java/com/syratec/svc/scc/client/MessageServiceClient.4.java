package com.syratec.svc.scc.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.scc.info.DispositionBody;
import com.syratec.svc.scc.info.EmailRequestInfo;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.ParkBody;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SetSettingsBody;
import com.syratec.svc.scc.interfaces.IMessageService;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

// Dispatches each call to the local message service when one is set, otherwise over RabbitMQ,
// recording timing stats for either path.
public class MessageServiceClient implements IMessageService, IBeanInitProcessor {
    /**
     * The "freedom.initprocessor." prefix puts this logger under that category, so log
     * configuration for that prefix also controls this class.
     */
    private static final ILogger logger =
            Log4jLogger.build("freedom.initprocessor." + MessageServiceClient.class.getName());

    /**
     * Injected by bean name, not by type. Every call site checks it for null, so calls still run
     * without recording stats when it is absent.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    private RabbitMQServiceInvoker invoker;
    /**
     * This field is read on every call to choose the path: null means RabbitMQ, otherwise the call
     * goes to the local implementation. Changing it at runtime switches the transport for later
     * calls.
     */
    private IMessageService messageService;

    /**
     * Each public method here follows the same shape: pick the transport, time the call, record
     * one stat, then rethrow any failure unchanged.
     */
    @Override
    public void transferToGroup(MessageHeader user, String interactionId, String toGroupId) {
        logger.trace("transferToGroup(user='<>', interactionId='<>', toGroupId='<>')",
                new Object[] { user, interactionId, toGroupId });
        // A null local service sends the call over RabbitMQ. The stat is tagged "rmq" so its
        // timings stay separate from the "local" ones under the same key.
        if (messageService == null) {
            // Taken before the try so the elapsed time covers the whole delegated call. The stat
            // receives both this start value and the difference. For example, start 1_000_000 and
            // end 1_250_000 give 250_000 ns (0.25 ms).
            long start = System.nanoTime();
            // Set only in the catch. The finally block uses it to tell a failed call from a
            // successful one, since the exception is no longer in scope there.
            boolean ie_error = false;
            try {
                transferToGroup_rmq(user, interactionId, toGroupId);
            } catch (Throwable ex) {
                // Catching Throwable and rethrowing it compiles without a throws clause because
                // the try body throws only unchecked exceptions. If a checked exception becomes
                // possible here, the method signature would have to change.
                ie_error = true;
                throw ex;
            } finally {
                // Runs on both success and failure, so exactly one stat is recorded per call. Only
                // the error flag differs between the two addStat calls.
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.transferToGroup", "rmq", false, start,
                                System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.transferToGroup", "rmq", true, start,
                                System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                transferToGroup_local(user, interactionId, toGroupId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.transferToGroup", "local", false, start,
                                System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.transferToGroup", "local", true, start,
                                System.nanoTime() - start);
                    }
                }
            }
        }
        // Reached only when the call returns normally. A failed call leaves no exit trace, only
        // the error stat.
        logger.traceExit("transferToGroup returns", null);
    }

    /**
     * The RabbitMQ path packs the arguments into a positional array and names the remote operation
     * by string. Both must match what the receiving side expects.
     */
    private void transferToGroup_rmq(MessageHeader user, String interactionId, String toGroupId) {
        logger.info("transferToGroup_rmq(user='<>', interactionId='<>', toGroupId='<>')",
                new Object[] { user, interactionId, toGroupId });
        // The array size and slot order are the wire contract for "transferToGroup". Reordering or
        // inserting a parameter without the same change on the receiver shifts every later
        // argument.
        Object[] array = new Object[3];
        array[0] = user;
        array[1] = interactionId;
        array[2] = toGroupId;
        // Every RabbitMQ call in this class builds its routing key from null, so all operations
        // share the same key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "transferToGroup", routingKey, false);
        // Logged at info, while the public entry uses trace. Each call that takes the RabbitMQ
        // path shows up in the log even when trace is off.
        logger.infoExit("transferToGroup_rmq returns", null);
    }

    /**
     * Same timing and routing shape as transferToGroup, with a single argument.
     */
    @Override
    public void startStats(MessageHeader user) {
        logger.trace("startStats(user='<>')", new Object[] { user });
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                startStats_rmq(user);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.startStats", "rmq", false, start,
                                System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.startStats", "rmq", true, start,
                                System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                startStats_local(user);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.startStats", "local", false, start,
                                System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.startStats", "local", true, start,
                                System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("startStats returns", null);
    }

    /**
     * A one-slot array carrying only the header.
     */
    private void startStats_rmq(MessageHeader user) {
        logger.info("startStats_rmq(user='<>')", new Object[] { user });
        Object[] array = new Object[1];
        array[0] = user;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "startStats", routingKey, false);
        logger.infoExit("startStats_rmq returns", null);
    }

    /**
     * The only method here that returns a value. It returns from inside the try, so the finally
     * block records the stat after the result has been computed.
     */
    @Override
    public EmailRequestInfo requestEmail(RequestEmailBody emailBody) {
        logger.trace("requestEmail(emailBody='<>')", new Object[] { emailBody });
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // traceExit is evaluated before the finally block runs, so the recorded duration
                // includes this trace logging as well as the call itself.
                return (EmailRequestInfo) logger.traceExit("requestEmail returns '<>'",
                        requestEmail_rmq(emailBody));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                // This runs after the return expression has been evaluated but before the caller
                // gets the value. A failure in addStat would replace the result with that
                // exception.
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.requestEmail", "rmq", false, start,
                                System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.requestEmail", "rmq", true, start,
                                System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (EmailRequestInfo) logger.traceExit("requestEmail returns '<>'",
                        requestEmail_local(emailBody));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.requestEmail", "local", false, start,
                                System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.requestEmail", "local", true, start,
                                System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * The reply from synchronousInvoke is cast to EmailRequestInfo. A reply of any other type
     * fails here with ClassCastException, and the caller records that as an "rmq" error.
     */
    private EmailRequestInfo requestEmail_rmq(RequestEmailBody emailBody) {
        logger.info("requestEmail_rmq(emailBody='<>')", new Object[] { emailBody });
        Object[] array = new Object[1];
        array[0] = emailBody;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The double cast is a no-op on success. The outer cast is needed because infoExit hands
        // back its argument as a plain Object.
        return (EmailRequestInfo) logger.infoExit("requestEmail_rmq returns '<>'",
                (EmailRequestInfo) invoker.synchronousInvoke(array, "requestEmail", routingKey, false));
    }

    /**
     * profileId is a boxed Long, so null passes through unchanged on both paths.
     */
    @Override
    public void accept(MessageHeader user, String interactionId, String mediaType, String type,
            Long profileId) {
        logger.trace(
                "accept(user='<>', interactionId='<>', mediaType='<>', type='<>', profileId='<>')",
                new Object[] { user, interactionId, mediaType, type, profileId });
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                accept_rmq(user, interactionId, mediaType, type, profileId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.accept", "rmq", false, start,
                                System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.accept", "rmq", true, start,
                                System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                accept_local(user, interactionId, mediaType, type, profileId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.accept", "local", false, start,
                                System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.accept", "local", true, start,
                                System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("accept returns", null);
    }

    private void accept_rmq(MessageHeader user, String interactionId, String mediaType, String type,
            Long profileId) {
        logger.info(
                "accept_rmq(user='<>', interactionId='<>', mediaType='<>', type='<>', profileId='<>')",
                new Object[] { user, interactionId, mediaType, type, profileId });
        // The array holds five slots, in the same order as the method parameters.
        Object[] array = new Object[5];
        array[0] = user;
        array[1] = interactionId;
        array[2] = mediaType;
        array[3] = type;
        array[4] = profileId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "accept", routingKey, false);
        logger.infoExit("accept_rmq returns", null);
    }

    /**
     * Keyed by tenant id rather than a MessageHeader, unlike most operations here.
     */
    @Override
    public void requestTranscriptIfChatAlreadyTerminated(Long tenantId, String interactionId) {
        logger.trace("requestTranscriptIfChatAlreadyTerminated(tenantId='<>', interactionId='<>')",
                new Object[] { tenantId, interactionId });
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                requestTranscriptIfChatAlreadyTerminated_rmq(tenantId, interactionId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.requestTranscriptIfChatAlreadyTerminated",
                                "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.requestTranscriptIfChatAlreadyTerminated",
                                "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                requestTranscriptIfChatAlreadyTerminated_local(tenantId, interactionId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.requestTranscriptIfChatAlreadyTerminated",
                                "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.requestTranscriptIfChatAlreadyTerminated",
                                "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("requestTranscriptIfChatAlreadyTerminated returns", null);
    }

    /**
     * A two-slot array: tenant id first, interaction id second.
     */
    private void requestTranscriptIfChatAlreadyTerminated_rmq(Long tenantId, String interactionId) {
        logger.info("requestTranscriptIfChatAlreadyTerminated_rmq(tenantId='<>', interactionId='<>')",
                new Object[] { tenantId, interactionId });
        Object[] array = new Object[2];
        array[0] = tenantId;
        array[1] = interactionId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "requestTranscriptIfChatAlreadyTerminated", routingKey, false);
        logger.infoExit("requestTranscriptIfChatAlreadyTerminated_rmq returns", null);
    }

    /**
     * The widest operation here. All ten arguments reach the trace log, including message content
     * and payload.
     */
    @Override
    public void chatMessage(MessageHeader user, String interactionId, String content,
            String contentType, String[] userIds, String messageId, String ownerId, String displayName,
            List<String> attachments, Map<String, Object> payload) {
        logger.trace(
                "chatMessage(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>', attachments='<>', payload='<>')",
                new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId,
                        displayName, attachments, payload });
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                chatMessage_rmq(user, interactionId, content, contentType, userIds, messageId, ownerId,
                        displayName, attachments, payload);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.chatMessage", "rmq", false, start,
                                System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.chatMessage", "rmq", true, start,
                                System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                chatMessage_local(user, interactionId, content, contentType, userIds, messageId, ownerId,
                        displayName, attachments, payload);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.chatMessage", "local", false, start,
                                System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.chatMessage", "local", true, start,
                                System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("chatMessage returns", null);
    }

    /**
     * Logs the full content and payload at info on every RabbitMQ call, not only when tracing is
     * enabled.
     */
    private void chatMessage_rmq(MessageHeader user, String interactionId, String content,
            String contentType, String[] userIds, String messageId, String ownerId, String displayName,
            List<String> attachments, Map<String, Object> payload) {
        logger.info(
                "chatMessage_rmq(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>', attachments='<>', payload='<>')",
                new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId,
                        displayName, attachments, payload });
        // The ten slots follow the parameter order exactly. The receiver reads them by position,
        // not by name.
        Object[] array = new Object[10];
        array[0] = user;
        array[1] = interactionId;
        array[2] = content;
        array[3] = contentType;
        // Stores the array reference itself. Changes the caller makes to userIds before the
        // invoker serializes it would be sent.
        array[4] = userIds;
        array[5] = messageId;
        array[6] = ownerId;
        array[7] = displayName;
        array[8] = attachments;
        array[9] = payload;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "chatMessage", routingKey, false);
        logger.infoExit("chatMessage_rmq returns", null);
    }

    /**
     * Two boolean flags travel alongside the body. Their positions, not their names, carry their
     * meaning to the receiver.
     */
    @Override
    public void setParkStatusAndDisposition(MessageHeader messageHeader, String interactionId,
            boolean isSCCDisposition, boolean isAlreadyParked, ParkBody parkBody) {
        logger.trace(
                "setParkStatusAndDisposition(messageHeader='<>', interactionId='<>', isSCCDisposition='<>', isAlreadyParked='<>', parkBody='<>')",
                new Object[] { messageHeader, interactionId, isSCCDisposition, isAlreadyParked, parkBody });
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                setParkStatusAndDisposition_rmq(messageHeader, interactionId, isSCCDisposition,
                        isAlreadyParked, parkBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.setParkStatusAndDisposition", "rmq", false, start,
                                System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.setParkStatusAndDisposition", "rmq", true, start,
                                System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                setParkStatusAndDisposition_local(messageHeader, interactionId, isSCCDisposition,
                        isAlreadyParked, parkBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.setParkStatusAndDisposition", "local", false,
                                start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.setParkStatusAndDisposition", "local", true,
                                start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("setParkStatusAndDisposition returns", null);
    }

    private void setParkStatusAndDisposition_rmq(MessageHeader messageHeader, String interactionId,
            boolean isSCCDisposition, boolean isAlreadyParked, ParkBody parkBody) {
        logger.info(
                "setParkStatusAndDisposition_rmq(messageHeader='<>', interactionId='<>', isSCCDisposition='<>', isAlreadyParked='<>', parkBody='<>')",
                new Object[] { messageHeader, interactionId, isSCCDisposition, isAlreadyParked, parkBody });
        Object[] array = new Object[5];
        array[0] = messageHeader;
        array[1] = interactionId;
        // The primitive booleans are autoboxed to Boolean in the Object array, so the receiver
        // gets wrapper objects.
        array[2] = isSCCDisposition;
        array[3] = isAlreadyParked;
        array[4] = parkBody;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "setParkStatusAndDisposition", routingKey, false);
        logger.infoExit("setParkStatusAndDisposition_rmq returns", null);
    }

    /**
     * Same shape as the others, taking a header and a settings body.
     */
    @Override
    public void setUserFilter(MessageHeader user, SetSettingsBody setSettingsBody) {
        logger.trace("setUserFilter(user='<>', setSettingsBody='<>')",
                new Object[] { user, setSettingsBody });
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                setUserFilter_rmq(user, setSettingsBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.setUserFilter", "rmq", false, start,
                                System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.setUserFilter", "rmq", true, start,
                                System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                setUserFilter_local(user, setSettingsBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.setUserFilter", "local", false, start,
                                System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.setUserFilter", "local", true, start,
                                System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("setUserFilter returns", null);
    }

    /**
     * A two-slot array: header, then settings body.
     */
    private void setUserFilter_rmq(MessageHeader user, SetSettingsBody setSettingsBody) {
        logger.info("setUserFilter_rmq(user='<>', setSettingsBody='<>')",
                new Object[] { user, setSettingsBody });
        Object[] array = new Object[2];
        array[0] = user;
        array[1] = setSettingsBody;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "setUserFilter", routingKey, false);
        logger.infoExit("setUserFilter_rmq returns", null);
    }

    /**
     * Shares the isSCCDisposition flag with setParkStatusAndDisposition. The two are recorded
     * under separate stat keys.
     */
    @Override
    public void setDisposition(MessageHeader user, String interactionId, String dispositionId,
            boolean isSCCDisposition, DispositionBody dispositionBody) {
        logger.trace(
                "setDisposition(user='<>', interactionId='<>', dispositionId='<>', isSCCDisposition='<>', dispositionBody='<>')",
                new Object[] { user, interactionId, dispositionId, isSCCDisposition, dispositionBody });
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                setDisposition_rmq(user, interactionId, dispositionId, isSCCDisposition, dispositionBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.setDisposition", "rmq", false, start,
                                System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.setDisposition", "rmq", true, start,
                                System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                setDisposition_local(user, interactionId, dispositionId, isSCCDisposition, dispositionBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("messageService.setDisposition", "local", false, start,
                                System.nanoTime() - start);
                    } else {
                        statsService.addStat("messageService.setDisposition", "local", true, start,
                                System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("setDisposition returns", null);
    }

    /**
     * The slot order is header, interaction id, disposition id, flag, body.
     */
    private void setDisposition_rmq(MessageHeader user, String interactionId, String dispositionId,
            boolean isSCCDisposition, DispositionBody dispositionBody) {
        logger.info(
                "setDisposition_rmq(user='<>', interactionId='<>', dispositionId='<>', isSCCDisposition='<>', dispositionBody='<>')",
                new Object[] { user, interactionId, dispositionId, isSCCDisposition, dispositionBody });
        Object[] array = new Object[5];
        array[0] = user;
        array[1] = interactionId;
        array[2] = dispositionId;
        // Autoboxed to Boolean, as in setParkStatusAndDisposition_rmq.
        array[3] = isSCCDisposition;
        array[4] = dispositionBody;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "setDisposition", routingKey, false);
        logger.infoExit("setDisposition_rmq returns", null);
    }

}
