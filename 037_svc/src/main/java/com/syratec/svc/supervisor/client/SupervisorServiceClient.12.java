package com.syratec.svc.supervisor.client;

import com.syratec.core.agentstate.LoginState;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.StationState;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.migration.SwitchoverMetadata;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.SupervisorTransferToGroupBody;
import com.syratec.svc.supervisor.info.AlertInfo;
import com.syratec.svc.supervisor.info.DetailedACDSnapshotInfo;
import com.syratec.svc.supervisor.info.MonitoredCampaignsInfo;
import com.syratec.svc.supervisor.info.PersonalVoicemailInfo;
import com.syratec.svc.supervisor.info.SkillVMStateChangeInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailInfo;
import com.syratec.svc.supervisor.info.StatsFilterSettingsInfo;
import com.syratec.svc.supervisor.info.TestSkillCallInfo;
import com.syratec.svc.supervisor.info.VoicemailsTransferInfo;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;
import com.syratec.svc.vcc.supervisor.stats.AgentAuxiliaryStatsInfo;

import java.util.Collection;
import java.util.Set;

/**
 * Client for the supervisor service. Its private local wrapper methods forward calls to the
 * supervisor service, logging any failure and rethrowing it.
 */
public class SupervisorServiceClient implements ISupervisorService, IBeanInitProcessor {

    /**
     * The logger category is the class name under a fixed prefix, so log configuration for that
     * prefix also covers this client. It is static and shared by all instances.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + SupervisorServiceClient.class.getName());

    /**
     * This field stays null until something assigns it. Every wrapper method refuses to forward
     * while it is null.
     */
    private ISupervisorService supervisorService;

    /**
     * This fetches one alert by id for a supervisor. A missing alert is whatever the service
     * returns or throws.
     */
    private AlertInfo getAlert_local(String supervisorId, String alertId) {
        try { 
            // The service reference may still be unset when a call arrives. Checking it on every
            // call turns that case into a retryable F9RuntimeException instead of a
            // NullPointerException. The same check repeats in every wrapper below.
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                // This exception has no cause, so the catch just below logs the exception itself
                // and then rethrows it unchanged.
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.getAlert(supervisorId, alertId); 
        } catch (F9RuntimeException f9ex) { 
            // When the exception wraps another one, only the inner cause is logged, since it
            // carries the underlying failure. A cause-less exception is logged as is.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            // The cast relies on logger.throwing handing back the exception it was given. Changing
            // what throwing returns would break every wrapper in this class.
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            // Only one level of cause is logged. Deeper causes stay inside the wrapped exception's
            // chain.
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            // The original throwable becomes the cause of a new F9RuntimeException. Every wrapper
            // therefore fails only with this unchecked type, and the real failure stays reachable
            // through getCause.
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * The force flag is forwarded untouched. Its meaning lies with the service, not this client.
     */
    private void sessionStart_local(String supervisorId, StationInfo station, boolean force) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            // A void call has nothing to return, so success is silent and any failure arrives as
            // F9RuntimeException.
            supervisorService.sessionStart(supervisorId, station, force); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * This is the counterpart of sessionStart_local, with the same readiness check and failure
     * handling.
     */
    private void sessionStop_local(String supervisorId, boolean force) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.sessionStop(supervisorId, force); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * This is looked up by session id, not supervisor id. Passing the wrong kind of id is not
     * detected here.
     */
    private StationState getStationState_local(String sessionId) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            // The state object is returned exactly as the service gives it, and a null result
            // reaches the caller unchanged.
            return supervisorService.getStationState(sessionId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    private void cancelEchoCall_local(String supervisorId) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.cancelEchoCall(supervisorId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Whatever switchover metadata the service reports for this supervisor is returned without
     * inspection.
     */
    private SwitchoverMetadata getSwitchoverMetadata_local(String supervisorId) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.getSwitchoverMetadata(supervisorId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * This is keyed by session id, like getStationState_local and setClientTimezone_local.
     */
    private LoginState getLoginState_local(String sessionId) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            // The login state is returned as is, with no caching, so each call goes to the
            // service.
            return supervisorService.getLoginState(sessionId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * The state change is passed through without validation, and a null stateChange goes to the
     * service unchecked.
     */
    private void setSkillVoicemailsState_local(String supervisorId, String skillId, SkillVMStateChangeInfo stateChange) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.setSkillVoicemailsState(supervisorId, skillId, stateChange); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    private AgentAuxiliaryStatsInfo getAgentAuxiliaryStatsInfo_local(String supervisorId, String agentId) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.getAgentAuxiliaryStatsInfo(supervisorId, agentId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * All three ids go to the service in the given order: supervisor, agent, view. Swapping
     * agentId and viewId would still compile, because both are strings.
     */
    private void destroyRecordingsView_local(String supervisorId, String agentId, String viewId) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.destroyRecordingsView(supervisorId, agentId, viewId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * The result type carries personal voicemails. The skill variant below uses a different
     * element type, so the two view methods are not interchangeable.
     */
    private VoicemailsViewInfo<PersonalVoicemailInfo> refreshPersonalVoicemailsView_local(String supervisorId, String agentId, String viewId) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.refreshPersonalVoicemailsView(supervisorId, agentId, viewId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * The timezone is wrapped in StringValue rather than passed as a plain String, matching the
     * service signature.
     */
    private void setClientTimezone_local(String sessionId, StringValue clientTimezone) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.setClientTimezone(sessionId, clientTimezone); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * The transfer description is forwarded as a single object, and this client does not split or
     * check it.
     */
    private void transferAgentVoicemails_local(String supervisorId, String agentId, VoicemailsTransferInfo vmToTransfer) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.transferAgentVoicemails(supervisorId, agentId, vmToTransfer); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * The message body is sent under the session id. Whether delivery is synchronous depends on
     * the service, not this wrapper.
     */
    private void sendMessage_local(String sessionId, ExchangeMessageBody messageBody) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.sendMessage(sessionId, messageBody); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * This is keyed by session id, with the transfer parameters bundled in one bean.
     */
    private void transferToGroup_local(String sessionId, SupervisorTransferToGroupBody paramBean) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.transferToGroup(sessionId, paramBean); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Each call asks the service for the next records of an existing view. This client keeps no
     * paging position of its own.
     */
    private VoicemailsViewInfo<SkillVoicemailInfo> nextSkillVoicemailViewRecords_local(String supervisorId, String skillId, String viewId) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.nextSkillVoicemailViewRecords(supervisorId, skillId, viewId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Test calls for the skills listed in the bean are requested in one call. A failure for any of
     * them surfaces as a single F9RuntimeException.
     */
    private void makeTestCallsToSkills_local(String supervisorId, TestSkillCallInfo testCallsBean) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.makeTestCallsToSkills(supervisorId, testCallsBean); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * The service returns the resulting full agent state. It is handed back without copying.
     */
    private FullStateInfo setPresence_local(String supervisorId, String agentId, PresenceInfo presence) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.setPresence(supervisorId, agentId, presence); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * The collection comes straight from the service. Whether it may be null or empty is up to the
     * service.
     */
    private Collection<MaintenanceNoticeInfo> getMaintenanceNotices_local(String supervisorId) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.getMaintenanceNotices(supervisorId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * The monitored campaigns returned by the service are passed back, and they may differ from
     * the argument.
     */
    private MonitoredCampaignsInfo setMonitoredCampaigns_local(String sessionId, MonitoredCampaignsInfo campaigns) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.setMonitoredCampaigns(sessionId, campaigns); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * The set of voicemail ids is forwarded as given. An empty set is not short-circuited here, so
     * it still reaches the service.
     */
    private void removeAgentVoicemails_local(String supervisorId, String agentId, Set<String> vmIds) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.removeAgentVoicemails(supervisorId, agentId, vmIds); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * The snapshot is per skill for the given supervisor and is fetched anew on each call.
     */
    private DetailedACDSnapshotInfo getDetailedACDSnapshot_local(String supervisorId, String skillId) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.getDetailedACDSnapshot(supervisorId, skillId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * isDefault is passed through to the service, which decides which locales it selects.
     */
    private Collection<LocaleInfo> getI18nUserLocales_local(String supervisorId, boolean isDefault) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.getI18nUserLocales(supervisorId, isDefault); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * The settings are stored by the service for this supervisor. Nothing is kept locally.
     */
    private void setFilterSettings_local(String supervisorId, StatsFilterSettingsInfo settings) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.setFilterSettings(supervisorId, settings); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * The service's returned alert is passed back and may differ from the one supplied, so callers
     * should use the return value.
     */
    private AlertInfo createAlert_local(String supervisorId, AlertInfo alert) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.createAlert(supervisorId, alert); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

}
