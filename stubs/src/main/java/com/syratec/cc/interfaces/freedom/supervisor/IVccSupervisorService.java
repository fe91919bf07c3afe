package com.syratec.cc.interfaces.freedom.supervisor;

import com.syratec.cc.interfaces.AgentDoesNotExistException;
import com.syratec.cc.interfaces.ObjectAlreadyLockedException;
import com.syratec.cc.interfaces.SupervisorCantManageAgentException;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.ejb.ObjectNotFoundException;

/** Stand-in for the VCC server's supervisor service (not rebuilt): only the members this program calls. */
public interface IVccSupervisorService {
    Collection<SupervisorUserGroupValue> getSkills(long domainId, long supervisorId) throws ObjectNotFoundException;

    Collection<SupervisorAgentGroupValue> getAgentGroups(long domainId, long supervisorId) throws ObjectNotFoundException;

    Map<Long, Set<Long>> getUsersAgentGroups(long domainId, Set<Long> userIds);

    Map<Long, Set<Long>> getUsersSkills(long domainId, Set<Long> userIds);

    Collection<FdmSupervisorAgentValue> getAgents(long domainId, long supervisorId, Set<AgentIncludeType> includes)
            throws SupervisorDoesNotExistException;

    FdmSupervisorAgentValue getAgent(long domainId, long supervisorId, Long agentId, Set<AgentIncludeType> includes)
            throws SupervisorCantManageAgentException, AgentDoesNotExistException, SupervisorDoesNotExistException;

    void updateAgent(long domainId, long supervisorId, long agentId, Set<FdmSupervisorSkillLevelValue> skillLevels)
            throws SupervisorCantManageAgentException, AgentDoesNotExistException, SupervisorDoesNotExistException,
            AgentHasUserProfileException, ObjectAlreadyLockedException;

    // org-level members (SupervisorOrgVCCServiceImpl)
    Collection<SupervisorUserGroupValue> getSkills(long domainId);

    Collection<SupervisorAgentGroupValue> getAgentGroups(long domainId);

    Collection<com.syratec.cc.interfaces.freedom.FdmSupervisorUserValue> getFdmUsers(long domainId);

    Collection<com.syratec.cc.interfaces.supervisor.SupervisorDispositionValue> getDispositions(long domainId);

    Collection<com.syratec.cc.interfaces.freedom.FdmSupervisorUserSessionValue> getFdmUsersSessions(long domainId);

    void forcibleLogout(long domainId, String sessionId)
            throws com.syratec.cc.interfaces.ForceLogoutException, java.rmi.RemoteException;

    Collection<com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue> getFdmCampaigns(long domainId);

    com.syratec.cc.interfaces.freedom.FdmCampaignSystemMessage getCampaignSystemMessage(long domainId, long campaignId);

    Collection<com.syratec.cc.interfaces.supervisor.SupervisorProfileValue> getCampaignProfiles(long domainId);

    Collection<FdmSupervisorUserProfileValue> getUserProfiles(long domainId);

    Collection<com.syratec.cc.interfaces.supervisor.SupervisorReasonCodeValue> getReasonCodes(long domainId);

    Collection<FdmSupervisorListValue> getLists(long domainId);

    // statistics service: the domains of the list deployed on this server; asks for the active sessions of a domain
    Set<Long> checkDomainsState(long domainId, Collection<Long> domainIds);
    void requestActiveUsersSessions(long domainId);

    // used by the VCC agent, org and supervisor listeners
    Map<Long, Set<Long>> getSkillsUsers(long domainId, Set<Long> skillIds);

    Map<Long, Set<Long>> getAgentGroupsUsers(long domainId, Set<Long> agentGroupIds);

    // used by the VCC agent, org and supervisor listeners: the users with the given ids
    Collection<com.syratec.cc.interfaces.freedom.FdmSupervisorUserValue> getFdmUsers(long domainId, Set<Long> userIds);

    // used by DomainSyncStateService: the domain's VCC migration in progress, or null when none
    Object getMigrationInfo(long domainId);

    // used by the supervisor view services
    Voicemails getAgentVoicemails(String domainId, long supervisorId, long agentId, Set<com.syratec.cc.vm.common.VMStatus> states, com.syratec.cc.vm.common.Selector selector)
            throws com.syratec.db.DatabaseException, AgentDoesNotExistException, com.syratec.cc.interfaces.SupervisorCantManageAgentException, SupervisorDoesNotExistException;

    Voicemails getSkillVoicemails(String domainId, long supervisorId, long skillId, Set<com.syratec.cc.vm.common.VMStatus> states, com.syratec.cc.vm.common.Selector selector)
            throws com.syratec.db.DatabaseException, SkillDoesNotExistException, SupervisorCannotManageSkillException, SupervisorDoesNotExistException;

    Recordings getCallRecordings(String domainId, long supervisorId, long agentId, com.syratec.cc.vm.common.Selector selector, boolean showUploaded)
            throws com.syratec.db.DatabaseException, AgentDoesNotExistException, com.syratec.cc.interfaces.SupervisorCantManageAgentException, SupervisorDoesNotExistException;

    // statistics objects cache: the stations of a domain
    Collection<com.syratec.cc.interfaces.freedom.FdmSupervisorStationValue> getFdmStations(long domainId);

    // used by the supervisor organization service
    long getServerTime(long domainId);

    Collection<FdmSupervisorCampaignListValue> getFdmCampaignListDetails(long domainId, long campaignId, long listId, int step);

    void refreshCampaignStatistics(long domainId, long campaignId);

    // used by SupervisorServiceImpl: a Java agent's readiness set by a supervisor; an agent's call sessions
    com.syratec.cc.interfaces.StateUpdate setAgentPresence(Long domainId, Long agentId, boolean callReady, boolean vmReady,
            boolean hasNonVoiceChannels)
            throws com.syratec.cc.interfaces.AgentIsNotLoggedInException, JavaAgentCantBeReadyForNonVoiceMediaException;

    Collection<com.syratec.cc.ui.common.CallSession> getCallSessions(long domainId, long supervisorId, long agentId)
            throws SupervisorCantManageAgentException, AgentDoesNotExistException, SupervisorDoesNotExistException;
}
