package com.syratec.svc.vcc.supervisor.client;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.MonitorType;
import com.syratec.cc.interfaces.freedom.supervisor.AgentIncludeType;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorAgentValue;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.vm.common.VMStatus;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.alerts.data.AlertData;
import com.syratec.svc.alerts.data.AlertNotificationData;
import com.syratec.svc.alerts.data.TriggeredAlertConditionData;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.supervisor.info.SupervisorAgentSkillInfo;
import com.syratec.svc.vcc.agent.data.SoftphoneRegistrationData;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Wraps an ISupervisorVCCService delegate. Each *_local method forwards one call to it and applies
 * the same two rules. A null delegate fails fast with a retryable F9RuntimeException. Any other
 * failure reaches the caller as an F9RuntimeException.
 */
public class SupervisorVCCServiceClient implements ISupervisorVCCService, IBeanInitProcessor {
	/** Self logger. */
	private static final ILogger logger =  Log4jLogger.build("freedom.initprocessor." + SupervisorVCCServiceClient.class.getName());
	
	/**
	 * Null until something assigns it. Every *_local method reads it without synchronization, so a
	 * call made during startup sees null and fails with the "initializing" message instead of
	 * blocking.
	 */
	private ISupervisorVCCService supervisorVCCService;
	

	/**
	 * Forwards getContacts. Null ids and an empty array go to the delegate unchanged, and so does
	 * whatever it returns.
	 */
	private CRMRecordValue[] getContacts_local(long[] ids) {
		try {
			// This check is inside the try, so the exception it throws is caught just below by the
			// F9RuntimeException handler. That handler logs it and rethrows the same object, so
			// callers still get the "retry in few seconds" message.
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.getContacts(ids);
		}
		catch(F9RuntimeException f9ex) {
			// Logs the root cause when there is one and the exception itself otherwise. Only this
			// one level of cause is unwrapped.
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			// Rethrows the same instance it caught, so its message and cause chain reach the
			// caller unchanged.
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			// The caught throwable and its direct cause are logged separately. Deeper causes get
			// no separate entry.
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			// The original throwable is wrapped rather than rethrown, so it becomes the cause of
			// the new F9RuntimeException.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards transferAgentVoicemails. An empty or null id set is passed through without a local
	 * check.
	 */
	private void transferAgentVoicemails_local(Set<Long> voicemailIds,
			long fromUserId, Address recipient) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.transferAgentVoicemails(voicemailIds, fromUserId, recipient);
			// This return is redundant in a void method. It only marks the success path before the
			// handlers.
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards getAgentGroups for the given supervisor id. The returned collection comes straight
	 * from the delegate.
	 */
	private Collection<SupervisorAgentGroupValue> getAgentGroups_local(
			long supervisorId) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.getAgentGroups(supervisorId);
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards sendAlertEmail. A failure in the delegate surfaces as an F9RuntimeException.
	 */
	private void sendAlertEmail_local(long alertId,
			Collection<TriggeredAlertConditionData> triggeredAlertConditions) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.sendAlertEmail(alertId, triggeredAlertConditions);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * agentId is a boxed Long. A null value is handed to the delegate as is.
	 */
	private void setAgentVoicemailState_local(Long agentId, boolean vmReady) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.setAgentVoicemailState(agentId, vmReady);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards createAlert and returns the AlertData the delegate produces, not the argument.
	 */
	private AlertData createAlert_local(AlertData alertData) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.createAlert(alertData);
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards the onUserUpdated notification. While the delegate is unset, this call throws
	 * instead of being silently dropped.
	 */
	private void onUserUpdated_local() {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.onUserUpdated();
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards getAlertNotifications for one alert id.
	 */
	private Collection<AlertNotificationData> getAlertNotifications_local(
			long alertId) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.getAlertNotifications(alertId);
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards getSoftphoneRegistrationData without arguments.
	 */
	private SoftphoneRegistrationData getSoftphoneRegistrationData_local() {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.getSoftphoneRegistrationData();
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards the permission difference set unchanged.
	 */
	private void onPermissionsUpdate_local(Set<PermissionEnum> permissionDiff) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.onPermissionsUpdate(permissionDiff);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards monitorAgent. agentId is boxed, and both arguments are passed through without
	 * checks.
	 */
	private void monitorAgent_local(Long agentId, MonitorType type) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.monitorAgent(agentId, type);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards getAgents. The includes set decides what the delegate adds to each agent value.
	 */
	private Collection<FdmSupervisorAgentValue> getAgents_local(
			Set<AgentIncludeType> includes) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.getAgents(includes);
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards removeAgentVoicemails for the given user.
	 */
	private void removeAgentVoicemails_local(Set<Long> voicemailIds,
			long fromUserId) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.removeAgentVoicemails(voicemailIds, fromUserId);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards unparkSession with the client IP string as given.
	 */
	private void unparkSession_local(String clientIP) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.unparkSession(clientIP);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards a station state change. Like the other notifications, it fails while the delegate
	 * is unset.
	 */
	private void onStationStateChange_local(StationState newState) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.onStationStateChange(newState);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards createSession. The force flag and client IP are passed through unchanged.
	 */
	private void createSession_local(StationData station, boolean force,
			String clientIP) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.createSession(station, force, clientIP);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards getAlerts without arguments.
	 */
	private Collection<AlertData> getAlerts_local() {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.getAlerts();
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards the zone id string. It is not parsed or checked here.
	 */
	private void setClientTimezone_local(String zoneId) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.setClientTimezone(zoneId);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards getAlert for one alert id.
	 */
	private AlertData getAlert_local(long alertId) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.getAlert(alertId);
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards setSkillVoicemailsState. The oldStates map is handed to the delegate as is.
	 */
	private void setSkillVoicemailsState_local(Map<Long, VMStatus> oldStates,
			long skillId, VMStatus newState) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.setSkillVoicemailsState(oldStates, skillId, newState);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards parkSession and returns the delegate's boolean result. On failure an exception is
	 * thrown, never false.
	 */
	private boolean parkSession_local(long reason) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.parkSession(reason);
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards getStation without arguments.
	 */
	private StationData getStation_local() {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.getStation();
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards restartStation without arguments.
	 */
	private void restartStation_local() {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.restartStation();
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards updateAlertNotification and returns the delegate's result.
	 */
	private AlertNotificationData updateAlertNotification_local(long alertId,
			AlertNotificationData alertNotificationData) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.updateAlertNotification(alertId, alertNotificationData);
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Forwards updateAgent with the skill collection unchanged.
	 */
	private void updateAgent_local(long agentId,
			Collection<SupervisorAgentSkillInfo> skills) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.updateAgent(agentId, skills);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
}
