package com.syratec.svc.scc.client;

import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.InteractionIdInfo;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.SendEmailBody;
import com.syratec.svc.scc.info.SupervisorDispositionBody;
import com.syratec.svc.scc.interfaces.IMessageService;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Message service client: each operation runs either over RabbitMQ (when no local
 * message service is set) or locally, and records timing stats for the call.
 */
public class MessageServiceClient implements IMessageService, IBeanInitProcessor {

    /**
     * The logger category is the class name under the "freedom.initprocessor." prefix, so log
     * settings for that prefix also govern this class's output.
     */
    private static final ILogger logger = Log4jLogger
            .build("freedom.initprocessor." + MessageServiceClient.class.getName());

    /**
     * This is injected by name and may stay null. Every stat call below checks for null, so a
     * missing stat service only drops the timing records and never fails an operation.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    private RabbitMQServiceInvoker invoker;
    /**
     * This chooses the transport for every operation. When it is null, the call goes over RabbitMQ
     * through invoker; any other value takes the _local variant. The rmq path uses invoker without
     * a null check.
     */
    private IMessageService messageService;

    /**
     * Every public operation here follows the same pattern. It logs entry at trace and times the
     * call with System.nanoTime. It then runs either the rmq or the local variant. In finally it
     * records exactly one stat under "messageService.<operation>", tagged "rmq" or "local", with
     * the error flag set only when the call threw.
     */
    @Override
    public void customerAcceptPreview(MessageHeader user, java.lang.String agentId, java.lang.String interactionId, ChatRequestBody chatRequestBody) {
        logger.trace("customerAcceptPreview(user='<>', agentId='<>', interactionId='<>', chatRequestBody='<>')", new Object[]{user, agentId, interactionId, chatRequestBody});
                // The field is read once per call, so a change to messageService affects only
                // calls that start after it.
                if (messageService == null) {
                    // start is a nanoTime reading, not a wall-clock time. It only has meaning next
                    // to another nanoTime reading, as in the duration passed to addStat. For
                    // example, start 5_000_000 and end 5_750_000 give a duration of 750_000 ns,
                    // which is 0.75 ms.
                    long start = System.nanoTime();
                    boolean ie_error = false;
                    try {
                        customerAcceptPreview_rmq(user, agentId, interactionId, chatRequestBody);
                    } catch (Throwable ex) {
                        // The flag must be set before rethrowing, because the finally block reads
                        // it to mark the stat as failed.
                        ie_error = true;
                        // Rethrowing a Throwable compiles without a throws clause because the try
                        // body can throw only unchecked exceptions. The caller receives the same
                        // exception object after finally has recorded the stat.
                        throw ex;
                    } finally {
                        // The else belongs to the inner !ie_error test, not to the null check, so
                        // nothing is recorded when statsService is null. The duration is measured
                        // here, so it covers the whole call, whether it failed or completed.
                        if (statsService != null)
                            if (!ie_error)
                                statsService.addStat("messageService.customerAcceptPreview", "rmq", false, start, System.nanoTime() - start);
                            else
                                statsService.addStat("messageService.customerAcceptPreview", "rmq", true, start, System.nanoTime() - start);
                    }
                } else {
                    long start = System.nanoTime();
                    boolean ie_error = false;
                    try {
                        customerAcceptPreview_local(user, agentId, interactionId, chatRequestBody);
                    } catch (Throwable ex) {
                        ie_error = true;
                        throw ex;
                    } finally {
                        if (statsService != null)
                            if (!ie_error)
                                statsService.addStat("messageService.customerAcceptPreview", "local", false, start, System.nanoTime() - start);
                            else
                                statsService.addStat("messageService.customerAcceptPreview", "local", true, start, System.nanoTime() - start);
                    }
                }
        // This runs only on normal completion. A thrown exception skips this exit log but still
        // gets its stat.
        logger.traceExit("customerAcceptPreview returns", null);
    }

    /**
     * The remote variant logs at info, so every RabbitMQ call appears at info level even when
     * trace logging of the public method is off.
     */
    private void customerAcceptPreview_rmq(MessageHeader user, java.lang.String agentId, java.lang.String interactionId, ChatRequestBody chatRequestBody) {
        logger.info("customerAcceptPreview_rmq(user='<>', agentId='<>', interactionId='<>', chatRequestBody='<>')", new Object[]{user, agentId, interactionId, chatRequestBody});
        // Arguments are passed positionally in the method's parameter order, and the operation
        // name below equals the method name. A signature change must keep both in step.
        Object[] args = {user, agentId, interactionId, chatRequestBody};
        // Every call in this class builds its routing key from null.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Any exception here, including one from a null invoker, propagates to the public method
        // and is counted as an rmq error.
        invoker.synchronousInvoke(args, "customerAcceptPreview", routingKey, false);
        logger.infoExit("customerAcceptPreview_rmq returns", null);
    }

    /**
     * This uses the same dispatch, timing and stat rules as customerAcceptPreview, under
     * "messageService.chatTyping".
     */
    @Override
    public void chatTyping(MessageHeader user, java.lang.String interactionId, java.lang.String content, java.lang.String contentType, String[] userIds, java.lang.String messageId, java.lang.String ownerId, java.lang.String displayName, java.lang.String agentId) {
        logger.trace("chatTyping(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>', agentId='<>')", new Object[]{user, interactionId, content, contentType, userIds, messageId, ownerId, displayName, agentId});
                if (messageService == null) {
                    long start = System.nanoTime();
                    boolean ie_error = false;
                    try {
                        chatTyping_rmq(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName, agentId);
                    } catch (Throwable ex) {
                        ie_error = true;
                        throw ex;
                    } finally {
                        if (statsService != null)
                            if (!ie_error)
                                statsService.addStat("messageService.chatTyping", "rmq", false, start, System.nanoTime() - start);
                            else
                                statsService.addStat("messageService.chatTyping", "rmq", true, start, System.nanoTime() - start);
                    }
                } else {
                    long start = System.nanoTime();
                    boolean ie_error = false;
                    try {
                        chatTyping_local(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName, agentId);
                    } catch (Throwable ex) {
                        ie_error = true;
                        throw ex;
                    } finally {
                        if (statsService != null)
                            if (!ie_error)
                                statsService.addStat("messageService.chatTyping", "local", false, start, System.nanoTime() - start);
                            else
                                statsService.addStat("messageService.chatTyping", "local", true, start, System.nanoTime() - start);
                    }
                }
        logger.traceExit("chatTyping returns", null);
    }

    private void chatTyping_rmq(MessageHeader user, java.lang.String interactionId, java.lang.String content, java.lang.String contentType, String[] userIds, java.lang.String messageId, java.lang.String ownerId, java.lang.String displayName, java.lang.String agentId) {
        logger.info("chatTyping_rmq(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>', agentId='<>')", new Object[]{user, interactionId, content, contentType, userIds, messageId, ownerId, displayName, agentId});
        // userIds is a single element of args, not spread across it, so the array always holds
        // nine entries.
        Object[] args = {user, interactionId, content, contentType, userIds, messageId, ownerId, displayName, agentId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "chatTyping", routingKey, false);
        logger.infoExit("chatTyping_rmq returns", null);
    }

    /**
     * Same pattern as above, with the stat key "messageService.subscribeToGamification".
     */
    @Override
    public void subscribeToGamification(MessageHeader user) {
        logger.trace("subscribeToGamification(user='<>')", new Object[]{user});
                if (messageService == null) {
                    long start = System.nanoTime();
                    boolean ie_error = false;
                    try {
                        subscribeToGamification_rmq(user);
                    } catch (Throwable ex) {
                        ie_error = true;
                        throw ex;
                    } finally {
                        if (statsService != null)
                            if (!ie_error)
                                statsService.addStat("messageService.subscribeToGamification", "rmq", false, start, System.nanoTime() - start);
                            else
                                statsService.addStat("messageService.subscribeToGamification", "rmq", true, start, System.nanoTime() - start);
                    }
                } else {
                    long start = System.nanoTime();
                    boolean ie_error = false;
                    try {
                        subscribeToGamification_local(user);
                    } catch (Throwable ex) {
                        ie_error = true;
                        throw ex;
                    } finally {
                        if (statsService != null)
                            if (!ie_error)
                                statsService.addStat("messageService.subscribeToGamification", "local", false, start, System.nanoTime() - start);
                            else
                                statsService.addStat("messageService.subscribeToGamification", "local", true, start, System.nanoTime() - start);
                    }
                }
        logger.traceExit("subscribeToGamification returns", null);
    }

    private void subscribeToGamification_rmq(MessageHeader user) {
        logger.info("subscribeToGamification_rmq(user='<>')", new Object[]{user});
        Object[] args = {user};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "subscribeToGamification", routingKey, false);
        logger.infoExit("subscribeToGamification_rmq returns", null);
    }

    /**
     * Same pattern as above, with the stat key "messageService.setDisposition". Unlike the other
     * operations, it takes no MessageHeader.
     */
    @Override
    public void setDisposition(java.lang.String supervisorId, java.lang.String interactionId, boolean isSCCDisposition, SupervisorDispositionBody dispositionBody) {
        logger.trace("setDisposition(supervisorId='<>', interactionId='<>', isSCCDisposition='<>', dispositionBody='<>')", new Object[]{supervisorId, interactionId, isSCCDisposition, dispositionBody});
                if (messageService == null) {
                    long start = System.nanoTime();
                    boolean ie_error = false;
                    try {
                        setDisposition_rmq(supervisorId, interactionId, isSCCDisposition, dispositionBody);
                    } catch (Throwable ex) {
                        ie_error = true;
                        throw ex;
                    } finally {
                        if (statsService != null)
                            if (!ie_error)
                                statsService.addStat("messageService.setDisposition", "rmq", false, start, System.nanoTime() - start);
                            else
                                statsService.addStat("messageService.setDisposition", "rmq", true, start, System.nanoTime() - start);
                    }
                } else {
                    long start = System.nanoTime();
                    boolean ie_error = false;
                    try {
                        setDisposition_local(supervisorId, interactionId, isSCCDisposition, dispositionBody);
                    } catch (Throwable ex) {
                        ie_error = true;
                        throw ex;
                    } finally {
                        if (statsService != null)
                            if (!ie_error)
                                statsService.addStat("messageService.setDisposition", "local", false, start, System.nanoTime() - start);
                            else
                                statsService.addStat("messageService.setDisposition", "local", true, start, System.nanoTime() - start);
                    }
                }
        logger.traceExit("setDisposition returns", null);
    }

    private void setDisposition_rmq(java.lang.String supervisorId, java.lang.String interactionId, boolean isSCCDisposition, SupervisorDispositionBody dispositionBody) {
        logger.info("setDisposition_rmq(supervisorId='<>', interactionId='<>', isSCCDisposition='<>', dispositionBody='<>')", new Object[]{supervisorId, interactionId, isSCCDisposition, dispositionBody});
        // isSCCDisposition is autoboxed to a Boolean to fit the Object array, in third position.
        Object[] args = {supervisorId, interactionId, isSCCDisposition, dispositionBody};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "setDisposition", routingKey, false);
        logger.infoExit("setDisposition_rmq returns", null);
    }

    /**
     * Same pattern as above, with the stat key "messageService.clientChatAcknowledge".
     */
    @Override
    public void clientChatAcknowledge(MessageHeader user, java.lang.String interactionId, java.lang.String content, java.lang.String contentType, String[] userIds, java.lang.String messageId, java.lang.String ownerId, java.lang.String displayName) {
        logger.trace("clientChatAcknowledge(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>')", new Object[]{user, interactionId, content, contentType, userIds, messageId, ownerId, displayName});
                if (messageService == null) {
                    long start = System.nanoTime();
                    boolean ie_error = false;
                    try {
                        clientChatAcknowledge_rmq(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName);
                    } catch (Throwable ex) {
                        ie_error = true;
                        throw ex;
                    } finally {
                        if (statsService != null)
                            if (!ie_error)
                                statsService.addStat("messageService.clientChatAcknowledge", "rmq", false, start, System.nanoTime() - start);
                            else
                                statsService.addStat("messageService.clientChatAcknowledge", "rmq", true, start, System.nanoTime() - start);
                    }
                } else {
                    long start = System.nanoTime();
                    boolean ie_error = false;
                    try {
                        clientChatAcknowledge_local(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName);
                    } catch (Throwable ex) {
                        ie_error = true;
                        throw ex;
                    } finally {
                        if (statsService != null)
                            if (!ie_error)
                                statsService.addStat("messageService.clientChatAcknowledge", "local", false, start, System.nanoTime() - start);
                            else
                                statsService.addStat("messageService.clientChatAcknowledge", "local", true, start, System.nanoTime() - start);
                    }
                }
        logger.traceExit("clientChatAcknowledge returns", null);
    }

    private void clientChatAcknowledge_rmq(MessageHeader user, java.lang.String interactionId, java.lang.String content, java.lang.String contentType, String[] userIds, java.lang.String messageId, java.lang.String ownerId, java.lang.String displayName) {
        logger.info("clientChatAcknowledge_rmq(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>')", new Object[]{user, interactionId, content, contentType, userIds, messageId, ownerId, displayName});
        // userIds is one element, which keeps the array at eight entries in parameter order.
        Object[] args = {user, interactionId, content, contentType, userIds, messageId, ownerId, displayName};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "clientChatAcknowledge", routingKey, false);
        logger.infoExit("clientChatAcknowledge_rmq returns", null);
    }

    /**
     * For operations that return a value, the return sits inside try. finally runs after the value
     * has been computed and traceExit has logged it, so the recorded duration includes that
     * logging. There is no exit log after the if/else because both branches return.
     */
    @Override
    public Collection<ExchangeMessage> historicalExchangeMessagesConversation(java.lang.Long tenantId, java.lang.String userId, java.lang.String guuid, java.lang.Integer pageSize, java.lang.Long creationTime) {
        logger.trace("historicalExchangeMessagesConversation(tenantId='<>', userId='<>', guuid='<>', pageSize='<>', creationTime='<>')", new Object[]{tenantId, userId, guuid, pageSize, creationTime});
                if (messageService == null) {
                    long start = System.nanoTime();
                    boolean ie_error = false;
                    try {
                        // The result is whatever traceExit hands back, cast to the collection
                        // type. Because of generic erasure, the element type is not checked here.
                        return (Collection<ExchangeMessage>) logger.traceExit("historicalExchangeMessagesConversation returns '<>'", historicalExchangeMessagesConversation_rmq(tenantId, userId, guuid, pageSize, creationTime));
                    } catch (Throwable ex) {
                        ie_error = true;
                        throw ex;
                    } finally {
                        if (statsService != null)
                            if (!ie_error)
                                statsService.addStat("messageService.historicalExchangeMessagesConversation", "rmq", false, start, System.nanoTime() - start);
                            else
                                statsService.addStat("messageService.historicalExchangeMessagesConversation", "rmq", true, start, System.nanoTime() - start);
                    }
                } else {
                    long start = System.nanoTime();
                    boolean ie_error = false;
                    try {
                        return (Collection<ExchangeMessage>) logger.traceExit("historicalExchangeMessagesConversation returns '<>'", historicalExchangeMessagesConversation_local(tenantId, userId, guuid, pageSize, creationTime));
                    } catch (Throwable ex) {
                        ie_error = true;
                        throw ex;
                    } finally {
                        if (statsService != null)
                            if (!ie_error)
                                statsService.addStat("messageService.historicalExchangeMessagesConversation", "local", false, start, System.nanoTime() - start);
                            else
                                statsService.addStat("messageService.historicalExchangeMessagesConversation", "local", true, start, System.nanoTime() - start);
                    }
                }
    }

    /**
     * Null tenantId, pageSize or creationTime values are passed on unchanged, since the boxed
     * parameters are placed directly into args.
     */
    private Collection<ExchangeMessage> historicalExchangeMessagesConversation_rmq(java.lang.Long tenantId, java.lang.String userId, java.lang.String guuid, java.lang.Integer pageSize, java.lang.Long creationTime) {
        logger.info("historicalExchangeMessagesConversation_rmq(tenantId='<>', userId='<>', guuid='<>', pageSize='<>', creationTime='<>')", new Object[]{tenantId, userId, guuid, pageSize, creationTime});
        Object[] args = {tenantId, userId, guuid, pageSize, creationTime};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast without a type check. A reply of another type fails with
        // ClassCastException, which is counted as an rmq error. A null reply is returned as null.
        return (Collection<ExchangeMessage>) logger.infoExit("historicalExchangeMessagesConversation_rmq returns '<>'", (Collection<ExchangeMessage>) invoker.synchronousInvoke(args, "historicalExchangeMessagesConversation", routingKey, false));
    }

    /**
     * Same pattern as the collection query, with the stat key "messageService.sendEmail".
     */
    @Override
    public InteractionIdInfo sendEmail(MessageHeader user, SendEmailBody body) {
        logger.trace("sendEmail(user='<>', body='<>')", new Object[]{user, body});
                if (messageService == null) {
                    long start = System.nanoTime();
                    boolean ie_error = false;
                    try {
                        // A failed cast or invoker error propagates from here, after finally has
                        // recorded the stat as failed.
                        return (InteractionIdInfo) logger.traceExit("sendEmail returns '<>'", sendEmail_rmq(user, body));
                    } catch (Throwable ex) {
                        ie_error = true;
                        throw ex;
                    } finally {
                        if (statsService != null)
                            if (!ie_error)
                                statsService.addStat("messageService.sendEmail", "rmq", false, start, System.nanoTime() - start);
                            else
                                statsService.addStat("messageService.sendEmail", "rmq", true, start, System.nanoTime() - start);
                    }
                } else {
                    long start = System.nanoTime();
                    boolean ie_error = false;
                    try {
                        return (InteractionIdInfo) logger.traceExit("sendEmail returns '<>'", sendEmail_local(user, body));
                    } catch (Throwable ex) {
                        ie_error = true;
                        throw ex;
                    } finally {
                        if (statsService != null)
                            if (!ie_error)
                                statsService.addStat("messageService.sendEmail", "local", false, start, System.nanoTime() - start);
                            else
                                statsService.addStat("messageService.sendEmail", "local", true, start, System.nanoTime() - start);
                    }
                }
    }

    private InteractionIdInfo sendEmail_rmq(MessageHeader user, SendEmailBody body) {
        logger.info("sendEmail_rmq(user='<>', body='<>')", new Object[]{user, body});
        Object[] args = {user, body};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply must be an InteractionIdInfo or null; any other type throws ClassCastException
        // at this cast.
        return (InteractionIdInfo) logger.infoExit("sendEmail_rmq returns '<>'", (InteractionIdInfo) invoker.synchronousInvoke(args, "sendEmail", routingKey, false));
    }

    /**
     * Same pattern as the void operations above, with the stat key "messageService.replyToEmail".
     * The address fields are single strings, passed on as given.
     */
    @Override
    public void replyToEmail(MessageHeader user, java.lang.String interactionId, java.lang.String replyMsg, java.lang.String profileId, java.lang.String authorName, java.lang.String toAddresses, java.lang.String ccAddresses, java.lang.String bccAddresses, java.lang.String title, String[] filenames, java.lang.String authorId) {
        logger.trace("replyToEmail(user='<>', interactionId='<>', replyMsg='<>', profileId='<>', authorName='<>', toAddresses='<>', ccAddresses='<>', bccAddresses='<>', title='<>', filenames='<>', authorId='<>')", new Object[]{user, interactionId, replyMsg, profileId, authorName, toAddresses, ccAddresses, bccAddresses, title, filenames, authorId});
                if (messageService == null) {
                    long start = System.nanoTime();
                    boolean ie_error = false;
                    try {
                        replyToEmail_rmq(user, interactionId, replyMsg, profileId, authorName, toAddresses, ccAddresses, bccAddresses, title, filenames, authorId);
                    } catch (Throwable ex) {
                        ie_error = true;
                        throw ex;
                    } finally {
                        if (statsService != null)
                            if (!ie_error)
                                statsService.addStat("messageService.replyToEmail", "rmq", false, start, System.nanoTime() - start);
                            else
                                statsService.addStat("messageService.replyToEmail", "rmq", true, start, System.nanoTime() - start);
                    }
                } else {
                    long start = System.nanoTime();
                    boolean ie_error = false;
                    try {
                        replyToEmail_local(user, interactionId, replyMsg, profileId, authorName, toAddresses, ccAddresses, bccAddresses, title, filenames, authorId);
                    } catch (Throwable ex) {
                        ie_error = true;
                        throw ex;
                    } finally {
                        if (statsService != null)
                            if (!ie_error)
                                statsService.addStat("messageService.replyToEmail", "local", false, start, System.nanoTime() - start);
                            else
                                statsService.addStat("messageService.replyToEmail", "local", true, start, System.nanoTime() - start);
                    }
                }
        logger.traceExit("replyToEmail returns", null);
    }

    private void replyToEmail_rmq(MessageHeader user, java.lang.String interactionId, java.lang.String replyMsg, java.lang.String profileId, java.lang.String authorName, java.lang.String toAddresses, java.lang.String ccAddresses, java.lang.String bccAddresses, java.lang.String title, String[] filenames, java.lang.String authorId) {
        logger.info("replyToEmail_rmq(user='<>', interactionId='<>', replyMsg='<>', profileId='<>', authorName='<>', toAddresses='<>', ccAddresses='<>', bccAddresses='<>', title='<>', filenames='<>', authorId='<>')", new Object[]{user, interactionId, replyMsg, profileId, authorName, toAddresses, ccAddresses, bccAddresses, title, filenames, authorId});
        // All eleven parameters go in declaration order. filenames stays one array element, and
        // authorId comes last.
        Object[] args = {user, interactionId, replyMsg, profileId, authorName, toAddresses, ccAddresses, bccAddresses, title, filenames, authorId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "replyToEmail", routingKey, false);
        logger.infoExit("replyToEmail_rmq returns", null);
    }

}
