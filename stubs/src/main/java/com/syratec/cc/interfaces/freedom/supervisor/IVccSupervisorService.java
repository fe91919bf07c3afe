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
}
