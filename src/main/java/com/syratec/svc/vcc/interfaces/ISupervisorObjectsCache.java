/*
 * Declares a supervisor-side cache of agent groups, skills, campaigns, dispositions, stations and
 * users, each read as a map keyed by Long id. Campaigns, dispositions and users can also be
 * changed through ModifiedValues batches.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.cc.interfaces.freedom.FdmSupervisorStationValue;
import com.syratec.cc.interfaces.freedom.statistics.FdmStatisticsUserValue;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.interfaces.supervisor.SupervisorDispositionValue;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.svc.common.ModifiedValues;

import java.util.Map;

public interface ISupervisorObjectsCache {
    Map<Long, SupervisorAgentGroupValue> getAgentGroups();

    Map<Long, SupervisorUserGroupValue> getSkills();

    Map<Long, FdmSupervisorCampaignValue> getCampaigns();


    Map<Long, SupervisorDispositionValue> getDispositions();

    /**
     * Applies a ModifiedValues batch to campaigns; updateDispositions and updateUsers do the same
     * for their maps.
     */
    void updateCampaigns(ModifiedValues<FdmSupervisorCampaignValue> coreCampaigns);

    Map<Long, FdmSupervisorStationValue> getStations();

    void updateDispositions(ModifiedValues<SupervisorDispositionValue> dispositions);

    Map<Long, FdmStatisticsUserValue> getUsers();

    void updateUsers(ModifiedValues<FdmStatisticsUserValue> modifiedData);

    /**
     * Drops the campaigns of one org; it is the only org-scoped method here.
     */
    void clearCampaigns(long orgid);
}
