/*
 * Implements the organization service interface as a dispatcher that sends each call either to a
 * service object in the same process or through a RabbitMQ invoker. initialize() fills in the
 * service and the invoker from the Spring context and stops startup unless at least one of them is
 * present. Each service operation reads the organizationService field at call time: when it is
 * null, a private _rmq helper packs the arguments into an Object array and sends them under the
 * operation's name; otherwise a private _local helper forwards to the service and turns failures
 * into F9RuntimeException. Both paths are timed with System.nanoTime and, when a stat service is
 * injected, reported as one stat per call tagged "rmq" or "local" with an error flag.
 * parkInteraction and unparkInteraction make the same choice but call the target directly, without
 * timing or logging.
 */
package com.syratec.svc.org.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.org.info.CallVariableInfo;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.ColdTransferSettingsInfo;
import com.syratec.svc.org.info.ContactFieldInfo;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.org.info.CreateSmsBody;
import com.syratec.svc.org.info.DefaultCloudInfo;
import com.syratec.svc.org.info.DispositionInfo;
import com.syratec.svc.org.info.DispositionsInfo;
import com.syratec.svc.org.info.DomainSettingsInfo;
import com.syratec.svc.org.info.FeatureFlagInfo;
import com.syratec.svc.org.info.FeatureFlagRequest;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.org.info.LoggingConfigInfo;
import com.syratec.svc.org.info.OrganizationInfo;
import com.syratec.svc.org.info.PasswordPolicy;
import com.syratec.svc.org.info.PhoneNumberConversionInfo;
import com.syratec.svc.org.info.PhoneNumberConversionRequest;
import com.syratec.svc.org.info.PhoneNumberFormatInfo;
import com.syratec.svc.org.info.PhoneNumberLocaleInfo;
import com.syratec.svc.org.info.PhoneNumberLocalizationOptionsInfo;
import com.syratec.svc.org.info.QuestionInfo;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.org.info.SpeedDialInfo;
import com.syratec.svc.org.info.UnifiedCommunicationSettingsInfo;
import com.syratec.svc.org.info.UpdateDispositionSmsBody;
import com.syratec.svc.org.info.UserInfo;
import com.syratec.svc.org.info.UserSyncInfo;
import com.syratec.svc.org.info.UserSyncResponseInfo;
import com.syratec.svc.org.interfaces.IOrganizationService;
import com.syratec.svc.scc.info.AgentsAreLoggedInInfo;
import com.syratec.svc.scc.info.Assistance;
import com.syratec.svc.scc.info.Attribute;
import com.syratec.svc.scc.info.AuthorAccount;
import com.syratec.svc.scc.info.AvailableCampaigns;
import com.syratec.svc.scc.info.Callback;
import com.syratec.svc.scc.info.ChatOffer;
import com.syratec.svc.scc.info.ChatWebHistory;
import com.syratec.svc.scc.info.ChatWebHistoryBody;
import com.syratec.svc.scc.info.Cluster;
import com.syratec.svc.scc.info.CreateTopicBody;
import com.syratec.svc.scc.info.EWTInfo;
import com.syratec.svc.scc.info.EditTopicBody;
import com.syratec.svc.scc.info.EmailRequestInfo;
import com.syratec.svc.scc.info.MediaType;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SessionTextBody;
import com.syratec.svc.scc.info.SessionTextInfo;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SurveyBody;
import com.syratec.svc.scc.info.SurveyRequestInfo;
import com.syratec.svc.scc.info.Topic;
import com.syratec.svc.scc.info.TopicIdBody;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.core.Response;

// Client-side dispatch for the organization service: each public call chooses
// between a remote path and a local path, and records timing stats for
// whichever one ran.
public class OrganizationServiceClient implements IOrganizationService, IBeanInitProcessor {

	/**
	 * Shared by every instance. Public operations log entry and exit at trace level, remote
	 * helpers log at info level, and local helpers use catching and throwing to record failures
	 * before they leave.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + OrganizationServiceClient.class.getName());
	private static String serviceName = "com.syratec.svc.org.interfaces.IOrganizationService";
	/**
	 * Injected by bean name and optional at run time. Every stat write is guarded by a null check,
	 * so without a stat service the calls still run but nothing is measured.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	/**
	 * Carries remote calls. An operation uses it only when organizationService is null, so when
	 * both are set it is held but never used for dispatch. initialize replaces it whenever the
	 * context holds the invoker bean.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * The switch for every operation: null means the RabbitMQ path and non-null means the local
	 * path. Each method reads it afresh on each call, so changing it through the setter redirects
	 * calls made after that point. The local helpers also test it before use.
	 */
	private IOrganizationService organizationService;

	/**
	 * A null result means operations are currently going over RabbitMQ.
	 */
	public IOrganizationService getOrganizationService() {
		logger.trace("getOrganizationService()");
		return logger.traceExit("getOrganizationService returns '<>'", organizationService);
	}

	/**
	 * A non-null value moves every later call onto the local path and null moves them back to the
	 * invoker. A service set here before initialize also stops initialize from looking up the
	 * proxy and implementation beans, because both lookups are guarded by a null test.
	 */
	public void setOrganizationService(IOrganizationService organizationService) {
		logger.trace("setOrganizationService(organizationService='<>')", organizationService);
		this.organizationService = organizationService;
		logger.traceExit("setOrganizationService returns", null);
	}

	/**
	 * Exposes whichever invoker was injected or taken from the context by initialize.
	 */
	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}

	/**
	 * initialize overwrites a value set here when the context contains the
	 * organizationServiceRabbitMQServiceInvoker bean, so the setter wins only when that bean is
	 * absent.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * Resolves the two collaborators once the bean is set up and must run before any operation, or
	 * a null field can send calls to a missing invoker. For example, with only the invoker bean in
	 * the context, organizationService stays null and every operation goes over RabbitMQ. With the
	 * proxy bean present as well, every operation runs locally.
	 */
	public void initialize() {
		logger.trace("initialize()");
		// Prefer the proxy, then the direct implementation; the RabbitMQ invoker is picked up when configured.
		if( organizationService == null && SpringApplicationContext.containsBean("organizationServiceProxy") ) {
			// Runs only when nothing was injected. The bean is cast to the interface, so a bean of
			// another type under this name fails here with ClassCastException.
			organizationService = (IOrganizationService) SpringApplicationContext.getBean("organizationServiceProxy");
		}
		// Reached after the proxy lookup, so the implementation bean is used only when no service
		// was injected and no proxy bean exists.
		if( organizationService == null && SpringApplicationContext.containsBean("organizationServiceImpl") ) {
			organizationService = (IOrganizationService) SpringApplicationContext.getBean("organizationServiceImpl");
		}
		// Unlike the two service lookups, this one isn't guarded by a null test, so a context bean
		// replaces any invoker given through setInvoker.
		if( SpringApplicationContext.containsBean("organizationServiceRabbitMQServiceInvoker") ) {
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("organizationServiceRabbitMQServiceInvoker");
		}
		// With neither path available, every later call would fail, so startup is stopped here.
		// Having both is accepted; the local service then handles all calls, because dispatch
		// tests only organizationService.
		if( invoker == null && organizationService == null ) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}

	@Override
	public void saveChatWebHistory(String orgId, String tenantname, ChatWebHistoryBody chatWebHistoryBody) {
		// Dispatch for an operation with no result. Exactly one of the two timed blocks runs, and
		// the exit trace at the end is reached only when that block finishes without throwing.
		logger.trace("saveChatWebHistory(orgId='<>', tenantname='<>', chatWebHistoryBody='<>')", orgId, tenantname, chatWebHistoryBody);
		// Tested on every call rather than once at startup, so a service set later through
		// setOrganizationService applies from the next call.
		if( organizationService == null ) {
			// System.nanoTime has an arbitrary origin, so start is useful only as the base of the
			// elapsed time. For example, a start of 5,000,000 and a finish reading of 5,420,000
			// give addStat an elapsed value of 420,000 ns.
			long start = System.nanoTime();
			// Set only by the catch block, so the finally block can tell a normal exit from an
			// exception without holding the exception itself.
			boolean ie_error = false;
			try {

				// The reply is not needed because the operation returns nothing. Any exception
				// from the invoker passes through the helper untouched.
				saveChatWebHistory_rmq(orgId,tenantname,chatWebHistoryBody);
			} catch (Throwable ex) {
				// Marks the outcome for the finally block before the exception leaves.
				ie_error = true;
				// The try body throws only unchecked exceptions, so Java's precise rethrow lets
				// the caught Throwable be thrown again without a throws clause. The caller
				// receives the original exception object.
				throw ex;
			} finally {
				// Runs on both outcomes. With no stat service, the call is not measured at all.
				if( statsService != null ) {
					// One addStat per invocation: the stat name, the path tag "rmq", the error
					// flag, the raw start reading and the elapsed nanoseconds.
					if( !ie_error )
						statsService.addStat("organizationService.saveChatWebHistory", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("organizationService.saveChatWebHistory", "rmq", true, start,
								System.nanoTime() - start);
				}
			}
		} else {
			// Local branch with the same timing scheme, tagged "local" so that the two paths are
			// counted apart under the same stat name.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

				// The local helper has already logged any failure and turned anything that is not
				// an F9RuntimeException into one before it reaches this catch.
				saveChatWebHistory_local(orgId,tenantname,chatWebHistoryBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// Records the local call even when the helper threw. In that case the flag set by
				// the catch makes it an error stat.
				if( statsService != null ) {
					if( !ie_error )
						statsService.addStat("organizationService.saveChatWebHistory", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("organizationService.saveChatWebHistory", "local", true, start,
								System.nanoTime() - start);
				}
			}
		}
		// Reached only after a successful call. A failure leaves through the rethrow above and
		// skips this exit trace.
		logger.traceExit("saveChatWebHistory returns", null);
	}

	/**
	 * Sends the three arguments with the operation name "saveChatWebHistory" and discards the
	 * reply. Nothing is caught here, so invoker failures reach the public method's stat block
	 * unchanged.
	 */
	private void saveChatWebHistory_rmq(String orgId, String tenantname, ChatWebHistoryBody chatWebHistoryBody) {
		logger.info("saveChatWebHistory_rmq(orgId='<>', tenantname='<>', chatWebHistoryBody='<>')", orgId, tenantname, chatWebHistoryBody);
		// Element order is the remote parameter order: orgId, then tenantname, then the body.
		// Swapping any two would send the values into the wrong parameters.
		Object[] array = new Object[] { orgId, tenantname, chatWebHistoryBody };
		// Every remote helper builds the key from null, so the route never depends on the call's
		// arguments.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Unlike the lookups, this helper doesn't cast the return value, because there is nothing
		// to hand back.
		invoker.synchronousInvoke( array, "saveChatWebHistory", routingKey, false);
		logger.infoExit("saveChatWebHistory_rmq returns", null);
	}

	@Override
	public Collection<PhoneNumberLocaleInfo> getPhoneNumberLocales(String orgId) {
		// Returns from inside the try. The finally block therefore records the stat after the
		// result has been computed and traced, but before it reaches the caller.
		logger.trace("getPhoneNumberLocales(orgId='<>')", orgId);
		if( organizationService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

				// A ClassCastException raised by the remote helper's cast surfaces here and is
				// counted as a failed rmq call.
				return logger.traceExit("getPhoneNumberLocales returns '<>'", getPhoneNumberLocales_rmq(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// The stat is written whether the call returned or threw. Only the error flag
				// differs between the two cases.
				if( statsService != null ) {
					if( !ie_error )
						statsService.addStat("organizationService.getPhoneNumberLocales", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("organizationService.getPhoneNumberLocales", "rmq", true, start,
								System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

				// On this path the collection is the local service's own return value, passed on
				// without copying or checking.
				return logger.traceExit("getPhoneNumberLocales returns '<>'", getPhoneNumberLocales_local(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( !ie_error )
						statsService.addStat("organizationService.getPhoneNumberLocales", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("organizationService.getPhoneNumberLocales", "local", true, start,
								System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * Sends orgId alone and casts the reply to a collection of locale entries. The generic cast is
	 * unchecked, so a reply holding other element types passes here and fails only where an
	 * element is read as PhoneNumberLocaleInfo.
	 */
	private Collection<PhoneNumberLocaleInfo> getPhoneNumberLocales_rmq(String orgId) {
		logger.info("getPhoneNumberLocales_rmq(orgId='<>')", orgId);
		Object[] array = new Object[] { orgId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The operation name must match the remote method name exactly, because it is the only
		// thing identifying what the far side should run.
		Collection<PhoneNumberLocaleInfo> rv = (Collection<PhoneNumberLocaleInfo>) invoker.synchronousInvoke( array, "getPhoneNumberLocales", routingKey, false);
		return logger.infoExit("getPhoneNumberLocales_rmq returns '<>'", rv);
	}

	@Override
	public UnifiedCommunicationSettingsInfo getUnifiedCommunicationSettings(String orgId) {
		// Single-argument lookup recorded under
		// organizationService.getUnifiedCommunicationSettings, with the path tag telling remote
		// and local timings apart.
		logger.trace("getUnifiedCommunicationSettings(orgId='<>')", orgId);
		if( organizationService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

				// The helper's result goes through traceExit, and what traceExit hands back is
				// what this method returns.
				return logger.traceExit("getUnifiedCommunicationSettings returns '<>'", getUnifiedCommunicationSettings_rmq(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( !ie_error )
						statsService.addStat("organizationService.getUnifiedCommunicationSettings", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("organizationService.getUnifiedCommunicationSettings", "rmq", true, start,
								System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

				// A failure in the local service reaches this point already logged by the helper.
				// The stat is still written as an error before the exception continues to the
				// caller.
				return logger.traceExit("getUnifiedCommunicationSettings returns '<>'", getUnifiedCommunicationSettings_local(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( !ie_error )
						statsService.addStat("organizationService.getUnifiedCommunicationSettings", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("organizationService.getUnifiedCommunicationSettings", "local", true, start,
								System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * Sends orgId and casts the reply to UnifiedCommunicationSettingsInfo. A reply of another type
	 * throws ClassCastException, and a null reply is returned as null.
	 */
	private UnifiedCommunicationSettingsInfo getUnifiedCommunicationSettings_rmq(String orgId) {
		logger.info("getUnifiedCommunicationSettings_rmq(orgId='<>')", orgId);
		Object[] array = new Object[] { orgId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		UnifiedCommunicationSettingsInfo rv = (UnifiedCommunicationSettingsInfo) invoker.synchronousInvoke( array, "getUnifiedCommunicationSettings", routingKey, false);
		return logger.infoExit("getUnifiedCommunicationSettings_rmq returns '<>'", rv);
	}

	@Override
	public Collection<DispositionInfo> getDispositions(String orgId) {
		// Lookup of an org's dispositions as a collection. The related getCampaignDispositions and
		// getNoCampaignDispositions operations return a DispositionsInfo instead.
		logger.trace("getDispositions(orgId='<>')", orgId);
		if( organizationService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

				// Any exception thrown by getDispositions_rmq leaves through the catch below with
				// the error flag set.
				return logger.traceExit("getDispositions returns '<>'", getDispositions_rmq(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( !ie_error )
						statsService.addStat("organizationService.getDispositions", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("organizationService.getDispositions", "rmq", true, start,
								System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

				// Local path: the helper guards against a null service, and the timing here covers
				// that check as well as the service call.
				return logger.traceExit("getDispositions returns '<>'", getDispositions_local(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( !ie_error )
						statsService.addStat("organizationService.getDispositions", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("organizationService.getDispositions", "local", true, start,
								System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * One-element argument array holding orgId. The unchecked cast to Collection<DispositionInfo>
	 * doesn't inspect the elements.
	 */
	private Collection<DispositionInfo> getDispositions_rmq(String orgId) {
		logger.info("getDispositions_rmq(orgId='<>')", orgId);
		Object[] array = new Object[] { orgId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		Collection<DispositionInfo> rv = (Collection<DispositionInfo>) invoker.synchronousInvoke( array, "getDispositions", routingKey, false);
		return logger.infoExit("getDispositions_rmq returns '<>'", rv);
	}

	@Override
	public ContactInfo updateContact(String orgId, String contactId, ContactInfo info) {
		// Passes orgId, contactId and info unchanged on both paths. The ContactInfo returned is
		// whatever the service replies with, not the argument object.
		logger.trace("updateContact(orgId='<>', contactId='<>', info='<>')", orgId, contactId, info);
		if( organizationService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

				// The three arguments reach the remote helper in the same order as this method's
				// parameters, and that order is kept in its array.
				return logger.traceExit("updateContact returns '<>'", updateContact_rmq(orgId,contactId,info));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( !ie_error )
						statsService.addStat("organizationService.updateContact", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("organizationService.updateContact", "rmq", true, start,
								System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

				// The info object is handed to the local service as the same reference; this class
				// makes no copy of it.
				return logger.traceExit("updateContact returns '<>'", updateContact_local(orgId,contactId,info));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( !ie_error )
						statsService.addStat("organizationService.updateContact", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("organizationService.updateContact", "local", true, start,
								System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * Packs orgId, contactId and info into a three-element array in parameter order. The reply is
	 * cast to ContactInfo, so a reply of another type fails here.
	 */
	private ContactInfo updateContact_rmq(String orgId, String contactId, ContactInfo info) {
		logger.info("updateContact_rmq(orgId='<>', contactId='<>', info='<>')", orgId, contactId, info);
		Object[] array = new Object[] { orgId, contactId, info };
		String routingKey = RoutingKey.buildRouitingKey(null);
		ContactInfo rv = (ContactInfo) invoker.synchronousInvoke( array, "updateContact", routingKey, false);
		return logger.infoExit("updateContact_rmq returns '<>'", rv);
	}

	@Override
	public PhoneNumberLocalizationOptionsInfo getPhoneNumberLocalizationOptions(String orgId) {
		// Lookup keyed only by orgId, timed under
		// organizationService.getPhoneNumberLocalizationOptions.
		logger.trace("getPhoneNumberLocalizationOptions(orgId='<>')", orgId);
		if( organizationService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

				// The return happens inside the try, so the stat is recorded on the way out
				// through finally.
				return logger.traceExit("getPhoneNumberLocalizationOptions returns '<>'", getPhoneNumberLocalizationOptions_rmq(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( !ie_error )
						statsService.addStat("organizationService.getPhoneNumberLocalizationOptions", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("organizationService.getPhoneNumberLocalizationOptions", "rmq", true, start,
								System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

				// Local results pass through traceExit just like remote ones, so trace logs look
				// the same on both paths.
				return logger.traceExit("getPhoneNumberLocalizationOptions returns '<>'", getPhoneNumberLocalizationOptions_local(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( !ie_error )
						statsService.addStat("organizationService.getPhoneNumberLocalizationOptions", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("organizationService.getPhoneNumberLocalizationOptions", "local", true, start,
								System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * Sends orgId and casts the reply to PhoneNumberLocalizationOptionsInfo. A null reply stays
	 * null.
	 */
	private PhoneNumberLocalizationOptionsInfo getPhoneNumberLocalizationOptions_rmq(String orgId) {
		logger.info("getPhoneNumberLocalizationOptions_rmq(orgId='<>')", orgId);
		Object[] array = new Object[] { orgId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		PhoneNumberLocalizationOptionsInfo rv = (PhoneNumberLocalizationOptionsInfo) invoker.synchronousInvoke( array, "getPhoneNumberLocalizationOptions", routingKey, false);
		return logger.infoExit("getPhoneNumberLocalizationOptions_rmq returns '<>'", rv);
	}

	@Override
	public SurveyRequestInfo sendSurvey(SurveyBody surveyBody) {
		// The survey body is the only argument; no org id travels with it, so the body is all the
		// service receives on either path.
		logger.trace("sendSurvey(surveyBody='<>')", surveyBody);
		if( organizationService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

				// Counted as an rmq error if the invoker throws or the reply is not a
				// SurveyRequestInfo.
				return logger.traceExit("sendSurvey returns '<>'", sendSurvey_rmq(surveyBody));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( !ie_error )
						statsService.addStat("organizationService.sendSurvey", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("organizationService.sendSurvey", "rmq", true, start,
								System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

				// The local service receives the same body reference that the caller passed in.
				return logger.traceExit("sendSurvey returns '<>'", sendSurvey_local(surveyBody));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( !ie_error )
						statsService.addStat("organizationService.sendSurvey", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("organizationService.sendSurvey", "local", true, start,
								System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * One-element array holding the body. The reply is cast to SurveyRequestInfo.
	 */
	private SurveyRequestInfo sendSurvey_rmq(SurveyBody surveyBody) {
		logger.info("sendSurvey_rmq(surveyBody='<>')", surveyBody);
		Object[] array = new Object[] { surveyBody };
		String routingKey = RoutingKey.buildRouitingKey(null);
		SurveyRequestInfo rv = (SurveyRequestInfo) invoker.synchronousInvoke( array, "sendSurvey", routingKey, false);
		return logger.infoExit("sendSurvey_rmq returns '<>'", rv);
	}

	@Override
	public SpeedDialInfo getSpeedDial(String orgId, String speedDialId) {
		// Two-key lookup. orgId and speedDialId travel in that order on the remote path and as
		// separate parameters on the local one.
		logger.trace("getSpeedDial(orgId='<>', speedDialId='<>')", orgId, speedDialId);
		if( organizationService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

				// If the remote side replies with something other than a SpeedDialInfo, the cast
				// in the helper throws and an error stat is written.
				return logger.traceExit("getSpeedDial returns '<>'", getSpeedDial_rmq(orgId,speedDialId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( !ie_error )
						statsService.addStat("organizationService.getSpeedDial", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("organizationService.getSpeedDial", "rmq", true, start,
								System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

				// A null speedDialId is not checked here; it is forwarded as-is on both paths.
				return logger.traceExit("getSpeedDial returns '<>'", getSpeedDial_local(orgId,speedDialId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( !ie_error )
						statsService.addStat("organizationService.getSpeedDial", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("organizationService.getSpeedDial", "local", true, start,
								System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * Array order is orgId, then speedDialId. The reply is cast to a single SpeedDialInfo, unlike
	 * getSpeedDials, which returns a collection.
	 */
	private SpeedDialInfo getSpeedDial_rmq(String orgId, String speedDialId) {
		logger.info("getSpeedDial_rmq(orgId='<>', speedDialId='<>')", orgId, speedDialId);
		Object[] array = new Object[] { orgId, speedDialId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		SpeedDialInfo rv = (SpeedDialInfo) invoker.synchronousInvoke( array, "getSpeedDial", routingKey, false);
		return logger.infoExit("getSpeedDial_rmq returns '<>'", rv);
	}

	@Override
	public Collection<ContactFieldInfo> getContactFields(String orgId) {
		// Returns the contact field definitions for orgId, recorded under
		// organizationService.getContactFields.
		logger.trace("getContactFields(orgId='<>')", orgId);
		if( organizationService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

				// Passing the result through traceExit logs the whole collection at trace level
				// before it is returned.
				return logger.traceExit("getContactFields returns '<>'", getContactFields_rmq(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( !ie_error )
						statsService.addStat("organizationService.getContactFields", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("organizationService.getContactFields", "rmq", true, start,
								System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

				// The local helper's collection comes back as-is, with no defensive copy.
				return logger.traceExit("getContactFields returns '<>'", getContactFields_local(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( !ie_error )
						statsService.addStat("organizationService.getContactFields", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("organizationService.getContactFields", "local", true, start,
								System.nanoTime() - start);
				}
			}
		}
	}


	/**
	 * Builds the one-element array by index. Its length must equal the number of parameters the
	 * remote getContactFields takes.
	 */
	private Collection<ContactFieldInfo> getContactFields_rmq(String orgId) {
		logger.info("getContactFields_rmq(orgId='<>')", orgId);
		// Sized to exactly one slot for orgId.
		Object[] array = new Object[1];
		array[0] = orgId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The unchecked cast is applied inside the infoExit call, so a reply of the wrong
		// non-collection type fails before anything is logged.
		return logger.infoExit("getContactFields_rmq returns '<>'", (Collection<ContactFieldInfo>)invoker.synchronousInvoke(array, "getContactFields", routingKey, false));
	}

	@Override
	public DispositionsInfo getCampaignDispositions(String orgId, String campaignId) {
		// Campaign-scoped dispositions. Both ids are forwarded unchanged, and the stat name is
		// organizationService.getCampaignDispositions.
		logger.trace("getCampaignDispositions(orgId='<>', campaignId='<>')", orgId, campaignId);
		//determine is the call should be local or remote
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// A failure in either the invoker call or the cast to DispositionsInfo is caught
				// below and recorded as an rmq error.
				return logger.traceExit("getCampaignDispositions returns '<>'", getCampaignDispositions_rmq(orgId, campaignId));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					// The braces around each addStat call don't change behaviour; one call runs
					// per invocation.
					if (!ie_error) {
						statsService.addStat("organizationService.getCampaignDispositions", "rmq", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getCampaignDispositions", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Timed from just before the helper runs, so the local figure includes the
				// helper's null check and logging.
				return logger.traceExit("getCampaignDispositions returns '<>'", getCampaignDispositions_local(orgId, campaignId));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getCampaignDispositions", "local", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getCampaignDispositions", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Fills a two-slot array, orgId first and campaignId second, then casts the reply to
	 * DispositionsInfo.
	 */
	private DispositionsInfo getCampaignDispositions_rmq(String orgId, String campaignId) {
		logger.info("getCampaignDispositions_rmq(orgId='<>', campaignId='<>')", orgId, campaignId);
		Object[] array = new Object[2];
		array[0] = orgId;
		array[1] = campaignId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast happens inside the infoExit argument list, so on a type mismatch the exit log
		// line is never written.
		return logger.infoExit("getCampaignDispositions_rmq returns '<>'", (DispositionsInfo)invoker.synchronousInvoke(array, "getCampaignDispositions", routingKey, false));
	}

	@Override
	public AvailableCampaigns getAvailableCampaigns(String tenantName, String campaignNames) {
		// Takes tenantName and campaignNames instead of an org id; both are forwarded positionally
		// to whichever path runs.
		logger.trace("getAvailableCampaigns(tenantName='<>', campaignNames='<>')", tenantName, campaignNames);
		//determine is the call should be local or remote
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Returns the AvailableCampaigns object from the remote helper after traceExit has
				// logged it.
				return logger.traceExit("getAvailableCampaigns returns '<>'", getAvailableCampaigns_rmq(tenantName, campaignNames));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getAvailableCampaigns", "rmq", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getAvailableCampaigns", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The local helper names its parameters differently, but values are matched only
				// by position: tenantName goes first and campaignNames second.
				return logger.traceExit("getAvailableCampaigns returns '<>'", getAvailableCampaigns_local(tenantName, campaignNames));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getAvailableCampaigns", "local", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getAvailableCampaigns", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Two-slot array: tenantName at index 0 and campaignNames at index 1, in the remote
	 * operation's parameter order.
	 */
	private AvailableCampaigns getAvailableCampaigns_rmq(String tenantName, String campaignNames) {
		logger.info("getAvailableCampaigns_rmq(tenantName='<>', campaignNames='<>')", tenantName, campaignNames);
		Object[] array = new Object[2];
		array[0] = tenantName;
		array[1] = campaignNames;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getAvailableCampaigns_rmq returns '<>'", (AvailableCampaigns)invoker.synchronousInvoke(array, "getAvailableCampaigns", routingKey, false));
	}

	@Override
	public Collection<Assistance> getAssistances(String orgId) {
		// Per-org lookup recorded under organizationService.getAssistances.
		logger.trace("getAssistances(orgId='<>')", orgId);
		//determine is the call should be local or remote
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Any Throwable raised by the remote helper is marked as an error and rethrown
				// unchanged.
				return logger.traceExit("getAssistances returns '<>'", getAssistances_rmq(orgId));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getAssistances", "rmq", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getAssistances", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The local service's collection is returned unchanged after trace logging.
				return logger.traceExit("getAssistances returns '<>'", getAssistances_local(orgId));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getAssistances", "local", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getAssistances", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Sends orgId in a one-slot array. The reply is cast to Collection<Assistance> without any
	 * element check.
	 */
	private Collection<Assistance> getAssistances_rmq(String orgId) {
		logger.info("getAssistances_rmq(orgId='<>')", orgId);
		Object[] array = new Object[1];
		array[0] = orgId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getAssistances_rmq returns '<>'", (Collection<Assistance>)invoker.synchronousInvoke(array, "getAssistances", routingKey, false));
	}

	@Override
	public Collection<SkillInfo> getSkills(String orgId) {
		// Per-org skill lookup recorded under organizationService.getSkills on both paths.
		logger.trace("getSkills(orgId='<>')", orgId);
		//determine is the call should be local or remote
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The rmq stat includes the time spent in logging and in the cast as well as the
				// remote round trip.
				return logger.traceExit("getSkills returns '<>'", getSkills_rmq(orgId));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getSkills", "rmq", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getSkills", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Runs only when a local service is set, because the if above sends every call
				// with a null service to the remote helper.
				return logger.traceExit("getSkills returns '<>'", getSkills_local(orgId));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getSkills", "local", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getSkills", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * One-slot array holding orgId. The reply is treated as Collection<SkillInfo> through an
	 * unchecked cast.
	 */
	private Collection<SkillInfo> getSkills_rmq(String orgId) {
		logger.info("getSkills_rmq(orgId='<>')", orgId);
		Object[] array = new Object[1];
		array[0] = orgId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getSkills_rmq returns '<>'", (Collection<SkillInfo>)invoker.synchronousInvoke(array, "getSkills", routingKey, false));
	}

	@Override
	public PhoneNumberConversionInfo convertPhoneNumberToE164(String orgId, PhoneNumberConversionRequest phoneNumber) {
		// Converts through whichever path is active. The request object is forwarded whole, and
		// this class doesn't inspect or validate it.
		logger.trace("convertPhoneNumberToE164(orgId='<>', phoneNumber='<>')", orgId, phoneNumber);
		//determine is the call should be local or remote
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// orgId and the request reach the remote helper in parameter order, which it keeps
				// in its array.
				return logger.traceExit("convertPhoneNumberToE164 returns '<>'", convertPhoneNumberToE164_rmq(orgId, phoneNumber));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.convertPhoneNumberToE164", "rmq", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.convertPhoneNumberToE164", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local conversion. A failure is already wrapped as F9RuntimeException by the
				// helper before this catch sees it.
				return logger.traceExit("convertPhoneNumberToE164 returns '<>'", convertPhoneNumberToE164_local(orgId, phoneNumber));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.convertPhoneNumberToE164", "local", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.convertPhoneNumberToE164", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Two-slot array, orgId then the conversion request. The reply is cast to
	 * PhoneNumberConversionInfo.
	 */
	private PhoneNumberConversionInfo convertPhoneNumberToE164_rmq(String orgId, PhoneNumberConversionRequest phoneNumber) {
		logger.info("convertPhoneNumberToE164_rmq(orgId='<>', phoneNumber='<>')", orgId, phoneNumber);
		Object[] array = new Object[2];
		array[0] = orgId;
		array[1] = phoneNumber;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("convertPhoneNumberToE164_rmq returns '<>'", (PhoneNumberConversionInfo)invoker.synchronousInvoke(array, "convertPhoneNumberToE164", routingKey, false));
	}

	@Override
	public Collection<ChatWebHistory> getChatWebHistoryBySocialItemId(String orgId, String itemId) {
		// History lookup by social item, recorded under
		// organizationService.getChatWebHistoryBySocialItemId.
		logger.trace("getChatWebHistoryBySocialItemId(orgId='<>', itemId='<>')", orgId, itemId);
		//determine is the call should be local or remote
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Returns the remote helper's collection after trace logging and records the stat
				// in finally.
				return logger.traceExit("getChatWebHistoryBySocialItemId returns '<>'", getChatWebHistoryBySocialItemId_rmq(orgId, itemId));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getChatWebHistoryBySocialItemId", "rmq", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getChatWebHistoryBySocialItemId", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The local helper's parameter names differ from these, but the values still go in
				// order: orgId first, itemId second.
				return logger.traceExit("getChatWebHistoryBySocialItemId returns '<>'", getChatWebHistoryBySocialItemId_local(orgId, itemId));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getChatWebHistoryBySocialItemId", "local", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getChatWebHistoryBySocialItemId", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Sends orgId and itemId in that order and casts the reply to a collection of ChatWebHistory
	 * entries without checking the elements.
	 */
	private Collection<ChatWebHistory> getChatWebHistoryBySocialItemId_rmq(String orgId, String itemId) {
		logger.info("getChatWebHistoryBySocialItemId_rmq(orgId='<>', itemId='<>')", orgId, itemId);
		Object[] array = new Object[2];
		array[0] = orgId;
		array[1] = itemId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getChatWebHistoryBySocialItemId_rmq returns '<>'", (Collection<ChatWebHistory>)invoker.synchronousInvoke(array, "getChatWebHistoryBySocialItemId", routingKey, false));
	}

	@Override
	public ContactInfo createContact(String orgId, ContactInfo info) {
		// Creates a contact. The returned ContactInfo is the service's reply, so any fields it
		// assigns appear there rather than in the argument.
		logger.trace("createContact(orgId='<>', info='<>')", orgId, info);
		//determine is the call should be local or remote
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// An error stat is written if the invoker throws or if its reply is not a
				// ContactInfo.
				return logger.traceExit("createContact returns '<>'", createContact_rmq(orgId, info));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.createContact", "rmq", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.createContact", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The same info reference is passed to the local service, which may change it;
				// this class neither copies it nor reads it back.
				return logger.traceExit("createContact returns '<>'", createContact_local(orgId, info));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.createContact", "local", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.createContact", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Two-slot array, orgId then info, sent under "createContact". The reply is cast to
	 * ContactInfo.
	 */
	private ContactInfo createContact_rmq(String orgId, ContactInfo info) {
		logger.info("createContact_rmq(orgId='<>', info='<>')", orgId, info);
		Object[] array = new Object[2];
		array[0] = orgId;
		array[1] = info;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("createContact_rmq returns '<>'", (ContactInfo)invoker.synchronousInvoke(array, "createContact", routingKey, false));
	}

	@Override
	public Note createContactNote(String orgId, String contactId, Note info) {
		// Adds a note to a contact on either path and returns the Note the service replies with.
		logger.trace("createContactNote(orgId='<>', contactId='<>', info='<>')", orgId, contactId, info);
		//determine is the call should be local or remote
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The three arguments keep their order into the remote helper's array.
				return logger.traceExit("createContactNote returns '<>'", createContactNote_rmq(orgId, contactId, info));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.createContactNote", "rmq", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.createContactNote", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local call timed under the "local" tag of organizationService.createContactNote.
				return logger.traceExit("createContactNote returns '<>'", createContactNote_local(orgId, contactId, info));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.createContactNote", "local", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.createContactNote", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Three-slot array filled by index: orgId, contactId, then the note. Adding a parameter means
	 * growing the array too, or the extra store throws ArrayIndexOutOfBoundsException.
	 */
	private Note createContactNote_rmq(String orgId, String contactId, Note info) {
		logger.info("createContactNote_rmq(orgId='<>', contactId='<>', info='<>')", orgId, contactId, info);
		Object[] array = new Object[3];
		array[0] = orgId;
		array[1] = contactId;
		array[2] = info;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("createContactNote_rmq returns '<>'", (Note)invoker.synchronousInvoke(array, "createContactNote", routingKey, false));
	}

	@Override
	public DispositionsInfo getNoCampaignDispositions(String orgId) {
		// Org-wide dispositions not tied to a campaign, returned as a DispositionsInfo and
		// recorded under organizationService.getNoCampaignDispositions.
		logger.trace("getNoCampaignDispositions(orgId='<>')", orgId);
		//determine is the call should be local or remote
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// A failure in the remote helper, including a failed cast, leaves through the
				// catch with the error flag set.
				return logger.traceExit("getNoCampaignDispositions returns '<>'", getNoCampaignDispositions_rmq(orgId));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getNoCampaignDispositions", "rmq", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getNoCampaignDispositions", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The local helper throws F9RuntimeException if the service became null after the
				// test above.
				return logger.traceExit("getNoCampaignDispositions returns '<>'", getNoCampaignDispositions_local(orgId));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getNoCampaignDispositions", "local", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getNoCampaignDispositions", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * One-slot array holding orgId. The reply is cast to DispositionsInfo.
	 */
	private DispositionsInfo getNoCampaignDispositions_rmq(String orgId) {
		logger.info("getNoCampaignDispositions_rmq(orgId='<>')", orgId);
		Object[] array = new Object[1];
		array[0] = orgId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getNoCampaignDispositions_rmq returns '<>'", (DispositionsInfo)invoker.synchronousInvoke(array, "getNoCampaignDispositions", routingKey, false));
	}

	@Override
	public SessionTextInfo getSocialText(String orgId, Long id) {
		// The Long id is forwarded as an object on both paths, so a null id is passed on rather
		// than unboxed.
		logger.trace("getSocialText(orgId='<>', id='<>')", orgId, id);
		//determine is the call should be local or remote
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Remote lookup. The finally block records the stat even when the cast to
				// SessionTextInfo fails.
				return logger.traceExit("getSocialText returns '<>'", getSocialText_rmq(orgId, id));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getSocialText", "rmq", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getSocialText", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The local helper names its second parameter differently, but it receives this id
				// unchanged.
				return logger.traceExit("getSocialText returns '<>'", getSocialText_local(orgId, id));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getSocialText", "local", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getSocialText", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}


    /**
     * The local serviceName variable holds the operation name and hides the static field of the
     * same name inside this method. The array carries orgId and the boxed id in order.
     */
    private SessionTextInfo getSocialText_rmq(java.lang.String orgId,Long id) {
        logger.info("getSocialText_rmq(orgId='<>', id='<>')",new Object[] {orgId, id});
        String serviceName = "getSocialText";
        Object[] array = new Object[2];
        array[0] = orgId;
        array[1] = id;
        String routingKeyPattern = RoutingKey.buildRouitingKey(null);
    // The reply stays a plain Object until the cast on the return line.
    Object result = invoker.synchronousInvoke(array, serviceName, routingKeyPattern, false);
    // A reply that is not a SessionTextInfo fails here with ClassCastException.
    return logger.infoExit("getSocialText_rmq returns '<>'", ((SessionTextInfo)result));

    }

    @Override
    public Collection<UserInfo> getUsers(java.lang.String orgId) {
        // Written without an else. The RabbitMQ block always returns or throws, so control reaches
        // the code after it only when organizationService is non-null.
        logger.trace("getUsers(orgId='<>')",new Object[] {orgId});

        if (organizationService == null) { // RabbitMQ
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
            // Returning inside the try still runs the finally below, so the rmq stat is recorded
            // before control leaves the method.
            return logger.traceExit("getUsers returns '<>'", getUsers_rmq(orgId));

            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        // The stat is tagged "rmq" with the error flag false on a normal return.
                        statsService.addStat("organizationService.getUsers", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getUsers", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // local bean
        long start = System.nanoTime();

        // Reuses the names start and ie_error, which is legal because the earlier variables were
        // scoped to the if block.
        boolean ie_error = false;
        try {
            // Local lookup; the user collection is whatever the local service returns.
            return logger.traceExit("getUsers returns '<>'",getUsers_local(orgId));

        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    // Local stat, written whether the call returned or threw.
                    statsService.addStat("organizationService.getUsers", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("organizationService.getUsers", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * One-slot array holding orgId, sent under "getUsers". The result is cast to
     * Collection<UserInfo> without an element check.
     */
    private Collection<UserInfo> getUsers_rmq(java.lang.String orgId) {
        logger.info("getUsers_rmq(orgId='<>')",new Object[] {orgId});
        String serviceName = "getUsers";
        Object[] array = new Object[1];
        array[0] = orgId;
        String routingKeyPattern = RoutingKey.buildRouitingKey(null);
        Object result = invoker.synchronousInvoke(array, serviceName, routingKeyPattern, false);
        return logger.infoExit("getUsers_rmq returns '<>'", ((Collection<UserInfo>)result));

    }

    @Override
    public LoggingConfigInfo getLoggingConfig(java.lang.String orgId) {
        // Same fall-through shape as getUsers: the remote block never completes normally, so the
        // local code that follows runs only when a service is present.
        logger.trace("getLoggingConfig(orgId='<>')",new Object[] {orgId});

        if (organizationService == null) { // RabbitMQ
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
            // Counted as an rmq error if the invoker throws or the reply is not a
            // LoggingConfigInfo.
            return logger.traceExit("getLoggingConfig returns '<>'", getLoggingConfig_rmq(orgId));

            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getLoggingConfig", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getLoggingConfig", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // local bean
        long start = System.nanoTime();

        boolean ie_error = false;
        try {
            // Local lookup timed separately under the "local" tag.
            return logger.traceExit("getLoggingConfig returns '<>'",getLoggingConfig_local(orgId));

        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("organizationService.getLoggingConfig", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("organizationService.getLoggingConfig", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * One-slot array holding orgId. The reply is cast to LoggingConfigInfo, and a null reply is
     * returned as null.
     */
    private LoggingConfigInfo getLoggingConfig_rmq(java.lang.String orgId) {
        logger.info("getLoggingConfig_rmq(orgId='<>')",new Object[] {orgId});
        String serviceName = "getLoggingConfig";
        Object[] array = new Object[1];
        array[0] = orgId;
        String routingKeyPattern = RoutingKey.buildRouitingKey(null);
    Object result = invoker.synchronousInvoke(array, serviceName, routingKeyPattern, false);
    return logger.infoExit("getLoggingConfig_rmq returns '<>'", ((LoggingConfigInfo)result));

    }

    @Override
    public void updateTopic(java.lang.String orgId,java.lang.String topicId,EditTopicBody editTopicBody) {
        // Update with no result. Unlike the lookups here it uses an explicit else, and the exit
        // trace after the if/else runs only on success.
        logger.trace("updateTopic(orgId='<>', topicId='<>', editTopicBody='<>')",new Object[] {orgId, topicId, editTopicBody});

        if (organizationService == null) { // RabbitMQ
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
                // The reply from the remote side is not used.
                updateTopic_rmq(orgId, topicId, editTopicBody);
                
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.updateTopic", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.updateTopic", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            // local bean
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
                // The body goes to the local service as the same reference.
                updateTopic_local(orgId, topicId, editTopicBody);
                    
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.updateTopic", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.updateTopic", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // Skipped when either branch throws, because the rethrow leaves the method first.
        logger.traceExit("updateTopic returns", null);
    }

    /**
     * Three-slot array: orgId, topicId, editTopicBody. The invoker's return value is ignored.
     */
    private void updateTopic_rmq(java.lang.String orgId,java.lang.String topicId,EditTopicBody editTopicBody) {
        logger.info("updateTopic_rmq(orgId='<>', topicId='<>', editTopicBody='<>')",new Object[] {orgId, topicId, editTopicBody});
        String serviceName = "updateTopic";
        Object[] array = new Object[3];
        array[0] = orgId;
        array[1] = topicId;
        array[2] = editTopicBody;
        String routingKeyPattern = RoutingKey.buildRouitingKey(null);
    // Called only for its effect; a failure still propagates to the public method's stat block.
    invoker.synchronousInvoke(array, serviceName, routingKeyPattern, false);
    logger.infoExit("updateTopic_rmq returns", null);

    }

    @Override
    public StreamingOutputInfo getCampaignScript(java.lang.String orgId,java.lang.String campaignId) {
        // Fetches a campaign script as a StreamingOutputInfo. Again no else: the remote block
        // always leaves the method.
        logger.trace("getCampaignScript(orgId='<>', campaignId='<>')",new Object[] {orgId, campaignId});

        if (organizationService == null) { // RabbitMQ
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
            // A reply that is not a StreamingOutputInfo fails in the helper's cast and is counted
            // as an rmq error.
            return logger.traceExit("getCampaignScript returns '<>'", getCampaignScript_rmq(orgId, campaignId));

            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getCampaignScript", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getCampaignScript", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // local bean
        long start = System.nanoTime();

        boolean ie_error = false;
        try {
            // Local call; the streaming object comes straight from the local service.
            return logger.traceExit("getCampaignScript returns '<>'",getCampaignScript_local(orgId, campaignId));

        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("organizationService.getCampaignScript", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("organizationService.getCampaignScript", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * Two-slot array, orgId then campaignId. The reply is cast to StreamingOutputInfo.
     */
    private StreamingOutputInfo getCampaignScript_rmq(java.lang.String orgId,java.lang.String campaignId) {
        logger.info("getCampaignScript_rmq(orgId='<>', campaignId='<>')",new Object[] {orgId, campaignId});
        String serviceName = "getCampaignScript";
        Object[] array = new Object[2];
        array[0] = orgId;
        array[1] = campaignId;
        String routingKeyPattern = RoutingKey.buildRouitingKey(null);
    Object result = invoker.synchronousInvoke(array, serviceName, routingKeyPattern, false);
    return logger.infoExit("getCampaignScript_rmq returns '<>'", ((StreamingOutputInfo)result));

    }

    @Override
    public InteractionHistoryViewInfo iterateContactHistoryView(java.lang.String orgId,java.lang.String contactId,java.lang.String viewId) {
        // Takes three string keys and returns an InteractionHistoryViewInfo; compare
        // createContactHistoryView, which takes an options object instead of a view id.
        logger.trace("iterateContactHistoryView(orgId='<>', contactId='<>', viewId='<>')",new Object[] {orgId, contactId, viewId});

        if (organizationService == null) { // RabbitMQ
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
            // The three ids reach the remote helper in parameter order.
            return logger.traceExit("iterateContactHistoryView returns '<>'", iterateContactHistoryView_rmq(orgId, contactId, viewId));

            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.iterateContactHistoryView", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.iterateContactHistoryView", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // local bean
        long start = System.nanoTime();

        boolean ie_error = false;
        try {
            // Local path; a failure arrives here already wrapped as F9RuntimeException by the
            // helper.
            return logger.traceExit("iterateContactHistoryView returns '<>'", iterateContactHistoryView_local(orgId, contactId, viewId));

        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("organizationService.iterateContactHistoryView", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("organizationService.iterateContactHistoryView", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * Three-slot array: orgId, contactId, viewId. The reply is cast to InteractionHistoryViewInfo.
     */
    private InteractionHistoryViewInfo iterateContactHistoryView_rmq(java.lang.String orgId,java.lang.String contactId,java.lang.String viewId) {
        logger.info("iterateContactHistoryView_rmq(orgId='<>', contactId='<>', viewId='<>')",new Object[] {orgId, contactId, viewId});
        String serviceName = "iterateContactHistoryView";
        Object[] array = new Object[3];
        array[0] = orgId;
        array[1] = contactId;
        array[2] = viewId;
        String routingKeyPattern = RoutingKey.buildRouitingKey(null);
        Object result = invoker.synchronousInvoke(array, serviceName, routingKeyPattern, false);
        return logger.infoExit("iterateContactHistoryView_rmq returns '<>'", ((InteractionHistoryViewInfo)result));
    }

    @Override
    public ColdTransferSettingsInfo getDomainColdTransferSettingsInfo(java.lang.String orgId) {
        // Per-org settings lookup recorded under
        // organizationService.getDomainColdTransferSettingsInfo.
        logger.trace("getDomainColdTransferSettingsInfo(orgId='<>')",new Object[] {orgId});

        if (organizationService == null) { // RabbitMQ
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
            // An error stat is written if the invoker throws or the reply is not a
            // ColdTransferSettingsInfo.
            return logger.traceExit("getDomainColdTransferSettingsInfo returns '<>'", getDomainColdTransferSettingsInfo_rmq(orgId));

            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getDomainColdTransferSettingsInfo", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getDomainColdTransferSettingsInfo", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // local bean
        long start = System.nanoTime();

        boolean ie_error = false;
        try {
            // Reached only with a local service, because the block above never falls through.
            return logger.traceExit("getDomainColdTransferSettingsInfo returns '<>'",getDomainColdTransferSettingsInfo_local(orgId));

        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("organizationService.getDomainColdTransferSettingsInfo", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("organizationService.getDomainColdTransferSettingsInfo", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * One-slot array holding orgId. The reply is cast to ColdTransferSettingsInfo.
     */
    private ColdTransferSettingsInfo getDomainColdTransferSettingsInfo_rmq(java.lang.String orgId) {
        logger.info("getDomainColdTransferSettingsInfo_rmq(orgId='<>')",new Object[] {orgId});
        String serviceName = "getDomainColdTransferSettingsInfo";
        Object[] array = new Object[1];
        array[0] = orgId;
        String routingKeyPattern = RoutingKey.buildRouitingKey(null);
    Object result = invoker.synchronousInvoke(array, serviceName, routingKeyPattern, false);
    return logger.infoExit("getDomainColdTransferSettingsInfo_rmq returns '<>'", ((ColdTransferSettingsInfo)result));
    }

    @Override
    public Collection<FeatureFlagInfo> getAllFeatures(java.lang.String orgId) {
        // Returns every feature flag for the org; getFeatures returns only the requested ones.
        logger.trace("getAllFeatures(orgId='<>')",new Object[] {orgId});


        if (organizationService == null) { // RabbitMQ
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
            // The remote collection is returned after trace logging, and the stat follows in
            // finally.
            return logger.traceExit("getAllFeatures returns '<>'", getAllFeatures_rmq(orgId));

            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getAllFeatures", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getAllFeatures", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // local bean
        long start = System.nanoTime();

        boolean ie_error = false;
        try {
            // Local call; the collection is the service's own result.
            return logger.traceExit("getAllFeatures returns '<>'",getAllFeatures_local(orgId));

        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("organizationService.getAllFeatures", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("organizationService.getAllFeatures", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * One-slot array holding orgId. The result is cast to Collection<FeatureFlagInfo> without an
     * element check.
     */
    private Collection<FeatureFlagInfo> getAllFeatures_rmq(java.lang.String orgId) {
        logger.info("getAllFeatures_rmq(orgId='<>')",new Object[] {orgId});
        String serviceName = "getAllFeatures";
        Object[] array = new Object[1];
        array[0] = orgId;
        String routingKeyPattern = RoutingKey.buildRouitingKey(null);
    Object result = invoker.synchronousInvoke(array, serviceName, routingKeyPattern, false);
    return logger.infoExit("getAllFeatures_rmq returns '<>'", ((Collection<FeatureFlagInfo>)result));

    }

    @Override
    public PhoneNumberFormatInfo getPhoneNumberFormat(java.lang.String orgId) {
        // Per-org lookup of PhoneNumberFormatInfo, recorded under
        // organizationService.getPhoneNumberFormat.
        logger.trace("getPhoneNumberFormat(orgId='<>')",new Object[] {orgId});

        if (organizationService == null) { // RabbitMQ
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
            // A ClassCastException from the helper's cast is counted as an rmq error and passed on
            // to the caller.
            return logger.traceExit("getPhoneNumberFormat returns '<>'", getPhoneNumberFormat_rmq(orgId));

            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getPhoneNumberFormat", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getPhoneNumberFormat", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // local bean
        long start = System.nanoTime();

        boolean ie_error = false;
        try {
            // Local path, timed separately under the "local" tag.
            return logger.traceExit("getPhoneNumberFormat returns '<>'",getPhoneNumberFormat_local(orgId));

        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("organizationService.getPhoneNumberFormat", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("organizationService.getPhoneNumberFormat", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * One-slot array holding orgId. The reply is cast to PhoneNumberFormatInfo.
     */
    private PhoneNumberFormatInfo getPhoneNumberFormat_rmq(java.lang.String orgId) {
        logger.info("getPhoneNumberFormat_rmq(orgId='<>')",new Object[] {orgId});
        String serviceName = "getPhoneNumberFormat";
        Object[] array = new Object[1];
        array[0] = orgId;
        String routingKeyPattern = RoutingKey.buildRouitingKey(null);
    Object result = invoker.synchronousInvoke(array, serviceName, routingKeyPattern, false);
    return logger.infoExit("getPhoneNumberFormat_rmq returns '<>'", ((PhoneNumberFormatInfo)result));

    }

    @Override
    public Collection<SocialItem> getAuthorPreview(java.lang.String orgId,java.lang.String authorId) {
        // Returns SocialItem entries for an author. Both ids are forwarded positionally on both
        // paths.
        logger.trace("getAuthorPreview(orgId='<>', authorId='<>')",new Object[] {orgId, authorId});

        if (organizationService == null) { // RabbitMQ
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
            // The remote helper receives orgId and authorId in parameter order.
            return logger.traceExit("getAuthorPreview returns '<>'", getAuthorPreview_rmq(orgId, authorId));

            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getAuthorPreview", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getAuthorPreview", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // local bean
        long start = System.nanoTime();

        boolean ie_error = false;
        try {
            // Local call; its stat is written under organizationService.getAuthorPreview with the
            // "local" tag.
            return logger.traceExit("getAuthorPreview returns '<>'",getAuthorPreview_local(orgId, authorId));

        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("organizationService.getAuthorPreview", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("organizationService.getAuthorPreview", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * Two-slot array, orgId then authorId. The reply is cast to Collection<SocialItem> without
     * checking the elements.
     */
    private Collection<SocialItem> getAuthorPreview_rmq(java.lang.String orgId,java.lang.String authorId) {
        logger.info("getAuthorPreview_rmq(orgId='<>', authorId='<>')",new Object[] {orgId, authorId});
        String serviceName = "getAuthorPreview";
        Object[] array = new Object[2];
        array[0] = orgId;
        array[1] = authorId;
        String routingKeyPattern = RoutingKey.buildRouitingKey(null);
    Object result = invoker.synchronousInvoke(array, serviceName, routingKeyPattern, false);
    return logger.infoExit("getAuthorPreview_rmq returns '<>'", ((Collection<SocialItem>)result));

    }

    @Override
    public Map<String, String> getAgentPresences(String orgId) {
        // Returns a string-to-string map. The remote block always returns or throws, so the code
        // after it runs only with a local service.
        logger.trace("getAgentPresences(orgId='<>')",new Object[] {orgId});

        if (organizationService == null) { // RabbitMQ
            long start = System.nanoTime();

            boolean ie_error = false;
            try {
                // Returns inside the try, so the rmq stat follows in finally.
                return logger.traceExit("getAgentPresences returns '<>'",  getAgentPresences_rmq(orgId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getAgentPresences", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getAgentPresences", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // local bean
        long start = System.nanoTime();

        boolean ie_error = false;
        try {
            // Local call; the map is the local service's result, passed on as-is.
            return logger.traceExit("getAgentPresences returns '<>'",getAgentPresences_local(orgId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("organizationService.getAgentPresences", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("organizationService.getAgentPresences", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }


    /**
     * Fills the array through a running index. With one parameter idx ends at 1, equal to the
     * array length; a new parameter needs both a larger array and another store.
     */
    private Map<String, String> getAgentPresences_rmq(final String orgId) {
        logger.info("getAgentPresences_rmq(orgId='<>')", orgId);



        final Object[] array = new Object[1];
        int idx = 0;


        array[idx++] = orgId;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        // The explicit type argument on synchronousInvoke picks the raw Map type, and the outer
        // cast narrows it to Map<String, String> without checking keys or values.
        return logger.infoExit("getAgentPresences_rmq returns '<>'", (Map<String, String>) invoker.<Map>synchronousInvoke(array, "getAgentPresences", routingKey, false));

    }

    @Override
    public AgentsAreLoggedInInfo getLoggedInAgents(final String orgId) {
        // Dispatch with explicit if/else. The extra braces inside each try don't change behaviour,
        // and both branches return or throw.
        logger.trace("getLoggedInAgents(orgId='<>')", orgId);
        if (organizationService == null) {

            // Declared final because it is only read after this point, once for the start argument
            // and once for the elapsed time.
            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    // Counted as an rmq error if the invoker throws or the cast to
                    // AgentsAreLoggedInInfo fails.
                    return logger.traceExit("getLoggedInAgents returns '<>'", getLoggedInAgents_rmq(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getLoggedInAgents", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getLoggedInAgents", "rmq", true, start, System.nanoTime() - start);
                    }
                }


            }
        } else {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    // Local call timed under the "local" tag.
                    return logger.traceExit("getLoggedInAgents returns '<>'", getLoggedInAgents_local(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getLoggedInAgents", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getLoggedInAgents", "local", true, start, System.nanoTime() - start);
                    }
                }


            }
        }

    }

    /**
     * One-slot array filled through idx. The generic call already yields AgentsAreLoggedInInfo, so
     * the outer cast repeats that type.
     */
    private AgentsAreLoggedInInfo getLoggedInAgents_rmq(final String orgId) {
        logger.info("getLoggedInAgents_rmq(orgId='<>')", orgId);



        final Object[] array = new Object[1];
        int idx = 0;


        array[idx++] = orgId;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply type is fixed by the explicit type argument; a reply of another type fails
        // with ClassCastException.
        return logger.infoExit("getLoggedInAgents_rmq returns '<>'", (AgentsAreLoggedInInfo) invoker.<AgentsAreLoggedInInfo>synchronousInvoke(array, "getLoggedInAgents", routingKey, false));

    }

    @Override
    public Collection<String> getTimeZoneIds(final String orgId) {
        // Returns the time zone ids known for the org; getTimeZones is a separate operation with
        // its own stat name.
        logger.trace("getTimeZoneIds(orgId='<>')", orgId);
        if (organizationService == null) {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    // The remote collection is returned after trace logging.
                    return logger.traceExit("getTimeZoneIds returns '<>'", getTimeZoneIds_rmq(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getTimeZoneIds", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getTimeZoneIds", "rmq", true, start, System.nanoTime() - start);
                    }
                }


            }
        } else {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    // Local call; the ids come straight from the local service.
                    return logger.traceExit("getTimeZoneIds returns '<>'", getTimeZoneIds_local(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getTimeZoneIds", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getTimeZoneIds", "local", true, start, System.nanoTime() - start);
                    }
                }


            }
        }

    }

    /**
     * One-slot array holding orgId. The raw Collection from the generic call is cast to
     * Collection<String>, which leaves the elements unchecked.
     */
    private Collection<String> getTimeZoneIds_rmq(final String orgId) {
        logger.info("getTimeZoneIds_rmq(orgId='<>')", orgId);



        final Object[] array = new Object[1];
        int idx = 0;


        array[idx++] = orgId;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getTimeZoneIds_rmq returns '<>'", (Collection<String>) invoker.<Collection>synchronousInvoke(array, "getTimeZoneIds", routingKey, false));

    }

    @Override
    public Collection<Cluster> getClusters(final String orgId) {
        // Per-org cluster list recorded under organizationService.getClusters.
        logger.trace("getClusters(orgId='<>')", orgId);
        if (organizationService == null) {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    // Any Throwable from the remote helper sets the error flag before it is
                    // rethrown.
                    return logger.traceExit("getClusters returns '<>'", getClusters_rmq(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getClusters", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getClusters", "rmq", true, start, System.nanoTime() - start);
                    }
                }


            }
        } else {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    // Local path; a failure reaches the catch already wrapped by the helper.
                    return logger.traceExit("getClusters returns '<>'", getClusters_local(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getClusters", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getClusters", "local", true, start, System.nanoTime() - start);
                    }
                }


            }
        }

    }

    /**
     * One-slot array filled through idx. The reply is cast to Collection<Cluster>.
     */
    private Collection<Cluster> getClusters_rmq(final String orgId) {
        logger.info("getClusters_rmq(orgId='<>')", orgId);



        final Object[] array = new Object[1];
        int idx = 0;


        array[idx++] = orgId;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getClusters_rmq returns '<>'", (Collection<Cluster>) invoker.<Collection>synchronousInvoke(array, "getClusters", routingKey, false));

    }

    @Override
    public Collection<ReasonCodeInfo> getNotReadyReasonCodes(final String orgId) {
        // Returns not-ready reason codes; getLogoutReasonCodes returns the same element type under
        // a separate operation.
        logger.trace("getNotReadyReasonCodes(orgId='<>')", orgId);
        if (organizationService == null) {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    // The stat name matches the operation:
                    // organizationService.getNotReadyReasonCodes.
                    return logger.traceExit("getNotReadyReasonCodes returns '<>'", getNotReadyReasonCodes_rmq(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getNotReadyReasonCodes", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getNotReadyReasonCodes", "rmq", true, start, System.nanoTime() - start);
                    }
                }


            }
        } else {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    // Local call, timed under the "local" tag.
                    return logger.traceExit("getNotReadyReasonCodes returns '<>'", getNotReadyReasonCodes_local(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getNotReadyReasonCodes", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getNotReadyReasonCodes", "local", true, start, System.nanoTime() - start);
                    }
                }


            }
        }

    }

    /**
     * One-slot array holding orgId. The reply is cast to Collection<ReasonCodeInfo> without an
     * element check.
     */
    private Collection<ReasonCodeInfo> getNotReadyReasonCodes_rmq(final String orgId) {
        logger.info("getNotReadyReasonCodes_rmq(orgId='<>')", orgId);



        final Object[] array = new Object[1];
        int idx = 0;


        array[idx++] = orgId;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getNotReadyReasonCodes_rmq returns '<>'", (Collection<ReasonCodeInfo>) invoker.<Collection>synchronousInvoke(array, "getNotReadyReasonCodes", routingKey, false));

    }

    @Override
    public UserSyncResponseInfo userSync(final String orgId, final UserSyncInfo userSyncInfo) {
        // Sends a user sync request and returns the service's UserSyncResponseInfo. The request
        // object is forwarded whole.
        logger.trace("userSync(orgId='<>', userSyncInfo='<>')", orgId, userSyncInfo);
        if (organizationService == null) {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    // orgId and userSyncInfo reach the remote helper in parameter order.
                    return logger.traceExit("userSync returns '<>'", userSync_rmq(orgId, userSyncInfo));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.userSync", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.userSync", "rmq", true, start, System.nanoTime() - start);
                    }
                }


            }
        } else {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    // The local service receives the same request reference.
                    return logger.traceExit("userSync returns '<>'", userSync_local(orgId, userSyncInfo));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.userSync", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.userSync", "local", true, start, System.nanoTime() - start);
                    }
                }


            }
        }

    }

    /**
     * Two writes through idx move it from 0 to 2, exactly filling the two-slot array: orgId first,
     * then the sync info.
     */
    private UserSyncResponseInfo userSync_rmq(final String orgId, final UserSyncInfo userSyncInfo) {
        logger.info("userSync_rmq(orgId='<>', userSyncInfo='<>')", orgId, userSyncInfo);



        final Object[] array = new Object[2];
        int idx = 0;


        array[idx++] = orgId;

        array[idx++] = userSyncInfo;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        // The explicit type argument and the cast both name UserSyncResponseInfo; a reply of
        // another type fails here.
        return logger.infoExit("userSync_rmq returns '<>'", (UserSyncResponseInfo) invoker.<UserSyncResponseInfo>synchronousInvoke(array, "userSync", routingKey, false));

    }

    @Override
    public ContactInfo getContact(final String orgId, final String contactId, final Boolean fullTextSearch) {
        // The Boolean flag is forwarded as an object on both paths, so null reaches the service
        // instead of being unboxed here.
        logger.trace("getContact(orgId='<>', contactId='<>', fullTextSearch='<>')", orgId, contactId, fullTextSearch);
        if (organizationService == null) {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    // Three arguments in order to the remote helper, which keeps that order in its
                    // array.
                    return logger.traceExit("getContact returns '<>'", getContact_rmq(orgId, contactId, fullTextSearch));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getContact", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getContact", "rmq", true, start, System.nanoTime() - start);
                    }
                }


            }
        } else {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    // Local lookup; the flag is passed through as given.
                    return logger.traceExit("getContact returns '<>'", getContact_local(orgId, contactId, fullTextSearch));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getContact", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getContact", "local", true, start, System.nanoTime() - start);
                    }
                }


            }
        }

    }

    /**
     * Three stores through idx: orgId, contactId, fullTextSearch. idx ends at 3, the array length.
     */
    private ContactInfo getContact_rmq(final String orgId, final String contactId, final Boolean fullTextSearch) {
        logger.info("getContact_rmq(orgId='<>', contactId='<>', fullTextSearch='<>')", orgId, contactId, fullTextSearch);



        final Object[] array = new Object[3];
        int idx = 0;


        array[idx++] = orgId;

        array[idx++] = contactId;

        array[idx++] = fullTextSearch;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to ContactInfo, and a null reply is returned as null.
        return logger.infoExit("getContact_rmq returns '<>'", (ContactInfo) invoker.<ContactInfo>synchronousInvoke(array, "getContact", routingKey, false));

    }

    @Override
    public AuthorAccount deleteContactAccount(final String orgId, final String contactId, final String accountId) {
        // Deletes an account from a contact and returns the AuthorAccount the service replies
        // with.
        logger.trace("deleteContactAccount(orgId='<>', contactId='<>', accountId='<>')", orgId, contactId, accountId);
        if (organizationService == null) {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    // An error stat is written if the invoker throws or the reply is not an
                    // AuthorAccount.
                    return logger.traceExit("deleteContactAccount returns '<>'", deleteContactAccount_rmq(orgId, contactId, accountId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.deleteContactAccount", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.deleteContactAccount", "rmq", true, start, System.nanoTime() - start);
                    }
                }


            }
        } else {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    // Local path, timed under the "local" tag of
                    // organizationService.deleteContactAccount.
                    return logger.traceExit("deleteContactAccount returns '<>'", deleteContactAccount_local(orgId, contactId, accountId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.deleteContactAccount", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.deleteContactAccount", "local", true, start, System.nanoTime() - start);
                    }
                }


            }
        }

    }

    /**
     * Three stores through idx: orgId, contactId, accountId. A new parameter means growing the
     * array to match.
     */
    private AuthorAccount deleteContactAccount_rmq(final String orgId, final String contactId, final String accountId) {
        logger.info("deleteContactAccount_rmq(orgId='<>', contactId='<>', accountId='<>')", orgId, contactId, accountId);



        final Object[] array = new Object[3];
        int idx = 0;


        array[idx++] = orgId;

        array[idx++] = contactId;

        array[idx++] = accountId;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to AuthorAccount.
        return logger.infoExit("deleteContactAccount_rmq returns '<>'", (AuthorAccount) invoker.<AuthorAccount>synchronousInvoke(array, "deleteContactAccount", routingKey, false));

    }

    @Override
    public void saveCustomerEmail(final String orgId, final String interactionId, final String emailId) {
        // Operation with no result, using explicit if/else. The exit trace after it is reached
        // only when the chosen branch finishes normally.
        logger.trace("saveCustomerEmail(orgId='<>', interactionId='<>', emailId='<>')", orgId, interactionId, emailId);
        if (organizationService == null) {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    // The remote reply is discarded.
                    saveCustomerEmail_rmq(orgId, interactionId, emailId);


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.saveCustomerEmail", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.saveCustomerEmail", "rmq", true, start, System.nanoTime() - start);
                    }
                }


            }
        } else {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    // Local call with no return value; failures come back wrapped by the helper.
                    saveCustomerEmail_local(orgId, interactionId, emailId);


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.saveCustomerEmail", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.saveCustomerEmail", "local", true, start, System.nanoTime() - start);
                    }
                }


            }
        }

        // Not reached on failure, because the rethrow leaves the method first.
        logger.traceExit("saveCustomerEmail returns", null);
    }

    /**
     * Three stores through idx: orgId, interactionId, emailId. The invoker's return value is not
     * used.
     */
    private void saveCustomerEmail_rmq(final String orgId, final String interactionId, final String emailId) {
        logger.info("saveCustomerEmail_rmq(orgId='<>', interactionId='<>', emailId='<>')", orgId, interactionId, emailId);



        final Object[] array = new Object[3];
        int idx = 0;


        array[idx++] = orgId;

        array[idx++] = interactionId;

        array[idx++] = emailId;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        // Called only for its effect; any exception propagates to the public method's stat block.
        invoker.synchronousInvoke(array, "saveCustomerEmail", routingKey, false);
        logger.infoExit("saveCustomerEmail_rmq returns", null);
    }

    @Override
    public Collection<Callback> getCallbacks(final String orgId) {
        // Per-org callback list recorded under organizationService.getCallbacks.
        logger.trace("getCallbacks(orgId='<>')", orgId);
        if (organizationService == null) {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    // The remote collection is returned after trace logging.
                    return logger.traceExit("getCallbacks returns '<>'", getCallbacks_rmq(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getCallbacks", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getCallbacks", "rmq", true, start, System.nanoTime() - start);
                    }
                }


            }
        } else {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    // Local call; the collection is the service's own result.
                    return logger.traceExit("getCallbacks returns '<>'", getCallbacks_local(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getCallbacks", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getCallbacks", "local", true, start, System.nanoTime() - start);
                    }
                }


            }
        }

    }

    /**
     * One-slot array filled through idx. The raw Collection is cast to Collection<Callback>
     * without an element check.
     */
    private Collection<Callback> getCallbacks_rmq(final String orgId) {
        logger.info("getCallbacks_rmq(orgId='<>')", orgId);



        final Object[] array = new Object[1];
        int idx = 0;


        array[idx++] = orgId;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCallbacks_rmq returns '<>'", (Collection<Callback>) invoker.<Collection>synchronousInvoke(array, "getCallbacks", routingKey, false));

    }

    @Override
    public Collection<CampaignInfo> getCampaigns(final String orgId) {
        // Per-org campaign list; getCampaign fetches a single campaign by id.
        logger.trace("getCampaigns(orgId='<>')", orgId);
        if (organizationService == null) {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    // Counted as an rmq error if the invoker throws or its reply is not a
                    // collection.
                    return logger.traceExit("getCampaigns returns '<>'", getCampaigns_rmq(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getCampaigns", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getCampaigns", "rmq", true, start, System.nanoTime() - start);
                    }
                }


            }
        } else {

            final long start = System.nanoTime();
            boolean ie_error = false;

            try {
                {

                    // Local path, timed under the "local" tag.
                    return logger.traceExit("getCampaigns returns '<>'", getCampaigns_local(orgId));


                }
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {

                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getCampaigns", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getCampaigns", "local", true, start, System.nanoTime() - start);
                    }
                }


            }
        }

    }

    /**
     * One-slot array holding orgId. The reply is cast to Collection<CampaignInfo>.
     */
    private Collection<CampaignInfo> getCampaigns_rmq(final String orgId) {
        logger.info("getCampaigns_rmq(orgId='<>')", orgId);



        final Object[] array = new Object[1];
        int idx = 0;


        array[idx++] = orgId;



        final String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCampaigns_rmq returns '<>'", (Collection<CampaignInfo>) invoker.<Collection>synchronousInvoke(array, "getCampaigns", routingKey, false));

    }


	/**
	 * Sends an email.
	 * 
	 * @param emailBody
	 *            the email to send
	 * @return EmailRequestInfo
	 */
	@Override
	public EmailRequestInfo sendEmail(RequestEmailBody emailBody) {
		// No else follows the remote block: it always returns or throws, so the code after it runs
		// only when a local service is set.
		logger.trace("sendEmail(emailBody='<>')", emailBody);
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The email body is the only argument, sent unchanged.
				return logger.traceExit("sendEmail returns '<>'", sendEmail_rmq(emailBody));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.sendEmail", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.sendEmail", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		// Local path. The names start and ie_error can be declared again because the earlier ones
		// ended with the if block.
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			// The local service receives the same body reference.
			return logger.traceExit("sendEmail returns '<>'", sendEmail_local(emailBody));
		}catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("organizationService.sendEmail", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("organizationService.sendEmail", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	/**
	 * Builds the argument array inline and sends it under "sendEmail" with the null-built routing
	 * key. The reply is cast to EmailRequestInfo.
	 */
	private EmailRequestInfo sendEmail_rmq(com.syratec.svc.scc.info.RequestEmailBody emailBody) {
		logger.info("sendEmail_rmq(emailBody='<>')", emailBody);
		// The array literal carries the body alone; its length must match the remote method's
		// single parameter.
		Object returnValue = invoker.synchronousInvoke(new Object[] { emailBody }, "sendEmail", RoutingKey.buildRouitingKey(null), false);
		return logger.infoExit("sendEmail_rmq returns '<>'", (com.syratec.svc.scc.info.EmailRequestInfo) returnValue);
	}

	/**
	 * Delete contact note.
	 * 
	 * @param orgId
	 *            :Organization Id
	 * @param contactId
	 *            :Contact ID, eg:1234511@testorg
	 * @param noteId
	 *            : ID of the Note to delete
	 * @return Note the deleted Note
	 */
	@Override
	public Note deleteContactNote(String orgId, String contactId,
			String noteId) {
		// Same fall-through shape as sendEmail. The remote block always leaves the method, so the
		// local block below needs no else.
		logger.trace("deleteContactNote(orgId='<>', contactId='<>', noteId='<>')", orgId, contactId, noteId);
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Sends orgId, contactId and noteId; an error stat is written if the call throws
				// or the reply isn't a Note.
				return logger.traceExit("deleteContactNote returns '<>'", deleteContactNote_rmq(orgId, contactId, noteId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.deleteContactNote", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.deleteContactNote", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		// Local deletion, timed under the "local" tag.
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			// Returns the Note the local service replies with.
			return logger.traceExit("deleteContactNote returns '<>'", deleteContactNote_local(orgId, contactId, noteId));
		}catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("organizationService.deleteContactNote", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("organizationService.deleteContactNote", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	/**
	 * Inline three-element array: orgId, contactId, noteId. The reply is cast to Note.
	 */
	private Note deleteContactNote_rmq(java.lang.String orgId, java.lang.String contactId, java.lang.String noteId) {
		logger.info("deleteContactNote_rmq(orgId='<>', contactId='<>', noteId='<>')", orgId, contactId, noteId);
		// Order within the literal is the remote parameter order.
		Object returnValue = invoker.synchronousInvoke(new Object[] { orgId, contactId, noteId }, "deleteContactNote", RoutingKey.buildRouitingKey(null), false);
		return logger.infoExit("deleteContactNote_rmq returns '<>'", (com.syratec.svc.scc.info.Note) returnValue);
	}

	/**
	 * Set the SocialText for a particular session.
	 * 
	 * @param orgId
	 *            :Organization Id
	 * @param id
	 *            :Text Id, eg:50868
	 * @param sessionTextBody
	 *            : Text and protocol information
	 */
	@Override
	public void setSocialText(String orgId, Long id, SessionTextBody sessionTextBody) {
		// Operation with no result and explicit if/else. The exit trace and the bare return run
		// only after success.
		logger.trace("setSocialText(orgId='<>', id='<>', sessionTextBody='<>')", orgId, id, sessionTextBody);
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The remote reply is discarded.
				setSocialText_rmq(orgId, id, sessionTextBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.setSocialText", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.setSocialText", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The Long id goes to the local service as an object, so null is not unboxed here.
				setSocialText_local(orgId, id, sessionTextBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.setSocialText", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.setSocialText", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("setSocialText returns", null);
		return;
	}
	/**
	 * Inline array of orgId, the boxed id and the body. The return value of synchronousInvoke is
	 * ignored.
	 */
	private void setSocialText_rmq(java.lang.String orgId, java.lang.Long id, com.syratec.svc.scc.info.SessionTextBody sessionTextBody) {
		logger.info("setSocialText_rmq(orgId='<>', id='<>', sessionTextBody='<>')", orgId, id, sessionTextBody);
		invoker.synchronousInvoke(new Object[] { orgId, id, sessionTextBody }, "setSocialText", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("setSocialText_rmq returns", null);
	}

	/**
	 * Sets a new text entry for a given session.
	 * 
	 * @param orgId
	 *            the organization Id
	 * @param socialTextBody
	 *            new text info
	 * @return the info for the new text.
	 */
	@Override
	public SessionTextInfo setSessionText(String orgId, SessionTextBody socialTextBody) {
		// Sets session text and returns the SessionTextInfo from the service. The remote block
		// always leaves the method, so the code after it handles the local case.
		logger.trace("setSessionText(orgId='<>', socialTextBody='<>')", orgId, socialTextBody);
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Counted as an rmq error if the invoker throws or its reply is not a
				// SessionTextInfo.
				return logger.traceExit("setSessionText returns '<>'", setSessionText_rmq(orgId, socialTextBody));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.setSessionText", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.setSessionText", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		// Local block; it is reached only when organizationService is non-null.
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("setSessionText returns '<>'", setSessionText_local(orgId, socialTextBody));
		}catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("organizationService.setSessionText", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("organizationService.setSessionText", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	/**
	 * Inline two-element array, orgId then the body. The reply is cast to SessionTextInfo.
	 */
	private SessionTextInfo setSessionText_rmq(java.lang.String orgId, com.syratec.svc.scc.info.SessionTextBody socialTextBody) {
		logger.info("setSessionText_rmq(orgId='<>', socialTextBody='<>')", orgId, socialTextBody);
		Object returnValue = invoker.synchronousInvoke(new Object[] { orgId, socialTextBody }, "setSessionText", RoutingKey.buildRouitingKey(null), false);
		return logger.infoExit("setSessionText_rmq returns '<>'", (com.syratec.svc.scc.info.SessionTextInfo) returnValue);
	}

	/**
	 * Get the list of all media types defined for the organization
	 * 
	 * @param orgId
	 *            :Organization Id
	 * @return [] MediaType
	 */
	@Override
	public Collection<MediaType> getMediaTypes(String orgId) {
		// Fall-through dispatch: the code after the remote block runs only with a local service.
		logger.trace("getMediaTypes(orgId='<>')", orgId);
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The remote collection is returned after trace logging, and the stat is written
				// in finally.
				return logger.traceExit("getMediaTypes returns '<>'", getMediaTypes_rmq(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getMediaTypes", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.getMediaTypes", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			// Local lookup; the collection comes straight from the service.
			return logger.traceExit("getMediaTypes returns '<>'", getMediaTypes_local(orgId));
		}catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("organizationService.getMediaTypes", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("organizationService.getMediaTypes", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	/**
	 * Inline one-element array holding orgId. The reply is cast to Collection<MediaType> without
	 * an element check.
	 */
	private Collection<MediaType> getMediaTypes_rmq(java.lang.String orgId) {
		logger.info("getMediaTypes_rmq(orgId='<>')", orgId);
		Object returnValue = invoker.synchronousInvoke(new Object[] { orgId }, "getMediaTypes", RoutingKey.buildRouitingKey(null), false);
		return logger.infoExit("getMediaTypes_rmq returns '<>'", (java.util.Collection<com.syratec.svc.scc.info.MediaType>) returnValue);
	}

	/**
	 * Get the list of contactAttributes or contactStaticAttributes tracked.
	 * 
	 * @param orgId
	 *            org Id.
	 * @return [] Attributes.
	 */
	@Override
	public Collection<Attribute> getAttributes(String orgId) {
		// Fall-through dispatch recorded under organizationService.getAttributes.
		logger.trace("getAttributes(orgId='<>')", orgId);
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Any Throwable from the remote helper sets the error flag before it is rethrown.
				return logger.traceExit("getAttributes returns '<>'", getAttributes_rmq(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getAttributes", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.getAttributes", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			// Local call timed under the "local" tag.
			return logger.traceExit("getAttributes returns '<>'", getAttributes_local(orgId));
		}catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("organizationService.getAttributes", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("organizationService.getAttributes", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	/**
	 * Inline one-element array holding orgId. The reply is cast to Collection<Attribute>.
	 */
	private Collection<Attribute> getAttributes_rmq(java.lang.String orgId) {
		logger.info("getAttributes_rmq(orgId='<>')", orgId);
		Object returnValue = invoker.synchronousInvoke(new Object[] { orgId }, "getAttributes", RoutingKey.buildRouitingKey(null), false);
		return logger.infoExit("getAttributes_rmq returns '<>'", (java.util.Collection<com.syratec.svc.scc.info.Attribute>) returnValue);
	}

	/**
	 * Get the domain settings for the organization.
	 * 
	 * @param orgId
	 *            Organization ID to get settings for.
	 * @return Domain settings object.
	 */
	@Override
	public DomainSettingsInfo getDomainSettingsInfo(String orgId) {
		// Fall-through dispatch for the org's DomainSettingsInfo.
		logger.trace("getDomainSettingsInfo(orgId='<>')", orgId);
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// A reply that is not a DomainSettingsInfo fails in the helper's cast and is
				// counted as an rmq error.
				return logger.traceExit("getDomainSettingsInfo returns '<>'", getDomainSettingsInfo_rmq(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getDomainSettingsInfo", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.getDomainSettingsInfo", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			// Local lookup; a failure arrives already wrapped by the helper.
			return logger.traceExit("getDomainSettingsInfo returns '<>'", getDomainSettingsInfo_local(orgId));
		}catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("organizationService.getDomainSettingsInfo", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("organizationService.getDomainSettingsInfo", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	/**
	 * Inline one-element array holding orgId. The reply is cast to DomainSettingsInfo.
	 */
	private DomainSettingsInfo getDomainSettingsInfo_rmq(java.lang.String orgId) {
		logger.info("getDomainSettingsInfo_rmq(orgId='<>')", orgId);
		Object returnValue = invoker.synchronousInvoke(new Object[] { orgId }, "getDomainSettingsInfo", RoutingKey.buildRouitingKey(null), false);
		return logger.infoExit("getDomainSettingsInfo_rmq returns '<>'", (com.syratec.svc.org.info.DomainSettingsInfo) returnValue);
	}

	/**
	 * Gets the current server time.
	 * 
	 * @param orgId
	 *            The organization ID
	 * @return The server time
	 */
	@Override
	public NonNullLongValue getServerTime(String orgId) {
		// Fall-through dispatch returning a NonNullLongValue. The value comes from whichever
		// service answers, not from this process's clock.
		logger.trace("getServerTime(orgId='<>')", orgId);
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// On this path the remote service supplies the value, and the stat records how
				// long the round trip took.
				return logger.traceExit("getServerTime returns '<>'", getServerTime_rmq(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getServerTime", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.getServerTime", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			// Local path; the value comes from the local service.
			return logger.traceExit("getServerTime returns '<>'", getServerTime_local(orgId));
		}catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("organizationService.getServerTime", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("organizationService.getServerTime", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	/**
	 * Inline one-element array holding orgId. The reply is cast to NonNullLongValue.
	 */
	private NonNullLongValue getServerTime_rmq(java.lang.String orgId) {
		logger.info("getServerTime_rmq(orgId='<>')", orgId);
		Object returnValue = invoker.synchronousInvoke(new Object[] { orgId }, "getServerTime", RoutingKey.buildRouitingKey(null), false);
		return logger.infoExit("getServerTime_rmq returns '<>'", (com.syratec.svc.common.info.NonNullLongValue) returnValue);
	}

	/**
	 * Retrieves feature flag values for the specified list.
	 *
	 */
	@Override
	public Collection<FeatureFlagInfo> getFeatures(String orgId, Collection<FeatureFlagRequest> features) {
		// Returns flags only for the requested features; the request collection is forwarded whole
		// on either path.
		logger.trace("getFeatures(orgId='<>', features='<>')", orgId, features);
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// orgId and the request collection reach the remote helper in that order.
				return logger.traceExit("getFeatures returns '<>'", getFeatures_rmq(orgId, features));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getFeatures", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.getFeatures", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			// The local service receives the same collection reference; this class doesn't copy
			// it.
			return logger.traceExit("getFeatures returns '<>'", getFeatures_local(orgId, features));
		}catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("organizationService.getFeatures", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("organizationService.getFeatures", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	/**
	 * Inline two-element array, orgId then the request collection. The reply is cast to
	 * Collection<FeatureFlagInfo> without an element check.
	 */
	private Collection<FeatureFlagInfo> getFeatures_rmq(java.lang.String orgId, java.util.Collection<com.syratec.svc.org.info.FeatureFlagRequest> features) {
		logger.info("getFeatures_rmq(orgId='<>', features='<>')", orgId, features);
		Object returnValue = invoker.synchronousInvoke(new Object[] { orgId, features }, "getFeatures", RoutingKey.buildRouitingKey(null), false);
		return logger.infoExit("getFeatures_rmq returns '<>'", (java.util.Collection<com.syratec.svc.org.info.FeatureFlagInfo>) returnValue);
	}

	/**
	 * Creates an SMS interaction.
	 * 
	 * @param orgId
	 *            Organization ID.
	 * @param interactionId
	 *            Interaction ID.
	 * @param restCreateSmsBody
	 *            Create SMS interaction request body.
	 */
	@Override
	public void createSmsInteraction(String orgId, String interactionId, CreateSmsBody restCreateSmsBody) {
		// Operation with no result and explicit if/else. The exit trace and return run only after
		// success.
		logger.trace("createSmsInteraction(orgId='<>', interactionId='<>', restCreateSmsBody='<>')", orgId, interactionId, restCreateSmsBody);
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The remote reply is discarded.
				createSmsInteraction_rmq(orgId, interactionId, restCreateSmsBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.createSmsInteraction", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.createSmsInteraction", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The body goes to the local service as the same reference.
				createSmsInteraction_local(orgId, interactionId, restCreateSmsBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.createSmsInteraction", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.createSmsInteraction", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("createSmsInteraction returns", null);
		return;
	}
	/**
	 * Inline array of orgId, interactionId and the body. The return value of synchronousInvoke is
	 * ignored.
	 */
	private void createSmsInteraction_rmq(java.lang.String orgId, java.lang.String interactionId, com.syratec.svc.org.info.CreateSmsBody restCreateSmsBody) {
		logger.info("createSmsInteraction_rmq(orgId='<>', interactionId='<>', restCreateSmsBody='<>')", orgId, interactionId, restCreateSmsBody);
		invoker.synchronousInvoke(new Object[] { orgId, interactionId, restCreateSmsBody }, "createSmsInteraction", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("createSmsInteraction_rmq returns", null);
	}

// Service methods that log, time and dispatch calls either over RabbitMQ or to a local implementation.

    @Override
    public EWTInfo getEstimatedWaitTime(String tenantName, String campaignName, String mediaType) {
        // Takes tenant, campaign and media type names instead of an org id. The ewt operation
        // below also returns EWTInfo but takes an org id, a type and an id.
        logger.trace("getEstimatedWaitTime(tenantName='<>', campaignName='<>', mediaType='<>')", new Object[]{tenantName, campaignName, mediaType});
        if (organizationService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The three names reach the remote helper in parameter order.
                return logger.traceExit("getEstimatedWaitTime returns '<>'", getEstimatedWaitTime_rmq(tenantName, campaignName, mediaType));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getEstimatedWaitTime", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getEstimatedWaitTime", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local call timed under the "local" tag of
                // organizationService.getEstimatedWaitTime.
                return logger.traceExit("getEstimatedWaitTime returns '<>'", getEstimatedWaitTime_local(tenantName, campaignName, mediaType));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getEstimatedWaitTime", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getEstimatedWaitTime", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Three-slot array: tenantName, campaignName, mediaType. The reply is cast to EWTInfo.
     */
    private EWTInfo getEstimatedWaitTime_rmq(String tenantName, String campaignName, String mediaType) {
        logger.info("getEstimatedWaitTime_rmq(tenantName='<>', campaignName='<>', mediaType='<>')", new Object[]{tenantName, campaignName, mediaType});
        java.lang.Object[] array = new java.lang.Object[3];
        array[0] = tenantName;
        array[1] = campaignName;
        array[2] = mediaType;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getEstimatedWaitTime_rmq returns '<>'", (EWTInfo) invoker.synchronousInvoke(array, "getEstimatedWaitTime", routingKey, false));
    }

    @Override
    public void removeContact(String orgId, String contactId) {
        // Removal with no result; the exit trace after the if/else runs only on success.
        logger.trace("removeContact(orgId='<>', contactId='<>')", new Object[]{orgId, contactId});
        if (organizationService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The remote reply is discarded.
                removeContact_rmq(orgId, contactId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.removeContact", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.removeContact", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local removal; a failure comes back wrapped by the helper.
                removeContact_local(orgId, contactId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.removeContact", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.removeContact", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("removeContact returns", null);
    }

    /**
     * Two-slot array, orgId then contactId. The invoker's return value is not used.
     */
    private void removeContact_rmq(String orgId, String contactId) {
        logger.info("removeContact_rmq(orgId='<>', contactId='<>')", new Object[]{orgId, contactId});
        java.lang.Object[] array = new java.lang.Object[2];
        array[0] = orgId;
        array[1] = contactId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "removeContact", routingKey, false);
        logger.infoExit("removeContact_rmq returns", null);
    }

    @Override
    public Map<PasswordPolicy, Integer> getPasswordPolicies(String orgId) {
        // The raw Map cast on each return lets traceExit's result be returned as
        // Map<PasswordPolicy, Integer> through an unchecked conversion.
        logger.trace("getPasswordPolicies(orgId='<>')", new Object[]{orgId});
        if (organizationService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Keys and values are not checked here, so a reply map with other types fails only
                // when an entry is read.
                return (Map) logger.traceExit("getPasswordPolicies returns '<>'", getPasswordPolicies_rmq(orgId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getPasswordPolicies", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getPasswordPolicies", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local path; the map is the local service's result.
                return (Map) logger.traceExit("getPasswordPolicies returns '<>'", getPasswordPolicies_local(orgId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getPasswordPolicies", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getPasswordPolicies", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * One-slot array holding orgId. The reply is cast to a raw Map, and the declared return type
     * narrows it without a check.
     */
    private Map<PasswordPolicy, Integer> getPasswordPolicies_rmq(String orgId) {
        logger.info("getPasswordPolicies_rmq(orgId='<>')", new Object[]{orgId});
        java.lang.Object[] array = new java.lang.Object[1];
        array[0] = orgId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getPasswordPolicies_rmq returns '<>'", (Map) invoker.synchronousInvoke(array, "getPasswordPolicies", routingKey, false));
    }

    @Override
    public Collection<ChatOffer> getChatOffers(String orgId, String tenantname) {
        // Forwards orgId and tenantname; the raw Collection casts on the returns make the
        // unchecked conversion to Collection<ChatOffer>.
        logger.trace("getChatOffers(orgId='<>', tenantname='<>')", new Object[]{orgId, tenantname});
        if (organizationService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Counted as an rmq error if the invoker throws or its reply is not a collection.
                return (Collection) logger.traceExit("getChatOffers returns '<>'", getChatOffers_rmq(orgId, tenantname));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getChatOffers", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getChatOffers", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local call timed under the "local" tag.
                return (Collection) logger.traceExit("getChatOffers returns '<>'", getChatOffers_local(orgId, tenantname));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getChatOffers", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getChatOffers", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Two-slot array, orgId then tenantname. The reply is cast to a raw Collection.
     */
    private Collection<ChatOffer> getChatOffers_rmq(String orgId, String tenantname) {
        logger.info("getChatOffers_rmq(orgId='<>', tenantname='<>')", new Object[]{orgId, tenantname});
        java.lang.Object[] array = new java.lang.Object[2];
        array[0] = orgId;
        array[1] = tenantname;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getChatOffers_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getChatOffers", routingKey, false));
    }

    @Override
    public Collection<CallVariableInfo> getCallVariables(String orgId) {
        // Per-org call variable list; as with getChatOffers, raw casts widen the results before
        // they are returned.
        logger.trace("getCallVariables(orgId='<>')", new Object[]{orgId});
        if (organizationService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The remote collection is returned after trace logging, with the stat written in
                // finally.
                return (Collection) logger.traceExit("getCallVariables returns '<>'", getCallVariables_rmq(orgId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getCallVariables", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getCallVariables", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local path; a failure reaches the catch already wrapped.
                return (Collection) logger.traceExit("getCallVariables returns '<>'", getCallVariables_local(orgId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getCallVariables", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getCallVariables", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * One-slot array holding orgId. The reply is cast to a raw Collection.
     */
    private Collection<CallVariableInfo> getCallVariables_rmq(String orgId) {
        logger.info("getCallVariables_rmq(orgId='<>')", new Object[]{orgId});
        java.lang.Object[] array = new java.lang.Object[1];
        array[0] = orgId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCallVariables_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getCallVariables", routingKey, false));
    }

    @Override
    public Collection<ChatWebHistory> getChatWebHistory(String orgId, String sessionId) {
        // History lookup by session id; getChatWebHistoryBySocialItemId looks it up by item id
        // instead.
        logger.trace("getChatWebHistory(orgId='<>', sessionId='<>')", new Object[]{orgId, sessionId});
        if (organizationService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // orgId and sessionId reach the remote helper in parameter order.
                return (Collection) logger.traceExit("getChatWebHistory returns '<>'", getChatWebHistory_rmq(orgId, sessionId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getChatWebHistory", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getChatWebHistory", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local lookup timed under the "local" tag.
                return (Collection) logger.traceExit("getChatWebHistory returns '<>'", getChatWebHistory_local(orgId, sessionId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getChatWebHistory", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getChatWebHistory", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Two-slot array, orgId then sessionId. The reply is cast to a raw Collection.
     */
    private Collection<ChatWebHistory> getChatWebHistory_rmq(String orgId, String sessionId) {
        logger.info("getChatWebHistory_rmq(orgId='<>', sessionId='<>')", new Object[]{orgId, sessionId});
        java.lang.Object[] array = new java.lang.Object[2];
        array[0] = orgId;
        array[1] = sessionId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getChatWebHistory_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getChatWebHistory", routingKey, false));
    }

    @Override
    public CampaignInfo getCampaign(String orgId, String campaignId) {
        // Single-campaign lookup returning CampaignInfo, with no raw cast because the helper
        // already returns the exact type.
        logger.trace("getCampaign(orgId='<>', campaignId='<>')", new Object[]{orgId, campaignId});
        if (organizationService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // A reply that is not a CampaignInfo fails in the helper's cast and is counted as
                // an rmq error.
                return logger.traceExit("getCampaign returns '<>'", getCampaign_rmq(orgId, campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getCampaign", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getCampaign", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local path; the campaign comes straight from the service.
                return logger.traceExit("getCampaign returns '<>'", getCampaign_local(orgId, campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getCampaign", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getCampaign", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Two-slot array, orgId then campaignId. The reply is cast to CampaignInfo.
     */
    private CampaignInfo getCampaign_rmq(String orgId, String campaignId) {
        logger.info("getCampaign_rmq(orgId='<>', campaignId='<>')", new Object[]{orgId, campaignId});
        java.lang.Object[] array = new java.lang.Object[2];
        array[0] = orgId;
        array[1] = campaignId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCampaign_rmq returns '<>'", (CampaignInfo) invoker.synchronousInvoke(array, "getCampaign", routingKey, false));
    }

    @Override
    public Collection<QuestionInfo> getWorksheetQuestions(String orgId, String campaignId) {
        // Worksheet questions for one campaign. Both ids are forwarded positionally.
        logger.trace("getWorksheetQuestions(orgId='<>', campaignId='<>')", new Object[]{orgId, campaignId});
        if (organizationService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The raw Collection cast lets traceExit's result be returned as
                // Collection<QuestionInfo>.
                return (Collection) logger.traceExit("getWorksheetQuestions returns '<>'", getWorksheetQuestions_rmq(orgId, campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getWorksheetQuestions", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getWorksheetQuestions", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local call timed under the "local" tag.
                return (Collection) logger.traceExit("getWorksheetQuestions returns '<>'", getWorksheetQuestions_local(orgId, campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getWorksheetQuestions", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getWorksheetQuestions", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Two-slot array, orgId then campaignId. The reply is cast to a raw Collection.
     */
    private Collection<QuestionInfo> getWorksheetQuestions_rmq(String orgId, String campaignId) {
        logger.info("getWorksheetQuestions_rmq(orgId='<>', campaignId='<>')", new Object[]{orgId, campaignId});
        java.lang.Object[] array = new java.lang.Object[2];
        array[0] = orgId;
        array[1] = campaignId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getWorksheetQuestions_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getWorksheetQuestions", routingKey, false));
    }

    @Override
    public Collection<String> getTimeZones(String orgId) {
        // Recorded under its own stat name, organizationService.getTimeZones, separate from
        // getTimeZoneIds.
        logger.trace("getTimeZones(orgId='<>')", new Object[]{orgId});
        if (organizationService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Any Throwable from the remote helper sets the error flag before it is rethrown.
                return (Collection) logger.traceExit("getTimeZones returns '<>'", getTimeZones_rmq(orgId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getTimeZones", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getTimeZones", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local lookup; the collection is the service's own result.
                return (Collection) logger.traceExit("getTimeZones returns '<>'", getTimeZones_local(orgId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getTimeZones", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getTimeZones", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * One-slot array holding orgId. The reply is cast to a raw Collection.
     */
    private Collection<String> getTimeZones_rmq(String orgId) {
        logger.info("getTimeZones_rmq(orgId='<>')", new Object[]{orgId});
        java.lang.Object[] array = new java.lang.Object[1];
        array[0] = orgId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getTimeZones_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getTimeZones", routingKey, false));
    }

    @Override
    public Collection<Topic> getTopics(String orgId, String regEx) {
        // The regEx string is forwarded as given; this class doesn't compile or check it on either
        // path.
        logger.trace("getTopics(orgId='<>', regEx='<>')", new Object[]{orgId, regEx});
        if (organizationService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // orgId and regEx reach the remote helper in that order.
                return (Collection) logger.traceExit("getTopics returns '<>'", getTopics_rmq(orgId, regEx));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getTopics", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getTopics", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local call timed under the "local" tag.
                return (Collection) logger.traceExit("getTopics returns '<>'", getTopics_local(orgId, regEx));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("organizationService.getTopics", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("organizationService.getTopics", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Two-slot array, orgId then regEx. The reply is cast to a raw Collection.
     */
    private Collection<Topic> getTopics_rmq(String orgId, String regEx) {
        logger.info("getTopics_rmq(orgId='<>', regEx='<>')", new Object[]{orgId, regEx});
        java.lang.Object[] array = new java.lang.Object[2];
        array[0] = orgId;
        array[1] = regEx;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getTopics_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getTopics", routingKey, false));
    }


	/**
	 * Takes no arguments, so the remote call carries an empty array. The stat name is
	 * organizationService.getDefaultCloudInfo.
	 */
	@Override
	public DefaultCloudInfo getDefaultCloudInfo() {
		logger.trace("getDefaultCloudInfo()", new Object[] {});
		if (organizationService == null) {
			// start_ms holds a System.nanoTime reading, so the elapsed value passed to addStat is
			// in nanoseconds, the same unit as in the other operations.
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				// A failure in the helper's cast to DefaultCloudInfo is counted as an rmq error.
				return logger.traceExit("getDefaultCloudInfo returns '<>'", getDefaultCloudInfo_rmq());
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						// The nested braces change nothing; a single addStat call runs per
						// invocation.
						if (!ie_error) {
							{
								statsService.addStat("organizationService.getDefaultCloudInfo", "rmq", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.getDefaultCloudInfo", "rmq", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		} else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local call; the result comes straight from the service.
				return logger.traceExit("getDefaultCloudInfo returns '<>'", getDefaultCloudInfo_local());
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.getDefaultCloudInfo", "local", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.getDefaultCloudInfo", "local", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sends an empty argument array, matching a remote method with no parameters. The reply is
	 * cast to DefaultCloudInfo.
	 */
	private DefaultCloudInfo getDefaultCloudInfo_rmq() {
		logger.info("getDefaultCloudInfo_rmq()", new Object[] {});
		// The array has zero elements rather than being null.
		final Object input[] = {};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getDefaultCloudInfo_rmq returns '<>'",
				(DefaultCloudInfo) invoker.synchronousInvoke(input, "getDefaultCloudInfo", routingKey, false));
	}

	/**
	 * Adds an account to a contact and returns the AuthorAccount from the service;
	 * deleteContactAccount is its counterpart.
	 */
	@Override
	public AuthorAccount createContactAccount(String orgId, String contactId, AuthorAccount info) {
		logger.trace("createContactAccount(orgId='<>', contactId='<>', info='<>')",
				new Object[] { orgId, contactId, info });
		if (organizationService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				// The three arguments reach the remote helper in parameter order.
				return logger.traceExit("createContactAccount returns '<>'",
						createContactAccount_rmq(orgId, contactId, info));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.createContactAccount", "rmq", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.createContactAccount", "rmq", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		} else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				// The info reference is passed unchanged to the local service.
				return logger.traceExit("createContactAccount returns '<>'",
						createContactAccount_local(orgId, contactId, info));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.createContactAccount", "local", false,
										start_ms, System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.createContactAccount", "local", true,
										start_ms, System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Inline array of orgId, contactId and the account. The reply is cast to AuthorAccount.
	 */
	private AuthorAccount createContactAccount_rmq(String orgId, String contactId, AuthorAccount info) {
		logger.info("createContactAccount_rmq(orgId='<>', contactId='<>', info='<>')",
				new Object[] { orgId, contactId, info });
		// Element order is the remote parameter order.
		final Object input[] = { orgId, contactId, info };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("createContactAccount_rmq returns '<>'",
				(AuthorAccount) invoker.synchronousInvoke(input, "createContactAccount", routingKey, false));
	}

	@Override
	public ContactLookupResultInfo getContacts(String orgId, String cursor, Integer limit, String _s) {
		// Paged contact lookup. cursor, limit and _s are forwarded as given, so a null cursor or
		// limit travels on unchanged; the Integer limit is never unboxed here.
		logger.trace("getContacts(orgId='<>', cursor='<>', limit='<>', _s='<>')",
				new Object[] { orgId, cursor, limit, _s });
		if (organizationService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				// Four arguments go to the remote helper in parameter order.
				return logger.traceExit("getContacts returns '<>'",
						getContacts_rmq(orgId, cursor, limit, _s));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.getContacts", "rmq", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.getContacts", "rmq", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		} else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local lookup timed under the "local" tag.
				return logger.traceExit("getContacts returns '<>'",
						getContacts_local(orgId, cursor, limit, _s));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.getContacts", "local", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.getContacts", "local", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Inline four-element array: orgId, cursor, limit, _s. The reply is cast to
	 * ContactLookupResultInfo.
	 */
	private ContactLookupResultInfo getContacts_rmq(String orgId, String cursor, Integer limit, String _s) {
		logger.info("getContacts_rmq(orgId='<>', cursor='<>', limit='<>', _s='<>')",
				new Object[] { orgId, cursor, limit, _s });
		// Null entries are allowed in the array; each slot holds whatever the caller passed.
		final Object input[] = { orgId, cursor, limit, _s };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getContacts_rmq returns '<>'",
				(ContactLookupResultInfo) invoker.synchronousInvoke(input, "getContacts", routingKey, false));
	}

	@Override
	public Response clickToDial(String orgId, String number, String contactId, String campaignId,
			Boolean skipDNCCheck, Boolean skipMultipleContactsCheck, Boolean dialImmediately,
			Boolean autoResolveDialingRules) {
		// Eight arguments forwarded on both paths. The Boolean flags stay boxed, so null is passed
		// on rather than turned into false.
		logger.trace(
				"clickToDial(orgId='<>', number='<>', contactId='<>', campaignId='<>', skipDNCCheck='<>', skipMultipleContactsCheck='<>', dialImmediately='<>', autoResolveDialingRules='<>')",
				new Object[] { orgId, number, contactId, campaignId, skipDNCCheck, skipMultipleContactsCheck,
						dialImmediately, autoResolveDialingRules });
		if (organizationService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				// All eight values go to the remote helper in the same order as this method's
				// parameters.
				return logger.traceExit("clickToDial returns '<>'", clickToDial_rmq(orgId, number, contactId,
						campaignId, skipDNCCheck, skipMultipleContactsCheck, dialImmediately, autoResolveDialingRules));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.clickToDial", "rmq", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.clickToDial", "rmq", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		} else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local path; the Response comes straight from the local service.
				return logger.traceExit("clickToDial returns '<>'", clickToDial_local(orgId, number, contactId,
						campaignId, skipDNCCheck, skipMultipleContactsCheck, dialImmediately, autoResolveDialingRules));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.clickToDial", "local", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.clickToDial", "local", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Packs the eight arguments in parameter order and casts the reply to a JAX-RS Response.
	 * Moving any flag in the array would feed it into a different remote parameter.
	 */
	private Response clickToDial_rmq(String orgId, String number, String contactId, String campaignId,
			Boolean skipDNCCheck, Boolean skipMultipleContactsCheck, Boolean dialImmediately,
			Boolean autoResolveDialingRules) {
		logger.info(
				"clickToDial_rmq(orgId='<>', number='<>', contactId='<>', campaignId='<>', skipDNCCheck='<>', skipMultipleContactsCheck='<>', dialImmediately='<>', autoResolveDialingRules='<>')",
				new Object[] { orgId, number, contactId, campaignId, skipDNCCheck, skipMultipleContactsCheck,
						dialImmediately, autoResolveDialingRules });
		// Positions 4 through 7 are the four flags, in the order they are declared.
		final Object input[] = { orgId, number, contactId, campaignId, skipDNCCheck, skipMultipleContactsCheck,
				dialImmediately, autoResolveDialingRules };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("clickToDial_rmq returns '<>'",
				(Response) invoker.synchronousInvoke(input, "clickToDial", routingKey, false));
	}

	@Override
	public Collection<ReasonCodeInfo> getLogoutReasonCodes(String orgId) {
		// Returns logout reason codes, recorded under organizationService.getLogoutReasonCodes.
		logger.trace("getLogoutReasonCodes(orgId='<>')", new Object[] { orgId });
		if (organizationService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				// Any Throwable from the remote helper sets the error flag before it is rethrown.
				return logger.traceExit("getLogoutReasonCodes returns '<>'",
						getLogoutReasonCodes_rmq(orgId));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.getLogoutReasonCodes", "rmq", false,
										start_ms, System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.getLogoutReasonCodes", "rmq", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		} else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local call timed under the "local" tag.
				return logger.traceExit("getLogoutReasonCodes returns '<>'",
						getLogoutReasonCodes_local(orgId));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.getLogoutReasonCodes", "local", false,
										start_ms, System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.getLogoutReasonCodes", "local", true,
										start_ms, System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Inline one-element array holding orgId. The reply is cast to Collection<ReasonCodeInfo>
	 * without an element check.
	 */
	private Collection<ReasonCodeInfo> getLogoutReasonCodes_rmq(String orgId) {
		logger.info("getLogoutReasonCodes_rmq(orgId='<>')", new Object[] { orgId });
		final Object input[] = { orgId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getLogoutReasonCodes_rmq returns '<>'",
				(Collection<ReasonCodeInfo>) invoker.synchronousInvoke(input, "getLogoutReasonCodes", routingKey,
						false));
	}

	@Override
	public InteractionHistoryViewInfo createContactHistoryView(String orgId, String contactId,
			InteractionHistoryViewOptions options) {
		// Creates a history view from an options object; iterateContactHistoryView continues with
		// a view id.
		logger.trace("createContactHistoryView(orgId='<>', contactId='<>', options='<>')",
				new Object[] { orgId, contactId, options });
		if (organizationService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				// The three arguments reach the remote helper in parameter order.
				return logger.traceExit("createContactHistoryView returns '<>'",
						createContactHistoryView_rmq(orgId, contactId, options));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.createContactHistoryView", "rmq", false,
										start_ms, System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.createContactHistoryView", "rmq", true,
										start_ms, System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		} else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local call; the options reference is passed unchanged.
				return logger.traceExit("createContactHistoryView returns '<>'",
						createContactHistoryView_local(orgId, contactId, options));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.createContactHistoryView", "local", false,
										start_ms, System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.createContactHistoryView", "local", true,
										start_ms, System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Inline array of orgId, contactId and options. The reply is cast to
	 * InteractionHistoryViewInfo.
	 */
	private InteractionHistoryViewInfo createContactHistoryView_rmq(String orgId, String contactId,
			InteractionHistoryViewOptions options) {
		logger.info("createContactHistoryView_rmq(orgId='<>', contactId='<>', options='<>')",
				new Object[] { orgId, contactId, options });
		final Object input[] = { orgId, contactId, options };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("createContactHistoryView_rmq returns '<>'",
				(InteractionHistoryViewInfo) invoker.synchronousInvoke(input, "createContactHistoryView", routingKey,
						false));
	}

	@Override
	public EWTInfo ewt(String orgId, String type, String id, String mediaType) {
		// Four string arguments forwarded positionally; the stat name is organizationService.ewt.
		logger.trace("ewt(orgId='<>', type='<>', id='<>', mediaType='<>')",
				new Object[] { orgId, type, id, mediaType });
		if (organizationService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				// A reply that is not an EWTInfo fails in the helper's cast and is counted as an
				// rmq error.
				return logger.traceExit("ewt returns '<>'", ewt_rmq(orgId, type, id, mediaType));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.ewt", "rmq", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.ewt", "rmq", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		} else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local call timed under the "local" tag.
				return logger.traceExit("ewt returns '<>'", ewt_local(orgId, type, id, mediaType));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.ewt", "local", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.ewt", "local", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Inline four-element array: orgId, type, id, mediaType. The reply is cast to EWTInfo.
	 */
	private EWTInfo ewt_rmq(String orgId, String type, String id, String mediaType) {
		logger.info("ewt_rmq(orgId='<>', type='<>', id='<>', mediaType='<>')",
				new Object[] { orgId, type, id, mediaType });
		final Object input[] = { orgId, type, id, mediaType };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("ewt_rmq returns '<>'",
				(EWTInfo) invoker.synchronousInvoke(input, "ewt", routingKey, false));
	}

	@Override
	public TopicIdBody createTopic(String orgId, CreateTopicBody createTopicBody) {
		// Creates a topic and returns the TopicIdBody from the service; updateTopic changes an
		// existing one and returns nothing.
		logger.trace("createTopic(orgId='<>', createTopicBody='<>')", new Object[] { orgId, createTopicBody });
		if (organizationService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				// orgId and the body reach the remote helper in that order.
				return logger.traceExit("createTopic returns '<>'", createTopic_rmq(orgId, createTopicBody));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.createTopic", "rmq", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.createTopic", "rmq", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		} else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local call; the body is passed as the same reference.
				return logger.traceExit("createTopic returns '<>'", createTopic_local(orgId, createTopicBody));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.createTopic", "local", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.createTopic", "local", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Inline two-element array, orgId then the body. The reply is cast to TopicIdBody.
	 */
	private TopicIdBody createTopic_rmq(String orgId, CreateTopicBody createTopicBody) {
		logger.info("createTopic_rmq(orgId='<>', createTopicBody='<>')",
				new Object[] { orgId, createTopicBody });
		final Object input[] = { orgId, createTopicBody };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("createTopic_rmq returns '<>'",
				(TopicIdBody) invoker.synchronousInvoke(input, "createTopic", routingKey, false));
	}

	@Override
	public void updateDisposition(String orgId, String interactionId,
			UpdateDispositionSmsBody restUpdateDispositionSmsBody) {
		// Operation with no result. The exit trace after the if/else is reached only when the
		// chosen branch succeeds.
		logger.trace("updateDisposition(orgId='<>', interactionId='<>', restUpdateDispositionSmsBody='<>')",
				new Object[] { orgId, interactionId, restUpdateDispositionSmsBody });
		if (organizationService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				// The remote reply is not used.
				updateDisposition_rmq(orgId, interactionId, restUpdateDispositionSmsBody);
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.updateDisposition", "rmq", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.updateDisposition", "rmq", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		} else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local update; a failure comes back wrapped by the helper.
				updateDisposition_local(orgId, interactionId, restUpdateDispositionSmsBody);
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.updateDisposition", "local", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.updateDisposition", "local", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		}
		// Skipped on failure, because the rethrow leaves the method first.
		logger.traceExit("updateDisposition returns", null);
	}

	/**
	 * Inline array of orgId, interactionId and the body. The return value of synchronousInvoke is
	 * ignored.
	 */
	private void updateDisposition_rmq(String orgId, String interactionId,
			UpdateDispositionSmsBody restUpdateDispositionSmsBody) {
		logger.info("updateDisposition_rmq(orgId='<>', interactionId='<>', restUpdateDispositionSmsBody='<>')",
				new Object[] { orgId, interactionId, restUpdateDispositionSmsBody });
		final Object input[] = { orgId, interactionId, restUpdateDispositionSmsBody };
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(input, "updateDisposition", routingKey, false);
		logger.infoExit("updateDisposition_rmq returns", null);
	}

/**
 * Client for the organization service. Each public method goes through
 * RabbitMQ when no local service is set and through the local service
 * otherwise, recording timing stats when a stat service is available; the
 * private helpers forward calls to the local service and log failures.
 */

    @Override
    public OrganizationInfo  getOrganizationInfo( String orgId ) {
    	// Fall-through dispatch: the remote block always returns or throws, so the local code
    	// below runs only with a service set.
    	logger.trace( "getOrganizationInfo(orgId='<>')", orgId );
    	if ( organizationService == null ) {
			long start = System.nanoTime( );
            boolean ie_error = false;
            try {
                // Counted as an rmq error if the invoker throws or its reply is not an
                // OrganizationInfo.
                return logger.traceExit( "getOrganizationInfo returns '<>'", getOrganizationInfo_rmq( orgId ) );
            }
            catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            }
            finally {
                if ( statsService != null ) {
                    if ( !ie_error )
                    	statsService.addStat( "organizationService.getOrganizationInfo", "rmq", false, start, System.nanoTime( ) - start );
                    else
                    	statsService.addStat( "organizationService.getOrganizationInfo", "rmq", true, start, System.nanoTime( ) - start );
                }
            }
    	}
		// Local block; start and ie_error are declared again because the earlier ones were scoped
		// to the if.
		long start = System.nanoTime( );
        boolean ie_error = false;
        try {
            // Local lookup; the info comes straight from the service.
            return logger.traceExit( "getOrganizationInfo returns '<>'", getOrganizationInfo_local( orgId ) );
        }
        catch ( Throwable ex ) {
            ie_error = true;
            throw ex;
        }
        finally {
            if ( statsService != null ) {
                if ( !ie_error )
                	statsService.addStat( "organizationService.getOrganizationInfo", "local", false, start, System.nanoTime( ) - start );
                else
                	statsService.addStat( "organizationService.getOrganizationInfo", "local", true, start, System.nanoTime( ) - start );
            }
        }
    }

    /**
     * One-slot array holding orgId. The reply is cast to OrganizationInfo.
     */
    private OrganizationInfo  getOrganizationInfo_rmq( String orgId ) {
    	logger.info( "getOrganizationInfo_rmq(orgId='<>')", orgId );
    	Object[] array = new Object[ 1 ];
		array[0] = orgId;
		String routingKey = RoutingKey.buildRouitingKey( null );          
    	return logger.infoExit( "getOrganizationInfo_rmq returns '<>'", ( OrganizationInfo ) invoker.synchronousInvoke( array, "getOrganizationInfo", routingKey, false ) );
    }

    /**
     * Returns all speed dials for the org; getSpeedDial fetches one by id.
     */
    @Override
    public Collection<SpeedDialInfo> getSpeedDials( String orgId ) {
    	logger.trace( "getSpeedDials(orgId='<>')", orgId );
    	if ( organizationService == null ) {
			long start = System.nanoTime( );
            boolean ie_error = false;
            try {
                // The remote collection is returned after trace logging, and the stat follows in
                // finally.
                return logger.traceExit( "getSpeedDials returns '<>'", getSpeedDials_rmq( orgId ) );
            }
            catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            }
            finally {
                if ( statsService != null ) {
                    if ( !ie_error )
                    	statsService.addStat( "organizationService.getSpeedDials", "rmq", false, start, System.nanoTime( ) - start );
                    else
                    	statsService.addStat( "organizationService.getSpeedDials", "rmq", true, start, System.nanoTime( ) - start );
                }
            }
    	}
		long start = System.nanoTime( );
        boolean ie_error = false;
        try {
            // Local call timed under the "local" tag.
            return logger.traceExit( "getSpeedDials returns '<>'", getSpeedDials_local( orgId ) );
        }
        catch ( Throwable ex ) {
            ie_error = true;
            throw ex;
        }
        finally {
            if ( statsService != null ) {
                if ( !ie_error )
                	statsService.addStat( "organizationService.getSpeedDials", "local", false, start, System.nanoTime( ) - start );
                else
                	statsService.addStat( "organizationService.getSpeedDials", "local", true, start, System.nanoTime( ) - start );
            }
        }
    }

    /**
     * One-slot array holding orgId. The reply is cast to Collection<SpeedDialInfo> without an
     * element check.
     */
    private Collection<SpeedDialInfo> getSpeedDials_rmq( String orgId ) {
    	logger.info( "getSpeedDials_rmq(orgId='<>')", orgId );
    	Object[] array = new Object[ 1 ];
		array[0] = orgId;
		String routingKey = RoutingKey.buildRouitingKey( null );          
    	return logger.infoExit( "getSpeedDials_rmq returns '<>'", ( Collection<SpeedDialInfo> ) invoker.synchronousInvoke( array, "getSpeedDials", routingKey, false  ) );
    }

    private ServiceContext createSyncInvokeContext( String operationName ) {  
        ServiceContext context = new ServiceContext( );
        context.setServiceInterfaceName( serviceName );
        context.setOperationName( operationName );
        context.setProtocolEnum( ProtocolEnum.LOCAL );
        return context;
    }
    
    /**
     * Forwards to the local service. The null guard throws inside the try, so even that failure
     * goes through the first catch and is logged before rethrowing. An F9RuntimeException is
     * rethrown as is; any other Throwable, Errors included, is logged with its cause and replaced
     * by a new F9RuntimeException.
     */
    private void  saveChatWebHistory_local( String orgId, String tenantname, ChatWebHistoryBody chatWebHistoryBody ) {
		try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				// The public method calls this helper only after seeing a non-null field, so this
				// guard fires only if the field was reset between the two reads.
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			organizationService.saveChatWebHistory( orgId, tenantname, chatWebHistoryBody );
		}
		catch ( F9RuntimeException f9ex ) {
			// Logs the underlying cause when one is present, otherwise the exception itself, and
			// then rethrows that same exception.
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			// Catch order matters: F9RuntimeException is handled above, so it is never wrapped a
			// second time here.
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			// The new exception is built from the original throwable, so the caller receives an
			// F9RuntimeException even when the service threw a checked exception or an Error.
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Null-guarded forward of getPhoneNumberLocales. The collection is returned as-is, and
     * failures are logged and leave as F9RuntimeException.
     */
    private Collection<PhoneNumberLocaleInfo> getPhoneNumberLocales_local( String orgId ) {
		try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			// The service's collection is returned unchanged.
			return organizationService.getPhoneNumberLocales( orgId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Null-guarded forward of getUnifiedCommunicationSettings. A null result from the service is
     * returned as null.
     */
    private UnifiedCommunicationSettingsInfo getUnifiedCommunicationSettings_local( String orgId ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getUnifiedCommunicationSettings( orgId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Null-guarded forward of getDispositions, using the same logging and wrapping as the other
     * local helpers.
     */
    private Collection<DispositionInfo> getDispositions_local( String orgId ) {
		try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getDispositions( orgId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Null-guarded forward of updateContact. The contactInfo reference goes to the service
     * unchanged, and its reply is returned.
     */
    private ContactInfo updateContact_local( String orgId, String contactId, ContactInfo contactInfo ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.updateContact( orgId, contactId, contactInfo );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Null-guarded forward of getPhoneNumberLocalizationOptions. Non-F9RuntimeException failures
     * are wrapped after they and their causes are logged.
     */
    private PhoneNumberLocalizationOptionsInfo getPhoneNumberLocalizationOptions_local( String orgId ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getPhoneNumberLocalizationOptions( orgId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Null-guarded forward of sendSurvey with the body passed through.
     */
    private SurveyRequestInfo sendSurvey_local( SurveyBody surveyInfo ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.sendSurvey( surveyInfo );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Null-guarded forward of getSpeedDial, taking orgId and speedDialId in that order.
     */
    private SpeedDialInfo getSpeedDial_local( String orgId, String speedDialId ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getSpeedDial( orgId, speedDialId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Null-guarded forward of getContactFields. The service's collection is returned without a
     * copy.
     */
    private Collection<ContactFieldInfo> getContactFields_local( String orgId ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getContactFields( orgId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Null-guarded forward of getCampaignDispositions with both ids passed through.
     */
    private DispositionsInfo getCampaignDispositions_local( String orgId, String campaignId ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getCampaignDispositions( orgId, campaignId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Its parameter names differ from the public method's, but the values are matched by position
     * only: the first value received goes to the service first.
     */
    private AvailableCampaigns getAvailableCampaigns_local( String rpLoginname, String campaignType ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			// The arguments reach the service in the order the public method passed them.
			return organizationService.getAvailableCampaigns( rpLoginname, campaignType );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Null-guarded forward of getAssistances, using the same failure handling as the other local
     * helpers.
     */
    private Collection<Assistance> getAssistances_local( String orgId ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getAssistances( orgId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Null-guarded forward of getSkills; the collection is returned unchanged.
     */
    private Collection<SkillInfo> getSkills_local( String orgId ) {
		try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getSkills( orgId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Null-guarded forward of convertPhoneNumberToE164 with the request object passed through.
     */
    private PhoneNumberConversionInfo convertPhoneNumberToE164_local( String orgId, PhoneNumberConversionRequest phoneNumberConversionRequest ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.convertPhoneNumberToE164( orgId, phoneNumberConversionRequest );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Called with the public method's orgId and itemId; these parameter names differ, but only
     * position carries the values.
     */
    private Collection<ChatWebHistory> getChatWebHistoryBySocialItemId_local( String socialChannelId, String socialItemId ) {
		try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getChatWebHistoryBySocialItemId( socialChannelId, socialItemId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Null-guarded forward of createContact; the service's ContactInfo reply is returned.
     */
    private ContactInfo createContact_local( String orgId, ContactInfo contactInfo ) {
		try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.createContact( orgId, contactInfo );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Null-guarded forward of createContactNote with orgId, contactId and the note in order.
     */
    private Note createContactNote_local( String orgId, String contactId, Note note ) {
		try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.createContactNote( orgId, contactId, note );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Null-guarded forward of getNoCampaignDispositions.
     */
    private DispositionsInfo getNoCampaignDispositions_local( String orgId ) {
		try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getNoCampaignDispositions( orgId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * The second value is the id from getSocialText; only position links it to the public method's
     * parameter.
     */
    private SessionTextInfo getSocialText_local( String orgId, Long dispositionId ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			// The Long travels as an object, so a null id reaches the service unchanged.
			return organizationService.getSocialText( orgId, dispositionId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Null-guarded forward of getUsers; the user collection is returned unchanged.
     */
    private Collection<UserInfo> getUsers_local( String orgId ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getUsers( orgId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}

/**
 * Forwards calls to the organization service once it is available, logging
 * failures and wrapping them in runtime exceptions.
 */

    private LoggingConfigInfo getLoggingConfig_local(String organizationId) {
        // Null-guarded forward of getLoggingConfig. An F9RuntimeException is logged by its cause
        // when it has one and then rethrown unchanged.
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getLoggingConfig(organizationId);
        } catch (F9RuntimeException f9ex) {
            // A null cause means the exception itself is what gets logged.
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // Any other failure is logged with its cause and then wrapped.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Null-guarded forward of updateTopic with no result. Failures are logged and leave as
     * F9RuntimeException.
     */
    private void updateTopic_local(String organizationId, String topicId, EditTopicBody editTopicBody) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            organizationService.updateTopic(organizationId, topicId, editTopicBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of getCampaignScript; the StreamingOutputInfo is returned as the
     * service gives it.
     */
    private StreamingOutputInfo getCampaignScript_local(String organizationId, String campaignId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getCampaignScript(organizationId, campaignId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of iterateContactHistoryView with the three ids in order.
     */
    private InteractionHistoryViewInfo iterateContactHistoryView_local(String organizationId, String contactId, String viewId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.iterateContactHistoryView(organizationId, contactId, viewId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of getDomainColdTransferSettingsInfo.
     */
    private ColdTransferSettingsInfo getDomainColdTransferSettingsInfo_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getDomainColdTransferSettingsInfo(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of getAllFeatures; the collection is returned unchanged.
     */
    private Collection<FeatureFlagInfo> getAllFeatures_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getAllFeatures(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of getPhoneNumberFormat.
     */
    private PhoneNumberFormatInfo getPhoneNumberFormat_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getPhoneNumberFormat(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of getAuthorPreview, taking orgId then authorId.
     */
    private Collection<SocialItem> getAuthorPreview_local(String organizationId, String authorId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getAuthorPreview(organizationId, authorId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of getAgentPresences; the map is returned without a copy.
     */
    private Map<String, String> getAgentPresences_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getAgentPresences(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of getLoggedInAgents.
     */
    private AgentsAreLoggedInInfo getLoggedInAgents_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getLoggedInAgents(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of getTimeZoneIds.
     */
    private Collection<String> getTimeZoneIds_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getTimeZoneIds(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of getClusters.
     */
    private Collection<Cluster> getClusters_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getClusters(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of getNotReadyReasonCodes.
     */
    private Collection<ReasonCodeInfo> getNotReadyReasonCodes_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getNotReadyReasonCodes(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of userSync with the request object passed through.
     */
    private UserSyncResponseInfo userSync_local(String organizationId, UserSyncInfo userSyncInfo) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.userSync(organizationId, userSyncInfo);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of getContact. The Boolean flag stays boxed, so a null value reaches
     * the service unchanged.
     */
    private ContactInfo getContact_local(String organizationId, String contactId, Boolean fullTextSearch) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getContact(organizationId, contactId, fullTextSearch);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of deleteContactAccount with the three ids in order.
     */
    private AuthorAccount deleteContactAccount_local(String organizationId, String contactId, String accountId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.deleteContactAccount(organizationId, contactId, accountId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of saveCustomerEmail with no result. Failures are logged and leave as
     * F9RuntimeException.
     */
    private void saveCustomerEmail_local(String organizationId, String interactionId, String emailId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            organizationService.saveCustomerEmail(organizationId, interactionId, emailId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of getCallbacks.
     */
    private Collection<Callback> getCallbacks_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getCallbacks(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of getCampaigns.
     */
    private Collection<CampaignInfo> getCampaigns_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getCampaigns(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of sendEmail. The body is the only argument.
     */
    private EmailRequestInfo sendEmail_local(RequestEmailBody emailBody) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.sendEmail(emailBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of deleteContactNote; the Note from the service is returned.
     */
    private Note deleteContactNote_local(String organizationId, String contactId, String noteId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.deleteContactNote(organizationId, contactId, noteId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of setSocialText with no result; the boxed id is passed unchanged.
     */
    private void setSocialText_local(String organizationId, Long id, SessionTextBody sessionTextBody) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            organizationService.setSocialText(organizationId, id, sessionTextBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of setSessionText; the service's SessionTextInfo is returned.
     */
    private SessionTextInfo setSessionText_local(String organizationId, SessionTextBody socialTextBody) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.setSessionText(organizationId, socialTextBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of getMediaTypes.
     */
    private Collection<MediaType> getMediaTypes_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getMediaTypes(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of getAttributes.
     */
    private Collection<Attribute> getAttributes_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getAttributes(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Null-guarded forward of getDomainSettingsInfo.
     */
    private DomainSettingsInfo getDomainSettingsInfo_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getDomainSettingsInfo(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
 * Wraps calls to the organization service: each call is forwarded to the delegate,
 * and failures are logged and rethrown as runtime exceptions.
 */

	private NonNullLongValue getServerTime_local(String orgId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getServerTime( orgId ) ;
		} catch (F9RuntimeException f9ex) {
			// Logs the cause when present, otherwise the exception, then rethrows the same
			// F9RuntimeException.
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			// Other failures, Errors included, are wrapped so that callers receive a single
			// exception type.
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of getFeatures with the request collection passed by reference.
	 */
	private Collection<FeatureFlagInfo> getFeatures_local(String orgId, Collection<FeatureFlagRequest> features) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getFeatures( orgId , features ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of createSmsInteraction with no result.
	 */
	private void createSmsInteraction_local(String orgId, String interactionId, CreateSmsBody restCreateSmsBody) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			organizationService.createSmsInteraction( orgId , interactionId , restCreateSmsBody ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of getEstimatedWaitTime with the tenant, campaign and media type names
	 * in order.
	 */
	private EWTInfo getEstimatedWaitTime_local(String tenantName, String campaignName, String mediaType) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getEstimatedWaitTime( tenantName , campaignName , mediaType ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of removeContact with no result.
	 */
	private void removeContact_local(String orgId, String contactId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			organizationService.removeContact( orgId , contactId ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of getPasswordPolicies; the map is returned as the service gives it.
	 */
	private Map<PasswordPolicy, Integer> getPasswordPolicies_local(String orgId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getPasswordPolicies( orgId ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of getChatOffers, taking orgId then tenantname.
	 */
	private Collection<ChatOffer> getChatOffers_local(String orgId, String tenantname) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getChatOffers( orgId , tenantname ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of getCallVariables.
	 */
	private Collection<CallVariableInfo> getCallVariables_local(String orgId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getCallVariables( orgId ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of getChatWebHistory, taking orgId then sessionId.
	 */
	private Collection<ChatWebHistory> getChatWebHistory_local(String orgId, String sessionId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getChatWebHistory( orgId , sessionId ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of getCampaign.
	 */
	private CampaignInfo getCampaign_local(String orgId, String campaignId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getCampaign( orgId , campaignId ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of getWorksheetQuestions.
	 */
	private Collection<QuestionInfo> getWorksheetQuestions_local(String orgId, String campaignId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getWorksheetQuestions( orgId , campaignId ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of getTimeZones.
	 */
	private Collection<String> getTimeZones_local(String orgId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getTimeZones( orgId ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of getTopics; regEx is passed through as given.
	 */
	private Collection<Topic> getTopics_local(String orgId, String regEx) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getTopics( orgId , regEx ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of getDefaultCloudInfo, which takes no arguments.
	 */
	private DefaultCloudInfo getDefaultCloudInfo_local() {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getDefaultCloudInfo() ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of createContactAccount with the account object passed through.
	 */
	private AuthorAccount createContactAccount_local(String orgId, String contactId, AuthorAccount info) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.createContactAccount( orgId , contactId , info ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * The fourth value is the _s argument of getContacts; only position links the two names.
	 */
	private ContactLookupResultInfo getContacts_local(String orgId, String cursor, Integer limit, String filter) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			// The Integer limit is passed as an object, so null is never unboxed in this class.
			return organizationService.getContacts( orgId , cursor , limit , filter ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of clickToDial. The eight values reach the service in the order the
	 * public method received them.
	 */
	private Response clickToDial_local(String orgId,
									  String number,
									  String contactId,
									  String campaignId,
									  Boolean skipDNCCheck,
									  Boolean skipMultipleContactsCheck,
									  Boolean dialImmediately,
									  Boolean autoResolveDialingRules)
	{
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			// The argument order must stay aligned with the interface method's parameters; the
			// four Boolean flags in particular can be swapped without a compile error.
			return organizationService.clickToDial( orgId , number , contactId , campaignId , skipDNCCheck , skipMultipleContactsCheck , dialImmediately , autoResolveDialingRules ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of getLogoutReasonCodes.
	 */
	private Collection<ReasonCodeInfo> getLogoutReasonCodes_local(String orgId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getLogoutReasonCodes( orgId ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of createContactHistoryView with the options object passed through.
	 */
	private InteractionHistoryViewInfo createContactHistoryView_local(String orgId,
																	 String contactId,
																	 InteractionHistoryViewOptions options)
	{
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.createContactHistoryView( orgId , contactId , options ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of ewt with the four strings in order.
	 */
	private EWTInfo ewt_local(String orgId, String type, String id, String mediaType) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.ewt( orgId , type , id , mediaType ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of createTopic; the TopicIdBody from the service is returned.
	 */
	private TopicIdBody createTopic_local(String orgId, CreateTopicBody createTopicBody) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.createTopic( orgId , createTopicBody ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of updateDisposition with no result.
	 */
	private void updateDisposition_local(String orgId, String interactionId, UpdateDispositionSmsBody restUpdateDispositionSmsBody) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			organizationService.updateDisposition( orgId , interactionId , restUpdateDispositionSmsBody ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of getOrganizationInfo.
	 */
	private OrganizationInfo getOrganizationInfo_local(String orgId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getOrganizationInfo( orgId ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Null-guarded forward of getSpeedDials; the collection is returned unchanged.
	 */
	private Collection<SpeedDialInfo> getSpeedDials_local(String orgId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getSpeedDials( orgId ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Uses the same null test as the other operations, but calls the target directly: no timing,
	 * no stat, no trace logging and no local helper.
	 */
	@Override
	public void parkInteraction(Long interactionId, Long agentId, String parkId, com.syratec.svc.scc.info.ParkBody parkBody) {
		if (organizationService != null) {
			// Local failures pass through unwrapped here, because no local helper stands in
			// between.
			organizationService.parkInteraction(interactionId, agentId, parkId, parkBody);
		} else {
			// Four-element array in parameter order; the invoker's return value is ignored.
			invoker.synchronousInvoke(new Object[] { interactionId, agentId, parkId, parkBody }, "parkInteraction", RoutingKey.buildRouitingKey(null), false);
		}
	}

	/**
	 * Mirrors parkInteraction without a body: the service is called directly, or the three
	 * arguments are sent through the invoker, with no timing or logging.
	 */
	@Override
	public void unparkInteraction(Long interactionId, Long agentId, String parkId) {
		if (organizationService != null) {
			organizationService.unparkInteraction(interactionId, agentId, parkId);
		} else {
			// Three-element array of interactionId, agentId and parkId; the reply is not used.
			invoker.synchronousInvoke(new Object[] { interactionId, agentId, parkId }, "unparkInteraction", RoutingKey.buildRouitingKey(null), false);
		}
	}
}
