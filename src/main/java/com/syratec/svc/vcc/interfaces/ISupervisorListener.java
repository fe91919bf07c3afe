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
     * Domain ids are Strings here but long in the maintenance callbacks.
     */
    void switchedToBackupDomainHost(String domainId);
    
    void switchedToPrimaryDomainHost(String domainId);
      
    void onMaintenanceMigrationAnnounced(long domId);
    
    void onMaintenanceMigrationStarted(MaintenanceHostType hostType);

    void onPermissionsUpdated(String permissions);

    void onResetDispositionTaskCompleted(long callId, boolean success);

    /**
     * The argument is the domain whose connection dropped; it may be null.
     */
    void onVccConnectionLost(Long switchedOfDomainId);

    void onGRSwitchover(String domainId);

    /**
     * Echo call objects are passed untyped as Object.
     */
    public void onEchoCallCreated(Object emulatedCall);
    
    public void onEchoCallDeleted(Object emulatedCall);

    /**
     * environmentNo comes with the agent being monitored.
     */
    public void onRandomMonitorStarted(long agentId, long environmentNo);

    public void onAgentGroupsUpdated(String domainId);

    public void onSkillsUpdated(String domainId);
}
