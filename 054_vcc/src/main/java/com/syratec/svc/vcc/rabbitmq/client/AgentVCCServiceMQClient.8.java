package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.cc.interfaces.UserInfo;
import com.syratec.cc.interfaces.agent.AgentGroupValue;
import com.syratec.cc.interfaces.agent.AgentMiscConfig;
import com.syratec.cc.interfaces.freedom.FdmUserGroupValue;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.event.PresenceNotifyReason;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.vcc.agent.data.CampaignsConfigData;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.agent.data.InteractionData;
import com.syratec.svc.vcc.agent.data.LogoutRestriction;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.agent.data.PresenceData;
import com.syratec.svc.vcc.agent.data.SoftphoneRegistrationData;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Local wrapper methods that forward agent calls to the underlying VCC service,
 * with logging and error wrapping.
 */
public class AgentVCCServiceMQClient implements IAgentVCCService, IBeanInitProcessor {

	/**
	 * The logger name is the class name with a "freedom.mqclient." prefix, so log configuration
	 * can target every MQ client under that one category.
	 */
	private static final Logger logger = LogManager.getLogger("freedom.mqclient."
	                                                          + AgentVCCServiceMQClient.class.getName());

	//local fields
	private IAgentVCCService agentVCCService;

	public void onUserUpdated_local(UserInfo userInfo) {
		logger.entry(userInfo);
		// The context name is the plain interface method name without the _local suffix. It is
		// created before the null check, so it is set up even when the call is refused.
		createSyncInvokeContext("onUserUpdated");
		Object returnObject = null;
		try {

			// This throw is inside the try block, so it goes through the F9RuntimeException catch
			// below. It is logged and rethrown unchanged, not wrapped a second time.
			if(agentVCCService == null) {
				// Logs a method exit with the reason before throwing, so the trace shows why the
				// call ended.
				logger.exit("service agentVCCService not initialized yet.");
				// The message asks the caller to retry, since the service is expected to become
				// available shortly.
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			agentVCCService.onUserUpdated(userInfo);
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			// The original throwable is kept as the cause, so its stack trace survives the wrap.
			throw new F9RuntimeException(t);
		}
	}

	public void logout_local(long reasonCode, boolean force) {
		logger.entry(reasonCode,force);
		createSyncInvokeContext("logout");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			agentVCCService.logout(reasonCode,force);
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public java.util.Collection<AgentCampaignValue> getDestinationCampaigns_local() {
		logger.entry();
		createSyncInvokeContext("getDestinationCampaigns");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// Calls that return a value keep it in returnObject, which is typed Object because the
			// same variable also holds a caught exception in the catch blocks.
			returnObject = agentVCCService.getDestinationCampaigns();
			// logger.exit returns the value it was given, so the result is logged and returned in
			// one step. The cast only restores the type the service call already declared.
			return (java.util.Collection<AgentCampaignValue>) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public MaintenanceNoticeData getMaintenanceNotice_local(long id) {
		logger.entry(id);
		createSyncInvokeContext("getMaintenanceNotice");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// A null result from the service is passed through as is; no check is made here.
			returnObject = agentVCCService.getMaintenanceNotice(id);
			return (MaintenanceNoticeData) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public void restartStation_local() {
		logger.entry();
		createSyncInvokeContext("restartStation");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			agentVCCService.restartStation();
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public void parkSession_local(long parkReasonId) {
		logger.entry(parkReasonId);
		createSyncInvokeContext("parkSession");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			agentVCCService.parkSession(parkReasonId);
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public void onReasonCodesEnabled_local(boolean enabled) {
		logger.entry(enabled);
		createSyncInvokeContext("onReasonCodesEnabled");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			agentVCCService.onReasonCodesEnabled(enabled);
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public void changePassword_local(String curPass, String newPass, String trustedIpAddresses) {
		// passwords are masked so they never reach the log
		logger.entry("****","****",trustedIpAddresses);
		createSyncInvokeContext("changePassword");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			agentVCCService.changePassword(curPass,newPass,trustedIpAddresses);
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public void cleanupSCCStatus_local() {
		logger.entry();
		createSyncInvokeContext("cleanupSCCStatus");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			agentVCCService.cleanupSCCStatus();
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public java.util.Collection<AgentGroupValue> getAgentGroups_local(long agentId) {
		logger.entry(agentId);
		createSyncInvokeContext("getAgentGroups");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			returnObject = agentVCCService.getAgentGroups(agentId);
			return (java.util.Collection<AgentGroupValue>) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public CampaignsConfigData getCampaignsConfigData_local() {
		logger.entry();
		createSyncInvokeContext("getCampaignsConfigData");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			returnObject = agentVCCService.getCampaignsConfigData();
			return (CampaignsConfigData) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public void addNumberToDNC_local(String number) {
		logger.entry(number);
		createSyncInvokeContext("addNumberToDNC");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			agentVCCService.addNumberToDNC(number);
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public String getContactLookupConditions_local() {
		logger.entry();
		createSyncInvokeContext("getContactLookupConditions");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			returnObject = agentVCCService.getContactLookupConditions();
			return (String) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public SoftphoneRegistrationData getSoftphoneRegistrationData_local() {
		logger.entry();
		createSyncInvokeContext("getSoftphoneRegistrationData");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			returnObject = agentVCCService.getSoftphoneRegistrationData();
			return (SoftphoneRegistrationData) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public StationData getStation_local() {
		logger.entry();
		createSyncInvokeContext("getStation");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			returnObject = agentVCCService.getStation();
			return (StationData) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public void resetGreeting_local() {
		logger.entry();
		createSyncInvokeContext("resetGreeting");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			agentVCCService.resetGreeting();
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public void onCanUseVideoUpdated_local(boolean canUseVideo) {
		logger.entry(canUseVideo);
		createSyncInvokeContext("onCanUseVideoUpdated");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			agentVCCService.onCanUseVideoUpdated(canUseVideo);
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public String getTimeZone_local() {
		logger.entry();
		createSyncInvokeContext("getTimeZone");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			returnObject = agentVCCService.getTimeZone();
			return (String) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public FullStateData setState_local(PresenceData presenceData, PresenceNotifyReason notifyReason) {
		logger.entry(presenceData,notifyReason);
		createSyncInvokeContext("setState");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// Both arguments are passed through without a null check; any validation is left to
			// the service.
			returnObject = agentVCCService.setState(presenceData,notifyReason);
			return (FullStateData) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public java.util.Collection<FdmUserGroupValue> getAvailableSkills_local() {
		logger.entry();
		createSyncInvokeContext("getAvailableSkills");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			returnObject = agentVCCService.getAvailableSkills();
			return (java.util.Collection<FdmUserGroupValue>) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public void onMiscConfigChanged_local(AgentMiscConfig currentConfig) {
		logger.entry(currentConfig);
		createSyncInvokeContext("onMiscConfigChanged");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			agentVCCService.onMiscConfigChanged(currentConfig);
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public void uploadEventSoundFile_local(AgentEventSoundType agentEventSoundType, String fileName, byte[] content) {
		// The whole content array is handed to the entry log along with the file name and sound
		// type.
		logger.entry(agentEventSoundType,fileName,content);
		createSyncInvokeContext("uploadEventSoundFile");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// The content array itself is passed on, not a copy, so changes the caller makes after
			// this call could affect it.
			agentVCCService.uploadEventSoundFile(agentEventSoundType,fileName,content);
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public java.util.Collection<InteractionData> getInteractions_local() {
		logger.entry();
		createSyncInvokeContext("getInteractions");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			returnObject = agentVCCService.getInteractions();
			return (java.util.Collection<InteractionData>) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public void checkIfHasNoActiveVoiceTask_local() {
		logger.entry();
		createSyncInvokeContext("checkIfHasNoActiveVoiceTask");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// The service result is the only signal here: a normal return means success, and any
			// failure surfaces as an F9RuntimeException.
			agentVCCService.checkIfHasNoActiveVoiceTask();
			logger.exit();
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	public java.util.Collection<LogoutRestriction> canLogout_local() {
		logger.entry();
		createSyncInvokeContext("canLogout");
		Object returnObject = null;
		try {

			if(agentVCCService == null) {
				logger.exit("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}

			// The restrictions collection is returned exactly as the service produced it, with no
			// copy or filtering.
			returnObject = agentVCCService.canLogout();
			return (java.util.Collection<LogoutRestriction>) logger.exit(returnObject);
		} catch(F9RuntimeException f9ex) {
			returnObject = f9ex;
			logger.catching(f9ex);
			logger.throwing(f9ex);
			throw f9ex;
		} catch(Throwable t) {
			returnObject = t;
			logger.catching(t);
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

}
