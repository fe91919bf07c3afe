/*
 * Routes each profile-service operation to one of two places, and records timing for every call.
 * When an in-process IProfileService delegate is present, the call goes to it. Otherwise it goes
 * out as a remote call through a RabbitMQ invoker. initialize() fills both transports from the
 * Spring context, taking a proxy bean before an impl bean, and fails when neither transport is
 * found. Every public operation reads profileService at call time: non-null sends it to a _local
 * helper, and null sends it to an _rmq helper. The _rmq helper packs the arguments into an array
 * and names the remote operation. Both paths run inside the same timing block, which reports the
 * operation name, the path label and an error flag to the optional stats service.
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
import com.syratec.svc.scc.info.BusinessHoursInfo;
import com.syratec.svc.scc.info.ChatOffer;
import com.syratec.svc.scc.info.ChatWebHistory;
import com.syratec.svc.scc.info.ChatWebHistoryBody;
import com.syratec.svc.scc.info.LoggedInProfileAgent;
import com.syratec.svc.scc.info.Profile;
import com.syratec.svc.scc.info.ProfileSurvey;
import com.syratec.svc.scc.interfaces.IProfileService;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Serves callers as their IProfileService and also as an IBeanInitProcessor. initialize()
 * completes the wiring, and calls made before it run with whatever the setters have supplied.
 */
public class ProfileServiceClient implements IProfileService, 
IBeanInitProcessor
{	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + ProfileServiceClient.class.getName());
	private static String serviceName = "com.syratec.svc.scc.interfaces.IProfileService";

	/**
	 * Every timing block checks this field for null before recording, so operations still run,
	 * without stats, when it has not been set.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	
	/**
	 * Transport for the remote path, used only while profileService is null. initialize()
	 * overwrites any value given through setInvoker whenever the named invoker bean exists in the
	 * context.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * The null test on this field is the single switch between the local and RabbitMQ paths. A
	 * non-null value wins even when an invoker is also set.
	 */
	private IProfileService profileService;

	/**
	 * traceExit hands back its second argument, so the caller receives the same delegate reference
	 * that was logged.
	 */
	public IProfileService getProfileService() {
		logger.trace("getProfileService()", new Object[0]);
		return logger.traceExit("getProfileService returns '<>'", this.profileService);
	}

	/**
	 * A non-null delegate sends all later calls down the local path. Setting null sends them to
	 * the invoker, which must then be non-null, or the _rmq helpers fail with a
	 * NullPointerException.
	 */
	public void setProfileService(IProfileService profileService) {
		logger.trace("setProfileService(profileService='<>')", new Object[] { profileService });
		this.profileService = profileService;
		logger.traceExit("setProfileService returns", null);
	}

	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()", new Object[0]);
		return logger.traceExit("getInvoker returns '<>'", this.invoker);
	}

	/**
	 * A value set here survives initialize() only when the profileServiceRabbitMQServiceInvoker
	 * bean is absent from the context.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", new Object[]{ invoker });
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * Each context lookup is guarded by containsBean, so a missing bean leaves the field as it was
	 * instead of throwing from getBean.
	 */
	public void initialize() {
		logger.trace("initialize()", new Object[0]);
		// A delegate already set through setProfileService is kept. Otherwise the proxy bean is
		// taken first.
		if ((this.profileService == null) && (SpringApplicationContext.containsBean("profileServiceProxy"))) {
			this.profileService = ((IProfileService) SpringApplicationContext.getBean("profileServiceProxy"));
		}
		// Runs only while the field is still null, so the impl bean is the fallback when no proxy
		// bean was found.
		if ((this.profileService == null) && (SpringApplicationContext.containsBean("profileServiceImpl"))) {
			this.profileService = ((IProfileService) SpringApplicationContext.getBean("profileServiceImpl"));
		}
		// Unlike the delegate lookups, this one does not test the field first, so the context bean
		// takes precedence over an invoker set earlier.
		if (SpringApplicationContext.containsBean("profileServiceRabbitMQServiceInvoker")) {
			this.invoker = ((RabbitMQServiceInvoker) SpringApplicationContext.getBean("profileServiceRabbitMQServiceInvoker"));
		}
		// Stops startup when no path can serve calls. With only an invoker every operation goes
		// remote; with a delegate every operation goes local, whatever the invoker holds.
		if ((this.invoker == null) && (this.profileService == null)) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}

	
	/**
	 * Pattern shared by every public operation: pick the path from profileService, time the helper
	 * call with System.nanoTime, and record one stat per call in finally. For example, with a
	 * delegate present, tenantId goes to getChatOffers_local and the call is recorded under
	 * profileService.getChatOffers with the label local.
	 */
	public Collection<ChatOffer> getChatOffers(Long tenantId)
	{
		logger.trace("getChatOffers(tenantId='<>')", new Object[] { tenantId });
		// The branch is fixed by this single read. If another thread nulls the field before the
		// _local helper runs, that helper's own check throws its retry exception, and the call is
		// counted as a local error.
		if (profileService == null)
		{
			// start is a monotonic nanoTime reading, not wall-clock time. It is passed to addStat
			// together with the elapsed nanoseconds.
			long start = System.nanoTime();
			// Starts false and is set only in the catch clause, so the finally block can tell
			// success from failure without catching anything itself.
			boolean ie_error = false;
			try
			{
				// traceExit returns the helper's result unchanged. The finally block still runs
				// after the value has been computed and logged.
				return logger.traceExit("getChatOffers returns '<>'", getChatOffers_rmq(tenantId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				// Rethrows the original throwable unchanged. Java's precise rethrow lets this
				// compile without a throws clause because the try body throws only unchecked
				// exceptions, so the failure is both counted and passed on to the caller.
				throw ex;
			}
			finally
			{
				// The whole block is skipped when no stats service is set. The elapsed value is
				// taken here, so it includes the time spent in traceExit.
				if (statsService != null) {
					if (!ie_error) {
						// Arguments are operation key, path label, error flag, start reading and
						// elapsed nanoseconds. For example, a 3 ms remote success gives
						// (profileService.getChatOffers, rmq, false, start, 3000000).
						statsService.addStat("profileService.getChatOffers", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getChatOffers", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// Same timing and error handling as the remote branch, but labelled local so the
				// two paths stay separate in the stats.
				return logger.traceExit("getChatOffers returns '<>'", getChatOffers_local(tenantId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getChatOffers", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getChatOffers", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	/**
	 * Builds the remote call from an argument array in parameter order, an operation name equal to
	 * the interface method name, and a routing key. The reply is cast to a raw Collection, so
	 * element types are not checked here, and a null reply is returned as null.
	 */
	private Collection<ChatOffer> getChatOffers_rmq(Long tenantId) {
		logger.info("getChatOffers_rmq(tenantId='<>')", new Object[] { tenantId });
		Object[] array = new Object[1];
		array[0] = tenantId;
		// Every _rmq helper in this class builds its routing key with the same null argument.
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getChatOffers_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getChatOffers", routingKey, false));
	}
	
	
	
	
	/**
	 * Same dispatch and timing as getChatOffers. The boolean result is boxed for traceExit and
	 * unboxed again on return.
	 */
	public boolean isChatbotEnabled(Long tenantId, Long profileId)
	{
		logger.trace("isChatbotEnabled(tenantId='<>', profileId='<>')", new Object[] { tenantId, profileId });
		if (profileService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("isChatbotEnabled returns '<>'", isChatbotEnabled_rmq(tenantId, profileId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.isChatbotEnabled", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.isChatbotEnabled", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("isChatbotEnabled returns '<>'", isChatbotEnabled_local(tenantId, profileId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.isChatbotEnabled", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.isChatbotEnabled", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	/**
	 * Sends tenantId then profileId and unboxes the Boolean reply. A null reply makes
	 * booleanValue() throw a NullPointerException, which the public method counts as an rmq error.
	 */
	private boolean isChatbotEnabled_rmq(Long tenantId, Long profileId) {
		logger.info("isChatbotEnabled_rmq(tenantId='<>', profileId='<>')", new Object[] { tenantId, profileId });
		Object[] array = new Object[2];
		array[0] = tenantId;
		array[1] = profileId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("isChatbotEnabled_rmq returns '<>'", ((Boolean) invoker.synchronousInvoke(array, "isChatbotEnabled", routingKey, false)).booleanValue());
	}
	
	
	
	
	/**
	 * Looks up one profile by the pair (sccTenantId, five9ProfileId). The stat key is
	 * profileService.getProfileByVccId under either label.
	 */
	public Profile getProfileByVccId(Long sccTenantId, Long five9ProfileId)
	{
		logger.trace("getProfileByVccId(sccTenantId='<>', five9ProfileId='<>')", new Object[] { sccTenantId, five9ProfileId });
		if (profileService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getProfileByVccId returns '<>'", getProfileByVccId_rmq(sccTenantId, five9ProfileId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getProfileByVccId", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getProfileByVccId", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getProfileByVccId returns '<>'", getProfileByVccId_local(sccTenantId, five9ProfileId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getProfileByVccId", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getProfileByVccId", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	/**
	 * Array order is sccTenantId then five9ProfileId. The reply is cast to Profile, so a reply of
	 * another type fails with a ClassCastException inside the timed block, while a null reply
	 * passes through as null.
	 */
	private Profile getProfileByVccId_rmq(Long sccTenantId, Long five9ProfileId) {
		logger.info("getProfileByVccId_rmq(sccTenantId='<>', five9ProfileId='<>')", new Object[] { sccTenantId, five9ProfileId });
		Object[] array = new Object[2];
		array[0] = sccTenantId;
		array[1] = five9ProfileId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getProfileByVccId_rmq returns '<>'", (Profile) invoker.synchronousInvoke(array, "getProfileByVccId", routingKey, false));
	}
	
	

	
	/**
	 * Takes a single String argument. No argument is checked before dispatch, so a null
	 * socialItemId is handed to whichever path is active.
	 */
	public Collection<ChatWebHistory> getChatWebHistoryBySocialItemId(String socialItemId)
	{
		logger.trace("getChatWebHistoryBySocialItemId(socialItemId='<>')", new Object[] { socialItemId });
		if (profileService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getChatWebHistoryBySocialItemId returns '<>'", getChatWebHistoryBySocialItemId_rmq(socialItemId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getChatWebHistoryBySocialItemId", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getChatWebHistoryBySocialItemId", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getChatWebHistoryBySocialItemId returns '<>'", getChatWebHistoryBySocialItemId_local(socialItemId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getChatWebHistoryBySocialItemId", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getChatWebHistoryBySocialItemId", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	/**
	 * One-element array holding socialItemId. The reply is cast to a raw Collection.
	 */
	private Collection<ChatWebHistory> getChatWebHistoryBySocialItemId_rmq(String socialItemId) {
		logger.info("getChatWebHistoryBySocialItemId_rmq(socialItemId='<>')", new Object[] { socialItemId });
		Object[] array = new Object[1];
		array[0] = socialItemId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getChatWebHistoryBySocialItemId_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getChatWebHistoryBySocialItemId", routingKey, false));
	}
	
	
	

	/**
	 * The profiles array is passed as a single argument on both paths and recorded under
	 * profileService.getProfileIds.
	 */
	public Map<String, Long> getProfileIds(Long tenantId, String[] profiles)
	{
		logger.trace("getProfileIds(tenantId='<>', profiles='<>')", new Object[] { tenantId, profiles });
		if (profileService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getProfileIds returns '<>'", getProfileIds_rmq(tenantId, profiles));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getProfileIds", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getProfileIds", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getProfileIds returns '<>'", getProfileIds_local(tenantId, profiles));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getProfileIds", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getProfileIds", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	/**
	 * profiles fills the second array slot as a whole. For example, a three-name String[] still
	 * yields a two-slot argument array, [tenantId, profiles]. The reply is cast to a raw Map.
	 */
	private Map<String, Long> getProfileIds_rmq(Long tenantId, String[] profiles) {
		logger.info("getProfileIds_rmq(tenantId='<>', profiles='<>')", new Object[] { tenantId, profiles });
		Object[] array = new Object[2];
		array[0] = tenantId;
		array[1] = profiles;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getProfileIds_rmq returns '<>'", (Map) invoker.synchronousInvoke(array, "getProfileIds", routingKey, false));
	}
	
	
	

	/**
	 * First of three getProfileSurvey overloads. All three record under the same key,
	 * profileService.getProfileSurvey, so their timings are merged in the stats.
	 */
	public ProfileSurvey getProfileSurvey(Long tenantId, Long profileId)
	{
		logger.trace("getProfileSurvey(tenantId='<>', profileId='<>')", new Object[] { tenantId, profileId });
		if (profileService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getProfileSurvey returns '<>'", getProfileSurvey_rmq(tenantId, profileId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getProfileSurvey", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getProfileSurvey", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getProfileSurvey returns '<>'", getProfileSurvey_local(tenantId, profileId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getProfileSurvey", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getProfileSurvey", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	/**
	 * The operation name is the same string the other two overloads send. What differs is the
	 * array content, here two Long values.
	 */
	private ProfileSurvey getProfileSurvey_rmq(Long tenantId, Long profileId) {
		logger.info("getProfileSurvey_rmq(tenantId='<>', profileId='<>')", new Object[] { tenantId, profileId });
		Object[] array = new Object[2];
		array[0] = tenantId;
		array[1] = profileId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getProfileSurvey_rmq returns '<>'", (ProfileSurvey) invoker.synchronousInvoke(array, "getProfileSurvey", routingKey, false));
	}
	
	

	/**
	 * Returns the BusinessHoursInfo from whichever path is active, recorded under
	 * profileService.getBusinessHours.
	 */
	public BusinessHoursInfo getBusinessHours(Long tenantId, Long profileId)
	{
		logger.trace("getBusinessHours(tenantId='<>', profileId='<>')", new Object[] { tenantId, profileId });
		if (profileService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getBusinessHours returns '<>'", getBusinessHours_rmq(tenantId, profileId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getBusinessHours", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getBusinessHours", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getBusinessHours returns '<>'", getBusinessHours_local(tenantId, profileId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getBusinessHours", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getBusinessHours", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	/**
	 * Array is tenantId, profileId. The reply is cast to BusinessHoursInfo.
	 */
	private BusinessHoursInfo getBusinessHours_rmq(Long tenantId, Long profileId) {
		logger.info("getBusinessHours_rmq(tenantId='<>', profileId='<>')", new Object[] { tenantId, profileId });
		Object[] array = new Object[2];
		array[0] = tenantId;
		array[1] = profileId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getBusinessHours_rmq returns '<>'", (BusinessHoursInfo) invoker.synchronousInvoke(array, "getBusinessHours", routingKey, false));
	}
	
	
	

	/**
	 * Returns a boolean like isChatbotEnabled. On the remote path a missing reply surfaces as an
	 * exception, never as false.
	 */
	public boolean isOpenForBusiness(Long tenantId, Long profileId)
	{
		logger.trace("isOpenForBusiness(tenantId='<>', profileId='<>')", new Object[] { tenantId, profileId });
		if (profileService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("isOpenForBusiness returns '<>'", isOpenForBusiness_rmq(tenantId, profileId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.isOpenForBusiness", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.isOpenForBusiness", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("isOpenForBusiness returns '<>'", isOpenForBusiness_local(tenantId, profileId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.isOpenForBusiness", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.isOpenForBusiness", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	/**
	 * Unboxes the Boolean reply with booleanValue(), so a null reply throws instead of being read
	 * as false.
	 */
	private boolean isOpenForBusiness_rmq(Long tenantId, Long profileId) {
		logger.info("isOpenForBusiness_rmq(tenantId='<>', profileId='<>')", new Object[] { tenantId, profileId });
		Object[] array = new Object[2];
		array[0] = tenantId;
		array[1] = profileId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("isOpenForBusiness_rmq returns '<>'", ((Boolean) invoker.synchronousInvoke(array, "isOpenForBusiness", routingKey, false)).booleanValue());
	}
	
	
	

	/**
	 * Fetches the tenant-wide profile list under the same routing and timing rules, recorded under
	 * profileService.getProfiles.
	 */
	public Collection<Profile> getProfiles(Long tenantId)
	{
		logger.trace("getProfiles(tenantId='<>')", new Object[] { tenantId });
		if (profileService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getProfiles returns '<>'", getProfiles_rmq(tenantId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getProfiles", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getProfiles", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getProfiles returns '<>'", getProfiles_local(tenantId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getProfiles", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getProfiles", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	/**
	 * One-element array with tenantId. The raw Collection cast leaves element types unchecked.
	 */
	private Collection<Profile> getProfiles_rmq(Long tenantId) {
		logger.info("getProfiles_rmq(tenantId='<>')", new Object[] { tenantId });
		Object[] array = new Object[1];
		array[0] = tenantId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getProfiles_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getProfiles", routingKey, false));
	}
	
	
	

	/**
	 * Takes profileId before tenantId, the reverse of the other two-id operations here, and keeps
	 * that order on both paths.
	 */
	public Long getGroupByProfile(Long profileId, Long tenantId)
	{
		logger.trace("getGroupByProfile(profileId='<>', tenantId='<>')", new Object[] { profileId, tenantId });
		if (profileService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getGroupByProfile returns '<>'", getGroupByProfile_rmq(profileId, tenantId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getGroupByProfile", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getGroupByProfile", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getGroupByProfile returns '<>'", getGroupByProfile_local(profileId, tenantId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getGroupByProfile", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getGroupByProfile", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	/**
	 * Slot 0 is profileId and slot 1 is tenantId, following this method's own parameter order. The
	 * reply is cast to Long without unboxing, so a null reply is returned as null.
	 */
	private Long getGroupByProfile_rmq(Long profileId, Long tenantId) {
		logger.info("getGroupByProfile_rmq(profileId='<>', tenantId='<>')", new Object[] { profileId, tenantId });
		Object[] array = new Object[2];
		array[0] = profileId;
		array[1] = tenantId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getGroupByProfile_rmq returns '<>'", (Long) invoker.synchronousInvoke(array, "getGroupByProfile", routingKey, false));
	}
	
	
	

	/**
	 * Second getProfileSurvey overload, keyed by profile name. It shares both the stat key and the
	 * remote operation name with the other two overloads.
	 */
	public ProfileSurvey getProfileSurvey(Long tenantId, String profileName)
	{
		logger.trace("getProfileSurvey(tenantId='<>', profileName='<>')", new Object[] { tenantId, profileName });
		if (profileService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getProfileSurvey returns '<>'", getProfileSurvey_rmq(tenantId, profileName));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getProfileSurvey", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getProfileSurvey", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getProfileSurvey returns '<>'", getProfileSurvey_local(tenantId, profileName));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getProfileSurvey", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getProfileSurvey", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	/**
	 * The array holds a Long then a String, which sets it apart from the id-based and name-only
	 * overloads.
	 */
	private ProfileSurvey getProfileSurvey_rmq(Long tenantId, String profileName) {
		logger.info("getProfileSurvey_rmq(tenantId='<>', profileName='<>')", new Object[] { tenantId, profileName });
		Object[] array = new Object[2];
		array[0] = tenantId;
		array[1] = profileName;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getProfileSurvey_rmq returns '<>'", (ProfileSurvey) invoker.synchronousInvoke(array, "getProfileSurvey", routingKey, false));
	}
	
	
	
	
	/**
	 * Looks up history by sessionId, recorded under profileService.getChatWebHistory, separate
	 * from the social-item variant.
	 */
	public Collection<ChatWebHistory> getChatWebHistory(String sessionId)
	{
		logger.trace("getChatWebHistory(sessionId='<>')", new Object[] { sessionId });
		if (profileService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getChatWebHistory returns '<>'", getChatWebHistory_rmq(sessionId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getChatWebHistory", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getChatWebHistory", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getChatWebHistory returns '<>'", getChatWebHistory_local(sessionId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getChatWebHistory", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getChatWebHistory", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	/**
	 * One-element array with sessionId. The reply is cast to a raw Collection.
	 */
	private Collection<ChatWebHistory> getChatWebHistory_rmq(String sessionId) {
		logger.info("getChatWebHistory_rmq(sessionId='<>')", new Object[] { sessionId });
		Object[] array = new Object[1];
		array[0] = sessionId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getChatWebHistory_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getChatWebHistory", routingKey, false));
	}
	
	

	/**
	 * The only operation with no result. The helper call stands alone in each try, and the exit
	 * trace comes after the if/else.
	 */
	public void saveChatWebHistory(Long tenantId, ChatWebHistoryBody history)
	{
		logger.trace("saveChatWebHistory(tenantId='<>', history='<>')", new Object[] { tenantId, history });
		if (profileService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// There is no return here, so control passes through finally and then on to the
				// exit trace below.
				saveChatWebHistory_rmq(tenantId, history);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.saveChatWebHistory", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.saveChatWebHistory", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				saveChatWebHistory_local(tenantId, history);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.saveChatWebHistory", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.saveChatWebHistory", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		// Reached only on success. On failure, the rethrow in either catch clause skips this line.
		logger.traceExit("saveChatWebHistory returns", null);
	}
	
	/**
	 * Sends tenantId and the history body and ignores the value synchronousInvoke returns. A
	 * failure in the call still propagates, and the public method counts it as an error.
	 */
	private void saveChatWebHistory_rmq(Long tenantId, ChatWebHistoryBody history) {
		logger.info("saveChatWebHistory_rmq(tenantId='<>', history='<>')", new Object[] { tenantId, history });
		Object[] array = new Object[2];
		array[0] = tenantId;
		array[1] = history;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "saveChatWebHistory", routingKey, false);
		logger.infoExit("saveChatWebHistory_rmq returns", null);
	}
	
	
	

	/**
	 * Takes the same (tenantId, profiles) pair as getProfileIds but returns logged-in agents,
	 * recorded under its own key.
	 */
	public Collection<LoggedInProfileAgent> getLoggedInAgentsByProfiles(Long tenantId, String[] profiles)
	{
		logger.trace("getLoggedInAgentsByProfiles(tenantId='<>', profiles='<>')", new Object[] { tenantId, profiles });
		if (profileService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getLoggedInAgentsByProfiles returns '<>'", getLoggedInAgentsByProfiles_rmq(tenantId, profiles));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getLoggedInAgentsByProfiles", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getLoggedInAgentsByProfiles", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getLoggedInAgentsByProfiles returns '<>'", getLoggedInAgentsByProfiles_local(tenantId, profiles));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getLoggedInAgentsByProfiles", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getLoggedInAgentsByProfiles", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	/**
	 * profiles occupies slot 1 as one object. The reply is cast to a raw Collection.
	 */
	private Collection<LoggedInProfileAgent> getLoggedInAgentsByProfiles_rmq(Long tenantId, String[] profiles) {
		logger.info("getLoggedInAgentsByProfiles_rmq(tenantId='<>', profiles='<>')", new Object[] { tenantId, profiles });
		Object[] array = new Object[2];
		array[0] = tenantId;
		array[1] = profiles;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getLoggedInAgentsByProfiles_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getLoggedInAgentsByProfiles", routingKey, false));
	}
	
	

	/**
	 * Returns a boolean flag per (sccTenantId, five9ProfileId), following the same unboxing rule
	 * as the other boolean operations.
	 */
	public boolean useVCCDispositionsOnly(Long sccTenantId, Long five9ProfileId)
	{
		logger.trace("useVCCDispositionsOnly(sccTenantId='<>', five9ProfileId='<>')", new Object[] { sccTenantId, five9ProfileId });
		if (profileService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("useVCCDispositionsOnly returns '<>'", useVCCDispositionsOnly_rmq(sccTenantId, five9ProfileId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.useVCCDispositionsOnly", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.useVCCDispositionsOnly", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("useVCCDispositionsOnly returns '<>'", useVCCDispositionsOnly_local(sccTenantId, five9ProfileId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.useVCCDispositionsOnly", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.useVCCDispositionsOnly", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	/**
	 * Unboxes the Boolean reply. A null reply ends in a NullPointerException, counted as an rmq
	 * error.
	 */
	private boolean useVCCDispositionsOnly_rmq(Long sccTenantId, Long five9ProfileId) {
		logger.info("useVCCDispositionsOnly_rmq(sccTenantId='<>', five9ProfileId='<>')", new Object[] { sccTenantId, five9ProfileId });
		Object[] array = new Object[2];
		array[0] = sccTenantId;
		array[1] = five9ProfileId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("useVCCDispositionsOnly_rmq returns '<>'", ((Boolean) invoker.synchronousInvoke(array, "useVCCDispositionsOnly", routingKey, false)).booleanValue());
	}
	
	
	

	/**
	 * First of two getProfile overloads. Both record under profileService.getProfile, so id and
	 * name lookups share one stat series.
	 */
	public Profile getProfile(Long tenantId, Long profileId)
	{
		logger.trace("getProfile(tenantId='<>', profileId='<>')", new Object[] { tenantId, profileId });
		if (profileService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getProfile returns '<>'", getProfile_rmq(tenantId, profileId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getProfile", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getProfile", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getProfile returns '<>'", getProfile_local(tenantId, profileId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getProfile", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getProfile", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	/**
	 * Sends two Long values under the operation name getProfile, the same name the name-based
	 * overload uses.
	 */
	private Profile getProfile_rmq(Long tenantId, Long profileId) {
		logger.info("getProfile_rmq(tenantId='<>', profileId='<>')", new Object[] { tenantId, profileId });
		Object[] array = new Object[2];
		array[0] = tenantId;
		array[1] = profileId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getProfile_rmq returns '<>'", (Profile) invoker.synchronousInvoke(array, "getProfile", routingKey, false));
	}
	
	
	

	/**
	 * Third getProfileSurvey overload, taking both tenant and profile by name. The stat key and
	 * remote operation name are shared with the other two.
	 */
	public ProfileSurvey getProfileSurvey(String tenantName, String profileName)
	{
		logger.trace("getProfileSurvey(tenantName='<>', profileName='<>')", new Object[] { tenantName, profileName });
		if (profileService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getProfileSurvey returns '<>'", getProfileSurvey_rmq(tenantName, profileName));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getProfileSurvey", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getProfileSurvey", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getProfileSurvey returns '<>'", getProfileSurvey_local(tenantName, profileName));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getProfileSurvey", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getProfileSurvey", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	/**
	 * The array holds two Strings: the tenant name, then the profile name.
	 */
	private ProfileSurvey getProfileSurvey_rmq(String tenantName, String profileName) {
		logger.info("getProfileSurvey_rmq(tenantName='<>', profileName='<>')", new Object[] { tenantName, profileName });
		Object[] array = new Object[2];
		array[0] = tenantName;
		array[1] = profileName;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getProfileSurvey_rmq returns '<>'", (ProfileSurvey) invoker.synchronousInvoke(array, "getProfileSurvey", routingKey, false));
	}
	
	

	/**
	 * Name-based getProfile, whose timings are merged with the id-based overload in the stats.
	 */
	public Profile getProfile(Long tenantId, String profileName)
	{
		logger.trace("getProfile(tenantId='<>', profileName='<>')", new Object[] { tenantId, profileName });
		if (profileService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getProfile returns '<>'", getProfile_rmq(tenantId, profileName));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getProfile", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getProfile", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getProfile returns '<>'", getProfile_local(tenantId, profileName));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getProfile", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getProfile", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	/**
	 * The array is tenantId then profileName, a Long and a String, under the shared operation name
	 * getProfile.
	 */
	private Profile getProfile_rmq(Long tenantId, String profileName) {
		logger.info("getProfile_rmq(tenantId='<>', profileName='<>')", new Object[] { tenantId, profileName });
		Object[] array = new Object[2];
		array[0] = tenantId;
		array[1] = profileName;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getProfile_rmq returns '<>'", (Profile) invoker.synchronousInvoke(array, "getProfile", routingKey, false));
	}
	
	

	/**
	 * Takes a set of ids in one call. The Set is passed whole on both paths and recorded under
	 * profileService.getProfilesByVccIds.
	 */
	public Map<Long, Profile> getProfilesByVccIds(Long sccTenantId, Set<Long> profileIds)
	{
		logger.trace("getProfilesByVccIds(sccTenantId='<>', profileIds='<>')", new Object[] { sccTenantId, profileIds });
		if (profileService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getProfilesByVccIds returns '<>'", getProfilesByVccIds_rmq(sccTenantId, profileIds));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getProfilesByVccIds", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getProfilesByVccIds", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getProfilesByVccIds returns '<>'", getProfilesByVccIds_local(sccTenantId, profileIds));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("profileService.getProfilesByVccIds", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("profileService.getProfilesByVccIds", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	/**
	 * The Set occupies slot 1 as one object. The reply is cast to a raw Map, so key and value
	 * types are not checked here.
	 */
	private Map<Long, Profile> getProfilesByVccIds_rmq(Long sccTenantId, Set<Long> profileIds) {
		logger.info("getProfilesByVccIds_rmq(sccTenantId='<>', profileIds='<>')", new Object[] { sccTenantId, profileIds });
		Object[] array = new Object[2];
		array[0] = sccTenantId;
		array[1] = profileIds;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getProfilesByVccIds_rmq returns '<>'", (Map) invoker.synchronousInvoke(array, "getProfilesByVccIds", routingKey, false));
	}

	
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}
	
	
	/**
	 * Calls the delegate directly, with no argument array or routing key. Every failure leaves as
	 * an F9RuntimeException: one that already is an F9RuntimeException is logged and rethrown, and
	 * anything else is logged and wrapped.
	 */
	private Collection<ChatOffer> getChatOffers_local(Long tenantId) { 
		try {
			// The public method routes here only after seeing a non-null delegate, but the field
			// is read again. If it is null by now, the caller gets a retry message instead of a
			// NullPointerException.
			if (profileService == null) {
				logger.trace("service profileService not initialized yet.", new Object[0]);
				// The message asks for a retry, since a later setProfileService or initialize call
				// can supply the delegate.
				throw new F9RuntimeException("profileService is initializing now, please retry in few seconds.");
			}
			return profileService.getChatOffers(tenantId);

		} catch (F9RuntimeException f9ex) {
			// Logs the underlying cause when there is one, so a wrapped failure shows its origin.
			// The exception goes through logger.throwing and is thrown without a new wrapper being
			// built here.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			// Catches every other Throwable, Errors included, and logs both it and its direct
			// cause.
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			// logger.throwing(t) runs first, so the original throwable is logged as thrown before
			// being handed to the new F9RuntimeException.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	
	/**
	 * Same guard and error translation as getChatOffers_local. The delegate's primitive boolean is
	 * returned directly.
	 */
	private boolean isChatbotEnabled_local(Long tenantId, Long profileId) { 
		try {
			if (profileService == null) {
				logger.trace("service profileService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("profileService is initializing now, please retry in few seconds.");
			}
			return profileService.isChatbotEnabled(tenantId, profileId);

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
	 * Forwards sccTenantId and five9ProfileId to the delegate in that order. A null Profile from
	 * the delegate is returned as null.
	 */
	private Profile getProfileByVccId_local(Long sccTenantId, Long five9ProfileId) { 
		try {
			if (profileService == null) {
				logger.trace("service profileService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("profileService is initializing now, please retry in few seconds.");
			}
			return profileService.getProfileByVccId(sccTenantId, five9ProfileId);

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
	 * Passes socialItemId straight to the delegate. A failure that is not an F9RuntimeException,
	 * such as a NullPointerException inside the delegate, reaches the caller wrapped in one.
	 */
	private Collection<ChatWebHistory> getChatWebHistoryBySocialItemId_local(String socialItemId) { 
		try {
			if (profileService == null) {
				logger.trace("service profileService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("profileService is initializing now, please retry in few seconds.");
			}
			return profileService.getChatWebHistoryBySocialItemId(socialItemId);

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
	 * Hands the profiles array reference to the delegate exactly as received.
	 */
	private Map<String, Long> getProfileIds_local(Long tenantId, String[] profiles) { 
		try {
			if (profileService == null) {
				logger.trace("service profileService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("profileService is initializing now, please retry in few seconds.");
			}
			return profileService.getProfileIds(tenantId, profiles);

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
	 * Id-based survey lookup. The static types (Long, Long) select the delegate's matching
	 * getProfileSurvey overload at compile time.
	 */
	private ProfileSurvey getProfileSurvey_local(Long tenantId, Long profileId) { 
		try {
			if (profileService == null) {
				logger.trace("service profileService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("profileService is initializing now, please retry in few seconds.");
			}
			return profileService.getProfileSurvey(tenantId, profileId);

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
	 * Business hours come straight from the delegate. On failure only the exception type changes.
	 */
	private BusinessHoursInfo getBusinessHours_local(Long tenantId, Long profileId) { 
		try {
			if (profileService == null) {
				logger.trace("service profileService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("profileService is initializing now, please retry in few seconds.");
			}
			return profileService.getBusinessHours(tenantId, profileId);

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
	 * Returns the delegate's boolean. A failure never turns into false; it always leaves as an
	 * exception.
	 */
	private boolean isOpenForBusiness_local(Long tenantId, Long profileId) { 
		try {
			if (profileService == null) {
				logger.trace("service profileService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("profileService is initializing now, please retry in few seconds.");
			}
			return profileService.isOpenForBusiness(tenantId, profileId);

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
	 * Tenant-wide profile list from the delegate, with the usual null guard and exception
	 * translation.
	 */
	private Collection<Profile> getProfiles_local(Long tenantId) { 
		try {
			if (profileService == null) {
				logger.trace("service profileService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("profileService is initializing now, please retry in few seconds.");
			}
			return profileService.getProfiles(tenantId);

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
	 * Keeps profileId before tenantId when calling the delegate. Both are Long, so swapping them
	 * would still compile but would query with the values reversed.
	 */
	private Long getGroupByProfile_local(Long profileId, Long tenantId) { 
		try {
			if (profileService == null) {
				logger.trace("service profileService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("profileService is initializing now, please retry in few seconds.");
			}
			return profileService.getGroupByProfile(profileId, tenantId);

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
	 * Name-based survey lookup. The (Long, String) argument types select the matching delegate
	 * overload.
	 */
	private ProfileSurvey getProfileSurvey_local(Long tenantId, String profileName) { 
		try {
			if (profileService == null) {
				logger.trace("service profileService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("profileService is initializing now, please retry in few seconds.");
			}
			return profileService.getProfileSurvey(tenantId, profileName);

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
	 * Session-based history lookup, passed straight to the delegate.
	 */
	private Collection<ChatWebHistory> getChatWebHistory_local(String sessionId) { 
		try {
			if (profileService == null) {
				logger.trace("service profileService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("profileService is initializing now, please retry in few seconds.");
			}
			return profileService.getChatWebHistory(sessionId);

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
	 * Void counterpart of the other helpers. The explicit return ends the try after a successful
	 * save, and failures are translated the same way.
	 */
	private void saveChatWebHistory_local(Long tenantId, ChatWebHistoryBody history) { 
		try {
			if (profileService == null) {
				logger.trace("service profileService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("profileService is initializing now, please retry in few seconds.");
			}
			profileService.saveChatWebHistory(tenantId, history);
			return;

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
	 * Forwards tenantId and the profiles array to the delegate's agent lookup.
	 */
	private Collection<LoggedInProfileAgent> getLoggedInAgentsByProfiles_local(Long tenantId, String[] profiles) { 
		try {
			if (profileService == null) {
				logger.trace("service profileService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("profileService is initializing now, please retry in few seconds.");
			}
			return profileService.getLoggedInAgentsByProfiles(tenantId, profiles);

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
	 * Returns the delegate's flag directly. When the delegate is missing, the guard's message
	 * tells callers to retry.
	 */
	private boolean useVCCDispositionsOnly_local(Long sccTenantId, Long five9ProfileId) { 
		try {
			if (profileService == null) {
				logger.trace("service profileService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("profileService is initializing now, please retry in few seconds.");
			}
			return profileService.useVCCDispositionsOnly(sccTenantId, five9ProfileId);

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
	 * Id-based profile lookup. A null result from the delegate is passed through unchanged.
	 */
	private Profile getProfile_local(Long tenantId, Long profileId) { 
		try {
			if (profileService == null) {
				logger.trace("service profileService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("profileService is initializing now, please retry in few seconds.");
			}
			return profileService.getProfile(tenantId, profileId);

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
	 * Name-only survey lookup. Two String arguments select the matching delegate overload.
	 */
	private ProfileSurvey getProfileSurvey_local(String tenantName, String profileName) { 
		try {
			if (profileService == null) {
				logger.trace("service profileService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("profileService is initializing now, please retry in few seconds.");
			}
			return profileService.getProfileSurvey(tenantName, profileName);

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
	 * Name-based profile lookup, selected by the (Long, String) argument types.
	 */
	private Profile getProfile_local(Long tenantId, String profileName) { 
		try {
			if (profileService == null) {
				logger.trace("service profileService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("profileService is initializing now, please retry in few seconds.");
			}
			return profileService.getProfile(tenantId, profileName);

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
	 * Passes the id set to the delegate and returns its map as received.
	 */
	private Map<Long, Profile> getProfilesByVccIds_local(Long sccTenantId, Set<Long> profileIds) { 
		try {
			if (profileService == null) {
				logger.trace("service profileService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("profileService is initializing now, please retry in few seconds.");
			}
			return profileService.getProfilesByVccIds(sccTenantId, profileIds);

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
