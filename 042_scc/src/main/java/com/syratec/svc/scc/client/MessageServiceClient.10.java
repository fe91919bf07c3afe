package com.syratec.svc.scc.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.DispositionBody;
import com.syratec.svc.scc.info.EmailRequestInfo;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.InteractionIdInfo;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.ParkBody;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SendEmailBody;
import com.syratec.svc.scc.info.SetSettingsBody;
import com.syratec.svc.scc.info.SupervisorDispositionBody;
import com.syratec.svc.scc.info.SupervisorTransferToGroupBody;
import com.syratec.svc.scc.interfaces.IMessageService;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Message service client whose private forwarding helpers pass calls to the delegate
 * service, logging and rethrowing any failure.
 */
public class MessageServiceClient implements IMessageService, IBeanInitProcessor 
{
	/**
	 * The log category is this class name prefixed with "freedom.initprocessor.", so logging
	 * configuration must use that full name to control this output.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + MessageServiceClient.class.getName());
	/**
	 * Delegate that every helper forwards to. It stays null until assigned, and each helper checks
	 * it first, so an early call fails with an F9RuntimeException instead of a
	 * NullPointerException.
	 */
	private IMessageService messageService;
	
	/**
	 * Every helper below follows the same pattern: reject the call while messageService is null,
	 * forward the arguments unchanged, then log and rethrow any failure. A change to the error
	 * handling here has to be repeated in each of them.
	 */
	private void transferToAgent_local(MessageHeader user, String interactionId, String toUserId)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				// This throw is inside the try, so the F9RuntimeException clause below catches it,
				// logs it and rethrows it to the caller. The message tells callers to retry once
				// the delegate is set.
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			// Arguments are forwarded as given. Null ids are not checked here and reach the
			// delegate.
			messageService.transferToAgent(user, interactionId, toUserId);
		} catch (F9RuntimeException f9ex) {
			// Logs the cause if one is set, otherwise the exception itself, so a wrapped failure
			// is recorded by its underlying error. Only one level of cause is unwrapped.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			// Passes the caught exception to logger.throwing and throws what comes back, without
			// wrapping it in another F9RuntimeException.
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			// The cause is logged as its own entry after the exception. Deeper causes are not
			// logged separately.
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			// Wraps the failure in a new F9RuntimeException built from what logger.throwing
			// returns for it.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private void chatTransfer_local(MessageHeader user, String interactionId, String toUserId)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.chatTransfer(user, interactionId, toUserId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private void sendMessage_local(MessageHeader user, JSONObject json)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.sendMessage(user, json);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private void deleteEmailDraft_local(String interactionId)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.deleteEmailDraft(interactionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Supervisor overload, keyed by supervisorId and a transfer body. The overload below takes the
	 * agent's header, the interaction and the target group instead.
	 */
	private void transferToGroup_local(String supervisorId, SupervisorTransferToGroupBody transferBody)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.transferToGroup(supervisorId, transferBody);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Overload for a MessageHeader caller. It differs from the one above in arity, so null
	 * arguments cannot make a call ambiguous.
	 */
	private void transferToGroup_local(MessageHeader user, String interactionId, String toGroupId)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.transferToGroup(user, interactionId, toGroupId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private void startStats_local(MessageHeader user)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.startStats(user);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private EmailRequestInfo requestEmail_local(RequestEmailBody emailBody)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			// Returns the delegate's result unchanged, including null. The not-ready case throws
			// instead of returning.
			return messageService.requestEmail(emailBody);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * profileId is a boxed Long and may be null. It is not unboxed here, so null reaches the
	 * delegate.
	 */
	private void accept_local(MessageHeader user, String interactionId, String mediaType, String type, Long profileId)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.accept(user, interactionId, mediaType, type, profileId);	
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void requestTranscriptIfChatAlreadyTerminated_local(Long tenantId, String interactionId)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.requestTranscriptIfChatAlreadyTerminated(tenantId, interactionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * The arrays, list and map are handed to the delegate as the same references. This helper
	 * makes no copies and does no null or empty checks on them.
	 */
	private void chatMessage_local(MessageHeader user, String interactionId,
												 String content, String contentType,
												 String[] userIds, String messageId, 
												 String ownerId, String displayName, List<String> attachments, Map<String, Object> payloadData)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.chatMessage(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName, attachments, payloadData);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * isSCCDisposition and isAlreadyParked are primitives, so they are never null. parkBody and
	 * the ids can be null and are forwarded unchecked.
	 */
	private void setParkStatusAndDisposition_local(MessageHeader messageHeader, String interactionId, 
			boolean isSCCDisposition, boolean isAlreadyParked, ParkBody parkBody)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.setParkStatusAndDisposition(messageHeader, interactionId, isSCCDisposition, isAlreadyParked, parkBody);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private void setUserFilter_local(MessageHeader user, SetSettingsBody setSettingsBody)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.setUserFilter(user, setSettingsBody);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Agent overload keyed by MessageHeader with an explicit dispositionId. The supervisor
	 * overload further down takes a supervisorId and a SupervisorDispositionBody instead.
	 */
	private void setDisposition_local(MessageHeader user, String interactionId, String dispositionId,
			boolean isSCCDisposition, DispositionBody dispositionBody)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.setDisposition(user, interactionId, dispositionId, isSCCDisposition, dispositionBody);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void customerAcceptPreview_local(MessageHeader user, String agentId, String interactionId,
			ChatRequestBody chatRequestBody)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.customerAcceptPreview(user, agentId, interactionId, chatRequestBody);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private void chatTyping_local(MessageHeader user, String interactionId, String content,
			String contentType, String[] userIds, String messageId,
			String ownerId, String displayName, String agentId)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.chatTyping(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName, agentId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private void subscribeToGamification_local(MessageHeader user)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.subscribeToGamification(user);	
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Supervisor variant of setDisposition_local. Its four parameters keep it distinct from the
	 * five-parameter agent version.
	 */
	private void setDisposition_local(String supervisorId, String interactionId, boolean isSCCDisposition,
				SupervisorDispositionBody dispositionBody)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.setDisposition(supervisorId, interactionId, isSCCDisposition, dispositionBody);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private void clientChatAcknowledge_local(MessageHeader user, String interactionId, String content,
			String contentType, String[] userIds, String messageId,
			String ownerId, String displayName)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.clientChatAcknowledge(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * pageSize and creationTime are boxed and passed through unchecked, so null, zero or negative
	 * values reach the delegate as given.
	 */
	private Collection<ExchangeMessage> historicalExchangeMessagesConversation_local(Long tenantId, String userId, String guuid, Integer pageSize, Long creationTime)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			return messageService.historicalExchangeMessagesConversation(tenantId, userId, guuid, pageSize, creationTime);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Returns the delegate's InteractionIdInfo unchanged, including null.
	 */
	private InteractionIdInfo sendEmail_local(MessageHeader user, SendEmailBody body)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			return messageService.sendEmail(user, body);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * The to, cc and bcc addresses are each passed as a single string and are not split or
	 * validated here. filenames may be null or empty and is forwarded as is.
	 */
	private void replyToEmail_local(MessageHeader user, String interactionId, 
									  String replyMsg, String profileId, 
									  String authorName, String toAddresses, 
									  String ccAddresses, String bccAddresses, 
									  String title, String[] filenames, String authorId)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.replyToEmail(user, interactionId, replyMsg, profileId, authorName, toAddresses, ccAddresses, bccAddresses, title, filenames, authorId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private void chatAddUsers_local(MessageHeader user, String interactionId, String[] userIds, String messageId,
			String ownerId, String[] addUserIds, String[] addUserNames, String displayName, String content, String contentType)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.chatAddUsers(user, interactionId, userIds, messageId, ownerId, addUserIds, addUserNames, displayName, content, contentType);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * reason is a boxed Integer and may be null. It is forwarded without unboxing or a range
	 * check.
	 */
	private void rejectPreviewInteraction_local(MessageHeader user, String agentId, String interactionId, Integer reason)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.rejectPreviewInteraction(user, agentId, interactionId, reason);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private void unsubscribeToGamification_local(MessageHeader user)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.unsubscribeToGamification(user);	
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

}
