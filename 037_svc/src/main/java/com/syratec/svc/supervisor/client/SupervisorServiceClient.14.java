package com.syratec.svc.supervisor.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CustomerPortalInfo;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.common.info.BooleanValue;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SupervisorTransferToGroupBody;
import com.syratec.svc.stats.info.SkillFilterInfo;
import com.syratec.svc.supervisor.info.AlertInfo;
import com.syratec.svc.supervisor.info.MoveCallbackInfo;
import com.syratec.svc.supervisor.info.RecordingsViewInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailInfo;
import com.syratec.svc.supervisor.info.StatsFilterSettingsInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentGroupInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentInfo;
import com.syratec.svc.supervisor.info.TestCallInfo;
import com.syratec.svc.supervisor.info.TriggeredAlertConditionInfo;
import com.syratec.svc.supervisor.info.VoicemailsTransferInfo;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;
import com.syratec.svc.vcc.supervisor.data.StatsMetadataInfo;

/**
 * Wraps a delegate ISupervisorService. Every private *_local method shares one shape: it refuses
 * the call while the delegate is unset, forwards the arguments unchanged, and turns any failure
 * into an F9RuntimeException after logging it. Callers therefore only see F9RuntimeException from
 * these methods, whatever the delegate throws, including Errors.
 */
public class SupervisorServiceClient implements ISupervisorService, IBeanInitProcessor {

	/**
	 * The "freedom.initprocessor." prefix puts this client's output under its own logger category,
	 * so its tracing can be switched on or off separately from the class's plain name.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + SupervisorServiceClient.class.getName());

	/**
	 * Stays null until something assigns it. Every *_local method checks for null first, so a call
	 * that arrives before then fails with a retryable message instead of a NullPointerException.
	 */
	private ISupervisorService supervisorService;

	private void makeTestCall_local(java.lang.String sessionId, TestCallInfo info) {
		try {
			// The readiness check sits inside the try block, so this exception also passes through
			// the F9RuntimeException handler below. It is logged there and rethrown as the same
			// instance, and the retry message reaches the caller unchanged.
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				// The message tells the caller to retry, so this is a transient state, not a
				// permanent failure. Keep it an F9RuntimeException so the first catch passes it
				// through rather than wrapping it.
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.makeTestCall(sessionId,info);
		} catch(F9RuntimeException f9ex) {
			// Logs the underlying cause when there is one, otherwise the exception itself, so the
			// most specific failure appears in the log.
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			// Rethrows the same instance it caught, not a new wrapper. The cast is needed because
			// the value handed back by logger.throwing is typed more broadly than
			// F9RuntimeException.
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			// The outer throwable and its cause are logged as two separate entries, so both stack
			// traces appear even when the cause's trace would be cut short in the outer one.
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			// Wraps the original throwable, so it stays reachable through getCause() on the
			// F9RuntimeException the caller receives.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * The returned collection comes straight from the delegate, with no copy or null check here.
	 */
	private java.util.Collection<java.lang.String> moveCallbacks_local(java.lang.String sessionId, java.lang.String agentIdFrom, MoveCallbackInfo moveCallbackInfo) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.moveCallbacks(sessionId,agentIdFrom,moveCallbackInfo);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private StatsFilterSettingsInfo getFilterSettings_local(java.lang.String sessionId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getFilterSettings(sessionId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * recordingIds is passed to the delegate as given. This method does nothing special for an
	 * empty or null set.
	 */
	private void removeCallRecordings_local(java.lang.String sessionId, java.lang.String agentId, java.util.Set<java.lang.String> recordingIds) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.removeCallRecordings(sessionId,agentId,recordingIds);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private java.util.Collection<SupervisorAgentGroupInfo> getAgentGroups_local(java.lang.String sessionId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getAgentGroups(sessionId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Only passes the session id through. It carries no result, so success means only that the
	 * delegate did not throw.
	 */
	private void ping_local(java.lang.String sessionId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.ping(sessionId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private RecordingsViewInfo prevRecordingViewRecords_local(java.lang.String sessionId, java.lang.String agentId, java.lang.String viewId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.prevRecordingViewRecords(sessionId,agentId,viewId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Like every method here, it fails fast with the retry message while the delegate is unset,
	 * before touching the session.
	 */
	private void sessionRestart_local(java.lang.String sessionId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.sessionRestart(sessionId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private CustomerPortalInfo getCustomerPortal_local(java.lang.String sessionId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getCustomerPortal(sessionId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private void transferToGroup_local(java.lang.String sessionId, java.lang.String interactionId, SupervisorTransferToGroupBody transferBody) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.transferToGroup(sessionId,interactionId,transferBody);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * triggeredAlertConditions goes to the delegate unchanged. Empty or null collections are left
	 * for the delegate to handle.
	 */
	private void sendAlertEmail_local(java.lang.String sessionId, java.lang.String alertId, java.util.Collection<TriggeredAlertConditionInfo> triggeredAlertConditions) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.sendAlertEmail(sessionId,alertId,triggeredAlertConditions);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * The generic type VoicemailsViewInfo<SkillVoicemailInfo> must match the delegate's return
	 * type exactly. Changing either side alone breaks compilation.
	 */
	private VoicemailsViewInfo<SkillVoicemailInfo> refreshSkillVoicemailsView_local(java.lang.String sessionId, java.lang.String skillId, java.lang.String viewId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.refreshSkillVoicemailsView(sessionId,skillId,viewId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private void destroyPersonalVoicemailsView_local(java.lang.String sessionId, java.lang.String agentId, java.lang.String viewId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.destroyPersonalVoicemailsView(sessionId,agentId,viewId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * pageSize and creationTime are boxed types and may be null. They are forwarded without
	 * defaults or range checks, so any paging limits are enforced only by the delegate.
	 */
	private java.util.Collection<ExchangeMessage> getMessages_local(java.lang.String sessionId, java.lang.String conversationId, java.lang.Integer pageSize, java.lang.Long creationTime) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getMessages(sessionId,conversationId,pageSize,creationTime);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private void transferSkillVoicemails_local(java.lang.String sessionId, java.lang.String skillId, VoicemailsTransferInfo transferInfo) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.transferSkillVoicemails(sessionId,skillId,transferInfo);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * migrateToMaintenance is a BooleanValue wrapper, not a primitive. A null value is forwarded
	 * as is.
	 */
	private void migrate_local(java.lang.String sessionId, BooleanValue migrateToMaintenance) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.migrate(sessionId,migrateToMaintenance);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private java.util.Collection<AlertInfo> getAlerts_local(java.lang.String sessionId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getAlerts(sessionId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private java.util.Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle_local(java.lang.String sessionId, java.lang.String localeId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getI18nDomainObjectsBundle(sessionId,localeId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private java.util.Collection<StatsMetadataInfo> getStatsMetadata_local(java.lang.String sessionId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getStatsMetadata(sessionId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * include is forwarded verbatim. Its allowed values are not checked here.
	 */
	private java.util.Collection<SupervisorAgentInfo> getAgents_local(java.lang.String sessionId, java.lang.String include) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getAgents(sessionId,include);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private java.util.Collection<SocialItem> getSessionHistory_local(java.lang.String sessionId, java.lang.String agentId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getSessionHistory(sessionId,agentId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * readyState is forwarded as a BooleanValue without unwrapping, so null reaches the delegate
	 * unchanged.
	 */
	private void setAgentVoicemailState_local(java.lang.String sessionId, java.lang.String agentId, BooleanValue readyState) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.setAgentVoicemailState(sessionId,agentId,readyState);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	private void makeEchoCall_local(java.lang.String sessionId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.makeEchoCall(sessionId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * skillId is a Long here, while other skill methods in this class take skillId as a String.
	 * Callers must convert it to match this signature.
	 */
	private void unsubscribeSkillInteractions_local(java.lang.String sessionId, java.lang.Long skillId, SkillFilterInfo skillFilterInfo) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.unsubscribeSkillInteractions(sessionId,skillId,skillFilterInfo);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
}
