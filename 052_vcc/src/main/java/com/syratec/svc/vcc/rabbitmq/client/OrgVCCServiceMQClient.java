/*
 * Implements the org service interface as a dispatcher that runs each operation either on an
 * in-process implementation or over RabbitMQ, and records a timing stat for every call. initialize
 * looks up a Spring bean named orgVCCServiceImpl. While orgVCCService is still null, most public
 * methods take their _rmq path, which packs the arguments into an Object array and passes it with
 * the operation name and a routing key to invoker.synchronousInvoke. Once the field is set they
 * take their _local path, which forwards to the bean and wraps any non-F9 failure in
 * F9RuntimeException. getCachedAgents, getCachedUsers, getCachedUsersForSupervisor,
 * getCachedSpeedDials, getCachedSpeedDial, getCachedAgentsForSupervisor, setActiveSkills and
 * updateSkills have no such choice: they always go over RabbitMQ and use the org id in the routing
 * key.
 */
package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.PDQuestionValue;
import com.syratec.cc.interfaces.agent.AgentCAVValue;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.cc.interfaces.agent.AgentCampaignProfileValue;
import com.syratec.cc.interfaces.freedom.FdmUserGroupValue;
import com.syratec.cc.interfaces.freedom.FdmUserValue;
import com.syratec.cc.interfaces.freedom.agent.AgentUnifiedCommunication;
import com.syratec.core.app.OrgContext;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.DomainColdTransferSettingsData;
import com.syratec.core.security.data.DomainSettings;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.inf.interfaces.PwdPolicyEntry;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.cache.VccObjectsCacheType;
import com.syratec.svc.org.info.SpeedDialInfo;
import com.syratec.svc.org.info.UserInfo;
import com.syratec.svc.org.info.VCCDispositionFilterType;
import com.syratec.svc.supervisor.info.AgentIncludeType;
import com.syratec.svc.supervisor.info.SupervisorAgentInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentSkillInfo;
import com.syratec.svc.supervisor.info.SupervisorUserInfo;
import com.syratec.svc.vcc.interfaces.CachedResult;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.org.data.CampaignDispositionData;
import com.syratec.svc.vcc.org.data.DispositionData;
import com.syratec.svc.vcc.org.data.OrgConfigData;
import com.syratec.svc.vcc.org.data.PhoneNumberFormatData;
import com.syratec.svc.vcc.org.data.PhoneNumberLocaleData;
import com.syratec.svc.vcc.org.data.PhoneNumberLocalizationOptionsData;
import com.syratec.svc.vcc.org.data.SpeedDialData;
import com.syratec.util.Pair;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Every public operation follows the same template. It reads System.nanoTime() into start and sets
 * an ie_error flag if anything is thrown. In finally it calls statsService.addStat with the key
 * "orgVCCService." plus the operation name, the channel "rmq" or "local", the error flag, start
 * and the elapsed time. For example, if start is 1,000,000 and nanoTime reads 3,500,000 when the
 * finally block runs, the recorded duration is 2,500,000 ns, which is 2.5 ms. The stat is written
 * whether the call returns or throws, and the exception still reaches the caller unchanged.
 */
public class OrgVCCServiceMQClient implements IOrgVCCService, IBeanInitProcessor {

	/**
	 * The name sits under the freedom.mqclient prefix, so log4j levels set on that prefix also
	 * apply here. The entry, exit, catching and throwing calls used throughout this class are
	 * log4j flow-tracing messages, and entry and exit log at TRACE level.
	 */
	private static final Logger logger = LogManager.getLogger("freedom.mqclient." +  OrgVCCServiceMQClient.class.getName());
	/**
	 * The fully qualified name of the interface this class implements. It is read only by
	 * createSyncInvokeContext, which stamps it into each ServiceContext it builds.
	 */
	private static String serviceName = "com.syratec.svc.vcc.interfaces.IOrgVCCService";
	/**
	 * May stay null if no statServiceImpl bean is injected. Every finally block checks it before
	 * calling addStat, so a missing stats service turns off timing but not the calls themselves.
	 */
	private IStatService statsService;
	/**
	 * Every _rmq method dereferences this field without a null check. setInvoker must therefore
	 * run before the first remote call, or that call fails with a NullPointerException, and the
	 * wrapper then records it as an "rmq" error.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * The one piece of shared state that decides routing. It is assigned only in initialize; null
	 * sends the routed methods over RabbitMQ, and non-null sends them to this in-process bean.
	 */
	private IOrgVCCService orgVCCService;

	/**
	 * Spring injects the bean named statServiceImpl through this setter. The name must match
	 * exactly, because the lookup is by name and not by type.
	 */
	@Resource(name = "statServiceImpl")
	public void setStatisticsService(IStatService statsService) {
		this.statsService = statsService;
	}
	
	/**
	 * Returns null until initialize has found the orgVCCServiceImpl bean. Callers can use that to
	 * tell whether this process is serving the routed calls locally.
	 */
	public IOrgVCCService getOrgVCCService() {
		return orgVCCService;
	}

	public RabbitMQServiceInvoker getInvoker() {
		return invoker;
	}

	/**
	 * Sets the transport used by every _rmq method. It must be called before any remote call is
	 * made.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		this.invoker = invoker;
	}

	/**
	 * Called through IBeanInitProcessor. It checks for the bean by name before fetching it, so a
	 * process without an orgVCCServiceImpl bean leaves the field null and keeps the routed methods
	 * on RabbitMQ. If it is called again after the bean appears, those methods switch to the local
	 * path from then on.
	 */
	public void initialize() {
		if (SpringApplicationContext.containsBean("orgVCCServiceImpl")) {
			// The cast throws ClassCastException if a bean with this name exists but does not
			// implement IOrgVCCService, and in that case the field is left as it was.
			orgVCCService = (IOrgVCCService) SpringApplicationContext
					.getBean("orgVCCServiceImpl");

		}
	}

	/**
	 * Reads the phone-number localization options. With no local bean, the remote branch times
	 * getPhoneNumberLocalizationOptions_rmq under channel "rmq"; otherwise it times
	 * getPhoneNumberLocalizationOptions_local under "local". Both branches use the same stat key,
	 * so dashboards can compare the two channels for one operation.
	 */
	@Override
	public PhoneNumberLocalizationOptionsData getPhoneNumberLocalizationOptions() {
		if (orgVCCService == null) {					
			// start is taken before the try, so the recorded time covers the whole delegate call,
			// including serialization and the wait inside synchronousInvoke on the remote branch.
			long start=System.nanoTime();
			// The flag is false by default and is set only in the catch. The finally block uses it
			// to file the stat as a success or a failure.
			boolean ie_error=false;
			try{
				// The return value is computed first, then finally runs and writes the stat, and
				// only after that does the caller get the result.
				return getPhoneNumberLocalizationOptions_rmq();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				// Without this check, a missing stats service would cause a NullPointerException
				// inside finally, and that exception would replace both the result and the
				// original exception.
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getPhoneNumberLocalizationOptions", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getPhoneNumberLocalizationOptions", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getPhoneNumberLocalizationOptions_local();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getPhoneNumberLocalizationOptions", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getPhoneNumberLocalizationOptions", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Sends the getPhoneNumberLocalizationOptions operation with an empty argument array and a
	 * routing key built from null, so the key does not depend on the caller's org. The reply is
	 * cast to PhoneNumberLocalizationOptionsData; a reply of any other type fails at this cast
	 * with ClassCastException. logger.exit returns the value it is given, so the same object goes
	 * back to the caller.
	 */
	public PhoneNumberLocalizationOptionsData getPhoneNumberLocalizationOptions_rmq() {
				logger.entry();
		return (PhoneNumberLocalizationOptionsData) logger
				.exit((PhoneNumberLocalizationOptionsData) invoker
						.synchronousInvoke(new Object[] {},
								"getPhoneNumberLocalizationOptions",
								RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Asks whether caching is enabled for one VccObjectsCacheType. It uses the same local or
	 * remote choice as the other routed methods and the stat key orgVCCService.isCacheEnabled.
	 */
	@Override
	public boolean isCacheEnabled(VccObjectsCacheType<?> type) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return isCacheEnabled_rmq(type);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.isCacheEnabled", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.isCacheEnabled", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return isCacheEnabled_local(type);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.isCacheEnabled", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.isCacheEnabled", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * The reply is cast to Boolean and unboxed with booleanValue, then boxed again for logger.exit
	 * and unboxed on return. A null reply therefore fails with NullPointerException instead of
	 * returning false.
	 */
	public boolean isCacheEnabled_rmq(VccObjectsCacheType<?> type) {
				logger.entry(new Object[] { type });
		return (Boolean) logger
				.exit((Boolean) ((Boolean) invoker.synchronousInvoke(
						new Object[] { type }, "isCacheEnabled",
						RoutingKey.buildRouitingKey(null), false))
						.booleanValue());
	}

	/**
	 * Unlike most wrappers, this one has no branch on orgVCCService. It always calls
	 * getCachedAgents_rmq and always files its stat under "rmq", even in a process where the local
	 * bean exists.
	 */
	@Override
	public CachedResult<Collection<AgentInfo>> getCachedAgents(int from, int limit){
					long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCachedAgents_rmq(from, limit);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCachedAgents", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCachedAgents", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		}

	/**
	 * from and limit are autoboxed to Integer inside the argument array; for example, from=40 and
	 * limit=20 send {40, 20}. The routing key comes from OrgContext.getOrgId(), read at call time,
	 * and the final argument is true, while the null-keyed calls pass false.
	 */
	public CachedResult<Collection<AgentInfo>> getCachedAgents_rmq(int from, int limit) {
				logger.entry(new Object[] { from, limit });
		return (CachedResult<Collection<AgentInfo>>) logger
				.exit((CachedResult<Collection<AgentInfo>>) invoker
						.synchronousInvoke(new Object[] { from, limit },
								"getCachedAgents",
								RoutingKey.buildRouitingKey(OrgContext.getOrgId()), true));
	}

	/**
	 * Like getCachedAgents, this has no local branch. Every call is timed as "rmq" and sent
	 * through getCachedUsers_rmq.
	 */
	@Override
	public CachedResult<Collection<UserInfo>> getCachedUsers(){
					long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCachedUsers_rmq();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCachedUsers", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCachedUsers", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		}

	/**
	 * Sends no arguments, but unlike the non-cached reads it builds the routing key from the
	 * current OrgContext org id and passes true as the last argument. The reply is cast to
	 * CachedResult of a UserInfo collection.
	 */
	public CachedResult<Collection<UserInfo>> getCachedUsers_rmq() {
				logger.entry();
		return (CachedResult<Collection<UserInfo>>) logger
				.exit((CachedResult<Collection<UserInfo>>) invoker
						.synchronousInvoke(new Object[] {}, "getCachedUsers",
								RoutingKey.buildRouitingKey(OrgContext.getOrgId()), true));
	}

	public Collection<AgentCAVValue> getCallVariables() {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCallVariables_rmq();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCallVariables", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCallVariables", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCallVariables_local();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCallVariables", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCallVariables", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Sends getCallVariables with no arguments and a null-based routing key. The reply is cast to
	 * a collection of AgentCAVValue; the cast is unchecked, so the element types are not verified
	 * here.
	 */
	public Collection<AgentCAVValue> getCallVariables_rmq() {
				logger.entry();
		return (Collection<AgentCAVValue>) logger
				.exit((Collection<AgentCAVValue>) invoker.synchronousInvoke(
						new Object[] {}, "getCallVariables",
						RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Returns the campaign list through whichever channel orgVCCService selects. The stat key is
	 * orgVCCService.getCampaigns.
	 */
	public Collection<AgentCampaignValue> getCampaigns() {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCampaigns_rmq();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCampaigns", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCampaigns", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCampaigns_local();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCampaigns", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCampaigns", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Sends getCampaigns with no arguments. Because generic casts are unchecked, a wrongly typed
	 * element would only fail later, when a caller reads it as AgentCampaignValue.
	 */
	public Collection<AgentCampaignValue> getCampaigns_rmq() {
				logger.entry();
		return (Collection<AgentCampaignValue>) logger
				.exit((Collection<AgentCampaignValue>) invoker
						.synchronousInvoke(new Object[] {}, "getCampaigns",
								RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * A void notification that user names were deleted. Nothing is returned, but the stat is still
	 * written in finally for both channels, and failures still propagate to the caller.
	 */
	@Override
	public void onUsersDeleted(Collection<String> userNames) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				// The collection is passed through unchanged; this class does not filter out null,
				// empty or duplicate names before forwarding them.
				onUsersDeleted_rmq(userNames);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.onUsersDeleted", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.onUsersDeleted", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				onUsersDeleted_local(userNames);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.onUsersDeleted", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.onUsersDeleted", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Wraps the whole collection as the single array element. Whatever synchronousInvoke returns
	 * is discarded, and logger.exit is called without a value because the method is void.
	 */
	public void onUsersDeleted_rmq(Collection<String> userNames) {
				logger.entry(new Object[] { userNames });
		invoker.synchronousInvoke(new Object[] { userNames }, "onUsersDeleted",
				RoutingKey.buildRouitingKey(null), false);
		logger.exit();
	}

	/**
	 * Looks up one speed dial by id. The id is a primitive long, so it cannot be null on either
	 * path.
	 */
	@Override
	public SpeedDialData getSpeedDial(long speedDialId) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getSpeedDial_rmq(speedDialId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getSpeedDial", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getSpeedDial", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getSpeedDial_local(speedDialId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getSpeedDial", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getSpeedDial", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * speedDialId is boxed to Long in the argument array; for example, 7 becomes {7L}. The reply
	 * is cast to SpeedDialData, and a null reply passes through as null.
	 */
	public SpeedDialData getSpeedDial_rmq(long speedDialId) {
				logger.entry(new Object[] { speedDialId });
		return (SpeedDialData) logger
				.exit((SpeedDialData) invoker.synchronousInvoke(
						new Object[] { speedDialId }, "getSpeedDial",
						RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Fetches the disposition data for one campaign id and routes it as usual. The stat key is
	 * orgVCCService.getCampaignDispositions.
	 */
	@Override
	public CampaignDispositionData getCampaignDispositions(long campaignId) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCampaignDispositions_rmq(campaignId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCampaignDispositions", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCampaignDispositions", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCampaignDispositions_local(campaignId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCampaignDispositions", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCampaignDispositions", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Sends the campaign id as the only argument, with a null-based routing key and false. The
	 * reply is cast to CampaignDispositionData.
	 */
	public CampaignDispositionData getCampaignDispositions_rmq(long campaignId) {
				logger.entry(new Object[] { campaignId });
		return (CampaignDispositionData) logger
				.exit((CampaignDispositionData) invoker.synchronousInvoke(
						new Object[] { campaignId }, "getCampaignDispositions",
						RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Always goes remote, with no local branch, and is timed as "rmq". The supervisor-flavoured
	 * user cache is one of the six getCached calls that take the org-scoped routing key.
	 */
	@Override
	public CachedResult<Collection<SupervisorUserInfo>> getCachedUsersForSupervisor(){
					long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCachedUsersForSupervisor_rmq();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCachedUsersForSupervisor", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCachedUsersForSupervisor", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		}

	/**
	 * Empty argument array, org-id routing key and true, the same shape as getCachedUsers_rmq but
	 * under the operation name getCachedUsersForSupervisor.
	 */
	public CachedResult<Collection<SupervisorUserInfo>> getCachedUsersForSupervisor_rmq() {
				logger.entry();
		return (CachedResult<Collection<SupervisorUserInfo>>) logger
				.exit((CachedResult<Collection<SupervisorUserInfo>>) invoker
						.synchronousInvoke(new Object[] {},
								"getCachedUsersForSupervisor",
								RoutingKey.buildRouitingKey(OrgContext.getOrgId()), true));
	}

	public PhoneNumberFormatData getPhoneNumberFormat() {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getPhoneNumberFormat_rmq();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getPhoneNumberFormat", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getPhoneNumberFormat", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getPhoneNumberFormat_local();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getPhoneNumberFormat", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getPhoneNumberFormat", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Sends getPhoneNumberFormat with no arguments and casts the reply to PhoneNumberFormatData.
	 */
	public PhoneNumberFormatData getPhoneNumberFormat_rmq() {
				logger.entry();
		return (PhoneNumberFormatData) logger
				.exit((PhoneNumberFormatData) invoker
						.synchronousInvoke(new Object[] {},
								"getPhoneNumberFormat",
								RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * campaignProfileId is a boxed Long and may be null. The wrapper does not check it: a null id
	 * is forwarded as is on both channels, and the implementation decides what happens.
	 */
	@Override
	public AgentCampaignProfileValue getCampaignProfile(
			final Long campaignProfileId) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCampaignProfile_rmq(campaignProfileId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCampaignProfile", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCampaignProfile", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCampaignProfile_local(campaignProfileId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCampaignProfile", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCampaignProfile", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * A null id becomes a null element in the argument array, and it still takes up the single
	 * argument slot.
	 */
	public AgentCampaignProfileValue getCampaignProfile_rmq(
			final Long campaignProfileId) {
				logger.entry(new Object[] { campaignProfileId });
		return (AgentCampaignProfileValue) logger
				.exit((AgentCampaignProfileValue) invoker
						.synchronousInvoke(new Object[] { campaignProfileId },
								"getCampaignProfile",
								RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Fetches one agent as an FdmUserValue by primitive id, using the usual local or remote
	 * choice.
	 */
	@Override
	public FdmUserValue getAgent(long agentId) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getAgent_rmq(agentId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getAgent", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getAgent", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getAgent_local(agentId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getAgent", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getAgent", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * The id is boxed into a one-element array under the operation name getAgent. The reply is
	 * cast to FdmUserValue.
	 */
	public FdmUserValue getAgent_rmq(long agentId) {
				logger.entry(new Object[] { agentId });
		return (FdmUserValue) logger
				.exit((FdmUserValue) invoker.synchronousInvoke(
						new Object[] { agentId }, "getAgent",
						RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Returns the campaign script as raw bytes. The id is a boxed Long, so null is forwarded
	 * unchecked as with getCampaignProfile.
	 */
	@Override
	public byte[] getCampaignScript(final Long campaignId) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCampaignScript_rmq(campaignId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCampaignScript", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCampaignScript", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCampaignScript_local(campaignId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCampaignScript", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCampaignScript", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * The reply is cast to byte[]. The array that synchronousInvoke returns is handed back as it
	 * is, without copying.
	 */
	public byte[] getCampaignScript_rmq(final Long campaignId) {
				logger.entry(new Object[] { campaignId });
		return (byte[]) logger.exit((byte[]) (byte[]) invoker
				.synchronousInvoke(new Object[] { campaignId },
						"getCampaignScript", RoutingKey.buildRouitingKey(null),
						false));
	}

	/**
	 * The cached speed-dial list always goes over RabbitMQ, and its stat is always filed under
	 * "rmq".
	 */
	@Override
	public CachedResult<Collection<SpeedDialInfo>> getCachedSpeedDials(){
					long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCachedSpeedDials_rmq();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCachedSpeedDials", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCachedSpeedDials", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		}

	/**
	 * Empty arguments, with the routing key from OrgContext.getOrgId() and true, under the
	 * operation name getCachedSpeedDials.
	 */
	public CachedResult<Collection<SpeedDialInfo>> getCachedSpeedDials_rmq() {
				logger.entry();
		return (CachedResult<Collection<SpeedDialInfo>>) logger
				.exit((CachedResult<Collection<SpeedDialInfo>>) invoker
						.synchronousInvoke(new Object[] {}, "getCachedSpeedDials",
								RoutingKey.buildRouitingKey(OrgContext.getOrgId()), true));
	}

	/**
	 * The stat key orgVCCService.getSkills is shared with the getSkills(Set) overload, so the
	 * timings of both overloads fall into one series.
	 */
	public Collection<FdmUserGroupValue> getSkills() {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getSkills_rmq();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getSkills", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getSkills", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getSkills_local();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getSkills", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getSkills", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Sends getSkills with an empty argument array. On the wire, the argument count is the only
	 * thing that separates this call from the overload, which sends the id set.
	 */
	public Collection<FdmUserGroupValue> getSkills_rmq() {
				logger.entry();
		return (Collection<FdmUserGroupValue>) logger
				.exit((Collection<FdmUserGroupValue>) invoker
						.synchronousInvoke(new Object[] {}, "getSkills",
								RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * A single cached speed dial, fetched remotely on every call regardless of orgVCCService.
	 */
	@Override
	public CachedResult<SpeedDialInfo> getCachedSpeedDial(long speedDialId){
					long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCachedSpeedDial_rmq(speedDialId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCachedSpeedDial", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCachedSpeedDial", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		}

	/**
	 * The id is boxed into the argument array, and the routing key uses the current org id with
	 * true. The reply is cast to CachedResult of SpeedDialInfo.
	 */
	public CachedResult<SpeedDialInfo> getCachedSpeedDial_rmq(long speedDialId) {
				logger.entry(new Object[] { speedDialId });
		return (CachedResult<SpeedDialInfo>) logger
				.exit((CachedResult<SpeedDialInfo>) invoker
						.synchronousInvoke(new Object[] { speedDialId },
								"getCachedSpeedDial", RoutingKey.buildRouitingKey(OrgContext.getOrgId()),
								true));
	}

	/**
	 * Always remote. includes selects which extra agent data the remote side attaches; this class
	 * only forwards it.
	 */
	@Override
	public CachedResult<Collection<SupervisorAgentInfo>> getCachedAgentsForSupervisor(
			Collection<AgentIncludeType> includes){
					long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCachedAgentsForSupervisor_rmq(includes);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCachedAgentsForSupervisor", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCachedAgentsForSupervisor", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		}

	/**
	 * The includes collection is sent as one argument, null or empty included, with the org-scoped
	 * routing key and true.
	 */
	public CachedResult<Collection<SupervisorAgentInfo>> getCachedAgentsForSupervisor_rmq(
			Collection<AgentIncludeType> includes) {
				logger.entry(new Object[] { includes });
		return (CachedResult<Collection<SupervisorAgentInfo>>) logger
				.exit((CachedResult<Collection<SupervisorAgentInfo>>) invoker
						.synchronousInvoke(new Object[] { includes },
								"getCachedAgentsForSupervisor",
								RoutingKey.buildRouitingKey(OrgContext.getOrgId()), true));
	}

	/**
	 * A paged agent read. from and limit go unchanged to the local bean or across the queue, with
	 * no range check here, so negative or zero values reach the implementation.
	 */
	@Override
	public Collection<AgentInfo> getAgents(int from, int limit) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getAgents_rmq(from, limit);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getAgents", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getAgents", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getAgents_local(from, limit);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getAgents", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getAgents", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Boxes from and limit into the array; for example, a second page of 50 is {50, 50}. It uses a
	 * null-based routing key, in contrast to getCachedAgents_rmq, which takes the same arguments
	 * but an org-scoped key.
	 */
	public Collection<AgentInfo> getAgents_rmq(int from, int limit) {
				logger.entry(new Object[] { from, limit });
		return (Collection<AgentInfo>) logger
				.exit((Collection<AgentInfo>) invoker.synchronousInvoke(
						new Object[] { from, limit }, "getAgents",
						RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Domain settings are looked up by a String domainId, while onReasonCodesChanged takes its
	 * domainId as a long; each keeps its own parameter type on the wire.
	 */
	@Override
	public DomainSettings getDomainSettingsInfo(String domainId) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getDomainSettingsInfo_rmq(domainId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getDomainSettingsInfo", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getDomainSettingsInfo", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getDomainSettingsInfo_local(domainId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getDomainSettingsInfo", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getDomainSettingsInfo", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * The domain id string is sent as given, including null or an empty string, and the reply is
	 * cast to DomainSettings.
	 */
	public DomainSettings getDomainSettingsInfo_rmq(String domainId) {
				logger.entry(new Object[] { domainId });
		return (DomainSettings) logger
				.exit((DomainSettings) invoker.synchronousInvoke(
						new Object[] { domainId }, "getDomainSettingsInfo",
						RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Unlike the other getCached methods, this one does use the local or remote choice on
	 * orgVCCService and has a local counterpart.
	 */
	public CachedResult<Set<Long>> getCachedAgentSkillIDs() {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCachedAgentSkillIDs_rmq();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCachedAgentSkillIDs", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCachedAgentSkillIDs", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCachedAgentSkillIDs_local();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCachedAgentSkillIDs", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCachedAgentSkillIDs", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Also unlike the other getCached calls, it uses a null-based routing key and false. In that
	 * respect it matches the plain reads rather than the org-scoped cached ones.
	 */
	public CachedResult<Set<Long>> getCachedAgentSkillIDs_rmq() {
				logger.entry();
		return (CachedResult<Set<Long>>) logger
				.exit((CachedResult<Set<Long>>) invoker.synchronousInvoke(
						new Object[] {}, "getCachedAgentSkillIDs",
						RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Fetches dispositions that do not belong to a campaign, through the usual channel selection.
	 */
	public CampaignDispositionData getNoCampaignDispositions() {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getNoCampaignDispositions_rmq();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getNoCampaignDispositions", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getNoCampaignDispositions", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getNoCampaignDispositions_local();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getNoCampaignDispositions", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getNoCampaignDispositions", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Sends getNoCampaignDispositions with no arguments and casts the reply to
	 * CampaignDispositionData, the same type getCampaignDispositions returns.
	 */
	public CampaignDispositionData getNoCampaignDispositions_rmq() {
				logger.entry();
		return (CampaignDispositionData) logger
				.exit((CampaignDispositionData) invoker
						.synchronousInvoke(new Object[] {},
								"getNoCampaignDispositions",
								RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * The result may be null on either path. The wrapper returns it unchanged, and the stat counts
	 * a null result as a success.
	 */
	@Override
	public AgentCampaignValue getCampaignOrNull(Long campaignId) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCampaignOrNull_rmq(campaignId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCampaignOrNull", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCampaignOrNull", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCampaignOrNull_local(campaignId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCampaignOrNull", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCampaignOrNull", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Casting a null reply to AgentCampaignValue succeeds in Java, so a missing campaign reaches
	 * the caller as null rather than as an exception thrown here.
	 */
	public AgentCampaignValue getCampaignOrNull_rmq(Long campaignId) {
				logger.entry(new Object[] { campaignId });
		return (AgentCampaignValue) logger
				.exit((AgentCampaignValue) invoker.synchronousInvoke(
						new Object[] { campaignId }, "getCampaignOrNull",
						RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Looks up one disposition within a campaign, with a filter. The argument order must be
	 * campaignId, dispositionId, filter, because the arrays on both paths are positional.
	 */
	public DispositionData getCampaignDisposition(long campaignId,
			long dispositionId, VCCDispositionFilterType filter) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCampaignDisposition_rmq(campaignId, dispositionId, filter);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCampaignDisposition", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCampaignDisposition", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCampaignDisposition_local(campaignId, dispositionId, filter);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCampaignDisposition", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCampaignDisposition", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Sends three arguments in fixed positions. Swapping campaignId and dispositionId would still
	 * type-check, because both are boxed Longs, but it would query the wrong records.
	 */
	public DispositionData getCampaignDisposition_rmq(long campaignId,
			long dispositionId, VCCDispositionFilterType filter) {
				logger.entry(new Object[] { campaignId, dispositionId, filter });
		return (DispositionData) logger.exit((DispositionData) invoker
				.synchronousInvoke(new Object[] { campaignId, dispositionId,
						filter }, "getCampaignDisposition",
						RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * A void notification that reason codes were switched on or off for a domain. The stat is
	 * recorded even though nothing is returned.
	 */
	@Override
	public void onReasonCodesChanged(long domainId, boolean enabled) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				onReasonCodesChanged_rmq(domainId, enabled);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.onReasonCodesChanged", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.onReasonCodesChanged", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				onReasonCodesChanged_local(domainId, enabled);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.onReasonCodesChanged", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.onReasonCodesChanged", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Boxes the long domain id and the boolean into a two-element array; for example, domain 12
	 * disabled becomes {12L, false}. The reply is ignored.
	 */
	public void onReasonCodesChanged_rmq(long domainId, boolean enabled) {
				logger.entry(new Object[] { domainId, enabled });
		invoker.synchronousInvoke(new Object[] { domainId, enabled }, "onReasonCodesChanged",
				RoutingKey.buildRouitingKey(null), false);
		logger.exit();
	}

	/**
	 * The campaign-less version of getCampaignDisposition. It takes two positional arguments, the
	 * disposition id and the filter.
	 */
	@Override
	public DispositionData getNoCampaignDisposition(long dispositionId,
			VCCDispositionFilterType filter) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getNoCampaignDisposition_rmq(dispositionId, filter);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getNoCampaignDisposition", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getNoCampaignDisposition", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getNoCampaignDisposition_local(dispositionId, filter);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getNoCampaignDisposition", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getNoCampaignDisposition", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * The argument array holds dispositionId then filter, and the reply is cast to
	 * DispositionData.
	 */
	public DispositionData getNoCampaignDisposition_rmq(long dispositionId,
			VCCDispositionFilterType filter) {
				logger.entry(new Object[] { dispositionId, filter });
		return (DispositionData) logger
				.exit((DispositionData) invoker.synchronousInvoke(new Object[] {
						dispositionId, filter }, "getNoCampaignDisposition",
						RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Returns the light contact-field descriptors through whichever channel is active. The stat
	 * key is orgVCCService.getContactFields.
	 */
	@Override
	public Collection<AgentCRMFieldInfoLight> getContactFields() {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getContactFields_rmq();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getContactFields", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getContactFields", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getContactFields_local();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getContactFields", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getContactFields", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Sends getContactFields with no arguments and casts the reply to a collection of
	 * AgentCRMFieldInfoLight.
	 */
	public Collection<AgentCRMFieldInfoLight> getContactFields_rmq() {
				logger.entry();
		return (Collection<AgentCRMFieldInfoLight>) logger
				.exit((Collection<AgentCRMFieldInfoLight>) invoker
						.synchronousInvoke(new Object[] {}, "getContactFields",
								RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * A paged list of agents that can be added to a conference. It has the same from and limit
	 * contract as getAgents, but returns FdmUserValue elements.
	 */
	@Override
	public Collection<FdmUserValue> getConfereeAgents(int from, int limit) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getConfereeAgents_rmq(from, limit);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getConfereeAgents", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getConfereeAgents", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getConfereeAgents_local(from, limit);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getConfereeAgents", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getConfereeAgents", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Boxes from and limit and sends them with a null-based routing key under the operation name
	 * getConfereeAgents.
	 */
	public Collection<FdmUserValue> getConfereeAgents_rmq(int from, int limit) {
				logger.entry(new Object[] { from, limit });
		return (Collection<FdmUserValue>) logger.exit((Collection<FdmUserValue>) invoker
				.synchronousInvoke(new Object[] { from, limit },
						"getConfereeAgents", RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Returns all users through the active channel. This is the non-cached counterpart of
	 * getCachedUsers, which always goes remote.
	 */
	@Override
	public Collection<UserInfo> getUsers() {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getUsers_rmq();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getUsers", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getUsers", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getUsers_local();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getUsers", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getUsers", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Sends getUsers with no arguments and a null-based key. getCachedUsers_rmq instead uses the
	 * org id and true.
	 */
	public Collection<UserInfo> getUsers_rmq() {
				logger.entry();
		return (Collection<UserInfo>) logger
				.exit((Collection<UserInfo>) invoker.synchronousInvoke(
						new Object[] {}, "getUsers",
						RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Reads the unified communication settings list through the usual local or remote choice.
	 */
	@Override
	public Collection<AgentUnifiedCommunication> getUnifiedCommunicationSettings() {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getUnifiedCommunicationSettings_rmq();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getUnifiedCommunicationSettings", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getUnifiedCommunicationSettings", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getUnifiedCommunicationSettings_local();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getUnifiedCommunicationSettings", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getUnifiedCommunicationSettings", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Sends getUnifiedCommunicationSettings with no arguments and casts the reply to a collection
	 * of AgentUnifiedCommunication.
	 */
	public Collection<AgentUnifiedCommunication> getUnifiedCommunicationSettings_rmq() {
				logger.entry();
		return (Collection<AgentUnifiedCommunication>) logger
				.exit((Collection<AgentUnifiedCommunication>) invoker
						.synchronousInvoke(new Object[] {},
								"getUnifiedCommunicationSettings",
								RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Takes a primitive long, unlike getCampaignOrNull, which accepts a nullable Long. This method
	 * does not check its result either, so whatever either path returns, null included, reaches
	 * the caller.
	 */
	@Override
	public AgentCampaignValue getCampaign(long campaignId) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCampaign_rmq(campaignId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCampaign", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCampaign", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getCampaign_local(campaignId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getCampaign", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getCampaign", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * The id is boxed into a one-element array and the reply is cast to AgentCampaignValue.
	 */
	public AgentCampaignValue getCampaign_rmq(long campaignId) {
				logger.entry(new Object[] { campaignId });
		return (AgentCampaignValue) logger
				.exit((AgentCampaignValue) invoker.synchronousInvoke(
						new Object[] { campaignId }, "getCampaign",
						RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * This class does no number parsing itself. The string goes to the bean or the remote service,
	 * and the converted string returned from there is passed back.
	 */
	@Override
	public String convertPhoneNumberToE164(String number) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return convertPhoneNumberToE164_rmq(number);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.convertPhoneNumberToE164", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.convertPhoneNumberToE164", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return convertPhoneNumberToE164_local(number);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.convertPhoneNumberToE164", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.convertPhoneNumberToE164", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Sends the number string as given, including null or an empty string, and casts the reply to
	 * String.
	 */
	public String convertPhoneNumberToE164_rmq(String number) {
				logger.entry(new Object[] { number });
		return (String) logger.exit((String) invoker.synchronousInvoke(
				new Object[] { number }, "convertPhoneNumberToE164",
				RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * The id-filtered overload of getSkills. The stat key is the same as the no-argument version,
	 * so only its arguments tell the two apart.
	 */
	public Collection<FdmUserGroupValue> getSkills(Set<Long> ids) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getSkills_rmq(ids);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getSkills", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getSkills", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getSkills_local(ids);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getSkills", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getSkills", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Sends the id set as the single argument under the same operation name as the no-argument
	 * getSkills. An empty set is forwarded rather than short-circuited.
	 */
	public Collection<FdmUserGroupValue> getSkills_rmq(Set<Long> ids) {
				logger.entry(new Object[] { ids });
		return (Collection<FdmUserGroupValue>) logger
				.exit((Collection<FdmUserGroupValue>) invoker
						.synchronousInvoke(new Object[] { ids }, "getSkills",
								RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Always remote, with no local branch. The update is timed under "rmq", and the method returns
	 * nothing.
	 */
	@Override
	public void setActiveSkills(long domainId, String agentId,
			Set<Long> activeSkills){
					long start=System.nanoTime();
			boolean ie_error=false;
			try{
				setActiveSkills_rmq(domainId, agentId, activeSkills);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.setActiveSkills", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.setActiveSkills", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		}

	/**
	 * Sends domainId, agentId and activeSkills with the org-scoped routing key and true. The reply
	 * is discarded.
	 */
	public void setActiveSkills_rmq(long domainId, String agentId,
			Set<Long> activeSkills) {
				logger.entry(new Object[] { domainId, agentId, activeSkills });
		invoker.synchronousInvoke(new Object[] { domainId, agentId,
				activeSkills }, "setActiveSkills", RoutingKey
				.buildRouitingKey(OrgContext.getOrgId()), true);
		logger.exit();
	}

	/**
	 * Like setActiveSkills, this write is always sent over RabbitMQ and is keyed by org id. Local
	 * mode does not change that.
	 */
	@Override
	public void updateSkills(long domainId, String agentId,
			Collection<SupervisorAgentSkillInfo> skills){
					long start=System.nanoTime();
			boolean ie_error=false;
			try{
				updateSkills_rmq(domainId, agentId, skills);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.updateSkills", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.updateSkills", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		}

	/**
	 * The three arguments go in the order domainId, agentId, skills. The skill collection is
	 * forwarded whole, and any reply is ignored.
	 */
	public void updateSkills_rmq(long domainId, String agentId,
			Collection<SupervisorAgentSkillInfo> skills) {
				logger.entry(new Object[] { domainId, agentId, skills });
		invoker.synchronousInvoke(new Object[] { domainId, agentId, skills },
				"updateSkills", RoutingKey.buildRouitingKey(OrgContext
						.getOrgId()), true);
		logger.exit();
	}

	/**
	 * A paged list of agents that can take a transfer. It has the same from and limit contract and
	 * local or remote selection as getConfereeAgents.
	 */
	@Override
	public Collection<FdmUserValue> getTransferableAgents(int from, int limit) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getTransferableAgents_rmq(from, limit);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getTransferableAgents", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getTransferableAgents", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getTransferableAgents_local(from, limit);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getTransferableAgents", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getTransferableAgents", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Boxes from and limit and sends them under the operation name getTransferableAgents with a
	 * null-based key.
	 */
	public Collection<FdmUserValue> getTransferableAgents_rmq(int from,
			int limit) {
				logger.entry(new Object[] { from, limit });
		return (Collection<FdmUserValue>) logger.exit((Collection<FdmUserValue>) invoker
				.synchronousInvoke(new Object[] { from, limit },
						"getTransferableAgents", RoutingKey
								.buildRouitingKey(null), false));
	}

	/**
	 * Fetches the cold-transfer settings for a domain given by String id, through the usual
	 * channel choice.
	 */
	@Override
	public DomainColdTransferSettingsData getDomainColdTransferSettings(
			String domainId) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getDomainColdTransferSettings_rmq(domainId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getDomainColdTransferSettings", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getDomainColdTransferSettings", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getDomainColdTransferSettings_local(domainId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getDomainColdTransferSettings", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getDomainColdTransferSettings", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * The domain id string is the single argument, and the reply is cast to
	 * DomainColdTransferSettingsData.
	 */
	public DomainColdTransferSettingsData getDomainColdTransferSettings_rmq(
			String domainId) {
				logger.entry(new Object[] { domainId });
		return (DomainColdTransferSettingsData) logger
				.exit((DomainColdTransferSettingsData) invoker
						.synchronousInvoke(new Object[] { domainId },
								"getDomainColdTransferSettings", RoutingKey
										.buildRouitingKey(null), false));
	}

	public Map<PwdPolicyEntry, Integer> getPasswordPolicies() {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getPasswordPolicies_rmq();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getPasswordPolicies", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getPasswordPolicies", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getPasswordPolicies_local();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getPasswordPolicies", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getPasswordPolicies", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Sends getPasswordPolicies with no arguments. The unchecked cast does not verify the map's
	 * key and value types.
	 */
	public Map<PwdPolicyEntry, Integer> getPasswordPolicies_rmq() {
				logger.entry();
		return (Map<PwdPolicyEntry, Integer>) logger
				.exit((Map<PwdPolicyEntry, Integer>) invoker
						.synchronousInvoke(new Object[] {},
								"getPasswordPolicies",
								RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Returns the full disposition list through the active channel. The stat key is
	 * orgVCCService.getDispositions.
	 */
	@Override
	public Collection<DispositionData> getDispositions() {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getDispositions_rmq();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getDispositions", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getDispositions", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getDispositions_local();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getDispositions", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getDispositions", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Sends getDispositions with no arguments and casts the reply to a collection of
	 * DispositionData.
	 */
	public Collection<DispositionData> getDispositions_rmq() {
				logger.entry();
		return (Collection<DispositionData>) logger
				.exit((Collection<DispositionData>) invoker
						.synchronousInvoke(new Object[] {}, "getDispositions",
								RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Returns the worksheet questions for one campaign id, using the usual dispatch and stat
	 * recording.
	 */
	@Override
	public Collection<PDQuestionValue> getWorksheetQuestions(long campaignId) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getWorksheetQuestions_rmq(campaignId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getWorksheetQuestions", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getWorksheetQuestions", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getWorksheetQuestions_local(campaignId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getWorksheetQuestions", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getWorksheetQuestions", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Boxes the campaign id into the array and casts the reply to a collection of PDQuestionValue.
	 */
	public Collection<PDQuestionValue> getWorksheetQuestions_rmq(long campaignId) {
				logger.entry(new Object[] { campaignId });
		return (Collection<PDQuestionValue>) logger
				.exit((Collection<PDQuestionValue>) invoker
						.synchronousInvoke(new Object[] { campaignId },
								"getWorksheetQuestions",
								RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * The non-cached list of speed dials as SpeedDialData. Unlike getCachedSpeedDials it follows
	 * the local or remote choice.
	 */
	public Collection<SpeedDialData> getSpeedDials() {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getSpeedDials_rmq();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getSpeedDials", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getSpeedDials", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getSpeedDials_local();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getSpeedDials", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getSpeedDials", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Sends getSpeedDials with no arguments and a null-based key. getCachedSpeedDials_rmq instead
	 * uses the org id and true.
	 */
	public Collection<SpeedDialData> getSpeedDials_rmq() {
				logger.entry();
		return (Collection<SpeedDialData>) logger
				.exit((Collection<SpeedDialData>) invoker
						.synchronousInvoke(new Object[] {}, "getSpeedDials",
								RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Returns the supported phone number locales through whichever channel orgVCCService selects.
	 */
	public Collection<PhoneNumberLocaleData> getPhoneNumberLocales() {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getPhoneNumberLocales_rmq();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getPhoneNumberLocales", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getPhoneNumberLocales", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getPhoneNumberLocales_local();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getPhoneNumberLocales", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getPhoneNumberLocales", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Sends getPhoneNumberLocales with no arguments and casts the reply to a collection of
	 * PhoneNumberLocaleData.
	 */
	public Collection<PhoneNumberLocaleData> getPhoneNumberLocales_rmq() {
				logger.entry();
		return (Collection<PhoneNumberLocaleData>) logger
				.exit((Collection<PhoneNumberLocaleData>) invoker
						.synchronousInvoke(new Object[] {},
								"getPhoneNumberLocales",
								RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * The stat key is built from the method name, getDomainConfig, even though the result type is
	 * OrgConfigData.
	 */
	public OrgConfigData getDomainConfig() {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getDomainConfig_rmq();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getDomainConfig", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getDomainConfig", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getDomainConfig_local();
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getDomainConfig", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getDomainConfig", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Sends getDomainConfig with no arguments and casts the reply to OrgConfigData.
	 */
	public OrgConfigData getDomainConfig_rmq() {
				logger.entry();
		return (OrgConfigData) logger
				.exit((OrgConfigData) invoker.synchronousInvoke(
						new Object[] {}, "getDomainConfig",
						RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Returns the skills of one agent, by primitive agent id, through the active channel.
	 */
	@Override
	public Collection<FdmUserGroupValue> getAgentSkills(long agentId) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getAgentSkills_rmq(agentId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getAgentSkills", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getAgentSkills", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getAgentSkills_local(agentId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getAgentSkills", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getAgentSkills", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * The agent id is boxed into the array, and the reply is cast to the same skill collection
	 * type as getSkills.
	 */
	public Collection<FdmUserGroupValue> getAgentSkills_rmq(long agentId) {
				logger.entry(new Object[] { agentId });
		return (Collection<FdmUserGroupValue>) logger
				.exit((Collection<FdmUserGroupValue>) invoker
						.synchronousInvoke(new Object[] { agentId },
								"getAgentSkills",
								RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Takes a collection of pairs of long-id sets and returns a set of longs. The pairs are
	 * forwarded untouched and all computing is done by the bean or the remote service.
	 */
	@Override
	public Set<Long> getSkillsUsersDisjoint(
			Collection<Pair<Set<Long>, Set<Long>>> skillsPairs) {
		if (orgVCCService == null) {					
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getSkillsUsersDisjoint_rmq(skillsPairs);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getSkillsUsersDisjoint", "rmq",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getSkillsUsersDisjoint", "rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start=System.nanoTime();
			boolean ie_error=false;
			try{
				return getSkillsUsersDisjoint_local(skillsPairs);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if (statsService!= null){
					if(!ie_error){
						statsService.addStat("orgVCCService.getSkillsUsersDisjoint", "local",false,start,System.nanoTime()-start);
					}else{
						statsService.addStat("orgVCCService.getSkillsUsersDisjoint", "local",true,start,System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * The whole pair collection travels as a single array element. Its nested sets must therefore
	 * be serializable by whatever the invoker uses.
	 */
	public Set<Long> getSkillsUsersDisjoint_rmq(
			Collection<Pair<Set<Long>, Set<Long>>> skillsPairs) {
				logger.entry(new Object[] { skillsPairs });
		return (Set<Long>) logger.exit((Set<Long>) invoker.synchronousInvoke(
				new Object[] { skillsPairs }, "getSkillsUsersDisjoint",
				RoutingKey.buildRouitingKey(null), false));
	}

	/**
	 * Builds a fresh ServiceContext on each call, carrying this interface's name, the given
	 * operation name and ProtocolEnum.LOCAL. No state is shared between calls.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}
	
	/**
	 * Every _local method has the same shape. It logs entry, builds a context for the operation,
	 * rejects the call with F9RuntimeException if the bean is missing, and otherwise returns the
	 * bean's result through logger.exit. F9 exceptions are rethrown as they are, and any other
	 * Throwable, errors included, is wrapped in a new F9RuntimeException.
	 */
	@SuppressWarnings("finally")
	public PhoneNumberLocalizationOptionsData getPhoneNumberLocalizationOptions_local(){
		logger.entry();
		createSyncInvokeContext("getPhoneNumberLocalizationOptions");
		Object returnObject=null;
		try{
			// The routed wrapper only comes here once the field is set. This check guards direct
			// callers of the public _local method, which would otherwise get a
			// NullPointerException.
			if (orgVCCService == null) {
				// exit is logged with a message before the throw, so trace output shows the early
				// return. The exception thrown next is then caught by the F9 clause below and
				// logged a second time.
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (PhoneNumberLocalizationOptionsData)logger.exit(orgVCCService.getPhoneNumberLocalizationOptions());

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * The bean's boolean is boxed for logger.exit and unboxed on return, so this returns exactly
	 * the bean's answer for the given cache type.
	 */
	@SuppressWarnings("finally")
	public boolean isCacheEnabled_local(VccObjectsCacheType<?> type){
		logger.entry(new Object[]{type});
		createSyncInvokeContext("isCacheEnabled");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (Boolean)logger.exit(orgVCCService.isCacheEnabled(type));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Forwards from and limit to the bean's getCachedAgents. The public getCachedAgents never
	 * routes here, because its wrapper always uses the remote path.
	 */
	@SuppressWarnings("finally")
	public CachedResult<Collection<AgentInfo>> getCachedAgents_local(int from, int limit){
		logger.entry(new Object[]{from, limit});
		createSyncInvokeContext("getCachedAgents");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (CachedResult<Collection<AgentInfo>>)logger.exit(orgVCCService.getCachedAgents(from, limit));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Local version of getCachedUsers. The getCachedUsers wrapper does not route here, so this
	 * runs only when it is called directly.
	 */
	@SuppressWarnings("finally")
	public CachedResult<Collection<UserInfo>> getCachedUsers_local(){
		logger.entry();
		createSyncInvokeContext("getCachedUsers");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (CachedResult<Collection<UserInfo>>)logger.exit(orgVCCService.getCachedUsers());

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Passes the bean's call-variable collection back through logger.exit, without copying it.
	 */
	@SuppressWarnings("finally")
	public Collection<AgentCAVValue> getCallVariables_local(){
		logger.entry();
		createSyncInvokeContext("getCallVariables");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (Collection<AgentCAVValue>)logger.exit(orgVCCService.getCallVariables());

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Returns the bean's campaign collection unchanged. Any exception from the bean other than an
	 * F9 exception comes back wrapped.
	 */
	@SuppressWarnings("finally")
	public Collection<AgentCampaignValue> getCampaigns_local(){
		logger.entry();
		createSyncInvokeContext("getCampaigns");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (Collection<AgentCampaignValue>)logger.exit(orgVCCService.getCampaigns());

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * The void form of the template. After the bean call it logs exit without a value and returns
	 * explicitly from inside the try.
	 */
	@SuppressWarnings("finally")
	public void onUsersDeleted_local(Collection<String> userNames){
		logger.entry(new Object[]{userNames});
		createSyncInvokeContext("onUsersDeleted");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			orgVCCService.onUsersDeleted(userNames);
			logger.exit();
			return;
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Forwards the primitive speed dial id and returns the bean's SpeedDialData, null included.
	 */
	@SuppressWarnings("finally")
	public SpeedDialData getSpeedDial_local(long speedDialId){
		logger.entry(new Object[]{speedDialId});
		createSyncInvokeContext("getSpeedDial");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (SpeedDialData)logger.exit(orgVCCService.getSpeedDial(speedDialId));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Forwards the campaign id to the bean's getCampaignDispositions and returns its result.
	 */
	@SuppressWarnings("finally")
	public CampaignDispositionData getCampaignDispositions_local(long campaignId){
		logger.entry(new Object[]{campaignId});
		createSyncInvokeContext("getCampaignDispositions");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (CampaignDispositionData)logger.exit(orgVCCService.getCampaignDispositions(campaignId));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Local version of the supervisor user cache. The public getCachedUsersForSupervisor always
	 * goes remote, so only direct callers reach this method.
	 */
	@SuppressWarnings("finally")
	public CachedResult<Collection<SupervisorUserInfo>> getCachedUsersForSupervisor_local(){
		logger.entry();
		createSyncInvokeContext("getCachedUsersForSupervisor");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (CachedResult<Collection<SupervisorUserInfo>>)logger.exit(orgVCCService.getCachedUsersForSupervisor());

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Returns the bean's PhoneNumberFormatData after the usual null guard on orgVCCService.
	 */
	@SuppressWarnings("finally")
	public PhoneNumberFormatData getPhoneNumberFormat_local(){
		logger.entry();
		createSyncInvokeContext("getPhoneNumberFormat");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (PhoneNumberFormatData)logger.exit(orgVCCService.getPhoneNumberFormat());

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * The Long id, null included, goes straight to the bean. A NullPointerException raised there
	 * would reach the caller as F9RuntimeException.
	 */
	@SuppressWarnings("finally")
	public AgentCampaignProfileValue getCampaignProfile_local(Long campaignProfileId){
		logger.entry(new Object[]{campaignProfileId});
		createSyncInvokeContext("getCampaignProfile");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (AgentCampaignProfileValue)logger.exit(orgVCCService.getCampaignProfile(campaignProfileId));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Forwards the agent id and returns the bean's FdmUserValue.
	 */
	@SuppressWarnings("finally")
	public FdmUserValue getAgent_local(long agentId){
		logger.entry(new Object[]{agentId});
		createSyncInvokeContext("getAgent");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (FdmUserValue)logger.exit(orgVCCService.getAgent(agentId));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Returns the bean's byte array as it is. Because this is in-process, the caller gets the same
	 * array object the bean returned.
	 */
	@SuppressWarnings("finally")
	public byte[] getCampaignScript_local(Long campaignId){
		logger.entry(new Object[]{campaignId});
		createSyncInvokeContext("getCampaignScript");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (byte[])logger.exit(orgVCCService.getCampaignScript(campaignId));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Local version of getCachedSpeedDials. The public wrapper bypasses it, so it runs only when
	 * called directly.
	 */
	@SuppressWarnings("finally")
	public CachedResult<Collection<SpeedDialInfo>> getCachedSpeedDials_local(){
		logger.entry();
		createSyncInvokeContext("getCachedSpeedDials");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (CachedResult<Collection<SpeedDialInfo>>)logger.exit(orgVCCService.getCachedSpeedDials());

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * The no-argument skill read. The context is named getSkills, as in the Set overload below.
	 */
	@SuppressWarnings("finally")
	public Collection<FdmUserGroupValue> getSkills_local(){
		logger.entry();
		createSyncInvokeContext("getSkills");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (Collection<FdmUserGroupValue>)logger.exit(orgVCCService.getSkills());

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Local version of getCachedSpeedDial; the public wrapper always uses the remote call instead.
	 */
	@SuppressWarnings("finally")
	public CachedResult<SpeedDialInfo> getCachedSpeedDial_local(long speedDialId){
		logger.entry(new Object[]{speedDialId});
		createSyncInvokeContext("getCachedSpeedDial");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (CachedResult<SpeedDialInfo>)logger.exit(orgVCCService.getCachedSpeedDial(speedDialId));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Forwards the includes collection to the bean's getCachedAgentsForSupervisor. The public
	 * wrapper does not route here.
	 */
	@SuppressWarnings("finally")
	public CachedResult<Collection<SupervisorAgentInfo>> getCachedAgentsForSupervisor_local(Collection<AgentIncludeType> includes){
		logger.entry(new Object[]{includes});
		createSyncInvokeContext("getCachedAgentsForSupervisor");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (CachedResult<Collection<SupervisorAgentInfo>>)logger.exit(orgVCCService.getCachedAgentsForSupervisor(includes));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Passes from and limit straight to the bean's getAgents, with no range check in this class.
	 */
	@SuppressWarnings("finally")
	public Collection<AgentInfo> getAgents_local(int from, int limit){
		logger.entry(new Object[]{from, limit});
		createSyncInvokeContext("getAgents");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (Collection<AgentInfo>)logger.exit(orgVCCService.getAgents(from, limit));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Forwards the String domain id and returns the bean's DomainSettings.
	 */
	@SuppressWarnings("finally")
	public DomainSettings getDomainSettingsInfo_local(String domainId){
		logger.entry(new Object[]{domainId});
		createSyncInvokeContext("getDomainSettingsInfo");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (DomainSettings)logger.exit(orgVCCService.getDomainSettingsInfo(domainId));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Unlike most local versions of the getCached methods, this one is reachable through its
	 * public wrapper whenever orgVCCService is set.
	 */
	@SuppressWarnings("finally")
	public CachedResult<Set<Long>> getCachedAgentSkillIDs_local(){
		logger.entry();
		createSyncInvokeContext("getCachedAgentSkillIDs");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (CachedResult<Set<Long>>)logger.exit(orgVCCService.getCachedAgentSkillIDs());

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Returns the bean's dispositions that do not belong to a campaign.
	 */
	@SuppressWarnings("finally")
	public CampaignDispositionData getNoCampaignDispositions_local(){
		logger.entry();
		createSyncInvokeContext("getNoCampaignDispositions");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (CampaignDispositionData)logger.exit(orgVCCService.getNoCampaignDispositions());

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * A null result from the bean is passed back as null, and the cast of null to
	 * AgentCampaignValue succeeds.
	 */
	@SuppressWarnings("finally")
	public AgentCampaignValue getCampaignOrNull_local(Long campaignId){
		logger.entry(new Object[]{campaignId});
		createSyncInvokeContext("getCampaignOrNull");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (AgentCampaignValue)logger.exit(orgVCCService.getCampaignOrNull(campaignId));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Forwards campaignId, dispositionId and filter in the same order the remote array uses.
	 */
	@SuppressWarnings("finally")
	public DispositionData getCampaignDisposition_local(long campaignId, long dispositionId, VCCDispositionFilterType filter){
		logger.entry(new Object[]{campaignId, dispositionId, filter});
		createSyncInvokeContext("getCampaignDisposition");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (DispositionData)logger.exit(orgVCCService.getCampaignDisposition(campaignId, dispositionId, filter));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Void local notification. The bean receives the boxed-free primitives directly, and the
	 * method returns explicitly after logging exit.
	 */
	@SuppressWarnings("finally")
	public void onReasonCodesChanged_local(long domainId, boolean enabled){
		logger.entry(new Object[]{domainId, enabled});
		createSyncInvokeContext("onReasonCodesChanged");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			orgVCCService.onReasonCodesChanged(domainId, enabled);
			logger.exit();
			return;
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Forwards dispositionId and filter and returns the bean's DispositionData.
	 */
	@SuppressWarnings("finally")
	public DispositionData getNoCampaignDisposition_local(long dispositionId, VCCDispositionFilterType filter){
		logger.entry(new Object[]{dispositionId, filter});
		createSyncInvokeContext("getNoCampaignDisposition");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (DispositionData)logger.exit(orgVCCService.getNoCampaignDisposition(dispositionId, filter));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Returns the bean's light contact-field collection unchanged.
	 */
	@SuppressWarnings("finally")
	public Collection<AgentCRMFieldInfoLight> getContactFields_local(){
		logger.entry();
		createSyncInvokeContext("getContactFields");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (Collection<AgentCRMFieldInfoLight>)logger.exit(orgVCCService.getContactFields());

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Passes the paging arguments to the bean's getConfereeAgents.
	 */
	@SuppressWarnings("finally")
	public Collection<FdmUserValue> getConfereeAgents_local(int from, int limit){
		logger.entry(new Object[]{from, limit});
		createSyncInvokeContext("getConfereeAgents");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (Collection<FdmUserValue>)logger.exit(orgVCCService.getConfereeAgents(from, limit));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Returns the bean's full user collection, without the cache wrapper that getCachedUsers adds.
	 */
	@SuppressWarnings("finally")
	public Collection<UserInfo> getUsers_local(){
		logger.entry();
		createSyncInvokeContext("getUsers");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (Collection<UserInfo>)logger.exit(orgVCCService.getUsers());

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Returns the bean's unified communication settings unchanged.
	 */
	@SuppressWarnings("finally")
	public Collection<AgentUnifiedCommunication> getUnifiedCommunicationSettings_local(){
		logger.entry();
		createSyncInvokeContext("getUnifiedCommunicationSettings");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (Collection<AgentUnifiedCommunication>)logger.exit(orgVCCService.getUnifiedCommunicationSettings());

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Forwards the primitive campaign id to the bean's getCampaign.
	 */
	@SuppressWarnings("finally")
	public AgentCampaignValue getCampaign_local(long campaignId){
		logger.entry(new Object[]{campaignId});
		createSyncInvokeContext("getCampaign");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (AgentCampaignValue)logger.exit(orgVCCService.getCampaign(campaignId));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Hands the number string to the bean's convertPhoneNumberToE164 and returns the converted
	 * value.
	 */
	@SuppressWarnings("finally")
	public String convertPhoneNumberToE164_local(String number){
		logger.entry(new Object[]{number});
		createSyncInvokeContext("convertPhoneNumberToE164");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (String)logger.exit(orgVCCService.convertPhoneNumberToE164(number));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * The Set overload, forwarding ids to the bean's getSkills(Set) so that overload resolution
	 * picks the filtered version.
	 */
	@SuppressWarnings("finally")
	public Collection<FdmUserGroupValue> getSkills_local(Set<Long> ids){
		logger.entry(new Object[]{ids});
		createSyncInvokeContext("getSkills");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (Collection<FdmUserGroupValue>)logger.exit(orgVCCService.getSkills(ids));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Local version of setActiveSkills. The public setActiveSkills always goes remote, so this
	 * runs only when called directly.
	 */
	@SuppressWarnings("finally")
	public void setActiveSkills_local(long domainId, String agentId, Set<Long> activeSkills){
		logger.entry(new Object[]{domainId, agentId, activeSkills});
		createSyncInvokeContext("setActiveSkills");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			orgVCCService.setActiveSkills(domainId, agentId, activeSkills);
			logger.exit();
			return;
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Local version of updateSkills; only direct callers reach it, since the public updateSkills
	 * always uses the queue.
	 */
	@SuppressWarnings("finally")
	public void updateSkills_local(long domainId, String agentId, Collection<SupervisorAgentSkillInfo> skills){
		logger.entry(new Object[]{domainId, agentId, skills});
		createSyncInvokeContext("updateSkills");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			orgVCCService.updateSkills(domainId, agentId, skills);
			logger.exit();
			return;
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Passes the paging arguments to the bean's getTransferableAgents.
	 */
	@SuppressWarnings("finally")
	public Collection<FdmUserValue> getTransferableAgents_local(int from, int limit){
		logger.entry(new Object[]{from, limit});
		createSyncInvokeContext("getTransferableAgents");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (Collection<FdmUserValue>)logger.exit(orgVCCService.getTransferableAgents(from, limit));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Forwards the String domain id and returns the bean's DomainColdTransferSettingsData.
	 */
	@SuppressWarnings("finally")
	public DomainColdTransferSettingsData getDomainColdTransferSettings_local(String domainId){
		logger.entry(new Object[]{domainId});
		createSyncInvokeContext("getDomainColdTransferSettings");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (DomainColdTransferSettingsData)logger.exit(orgVCCService.getDomainColdTransferSettings(domainId));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Returns the bean's password policy map as it is, without copying it.
	 */
	@SuppressWarnings("finally")
	public Map<PwdPolicyEntry, Integer> getPasswordPolicies_local(){
		logger.entry();
		createSyncInvokeContext("getPasswordPolicies");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (Map<PwdPolicyEntry, Integer>)logger.exit(orgVCCService.getPasswordPolicies());

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Returns the bean's disposition collection unchanged.
	 */
	@SuppressWarnings("finally")
	public Collection<DispositionData> getDispositions_local(){
		logger.entry();
		createSyncInvokeContext("getDispositions");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (Collection<DispositionData>)logger.exit(orgVCCService.getDispositions());

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Forwards the campaign id to the bean's getWorksheetQuestions.
	 */
	@SuppressWarnings("finally")
	public Collection<PDQuestionValue> getWorksheetQuestions_local(long campaignId){
		logger.entry(new Object[]{campaignId});
		createSyncInvokeContext("getWorksheetQuestions");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (Collection<PDQuestionValue>)logger.exit(orgVCCService.getWorksheetQuestions(campaignId));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Returns the bean's non-cached speed dial collection.
	 */
	@SuppressWarnings("finally")
	public Collection<SpeedDialData> getSpeedDials_local(){
		logger.entry();
		createSyncInvokeContext("getSpeedDials");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (Collection<SpeedDialData>)logger.exit(orgVCCService.getSpeedDials());

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Returns the bean's phone number locale collection.
	 */
	@SuppressWarnings("finally")
	public Collection<PhoneNumberLocaleData> getPhoneNumberLocales_local(){
		logger.entry();
		createSyncInvokeContext("getPhoneNumberLocales");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (Collection<PhoneNumberLocaleData>)logger.exit(orgVCCService.getPhoneNumberLocales());

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Returns the bean's OrgConfigData under the operation name getDomainConfig.
	 */
	@SuppressWarnings("finally")
	public OrgConfigData getDomainConfig_local(){
		logger.entry();
		createSyncInvokeContext("getDomainConfig");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (OrgConfigData)logger.exit(orgVCCService.getDomainConfig());

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Forwards the agent id to the bean's getAgentSkills.
	 */
	@SuppressWarnings("finally")
	public Collection<FdmUserGroupValue> getAgentSkills_local(long agentId){
		logger.entry(new Object[]{agentId});
		createSyncInvokeContext("getAgentSkills");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (Collection<FdmUserGroupValue>)logger.exit(orgVCCService.getAgentSkills(agentId));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	/**
	 * Passes the pair collection straight to the bean, so in local mode the nested sets are shared
	 * with the caller rather than serialized.
	 */
	@SuppressWarnings("finally")
	public Set<Long> getSkillsUsersDisjoint_local(Collection<Pair<Set<Long>, Set<Long>>> skillsPairs){
		logger.entry(new Object[]{skillsPairs});
		createSyncInvokeContext("getSkillsUsersDisjoint");
		Object returnObject=null;
		try{
			if (orgVCCService == null) {
				logger.exit("service orgVCCService not initialized yet.");
				throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
			}
			
			return (Set<Long>)logger.exit(orgVCCService.getSkillsUsersDisjoint(skillsPairs));

		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject=f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject=t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
}
