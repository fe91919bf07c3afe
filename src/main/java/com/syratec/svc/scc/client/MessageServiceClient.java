/*
 * Implements IMessageService by dispatching each operation on the messageService field. When that
 * field is set, a *_local helper forwards the call to the in-process service. Otherwise a *_rmq
 * helper packs the arguments into a positional Object[] for the RabbitMQ invoker. initialize()
 * fills the fields from context beans, preferring a proxy bean over an impl bean, and fails when
 * both fields stay null. Each dispatch is timed with System.nanoTime and, if a stats service is
 * injected, reported under "messageService.<operation>" with path "rmq" or "local" and a failure
 * flag. The *_local helpers log failures and rethrow them as F9RuntimeException, while remote
 * failures propagate untouched.
 */
package com.syratec.svc.scc.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.draft.info.EmailDraftData;
import com.syratec.svc.org.info.CreateSmsBody;
import com.syratec.svc.org.info.UpdateDispositionSmsBody;
import com.syratec.svc.scc.info.Author;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.DispositionBody;
import com.syratec.svc.scc.info.EmailRequestInfo;
import com.syratec.svc.scc.info.EngageBody;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.InteractionIdInfo;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.ParkBody;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SendEmailBody;
import com.syratec.svc.scc.info.SendSMSBody;
import com.syratec.svc.scc.info.SendSocialBody;
import com.syratec.svc.scc.info.SetSettingsBody;
import com.syratec.svc.scc.info.SupervisorDispositionBody;
import com.syratec.svc.scc.info.SupervisorTransferToAgentBody;
import com.syratec.svc.scc.info.SupervisorTransferToGroupBody;
import com.syratec.svc.scc.info.SurveyBody;
import com.syratec.svc.scc.info.SurveyRequestInfo;
import com.syratec.svc.scc.info.ThirdPartyConfig;
import com.syratec.svc.scc.interfaces.IMessageService;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.json.JSONObject;

public class MessageServiceClient implements IMessageService, IBeanInitProcessor
{
	/**
	 * The logger category is this class's name under a fixed prefix, so log settings on that
	 * prefix cover the client. The public wrappers log at trace and the *_rmq helpers log entry
	 * and exit at info. With info on and trace off, each remote call therefore leaves two lines,
	 * while a successful local call leaves none.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + MessageServiceClient.class.getName());
	private static String serviceName = "com.syratec.svc.scc.interfaces.IMessageService";
	
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	/**
	 * Used only while messageService is null. initialize() rejects a setup in which this field and
	 * messageService are both null, so at least one route exists after it returns.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * Its nullness is read on every public call and never cached, and it is the only switch
	 * between local and RabbitMQ dispatch. Calling setMessageService after startup therefore
	 * reroutes later calls without running initialize() again.
	 */
	private IMessageService messageService;

	/**
	 * Returns null while calls are going over RabbitMQ. The value is routed through
	 * logger.traceExit, and that call's return value is what comes back.
	 */
	public IMessageService getMessageService()
	{
		logger.trace("getMessageService()");
		return logger.traceExit("getMessageService returns '<>'", messageService);
	}

	/**
	 * A non-null service set before initialize() is kept, because the bean lookups there run only
	 * while the field is null. Setting null at any time sends every later call to the invoker.
	 */
	public void setMessageService(IMessageService messageService)
	{
		logger.trace("setMessageService(messageService='<>')", messageService);
		this.messageService = messageService;
		logger.traceExit("setMessageService returns", null);
	}

	/**
	 * May be non-null even while the local service handles every call, since initialize() fetches
	 * the invoker bean whether or not a local service was found.
	 */
	public RabbitMQServiceInvoker getInvoker()
	{
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}

	/**
	 * A value set here is replaced by initialize() whenever the context defines
	 * messageServiceRabbitMQServiceInvoker, because that lookup does not check for an existing
	 * invoker first.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker)
	{
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * Resolves the transports in a fixed order: the proxy bean, then the impl bean only if no
	 * service is set yet, then the invoker bean unconditionally. Example: a context with
	 * messageServiceImpl and the invoker bean but no proxy ends with messageService set to the
	 * impl. The invoker is also set but stays idle until messageService is cleared. The dispatch
	 * methods read these fields without any locking of their own, so this should finish before the
	 * first call.
	 */
	@Override
	public void initialize()
	{
		logger.trace("initialize()");
		
		// A local service takes precedence; without one, calls go over RabbitMQ
		if(messageService == null && SpringApplicationContext.containsBean("messageServiceProxy"))
			messageService = (IMessageService) SpringApplicationContext.getBean("messageServiceProxy");
		
		// Has any effect only if neither the setter nor the proxy lookup has already filled the
		// field. When both beans exist, this impl bean is never used.
		if(messageService == null && SpringApplicationContext.containsBean("messageServiceImpl"))
			messageService = (IMessageService) SpringApplicationContext.getBean("messageServiceImpl");

		// Fetched even when a local service was found, so the remote route is ready if
		// setMessageService(null) is called later. It also replaces any invoker supplied through
		// setInvoker.
		if (SpringApplicationContext.containsBean("messageServiceRabbitMQServiceInvoker"))
		{
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("messageServiceRabbitMQServiceInvoker");

		}

		// Either transport is enough on its own, so only the case where both are null throws. The
		// message text is passed to F9RuntimeException as written.
		if (invoker == null && messageService == null)
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		
		logger.traceExit("initialize returns", null);
	}

	/**
	 * Uses the earliest of several equivalent wrapper styles in this class. The error flag starts
	 * true and is cleared only after the helper returns, with no catch block. A failure skips the
	 * clearing line, the finally block records it, and the original exception propagates. The
	 * later wrappers record the same key, path label and flag, but with an explicit
	 * catch-and-rethrow instead.
	 */
	@Override
	public void updateContact(String inContactId, String firstName , String lastName , String email) {
		logger.trace("updateContact(inContactId='<>', firstName='<>', lastName='<>', email='<>')", inContactId, firstName, lastName, email);
		// Null routes to RabbitMQ and non-null to the in-process service. Example: after
		// setMessageService(null), the next updateContact goes remote even if the previous one ran
		// locally.
		if (this.messageService == null)
		{
			// nanoTime has no fixed origin, so from is meaningful only for the subtraction in the
			// finally block and as an opaque start stamp for the stats service. Example: with from
			// = 9_000_000 and the helper returning at 9_400_000, the recorded duration is 400_000
			// ns, or 0.4 ms.
			long from = System.nanoTime();
			boolean updateError = true;
			try {
				updateContact_rmq(inContactId, firstName, lastName, email);
				// Reached only when updateContact_rmq returns normally; this assignment is what
				// turns the recorded outcome into a success.
				updateError = false;
			}
			finally
			{
				// Runs for both outcomes, before any exception leaves the method. A null stats
				// service skips recording without changing what the caller sees.
				if (this.statsService != null)
				{
					// updateError is still true only if the helper threw, so the flag argument is
					// true exactly for failed calls. Apart from that flag, the two addStat lines
					// are identical.
					if(!updateError)
						statsService.addStat("messageService.updateContact", "rmq", false, from, System.nanoTime()-from);
					else
						statsService.addStat("messageService.updateContact", "rmq", true, from, System.nanoTime()-from);
				}
			}
		}
		else
		{
			// Mirrors the remote branch but records under the "local" label, so the same operation
			// key gives separate figures for each transport.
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
		// Written only after a success. A failing call leaves through the finally block above and
		// never reaches this exit trace.
		logger.traceExit("updateContact returns", null);
	}

	/**
	 * Sends the four strings in declaration order, at indexes 0 to 3, under the operation name
	 * "updateContact". The invoker's reply is ignored because the operation returns nothing.
	 * Nothing here catches, so invoker exceptions reach the wrapper's finally block and count as
	 * failures.
	 */
	private void updateContact_rmq(String inContactId, String firstName , String lastName , String email)
	{
		logger.info("updateContact_rmq(inContactId='<>', firstName='<>', lastName='<>', email='<>')", inContactId, firstName, lastName, email);
		Object[] oArray = new Object[4];
			oArray[0] = inContactId;
			oArray[1] = firstName;
			oArray[2] = lastName;
			oArray[3] = email;

		// The key is built from null rather than from any argument, and every *_rmq helper in this
		// class does the same. Only the operation name and the argument array tell one remote call
		// from another.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The wrapper's measured time covers this whole call, including any waiting
		// synchronousInvoke does before it returns.
		invoker.synchronousInvoke(oArray, "updateContact", routingKey, false);
		
		logger.infoExit("updateContact_rmq returns", null);
	}

	/**
	 * Three-argument overload. It shares the stat key "messageService.sendMessage" with the
	 * two-argument sendMessage(user, json) further down, so the timings and failures of both
	 * overloads are counted together.
	 */
	@Override
	public void sendMessage(MessageHeader createAgentHeader , String exchangeName , JSONObject body) {
		logger.trace("sendMessage(createAgentHeader='<>', exchangeName='<>', body='<>')", createAgentHeader, exchangeName, body);
		// Tested once per call; the branch taken decides both the helper that runs and the path
		// label recorded in the finally block.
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

	/**
	 * Puts the header, exchange name and JSON body at indexes 0, 1 and 2 and sends them as
	 * "sendMessage". The two-argument helper uses the same operation name with a two-element
	 * array. Array length and element types are all that separate the overloads in what the
	 * invoker receives.
	 */
	private void sendMessage_rmq(MessageHeader createAgentHeader , String exchangeName , JSONObject body)
	{
		logger.info("sendMessage_rmq(createAgentHeader='<>', exchangeName='<>', body='<>')", createAgentHeader, exchangeName, body);
		Object[] oArray = new Object[3];
			oArray[0] = createAgentHeader;
			oArray[1] = exchangeName;
			oArray[2] = body;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(oArray, "sendMessage", routingKey, false);
		
		logger.infoExit("sendMessage_rmq returns", null);
	}

	/**
	 * Value-returning wrapper with no else. The remote branch returns from inside its try, so code
	 * after the if block runs only when a local service is set. The flag is cleared before the
	 * return, so the finally block records success only once the header exists.
	 */
	@Override
	public MessageHeader createAgentHeader() {
		logger.trace("createAgentHeader()");
		if (this.messageService == null)
		{
			long from = System.nanoTime();
			boolean updateError = true;
			try {
				// The header passes through logger.traceExit, whose return value is what the
				// caller receives. That logging counts in the measured time because it sits inside
				// the try.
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
		// Reached only when messageService is non-null, which makes this the local branch.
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

	/**
	 * Sends an empty array because the operation has no parameters, then casts the reply to
	 * MessageHeader. A null reply comes back as null. A reply of another type fails with
	 * ClassCastException, which the wrapper counts as a failure.
	 */
	private MessageHeader createAgentHeader_rmq()
	{
		logger.info("createAgentHeader_rmq()");
		Object[] oArray = new Object[]{};

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("createAgentHeader_rmq returns '<>'", (MessageHeader)invoker.synchronousInvoke(oArray, "createAgentHeader", routingKey, false));
	}

	/**
	 * Same single-return shape as createAgentHeader, but the result is a primitive boolean. On the
	 * remote path, that boolean comes from unboxing the invoker's reply.
	 */
	@Override
	public boolean isChatAlreadyTerminated(Long tenantId , String interactionId) {
		logger.trace("isChatAlreadyTerminated(tenantId='<>', interactionId='<>')", tenantId, interactionId);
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
			// Local branch, reached only after the remote branch's if block is skipped; the
			// service's boolean is returned without any unboxing step.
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

	/**
	 * tenantId stays a Long, so a null id is sent as null. The reply is cast to Boolean and
	 * unboxed with booleanValue(). A null reply therefore fails with NullPointerException and a
	 * non-Boolean reply with ClassCastException; the wrapper counts both as failures.
	 */
	private boolean isChatAlreadyTerminated_rmq(Long tenantId , String interactionId)
	{
		logger.info("isChatAlreadyTerminated_rmq(tenantId='<>', interactionId='<>')", tenantId, interactionId);
		Object[] oArray = new Object[2];
			oArray[0] = tenantId;
			oArray[1] = interactionId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("isChatAlreadyTerminated_rmq returns '<>'", ((Boolean)invoker.synchronousInvoke(oArray, "isChatAlreadyTerminated", routingKey, false)).booleanValue());
	}

	/**
	 * Void wrapper in the early style, with the flag starting true. The SMS disposition body is
	 * passed as one object on both paths, and this class never reads its fields.
	 */
	@Override
	public void updateSmsDisposition(String interactionId , UpdateDispositionSmsBody restUpdateDispositionSmsBody) {
		logger.trace("updateSmsDisposition(interactionId='<>', restUpdateDispositionSmsBody='<>')", interactionId, restUpdateDispositionSmsBody);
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

	/**
	 * The order is interactionId then body, as in the parameter list. The body is one array
	 * element and is not broken into fields.
	 */
	private void updateSmsDisposition_rmq(String interactionId , UpdateDispositionSmsBody restUpdateDispositionSmsBody)
	{
		logger.info("updateSmsDisposition_rmq(interactionId='<>', restUpdateDispositionSmsBody='<>')", interactionId, restUpdateDispositionSmsBody);
		Object[] oArray = new Object[2];
			oArray[0] = interactionId;
			oArray[1] = restUpdateDispositionSmsBody;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(oArray, "updateSmsDisposition", routingKey, false);
		
		logger.infoExit("updateSmsDisposition_rmq returns", null);
	}

	/**
	 * Declared void, so neither path hands a result back to the caller, and the remote helper
	 * discards the invoker's reply.
	 */
	@Override
	public void getSocialItems(MessageHeader user , int mediaType , int pageSize , int pageStart) {
		logger.trace("getSocialItems(user='<>', mediaType='<>', pageSize='<>', pageStart='<>')", user, mediaType, pageSize, pageStart);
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

	/**
	 * The three int parameters are autoboxed to Integer at indexes 1 to 3, so those entries are
	 * never null, unlike the header at index 0. Example: mediaType 2, pageSize 20 and pageStart 40
	 * become Integer 2, 20 and 40 in that order.
	 */
	private void getSocialItems_rmq(MessageHeader user , int mediaType , int pageSize , int pageStart)
	{
		logger.info("getSocialItems_rmq(user='<>', mediaType='<>', pageSize='<>', pageStart='<>')", user, mediaType, pageSize, pageStart);
		Object[] oArray = new Object[4];
			oArray[0] = user;
			oArray[1] = mediaType;
			oArray[2] = pageSize;
			oArray[3] = pageStart;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(oArray, "getSocialItems", routingKey, false);
		
		logger.infoExit("getSocialItems_rmq returns", null);
	}

	/**
	 * The skill id is a single String, not a list, and neither path parses or checks it. Results
	 * are recorded under "messageService.updateAgentSkills".
	 */
	@Override
	public void updateAgentSkills(MessageHeader user , String skillId) {
		logger.trace("updateAgentSkills(user='<>', skillId='<>')", user, skillId);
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

	/**
	 * Header at index 0 and skillId at index 1. Either may be null; the helper sends whatever it
	 * receives.
	 */
	private void updateAgentSkills_rmq(MessageHeader user , String skillId)
	{
		logger.info("updateAgentSkills_rmq(user='<>', skillId='<>')", user, skillId);
		Object[] oArray = new Object[2];
			oArray[0] = user;
			oArray[1] = skillId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(oArray, "updateAgentSkills", routingKey, false);
		
		logger.infoExit("updateAgentSkills_rmq returns", null);
	}

	/**
	 * This class never reads the excluded ids or minimalData itself; both paths pass them through
	 * as received.
	 */
	@Override
	public void getNonPagedSocialItems(MessageHeader user , String[] excludedInteractionIds , int mediaType , boolean minimalData) {
		logger.trace("getNonPagedSocialItems(user='<>', excludedInteractionIds='<>', mediaType='<>', minimalData='<>')", user, excludedInteractionIds, mediaType, minimalData);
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

	/**
	 * excludedInteractionIds is one String[] element at index 1 and is not spread across the
	 * argument array. mediaType becomes an Integer and minimalData a Boolean. Example: three
	 * excluded ids still give a four-element array.
	 */
	private void getNonPagedSocialItems_rmq(MessageHeader user , String[] excludedInteractionIds , int mediaType , boolean minimalData)
	{
		logger.info("getNonPagedSocialItems_rmq(user='<>', excludedInteractionIds='<>', mediaType='<>', minimalData='<>')", user, excludedInteractionIds, mediaType, minimalData);
		Object[] oArray = new Object[4];
			oArray[0] = user;
			oArray[1] = excludedInteractionIds;
			oArray[2] = mediaType;
			oArray[3] = minimalData;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(oArray, "getNonPagedSocialItems", routingKey, false);
		
		logger.infoExit("getNonPagedSocialItems_rmq returns", null);
	}

	/**
	 * The last wrapper in the flag-starts-true style. From alertAgentContactChanged on, the flag
	 * starts false and is set in a catch block, with the same recorded result.
	 */
	@Override
	public void acceptPreviewInteraction(MessageHeader messageHeader , String interactionId , String mediaType , Long profileId , String type) {
		logger.trace("acceptPreviewInteraction(messageHeader='<>', interactionId='<>', mediaType='<>', profileId='<>', type='<>')", messageHeader, interactionId, mediaType, profileId, type);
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

	/**
	 * The order is header, interactionId, mediaType, profileId, type. accept_rmq sends similar
	 * values with type before profileId, so the two layouts are not interchangeable.
	 */
	private void acceptPreviewInteraction_rmq(MessageHeader messageHeader , String interactionId , String mediaType , Long profileId , String type)
	{
		logger.info("acceptPreviewInteraction_rmq(messageHeader='<>', interactionId='<>', mediaType='<>', profileId='<>', type='<>')", messageHeader, interactionId, mediaType, profileId, type);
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


	/**
	 * First wrapper with an explicit catch: the flag starts false, the catch sets it and rethrows
	 * the same throwable, and the finally block records the outcome. Rethrowing a Throwable
	 * compiles without a throws clause because Java's precise rethrow lets the compiler see that
	 * only unchecked exceptions can leave the try.
	 */
	@Override
	public void alertAgentContactChanged(MessageHeader header, ContactInfo contactInfo, String interactionId, String emailName, Map<String,String> vccFields) {
		logger.trace("alertAgentContactChanged(user='<>', contactInfo='<>', interactionId='<>', emailName='<>', vccFields='<>')", new Object[]{header, contactInfo, interactionId, emailName, vccFields});

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				alertAgentContactChanged_rmq(header, contactInfo, interactionId, emailName, vccFields);
			} catch (Throwable t) {
				// Catching Throwable also catches Errors; they are counted as failures and
				// rethrown unchanged, not wrapped.
				exceptionThrown = true;
				throw t;
			} finally {
				// The key is built by concatenating "messageService." with the operation name.
				// This gives the same string that the earlier wrappers write as a single literal.
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "alertAgentContactChanged", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "alertAgentContactChanged", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				alertAgentContactChanged_local(header, contactInfo, interactionId, emailName, vccFields);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "alertAgentContactChanged", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "alertAgentContactChanged", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("alertAgentContactChanged returns", null);
	}
	
	
	/**
	 * ContactInfo sits at index 1 and the vccFields map at index 4, each as one slot. The array
	 * holds the caller's map reference, not a list of its entries.
	 */
	private void alertAgentContactChanged_rmq(MessageHeader header, ContactInfo contactInfo, String interactionId, String emailName, Map<String,String> vccFields) {
		logger.info("alertAgentContactChanged_rmq(user='<>', contactInfo='<>', interactionId='<>', emailName='<>', vccFields='<>')", new Object[]{header, contactInfo, interactionId, emailName, vccFields});
		
		Object[] args = new Object[]{header, contactInfo, interactionId, emailName, vccFields};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "alertAgentContactChanged", routingKey, false);
		
		logger.infoExit("alertAgentContactChanged_rmq returns", null);
	}
	/**
	 * A failure on either path is recorded before it reaches the caller. Failed logins therefore
	 * show in the stats even when a caller higher up swallows the exception.
	 */
	@Override
	public void login(MessageHeader header, Collection<Long> groupIds, boolean isNewSession) {
		logger.trace("login(user='<>', groupIds='<>', isNewSession='<>')", new Object[]{header, groupIds, isNewSession});

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				login_rmq(header, groupIds, isNewSession);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "login", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "login", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				login_local(header, groupIds, isNewSession);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "login", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "login", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("login returns", null);
	}
	
	
	/**
	 * Sends three elements in declaration order under "login". As with every helper here, the
	 * reply from synchronousInvoke is dropped.
	 */
	private void login_rmq(MessageHeader header, Collection<Long> groupIds, boolean isNewSession) {
		logger.info("login_rmq(user='<>', groupIds='<>', isNewSession='<>')", new Object[]{header, groupIds, isNewSession});
		
		// isNewSession is boxed to Boolean here. groupIds goes into the array as the reference the caller
		// passed.
		Object[] args = new Object[]{header, groupIds, isNewSession};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "login", routingKey, false);
		
		logger.infoExit("login_rmq returns", null);
	}
	/**
	 * Takes the same five kinds of values as acceptPreviewInteraction, in the same order. It
	 * differs only in operation name and stat key.
	 */
	@Override
	public void lockSocialItem(MessageHeader header, String interactionId, String mediaType, Long profileId, String type) {
		logger.trace("lockSocialItem(user='<>', interactionId='<>', mediaType='<>', profileId='<>', type='<>')", new Object[]{header, interactionId, mediaType, profileId, type});

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				lockSocialItem_rmq(header, interactionId, mediaType, profileId, type);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "lockSocialItem", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "lockSocialItem", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				lockSocialItem_local(header, interactionId, mediaType, profileId, type);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "lockSocialItem", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "lockSocialItem", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("lockSocialItem returns", null);
	}
	
	
	/**
	 * Uses the same layout as acceptPreviewInteraction_rmq: header, interactionId, mediaType,
	 * profileId, type.
	 */
	private void lockSocialItem_rmq(MessageHeader header, String interactionId, String mediaType, Long profileId, String type) {
		logger.info("lockSocialItem_rmq(user='<>', interactionId='<>', mediaType='<>', profileId='<>', type='<>')", new Object[]{header, interactionId, mediaType, profileId, type});
		
		// profileId is a Long, so a null value goes into the array as is.
		Object[] args = new Object[]{header, interactionId, mediaType, profileId, type};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "lockSocialItem", routingKey, false);
		
		logger.infoExit("lockSocialItem_rmq returns", null);
	}
	/**
	 * Ten-argument operation passed through unchanged. profileId is a String here, unlike the Long
	 * profileId taken by lockSocialItem and accept.
	 */
	@Override
	public void replyToSocial(MessageHeader header, String interactionId, String replyMsg, String profileId, String authorName, String mediaType, String socialItemId, String parentId, String authorId, String url) {
		logger.trace("replyToSocial(user='<>', interactionId='<>', replyMsg='<>', profileId='<>', authorName='<>', mediaType='<>', socialItemId='<>', parentId='<>', authorId='<>', url='<>')", new Object[]{header, interactionId, replyMsg, profileId, authorName, mediaType, socialItemId, parentId, authorId, url});

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				replyToSocial_rmq(header, interactionId, replyMsg, profileId, authorName, mediaType, socialItemId, parentId, authorId, url);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "replyToSocial", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "replyToSocial", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				replyToSocial_local(header, interactionId, replyMsg, profileId, authorName, mediaType, socialItemId, parentId, authorId, url);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "replyToSocial", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "replyToSocial", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("replyToSocial returns", null);
	}
	
	
	/**
	 * Ten elements at indexes 0 to 9 in parameter order; for example, header lands at 0 and url at
	 * 9. Most slots are Strings, so a reordering edit would compile and still send values into the
	 * wrong positions.
	 */
	private void replyToSocial_rmq(MessageHeader header, String interactionId, String replyMsg, String profileId, String authorName, String mediaType, String socialItemId, String parentId, String authorId, String url) {
		logger.info("replyToSocial_rmq(user='<>', interactionId='<>', replyMsg='<>', profileId='<>', authorName='<>', mediaType='<>', socialItemId='<>', parentId='<>', authorId='<>', url='<>')", new Object[]{header, interactionId, replyMsg, profileId, authorName, mediaType, socialItemId, parentId, authorId, url});
		
		Object[] args = new Object[]{header, interactionId, replyMsg, profileId, authorName, mediaType, socialItemId, parentId, authorId, url};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "replyToSocial", routingKey, false);
		
		logger.infoExit("replyToSocial_rmq returns", null);
	}
	/**
	 * Takes the agent id before the interaction id. The signature, the remote array and the local
	 * call all keep that order.
	 */
	@Override
	public void customerRejectPreview(MessageHeader header, String agentId, String interactionId) {
		logger.trace("customerRejectPreview(user='<>', agentId='<>', interactionId='<>')", new Object[]{header, agentId, interactionId});

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				customerRejectPreview_rmq(header, agentId, interactionId);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "customerRejectPreview", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "customerRejectPreview", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				customerRejectPreview_local(header, agentId, interactionId);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "customerRejectPreview", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "customerRejectPreview", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("customerRejectPreview returns", null);
	}
	
	
	/**
	 * The array literal takes its length, three, from its initializer rather than from an explicit
	 * size, so it grows automatically if an element is added.
	 */
	private void customerRejectPreview_rmq(MessageHeader header, String agentId, String interactionId) {
		logger.info("customerRejectPreview_rmq(user='<>', agentId='<>', interactionId='<>')", new Object[]{header, agentId, interactionId});
		
		// agentId comes before interactionId, matching the parameter order.
		Object[] args = new Object[]{header, agentId, interactionId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "customerRejectPreview", routingKey, false);
		
		logger.infoExit("customerRejectPreview_rmq returns", null);
	}
	/**
	 * eventId is a primitive int. The local path passes it as is, and the remote path boxes it to
	 * Integer when building the array.
	 */
	@Override
	public void sendMessageToAgent(MessageHeader header, String message, int eventId) {
		logger.trace("sendMessageToAgent(user='<>', message='<>', eventId='<>')", new Object[]{header, message, eventId});

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				sendMessageToAgent_rmq(header, message, eventId);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "sendMessageToAgent", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "sendMessageToAgent", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				sendMessageToAgent_local(header, message, eventId);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "sendMessageToAgent", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "sendMessageToAgent", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("sendMessageToAgent returns", null);
	}
	
	
	/**
	 * Header, message text and boxed eventId go at indexes 0 to 2 under "sendMessageToAgent".
	 */
	private void sendMessageToAgent_rmq(MessageHeader header, String message, int eventId) {
		logger.info("sendMessageToAgent_rmq(user='<>', message='<>', eventId='<>')", new Object[]{header, message, eventId});
		
		Object[] args = new Object[]{header, message, eventId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "sendMessageToAgent", routingKey, false);
		
		logger.infoExit("sendMessageToAgent_rmq returns", null);
	}
	/**
	 * Ten-argument client chat message. The attachments list and payload map pass through both
	 * paths as received, with no copying or checking in this class.
	 */
	@Override
	public void clientChatMessage(MessageHeader header, String interactionId, String content, String contentType, String[] userIds, String messageId, String ownerId, String displayName, List<String> attachments, Map<String,Object> payload) {
		logger.trace("clientChatMessage(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>', attachments='<>', payload='<>')", new Object[]{header, interactionId, content, contentType, userIds, messageId, ownerId, displayName, attachments, payload});

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				clientChatMessage_rmq(header, interactionId, content, contentType, userIds, messageId, ownerId, displayName, attachments, payload);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "clientChatMessage", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "clientChatMessage", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				clientChatMessage_local(header, interactionId, content, contentType, userIds, messageId, ownerId, displayName, attachments, payload);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "clientChatMessage", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "clientChatMessage", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("clientChatMessage returns", null);
	}
	
	
	/**
	 * Uses the same ten-slot order as chatMessage_rmq, header at 0 through payload at 9, and
	 * differs from it only in operation name.
	 */
	private void clientChatMessage_rmq(MessageHeader header, String interactionId, String content, String contentType, String[] userIds, String messageId, String ownerId, String displayName, List<String> attachments, Map<String,Object> payload) {
		logger.info("clientChatMessage_rmq(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>', attachments='<>', payload='<>')", new Object[]{header, interactionId, content, contentType, userIds, messageId, ownerId, displayName, attachments, payload});
		
		// userIds stays a single String[] element of args and is not spread into it. attachments and
		// payload likewise go in as single elements.
		Object[] args = new Object[]{header, interactionId, content, contentType, userIds, messageId, ownerId, displayName, attachments, payload};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "clientChatMessage", routingKey, false);
		
		logger.infoExit("clientChatMessage_rmq returns", null);
	}
	/**
	 * Single-argument wrapper; startStats further down has the same shape under its own key.
	 */
	@Override
	public void stopStats(MessageHeader header) {
		logger.trace("stopStats(user='<>')", new Object[]{header});

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				stopStats_rmq(header);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "stopStats", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "stopStats", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				stopStats_local(header);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "stopStats", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "stopStats", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("stopStats returns", null);
	}
	
	
	/**
	 * The array holds only the header; even a one-argument call goes through the positional array.
	 */
	private void stopStats_rmq(MessageHeader header) {
		logger.info("stopStats_rmq(user='<>')", new Object[]{header});
		
		Object[] args = new Object[]{header};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "stopStats", routingKey, false);
		
		logger.infoExit("stopStats_rmq returns", null);
	}
	/**
	 * content and contentType come before interactionId here, while chatTerminate takes
	 * interactionId first. Each wrapper keeps its own order through both paths.
	 */
	@Override
	public void clientChatTerminate(MessageHeader header, String content, String contentType, String interactionId, String[] userIds, String messageId, String ownerId, String displayName, Long profileId) {
		logger.trace("clientChatTerminate(user='<>', content='<>', contentType='<>', interactionId='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>', profileId='<>')", new Object[]{header, content, contentType, interactionId, userIds, messageId, ownerId, displayName, profileId});

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				clientChatTerminate_rmq(header, content, contentType, interactionId, userIds, messageId, ownerId, displayName, profileId);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "clientChatTerminate", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "clientChatTerminate", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				clientChatTerminate_local(header, content, contentType, interactionId, userIds, messageId, ownerId, displayName, profileId);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "clientChatTerminate", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "clientChatTerminate", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("clientChatTerminate returns", null);
	}
	
	
	/**
	 * Follows clientChatTerminate's signature order, so content sits at index 1 and interactionId
	 * at index 3.
	 */
	private void clientChatTerminate_rmq(MessageHeader header, String content, String contentType, String interactionId, String[] userIds, String messageId, String ownerId, String displayName, Long profileId) {
		logger.info("clientChatTerminate_rmq(user='<>', content='<>', contentType='<>', interactionId='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>', profileId='<>')", new Object[]{header, content, contentType, interactionId, userIds, messageId, ownerId, displayName, profileId});
		
		// profileId goes last, matching the parameter order. As a Long it may be null.
		Object[] args = new Object[]{header, content, contentType, interactionId, userIds, messageId, ownerId, displayName, profileId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "clientChatTerminate", routingKey, false);
		
		logger.infoExit("clientChatTerminate_rmq returns", null);
	}


	/**
	 * From here the flag is named ie_error and tested with == false, which is the same test as the
	 * !exceptionThrown used in the wrappers above.
	 */
	@Override
	public void engagePreviewInteraction(MessageHeader user, String agentId, String interactionId, EngageBody engageBody) {
		logger.trace("engagePreviewInteraction(user='<>', agentId='<>', interactionId='<>', engageBody='<>')", new Object[] { user,agentId,interactionId,engageBody});
		
		if( messageService == null ){
			long start = System.nanoTime();
			// Starts false; only the catch block below can set it, just before the same throwable
			// is rethrown.
			boolean ie_error = false;
			try {
				engagePreviewInteraction_rmq(user, agentId, interactionId, engageBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.engagePreviewInteraction", "rmq", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.engagePreviewInteraction", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				engagePreviewInteraction_local(user, agentId, interactionId, engageBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.engagePreviewInteraction", "local", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.engagePreviewInteraction", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("engagePreviewInteraction returns", null);
	}
	
	/**
	 * Builds the four-slot array by explicit index assignment, with agentId before interactionId
	 * as in the public method. The reply from synchronousInvoke is not kept.
	 */
	private 	void engagePreviewInteraction_rmq(MessageHeader user, String agentId,String interactionId, EngageBody engageBody) {
		logger.info("engagePreviewInteraction_rmq(user='<>', agentId='<>', interactionId='<>', engageBody='<>')", new Object[] { user,agentId,interactionId,engageBody});
		Object[] arrayOfArg = new Object[4];
		arrayOfArg[0] = user;
		arrayOfArg[1] = agentId;
		arrayOfArg[2] = interactionId;
		arrayOfArg[3] = engageBody;
		

		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(arrayOfArg, "engagePreviewInteraction", routingKey, false);
		logger.infoExit("engagePreviewInteraction_rmq returns", null);
	}
	
	/**
	 * The helper calls are written with this., but they reach the same private methods as the
	 * unqualified calls elsewhere.
	 */
	@Override
	public void sendThirdPartyConfig(MessageHeader user, ThirdPartyConfig configBody) {
		logger.trace("sendThirdPartyConfig(user='<>', configBody='<>')", new Object[] { user,configBody});
		
		if( messageService == null ){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.sendThirdPartyConfig_rmq(user, configBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.sendThirdPartyConfig", "rmq", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.sendThirdPartyConfig", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.sendThirdPartyConfig_local(user, configBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.sendThirdPartyConfig", "local", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.sendThirdPartyConfig", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("sendThirdPartyConfig returns", null);
	}
	
	/**
	 * Two slots: the header, then the config object as one element.
	 */
	private void sendThirdPartyConfig_rmq(MessageHeader user, ThirdPartyConfig configBody) {
		logger.info("sendThirdPartyConfig_rmq(user='<>', configBody='<>')", new Object[] { user,configBody});
		Object[] arrayOfArg = new Object[2];
		arrayOfArg[0] = user;
		arrayOfArg[1] = configBody;

		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(arrayOfArg, "sendThirdPartyConfig", routingKey, false);
		logger.infoExit("sendThirdPartyConfig_rmq returns", null);
	}
	
	/**
	 * Carries only a header and an interaction id. setParkStatusAndDisposition, by contrast, also
	 * carries two flags and a body.
	 */
	@Override
	public void setUnparkStatus(MessageHeader messageHeader, String interactionId) {
		logger.trace("setUnparkStatus(messageHeader='<>', interactionId='<>')", new Object[] { messageHeader,interactionId});
		
		if( messageService == null ){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.setUnparkStatus_rmq(messageHeader, interactionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.setUnparkStatus", "rmq", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.setUnparkStatus", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.setUnparkStatus_local(messageHeader, interactionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.setUnparkStatus", "local", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.setUnparkStatus", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("setUnparkStatus returns", null);
	}
	
	/**
	 * Header at index 0 and interaction id at index 1, sent as "setUnparkStatus".
	 */
	private void setUnparkStatus_rmq(MessageHeader messageHeader, String interactionId) {
		logger.info("setUnparkStatus_rmq(messageHeader='<>', interactionId='<>')", new Object[] { messageHeader,interactionId});
		Object[] arrayOfArg = new Object[2];
		arrayOfArg[0] = messageHeader;
		arrayOfArg[1] = interactionId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(arrayOfArg, "setUnparkStatus", routingKey, false);
		logger.infoExit("setUnparkStatus_rmq returns", null);
	}
	
	/**
	 * One-argument wrapper whose only input is the header. The exit trace at the end runs only
	 * after a successful call on either path.
	 */
	@Override
	public void sendLogout(MessageHeader user) {
		logger.trace("sendLogout(user='<>')", new Object[] { user});
		
		if( messageService == null ){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.sendLogout_rmq(user);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.sendLogout", "rmq", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.sendLogout", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.sendLogout_local(user);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.sendLogout", "local", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.sendLogout", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("sendLogout returns", null);
	}
	
	/**
	 * One-element array holding the header.
	 */
	private void sendLogout_rmq(MessageHeader user) {
		logger.info("sendLogout_rmq(user='<>')", new Object[] { user});
		Object[] arrayOfArg = new Object[1];
		arrayOfArg[0] = user;

		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(arrayOfArg, "sendLogout", routingKey, false);
		logger.infoExit("sendLogout_rmq returns", null);
	}
	
	/**
	 * Supervisor operation whose first argument is an id string rather than a MessageHeader.
	 * reasonInfo is a map passed on without inspection.
	 */
	@Override
	public void stopInteractionMonitoring(String supervisorId,String interactionId,Map<String, Object> reasonInfo) {
		logger.trace("stopInteractionMonitoring(supervisorId='<>', interactionId='<>', reasonInfo='<>')", new Object[] { supervisorId,interactionId,reasonInfo});
		
		if( messageService == null ){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.stopInteractionMonitoring_rmq(supervisorId, interactionId, reasonInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.stopInteractionMonitoring", "rmq", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.stopInteractionMonitoring", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.stopInteractionMonitoring_local(supervisorId, interactionId, reasonInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.stopInteractionMonitoring", "local", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.stopInteractionMonitoring", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("stopInteractionMonitoring returns", null);
	
	}
	
	
	/**
	 * supervisorId, interactionId and the reasonInfo map go at indexes 0 to 2, with the map taking
	 * a single slot.
	 */
	private void stopInteractionMonitoring_rmq(String supervisorId,String interactionId,Map<String, Object> reasonInfo) {
		logger.info("stopInteractionMonitoring_rmq(supervisorId='<>', interactionId='<>', reasonInfo='<>')", new Object[] { supervisorId,interactionId,reasonInfo});
		Object[] arrayOfArg = new Object[3];
		arrayOfArg[0] = supervisorId;
		arrayOfArg[1] = interactionId;
		arrayOfArg[2] = reasonInfo;

		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(arrayOfArg, "stopInteractionMonitoring", routingKey, false);
		logger.infoExit("stopInteractionMonitoring_rmq returns", null);
	}
	
	
	/**
	 * Agent-to-agent transfer by header. Its stat key "messageService.transferToAgent" is also
	 * used by the two supervisor transferToAgent overloads further down, so all three add to the
	 * same figures.
	 */
	@Override
	public void transferToAgent(MessageHeader user, String interactionId, String toUserId) {
		logger.trace("transferToAgent(user='<>', interactionId='<>', toUserId='<>')", new Object[] { user,interactionId,toUserId});
		
		
		if( messageService == null ){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.transferToAgent_rmq(user, interactionId, toUserId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.transferToAgent", "rmq", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.transferToAgent", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.transferToAgent_local(user, interactionId, toUserId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.transferToAgent", "local", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.transferToAgent", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		
		
		logger.traceExit("transferToAgent returns", null);
	}
	
	/**
	 * Three slots: header, interactionId, toUserId. The supervisor helper taking (supervisorId,
	 * interactionId, transferBody) also sends three elements under "transferToAgent", so only the
	 * element types differ between the two.
	 */
	private void transferToAgent_rmq(MessageHeader user, String interactionId, String toUserId) {
		logger.info("transferToAgent_rmq(user='<>', interactionId='<>', toUserId='<>')", new Object[] { user,interactionId,toUserId});
		Object[] arrayOfArg = new Object[3];
		arrayOfArg[0] = user;
		arrayOfArg[1] = interactionId;
		arrayOfArg[2] = toUserId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(arrayOfArg, "transferToAgent", routingKey, false);
		logger.infoExit("transferToAgent_rmq returns", null);
	}
	
	
	/**
	 * Has the same parameter list as transferToAgent(user, interactionId, toUserId), but a
	 * separate operation name and stat key, so the two are counted apart.
	 */
	@Override
	public void chatTransfer(MessageHeader user, String interactionId,String toUserId) {
		logger.trace("chatTransfer(user='<>', interactionId='<>', toUserId='<>')", new Object[] { user,interactionId,toUserId});
		
		if( messageService == null ){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.chatTransfer_rmq(user, interactionId, toUserId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.chatTransfer", "rmq", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.chatTransfer", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.chatTransfer_local(user, interactionId, toUserId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.chatTransfer", "local", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.chatTransfer", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	
		logger.traceExit("chatTransfer returns", null);
	}
	
	
	/**
	 * Same layout as the header-based transferToAgent_rmq; only the operation name "chatTransfer"
	 * differs.
	 */
	private void chatTransfer_rmq(MessageHeader user, String interactionId,String toUserId) {
		logger.info("chatTransfer_rmq(user='<>', interactionId='<>', toUserId='<>')", new Object[] { user,interactionId,toUserId});
		Object[] arrayOfArg = new Object[3];
		arrayOfArg[0] = user;
		arrayOfArg[1] = interactionId;
		arrayOfArg[2] = toUserId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(arrayOfArg, "chatTransfer", routingKey, false);
		logger.infoExit("chatTransfer_rmq returns", null);
	}
	
	
	/**
	 * Two-argument overload taking only a header and JSON, with no exchange name. It records under
	 * the same key as the three-argument sendMessage.
	 */
	@Override
	public void sendMessage(MessageHeader user, JSONObject json) {
		logger.trace("sendMessage(user='<>', json='<>')", new Object[] { user,json});
		
		if( messageService == null ){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.sendMessage_rmq(user, json);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.sendMessage", "rmq", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.sendMessage", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.sendMessage_local(user, json);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.sendMessage", "local", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.sendMessage", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("sendMessage returns", null);
	}
	
	
	/**
	 * Two elements under "sendMessage"; the three-argument helper sends three under the same name.
	 */
	private void sendMessage_rmq(MessageHeader user, JSONObject json) {
		logger.info("sendMessage_rmq(user='<>', json='<>')", new Object[] { user,json});
		Object[] arrayOfArg = new Object[2];
		arrayOfArg[0] = user;
		arrayOfArg[1] = json;

		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(arrayOfArg, "sendMessage", routingKey, false);
		logger.infoExit("sendMessage_rmq returns", null);
	}
	
	/**
	 * Takes only an interaction id; no header travels with this call on either path.
	 */
	@Override
	public void deleteEmailDraft(String interactionId) {
		logger.trace("deleteEmailDraft(interactionId='<>')", new Object[] { interactionId});
		
		if( messageService == null ){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.deleteEmailDraft_rmq(interactionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.deleteEmailDraft", "rmq", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.deleteEmailDraft", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.deleteEmailDraft_local(interactionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.deleteEmailDraft", "local", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.deleteEmailDraft", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("deleteEmailDraft returns", null);
	}
	
	/**
	 * One-element array holding the interaction id.
	 */
	private void deleteEmailDraft_rmq(String interactionId) {
		logger.info("deleteEmailDraft_rmq(interactionId='<>')", new Object[] { interactionId});
		Object[] arrayOfArg = new Object[1];
		arrayOfArg[0] = interactionId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(arrayOfArg, "deleteEmailDraft", routingKey, false);
		logger.infoExit("deleteEmailDraft_rmq returns", null);
	}
	
	/**
	 * Supervisor transfer to a group using a body object and no interaction id argument. It shares
	 * "messageService.transferToGroup" with both other transferToGroup overloads.
	 */
	@Override
	public void transferToGroup(String supervisorId,SupervisorTransferToGroupBody transferBody) {
		logger.trace("transferToGroup(supervisorId='<>', transferBody='<>')", new Object[] { supervisorId,transferBody});
		if( messageService == null ){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.transferToGroup_rmq(supervisorId, transferBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.transferToGroup", "rmq", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.transferToGroup", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.transferToGroup_local(supervisorId, transferBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.transferToGroup", "local", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.transferToGroup", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("transferToGroup returns", null);
	}
	
	/**
	 * Sends two slots, supervisorId then the body. This is the only two-element transferToGroup
	 * array; the other two overloads send three.
	 */
	private void transferToGroup_rmq(String supervisorId,SupervisorTransferToGroupBody transferBody) {
		logger.info("transferToGroup_rmq(supervisorId='<>', transferBody='<>')", new Object[] { supervisorId,transferBody});
		Object[] arrayOfArg = new Object[2];
		arrayOfArg[0] = supervisorId;
		arrayOfArg[1] = transferBody;
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(arrayOfArg, "transferToGroup", routingKey, false);
		logger.infoExit("transferToGroup_rmq returns", null);
	}

// Dispatches each call to the local message service when one is set, otherwise over RabbitMQ,
// recording timing stats for either path.

    @Override
    public void transferToGroup(MessageHeader user, String interactionId, String toGroupId) {
        // One of three transferToGroup overloads, all recording under the same stat key. Java
        // picks this one at compile time from the static argument types MessageHeader, String and
        // String.
        logger.trace("transferToGroup(user='<>', interactionId='<>', toGroupId='<>')",
                new Object[] { user, interactionId, toGroupId });
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                transferToGroup_rmq(user, interactionId, toGroupId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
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
        logger.traceExit("transferToGroup returns", null);
    }

    /**
     * Three slots: header, interactionId, toGroupId. transferToGroup_rmq(supervisorId,
     * interactionId, transferBody) also sends three elements under the same name and differs only
     * in element types.
     */
    private void transferToGroup_rmq(MessageHeader user, String interactionId, String toGroupId) {
        logger.info("transferToGroup_rmq(user='<>', interactionId='<>', toGroupId='<>')",
                new Object[] { user, interactionId, toGroupId });
        Object[] array = new Object[3];
        array[0] = user;
        array[1] = interactionId;
        array[2] = toGroupId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "transferToGroup", routingKey, false);
        logger.infoExit("transferToGroup_rmq returns", null);
    }

    /**
     * Counterpart of stopStats, with the same one-header shape and its own key
     * "messageService.startStats".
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
     * One-element array with the header, sent as "startStats".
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
     * Value-returning wrapper with an else. Each branch returns from its own try, so there is
     * nothing after the if/else and no exit trace outside it. On success the flag stays false
     * because the return never passes through the catch.
     */
    @Override
    public EmailRequestInfo requestEmail(RequestEmailBody emailBody) {
        logger.trace("requestEmail(emailBody='<>')", new Object[] { emailBody });
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The value from traceExit is returned. The finally block still runs after this
                // return expression is evaluated and before control leaves.
                return logger.traceExit("requestEmail returns '<>'",
                        requestEmail_rmq(emailBody));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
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
                return logger.traceExit("requestEmail returns '<>'",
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
     * The reply is cast to EmailRequestInfo. A null reply passes through as null, and any other
     * type fails with ClassCastException.
     */
    private EmailRequestInfo requestEmail_rmq(RequestEmailBody emailBody) {
        logger.info("requestEmail_rmq(emailBody='<>')", new Object[] { emailBody });
        Object[] array = new Object[1];
        array[0] = emailBody;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("requestEmail_rmq returns '<>'",
                (EmailRequestInfo) invoker.synchronousInvoke(array, "requestEmail", routingKey, false));
    }

    /**
     * accept takes type before profileId, the reverse of acceptPreviewInteraction and
     * lockSocialItem, and keeps that order on both paths.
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

    /**
     * Index 3 holds type and index 4 holds profileId. For example, type t with profileId 7L ends
     * the array with t, then 7L.
     */
    private void accept_rmq(MessageHeader user, String interactionId, String mediaType, String type,
            Long profileId) {
        logger.info(
                "accept_rmq(user='<>', interactionId='<>', mediaType='<>', type='<>', profileId='<>')",
                new Object[] { user, interactionId, mediaType, type, profileId });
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
     * Takes a nullable Long tenant id and an interaction id. It is void, so nothing the service
     * produces comes back to the caller.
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
     * tenantId as a Long at index 0, interactionId at index 1.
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
     * Agent-side chat message with the same ten parameters as clientChatMessage, but its own
     * operation name and stat key.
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

    private void chatMessage_rmq(MessageHeader user, String interactionId, String content,
            String contentType, String[] userIds, String messageId, String ownerId, String displayName,
            List<String> attachments, Map<String, Object> payload) {
        logger.info(
                "chatMessage_rmq(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>', attachments='<>', payload='<>')",
                new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId,
                        displayName, attachments, payload });
        // Sized to exactly ten. Adding a parameter means raising this size and adding an index
        // line. A size left unchanged makes the new assignment throw
        // ArrayIndexOutOfBoundsException, and a missing assignment leaves the slot null.
        Object[] array = new Object[10];
        array[0] = user;
        array[1] = interactionId;
        array[2] = content;
        array[3] = contentType;
        // userIds goes into index 4 as one element; attachments and payload follow at 8 and 9.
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
     * Carries two primitive boolean flags and a ParkBody. The remote array therefore receives
     * Boolean objects that are never null.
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

    /**
     * isSCCDisposition goes at index 2 and isAlreadyParked at 3, both autoboxed. Swapping those
     * two lines would compile without error, since both are Boolean, and would silently exchange
     * the flags.
     */
    private void setParkStatusAndDisposition_rmq(MessageHeader messageHeader, String interactionId,
            boolean isSCCDisposition, boolean isAlreadyParked, ParkBody parkBody) {
        logger.info(
                "setParkStatusAndDisposition_rmq(messageHeader='<>', interactionId='<>', isSCCDisposition='<>', isAlreadyParked='<>', parkBody='<>')",
                new Object[] { messageHeader, interactionId, isSCCDisposition, isAlreadyParked, parkBody });
        Object[] array = new Object[5];
        array[0] = messageHeader;
        array[1] = interactionId;
        array[2] = isSCCDisposition;
        array[3] = isAlreadyParked;
        array[4] = parkBody;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "setParkStatusAndDisposition", routingKey, false);
        logger.infoExit("setParkStatusAndDisposition_rmq returns", null);
    }

    /**
     * This class applies no filtering of its own; it only forwards the settings body together with
     * the header.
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
     * Header at index 0 and settings body at index 1.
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
     * Agent disposition overload with a dispositionId and a DispositionBody. The supervisor
     * overload further down shares the key "messageService.setDisposition", so their counts merge.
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
     * Five slots, with isSCCDisposition boxed at index 3. The supervisor helper sends four slots
     * under the same operation name.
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
        array[3] = isSCCDisposition;
        array[4] = dispositionBody;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "setDisposition", routingKey, false);
        logger.infoExit("setDisposition_rmq returns", null);
    }

/**
 * Message service client: each operation runs either over RabbitMQ (when no local
 * message service is set) or locally, and records timing stats for the call.
 */

    @Override
    public void customerAcceptPreview(MessageHeader user, java.lang.String agentId, java.lang.String interactionId, ChatRequestBody chatRequestBody) {
        // Customer-side preview acceptance, passing a ChatRequestBody through both paths
        // unchanged.
        logger.trace("customerAcceptPreview(user='<>', agentId='<>', interactionId='<>', chatRequestBody='<>')", new Object[]{user, agentId, interactionId, chatRequestBody});
                if (messageService == null) {
                    long start = System.nanoTime();
                    boolean ie_error = false;
                    try {
                        customerAcceptPreview_rmq(user, agentId, interactionId, chatRequestBody);
                    } catch (Throwable ex) {
                        ie_error = true;
                        throw ex;
                    } finally {
                        // The nested ifs have no braces, and Java binds the else to the nearest
                        // if, the !ie_error test. A null stats service therefore skips both
                        // addStat calls.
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
        logger.traceExit("customerAcceptPreview returns", null);
    }

    /**
     * Array literal in parameter order: header, agentId, interactionId, chatRequestBody.
     */
    private void customerAcceptPreview_rmq(MessageHeader user, java.lang.String agentId, java.lang.String interactionId, ChatRequestBody chatRequestBody) {
        logger.info("customerAcceptPreview_rmq(user='<>', agentId='<>', interactionId='<>', chatRequestBody='<>')", new Object[]{user, agentId, interactionId, chatRequestBody});
        Object[] args = {user, agentId, interactionId, chatRequestBody};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "customerAcceptPreview", routingKey, false);
        logger.infoExit("customerAcceptPreview_rmq returns", null);
    }

    /**
     * Agent typing indicator with nine parameters; agentId is the one extra parameter compared
     * with clientChatTyping.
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

    /**
     * Nine slots, with agentId last at index 8.
     */
    private void chatTyping_rmq(MessageHeader user, java.lang.String interactionId, java.lang.String content, java.lang.String contentType, String[] userIds, java.lang.String messageId, java.lang.String ownerId, java.lang.String displayName, java.lang.String agentId) {
        logger.info("chatTyping_rmq(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>', agentId='<>')", new Object[]{user, interactionId, content, contentType, userIds, messageId, ownerId, displayName, agentId});
        Object[] args = {user, interactionId, content, contentType, userIds, messageId, ownerId, displayName, agentId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "chatTyping", routingKey, false);
        logger.infoExit("chatTyping_rmq returns", null);
    }

    /**
     * Takes only a header. It pairs with unsubscribeToGamification, which records under its own
     * key.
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

    /**
     * Single-element array under "subscribeToGamification".
     */
    private void subscribeToGamification_rmq(MessageHeader user) {
        logger.info("subscribeToGamification_rmq(user='<>')", new Object[]{user});
        Object[] args = {user};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "subscribeToGamification", routingKey, false);
        logger.infoExit("subscribeToGamification_rmq returns", null);
    }

    /**
     * Supervisor disposition overload that takes a supervisor id string instead of a header and
     * has no dispositionId. Its stats merge with the agent overload under
     * "messageService.setDisposition".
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

    /**
     * Four slots: supervisorId, interactionId, boxed isSCCDisposition and the body. They go under
     * the same operation name as the five-slot agent helper.
     */
    private void setDisposition_rmq(java.lang.String supervisorId, java.lang.String interactionId, boolean isSCCDisposition, SupervisorDispositionBody dispositionBody) {
        logger.info("setDisposition_rmq(supervisorId='<>', interactionId='<>', isSCCDisposition='<>', dispositionBody='<>')", new Object[]{supervisorId, interactionId, isSCCDisposition, dispositionBody});
        Object[] args = {supervisorId, interactionId, isSCCDisposition, dispositionBody};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "setDisposition", routingKey, false);
        logger.infoExit("setDisposition_rmq returns", null);
    }

    /**
     * Client acknowledgement using the eight-parameter chat layout. chatAcknowledge further down
     * has the same list under another key.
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

    /**
     * Eight slots in parameter order, with userIds as one element at index 4.
     */
    private void clientChatAcknowledge_rmq(MessageHeader user, java.lang.String interactionId, java.lang.String content, java.lang.String contentType, String[] userIds, java.lang.String messageId, java.lang.String ownerId, java.lang.String displayName) {
        logger.info("clientChatAcknowledge_rmq(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>')", new Object[]{user, interactionId, content, contentType, userIds, messageId, ownerId, displayName});
        Object[] args = {user, interactionId, content, contentType, userIds, messageId, ownerId, displayName};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "clientChatAcknowledge", routingKey, false);
        logger.infoExit("clientChatAcknowledge_rmq returns", null);
    }

    /**
     * Returns a collection, and both branches return inside their try. pageSize and creationTime
     * are boxed types, so either may be null on both paths.
     */
    @Override
    public Collection<ExchangeMessage> historicalExchangeMessagesConversation(java.lang.Long tenantId, java.lang.String userId, java.lang.String guuid, java.lang.Integer pageSize, java.lang.Long creationTime) {
        logger.trace("historicalExchangeMessagesConversation(tenantId='<>', userId='<>', guuid='<>', pageSize='<>', creationTime='<>')", new Object[]{tenantId, userId, guuid, pageSize, creationTime});
                if (messageService == null) {
                    long start = System.nanoTime();
                    boolean ie_error = false;
                    try {
                        return logger.traceExit("historicalExchangeMessagesConversation returns '<>'", historicalExchangeMessagesConversation_rmq(tenantId, userId, guuid, pageSize, creationTime));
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
                        return logger.traceExit("historicalExchangeMessagesConversation returns '<>'", historicalExchangeMessagesConversation_local(tenantId, userId, guuid, pageSize, creationTime));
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
     * The cast to Collection<ExchangeMessage> is unchecked because generics are erased. An element
     * of another type fails only when the caller reads it, outside the timing.
     */
    private Collection<ExchangeMessage> historicalExchangeMessagesConversation_rmq(java.lang.Long tenantId, java.lang.String userId, java.lang.String guuid, java.lang.Integer pageSize, java.lang.Long creationTime) {
        logger.info("historicalExchangeMessagesConversation_rmq(tenantId='<>', userId='<>', guuid='<>', pageSize='<>', creationTime='<>')", new Object[]{tenantId, userId, guuid, pageSize, creationTime});
        Object[] args = {tenantId, userId, guuid, pageSize, creationTime};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("historicalExchangeMessagesConversation_rmq returns '<>'", (Collection<ExchangeMessage>) invoker.synchronousInvoke(args, "historicalExchangeMessagesConversation", routingKey, false));
    }

    /**
     * Returns the InteractionIdInfo produced by whichever path runs. A failure gives the caller no
     * partial result, only the exception.
     */
    @Override
    public InteractionIdInfo sendEmail(MessageHeader user, SendEmailBody body) {
        logger.trace("sendEmail(user='<>', body='<>')", new Object[]{user, body});
                if (messageService == null) {
                    long start = System.nanoTime();
                    boolean ie_error = false;
                    try {
                        return logger.traceExit("sendEmail returns '<>'", sendEmail_rmq(user, body));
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
                        return logger.traceExit("sendEmail returns '<>'", sendEmail_local(user, body));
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

    /**
     * The reply is cast to InteractionIdInfo, and a null reply comes back as null.
     */
    private InteractionIdInfo sendEmail_rmq(MessageHeader user, SendEmailBody body) {
        logger.info("sendEmail_rmq(user='<>', body='<>')", new Object[]{user, body});
        Object[] args = {user, body};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("sendEmail_rmq returns '<>'", (InteractionIdInfo) invoker.synchronousInvoke(args, "sendEmail", routingKey, false));
    }

    /**
     * Eleven parameters. filenames is a String[], while the three address parameters are single
     * strings passed through as given.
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

    /**
     * Eleven slots, with filenames as one element at index 9 and authorId last at 10.
     */
    private void replyToEmail_rmq(MessageHeader user, java.lang.String interactionId, java.lang.String replyMsg, java.lang.String profileId, java.lang.String authorName, java.lang.String toAddresses, java.lang.String ccAddresses, java.lang.String bccAddresses, java.lang.String title, String[] filenames, java.lang.String authorId) {
        logger.info("replyToEmail_rmq(user='<>', interactionId='<>', replyMsg='<>', profileId='<>', authorName='<>', toAddresses='<>', ccAddresses='<>', bccAddresses='<>', title='<>', filenames='<>', authorId='<>')", new Object[]{user, interactionId, replyMsg, profileId, authorName, toAddresses, ccAddresses, bccAddresses, title, filenames, authorId});
        Object[] args = {user, interactionId, replyMsg, profileId, authorName, toAddresses, ccAddresses, bccAddresses, title, filenames, authorId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "replyToEmail", routingKey, false);
        logger.infoExit("replyToEmail_rmq returns", null);
    }

// Each public message service method goes either through the RabbitMQ invoker (when no local
// service is set) or to the local service, with logging and timing statistics around the call.

    @Override
    public void chatAddUsers(com.syratec.svc.scc.info.MessageHeader user, java.lang.String interactionId, java.lang.String[] userIds, java.lang.String messageId, java.lang.String ownerId, java.lang.String[] addUserIds, java.lang.String[] addUserNames, java.lang.String displayName, java.lang.String content, java.lang.String contentType) {
        // Here the trace call gets its arguments as varargs rather than a hand-built Object[]. The
        // id and name arrays of added users travel as two separate arguments; nothing here pairs
        // or checks them.
        logger.trace("chatAddUsers(user='<>', interactionId='<>', userIds='<>', messageId='<>', ownerId='<>', addUserIds='<>', addUserNames='<>', displayName='<>', content='<>', contentType='<>')", user, interactionId, userIds, messageId, ownerId, addUserIds, addUserNames, displayName, content, contentType);
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                chatAddUsers_rmq(user, interactionId, userIds, messageId, ownerId, addUserIds, addUserNames, displayName, content, contentType);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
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
        logger.traceExit("chatAddUsers returns", null);
    }

    /**
     * Ten slots; the three String[] arguments sit at indexes 2, 5 and 6, each as a single element.
     */
    private void chatAddUsers_rmq(com.syratec.svc.scc.info.MessageHeader user, java.lang.String interactionId, java.lang.String[] userIds, java.lang.String messageId, java.lang.String ownerId, java.lang.String[] addUserIds, java.lang.String[] addUserNames, java.lang.String displayName, java.lang.String content, java.lang.String contentType) {
        logger.info("chatAddUsers_rmq(user='<>', interactionId='<>', userIds='<>', messageId='<>', ownerId='<>', addUserIds='<>', addUserNames='<>', displayName='<>', content='<>', contentType='<>')", user, interactionId, userIds, messageId, ownerId, addUserIds, addUserNames, displayName, content, contentType);
        Object[] args = new Object[]{user, interactionId, userIds, messageId, ownerId, addUserIds, addUserNames, displayName, content, contentType};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "chatAddUsers", routingKey, false);
        logger.infoExit("chatAddUsers_rmq returns", null);
    }

    /**
     * reason is a nullable Integer, and both paths pass it through, null included.
     */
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

    /**
     * reason stays an Integer at index 3, so a null reason is sent as null.
     */
    private void rejectPreviewInteraction_rmq(com.syratec.svc.scc.info.MessageHeader user, java.lang.String agentId, java.lang.String interactionId, java.lang.Integer reason) {
        logger.info("rejectPreviewInteraction_rmq(user='<>', agentId='<>', interactionId='<>', reason='<>')", user, agentId, interactionId, reason);
        Object[] args = new Object[]{user, agentId, interactionId, reason};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "rejectPreviewInteraction", routingKey, false);
        logger.infoExit("rejectPreviewInteraction_rmq returns", null);
    }

    /**
     * Counterpart of subscribeToGamification, recording under its own key.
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

    /**
     * One-element array with the header.
     */
    private void unsubscribeToGamification_rmq(com.syratec.svc.scc.info.MessageHeader user) {
        logger.info("unsubscribeToGamification_rmq(user='<>')", user);
        Object[] args = new Object[]{user};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "unsubscribeToGamification", routingKey, false);
        logger.infoExit("unsubscribeToGamification_rmq returns", null);
    }

    /**
     * Single-return shape: the remote branch returns inside its try, and the local code follows
     * the if block with no else. Both paths give back an InteractionIdInfo.
     */
    @Override
    public com.syratec.svc.scc.info.InteractionIdInfo sendSMS(com.syratec.svc.scc.info.SendSMSBody sms, java.lang.String e164ClentPhoneNumber) {
        logger.trace("sendSMS(sms='<>', e164ClentPhoneNumber='<>')", sms, e164ClentPhoneNumber);
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("sendSMS returns '<>'", sendSMS_rmq(sms, e164ClentPhoneNumber));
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
        // Reached only when a local service is set; it times and records the local call the same
        // way the branch above does.
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("sendSMS returns '<>'", sendSMS_local(sms, e164ClentPhoneNumber));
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
     * The SMS body goes at index 0 and e164ClentPhoneNumber at index 1, sent exactly as given. The
     * reply is cast to InteractionIdInfo.
     */
    private com.syratec.svc.scc.info.InteractionIdInfo sendSMS_rmq(com.syratec.svc.scc.info.SendSMSBody sms, java.lang.String e164ClentPhoneNumber) {
        logger.info("sendSMS_rmq(sms='<>', e164ClentPhoneNumber='<>')", sms, e164ClentPhoneNumber);
        Object[] args = new Object[]{sms, e164ClentPhoneNumber};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("sendSMS_rmq returns '<>'", (com.syratec.svc.scc.info.InteractionIdInfo) invoker.synchronousInvoke(args, "sendSMS", routingKey, false));
    }

    /**
     * Supervisor transfer with only a body, the second of three transferToAgent overloads that
     * share "messageService.transferToAgent".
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
     * Two slots, supervisorId and transferBody; this is the only two-element transferToAgent
     * array.
     */
    private void transferToAgent_rmq(java.lang.String supervisorId, com.syratec.svc.scc.info.SupervisorTransferToAgentBody transferBody) {
        logger.info("transferToAgent_rmq(supervisorId='<>', transferBody='<>')", supervisorId, transferBody);
        Object[] args = new Object[]{supervisorId, transferBody};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "transferToAgent", routingKey, false);
        logger.infoExit("transferToAgent_rmq returns", null);
    }

    /**
     * Rejection with a nullable Integer reason. Unlike rejectPreviewInteraction, it takes no agent
     * id.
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

    /**
     * Three slots: header, interactionId, reason.
     */
    private void reject_rmq(com.syratec.svc.scc.info.MessageHeader user, java.lang.String interactionId, java.lang.Integer reason) {
        logger.info("reject_rmq(user='<>', interactionId='<>', reason='<>')", user, interactionId, reason);
        Object[] args = new Object[]{user, interactionId, reason};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "reject", routingKey, false);
        logger.infoExit("reject_rmq returns", null);
    }

    /**
     * Takes only a tenant id and an interaction id and returns nothing on either path.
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

    /**
     * tenantId as a Long at index 0, interactionId at index 1.
     */
    private void interactionDetailsUpdated_rmq(java.lang.Long tenantId, java.lang.String interactionId) {
        logger.info("interactionDetailsUpdated_rmq(tenantId='<>', interactionId='<>')", tenantId, interactionId);
        Object[] args = new Object[]{tenantId, interactionId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "interactionDetailsUpdated", routingKey, false);
        logger.infoExit("interactionDetailsUpdated_rmq returns", null);
    }

    /**
     * Third transferToAgent overload, adding an interaction id to the supervisor form. Its stats
     * merge with the other two overloads.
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
     * Three slots: supervisorId, interactionId, transferBody. The header-based helper uses the
     * same operation name and length, so the two differ only in element types.
     */
    private void transferToAgent_rmq(java.lang.String supervisorId, java.lang.String interactionId, com.syratec.svc.scc.info.SupervisorTransferToAgentBody transferBody) {
        logger.info("transferToAgent_rmq(supervisorId='<>', interactionId='<>', transferBody='<>')", supervisorId, interactionId, transferBody);
        Object[] args = new Object[]{supervisorId, interactionId, transferBody};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "transferToAgent", routingKey, false);
        logger.infoExit("transferToAgent_rmq returns", null);
    }

    /**
     * Same single-return shape as sendSMS, returning the SurveyRequestInfo from whichever path
     * runs.
     */
    @Override
    public com.syratec.svc.scc.info.SurveyRequestInfo requestSurvey(com.syratec.svc.scc.info.SurveyBody surveyBody) {
        logger.trace("requestSurvey(surveyBody='<>')", surveyBody);
        if (messageService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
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
        // Local branch reached only when the remote branch's if block is skipped; it is timed
        // under the "local" label.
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
     * The only argument is the survey body, with no header. The reply is cast to
     * SurveyRequestInfo.
     */
    private com.syratec.svc.scc.info.SurveyRequestInfo requestSurvey_rmq(com.syratec.svc.scc.info.SurveyBody surveyBody) {
        logger.info("requestSurvey_rmq(surveyBody='<>')", surveyBody);
        Object[] args = new Object[]{surveyBody};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("requestSurvey_rmq returns '<>'", (com.syratec.svc.scc.info.SurveyRequestInfo) invoker.synchronousInvoke(args, "requestSurvey", routingKey, false));
    }

/**
 * Client for the message service. Each call is routed either over RabbitMQ
 * or to a local service, and timing stats are recorded for it.
 */

    // --------------------------------------------------------------------------
    // private dependency fields
    // --------------------------------------------------------------------------

    // --------------------------------------------------------------------------
    // private members
    // --------------------------------------------------------------------------


    @Override
    public void chatAcknowledge(MessageHeader user, String interactionId, String content, String contentType,
            String[] userIds, String messageId, String ownerId, String displayName) {
        // Agent acknowledgement using the eight-parameter chat layout. In this group of wrappers
        // the flag is named ie and the start stamp st.
        logger.trace(
                "chatAcknowledge(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>')",
                new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId, displayName });
        if(messageService == null) {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		chatAcknowledge_rmq(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		// The else binds to if(!ie), the nearest if. A null stats service therefore records
		// nothing, and a present one records a single entry with the matching flag.
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.chatAcknowledge", "rmq", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.chatAcknowledge", "rmq", true, st, System.nanoTime() - st);
	}
        } else {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		chatAcknowledge_local(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.chatAcknowledge", "local", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.chatAcknowledge", "local", true, st, System.nanoTime() - st);
	}
	}
        // The exit trace shares a line with the closing brace, but it still runs only after a
        // successful call.
        logger.traceExit("chatAcknowledge returns", null); }

    /**
     * Eight slots in parameter order under "chatAcknowledge". clientChatAcknowledge_rmq sends the
     * same layout under its own name.
     */
    private void chatAcknowledge_rmq(MessageHeader user, String interactionId, String content, String contentType,
            String[] userIds, String messageId, String ownerId, String displayName){
        logger.info("chatAcknowledge_rmq(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>')",
                new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId, displayName } );
		    Object[] body = new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId, displayName };
		    String routingKey = RoutingKey.buildRouitingKey(null);

		    invoker.synchronousInvoke(body, "chatAcknowledge", routingKey, false);
           logger.infoExit("chatAcknowledge_rmq returns",null);
    }
   /**
    * Sends a SendSocialBody together with the header. replyToSocial is the separate ten-argument
    * reply form.
    */
   @Override
    public void sendSocial(MessageHeader user, SendSocialBody body) {
        logger.trace("sendSocial(user='<>', body='<>')",
                new Object[] { user, body });
        if(messageService == null) {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		sendSocial_rmq(user, body);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.sendSocial", "rmq", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.sendSocial", "rmq", true, st, System.nanoTime() - st);
	}
        } else {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		sendSocial_local(user, body);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.sendSocial", "local", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.sendSocial", "local", true, st, System.nanoTime() - st);
	}
	}
        logger.traceExit("sendSocial returns", null); }

    private void sendSocial_rmq(MessageHeader user, SendSocialBody body){
        logger.info("sendSocial_rmq(user='<>', body='<>')",
                new Object[] { user, body } );
		    // The array is named body_ because the parameter body is already declared in this
		    // scope, and Java does not allow a local to reuse that name.
		    Object[] body_ = new Object[] { user, body };
		    String routingKey = RoutingKey.buildRouitingKey(null);

		    invoker.synchronousInvoke(body_, "sendSocial", routingKey, false);
           logger.infoExit("sendSocial_rmq returns",null);
    }
   /**
    * Mirror of chatAddUsers, with removeUserIds and removeUserNames in the same positions as the
    * added ids and names.
    */
   @Override
    public void chatRemoveUsers(MessageHeader user, String interactionId, String[] userIds, String messageId,
            String ownerId, String[] removeUserIds, String[] removeUserNames, String displayName, String content,
            String contentType) {
        logger.trace(
                "chatRemoveUsers(user='<>', interactionId='<>', userIds='<>', messageId='<>', ownerId='<>', removeUserIds='<>', removeUserNames='<>', displayName='<>', content='<>', contentType='<>')",
                new Object[] { user, interactionId, userIds, messageId, ownerId, removeUserIds, removeUserNames,
                        displayName, content, contentType });
        if(messageService == null) {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		chatRemoveUsers_rmq(user, interactionId, userIds, messageId, ownerId, removeUserIds, removeUserNames, displayName, content, contentType);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.chatRemoveUsers", "rmq", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.chatRemoveUsers", "rmq", true, st, System.nanoTime() - st);
	}
        } else {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		chatRemoveUsers_local(user, interactionId, userIds, messageId, ownerId, removeUserIds, removeUserNames, displayName, content, contentType);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.chatRemoveUsers", "local", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.chatRemoveUsers", "local", true, st, System.nanoTime() - st);
	}
	}
        logger.traceExit("chatRemoveUsers returns", null); }

    private void chatRemoveUsers_rmq(MessageHeader user, String interactionId, String[] userIds, String messageId,
            String ownerId, String[] removeUserIds, String[] removeUserNames, String displayName, String content,
            String contentType){
        logger.info("chatRemoveUsers_rmq(user='<>', interactionId='<>', userIds='<>', messageId='<>', ownerId='<>', removeUserIds='<>', removeUserNames='<>', displayName='<>', content='<>', contentType='<>')",
                new Object[] { user, interactionId, userIds, messageId, ownerId, removeUserIds, removeUserNames, displayName, content, contentType } );
		    // Ten slots with the String[] arguments at indexes 2, 5 and 6, exactly as in
		    // chatAddUsers_rmq.
		    Object[] body = new Object[] { user, interactionId, userIds, messageId, ownerId, removeUserIds, removeUserNames, displayName, content, contentType };
		    String routingKey = RoutingKey.buildRouitingKey(null);

		    invoker.synchronousInvoke(body, "chatRemoveUsers", routingKey, false);
           logger.infoExit("chatRemoveUsers_rmq returns",null);
    }
   /**
    * Takes only an interaction id, whereas createEmailDraft and updateEmailDraft also carry the
    * draft data.
    */
   @Override
    public void createOrUpdateDraftContent(String interactionId) {
        logger.trace("createOrUpdateDraftContent(interactionId='<>')",
                new Object[] { interactionId });
        if(messageService == null) {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		createOrUpdateDraftContent_rmq(interactionId);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.createOrUpdateDraftContent", "rmq", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.createOrUpdateDraftContent", "rmq", true, st, System.nanoTime() - st);
	}
        } else {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		createOrUpdateDraftContent_local(interactionId);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.createOrUpdateDraftContent", "local", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.createOrUpdateDraftContent", "local", true, st, System.nanoTime() - st);
	}
	}
        logger.traceExit("createOrUpdateDraftContent returns", null); }

    private void createOrUpdateDraftContent_rmq(String interactionId){
        logger.info("createOrUpdateDraftContent_rmq(interactionId='<>')",
                new Object[] { interactionId } );
		    // One element, the interaction id, sent as "createOrUpdateDraftContent".
		    Object[] body = new Object[] { interactionId };
		    String routingKey = RoutingKey.buildRouitingKey(null);

		    invoker.synchronousInvoke(body, "createOrUpdateDraftContent", routingKey, false);
           logger.infoExit("createOrUpdateDraftContent_rmq returns",null);
    }
   /**
    * The CreateSmsBody type comes from the org info package, as does UpdateDispositionSmsBody, not
    * from the scc info package used by the other bodies here.
    */
   @Override
    public void createSmsInteraction(String interactionId, CreateSmsBody restCreateSmsBody) {
        logger.trace("createSmsInteraction(interactionId='<>', restCreateSmsBody='<>')",
                new Object[] { interactionId, restCreateSmsBody });
        if(messageService == null) {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		createSmsInteraction_rmq(interactionId, restCreateSmsBody);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.createSmsInteraction", "rmq", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.createSmsInteraction", "rmq", true, st, System.nanoTime() - st);
	}
        } else {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		createSmsInteraction_local(interactionId, restCreateSmsBody);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.createSmsInteraction", "local", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.createSmsInteraction", "local", true, st, System.nanoTime() - st);
	}
	}
        logger.traceExit("createSmsInteraction returns", null); }

    private void createSmsInteraction_rmq(String interactionId, CreateSmsBody restCreateSmsBody){
        logger.info("createSmsInteraction_rmq(interactionId='<>', restCreateSmsBody='<>')",
                new Object[] { interactionId, restCreateSmsBody } );
		    // interactionId at index 0 and the create body at index 1.
		    Object[] body = new Object[] { interactionId, restCreateSmsBody };
		    String routingKey = RoutingKey.buildRouitingKey(null);

		    invoker.synchronousInvoke(body, "createSmsInteraction", routingKey, false);
           logger.infoExit("createSmsInteraction_rmq returns",null);
    }
   /**
    * Uses the eight-parameter chat layout under its own operation name and stat key.
    */
   @Override
    public void clientChatEscalateToLiveAgent(MessageHeader user, String interactionId, String content,
            String contentType, String[] userIds, String messageId, String ownerId, String displayName) {
        logger.trace(
                "clientChatEscalateToLiveAgent(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>')",
                new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId, displayName });
        if(messageService == null) {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		clientChatEscalateToLiveAgent_rmq(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.clientChatEscalateToLiveAgent", "rmq", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.clientChatEscalateToLiveAgent", "rmq", true, st, System.nanoTime() - st);
	}
        } else {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		clientChatEscalateToLiveAgent_local(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.clientChatEscalateToLiveAgent", "local", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.clientChatEscalateToLiveAgent", "local", true, st, System.nanoTime() - st);
	}
	}
        logger.traceExit("clientChatEscalateToLiveAgent returns", null); }

    private void clientChatEscalateToLiveAgent_rmq(MessageHeader user, String interactionId, String content,
            String contentType, String[] userIds, String messageId, String ownerId, String displayName){
        logger.info("clientChatEscalateToLiveAgent_rmq(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>')",
                new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId, displayName } );
		    // Eight slots in the shared chat order: header, interactionId, content, contentType,
		    // userIds, messageId, ownerId, displayName.
		    Object[] body = new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId, displayName };
		    String routingKey = RoutingKey.buildRouitingKey(null);

		    invoker.synchronousInvoke(body, "clientChatEscalateToLiveAgent", routingKey, false);
           logger.infoExit("clientChatEscalateToLiveAgent_rmq returns",null);
    }
   /**
    * Five-argument reply that lacks replyToSocial's media type, item ids and url.
    */
   @Override
    public void replyToHistory(MessageHeader user, String interactionId, String replyMsg, String profileId,
            String authorName) {
        logger.trace(
                "replyToHistory(user='<>', interactionId='<>', replyMsg='<>', profileId='<>', authorName='<>')",
                new Object[] { user, interactionId, replyMsg, profileId, authorName });
        if(messageService == null) {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		replyToHistory_rmq(user, interactionId, replyMsg, profileId, authorName);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.replyToHistory", "rmq", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.replyToHistory", "rmq", true, st, System.nanoTime() - st);
	}
        } else {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		replyToHistory_local(user, interactionId, replyMsg, profileId, authorName);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.replyToHistory", "local", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.replyToHistory", "local", true, st, System.nanoTime() - st);
	}
	}
        logger.traceExit("replyToHistory returns", null); }

    private void replyToHistory_rmq(MessageHeader user, String interactionId, String replyMsg, String profileId,
            String authorName){
        logger.info("replyToHistory_rmq(user='<>', interactionId='<>', replyMsg='<>', profileId='<>', authorName='<>')",
                new Object[] { user, interactionId, replyMsg, profileId, authorName } );
		    // Five slots in parameter order; profileId is a String in this operation.
		    Object[] body = new Object[] { user, interactionId, replyMsg, profileId, authorName };
		    String routingKey = RoutingKey.buildRouitingKey(null);

		    invoker.synchronousInvoke(body, "replyToHistory", routingKey, false);
           logger.infoExit("replyToHistory_rmq returns",null);
    }
   /**
    * interactionId comes second here, whereas clientChatTerminate puts content and contentType
    * before it. The nullable Long profileId is last in both.
    */
   @Override
    public void chatTerminate(MessageHeader user, String interactionId, String content, String contentType,
            String[] userIds, String messageId, String ownerId, String displayName, Long profileId) {
        logger.trace(
                "chatTerminate(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>', profileId='<>')",
                new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId, displayName,
                        profileId });
        if(messageService == null) {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		chatTerminate_rmq(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName, profileId);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.chatTerminate", "rmq", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.chatTerminate", "rmq", true, st, System.nanoTime() - st);
	}
        } else {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		chatTerminate_local(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName, profileId);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.chatTerminate", "local", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.chatTerminate", "local", true, st, System.nanoTime() - st);
	}
	}
        logger.traceExit("chatTerminate returns", null); }

    private void chatTerminate_rmq(MessageHeader user, String interactionId, String content, String contentType,
            String[] userIds, String messageId, String ownerId, String displayName, Long profileId){
        logger.info("chatTerminate_rmq(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>', profileId='<>')",
                new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId, displayName,
                        profileId } );
		    // Nine slots with profileId at index 8. The literal spans two lines but is one array.
		    Object[] body = new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId, displayName,
                        profileId };
		    String routingKey = RoutingKey.buildRouitingKey(null);

		    invoker.synchronousInvoke(body, "chatTerminate", routingKey, false);
           logger.infoExit("chatTerminate_rmq returns",null);
    }
   /**
    * Client typing indicator with the eight-parameter layout, without chatTyping's extra agentId.
    */
   @Override
    public void clientChatTyping(MessageHeader user, String interactionId, String content, String contentType,
            String[] userIds, String messageId, String ownerId, String displayName) {
        logger.trace(
                "clientChatTyping(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>')",
                new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId, displayName });
        if(messageService == null) {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		clientChatTyping_rmq(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.clientChatTyping", "rmq", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.clientChatTyping", "rmq", true, st, System.nanoTime() - st);
	}
        } else {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		clientChatTyping_local(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.clientChatTyping", "local", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.clientChatTyping", "local", true, st, System.nanoTime() - st);
	}
	}
        logger.traceExit("clientChatTyping returns", null); }


	/**
	 * Eight slots assigned by index. Adding a parameter means changing the size 8 and the index
	 * lines together.
	 */
	private void clientChatTyping_rmq(MessageHeader user, String interactionId, String content, String contentType, String[] userIds, String messageId, String ownerId, String displayName)
	{
		logger.info("clientChatTyping_rmq(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>')", new Object[]{ user, interactionId, content, contentType, userIds, messageId, ownerId, displayName });

		// The explicit size must match the highest index plus one; here index 7 is the last filled
		// slot.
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

	
	

	/**
	 * Both branches fall through to the exit trace, which runs only on success. The trailing
	 * return changes nothing.
	 */
	@Override
	public void createEmailDraft(String interactionId, EmailDraftData emailDraft)
	{
		logger.trace("createEmailDraft(interactionId='<>', emailDraft='<>')", new Object[]{ interactionId, emailDraft });

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				createEmailDraft_rmq(interactionId, emailDraft);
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
	 * interactionId at index 0 and the draft data at index 1, sent as "createEmailDraft".
	 */
	private void createEmailDraft_rmq(String interactionId, EmailDraftData emailDraft)
	{
		logger.info("createEmailDraft_rmq(interactionId='<>', emailDraft='<>')", new Object[]{ interactionId, emailDraft });

		Object[] array = new Object[ 2 ];
		array[0] = interactionId;
		array[1] = emailDraft;

		String routingKey = RoutingKey.buildRouitingKey(null);


		invoker.synchronousInvoke(array, "createEmailDraft", routingKey, false);

		logger.infoExit("createEmailDraft_rmq returns", null);
	}

	

	/**
	 * The widest operation here, with 22 parameters. Both paths forward them in declared order,
	 * keeping the mix of primitive and boxed flags as declared.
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

	/**
	 * Builds 22 slots. previewChat at index 13 and proactiveChat at 14 are autoboxed and so never
	 * null, while afterBusinessHours at 20 is already a Boolean and may be null. customFields at 7
	 * is a single JSONObject[] element.
	 */
	private void requestChat_rmq(MessageHeader createClientHeader, String interactionId, String name, String email, String location, String timezone, String accountNumber, JSONObject[] customFields, String profileName, String groupName, String messageId, String groupId, String priority, boolean previewChat, boolean proactiveChat, String analyticsProvider, Integer initialVideo, Integer subMediaType, String callbackUrl, JSONObject contact, Boolean afterBusinessHours, String afterBusinessHoursMessage)
	{
		logger.info("requestChat_rmq(createClientHeader='<>', interactionId='<>', name='<>', email='<>', location='<>', timezone='<>', accountNumber='<>', customFields='<>', profileName='<>', groupName='<>', messageId='<>', groupId='<>', priority='<>', previewChat='<>', proactiveChat='<>', analyticsProvider='<>', initialVideo='<>', subMediaType='<>', callbackUrl='<>', contact='<>', afterBusinessHours='<>', afterBusinessHoursMessage='<>')", new Object[]{ createClientHeader, interactionId, name, email, location, timezone, accountNumber, customFields, profileName, groupName, messageId, groupId, priority, previewChat, proactiveChat, analyticsProvider, initialVideo, subMediaType, callbackUrl, contact, afterBusinessHours, afterBusinessHoursMessage });

		// The size must equal the number of index lines below: 22 entries fill indexes 0 to 21.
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
	 * Returns a String. tenantId is a primitive long here, while the other tenant-taking methods
	 * use Long.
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
				// The String from the remote helper passes through traceExit and is returned; the
				// finally block records the outcome afterwards.
				return logger.traceExit("getFullData returns '<>'", getFullData_rmq(tenantId, chatId));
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
				return logger.traceExit("getFullData returns '<>'", getFullData_local(tenantId, chatId));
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
	 * tenantId is autoboxed to Long at index 0, so it is never null. The reply is cast to String,
	 * and null passes through.
	 */
	private String getFullData_rmq(long tenantId, String chatId)
	{
		logger.info("getFullData_rmq(tenantId='<>', chatId='<>')", new Object[]{ tenantId, chatId });

		Object[] array = new Object[ 2 ];
		array[0] = tenantId;
		array[1] = chatId;

		String routingKey = RoutingKey.buildRouitingKey(null);


		return logger.infoExit("getFullData_rmq returns '<>'", (String) invoker.synchronousInvoke(array, "getFullData", routingKey, false));
	}

	
	

	/**
	 * Third transferToGroup overload, combining a supervisor id, an interaction id and a body. Its
	 * stats merge with the other two overloads.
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
	 * Three slots under "transferToGroup", the same name and length as the header-based helper.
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
	 * Forwards toUserId along with the message and owner ids for the interaction: five strings
	 * plus the header.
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

		// Five slots: header, interactionId, toUserId, messageId, ownerId.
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
	 * Supervisor monitoring start. stopInteractionMonitoring takes a reason map where this call
	 * takes an owner id.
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

		// Three string slots: supervisorId, interactionId, ownerId.
		Object[] array = new Object[ 3 ];
		array[0] = supervisorId;
		array[1] = interactionId;
		array[2] = ownerId;

		String routingKey = RoutingKey.buildRouitingKey(null);


		invoker.synchronousInvoke(array, "startInteractionMonitoring", routingKey, false);

		logger.infoExit("startInteractionMonitoring_rmq returns", null);
	}

	

	/**
	 * Variant of historicalExchangeMessagesConversation without the guuid argument. Both branches
	 * return inside their try.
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
				return logger.traceExit("historicalExchangeMessagesConversations returns '<>'", historicalExchangeMessagesConversations_rmq(tenantId, userId, pageSize, creationTime));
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
				return logger.traceExit("historicalExchangeMessagesConversations returns '<>'", historicalExchangeMessagesConversations_local(tenantId, userId, pageSize, creationTime));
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

	/**
	 * Four slots. The cast of the reply to Collection<ExchangeMessage> is unchecked, so element
	 * types are not verified here.
	 */
	private Collection<ExchangeMessage> historicalExchangeMessagesConversations_rmq(Long tenantId, String userId, Integer pageSize, Long creationTime)
	{
		logger.info("historicalExchangeMessagesConversations_rmq(tenantId='<>', userId='<>', pageSize='<>', creationTime='<>')", new Object[]{ tenantId, userId, pageSize, creationTime });

		Object[] array = new Object[ 4 ];
		array[0] = tenantId;
		array[1] = userId;
		array[2] = pageSize;
		array[3] = creationTime;

		String routingKey = RoutingKey.buildRouitingKey(null);


		return logger.infoExit("historicalExchangeMessagesConversations_rmq returns '<>'", (Collection<ExchangeMessage>) invoker.synchronousInvoke(array, "historicalExchangeMessagesConversations", routingKey, false));
	}

	

	/**
	 * Same shape as createEmailDraft, with its own operation name and stat key.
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

		// interactionId at index 0 and the draft at index 1, sent as "updateEmailDraft".
		Object[] array = new Object[ 2 ];
		array[0] = interactionId;
		array[1] = emailDraft;

		String routingKey = RoutingKey.buildRouitingKey(null);


		invoker.synchronousInvoke(array, "updateEmailDraft", routingKey, false);

		logger.infoExit("updateEmailDraft_rmq returns", null);
	}


	/**
	 * Written in a compact style with irregular indentation. It follows the same catch-set-rethrow
	 * and finally-record pattern as the other wrappers.
	 */
	@Override
	public void changeInteractionContact(Author author, String interactionId)
	{
		logger.trace("changeInteractionContact(author='<>', interactionId='<>')", new Object[] {author, interactionId});
		if (this.messageService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.changeInteractionContact_rmq(author, interactionId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally {
			    // The braces enclose an unbraced if/else, so the flag picks between the two
			    // addStat calls only when a stats service is present.
			    if (statsService != null) {
				if (!ie_error)
			    statsService.addStat("messageService.changeInteractionContact", "rmq", false, start, System.nanoTime() - start);
				else
				statsService.addStat("messageService.changeInteractionContact", "rmq", true, start, System.nanoTime() - start);
			    }
			}
		}else{
				long start = System.nanoTime();
				boolean ie_error = false;
				try {
					this.changeInteractionContact_local(author, interactionId);
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally {
					if (statsService != null) {
					if (!ie_error)
					statsService.addStat("messageService.changeInteractionContact", "local", false, start, System.nanoTime() - start);
					else
					statsService.addStat("messageService.changeInteractionContact", "local", true, start, System.nanoTime() - start);
					}
				}
		}
		logger.traceExit("changeInteractionContact returns",null);
	}

	private void changeInteractionContact_rmq(Author author, String interactionId)
	{
		logger.info("changeInteractionContact_rmq(author='<>', interactionId='<>')", new Object[] {author, interactionId});
		
		// Two slots: the Author at index 0 and interactionId at index 1.
		Object[] array = new Object[2];
		
		array[ 0 ] = author;
array[ 1 ] = interactionId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke( array, "changeInteractionContact", routingKey, false);
		logger.infoExit("changeInteractionContact_rmq returns",null);
	}

	private ServiceContext createSyncInvokeContext(String operationName)
	{
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	/**
	 * First of the *_local helpers, all of which share this body. The public wrapper calls it only
	 * after seeing a non-null messageService. The guard below trips only if the field is cleared
	 * through setMessageService(null) between that check and this one.
	 */
	private void updateContact_local(String inContactId, String firstName, String lastName, String email)
	{
		try{
			// Reads the field again rather than relying on the caller's check. A null here is
			// reported with the retry message as an F9RuntimeException.
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			// Passes the four strings unchanged to the in-process implementation.
			this.messageService.updateContact(inContactId, firstName, lastName, email);
		} catch (F9RuntimeException f9ex) {
			// For an F9RuntimeException, including the one thrown just above, the cause is logged
			// when present, otherwise the exception itself. It is then rethrown through
			// logger.throwing with no further wrapping.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			// Any other throwable, whether checked, unchecked or an Error, is logged here with its
			// direct cause; deeper causes are not logged separately. Example: an
			// IllegalStateException caused by an IOException logs both, and the caller receives a
			// new F9RuntimeException built around it.
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			// Because of this wrapping, a checked exception from the service leaves the helper
			// unchecked. The public wrapper then counts it as a failure on the local path.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards the three-argument sendMessage. The two-argument form has its own sendMessage_local
	 * overload, which Java selects from the argument types.
	 */
	private void sendMessage_local(MessageHeader createAgentHeader, String exchangeName, JSONObject body)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.sendMessage(createAgentHeader, exchangeName, body);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns the header straight from the service; on failure there is no fallback value, only
	 * the exception.
	 */
	private MessageHeader createAgentHeader_local()
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			return this.messageService.createAgentHeader();
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns the service's primitive boolean directly, so this path involves no unboxing of a
	 * reply, unlike the remote one.
	 */
	private boolean isChatAlreadyTerminated_local(Long tenantId, String interactionId)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			return this.messageService.isChatAlreadyTerminated(tenantId, interactionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Passes the disposition body on with the same guard and error handling as
	 * updateContact_local.
	 */
	private void updateSmsDisposition_local(String interactionId, UpdateDispositionSmsBody restUpdateDispositionSmsBody)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.updateSmsDisposition(interactionId, restUpdateDispositionSmsBody);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The three ints stay primitives on this path; only the remote path boxes them.
	 */
	private void getSocialItems_local(MessageHeader user, int mediaType, int pageSize, int pageStart)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.getSocialItems(user, mediaType, pageSize, pageStart);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards the header and skillId. Any failure, whatever its type, leaves this helper as
	 * F9RuntimeException.
	 */
	private void updateAgentSkills_local(MessageHeader user, String skillId)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.updateAgentSkills(user, skillId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Passes the caller's excluded-id array reference on directly, with no copy made in this
	 * class.
	 */
	private void getNonPagedSocialItems_local(MessageHeader user, String[] excludedInteractionIds, int mediaType, boolean minimalData)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.getNonPagedSocialItems(user, excludedInteractionIds, mediaType, minimalData);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Keeps the public method's order, with profileId before type.
	 */
	private void acceptPreviewInteraction_local(MessageHeader messageHeader, String interactionId, String mediaType, Long profileId, String type)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.acceptPreviewInteraction(messageHeader, interactionId, mediaType, profileId, type);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The first parameter is named user here, while the public method calls it header; it is the
	 * same MessageHeader.
	 */
	private void alertAgentContactChanged_local(MessageHeader user, ContactInfo contactInfo, String interactionId, String emailName, Map<String, String> vccFields)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.alertAgentContactChanged(user, contactInfo, interactionId, emailName, vccFields);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * isNewSession stays a primitive boolean on this path; only the remote path boxes it.
	 */
	private void login_local(MessageHeader user, Collection<Long> groupIds, boolean isNewSession)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.login(user, groupIds, isNewSession);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Same argument order as acceptPreviewInteraction_local: header first, type last.
	 */
	private void lockSocialItem_local(MessageHeader user, String interactionId, String mediaType, Long profileId, String type)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.lockSocialItem(user, interactionId, mediaType, profileId, type);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards all ten reply arguments in order. Nine of them are Strings, so a reordering here
	 * would still compile while sending values to the wrong parameters.
	 */
	private void replyToSocial_local(MessageHeader user, String interactionId, String replyMsg, String profileId, String authorName, String mediaType, String socialItemId, String parentId, String authorId, String url)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.replyToSocial(user, interactionId, replyMsg, profileId, authorName, mediaType, socialItemId, parentId, authorId, url);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * agentId comes before interactionId, as in the public method. Both are Strings, so a swap
	 * would compile unnoticed.
	 */
	private void customerRejectPreview_local(MessageHeader user, String agentId, String interactionId)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.customerRejectPreview(user, agentId, interactionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * eventId stays a primitive int on this path.
	 */
	private void sendMessageToAgent_local(MessageHeader user, String message, int eventId)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.sendMessageToAgent(user, message, eventId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards the attachments list and payload map as received.
	 */
	private void clientChatMessage_local(MessageHeader user, String interactionId, String content, String contentType, String[] userIds, String messageId, String ownerId, String displayName, List<String> attachments, Map<String, Object> payload)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.clientChatMessage(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName, attachments, payload);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Single-argument forward of stopStats to the in-process service.
	 */
	private void stopStats_local(MessageHeader user)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.stopStats(user);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Keeps clientChatTerminate's order with content first; chatTerminate_local uses interactionId
	 * first.
	 */
	private void clientChatTerminate_local(MessageHeader user, String content, String contentType, String interactionId, String[] userIds, String messageId, String ownerId, String displayName, Long profileId)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.clientChatTerminate(user, content, contentType, interactionId, userIds, messageId, ownerId, displayName, profileId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards the EngageBody unchanged, together with the agent and interaction ids.
	 */
	private void engagePreviewInteraction_local(MessageHeader user, String agentId, String interactionId, EngageBody engageBody)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.engagePreviewInteraction(user, agentId, interactionId, engageBody);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards the ThirdPartyConfig object unchanged.
	 */
	private void sendThirdPartyConfig_local(MessageHeader user, ThirdPartyConfig configBody)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.sendThirdPartyConfig(user, configBody);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards the header and interaction id to setUnparkStatus.
	 */
	private void setUnparkStatus_local(MessageHeader messageHeader, String interactionId)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.setUnparkStatus(messageHeader, interactionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards the header to sendLogout.
	 */
	private void sendLogout_local(MessageHeader user)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.sendLogout(user);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards the reason map as received, along with both ids.
	 */
	private void stopInteractionMonitoring_local(String supervisorId, String interactionId, Map<String, Object> reasonInfo)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.stopInteractionMonitoring(supervisorId, interactionId, reasonInfo);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

/**
 * Message service client whose private forwarding helpers pass calls to the delegate
 * service, logging and rethrowing any failure.
 */

	private void transferToAgent_local(MessageHeader user, String interactionId, String toUserId)
	{
		// From here on the trace call gets no Object[] argument; otherwise the behaviour is the
		// same. This is the header-based agent transfer, one of three transferToAgent_local
		// overloads that Java chooses between by static argument types.
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			messageService.transferToAgent(user, interactionId, toUserId);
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
	 * Same parameter types as the header-based transferToAgent_local; only the method name
	 * separates the two.
	 */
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
	
	/**
	 * Two-argument sendMessage_local overload, which Java picks for the (MessageHeader,
	 * JSONObject) call in sendMessage(user, json).
	 */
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
	
	/**
	 * Forwards the interaction id to deleteEmailDraft.
	 */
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
	 * The (String, SupervisorTransferToGroupBody) overload of transferToGroup_local.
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
	 * The (MessageHeader, String, String) overload. The three-argument supervisor form takes
	 * (String, String, SupervisorTransferToGroupBody).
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
	
	/**
	 * Forwards the header to startStats.
	 */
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
	
	/**
	 * Returns the service's EmailRequestInfo without any conversion.
	 */
	private EmailRequestInfo requestEmail_local(RequestEmailBody emailBody)
	{
		try {
			if (messageService == null) {
				logger.trace("service messageService not initialized yet.");
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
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
	 * Keeps accept's order, with type before profileId.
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

	/**
	 * Forwards both ids; a null Long tenantId is passed on as null.
	 */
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
	 * The payload parameter is named payloadData here, but it is the same map that the public
	 * chatMessage received.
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
	 * Both boolean flags are passed as primitives. Swapping them would compile, so their order
	 * matters.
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
	
	/**
	 * Forwards the settings body with the header.
	 */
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
	 * Agent setDisposition overload with five parameters.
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

	/**
	 * Forwards the ChatRequestBody unchanged.
	 */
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
	
	/**
	 * Nine-argument forward with agentId last.
	 */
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
	
	/**
	 * Forwards the header to subscribeToGamification.
	 */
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
	 * Supervisor setDisposition overload with four parameters, which overload resolution separates
	 * from the five-parameter agent form.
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
	
	/**
	 * Eight-argument forward in the shared chat order.
	 */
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
	 * Returns the collection the service gives back; this class builds no new collection around
	 * it.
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
	 * Returns the service's InteractionIdInfo for the email.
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
	 * Eleven-argument forward; the address strings are passed on whole, not split here.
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
	
	/**
	 * Forwards both arrays describing the added users.
	 */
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
	 * Forwards the nullable Integer reason.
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
	
	/**
	 * Forwards the header to unsubscribeToGamification.
	 */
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

// The *_local wrappers forward each call to the injected messageService, failing with
// F9RuntimeException while it is not yet set, and log any error before rethrowing it.

    private InteractionIdInfo sendSMS_local(SendSMSBody sms, String e164ClentPhoneNumber) {
        // Returns the service's InteractionIdInfo. The cause logging sits on one line here, with
        // no change in behaviour.
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            return messageService.sendSMS(sms, e164ClentPhoneNumber);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The (String, SupervisorTransferToAgentBody) overload of transferToAgent_local.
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
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards reject with its Integer reason.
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
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the tenant id and interaction id.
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
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The (String, String, SupervisorTransferToAgentBody) overload of transferToAgent_local.
     */
    private void transferToAgent_local(String supervisorId, String interactionId, SupervisorTransferToAgentBody transferBody) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.transferToAgent(supervisorId, interactionId, transferBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the service's SurveyRequestInfo.
     */
    private SurveyRequestInfo requestSurvey_local(SurveyBody surveyBody) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            return messageService.requestSurvey(surveyBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Eight-argument forward of chatAcknowledge.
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
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the SendSocialBody with the header.
     */
    private void sendSocial_local(MessageHeader user, SendSocialBody body) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.sendSocial(user, body);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards both removal arrays in the same positions as chatAddUsers_local.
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
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards only the interaction id.
     */
    private void createOrUpdateDraftContent_local(String interactionId) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.createOrUpdateDraftContent(interactionId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the CreateSmsBody with its interaction id.
     */
    private void createSmsInteraction_local(String interactionId, CreateSmsBody restCreateSmsBody) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.createSmsInteraction(interactionId, restCreateSmsBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Eight-argument forward in the shared chat order.
     */
    private void clientChatEscalateToLiveAgent_local(MessageHeader user, String interactionId, String content, String contentType, String[] userIds, String messageId, String ownerId, String displayName) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.clientChatEscalateToLiveAgent(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Five-argument forward of replyToHistory.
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
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Uses interactionId-first order with profileId last, matching the public chatTerminate.
     */
    private void chatTerminate_local(MessageHeader user, String interactionId, String content, String contentType, String[] userIds, String messageId, String ownerId, String displayName, Long profileId) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.chatTerminate(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName, profileId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Eight-argument forward of clientChatTyping.
     */
    private void clientChatTyping_local(MessageHeader user, String interactionId, String content, String contentType, String[] userIds, String messageId, String ownerId, String displayName) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.clientChatTyping(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the draft data for creation.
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
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards all 22 arguments in order. Boxed values such as afterBusinessHours may be null and
     * are passed on unchanged.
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
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * tenantId stays a primitive long on this path, so no boxing takes place.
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
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The (String, String, SupervisorTransferToGroupBody) overload of transferToGroup_local.
     */
    private void transferToGroup_local(String supervisorId, String interactionId, SupervisorTransferToGroupBody transferBody) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.transferToGroup(supervisorId, interactionId, transferBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the five chat-change arguments in order.
     */
    private void chatChangeUser_local(MessageHeader user, String interactionId, String toUserId, String messageId, String ownerId) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.chatChangeUser(user, interactionId, toUserId, messageId, ownerId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the three monitoring ids.
     */
    private void startInteractionMonitoring_local(String supervisorId, String interactionId, String ownerId) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.startInteractionMonitoring(supervisorId, interactionId, ownerId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the service's collection directly.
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
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the updated draft data.
     */
    private void updateEmailDraft_local(String interactionId, EmailDraftData emailDraft) {
        try {
            if (messageService == null) {
                logger.trace("service messageService not initialized yet.");
                throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
            }
            messageService.updateEmailDraft(interactionId, emailDraft);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the Author and interaction id.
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
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

	/**
	 * A compact version of the dispatch: the path label is fixed before timing starts, and one try
	 * block covers both transports. The local branch calls messageService directly rather than
	 * through a *_local helper. A local exception therefore reaches the caller as thrown, without
	 * the catching log or F9RuntimeException wrapping.
	 */
	@Override
	public void downloadEmail(MessageHeader header, String interactionId, String timezoneId) {
		logger.trace("downloadEmail(header='<>', interactionId='<>', timezoneId='<>')", header, interactionId, timezoneId);
		// Computed from the same field that the branch below tests; this label is what addStat
		// records.
		String path = this.messageService == null ? "rmq" : "local";
		long from = System.nanoTime();
		// Starts true and is cleared only after whichever call runs returns normally, so the
		// recorded flag marks failures.
		boolean error = true;
		try {
			// The remote call builds its three-slot array and its key inline, and discards the
			// reply because the operation is void.
			if (this.messageService == null)
				invoker.synchronousInvoke(new Object[] { header, interactionId, timezoneId }, "downloadEmail", RoutingKey.buildRouitingKey(null), false);
			else
				messageService.downloadEmail(header, interactionId, timezoneId);
			error = false;
		} finally {
			// A single addStat call, with the flag passed as an argument, replaces the if/else
			// pairs used elsewhere; the recorded values are the same.
			if (this.statsService != null)
				statsService.addStat("messageService.downloadEmail", path, error, from, System.nanoTime() - from);
		}
		logger.traceExit("downloadEmail returns", null);
	}
}
