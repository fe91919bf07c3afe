package com.syratec.svc.vcc.interfaces;

import com.syratec.core.agentstate.LoginState;
import com.syratec.inf.interfaces.MaintenanceHostType;

/**
 * Supervisor session events on top of station and statistics events.
 */
public interface ISupervisorListener extends IStationListener, IStatsListener {

    void onLoginStateUpdated(LoginState state);
  
    void onForcedLogout();

    /**
     * The argument is the message text passed on to the client.
     */
    void switchedToBackupDomainHost(String reason);
    
    void switchedToPrimaryDomainHost(String reason);
      
    void onMaintenanceMigrationAnnounced(long delay);
    
    void onMaintenanceMigrationStarted(MaintenanceHostType hostType);

    void onPermissionsUpdated(String supervisorId);

    void onResetDispositionTaskCompleted(long campaignId, boolean success);

    /**
     * The argument is the reason code sent to the client; null is sent as 1000.
     */
    void onVccConnectionLost(Long reasonCode);

    void onGRSwitchover(String message);

    /**
     * The event reason is passed untyped as Object.
     */
    public void onEchoCallCreated(Object eventReason);
    
    public void onEchoCallDeleted(Object eventReason);

    /**
     * campaignId comes with the agent being monitored.
     */
    public void onRandomMonitorStarted(long agentId, long campaignId);

    public void onAgentGroupsUpdated(String supervisorId);

    public void onSkillsUpdated(String supervisorId);
}
