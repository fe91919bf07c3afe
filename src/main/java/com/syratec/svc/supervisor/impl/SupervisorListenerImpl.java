/*
 * Receives supervisor-session callbacks through ISupervisorListener and turns each one into a
 * client event for the SUPERVISOR role, published by EventPublisher. Each public callback logs on
 * entry, builds a payload (a converted object, a fixed message text or a resources-update record)
 * and passes it to sendClientEvent with a numeric event id and a reason, then logs on exit. The
 * domain-host switch and maintenance callbacks first report the change to FarmManager, using the
 * same number as the event id, but only when SessionHolder has a current session. The injected
 * farmManager and eventPublisher are the only shared state, and the class keeps no state of its
 * own.
 */
package com.syratec.svc.supervisor.impl;

import com.syratec.core.agentstate.LoginState;
import com.syratec.core.app.SessionHolder;
import com.syratec.inf.interfaces.MaintenanceHostType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.event.MaintenanceNotifyReason;
import com.syratec.svc.base.farm.FarmManager;
import com.syratec.svc.base.websocket.EventPublisher;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.common.converter.StationConverter;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.info.MaintenanceHostInfo;
import com.syratec.svc.org.info.ObjectType;
import com.syratec.svc.org.info.ResourceType;
import com.syratec.svc.org.info.ResourcesUpdateInfo;
import com.syratec.svc.supervisor.websocket.converter.StatsFilterSettingsWsConverter;
import com.syratec.svc.supervisor.websocket.info.CampaignDispositionResetWSInfo;
import com.syratec.svc.supervisor.websocket.info.RandomMonitorWSInfo;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.impl.ResourceUpdateReason;
import com.syratec.svc.vcc.interfaces.ISupervisorListener;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;

import java.util.Collections;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

public class SupervisorListenerImpl implements ISupervisorListener {

    private static final ILogger LOG = Log4jLogger.build(SupervisorListenerImpl.class);

    @Resource
    private FarmManager farmManager;
    @Resource
    private EventPublisher eventPublisher;

    /**
     * Package-private and empty; both fields arrive later by injection.
     */
    SupervisorListenerImpl() {
    }

    @Override
    public void onLoginStateUpdated(LoginState loginState) {
        LOG.info("onLoginStateUpdated(loginState='<>')", loginState);
        // The login state object itself is the payload, with no conversion.
        sendClientEvent(17L, ResourceUpdateReason.UPDATED, loginState);
        LOG.infoExit("onLoginStateUpdated returns", null);
    }

    @Override
    public void onForcedLogout() {
        LOG.info("onForcedLogout()");
        // This event carries REMOVED rather than UPDATED, and its payload is a fixed message text
        // for the client.
        sendClientEvent(28L, ResourceUpdateReason.REMOVED, "You were forcibly logged out.");
        LOG.infoExit("onForcedLogout returns", null);
    }

    @Override
    public void onStationDataUpdated(StationData stationData) {
        LOG.info("onStationDataUpdated(stationData='<>')", stationData);
        // StationData goes through StationConverter first, so the client receives the converted
        // form rather than the internal data object.
        sendClientEvent(18L, ResourceUpdateReason.UPDATED, StationConverter.convert(stationData));
        LOG.infoExit("onStationDataUpdated returns", null);
    }

    @Override
    public void onStationNeedsRestart() {
        LOG.info("onStationNeedsRestart()");
        sendClientEvent(42L, ResourceUpdateReason.UPDATED, "Because of recent configuration changes, you need to restart your station.");
        LOG.infoExit("onStationNeedsRestart returns", null);
    }

    @Override
    public void switchedToBackupDomainHost(String reason) {
        LOG.info("switchedToBackupDomainHost(reason='<>')", reason);
        // The session check guards only the FarmManager notice; the client event below is sent
        // whether or not a session exists, and 71 is passed to both calls.
        if (SessionHolder.getSession() != null) {
            farmManager.onUserDomainStateChanged(UserRole.SUPERVISOR, SessionHolder.getSession(), 71L);
        }
        sendClientEvent(71L, ResourceUpdateReason.UPDATED, reason);
        LOG.infoExit("switchedToBackupDomainHost returns", null);
    }

    @Override
    public void switchedToPrimaryDomainHost(String reason) {
        LOG.info("switchedToPrimaryDomainHost(reason='<>')", reason);
        // As with the backup switch, FarmManager is told only when a session exists, and 72 serves
        // as both the state value and the event id.
        if (SessionHolder.getSession() != null) {
            farmManager.onUserDomainStateChanged(UserRole.SUPERVISOR, SessionHolder.getSession(), 72L);
        }
        sendClientEvent(72L, ResourceUpdateReason.UPDATED, reason);
        LOG.infoExit("switchedToPrimaryDomainHost returns", null);
    }

    @Override
    public void onMaintenanceMigrationAnnounced(long delay) {
        LOG.info("onMaintenanceMigrationAnnounced(delay='<>')", delay);
        if (SessionHolder.getSession() != null) {
            farmManager.onUserDomainStateChanged(UserRole.SUPERVISOR, SessionHolder.getSession(), 37L);
        }
        // The delay is sent as its String.valueOf text, so a delay of 300 arrives as "300", and
        // the reason comes from MaintenanceNotifyReason rather than ResourceUpdateReason.
        sendClientEvent(37L, MaintenanceNotifyReason.ANNOUNCED, String.valueOf(delay));
        LOG.infoExit("onMaintenanceMigrationAnnounced returns", null);
    }

    @Override
    public void onMaintenanceMigrationStarted(MaintenanceHostType hostType) {
        LOG.info("onMaintenanceMigrationStarted(hostType='<>')", hostType);
        if (SessionHolder.getSession() != null) {
            farmManager.onUserDomainStateChanged(UserRole.SUPERVISOR, SessionHolder.getSession(), 70L);
        }
        // The host type is mapped to a web-side MaintenanceHostInfo before it is published.
        MaintenanceHostInfo info = Converters.MAINTENANCE_TYPE.converToWeb(hostType);
        sendClientEvent(70L, MaintenanceNotifyReason.STARTED, info);
        LOG.infoExit("onMaintenanceMigrationStarted returns", null);
    }

    @Override
    public void onPermissionsUpdated(String supervisorId) {
        LOG.info("onPermissionsUpdated(supervisorId='<>')", supervisorId);
        // The payload is read from the current session user's permissions, not looked up by
        // supervisorId, which is only logged.
        sendClientEvent(6003L, ResourceUpdateReason.UPDATED, SessionHolder.getSession().getUser().getPermissions());
        LOG.infoExit("onPermissionsUpdated returns", null);
    }

    @Override
    public void onFilterSettingsUpdated(String supervisorId, StatsFilterSettingsData filterSettings) {
        LOG.info("onFilterSettingsUpdated(supervisorId='<>', filterSettings='<>')", supervisorId, filterSettings);
        sendClientEvent(6001L, ResourceUpdateReason.UPDATED, StatsFilterSettingsWsConverter.convert(filterSettings));
        LOG.infoExit("onFilterSettingsUpdated returns", null);
    }

    @Override
    public void onResetDispositionTaskCompleted(long campaignId, boolean success) {
        LOG.info("onResetDispositionTaskCompleted(campaignId='<>', success='<>')", campaignId, success);
        // Both ids pass through IdConverter before they go into the WS payload; success is passed
        // on as it is.
        sendClientEvent(6004L, ResourceUpdateReason.UPDATED, new CampaignDispositionResetWSInfo(IdConverter.convert(campaignId), success));
        LOG.infoExit("onResetDispositionTaskCompleted returns", null);
    }

    @Override
    public void onVccConnectionLost(Long reasonCode) {
        LOG.info("onVccConnectionLost(reasonCode='<>')", reasonCode);
        // A null reasonCode falls back to 1000 as the event id; otherwise the given code itself
        // becomes the event id, so the caller decides which event the client sees.
        sendClientEvent(reasonCode != null ? reasonCode : 1000L, ResourceUpdateReason.UPDATED, "Server unavailable: connection to VCC is lost. Please reconnect.");
        LOG.infoExit("onVccConnectionLost returns", null);
    }

    @Override
    public void onGRSwitchover(String message) {
        LOG.info("onGRSwitchover(message='<>')", message);
        sendClientEvent(1005L, ResourceUpdateReason.UPDATED, message);
        LOG.infoExit("onGRSwitchover returns", null);
    }

    @Override
    public void onEchoCallCreated(Object eventReason) {
        LOG.info("onEchoCallCreated(eventReason='<>')", eventReason);
        // The caller's eventReason is forwarded as given instead of a fixed ResourceUpdateReason.
        sendClientEvent(35L, eventReason, "Echo call created");
        LOG.infoExit("onEchoCallCreated returns", null);
    }

    @Override
    public void onEchoCallDeleted(Object eventReason) {
        LOG.info("onEchoCallDeleted(eventReason='<>')", eventReason);
        sendClientEvent(36L, eventReason, "Echo call deleted");
        LOG.infoExit("onEchoCallDeleted returns", null);
    }

    @Override
    public void onRandomMonitorStarted(long agentId, long campaignId) {
        LOG.info("onRandomMonitorStarted(agentId='<>', campaignId='<>')", agentId, campaignId);
        sendClientEvent(6006L, ResourceUpdateReason.UPDATED, new RandomMonitorWSInfo(IdConverter.convert(agentId), IdConverter.convert(campaignId)));
        LOG.infoExit("onRandomMonitorStarted returns", null);
    }


    @Override
    public void onAgentGroupsUpdated(String supervisorId) {
        LOG.info("onAgentGroupsUpdated(supervisorId='<>')", supervisorId);
        // Instead of sending the new groups, this tells the client to invalidate the
        // supervisor-groups resource URL, with AGENT_GROUP as the cause; supervisorId is only
        // logged.
        invalidateResource(ResourceType.SUPERVISOR_GROUPS.buildUrl(), ObjectType.AGENT_GROUP);
        LOG.infoExit("onAgentGroupsUpdated returns", null);
    }

    @Override
    public void onSkillsUpdated(String supervisorId) {
        LOG.info("onSkillsUpdated(supervisorId='<>')", supervisorId);
        invalidateResource(ResourceType.SUPERVISOR_SKILLS.buildUrl(), ObjectType.SKILL);
        LOG.infoExit("onSkillsUpdated returns", null);
    }


    /**
     * Wraps one URL in a ResourcesUpdateInfo and publishes it as event 57 with reason UPDATED;
     * onAgentGroupsUpdated and onSkillsUpdated both go through here.
     */
    private void invalidateResource(String url, ObjectType causeObjectType) {
        LOG.trace("invalidateResource(url='<>', causeObjectType='<>')", url, causeObjectType);
        final ResourcesUpdateInfo updateInfo = new ResourcesUpdateInfo();
        updateInfo.setCauseObjectType(causeObjectType);
        updateInfo.setResourceURls(Collections.singleton(url));
        sendClientEvent(57L, ResourceUpdateReason.UPDATED, updateInfo);
        LOG.traceExit("invalidateResource returns", null);
    }

    /**
     * Every event passes through here: the role sent is always the SUPERVISOR enum name, and the
     * reason is sent as its String.valueOf text, not as the object.
     */
    private void sendClientEvent(long eventId, @NotNull Object eventReason, Object event) {
        LOG.trace("sendClientEvent(eventId='<>', eventReason='<>', event='<>')", eventId, eventReason, event);
        eventPublisher.sendClientEvent(UserRole.SUPERVISOR.name(), eventId, String.valueOf(eventReason), event);
        LOG.traceExit("sendClientEvent returns", null);
    }
}
