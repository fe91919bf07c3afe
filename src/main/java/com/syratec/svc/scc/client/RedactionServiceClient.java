/*
 * Routes each redaction operation either to an in-process IRedactionService or, when none was
 * found, to a remote one over RabbitMQ, and times each call for a stats service. initialize looks
 * up the local service and the RabbitMQ invoker by bean name, and it fails unless at least one of
 * them is available. Each public method reads the redactionService field once. A null value sends
 * the call through its _rmq helper, which packs the arguments into an Object array for a
 * synchronous invoke; otherwise the call goes through its _local helper, which calls the service
 * and maps failures to F9RuntimeException. Both paths record the start time, the elapsed
 * nanoseconds and an error flag under redactionService.<method>, tagged rmq or local.
 */
package com.syratec.svc.scc.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.scc.impl.Redactor;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.EngageBody;
import com.syratec.svc.scc.info.MessageBodyItem;
import com.syratec.svc.scc.info.ReplyToEmailBody;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SendEmailBody;
import com.syratec.svc.scc.info.SendSMSBody;
import com.syratec.svc.scc.interfaces.IRedactionService;

import javax.annotation.Resource;

/**
 * Implements the redaction interface and the bean init hook. The two fields redactionService and
 * invoker decide, on each call, which backend serves it.
 */
public class RedactionServiceClient implements IRedactionService,  IBeanInitProcessor {
	/**
	 * Logs under the prefix freedom.initprocessor. followed by the fully qualified class name, so
	 * the trace output of every method here can be switched on through this one logger category.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."
			+ RedactionServiceClient.class.getName());
	/**
	 * Interface name that createSyncInvokeContext writes into each ServiceContext it builds. It
	 * spells out the fully qualified name of IRedactionService.
	 */
	private static String serviceName = "com.syratec.svc.scc.interfaces.IRedactionService";
	/**
	 * Injected by bean name. Every timing block checks it for null first, so a missing stats bean
	 * skips only the stat and never the redaction call itself.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	/**
	 * Returns whatever the setter or initialize stored. Null here means the public methods take
	 * the RabbitMQ path.
	 */
	public IRedactionService getRedactionService() {
		logger.trace("getRedactionService()");
		return logger.traceExit("getRedactionService returns '<>'", redactionService);
	}
	/**
	 * A service set here before initialize runs is kept, because initialize looks up the proxy and
	 * impl beans only while this field is still null.
	 */
	public void setRedactionService(IRedactionService redactionService) {
		logger.trace("setRedactionService(redactionService='<>')", redactionService);
		this.redactionService = redactionService;
		logger.traceExit("setRedactionService returns", null);
	}
	/**
	 * Acts as the switch for every public method: a non-null value selects the local path, and
	 * null selects the RabbitMQ path through invoker.
	 */
	private IRedactionService redactionService;

	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}

	/**
	 * An invoker set here does not survive initialize if the
	 * redactionServiceRabbitMQServiceInvoker bean exists, because that lookup replaces the field
	 * without checking it first.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}
	/**
	 * Read only by the _rmq helpers, which call it without a null check. It therefore has to be
	 * set whenever redactionService is null.
	 */
	private RabbitMQServiceInvoker invoker;

	/**
	 * Resolves the backends, and it must run before the public methods are used. For the service,
	 * the proxy bean is tried first and the impl bean second. The first one found wins, and a
	 * service already set through the setter skips both lookups.
	 */
	public void initialize() {
		logger.trace("initialize()");
		if (this.redactionService == null && SpringApplicationContext.containsBean("redactionServiceProxy")) {
			this.redactionService = (IRedactionService) SpringApplicationContext.getBean("redactionServiceProxy");
		}
		// Reached with a null field only when there is no proxy bean, so the impl bean is the
		// fallback and never overrides a proxy.
		if (this.redactionService == null && SpringApplicationContext.containsBean("redactionServiceImpl")) {
			this.redactionService = (IRedactionService) SpringApplicationContext.getBean("redactionServiceImpl");
		}
		// Has no null guard, unlike the two lookups above, so this bean takes precedence over any
		// invoker that was injected earlier.
		if (SpringApplicationContext.containsBean("redactionServiceRabbitMQServiceInvoker")) {
			this.invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("redactionServiceRabbitMQServiceInvoker");
		}
		// Startup fails when neither backend is known. Example: with no proxy, impl or invoker
		// bean and no setter used, this throws. With only the invoker bean present it passes, and
		// every call then goes over RabbitMQ.
		if (this.invoker == null && this.redactionService == null)
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");

		logger.traceExit("initialize returns", null);
	}

	/**
	 * Returns a Redactor for one social item id. The two timed blocks are alternatives: the first
	 * returns or throws inside its if, so the bare block below runs only when a local service is
	 * present.
	 */
	public Redactor socialItemRedactor(final String socialItemId) {
		logger.trace("socialItemRedactor(socialItemId='<>')", socialItemId);

		if (redactionService == null) {
			// This is the timing pattern that every public method repeats. start is taken before
			// the call, the catch only sets ie_error and rethrows the same throwable, and finally
			// reports start and the elapsed time. Example: start 5,000,000 ns and finish 5,250,000
			// ns give an elapsed value of 250,000 ns with the error flag false.
			long start = System.nanoTime(); boolean ie_error = false;
			// Rethrowing the caught Throwable compiles because the helper declares no checked
			// exceptions. The stat is still written when the call fails, with the error flag set
			// to true.
			try { return logger.traceExit("socialItemRedactor returns '<>'",socialItemRedactor_rmq( socialItemId));}
			catch (Throwable ex) { ie_error = true; throw ex; }
			finally { if (statsService != null) { if (!ie_error) statsService.addStat("redactionService.socialItemRedactor", "rmq", false, start, System.nanoTime() - start);
				else statsService.addStat("redactionService.socialItemRedactor", "rmq", true, start, System.nanoTime() - start);
			} }
		}

		{ long start = System.nanoTime(); boolean ie_error = false;
			// Stats here carry the tag local instead of rmq, so the two backends share one key
			// name but can still be told apart.
			try { return logger.traceExit("socialItemRedactor returns '<>'", socialItemRedactor_local( socialItemId)); }
			catch (Throwable ex) { ie_error = true; throw ex; }
			finally { if (statsService != null) { if (!ie_error) statsService.addStat("redactionService.socialItemRedactor", "local", false, start, System.nanoTime() - start);
				else statsService.addStat("redactionService.socialItemRedactor", "local", true, start, System.nanoTime() - start); } } }
	}


	/**
	 * Remote path for socialItemRedactor. The invoker receives the interface method name as a
	 * plain string, plus the arguments as an array in declaration order.
	 */
	private Redactor socialItemRedactor_rmq(final String socialItemId) {
		logger.info("socialItemRedactor_rmq(socialItemId='<>')", socialItemId);

		Object[] array = new Object[] { socialItemId };
		// Every _rmq helper in this class builds its routing key the same way, from a null
		// argument, so all operations use an identical key.
		final String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to Redactor, and a reply of any other type fails here with
		// ClassCastException. Exceptions from synchronousInvoke propagate as thrown, without the
		// F9RuntimeException mapping that the local path applies.
		return logger.infoExit("socialItemRedactor_rmq returns '<>'",(Redactor) invoker.synchronousInvoke(array, "socialItemRedactor", routingKey, false));
	}

	/**
	 * Void operations split the same way but use an if/else. The exit trace after it is logged
	 * after whichever branch ran, and only when that branch did not throw.
	 */
	public void redactChatRequest( final ChatRequestBody body) {
		logger.trace("redactChatRequest(body='<>')", body);

		if (redactionService == null) {
			long start = System.nanoTime(); boolean ie_error = false;
			try { redactChatRequest_rmq( body);}
			catch (Throwable ex) { ie_error = true; throw ex; }
			finally { if (statsService != null) { if (!ie_error) statsService.addStat("redactionService.redactChatRequest", "rmq", false, start, System.nanoTime() - start);
				else statsService.addStat("redactionService.redactChatRequest", "rmq", true, start, System.nanoTime() - start);
			} }
		} else {
			long start = System.nanoTime(); boolean ie_error = false;
			try { redactChatRequest_local( body); }
			catch (Throwable ex) { ie_error = true; throw ex; }
			finally { if (statsService != null) { if (!ie_error) statsService.addStat("redactionService.redactChatRequest", "local", false, start, System.nanoTime() - start);
				else statsService.addStat("redactionService.redactChatRequest", "local", true, start, System.nanoTime() - start); } } }
		logger.traceExit("redactChatRequest returns", null);
	}


	/**
	 * Calls synchronousInvoke for its effect alone: the return value is discarded, and this method
	 * returns only after that call comes back.
	 */
	private void redactChatRequest_rmq( final ChatRequestBody body) {
		logger.info("redactChatRequest_rmq(body='<>')", body);

		Object[] array = new Object[] { body };
		final String routingKey = RoutingKey.buildRouitingKey(null);
		 invoker.synchronousInvoke(array, "redactChatRequest", routingKey, false);
		logger.infoExit("redactChatRequest_rmq returns", null);
	}

	/**
	 * The ids are boxed Long values, so a null id is passed on unchanged to whichever backend is
	 * chosen rather than failing here.
	 */
	public Redactor profileRedactor(final Long sccTenantId, final Long profileId) {
		logger.trace("profileRedactor(sccTenantId='<>', profileId='<>')", sccTenantId, profileId);

		if (redactionService == null) {
			long start = System.nanoTime(); boolean ie_error = false;
			try { return logger.traceExit("profileRedactor returns '<>'",profileRedactor_rmq( sccTenantId,  profileId));}
			catch (Throwable ex) { ie_error = true; throw ex; }
			finally { if (statsService != null) { if (!ie_error) statsService.addStat("redactionService.profileRedactor", "rmq", false, start, System.nanoTime() - start);
				else statsService.addStat("redactionService.profileRedactor", "rmq", true, start, System.nanoTime() - start);
			} }
		}

		{ long start = System.nanoTime(); boolean ie_error = false;
			// As with socialItemRedactor, this block runs only when the if above did not return,
			// that is, when redactionService is non-null.
			try { return logger.traceExit("profileRedactor returns '<>'", profileRedactor_local( sccTenantId,  profileId)); }
			catch (Throwable ex) { ie_error = true; throw ex; }
			finally { if (statsService != null) { if (!ie_error) statsService.addStat("redactionService.profileRedactor", "local", false, start, System.nanoTime() - start);
				else statsService.addStat("redactionService.profileRedactor", "local", true, start, System.nanoTime() - start); } } }
	}


	/**
	 * The tenant id goes first in the array and the profile id second. The call is positional, so
	 * the order in the array is the order the remote side receives.
	 */
	private Redactor profileRedactor_rmq(final Long sccTenantId, final Long profileId) {
		logger.info("profileRedactor_rmq(sccTenantId='<>', profileId='<>')", sccTenantId, profileId);

		Object[] array = new Object[] { sccTenantId, profileId };
		final String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("profileRedactor_rmq returns '<>'",(Redactor) invoker.synchronousInvoke(array, "profileRedactor", routingKey, false));
	}

	/**
	 * Redacts an outgoing email body through the backend chosen by redactionService, and records
	 * the stat under redactionService.redactOutboundEmail.
	 */
	public void redactOutboundEmail( final SendEmailBody sendEmailBody) {
		logger.trace("redactOutboundEmail(sendEmailBody='<>')", sendEmailBody);

		if (redactionService == null) {
			long start = System.nanoTime(); boolean ie_error = false;
			try { redactOutboundEmail_rmq( sendEmailBody);}
			catch (Throwable ex) { ie_error = true; throw ex; }
			finally { if (statsService != null) { if (!ie_error) statsService.addStat("redactionService.redactOutboundEmail", "rmq", false, start, System.nanoTime() - start);
				else statsService.addStat("redactionService.redactOutboundEmail", "rmq", true, start, System.nanoTime() - start);
			} }
		} else {
			long start = System.nanoTime(); boolean ie_error = false;
			try { redactOutboundEmail_local( sendEmailBody); }
			catch (Throwable ex) { ie_error = true; throw ex; }
			finally { if (statsService != null) { if (!ie_error) statsService.addStat("redactionService.redactOutboundEmail", "local", false, start, System.nanoTime() - start);
				else statsService.addStat("redactionService.redactOutboundEmail", "local", true, start, System.nanoTime() - start); } } }
		logger.traceExit("redactOutboundEmail returns", null);
	}


	/**
	 * Passes the single SendEmailBody as the only array element and ignores the reply.
	 */
	private void redactOutboundEmail_rmq( final SendEmailBody sendEmailBody) {
		logger.info("redactOutboundEmail_rmq(sendEmailBody='<>')", sendEmailBody);

		Object[] array = new Object[] { sendEmailBody };
		final String routingKey = RoutingKey.buildRouitingKey(null);
		 invoker.synchronousInvoke(array, "redactOutboundEmail", routingKey, false);
		logger.infoExit("redactOutboundEmail_rmq returns", null);
	}

	/**
	 * Redacts one chat message for an interaction. The interaction id and the body travel together
	 * on both paths.
	 */
	public void redactChatMessage( final String interactionId, final AgentChatBody body) {
		logger.trace("redactChatMessage(interactionId='<>', body='<>')", interactionId, body);

		if (redactionService == null) {
			long start = System.nanoTime(); boolean ie_error = false;
			try { redactChatMessage_rmq( interactionId,  body);}
			catch (Throwable ex) { ie_error = true; throw ex; }
			finally { if (statsService != null) { if (!ie_error) statsService.addStat("redactionService.redactChatMessage", "rmq", false, start, System.nanoTime() - start);
				else statsService.addStat("redactionService.redactChatMessage", "rmq", true, start, System.nanoTime() - start);
			} }
		} else {
			long start = System.nanoTime(); boolean ie_error = false;
			try { redactChatMessage_local( interactionId,  body); }
			catch (Throwable ex) { ie_error = true; throw ex; }
			finally { if (statsService != null) { if (!ie_error) statsService.addStat("redactionService.redactChatMessage", "local", false, start, System.nanoTime() - start);
				else statsService.addStat("redactionService.redactChatMessage", "local", true, start, System.nanoTime() - start); } } }
		logger.traceExit("redactChatMessage returns", null);
	}


	private void redactChatMessage_rmq( final String interactionId, final AgentChatBody body) {
		logger.info("redactChatMessage_rmq(interactionId='<>', body='<>')", interactionId, body);

		// interactionId comes first in the array and body second, following the parameter order of
		// redactChatMessage.
		Object[] array = new Object[] { interactionId, body };
		final String routingKey = RoutingKey.buildRouitingKey(null);
		 invoker.synchronousInvoke(array, "redactChatMessage", routingKey, false);
		logger.infoExit("redactChatMessage_rmq returns", null);
	}

	/**
	 * Redacts an email reply for an interaction. This follows the same timed if/else pattern, with
	 * the stat key redactionService.redactEmailReply.
	 */
	public void redactEmailReply( final String interactionId, final ReplyToEmailBody body) {
		logger.trace("redactEmailReply(interactionId='<>', body='<>')", interactionId, body);

		if (redactionService == null) {
			long start = System.nanoTime(); boolean ie_error = false;
			try { redactEmailReply_rmq( interactionId,  body);}
			catch (Throwable ex) { ie_error = true; throw ex; }
			finally { if (statsService != null) { if (!ie_error) statsService.addStat("redactionService.redactEmailReply", "rmq", false, start, System.nanoTime() - start);
				else statsService.addStat("redactionService.redactEmailReply", "rmq", true, start, System.nanoTime() - start);
			} }
		} else {
			long start = System.nanoTime(); boolean ie_error = false;
			try { redactEmailReply_local( interactionId,  body); }
			catch (Throwable ex) { ie_error = true; throw ex; }
			finally { if (statsService != null) { if (!ie_error) statsService.addStat("redactionService.redactEmailReply", "local", false, start, System.nanoTime() - start);
				else statsService.addStat("redactionService.redactEmailReply", "local", true, start, System.nanoTime() - start); } } }
		logger.traceExit("redactEmailReply returns", null);
	}


	/**
	 * The array holds the interaction id and then the ReplyToEmailBody, and the reply from the
	 * invoker is discarded.
	 */
	private void redactEmailReply_rmq( final String interactionId, final ReplyToEmailBody body) {
		logger.info("redactEmailReply_rmq(interactionId='<>', body='<>')", interactionId, body);

		Object[] array = new Object[] { interactionId, body };
		final String routingKey = RoutingKey.buildRouitingKey(null);
		 invoker.synchronousInvoke(array, "redactEmailReply", routingKey, false);
		logger.infoExit("redactEmailReply_rmq returns", null);
	}

	/**
	 * Redacts an engage preview for an interaction. The body is named engageBody here and in both
	 * helpers.
	 */
	public void redactEngagePreview( final String interactionId, final EngageBody engageBody) {
		logger.trace("redactEngagePreview(interactionId='<>', engageBody='<>')", interactionId, engageBody);

		if (redactionService == null) {
			long start = System.nanoTime(); boolean ie_error = false;
			try { redactEngagePreview_rmq( interactionId,  engageBody);}
			catch (Throwable ex) { ie_error = true; throw ex; }
			finally { if (statsService != null) { if (!ie_error) statsService.addStat("redactionService.redactEngagePreview", "rmq", false, start, System.nanoTime() - start);
				else statsService.addStat("redactionService.redactEngagePreview", "rmq", true, start, System.nanoTime() - start);
			} }
		} else {
			long start = System.nanoTime(); boolean ie_error = false;
			try { redactEngagePreview_local( interactionId,  engageBody); }
			catch (Throwable ex) { ie_error = true; throw ex; }
			finally { if (statsService != null) { if (!ie_error) statsService.addStat("redactionService.redactEngagePreview", "local", false, start, System.nanoTime() - start);
				else statsService.addStat("redactionService.redactEngagePreview", "local", true, start, System.nanoTime() - start); } } }
		logger.traceExit("redactEngagePreview returns", null);
	}


	/**
	 * The interaction id and engageBody are sent positionally, in that order, under the operation
	 * name redactEngagePreview.
	 */
	private void redactEngagePreview_rmq( final String interactionId, final EngageBody engageBody) {
		logger.info("redactEngagePreview_rmq(interactionId='<>', engageBody='<>')", interactionId, engageBody);

		Object[] array = new Object[] { interactionId, engageBody };
		final String routingKey = RoutingKey.buildRouitingKey(null);
		 invoker.synchronousInvoke(array, "redactEngagePreview", routingKey, false);
		logger.infoExit("redactEngagePreview_rmq returns", null);
	}

	/**
	 * This is the only operation with three parameters. The tenant id, profile id and body are
	 * carried in that order on both paths.
	 */
	public void redactEmailRequest( final Long tenantId, final Long profileId, final RequestEmailBody body) {
		logger.trace("redactEmailRequest(tenantId='<>', profileId='<>', body='<>')", tenantId, profileId, body);

		if (redactionService == null) {
			long start = System.nanoTime(); boolean ie_error = false;
			try { redactEmailRequest_rmq( tenantId,  profileId,  body);}
			catch (Throwable ex) { ie_error = true; throw ex; }
			finally { if (statsService != null) { if (!ie_error) statsService.addStat("redactionService.redactEmailRequest", "rmq", false, start, System.nanoTime() - start);
				else statsService.addStat("redactionService.redactEmailRequest", "rmq", true, start, System.nanoTime() - start);
			} }
		} else {
			long start = System.nanoTime(); boolean ie_error = false;
			try { redactEmailRequest_local( tenantId,  profileId,  body); }
			catch (Throwable ex) { ie_error = true; throw ex; }
			finally { if (statsService != null) { if (!ie_error) statsService.addStat("redactionService.redactEmailRequest", "local", false, start, System.nanoTime() - start);
				else statsService.addStat("redactionService.redactEmailRequest", "local", true, start, System.nanoTime() - start); } } }
		logger.traceExit("redactEmailRequest returns", null);
	}


	/**
	 * The three-element array keeps the two Long ids ahead of the body. Reordering them here would
	 * change what the remote method receives.
	 */
	private void redactEmailRequest_rmq( final Long tenantId, final Long profileId, final RequestEmailBody body) {
		logger.info("redactEmailRequest_rmq(tenantId='<>', profileId='<>', body='<>')", tenantId, profileId, body);

		Object[] array = new Object[] { tenantId, profileId, body };
		final String routingKey = RoutingKey.buildRouitingKey(null);
		 invoker.synchronousInvoke(array, "redactEmailRequest", routingKey, false);
		logger.infoExit("redactEmailRequest_rmq returns", null);
	}

	/**
	 * Unlike redactEmailRequest, this takes a profile id but no tenant id.
	 */
	public void redactSMSRequest( final Long profileId, final SendSMSBody body) {
		logger.trace("redactSMSRequest(profileId='<>', body='<>')", profileId, body);

		if (redactionService == null) {
			long start = System.nanoTime(); boolean ie_error = false;
			try { redactSMSRequest_rmq( profileId,  body);}
			catch (Throwable ex) { ie_error = true; throw ex; }
			finally { if (statsService != null) { if (!ie_error) statsService.addStat("redactionService.redactSMSRequest", "rmq", false, start, System.nanoTime() - start);
				else statsService.addStat("redactionService.redactSMSRequest", "rmq", true, start, System.nanoTime() - start);
			} }
		} else {
			long start = System.nanoTime(); boolean ie_error = false;
			try { redactSMSRequest_local( profileId,  body); }
			catch (Throwable ex) { ie_error = true; throw ex; }
			finally { if (statsService != null) { if (!ie_error) statsService.addStat("redactionService.redactSMSRequest", "local", false, start, System.nanoTime() - start);
				else statsService.addStat("redactionService.redactSMSRequest", "local", true, start, System.nanoTime() - start); } } }
		logger.traceExit("redactSMSRequest returns", null);
	}


	/**
	 * The profile id and the SendSMSBody are sent as a two-element array, and the reply is
	 * ignored.
	 */
	private void redactSMSRequest_rmq( final Long profileId, final SendSMSBody body) {
		logger.info("redactSMSRequest_rmq(profileId='<>', body='<>')", profileId, body);

		Object[] array = new Object[] { profileId, body };
		final String routingKey = RoutingKey.buildRouitingKey(null);
		 invoker.synchronousInvoke(array, "redactSMSRequest", routingKey, false);
		logger.infoExit("redactSMSRequest_rmq returns", null);
	}

	/**
	 * The whole item array counts as a single argument on both paths. A null or empty array is
	 * handed on as it is, without being checked here.
	 */
	public void redactMessageBodyItems( final String interactionId, final MessageBodyItem[] messageBodyItems) {
		logger.trace("redactMessageBodyItems(interactionId='<>', messageBodyItems='<>')", interactionId, messageBodyItems);

		if (redactionService == null) {
			long start = System.nanoTime(); boolean ie_error = false;
			try { redactMessageBodyItems_rmq( interactionId,  messageBodyItems);}
			catch (Throwable ex) { ie_error = true; throw ex; }
			finally { if (statsService != null) { if (!ie_error) statsService.addStat("redactionService.redactMessageBodyItems", "rmq", false, start, System.nanoTime() - start);
				else statsService.addStat("redactionService.redactMessageBodyItems", "rmq", true, start, System.nanoTime() - start);
			} }
		} else {
			long start = System.nanoTime(); boolean ie_error = false;
			try { redactMessageBodyItems_local( interactionId,  messageBodyItems); }
			catch (Throwable ex) { ie_error = true; throw ex; }
			finally { if (statsService != null) { if (!ie_error) statsService.addStat("redactionService.redactMessageBodyItems", "local", false, start, System.nanoTime() - start);
				else statsService.addStat("redactionService.redactMessageBodyItems", "local", true, start, System.nanoTime() - start); } } }
		logger.traceExit("redactMessageBodyItems returns", null);
	}


	private void redactMessageBodyItems_rmq( final String interactionId, final MessageBodyItem[] messageBodyItems) {
		logger.info("redactMessageBodyItems_rmq(interactionId='<>', messageBodyItems='<>')", interactionId, messageBodyItems);

		// Nesting messageBodyItems inside a new Object[] keeps it as the second argument.
		// MessageBodyItem[] is itself assignable to Object[], so passing it directly would make
		// its elements the argument list.
		Object[] array = new Object[] { interactionId, messageBodyItems };
		final String routingKey = RoutingKey.buildRouitingKey(null);
		 invoker.synchronousInvoke(array, "redactMessageBodyItems", routingKey, false);
		logger.infoExit("redactMessageBodyItems_rmq returns", null);
	}




	/**
	 * Builds a fresh ServiceContext that names this interface and the given operation, with the
	 * LOCAL protocol. Each call returns a new object, so nothing is shared between contexts.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext sc = new ServiceContext();
		sc.setServiceInterfaceName(serviceName);
		sc.setOperationName(operationName);
		sc.setProtocolEnum(ProtocolEnum.LOCAL);
		return sc;
	}


	/**
	 * Local path for socialItemRedactor. It throws a retryable F9RuntimeException when no service
	 * is set; otherwise it returns the service's Redactor unchanged.
	 */
	private Redactor socialItemRedactor_local(final String socialItemId) {
		try {
			// Checked again here because the helper reads the field a second time. Any value set
			// between the dispatch and this point is used.
			if (redactionService == null) {
				logger.trace("service redactionService not initialized yet.");
				throw new F9RuntimeException("redactionService is initializing now, please retry in few seconds.");
			}
			return redactionService.socialItemRedactor( socialItemId );
		} catch (F9RuntimeException f9ex) {
			// An F9RuntimeException, whether from the service or from the check above, is rethrown
			// as the same object. Only its direct cause, or the exception itself when it has no
			// cause, is logged as caught.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw  logger.throwing(f9ex);
		} catch (Throwable t) {
			// Any other Throwable, Errors included, is logged together with its direct cause and
			// then wrapped in a new F9RuntimeException. The local path therefore reports failures
			// as that type.
			logger.catching(t);
			if (t.getCause() != null) {logger.catching(t.getCause());}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}


	/**
	 * Uses the same guard and exception mapping as socialItemRedactor_local. The explicit return
	 * only ends the try block; no value is produced.
	 */
	private void redactChatRequest_local( final ChatRequestBody body) {
		try {
			if (redactionService == null) {
				logger.trace("service redactionService not initialized yet.");
				throw new F9RuntimeException("redactionService is initializing now, please retry in few seconds.");
			}
			 redactionService.redactChatRequest( body);
			return;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw  logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {logger.catching(t.getCause());}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}


	/**
	 * Passes both ids to the service in the order received and returns its Redactor without
	 * changing it.
	 */
	private Redactor profileRedactor_local(final Long sccTenantId, final Long profileId) {
		try {
			if (redactionService == null) {
				logger.trace("service redactionService not initialized yet.");
				throw new F9RuntimeException("redactionService is initializing now, please retry in few seconds.");
			}
			return redactionService.profileRedactor( sccTenantId , profileId  );
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw  logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {logger.catching(t.getCause());}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}


	/**
	 * Delegates the outbound email body to the service. Wrapped and unwrapped failures are handled
	 * exactly as in the other _local helpers.
	 */
	private void redactOutboundEmail_local( final SendEmailBody sendEmailBody) {
		try {
			if (redactionService == null) {
				logger.trace("service redactionService not initialized yet.");
				throw new F9RuntimeException("redactionService is initializing now, please retry in few seconds.");
			}
			 redactionService.redactOutboundEmail( sendEmailBody);
			return;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw  logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {logger.catching(t.getCause());}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}


	/**
	 * Forwards the interaction id and the chat body to the service. An F9RuntimeException raised
	 * there keeps its identity when it is rethrown.
	 */
	private void redactChatMessage_local( final String interactionId, final AgentChatBody body) {
		try {
			if (redactionService == null) {
				logger.trace("service redactionService not initialized yet.");
				throw new F9RuntimeException("redactionService is initializing now, please retry in few seconds.");
			}
			 redactionService.redactChatMessage( interactionId , body );
			return;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw  logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {logger.catching(t.getCause());}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}


	/**
	 * Delegates the email reply to the service. A Throwable that is not an F9RuntimeException
	 * becomes the basis of a new F9RuntimeException.
	 */
	private void redactEmailReply_local( final String interactionId, final ReplyToEmailBody body) {
		try {
			if (redactionService == null) {
				logger.trace("service redactionService not initialized yet.");
				throw new F9RuntimeException("redactionService is initializing now, please retry in few seconds.");
			}
			 redactionService.redactEmailReply( interactionId , body );
			return;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw  logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {logger.catching(t.getCause());}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}


	/**
	 * Forwards the engage preview to the service, using the same null guard and the retry message
	 * as every other local helper.
	 */
	private void redactEngagePreview_local( final String interactionId, final EngageBody engageBody) {
		try {
			if (redactionService == null) {
				logger.trace("service redactionService not initialized yet.");
				throw new F9RuntimeException("redactionService is initializing now, please retry in few seconds.");
			}
			 redactionService.redactEngagePreview( interactionId , engageBody );
			return;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw  logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {logger.catching(t.getCause());}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}


	/**
	 * Calls the service with the tenant id, the profile id and the body, in the same order the
	 * public method received them.
	 */
	private void redactEmailRequest_local( final Long tenantId, final Long profileId, final RequestEmailBody body) {
		try {
			if (redactionService == null) {
				logger.trace("service redactionService not initialized yet.");
				throw new F9RuntimeException("redactionService is initializing now, please retry in few seconds.");
			}
			 redactionService.redactEmailRequest( tenantId , profileId , body );
			return;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw  logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {logger.catching(t.getCause());}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}


	/**
	 * Delegates the SMS body and the profile id to the service. Failures are logged and mapped as
	 * in the helpers above.
	 */
	private void redactSMSRequest_local( final Long profileId, final SendSMSBody body) {
		try {
			if (redactionService == null) {
				logger.trace("service redactionService not initialized yet.");
				throw new F9RuntimeException("redactionService is initializing now, please retry in few seconds.");
			}
			 redactionService.redactSMSRequest( profileId , body );
			return;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw  logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {logger.catching(t.getCause());}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}


	/**
	 * Hands the interaction id and the whole item array to the service in one call, without
	 * iterating over the items here.
	 */
	private void redactMessageBodyItems_local( final String interactionId, final MessageBodyItem[] messageBodyItems) {
		try {
			if (redactionService == null) {
				logger.trace("service redactionService not initialized yet.");
				throw new F9RuntimeException("redactionService is initializing now, please retry in few seconds.");
			}
			 // The array is passed through as the same reference the caller supplied; this method
			 // neither copies nor filters it.
			 redactionService.redactMessageBodyItems( interactionId , messageBodyItems );
			return;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw  logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {logger.catching(t.getCause());}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}


}
