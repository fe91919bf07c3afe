package com.syratec.svc.vcc.supervisor.client;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.AgentStateValue;
import com.syratec.cc.interfaces.CallbackValue;
import com.syratec.cc.interfaces.ParkedCall;
import com.syratec.cc.interfaces.freedom.supervisor.AgentIncludeType;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorAgentValue;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.alerts.data.AlertData;
import com.syratec.svc.alerts.data.AlertNotificationData;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;

import java.util.Collection;
import java.util.Set;

/**
 * Each private helper below wraps one call on the delegate with the same readiness check and error
 * handling.
 */
@SuppressWarnings("unused")
public class SupervisorVCCServiceClient implements ISupervisorVCCService, IBeanInitProcessor {

	/**
	 * The logger category is the class name prefixed with "freedom.initprocessor.", so log
	 * settings for that prefix also cover this client.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + SupervisorVCCServiceClient.class.getName());

	/**
	 * Every helper reads this delegate. While it is null, every call fails with a retryable
	 * F9RuntimeException instead of a NullPointerException.
	 */
	private ISupervisorVCCService supervisorVCCService;

	/***************** DELETE ALERT *****************/

	private void deleteAlert_local(long alertId) {
		try {
			// This check runs inside the try, so the exception it throws is caught by the first
			// catch below and rethrown as the same instance, not wrapped.
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				// The message tells the caller to retry. Callers can treat this failure as
				// temporary rather than as an error from the service itself.
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			supervisorVCCService.deleteAlert(alertId);
		} catch (F9RuntimeException f9ex) {
			// For an F9RuntimeException, only its cause is logged when it has one, so a wrapper
			// built around a deeper failure does not hide that failure in the log.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			// The cast relies on logger.throwing returning the same throwable it was given. The
			// original F9RuntimeException reaches the caller unwrapped.
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			// The throwable and its direct cause are both logged. Deeper causes are not walked.
			if (t.getCause() != null)
				logger.catching(t.getCause());
			// The original throwable becomes the cause of the new F9RuntimeException, so its stack
			// trace is kept.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** TRANSFER SKILL VOICEMAILS *****************/

	private void transferSkillVoicemails_local(Set<Long> voicemailIds, long fromSkillId, Address recipient) {
		// This follows the same pattern as deleteAlert_local. The voicemail id set, source skill
		// and recipient are passed through unchanged, with no check here for an empty or null set.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			supervisorVCCService.transferSkillVoicemails(voicemailIds, fromSkillId, recipient);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** GET ALERT NOTIFICATION *****************/

	private AlertNotificationData getAlertNotification_local(long alertId, long alertNotificationId) {
		// The result comes straight from the delegate. A null result is returned as is, since only
		// exceptions are handled here.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.getAlertNotification(alertId, alertNotificationId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** SET AGENT RECORDING STATE *****************/

	private void setAgentRecordingState_local(Long agentId, AgentStateValue.RecState recState) {
		// agentId is a boxed Long and is passed through without a null check, so any rule on null
		// is left to the delegate.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			supervisorVCCService.setAgentRecordingState(agentId, recState);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** DESTROY SESSION *****************/

	private void destroySession_local(boolean isForced) {
		// Readiness is checked even here. If the delegate is not yet set, the session cannot be
		// destroyed and the caller gets the retry exception.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			supervisorVCCService.destroySession(isForced);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** SOFTPHONE FORCE RESTART *****************/

	private void softphoneForceRestart_local(int delay) {
		// The delay value is forwarded unchanged. No range check on negative or zero values is
		// made in this client.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			supervisorVCCService.softphoneForceRestart(delay);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** MOVE CALLBACKS *****************/

	private Collection<Long> moveCallbacks_local(Collection<Long> callbackIds, Long agentIdFrom, Long agentIdTo) {
		// The delegate's returned collection of ids is handed back directly, without copying or
		// filtering.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.moveCallbacks(callbackIds, agentIdFrom, agentIdTo);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** MAKE TEST CALL *****************/

	private void makeTestCall_local(Long agentId, String customerNumber, String campaignName) {
		// The agent id, customer number and campaign name are forwarded as given, with no
		// validation of the number format here.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			supervisorVCCService.makeTestCall(agentId, customerNumber, campaignName);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** GET MAINTENANCE NOTICE *****************/

	private MaintenanceNoticeData getMaintenanceNotice_local(long noticeId) {
		// The notice is looked up by its primitive id, so a missing notice can only show up as a
		// null result or an exception from the delegate.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.getMaintenanceNotice(noticeId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** GET MONITORED CAMPAIGNS *****************/

	private Set<Long> getMonitoredCampaigns_local() {
		// The set comes straight from the delegate. Whether it may be changed is up to the
		// delegate's implementation.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.getMonitoredCampaigns();
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** UPDATE ALERT *****************/

	private AlertData updateAlert_local(AlertData alertData) {
		// Whatever AlertData the delegate returns is handed back, which may be a different
		// instance from the argument.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.updateAlert(alertData);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** ACCEPT MAINTENANCE NOTICE *****************/

	private MaintenanceNoticeData acceptMaintenanceNotice_local(long noticeId) {
		// The notice the delegate returns after acceptance is passed back to the caller unchanged.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.acceptMaintenanceNotice(noticeId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** MAKE TEST CALL TO SKILLS *****************/

	private void makeTestCallsToSkills_local(Collection<Long> skills, Long campaignId, int howMany, int priority, int timeout) {
		// The count, priority and timeout are forwarded as given. Zero or negative values are not
		// rejected here.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			supervisorVCCService.makeTestCallsToSkills(skills, campaignId, howMany, priority, timeout);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** CREATE ALERT NOTIFICATION *****************/

	private AlertNotificationData createAlertNotification_local(long alertId, AlertNotificationData alertNotificationData) {
		// The alert id and the new notification data are passed together, and the delegate's
		// created notification is returned.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.createAlertNotification(alertId, alertNotificationData);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** SET FILTER SETTINGS *****************/

	private StatsFilterSettingsData setFilterSettings_local(StatsFilterSettingsData filterSettings) {
		// The settings the delegate returns are passed back, which may differ from the ones sent.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.setFilterSettings(filterSettings);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** DELETE ALERT NOTIFICATION *****************/

	private void deleteAlertNotification_local(long alertId, long alertNotificationId) {
		// Both ids are primitives, so neither can be null at this layer.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			supervisorVCCService.deleteAlertNotification(alertId, alertNotificationId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** GET FILTER SETTINGS *****************/

	private StatsFilterSettingsData getFilterSettings_local() {
		// This has the same readiness check and error handling as every other helper. No settings
		// are cached in this client.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.getFilterSettings();
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** GET PARKED CALLS *****************/

	private Collection<ParkedCall> getParkedCalls_local(Long agentId) {
		// Parked calls are fetched on every call. An empty or null collection from the delegate is
		// returned unchanged.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.getParkedCalls(agentId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** ON AGENT GROUPS UPDATED *****************/

	private void onAgentGroupsUpdated_local(Collection<Long> addedGroups, Collection<Long> removedGroups) {
		// Both the added and removed group collections are forwarded in the order given. Overlap
		// between them is not checked here.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			supervisorVCCService.onAgentGroupsUpdated(addedGroups, removedGroups);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** GET CALLBACKS *****************/

	private Collection<CallbackValue> getCallbacks_local(Long agentId) {
		// Callbacks are fetched from the delegate each time, with no caching in this client.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.getCallbacks(agentId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** ON FORCED LOGOUT *****************/

	private void onForcedLogout_local() {
		// A forced logout notice before the delegate is ready fails with the retry exception
		// rather than being queued.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			supervisorVCCService.onForcedLogout();
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** GET MAINTENANCE NOTICES *****************/

	private Collection<MaintenanceNoticeData> getMaintenanceNotices_local() {
		// The notice collection is returned exactly as the delegate supplies it.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.getMaintenanceNotices();
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** GET AGENT *****************/

	private FdmSupervisorAgentValue getAgent_local(Long agentId, Set<AgentIncludeType> agentIncludeTypes) {
		// The include types choose which agent details the delegate fills in. The set is forwarded
		// unchanged.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.getAgent(agentId, agentIncludeTypes);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

}
