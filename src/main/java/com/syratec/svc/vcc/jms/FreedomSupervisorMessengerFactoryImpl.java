/*
 * Turns per-organization supervisor-side notifications into calls on supervisor listeners and
 * services, each tagged with the orgId fixed when createMessenger built the messenger behind a
 * logging proxy. Organization-wide updates, such as dispositions, skills, campaigns, users, lists
 * and monitoring state, go straight to orgSupervisorListener with their collections unchanged.
 * Events aimed at one person (station disconnection, random monitoring and reset task completion)
 * go through executeOnLoggedIn. That helper hands the user id, the SUPERVISOR role and the
 * connection and security services to CommonUtils together with the command to run.
 */
package com.syratec.svc.vcc.jms;

import com.syratec.cc.interfaces.MonitorType;
import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.cc.interfaces.freedom.FdmSupervisorUserValue;
import com.syratec.cc.interfaces.freedom.UpdatedValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorListValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorUserProfileValue;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.interfaces.supervisor.SupervisorDispositionValue;
import com.syratec.cc.interfaces.supervisor.SupervisorProfileValue;
import com.syratec.cc.interfaces.supervisor.SupervisorReasonCodeValue;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.core.security.service.DomainSettingsProvider;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.messenger.freedom.supervisor.BaseFreedomSupervisorMessenger;
import com.syratec.messenger.freedom.supervisor.FreedomSupervisorMessenger;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.interfaces.IFreedomSupervisorMessengerFactory;
import com.syratec.svc.vcc.interfaces.ISupervisorListener;
import com.syratec.svc.vcc.interfaces.ISupervisorOrgListener;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;
import com.syratec.svc.vcc.util.CommonUtils;
import com.syratec.util.LoggedProxyFactory;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.log4j.Level;

public class FreedomSupervisorMessengerFactoryImpl implements IFreedomSupervisorMessengerFactory {

    @Resource private ISupervisorOrgListener orgSupervisorListener;
    @Resource private ISupervisorListener supervisorListener;
    @Resource(name = "supervisorVCCServiceClientImpl") private ISupervisorVCCService supervisorService;
    @Resource private ISecurityService securityService;
    @Resource private IConnectionManager connectionManager;
    @Resource private DomainSettingsProvider domainSettingsProvider;

    @Override
    public FreedomSupervisorMessenger createMessenger( long orgId ) {
        return LoggedProxyFactory.createLoggedProxy( new FreedomSupervisorMessengerImpl( orgId ), FreedomSupervisorMessenger.class,
                Level.INFO, Level.TRACE, Level.TRACE);
    }


    private final class FreedomSupervisorMessengerImpl extends BaseFreedomSupervisorMessenger {
        private final long orgId;

        public FreedomSupervisorMessengerImpl( long orgId ) {
            this.orgId = orgId;
        }

        @Override
        public void dispositionUpdated( Collection<UpdatedValue<SupervisorDispositionValue>> dispositions ) {
            orgSupervisorListener.onDispositionsUpdated( orgId, dispositions );
        }

        @Override
        public void skillUpdated( Collection<UpdatedValue<SupervisorUserGroupValue>> skills ) {
            orgSupervisorListener.onSkillsUpdated( orgId, skills );
        }

        @Override
        public void campaignUpdated( Collection<UpdatedValue<FdmSupervisorCampaignValue>> campaigns ) {
            orgSupervisorListener.onCampaignsUpdated( orgId, campaigns );
        }

        @Override
        public void userUpdated( Collection<UpdatedValue<FdmSupervisorUserValue>> users ) {
            orgSupervisorListener.onUsersUpdated( orgId, users );
        }

        @Override
        public void agentGroupUpdated( Collection<UpdatedValue<SupervisorAgentGroupValue>> groups ) {
            orgSupervisorListener.onAgentGroupsUpdated( orgId, groups );
        }

        @Override
        public void reasonCodeUpdated( Collection<UpdatedValue<SupervisorReasonCodeValue>> reasonCodes ) {
            orgSupervisorListener.onReasonCodesUpdated( orgId, reasonCodes );
        }

        @Override
        public void campaignProfileUpdated( Collection<UpdatedValue<SupervisorProfileValue>> profiles ) {
            orgSupervisorListener.onCampaignProfilesUpdated( orgId, profiles );
        }

        @Override
        public void userProfileUpdated( Collection<UpdatedValue<FdmSupervisorUserProfileValue>> profiles ) {
            orgSupervisorListener.onUserProfilesUpdated( orgId, profiles );
        }

        @Override
        public void stationDisconnected( long agentId ) {
            // The agent id is used as the target user id with the SUPERVISOR role, and the command
            // reports the station state as DISCONNECTED.
            executeOnLoggedIn(agentId, () -> supervisorService.onStationStateChange( StationState.DISCONNECTED ));
        }

        @Override
        public void agentMonitoringStateUpdated( Set<Long> destinations, long agentId, long monitorByAgentId, MonitorType type ) {
            // The destinations set is forwarded as given, along with the monitored agent, the
            // monitoring agent and the monitor type.
            orgSupervisorListener.onAgentMonitoringStateUpdated( orgId, destinations, agentId, monitorByAgentId, type );
        }

        @Override
        public void randomMonitorStarted(long agentId, long supervisorId, long campaignId) {
            // Targeted at the supervisor; the agent and campaign ids travel inside the command.
            executeOnLoggedIn(supervisorId, () -> supervisorListener.onRandomMonitorStarted( agentId, campaignId ) );
        }

        @Override
        public void resetDispositionTaskCompleted(String traceId, long userId, long taskId, boolean lastTask) {
            // The trace id is put into the logging context before the command runs, so logging
            // done while handling the completion can carry it as TX_ID. A null trace id leaves the
            // current context untouched.
            if (traceId != null) {
                LoggerContextInjector.setLogContext(LoggerContextInjector.Fields.TX_ID, traceId);
            }
            executeOnLoggedIn(userId, () -> supervisorListener.onResetDispositionTaskCompleted( taskId, lastTask ) );
        }

        @Override
        public void campaignOutOfNumbers( long campaignId ) {
            // Organization-wide, so it goes to orgSupervisorListener rather than to a single
            // logged-in user.
            orgSupervisorListener.onCampaignOutOfNumbers( orgId, campaignId );
        }

        @Override
        public void listUpdated( Collection<UpdatedValue<FdmSupervisorListValue>> lists ) {
            orgSupervisorListener.onListsUpdated( orgId, lists );
        }

        @Override
        public void sccFlagChanged() {
            orgSupervisorListener.onSccFlagChanged( orgId );
        }

        /**
         * The one place where the role is fixed to SUPERVISOR and the org is supplied. All three
         * per-user events above go through it, so changing the role or the managers here affects
         * each of them.
         */
        private void executeOnLoggedIn(long userId, Runnable command)
        {
            CommonUtils.executeOnLoggedIn( orgId, UserRole.SUPERVISOR, userId, connectionManager, securityService, command);
        }
    }
}
