package com.syratec.svc.scc.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.draft.info.EmailDraftData;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.CreateSmsBody;
import com.syratec.svc.org.info.DispositionsInfo;
import com.syratec.svc.scc.info.Author;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.InteractionIdInfo;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.SendSMSBody;
import com.syratec.svc.scc.info.SendSocialBody;
import com.syratec.svc.scc.info.SupervisorTransferToAgentBody;
import com.syratec.svc.scc.info.SupervisorTransferToGroupBody;
import com.syratec.svc.scc.info.SurveyBody;
import com.syratec.svc.scc.info.SurveyRequestInfo;
import com.syratec.svc.scc.interfaces.IMessageService;

import java.util.Collection;

import org.json.JSONObject;

// The *_local wrappers forward each call to the injected messageService, failing with
// F9RuntimeException while it is not yet set, and log any error before rethrowing it.
public class MessageServiceClient implements IMessageService, IBeanInitProcessor {

    /**
     * The logger category is the class name under the fixed "freedom.initprocessor." prefix, so
     * this class logs alongside the other loggers that share that prefix rather than under its own
     * package name alone.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + MessageServiceClient.class.getName());

    /**
     * Null until the service is injected. Every wrapper re-reads it on each call instead of
     * caching it. A call arriving before injection fails with a retryable F9RuntimeException
     * rather than a NullPointerException, and calls after injection go through without this client
     * being rebuilt.
     */
    private IMessageService messageService;

    /**
     * This is the template for every wrapper below: the null check, the forwarded call, then two
     * catch clauses. The clauses must stay in this order. With Throwable first, the
     * F9RuntimeException clause would be unreachable and the class would not compile.
     */
    private InteractionIdInfo sendSMS_local(SendSMSBody sms, String e164ClentPhoneNumber, CampaignInfo campaignInfo, DispositionsInfo dispositionsInfo) {
        try {
            // This is thrown inside the try, so it also passes through the F9RuntimeException
            // clause below. It is logged there as well as at trace level here.
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            // The return value is passed straight through, so a null from the service reaches the
            // caller as null.
            return messageService.sendSMS(sms, e164ClentPhoneNumber, campaignInfo, dispositionsInfo);
        } catch (F9RuntimeException f9ex) {
            // When the exception carries a cause, the cause is logged instead of the wrapper. The
            // not-initialized exception above has no cause, so it is logged itself.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            // This rethrows the same instance, keeping its type, message and stack for the caller.
            // The cast assumes throwing hands back the exception it was given; anything else would
            // fail here with a ClassCastException.
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            // Any other failure is logged and then wrapped, whether checked, unchecked or an
            // Error.
            logger.catching(t);
            // Only one level of cause is logged separately; deeper causes are not walked.
            if (t.getCause() != null) logger.catching(t.getCause());
            // Wrapping gives callers a single unchecked type to handle, with the original as its
            // cause. A caller using this same pattern then logs that original through its getCause
            // branch.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * This overload takes no interaction id, while the three-argument form below does. Each routes
     * to the service overload with the same parameters.
     */
    private void transferToAgent_local(String supervisorId, SupervisorTransferToAgentBody transferBody) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.transferToAgent(supervisorId, transferBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * reason is a boxed Integer and is forwarded unchecked, so a null reaches the service
     * unchanged.
     */
    private void reject_local(MessageHeader user, String interactionId, Integer reason) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.reject(user, interactionId, reason);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * tenantId is boxed here, so a null is forwarded to the service. In getFullData_local it is a
     * primitive long instead.
     */
    private void interactionDetailsUpdated_local(Long tenantId, String interactionId) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.interactionDetailsUpdated(tenantId, interactionId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private void transferToAgent_local(String supervisorId, String interactionId, SupervisorTransferToAgentBody transferBody) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.transferToAgent(supervisorId, interactionId, transferBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private SurveyRequestInfo requestSurvey_local(SurveyBody surveyBody) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            return messageService.requestSurvey(surveyBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * userIds is not copied here; the caller's array itself is handed to the service.
     */
    private void chatAcknowledge_local(MessageHeader user, String interactionId, String content, String contentType, String[] userIds, String messageId, String ownerId, String displayName) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.chatAcknowledge(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private void sendSocial_local(MessageHeader user, SendSocialBody body) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.sendSocial(user, body);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * No length or null check is made on removeUserIds or removeUserNames here. Whatever rule
     * relates the two arrays is left to the service to enforce.
     */
    private void chatRemoveUsers_local(MessageHeader user, String interactionId, String[] userIds, String messageId, String ownerId, String[] removeUserIds, String[] removeUserNames, String displayName, String content, String contentType) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.chatRemoveUsers(user, interactionId, userIds, messageId, ownerId, removeUserIds, removeUserNames, displayName, content, contentType);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private void createOrUpdateDraftContent_local(String interactionId) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.createOrUpdateDraftContent(interactionId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private void createSmsInteraction_local(String interactionId, CreateSmsBody restCreateSmsBody) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.createSmsInteraction(interactionId, restCreateSmsBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private void clientChatEscalateToLiveAgent_local(MessageHeader user, String interactionId, String content, String contentType, String[] userIds, String messageId, String ownerId, String displayName) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.clientChatEscalateToLiveAgent(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * profileId is a String here but a Long in chatTerminate_local. Each is forwarded in the type
     * its service method declares.
     */
    private void replyToHistory_local(MessageHeader user, String interactionId, String replyMsg, String profileId, String authorName) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.replyToHistory(user, interactionId, replyMsg, profileId, authorName);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private void chatTerminate_local(MessageHeader user, String interactionId, String content, String contentType, String[] userIds, String messageId, String ownerId, String displayName, Long profileId) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.chatTerminate(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName, profileId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private void clientChatTyping_local(MessageHeader user, String interactionId, String content, String contentType, String[] userIds, String messageId, String ownerId, String displayName) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.clientChatTyping(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * This takes the same arguments as updateEmailDraft_local. Only the service operation it calls
     * differs.
     */
    private void createEmailDraft_local(String interactionId, EmailDraftData emailDraft) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.createEmailDraft(interactionId, emailDraft);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * previewChat and proactiveChat are primitive booleans, so every caller must supply a value.
     * afterBusinessHours and initialVideo are boxed and may arrive null, and they are forwarded
     * that way. customFields and contact are handed over as the same objects, not copies.
     */
    private void requestChat_local(MessageHeader createClientHeader, String interactionId, String name, String email, String location, String timezone, String accountNumber, JSONObject[] customFields, String profileName, String groupName, String messageId, String groupId, String priority, boolean previewChat, boolean proactiveChat, String analyticsProvider, Integer initialVideo, Integer subMediaType, String callbackUrl, JSONObject contact, Boolean afterBusinessHours, String afterBusinessHoursMessage) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.requestChat(createClientHeader, interactionId, name, email, location, timezone, accountNumber, customFields, profileName, groupName, messageId, groupId, priority, previewChat, proactiveChat, analyticsProvider, initialVideo, subMediaType, callbackUrl, contact, afterBusinessHours, afterBusinessHoursMessage);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * tenantId is a primitive long. A caller holding a null Long gets a NullPointerException while
     * unboxing, before this method runs, so that failure is neither logged nor wrapped here.
     */
    private String getFullData_local(long tenantId, String chatId) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            return messageService.getFullData(tenantId, chatId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private void transferToGroup_local(String supervisorId, String interactionId, SupervisorTransferToGroupBody transferBody) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.transferToGroup(supervisorId, interactionId, transferBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private void chatChangeUser_local(MessageHeader user, String interactionId, String toUserId, String messageId, String ownerId) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.chatChangeUser(user, interactionId, toUserId, messageId, ownerId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private void startInteractionMonitoring_local(String supervisorId, String interactionId, String ownerId) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.startInteractionMonitoring(supervisorId, interactionId, ownerId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * pageSize and creationTime are boxed and forwarded as given, nulls included. No paging bounds
     * are checked here, and the collection is returned as the service produced it.
     */
    private Collection<ExchangeMessage> historicalExchangeMessagesConversations_local(Long tenantId, String userId, Integer pageSize, Long creationTime) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            return messageService.historicalExchangeMessagesConversations(tenantId, userId, pageSize, creationTime);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private void updateEmailDraft_local(String interactionId, EmailDraftData emailDraft) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.updateEmailDraft(interactionId, emailDraft);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * author is forwarded as given, with no null check before the call.
     */
    private void changeInteractionContact_local(Author author, String interactionId) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.changeInteractionContact(author, interactionId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
}
