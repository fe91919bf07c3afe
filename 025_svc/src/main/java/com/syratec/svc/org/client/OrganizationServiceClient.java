package com.syratec.svc.org.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.org.info.ContactFieldInfo;
import com.syratec.svc.org.info.DispositionInfo;
import com.syratec.svc.org.info.PhoneNumberLocaleInfo;
import com.syratec.svc.org.info.PhoneNumberLocalizationOptionsInfo;
import com.syratec.svc.org.info.SpeedDialInfo;
import com.syratec.svc.org.info.UnifiedCommunicationSettingsInfo;
import com.syratec.svc.org.interfaces.IOrganizationService;
import com.syratec.svc.scc.info.ChatWebHistoryBody;
import com.syratec.svc.scc.info.SurveyBody;
import com.syratec.svc.scc.info.SurveyRequestInfo;

import java.util.Collection;

import javax.annotation.Resource;

// Client-side dispatch for the organization service: each public call chooses
// between a remote path and a local path, and records timing stats for
// whichever one ran.
public class OrganizationServiceClient implements IOrganizationService, IBeanInitProcessor {

	/**
	 * The logger category is prefixed so init-processor classes can be filtered as a group.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + OrganizationServiceClient.class.getName());
	private static String serviceName = "com.syratec.svc.org.interfaces.IOrganizationService";
	/**
	 * Injected by name, and may be absent; every use checks it for null.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	private RabbitMQServiceInvoker invoker;
	/**
	 * When non-null, this reference alone sends all calls down the local path.
	 */
	private IOrganizationService organizationService;

	public IOrganizationService getOrganizationService() {
		logger.trace("getOrganizationService()");
		return logger.traceExit("getOrganizationService returns '<>'", organizationService);
	}

	public void setOrganizationService(IOrganizationService organizationService) {
		logger.trace("setOrganizationService(organizationService='<>')", organizationService);
		this.organizationService = organizationService;
		logger.traceExit("setOrganizationService returns", null);
	}

	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}

	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * Resolves the backing service after wiring. It must run before any public call, or the rmq
	 * path will meet a null invoker.
	 */
	public void initialize() {
		logger.trace("initialize()");
		// Prefer the proxy, then the direct implementation; the RabbitMQ invoker is picked up when configured.
		if( organizationService == null && SpringApplicationContext.containsBean("organizationServiceProxy") ) {
			organizationService = (IOrganizationService) SpringApplicationContext.getBean("organizationServiceProxy");
		}
		if( organizationService == null && SpringApplicationContext.containsBean("organizationServiceImpl") ) {
			organizationService = (IOrganizationService) SpringApplicationContext.getBean("organizationServiceImpl");
		}
		// Unlike the service lookup, this bean replaces any invoker set through setInvoker, so a
		// context bean overrides wiring done by hand.
		if( SpringApplicationContext.containsBean("organizationServiceRabbitMQServiceInvoker") ) {
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("organizationServiceRabbitMQServiceInvoker");
		}
		// Fails startup only when neither path exists. With both present, the local service is
		// used and the invoker stays idle, because dispatch checks organizationService alone.
		if( invoker == null && organizationService == null ) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}

	@Override
	public void saveChatWebHistory(String orgId, String tenantname, ChatWebHistoryBody chatWebHistoryBody) {
		logger.trace("saveChatWebHistory(orgId='<>', tenantname='<>', chatWebHistoryBody='<>')", orgId, tenantname, chatWebHistoryBody);
		// Routing rule shared by every public call: organizationService set means the local path,
		// null means the RabbitMQ invoker. invoker is never checked here, so initialize() must
		// have run and found at least one of the two.
		if( organizationService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

				saveChatWebHistory_rmq(orgId,tenantname,chatWebHistoryBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// Stats are optional; with no statsService injected the call still runs and
				// nothing is recorded. One stat is written per call whether it succeeded or threw.
				if( statsService != null ) {
					// The only difference between the two addStat calls is the error flag. Both
					// pass the nanoTime start and the elapsed nanoseconds, for example start 1000
					// and end 4500 gives 3500.
					if( !ie_error )
						statsService.addStat("organizationService.saveChatWebHistory", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("organizationService.saveChatWebHistory", "rmq", true, start,
								System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

				saveChatWebHistory_local(orgId,tenantname,chatWebHistoryBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( !ie_error )
						statsService.addStat("organizationService.saveChatWebHistory", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("organizationService.saveChatWebHistory", "local", true, start,
								System.nanoTime() - start);
				}
			}
		}
		// Reached only when no exception was thrown, because both branches rethrow.
		logger.traceExit("saveChatWebHistory returns", null);
	}

	private void saveChatWebHistory_rmq(String orgId, String tenantname, ChatWebHistoryBody chatWebHistoryBody) {
		logger.info("saveChatWebHistory_rmq(orgId='<>', tenantname='<>', chatWebHistoryBody='<>')", orgId, tenantname, chatWebHistoryBody);
		Object[] array = new Object[] { orgId, tenantname, chatWebHistoryBody };
		// Every remote call builds its routing key from null, so no call picks a destination by
		// orgId or any other argument.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The argument array must match the remote method's parameter order, here orgId,
		// tenantname and the body. The method name string must match the remote side exactly,
		// since nothing here checks either one.
		invoker.synchronousInvoke( array, "saveChatWebHistory", routingKey, false);
		logger.infoExit("saveChatWebHistory_rmq returns", null);
	}

	@Override
	public Collection<PhoneNumberLocaleInfo> getPhoneNumberLocales(String orgId) {
		logger.trace("getPhoneNumberLocales(orgId='<>')", orgId);
		if( organizationService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

				// traceExit returns its second argument, so the value is logged and passed
				// through. The finally block still runs after the return value is computed, so the
				// measured time includes the remote round trip.
				return logger.traceExit("getPhoneNumberLocales returns '<>'", getPhoneNumberLocales_rmq(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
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

	private Collection<PhoneNumberLocaleInfo> getPhoneNumberLocales_rmq(String orgId) {
		logger.info("getPhoneNumberLocales_rmq(orgId='<>')", orgId);
		Object[] array = new Object[] { orgId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The unchecked cast trusts the remote reply type. A mismatch surfaces as
		// ClassCastException inside the timed block and is recorded as an rmq error.
		Collection<PhoneNumberLocaleInfo> rv = (Collection<PhoneNumberLocaleInfo>) invoker.synchronousInvoke( array, "getPhoneNumberLocales", routingKey, false);
		return logger.infoExit("getPhoneNumberLocales_rmq returns '<>'", rv);
	}

	@Override
	public UnifiedCommunicationSettingsInfo getUnifiedCommunicationSettings(String orgId) {
		logger.trace("getUnifiedCommunicationSettings(orgId='<>')", orgId);
		if( organizationService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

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

	private UnifiedCommunicationSettingsInfo getUnifiedCommunicationSettings_rmq(String orgId) {
		logger.info("getUnifiedCommunicationSettings_rmq(orgId='<>')", orgId);
		Object[] array = new Object[] { orgId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		UnifiedCommunicationSettingsInfo rv = (UnifiedCommunicationSettingsInfo) invoker.synchronousInvoke( array, "getUnifiedCommunicationSettings", routingKey, false);
		return logger.infoExit("getUnifiedCommunicationSettings_rmq returns '<>'", rv);
	}

	@Override
	public Collection<DispositionInfo> getDispositions(String orgId) {
		logger.trace("getDispositions(orgId='<>')", orgId);
		if( organizationService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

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

	private Collection<DispositionInfo> getDispositions_rmq(String orgId) {
		logger.info("getDispositions_rmq(orgId='<>')", orgId);
		Object[] array = new Object[] { orgId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		Collection<DispositionInfo> rv = (Collection<DispositionInfo>) invoker.synchronousInvoke( array, "getDispositions", routingKey, false);
		return logger.infoExit("getDispositions_rmq returns '<>'", rv);
	}

	@Override
	public ContactInfo updateContact(String orgId, String contactId, ContactInfo info) {
		logger.trace("updateContact(orgId='<>', contactId='<>', info='<>')", orgId, contactId, info);
		if( organizationService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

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
	 * Argument order is orgId, contactId, info, matching the remote updateContact signature.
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
		logger.trace("getPhoneNumberLocalizationOptions(orgId='<>')", orgId);
		if( organizationService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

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

	private PhoneNumberLocalizationOptionsInfo getPhoneNumberLocalizationOptions_rmq(String orgId) {
		logger.info("getPhoneNumberLocalizationOptions_rmq(orgId='<>')", orgId);
		Object[] array = new Object[] { orgId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		PhoneNumberLocalizationOptionsInfo rv = (PhoneNumberLocalizationOptionsInfo) invoker.synchronousInvoke( array, "getPhoneNumberLocalizationOptions", routingKey, false);
		return logger.infoExit("getPhoneNumberLocalizationOptions_rmq returns '<>'", rv);
	}

	@Override
	public SurveyRequestInfo sendSurvey(SurveyBody surveyBody) {
		logger.trace("sendSurvey(surveyBody='<>')", surveyBody);
		if( organizationService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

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

	private SurveyRequestInfo sendSurvey_rmq(SurveyBody surveyBody) {
		logger.info("sendSurvey_rmq(surveyBody='<>')", surveyBody);
		Object[] array = new Object[] { surveyBody };
		String routingKey = RoutingKey.buildRouitingKey(null);
		SurveyRequestInfo rv = (SurveyRequestInfo) invoker.synchronousInvoke( array, "sendSurvey", routingKey, false);
		return logger.infoExit("sendSurvey_rmq returns '<>'", rv);
	}

	@Override
	public SpeedDialInfo getSpeedDial(String orgId, String speedDialId) {
		logger.trace("getSpeedDial(orgId='<>', speedDialId='<>')", orgId, speedDialId);
		if( organizationService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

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

	private SpeedDialInfo getSpeedDial_rmq(String orgId, String speedDialId) {
		logger.info("getSpeedDial_rmq(orgId='<>', speedDialId='<>')", orgId, speedDialId);
		// Argument order is orgId, then speedDialId.
		Object[] array = new Object[] { orgId, speedDialId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		SpeedDialInfo rv = (SpeedDialInfo) invoker.synchronousInvoke( array, "getSpeedDial", routingKey, false);
		return logger.infoExit("getSpeedDial_rmq returns '<>'", rv);
	}

	@Override
	public Collection<ContactFieldInfo> getContactFields(String orgId) {
		logger.trace("getContactFields(orgId='<>')", orgId);
		if( organizationService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {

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

}
