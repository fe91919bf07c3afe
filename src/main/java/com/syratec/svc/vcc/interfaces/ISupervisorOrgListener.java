/*
 * Receives domain-wide events for supervisors, each keyed by domain id: statistics for a stats
 * window; batches of UpdatedValue for dispositions, skills, agent groups, campaigns, users, reason
 * codes, profiles and lists; agent monitoring changes; campaigns out of numbers; maintenance
 * migration stages; and the SCC flag. The monitoring event also names the set of supervisors it
 * affects.
 */
package com.syratec.svc.vcc.interfaces;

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
import com.syratec.inf.interfaces.MaintenanceHostType;
import com.syratec.svc.vcc.data.StatisticsData;
import com.syratec.svc.vcc.supervisor.data.StatsWindowSettings;

import java.util.Collection;
import java.util.Set;

public interface ISupervisorOrgListener {


    /**
     * Pairs the StatisticsData with the StatsWindowSettings it belongs to.
     */
    void onStatisticsReceived(long domainId, StatsWindowSettings statsWindowSettings, StatisticsData statisticsData);

    void onDispositionsUpdated(long domainId, Collection<UpdatedValue<SupervisorDispositionValue>> dispositions);

    /**
     * Skills arrive as SupervisorUserGroupValue updates.
     */
    void onSkillsUpdated(long domainId, Collection<UpdatedValue<SupervisorUserGroupValue>> skills);

    void onAgentGroupsUpdated(long domainId, Collection<UpdatedValue<SupervisorAgentGroupValue>> agentGroups);

    void onCampaignsUpdated(long domainId, Collection<UpdatedValue<FdmSupervisorCampaignValue>> toUpdate);

    void onUsersUpdated(long domainId, Collection<UpdatedValue<FdmSupervisorUserValue>> toUpdate);

    void onReasonCodesUpdated(long domainId, Collection<UpdatedValue<SupervisorReasonCodeValue>> toUpdate);

    void onCampaignProfilesUpdated(long domainId, Collection<UpdatedValue<SupervisorProfileValue>> toUpdate);

    /**
     * User profiles use FdmSupervisorUserProfileValue, while campaign profiles use
     * SupervisorProfileValue.
     */
    void onUserProfilesUpdated(long domainId, Collection<UpdatedValue<FdmSupervisorUserProfileValue>> toUpdate);

    /**
     * type is how monitoredAgentId is now monitored by monitoredBySupervisorId.
     */
    void onAgentMonitoringStateUpdated(long domainId, Set<Long> affectedSupervisorIds, long monitoredAgentId, long monitoredBySupervisorId, MonitorType type);

    /**
     * Only the campaign id is given, with no count data.
     */
    void onCampaignOutOfNumbers(long domainId, long campaignId);

    void onListsUpdated(long domainId, Collection<UpdatedValue<FdmSupervisorListValue>> toUpdate);

    /**
     * Gives the seconds until the migration and the longest switchover duration in minutes.
     */
    void onMaintenanceMigrationAnnounced(long domainId, int announcementSec, int switchoverMaxDurationMin);

    /**
     * These three stages name a MaintenanceHostType instead of timing values.
     */
    void onMaintenanceMigrationCanceled(long domainId, MaintenanceHostType hostType);

    void onMaintenanceMigrationStarted(long domainId, MaintenanceHostType hostType);

    void onMaintenanceMigrationCompleted(long domainId, MaintenanceHostType hostType);

    /**
     * Passes only the domain id, not the new flag value.
     */
    void onSccFlagChanged(long domainId);
}
