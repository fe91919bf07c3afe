package com.syratec.svc.scc.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.org.info.UpdateDispositionSmsBody;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.interfaces.IMessageService;

import javax.annotation.Resource;

import org.json.JSONObject;

/**
 * Implements IMessageService by sending each call either to a local messageService or over
 * RabbitMQ through the invoker, and records the timing and outcome of every call in statsService
 * when one is present.
 */
public class MessageServiceClient implements IMessageService, IBeanInitProcessor
{
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + MessageServiceClient.class.getName());
	private static String serviceName = "com.syratec.svc.scc.interfaces.IMessageService";
	
	/**
	 * This is injected by bean name and may be absent, which is why every stat call checks for
	 * null.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	private RabbitMQServiceInvoker invoker;
	private IMessageService messageService;

	public IMessageService getMessageService()
	{
		logger.trace("getMessageService()");
		return logger.traceExit("getMessageService returns '<>'", messageService);
	}

	/**
	 * When set before initialize, this service wins over the bean lookups. When set to null, later
	 * calls go over RabbitMQ.
	 */
	public void setMessageService(IMessageService messageService)
	{
		logger.trace("setMessageService(messageService='<>')", messageService);
		this.messageService = messageService;
		logger.traceExit("setMessageService returns", null);
	}

	public RabbitMQServiceInvoker getInvoker()
	{
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}

	/**
	 * Any value set here is replaced in initialize if the messageServiceRabbitMQServiceInvoker
	 * bean exists.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker)
	{
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * This must run before any service method. A messageService set through the setter before this
	 * runs keeps precedence over both bean lookups.
	 */
	@Override
	public void initialize()
	{
		logger.trace("initialize()");
		
		// A local service takes precedence; without one, calls go over RabbitMQ
		if(messageService == null && SpringApplicationContext.containsBean("messageServiceProxy"))
			messageService = SpringApplicationContext.getBean("messageServiceProxy");
		
		// This is checked after messageServiceProxy, so when both beans exist the proxy is used.
		if(messageService == null && SpringApplicationContext.containsBean("messageServiceImpl"))
			messageService = SpringApplicationContext.getBean("messageServiceImpl");

		// This bean replaces any invoker set through setInvoker. The two lookups above are
		// different: they only fill a messageService that is still null.
		if (SpringApplicationContext.containsBean("messageServiceRabbitMQServiceInvoker"))
		{
			invoker = SpringApplicationContext.getBean("messageServiceRabbitMQServiceInvoker");

		}

		// An invoker alone does not route calls over RabbitMQ. Every method checks only
		// messageService, so any local service found above takes all traffic.
		if (invoker == null && messageService == null)
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		
		logger.traceExit("initialize returns", null);
	}

	@Override
	public void updateContact(String inContactId, String firstName , String lastName , String email) {
		logger.trace("updateContact(inContactId='<>', firstName='<>', lastName='<>', email='<>')", inContactId, firstName, lastName, email);
		// The path is chosen on every call from messageService. Calling setMessageService after
		// initialize therefore switches routing at once. When messageService is null the call goes
		// over RabbitMQ and needs a non-null invoker.
		if (this.messageService == null)
		{
			long from = System.nanoTime();
			// This starts true and is cleared only after the call returns. An exception is
			// therefore recorded as an error, and it still propagates after the finally block.
			boolean updateError = true;
			try {
				updateContact_rmq(inContactId, firstName, lastName, email);
				updateError = false;
			}
			finally
			{
				// Stats are optional. Without the statServiceImpl resource the call still runs but
				// is not timed.
				if (this.statsService != null)
				{
					if(!updateError)
						statsService.addStat("messageService.updateContact", "rmq", false, from, System.nanoTime()-from);
					else
						statsService.addStat("messageService.updateContact", "rmq", true, from, System.nanoTime()-from);
				}
			}
		}
		else
		{
			long from = System.nanoTime();
			boolean updateError = true;
			try {
				updateContact_local(inContactId, firstName, lastName, email);
				updateError = false;
				
			}
			finally
			{
				if (this.statsService != null)
				{
					if(!updateError)
						statsService.addStat("messageService.updateContact", "local", false, from, System.nanoTime()-from);
					else
						statsService.addStat("messageService.updateContact", "local", true, from, System.nanoTime()-from);
				}
			}
		}
		logger.traceExit("updateContact returns", null);
	}

	private void updateContact_rmq(String inContactId, String firstName , String lastName , String email)
	{
		logger.info("updateContact_rmq(inContactId='<>', firstName='<>', lastName='<>', email='<>')", inContactId, firstName, lastName, email);
		// Positions follow the parameter order of updateContact, and the method is named by a
		// string. A renamed or reordered interface method must therefore be changed here as well.
		Object[] oArray = new Object[4];
			oArray[0] = inContactId;
			oArray[1] = firstName;
			oArray[2] = lastName;
			oArray[3] = email;

		// Every remote call in this class builds its routing key with the same null argument.
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(oArray, "updateContact", routingKey, false);
		
		logger.infoExit("updateContact_rmq returns", null);
	}

	@Override
	public void sendMessage(MessageHeader createAgentHeader , String exchangeName , JSONObject body) {
		logger.trace("sendMessage(createAgentHeader='<>', exchangeName='<>', body='<>')", createAgentHeader, exchangeName, body);
		// This follows the same routing and timing pattern as updateContact, under the stat name
		// messageService.sendMessage.
		if (this.messageService == null)
		{
			long from = System.nanoTime();
			boolean updateError = true;
			try {
				sendMessage_rmq(createAgentHeader, exchangeName, body);
				updateError = false;
			}
			finally
			{
				if (this.statsService != null)
				{
					if(!updateError)
						statsService.addStat("messageService.sendMessage", "rmq", false, from, System.nanoTime()-from);
					else
						statsService.addStat("messageService.sendMessage", "rmq", true, from, System.nanoTime()-from);
				}
			}
		}
		else
		{
			long from = System.nanoTime();
			boolean updateError = true;
			try {
				sendMessage_local(createAgentHeader, exchangeName, body);
				updateError = false;
				
			}
			finally
			{
				if (this.statsService != null)
				{
					if(!updateError)
						statsService.addStat("messageService.sendMessage", "local", false, from, System.nanoTime()-from);
					else
						statsService.addStat("messageService.sendMessage", "local", true, from, System.nanoTime()-from);
				}
			}
		}
		logger.traceExit("sendMessage returns", null);
	}

	private void sendMessage_rmq(MessageHeader createAgentHeader , String exchangeName , JSONObject body)
	{
		logger.info("sendMessage_rmq(createAgentHeader='<>', exchangeName='<>', body='<>')", createAgentHeader, exchangeName, body);
		// The order matches sendMessage's parameters: header, exchange name, body.
		Object[] oArray = new Object[3];
			oArray[0] = createAgentHeader;
			oArray[1] = exchangeName;
			oArray[2] = body;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(oArray, "sendMessage", routingKey, false);
		
		logger.infoExit("sendMessage_rmq returns", null);
	}

	@Override
	public MessageHeader createAgentHeader() {
		logger.trace("createAgentHeader()");
		if (this.messageService == null)
		{
			long from = System.nanoTime();
			boolean updateError = true;
			try {
				// Returning inside try still runs the finally block, so the stat is recorded
				// before the header reaches the caller.
				MessageHeader header = logger.traceExit("createAgentHeader returns '<>'", createAgentHeader_rmq());
				updateError = false;
				return header;
			}
			finally
			{
				if (this.statsService != null)
				{
					if(!updateError)
						statsService.addStat("messageService.createAgentHeader", "rmq", false, from, System.nanoTime()-from);
					else
						statsService.addStat("messageService.createAgentHeader", "rmq", true, from, System.nanoTime()-from);
				}
			}
		}
		// No else is needed here. The RabbitMQ branch always returns or throws, so only a non-null
		// messageService reaches this point.
		long from = System.nanoTime();
		boolean updateError = true;
		try {
			MessageHeader header = logger.traceExit("createAgentHeader returns '<>'", createAgentHeader_local());
			updateError = false;
			return header;
			
		}
		finally
		{
			if (this.statsService != null)
			{
				if(!updateError)
					statsService.addStat("messageService.createAgentHeader", "local", false, from, System.nanoTime()-from);
				else
					statsService.addStat("messageService.createAgentHeader", "local", true, from, System.nanoTime()-from);
			}
		}
	}

	private MessageHeader createAgentHeader_rmq()
	{
		logger.info("createAgentHeader_rmq()");
		// The array is empty because createAgentHeader takes no arguments.
		Object[] oArray = new Object[]{};

		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to MessageHeader. A reply of another type throws ClassCastException
		// after the remote call has already completed.
		return logger.infoExit("createAgentHeader_rmq returns '<>'", (MessageHeader)invoker.synchronousInvoke(oArray, "createAgentHeader", routingKey, false));
	}

	@Override
	public boolean isChatAlreadyTerminated(Long tenantId , String interactionId) {
		logger.trace("isChatAlreadyTerminated(tenantId='<>', interactionId='<>')", tenantId, interactionId);
		// This follows the same pattern as createAgentHeader: the RabbitMQ branch returns from
		// inside try, so no else is needed.
		if (this.messageService == null)
		{
			long from = System.nanoTime();
			boolean updateError = true;
			try {
				boolean terminated = logger.traceExit("isChatAlreadyTerminated returns '<>'", isChatAlreadyTerminated_rmq(tenantId, interactionId));
				updateError = false;
				return terminated;
			}
			finally
			{
				if (this.statsService != null)
				{
					if(!updateError)
						statsService.addStat("messageService.isChatAlreadyTerminated", "rmq", false, from, System.nanoTime()-from);
					else
						statsService.addStat("messageService.isChatAlreadyTerminated", "rmq", true, from, System.nanoTime()-from);
				}
			}
		}
		long from = System.nanoTime();
		boolean updateError = true;
		try {
			boolean terminated = logger.traceExit("isChatAlreadyTerminated returns '<>'", isChatAlreadyTerminated_local(tenantId, interactionId));
			updateError = false;
			return terminated;
			
		}
		finally
		{
			if (this.statsService != null)
			{
				if(!updateError)
					statsService.addStat("messageService.isChatAlreadyTerminated", "local", false, from, System.nanoTime()-from);
				else
					statsService.addStat("messageService.isChatAlreadyTerminated", "local", true, from, System.nanoTime()-from);
			}
		}
	}

	private boolean isChatAlreadyTerminated_rmq(Long tenantId , String interactionId)
	{
		logger.info("isChatAlreadyTerminated_rmq(tenantId='<>', interactionId='<>')", tenantId, interactionId);
		// The order matches the parameters: tenantId, then interactionId.
		Object[] oArray = new Object[2];
			oArray[0] = tenantId;
			oArray[1] = interactionId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is unboxed, so a null reply throws NullPointerException, and the caller's stat
		// records it as an error.
		return logger.infoExit("isChatAlreadyTerminated_rmq returns '<>'", ((Boolean)invoker.synchronousInvoke(oArray, "isChatAlreadyTerminated", routingKey, false)).booleanValue());
	}

	@Override
	public void updateSmsDisposition(String interactionId , UpdateDispositionSmsBody restUpdateDispositionSmsBody) {
		logger.trace("updateSmsDisposition(interactionId='<>', restUpdateDispositionSmsBody='<>')", interactionId, restUpdateDispositionSmsBody);
		// This follows the same routing and timing pattern as updateContact, under the stat name
		// messageService.updateSmsDisposition.
		if (this.messageService == null)
		{
			long from = System.nanoTime();
			boolean updateError = true;
			try {
				updateSmsDisposition_rmq(interactionId, restUpdateDispositionSmsBody);
				updateError = false;
			}
			finally
			{
				if (this.statsService != null)
				{
					if(!updateError)
						statsService.addStat("messageService.updateSmsDisposition", "rmq", false, from, System.nanoTime()-from);
					else
						statsService.addStat("messageService.updateSmsDisposition", "rmq", true, from, System.nanoTime()-from);
				}
			}
		}
		else
		{
			long from = System.nanoTime();
			boolean updateError = true;
			try {
				updateSmsDisposition_local(interactionId, restUpdateDispositionSmsBody);
				updateError = false;
				
			}
			finally
			{
				if (this.statsService != null)
				{
					if(!updateError)
						statsService.addStat("messageService.updateSmsDisposition", "local", false, from, System.nanoTime()-from);
					else
						statsService.addStat("messageService.updateSmsDisposition", "local", true, from, System.nanoTime()-from);
				}
			}
		}
		logger.traceExit("updateSmsDisposition returns", null);
	}

	private void updateSmsDisposition_rmq(String interactionId , UpdateDispositionSmsBody restUpdateDispositionSmsBody)
	{
		logger.info("updateSmsDisposition_rmq(interactionId='<>', restUpdateDispositionSmsBody='<>')", interactionId, restUpdateDispositionSmsBody);
		// The order matches the parameters: interactionId, then the disposition body.
		Object[] oArray = new Object[2];
			oArray[0] = interactionId;
			oArray[1] = restUpdateDispositionSmsBody;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(oArray, "updateSmsDisposition", routingKey, false);
		
		logger.infoExit("updateSmsDisposition_rmq returns", null);
	}

	@Override
	public void getSocialItems(MessageHeader user , int mediaType , int pageSize , int pageStart) {
		logger.trace("getSocialItems(user='<>', mediaType='<>', pageSize='<>', pageStart='<>')", user, mediaType, pageSize, pageStart);
		// This follows the same routing and timing pattern as updateContact, under the stat name
		// messageService.getSocialItems.
		if (this.messageService == null)
		{
			long from = System.nanoTime();
			boolean updateError = true;
			try {
				getSocialItems_rmq(user, mediaType, pageSize, pageStart);
				updateError = false;
			}
			finally
			{
				if (this.statsService != null)
				{
					if(!updateError)
						statsService.addStat("messageService.getSocialItems", "rmq", false, from, System.nanoTime()-from);
					else
						statsService.addStat("messageService.getSocialItems", "rmq", true, from, System.nanoTime()-from);
				}
			}
		}
		else
		{
			long from = System.nanoTime();
			boolean updateError = true;
			try {
				getSocialItems_local(user, mediaType, pageSize, pageStart);
				updateError = false;
				
			}
			finally
			{
				if (this.statsService != null)
				{
					if(!updateError)
						statsService.addStat("messageService.getSocialItems", "local", false, from, System.nanoTime()-from);
					else
						statsService.addStat("messageService.getSocialItems", "local", true, from, System.nanoTime()-from);
				}
			}
		}
		logger.traceExit("getSocialItems returns", null);
	}

	private void getSocialItems_rmq(MessageHeader user , int mediaType , int pageSize , int pageStart)
	{
		logger.info("getSocialItems_rmq(user='<>', mediaType='<>', pageSize='<>', pageStart='<>')", user, mediaType, pageSize, pageStart);
		// The int parameters are autoboxed to Integer here. The order matches getSocialItems:
		// user, mediaType, pageSize, pageStart.
		Object[] oArray = new Object[4];
			oArray[0] = user;
			oArray[1] = mediaType;
			oArray[2] = pageSize;
			oArray[3] = pageStart;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(oArray, "getSocialItems", routingKey, false);
		
		logger.infoExit("getSocialItems_rmq returns", null);
	}

	@Override
	public void updateAgentSkills(MessageHeader user , String skillId) {
		logger.trace("updateAgentSkills(user='<>', skillId='<>')", user, skillId);
		// This follows the same routing and timing pattern as updateContact, under the stat name
		// messageService.updateAgentSkills.
		if (this.messageService == null)
		{
			long from = System.nanoTime();
			boolean updateError = true;
			try {
				updateAgentSkills_rmq(user, skillId);
				updateError = false;
			}
			finally
			{
				if (this.statsService != null)
				{
					if(!updateError)
						statsService.addStat("messageService.updateAgentSkills", "rmq", false, from, System.nanoTime()-from);
					else
						statsService.addStat("messageService.updateAgentSkills", "rmq", true, from, System.nanoTime()-from);
				}
			}
		}
		else
		{
			long from = System.nanoTime();
			boolean updateError = true;
			try {
				updateAgentSkills_local(user, skillId);
				updateError = false;
				
			}
			finally
			{
				if (this.statsService != null)
				{
					if(!updateError)
						statsService.addStat("messageService.updateAgentSkills", "local", false, from, System.nanoTime()-from);
					else
						statsService.addStat("messageService.updateAgentSkills", "local", true, from, System.nanoTime()-from);
				}
			}
		}
		logger.traceExit("updateAgentSkills returns", null);
	}

	private void updateAgentSkills_rmq(MessageHeader user , String skillId)
	{
		logger.info("updateAgentSkills_rmq(user='<>', skillId='<>')", user, skillId);
		// The order matches the parameters: user, then skillId.
		Object[] oArray = new Object[2];
			oArray[0] = user;
			oArray[1] = skillId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(oArray, "updateAgentSkills", routingKey, false);
		
		logger.infoExit("updateAgentSkills_rmq returns", null);
	}

	@Override
	public void getNonPagedSocialItems(MessageHeader user , String[] excludedInteractionIds , int mediaType , boolean minimalData) {
		logger.trace("getNonPagedSocialItems(user='<>', excludedInteractionIds='<>', mediaType='<>', minimalData='<>')", user, excludedInteractionIds, mediaType, minimalData);
		// This follows the same routing and timing pattern as updateContact, under the stat name
		// messageService.getNonPagedSocialItems.
		if (this.messageService == null)
		{
			long from = System.nanoTime();
			boolean updateError = true;
			try {
				getNonPagedSocialItems_rmq(user, excludedInteractionIds, mediaType, minimalData);
				updateError = false;
			}
			finally
			{
				if (this.statsService != null)
				{
					if(!updateError)
						statsService.addStat("messageService.getNonPagedSocialItems", "rmq", false, from, System.nanoTime()-from);
					else
						statsService.addStat("messageService.getNonPagedSocialItems", "rmq", true, from, System.nanoTime()-from);
				}
			}
		}
		else
		{
			long from = System.nanoTime();
			boolean updateError = true;
			try {
				getNonPagedSocialItems_local(user, excludedInteractionIds, mediaType, minimalData);
				updateError = false;
				
			}
			finally
			{
				if (this.statsService != null)
				{
					if(!updateError)
						statsService.addStat("messageService.getNonPagedSocialItems", "local", false, from, System.nanoTime()-from);
					else
						statsService.addStat("messageService.getNonPagedSocialItems", "local", true, from, System.nanoTime()-from);
				}
			}
		}
		logger.traceExit("getNonPagedSocialItems returns", null);
	}

	private void getNonPagedSocialItems_rmq(MessageHeader user , String[] excludedInteractionIds , int mediaType , boolean minimalData)
	{
		logger.info("getNonPagedSocialItems_rmq(user='<>', excludedInteractionIds='<>', mediaType='<>', minimalData='<>')", user, excludedInteractionIds, mediaType, minimalData);
		// The int and boolean are autoboxed. The array of excluded ids is passed as a single
		// element.
		Object[] oArray = new Object[4];
			oArray[0] = user;
			oArray[1] = excludedInteractionIds;
			oArray[2] = mediaType;
			oArray[3] = minimalData;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(oArray, "getNonPagedSocialItems", routingKey, false);
		
		logger.infoExit("getNonPagedSocialItems_rmq returns", null);
	}

	@Override
	public void acceptPreviewInteraction(MessageHeader messageHeader , String interactionId , String mediaType , Long profileId , String type) {
		logger.trace("acceptPreviewInteraction(messageHeader='<>', interactionId='<>', mediaType='<>', profileId='<>', type='<>')", messageHeader, interactionId, mediaType, profileId, type);
		// This follows the same routing and timing pattern as updateContact, under the stat name
		// messageService.acceptPreviewInteraction.
		if (this.messageService == null)
		{
			long from = System.nanoTime();
			boolean updateError = true;
			try {
				acceptPreviewInteraction_rmq(messageHeader, interactionId, mediaType, profileId, type);
				updateError = false;
			}
			finally
			{
				if (this.statsService != null)
				{
					if(!updateError)
						statsService.addStat("messageService.acceptPreviewInteraction", "rmq", false, from, System.nanoTime()-from);
					else
						statsService.addStat("messageService.acceptPreviewInteraction", "rmq", true, from, System.nanoTime()-from);
				}
			}
		}
		else
		{
			long from = System.nanoTime();
			boolean updateError = true;
			try {
				acceptPreviewInteraction_local(messageHeader, interactionId, mediaType, profileId, type);
				updateError = false;
				
			}
			finally
			{
				if (this.statsService != null)
				{
					if(!updateError)
						statsService.addStat("messageService.acceptPreviewInteraction", "local", false, from, System.nanoTime()-from);
					else
						statsService.addStat("messageService.acceptPreviewInteraction", "local", true, from, System.nanoTime()-from);
				}
			}
		}
		logger.traceExit("acceptPreviewInteraction returns", null);
	}

	private void acceptPreviewInteraction_rmq(MessageHeader messageHeader , String interactionId , String mediaType , Long profileId , String type)
	{
		logger.info("acceptPreviewInteraction_rmq(messageHeader='<>', interactionId='<>', mediaType='<>', profileId='<>', type='<>')", messageHeader, interactionId, mediaType, profileId, type);
		// All five arguments are passed in the interface's parameter order.
		Object[] oArray = new Object[5];
			oArray[0] = messageHeader;
			oArray[1] = interactionId;
			oArray[2] = mediaType;
			oArray[3] = profileId;
			oArray[4] = type;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(oArray, "acceptPreviewInteraction", routingKey, false);
		
		logger.infoExit("acceptPreviewInteraction_rmq returns", null);
	}

}
