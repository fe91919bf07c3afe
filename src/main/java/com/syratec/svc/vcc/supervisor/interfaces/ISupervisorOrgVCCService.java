/*
 * Declares organization-wide supervisor operations. It covers reading users, dispositions, active
 * user sessions, skills, agent groups, profiles, reason codes and lists. It also controls
 * campaigns by id: start, stop, reset, disposition reset, dialing list position and drop-call
 * stats. Other methods return stored stats window settings and stats filters for a user id, plus a
 * String-keyed map of ACD statuses.
 */
package com.syratec.svc.vcc.supervisor.interfaces;

import com.syratec.cc.interfaces.freedom.FdmCampaignSystemMessage;
import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.cc.interfaces.freedom.FdmSupervisorUserSessionValue;
import com.syratec.cc.interfaces.freedom.FdmSupervisorUserValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorListValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorUserProfileValue;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.interfaces.supervisor.SupervisorDispositionValue;
import com.syratec.cc.interfaces.supervisor.SupervisorProfileValue;
import com.syratec.cc.interfaces.supervisor.SupervisorReasonCodeValue;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.svc.vcc.interfaces.AgentReadyPresence;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;
import com.syratec.svc.vcc.supervisor.data.StatsWindowSettings;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface ISupervisorOrgVCCService {

    Collection<FdmSupervisorUserValue> getUsers();
    Collection<SupervisorDispositionValue> getDispositions();

    Collection<FdmSupervisorUserSessionValue> getActiveUserSessions();
    /**
     * Sessions are identified by a String id, unlike the long ids used for campaigns below.
     */
    void logoutUserSession(String sessionId);

    Collection<FdmSupervisorCampaignValue> getCampaigns();
    void startCampaign(long campaignId);
    void stopCampaign(long campaignId, boolean full);
    void resetCampaign(long campaignId);
    /**
     * The two status arguments are boxed Long, so the signature lets a caller pass null for
     * either, unlike the primitive campaignId.
     */
    void resetCampaignDispositions(long campaignId, Collection<Long> dispositionIds, Long syndicationStatus, Long dispositionStatus);
    public void resetDialingListsPosition(long campaignId);
    void resetCampaignDropCallStats(long campaignId);
    FdmCampaignSystemMessage getCampaignSystemMessage(long campaignId);

    Collection<SupervisorUserGroupValue> getSkills();
    Collection<SupervisorAgentGroupValue> getAgentGroups();
    Collection<SupervisorProfileValue> getCampaignProfiles();
    Collection<FdmSupervisorUserProfileValue> getUserProfiles();
    Collection<SupervisorReasonCodeValue> getReasonCodes();

    /**
     * Domain window settings come back as a Set, while the two per-user variants below return maps
     * keyed by String, so callers read them differently.
     */
    Set<StatsWindowSettings> getDomainWindowSettings(long userId);
    Map<String, StatsWindowSettings> getIndividualWindowSettings(long userId);
    Map<String, StatsFilterSettingsData> getIndividualStatsFilters(long userId);

    Collection<FdmSupervisorListValue> getLists();

    Map<String, AgentReadyPresence> getAcdStatuses(boolean presetAvailableStatus);
}
