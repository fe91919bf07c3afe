package com.syratec.svc.scc.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.draft.info.EmailDraftData;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.SupervisorTransferToGroupBody;
import com.syratec.svc.scc.interfaces.IMessageService;

import java.util.Collection;

import javax.annotation.Resource;

import org.json.JSONObject;

/**
 * Implements IMessageService by sending each call one of two ways: to messageService when that
 * field is set, otherwise over RabbitMQ through invoker. Each public method times its call and
 * reports it under "messageService.<method>", tagged "rmq" or "local" by the path taken.
 */
public class MessageServiceClient implements IMessageService, IBeanInitProcessor
{
	/**
	 * The logger category is this class's name with "freedom.initprocessor." in front, so logging
	 * settings must use that full prefix to reach these messages.
	 */
	private static final ILogger        logger	= Log4jLogger.build("freedom.initprocessor." + MessageServiceClient.class.getName());

	/**
	 * The stat service is injected by name and may be absent. Every stat call checks it for null,
	 * so calls still work without it and are simply not counted.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	/**
	 * This field decides the path on every call: null means RabbitMQ, anything else means the
	 * local methods.
	 */
	private IMessageService messageService;

	/**
	 * Every _rmq method uses this invoker, so it must be set before any call runs with
	 * messageService null.
	 */
	private RabbitMQServiceInvoker invoker;


	private void clientChatTyping_rmq(MessageHeader user, String interactionId, String content, String contentType, String[] userIds, String messageId, String ownerId, String displayName)
	{
		logger.info("clientChatTyping_rmq(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>')", new Object[]{ user, interactionId, content, contentType, userIds, messageId, ownerId, displayName });

		Object[] array = new Object[ 8 ];
		array[0] = user;
		array[1] = interactionId;
		array[2] = content;
		array[3] = contentType;
		array[4] = userIds;
		array[5] = messageId;
		array[6] = ownerId;
		array[7] = displayName;

		String routingKey = RoutingKey.buildRouitingKey(null);


		invoker.synchronousInvoke(array, "clientChatTyping", routingKey, false);

		logger.infoExit("clientChatTyping_rmq returns", null);
	}

	
	

	@Override
	public void createEmailDraft(String interactionId, EmailDraftData emailDraft)
	{
		logger.trace("createEmailDraft(interactionId='<>', emailDraft='<>')", new Object[]{ interactionId, emailDraft });

		// The field is read fresh on each call, so if it changes between calls the path changes
		// too.
		if (messageService == null)
		{
			// The start time is taken before the call, so the recorded time covers the whole
			// remote round trip. For example, a start of 1,000 ns and an end of 1,250,000 ns
			// records 1,249,000 ns.
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				createEmailDraft_rmq(interactionId, emailDraft);
			}
			catch (Throwable ex)
			{
				// The flag is set only here, so a stat is marked as an error exactly when the call
				// threw. Java allows rethrowing Throwable without a throws clause because the try
				// block can only throw unchecked exceptions.
				ie_error = true;
				throw ex;
			}
			finally
			{
				// This runs after both success and failure. If addStat throws here, that exception
				// replaces any exception already on its way out.
				if (statsService != null)
				{
					// The only difference between the two branches is the error flag passed to
					// addStat.
					if (!ie_error)
						statsService.addStat("messageService.createEmailDraft", "rmq", false, start,         System.nanoTime() - start);
					else
						statsService.addStat("messageService.createEmailDraft", "rmq", true, start,          System.nanoTime() - start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				createEmailDraft_local(interactionId, emailDraft);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (!ie_error)
						statsService.addStat("messageService.createEmailDraft", "local", false, start,        System.nanoTime() - start);
					else
						statsService.addStat("messageService.createEmailDraft", "local", true, start,         System.nanoTime() - start);
				}
			}
		}

		logger.traceExit("createEmailDraft returns", null);
		return;
	}

	/**
	 * Packs the arguments into an array by position for the remote side and waits for the call to
	 * finish.
	 */
	private void createEmailDraft_rmq(String interactionId, EmailDraftData emailDraft)
	{
		logger.info("createEmailDraft_rmq(interactionId='<>', emailDraft='<>')", new Object[]{ interactionId, emailDraft });

		// The slot order must match the parameter order of the remote createEmailDraft. Reordering
		// the slots would shift values into the wrong parameters without any error.
		Object[] array = new Object[ 2 ];
		array[0] = interactionId;
		array[1] = emailDraft;

		// Every operation in this class builds its routing key the same way, passing null.
		String routingKey = RoutingKey.buildRouitingKey(null);


		// The operation name must match the remote method name exactly. Any result is discarded.
		invoker.synchronousInvoke(array, "createEmailDraft", routingKey, false);

		logger.infoExit("createEmailDraft_rmq returns", null);
	}

	

	/**
	 * Forwards all 22 arguments unchanged. Null boxed values such as initialVideo or
	 * afterBusinessHours are passed along as null.
	 */
	@Override
	public void requestChat(MessageHeader createClientHeader, String interactionId, String name, String email, String location, String timezone, String accountNumber, JSONObject[] customFields, String profileName, String groupName, String messageId, String groupId, String priority, boolean previewChat, boolean proactiveChat, String analyticsProvider, Integer initialVideo, Integer subMediaType, String callbackUrl, JSONObject contact, Boolean afterBusinessHours, String afterBusinessHoursMessage)
	{
		logger.trace("requestChat(createClientHeader='<>', interactionId='<>', name='<>', email='<>', location='<>', timezone='<>', accountNumber='<>', customFields='<>', profileName='<>', groupName='<>', messageId='<>', groupId='<>', priority='<>', previewChat='<>', proactiveChat='<>', analyticsProvider='<>', initialVideo='<>', subMediaType='<>', callbackUrl='<>', contact='<>', afterBusinessHours='<>', afterBusinessHoursMessage='<>')", new Object[]{ createClientHeader, interactionId, name, email, location, timezone, accountNumber, customFields, profileName, groupName, messageId, groupId, priority, previewChat, proactiveChat, analyticsProvider, initialVideo, subMediaType, callbackUrl, contact, afterBusinessHours, afterBusinessHoursMessage });

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				requestChat_rmq(createClientHeader, interactionId, name, email, location, timezone, accountNumber, customFields, profileName, groupName, messageId, groupId, priority, previewChat, proactiveChat, analyticsProvider, initialVideo, subMediaType, callbackUrl, contact, afterBusinessHours, afterBusinessHoursMessage);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (!ie_error)
						statsService.addStat("messageService.requestChat", "rmq", false, start,               System.nanoTime() - start);
					else
						statsService.addStat("messageService.requestChat", "rmq", true, start,                System.nanoTime() - start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				requestChat_local(createClientHeader, interactionId, name, email, location, timezone, accountNumber, customFields, profileName, groupName, messageId, groupId, priority, previewChat, proactiveChat, analyticsProvider, initialVideo, subMediaType, callbackUrl, contact, afterBusinessHours, afterBusinessHoursMessage);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (!ie_error)
						statsService.addStat("messageService.requestChat", "local", false, start,              System.nanoTime() - start);
					else
						statsService.addStat("messageService.requestChat", "local", true, start,               System.nanoTime() - start);
				}
			}
		}

		logger.traceExit("requestChat returns", null);
		return;
	}

	private void requestChat_rmq(MessageHeader createClientHeader, String interactionId, String name, String email, String location, String timezone, String accountNumber, JSONObject[] customFields, String profileName, String groupName, String messageId, String groupId, String priority, boolean previewChat, boolean proactiveChat, String analyticsProvider, Integer initialVideo, Integer subMediaType, String callbackUrl, JSONObject contact, Boolean afterBusinessHours, String afterBusinessHoursMessage)
	{
		logger.info("requestChat_rmq(createClientHeader='<>', interactionId='<>', name='<>', email='<>', location='<>', timezone='<>', accountNumber='<>', customFields='<>', profileName='<>', groupName='<>', messageId='<>', groupId='<>', priority='<>', previewChat='<>', proactiveChat='<>', analyticsProvider='<>', initialVideo='<>', subMediaType='<>', callbackUrl='<>', contact='<>', afterBusinessHours='<>', afterBusinessHoursMessage='<>')", new Object[]{ createClientHeader, interactionId, name, email, location, timezone, accountNumber, customFields, profileName, groupName, messageId, groupId, priority, previewChat, proactiveChat, analyticsProvider, initialVideo, subMediaType, callbackUrl, contact, afterBusinessHours, afterBusinessHoursMessage });

		// There is one slot per parameter, in declaration order, indexed 0 to 21. The primitive
		// values previewChat and proactiveChat are boxed to Boolean when stored.
		Object[] array = new Object[ 22 ];
		array[0] = createClientHeader;
		array[1] = interactionId;
		array[2] = name;
		array[3] = email;
		array[4] = location;
		array[5] = timezone;
		array[6] = accountNumber;
		array[7] = customFields;
		array[8] = profileName;
		array[9] = groupName;
		array[10] = messageId;
		array[11] = groupId;
		array[12] = priority;
		array[13] = previewChat;
		array[14] = proactiveChat;
		array[15] = analyticsProvider;
		array[16] = initialVideo;
		array[17] = subMediaType;
		array[18] = callbackUrl;
		array[19] = contact;
		array[20] = afterBusinessHours;
		array[21] = afterBusinessHoursMessage;

		String routingKey = RoutingKey.buildRouitingKey(null);


		invoker.synchronousInvoke(array, "requestChat", routingKey, false);

		logger.infoExit("requestChat_rmq returns", null);
	}

	

	/**
	 * The stat is recorded in finally even though the value is returned from inside try. The
	 * finally block runs after the call finishes and before control goes back to the caller.
	 */
	@Override
	public String getFullData(long tenantId, String chatId)
	{
		logger.trace("getFullData(tenantId='<>', chatId='<>')", new Object[]{ tenantId, chatId });

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// The remote result is logged and returned in one expression. A failed cast counts
				// as an error in the stat.
				return (String) logger.traceExit("getFullData returns '<>'", getFullData_rmq(tenantId, chatId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (!ie_error)
						statsService.addStat("messageService.getFullData", "rmq", false, start,                 System.nanoTime() - start);
					else
						statsService.addStat("messageService.getFullData", "rmq", true, start,                  System.nanoTime() - start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return (String) logger.traceExit("getFullData returns '<>'", getFullData_local(tenantId, chatId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (!ie_error)
						statsService.addStat("messageService.getFullData", "local", false, start,               System.nanoTime() - start);
					else
						statsService.addStat("messageService.getFullData", "local", true, start,                System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * Asks the remote service for the chat data and returns the reply as a String.
	 */
	private String getFullData_rmq(long tenantId, String chatId)
	{
		logger.info("getFullData_rmq(tenantId='<>', chatId='<>')", new Object[]{ tenantId, chatId });

		Object[] array = new Object[ 2 ];
		// The long tenantId is boxed to Long when stored in the array.
		array[0] = tenantId;
		array[1] = chatId;

		String routingKey = RoutingKey.buildRouitingKey(null);


		// If the remote reply is not a String, the cast throws ClassCastException, and getFullData
		// records this as an "rmq" error.
		return (String) logger.infoExit("getFullData_rmq returns '<>'", (String) invoker.synchronousInvoke(array, "getFullData", routingKey, false));
	}

	
	

	/**
	 * Same timing and dispatch pattern as createEmailDraft, for a supervisor transfer.
	 */
	@Override
	public void transferToGroup(String supervisorId, String interactionId, SupervisorTransferToGroupBody transferBody)
	{
		logger.trace("transferToGroup(supervisorId='<>', interactionId='<>', transferBody='<>')", new Object[]{ supervisorId, interactionId, transferBody });

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				transferToGroup_rmq(supervisorId, interactionId, transferBody);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (!ie_error)
						statsService.addStat("messageService.transferToGroup", "rmq", false, start,           System.nanoTime() - start);
					else
						statsService.addStat("messageService.transferToGroup", "rmq", true, start,            System.nanoTime() - start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				transferToGroup_local(supervisorId, interactionId, transferBody);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (!ie_error)
						statsService.addStat("messageService.transferToGroup", "local", false, start,         System.nanoTime() - start);
					else
						statsService.addStat("messageService.transferToGroup", "local", true, start,          System.nanoTime() - start);
				}
			}
		}

		logger.traceExit("transferToGroup returns", null);
		return;
	}

	/**
	 * The three slots follow the parameter order: supervisor, interaction, then transfer body.
	 */
	private void transferToGroup_rmq(String supervisorId, String interactionId, SupervisorTransferToGroupBody transferBody)
	{
		logger.info("transferToGroup_rmq(supervisorId='<>', interactionId='<>', transferBody='<>')", new Object[]{ supervisorId, interactionId, transferBody });

		Object[] array = new Object[ 3 ];
		array[0] = supervisorId;
		array[1] = interactionId;
		array[2] = transferBody;

		String routingKey = RoutingKey.buildRouitingKey(null);


		invoker.synchronousInvoke(array, "transferToGroup", routingKey, false);

		logger.infoExit("transferToGroup_rmq returns", null);
	}

	

	/**
	 * Same dispatch and timing pattern, with five arguments.
	 */
	@Override
	public void chatChangeUser(MessageHeader user, String interactionId, String toUserId, String messageId, String ownerId)
	{
		logger.trace("chatChangeUser(user='<>', interactionId='<>', toUserId='<>', messageId='<>', ownerId='<>')", new Object[]{ user, interactionId, toUserId, messageId, ownerId });

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				chatChangeUser_rmq(user, interactionId, toUserId, messageId, ownerId);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (!ie_error)
						statsService.addStat("messageService.chatChangeUser", "rmq", false, start,             System.nanoTime() - start);
					else
						statsService.addStat("messageService.chatChangeUser", "rmq", true, start,              System.nanoTime() - start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				chatChangeUser_local(user, interactionId, toUserId, messageId, ownerId);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (!ie_error)
						statsService.addStat("messageService.chatChangeUser", "local", false, start,           System.nanoTime() - start);
					else
						statsService.addStat("messageService.chatChangeUser", "local", true, start,            System.nanoTime() - start);
				}
			}
		}

		logger.traceExit("chatChangeUser returns", null);
		return;
	}

	private void chatChangeUser_rmq(MessageHeader user, String interactionId, String toUserId, String messageId, String ownerId)
	{
		logger.info("chatChangeUser_rmq(user='<>', interactionId='<>', toUserId='<>', messageId='<>', ownerId='<>')", new Object[]{ user, interactionId, toUserId, messageId, ownerId });

		// The slot order must match the remote chatChangeUser signature: user header, interaction,
		// target user, message, owner.
		Object[] array = new Object[ 5 ];
		array[0] = user;
		array[1] = interactionId;
		array[2] = toUserId;
		array[3] = messageId;
		array[4] = ownerId;

		String routingKey = RoutingKey.buildRouitingKey(null);


		invoker.synchronousInvoke(array, "chatChangeUser", routingKey, false);

		logger.infoExit("chatChangeUser_rmq returns", null);
	}

	

	/**
	 * Same dispatch and timing pattern, with three string arguments.
	 */
	@Override
	public void startInteractionMonitoring(String supervisorId, String interactionId, String ownerId)
	{
		logger.trace("startInteractionMonitoring(supervisorId='<>', interactionId='<>', ownerId='<>')", new Object[]{ supervisorId, interactionId, ownerId });

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				startInteractionMonitoring_rmq(supervisorId, interactionId, ownerId);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (!ie_error)
						statsService.addStat("messageService.startInteractionMonitoring", "rmq", false, start,    System.nanoTime() - start);
					else
						statsService.addStat("messageService.startInteractionMonitoring", "rmq", true, start,     System.nanoTime() - start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				startInteractionMonitoring_local(supervisorId, interactionId, ownerId);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (!ie_error)
						statsService.addStat("messageService.startInteractionMonitoring", "local", false, start,           System.nanoTime() - start);
					else
						statsService.addStat("messageService.startInteractionMonitoring", "local", true, start,            System.nanoTime() - start);
				}
			}
		}

		logger.traceExit("startInteractionMonitoring returns", null);
		return;
	}

	private void startInteractionMonitoring_rmq(String supervisorId, String interactionId, String ownerId)
	{
		logger.info("startInteractionMonitoring_rmq(supervisorId='<>', interactionId='<>', ownerId='<>')", new Object[]{ supervisorId, interactionId, ownerId });

		// The slot order matches the parameters: supervisor, interaction, owner.
		Object[] array = new Object[ 3 ];
		array[0] = supervisorId;
		array[1] = interactionId;
		array[2] = ownerId;

		String routingKey = RoutingKey.buildRouitingKey(null);


		invoker.synchronousInvoke(array, "startInteractionMonitoring", routingKey, false);

		logger.infoExit("startInteractionMonitoring_rmq returns", null);
	}

	

	/**
	 * The returned collection comes straight from whichever path ran, without being copied or
	 * checked.
	 */
	@Override
	public Collection<ExchangeMessage> historicalExchangeMessagesConversations(Long tenantId, String userId, Integer pageSize, Long creationTime)
	{
		logger.trace("historicalExchangeMessagesConversations(tenantId='<>', userId='<>', pageSize='<>', creationTime='<>')", new Object[]{ tenantId, userId, pageSize, creationTime });

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// This cast is unchecked. A wrong element type shows up only later, when the
				// caller reads an element, not here.
				return (Collection<ExchangeMessage>) logger.traceExit("historicalExchangeMessagesConversations returns '<>'", historicalExchangeMessagesConversations_rmq(tenantId, userId, pageSize, creationTime));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (!ie_error)
						statsService.addStat("messageService.historicalExchangeMessagesConversations", "rmq", false, start,    System.nanoTime() - start);
					else
						statsService.addStat("messageService.historicalExchangeMessagesConversations", "rmq", true, start,     System.nanoTime() - start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return (Collection<ExchangeMessage>) logger.traceExit("historicalExchangeMessagesConversations returns '<>'", historicalExchangeMessagesConversations_local(tenantId, userId, pageSize, creationTime));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (!ie_error)
						statsService.addStat("messageService.historicalExchangeMessagesConversations", "local", false, start,           System.nanoTime() - start);
					else
						statsService.addStat("messageService.historicalExchangeMessagesConversations", "local", true, start,            System.nanoTime() - start);
				}
			}
		}
	}

	private Collection<ExchangeMessage> historicalExchangeMessagesConversations_rmq(Long tenantId, String userId, Integer pageSize, Long creationTime)
	{
		logger.info("historicalExchangeMessagesConversations_rmq(tenantId='<>', userId='<>', pageSize='<>', creationTime='<>')", new Object[]{ tenantId, userId, pageSize, creationTime });

		// The boxed arguments may be null and are passed to the remote side as null.
		Object[] array = new Object[ 4 ];
		array[0] = tenantId;
		array[1] = userId;
		array[2] = pageSize;
		array[3] = creationTime;

		String routingKey = RoutingKey.buildRouitingKey(null);


		// At run time this cast checks only that the reply is a Collection, not what its elements
		// are.
		return (Collection<ExchangeMessage>) logger.infoExit("historicalExchangeMessagesConversations_rmq returns '<>'", (Collection<ExchangeMessage>) invoker.synchronousInvoke(array, "historicalExchangeMessagesConversations", routingKey, false));
	}

	

	/**
	 * Same shape as createEmailDraft, but the operation name sent is "updateEmailDraft".
	 */
	@Override
	public void updateEmailDraft(String interactionId, EmailDraftData emailDraft)
	{
		logger.trace("updateEmailDraft(interactionId='<>', emailDraft='<>')", new Object[]{ interactionId, emailDraft });

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				updateEmailDraft_rmq(interactionId, emailDraft);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (!ie_error)
						statsService.addStat("messageService.updateEmailDraft", "rmq", false, start,          System.nanoTime() - start);
					else
						statsService.addStat("messageService.updateEmailDraft", "rmq", true, start,           System.nanoTime() - start);
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				updateEmailDraft_local(interactionId, emailDraft);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null)
				{
					if (!ie_error)
						statsService.addStat("messageService.updateEmailDraft", "local", false, start,        System.nanoTime() - start);
					else
						statsService.addStat("messageService.updateEmailDraft", "local", true, start,         System.nanoTime() - start);
				}
			}
		}

		logger.traceExit("updateEmailDraft returns", null);
		return;
	}

	private void updateEmailDraft_rmq(String interactionId, EmailDraftData emailDraft)
	{
		logger.info("updateEmailDraft_rmq(interactionId='<>', emailDraft='<>')", new Object[]{ interactionId, emailDraft });

		// The two slots follow the parameter order: interaction, then draft.
		Object[] array = new Object[ 2 ];
		array[0] = interactionId;
		array[1] = emailDraft;

		String routingKey = RoutingKey.buildRouitingKey(null);


		invoker.synchronousInvoke(array, "updateEmailDraft", routingKey, false);

		logger.infoExit("updateEmailDraft_rmq returns", null);
	}

	
}
