package com.syratec.cc.interfaces.freedom.supervisor;

import com.syratec.cc.interfaces.AgentDoesNotExistException;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Stand-in for the VCC server's supervisor service (the VCC is not rebuilt): skills, agent groups and
 * agents of each domain kept in memory, with the skills and groups assigned to each user.
 */
public class InMemoryVccSupervisorService implements IVccSupervisorService {
    private final Map<Long, Map<Long, SupervisorUserGroupValue>> skills = new ConcurrentHashMap<>();
    private final Map<Long, Map<Long, SupervisorAgentGroupValue>> agentGroups = new ConcurrentHashMap<>();
    private final Map<Long, Map<Long, FdmSupervisorAgentValue>> agents = new ConcurrentHashMap<>();
    private final Map<Long, Set<Long>> userSkills = new ConcurrentHashMap<>();
    private final Map<Long, Set<Long>> userAgentGroups = new ConcurrentHashMap<>();

    public void addSkill(long domainId, SupervisorUserGroupValue skill, long... userIds) {
        skills.computeIfAbsent(domainId, d -> new ConcurrentHashMap<>()).put(skill.getId(), skill);
        for (long userId : userIds) {
            userSkills.computeIfAbsent(userId, u -> ConcurrentHashMap.newKeySet()).add(skill.getId());
        }
    }

    public void addAgentGroup(long domainId, SupervisorAgentGroupValue group, long... userIds) {
        agentGroups.computeIfAbsent(domainId, d -> new ConcurrentHashMap<>()).put(group.getId(), group);
        for (long userId : userIds) {
            userAgentGroups.computeIfAbsent(userId, u -> ConcurrentHashMap.newKeySet()).add(group.getId());
        }
    }

    public void addAgent(long domainId, FdmSupervisorAgentValue agent) {
        agents.computeIfAbsent(domainId, d -> new ConcurrentHashMap<>()).put(agent.getId(), agent);
    }

    @Override
    public Collection<SupervisorUserGroupValue> getSkills(long domainId, long supervisorId) {
        return assigned(skills, domainId, userSkills.get(supervisorId));
    }

    @Override
    public Collection<SupervisorAgentGroupValue> getAgentGroups(long domainId, long supervisorId) {
        return assigned(agentGroups, domainId, userAgentGroups.get(supervisorId));
    }

    @Override
    public Map<Long, Set<Long>> getUsersAgentGroups(long domainId, Set<Long> userIds) {
        return userIds.stream().collect(Collectors.toMap(Function.identity(),
                u -> new HashSet<>(assigned(agentGroups, domainId, userAgentGroups.get(u)).stream()
                        .map(SupervisorAgentGroupValue::getId).collect(Collectors.toSet()))));
    }

    @Override
    public Map<Long, Set<Long>> getUsersSkills(long domainId, Set<Long> userIds) {
        return userIds.stream().collect(Collectors.toMap(Function.identity(),
                u -> new HashSet<>(assigned(skills, domainId, userSkills.get(u)).stream()
                        .map(SupervisorUserGroupValue::getId).collect(Collectors.toSet()))));
    }

    @Override
    public Collection<FdmSupervisorAgentValue> getAgents(long domainId, long supervisorId, Set<AgentIncludeType> includes) {
        return agents.getOrDefault(domainId, Map.of()).values();
    }

    @Override
    public FdmSupervisorAgentValue getAgent(long domainId, long supervisorId, Long agentId, Set<AgentIncludeType> includes)
            throws AgentDoesNotExistException {
        FdmSupervisorAgentValue agent = agents.getOrDefault(domainId, Map.of()).get(agentId);
        if (agent == null) {
            throw new AgentDoesNotExistException(agentId);
        }
        return agent;
    }

    @Override
    public void updateAgent(long domainId, long supervisorId, long agentId, Set<FdmSupervisorSkillLevelValue> skillLevels)
            throws AgentDoesNotExistException {
        FdmSupervisorAgentValue agent = getAgent(domainId, supervisorId, agentId, null);
        agent.setSkillLevels(new HashSet<>(skillLevels));
        // the agent's skills as the server lists them: each skill of the levels with its name
        Map<Long, SupervisorUserGroupValue> named = skills.getOrDefault(domainId, Map.of());
        agent.setSkills(skillLevels.stream().map(l -> new FdmSupervisorAgentSkillValue(l.getSkillId(),
                named.containsKey(l.getSkillId()) ? named.get(l.getSkillId()).getName() : null, l.getLevel(), true))
                .collect(Collectors.toList()));
    }

    private static <T> Collection<T> assigned(Map<Long, Map<Long, T>> byDomain, long domainId, Set<Long> ids) {
        Map<Long, T> all = byDomain.getOrDefault(domainId, Map.of());
        return ids == null ? java.util.List.of()
                : ids.stream().map(all::get).filter(java.util.Objects::nonNull).collect(Collectors.toList());
    }

    private final Map<Long, Map<Class<?>, java.util.List<Object>>> orgObjects = new ConcurrentHashMap<>();
    private final Map<Long, Map<Long, com.syratec.cc.interfaces.freedom.FdmCampaignSystemMessage>> campaignMessages =
            new ConcurrentHashMap<>();

    /** Adds an org-level object (user, disposition, user session, campaign, profile, reason code, list) to a domain. */
    public void addOrgObject(long domainId, Object value) {
        orgObjects.computeIfAbsent(domainId, d -> new ConcurrentHashMap<>())
                .computeIfAbsent(value.getClass(), c -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(value);
    }

    public void setCampaignSystemMessage(long domainId, long campaignId,
            com.syratec.cc.interfaces.freedom.FdmCampaignSystemMessage message) {
        campaignMessages.computeIfAbsent(domainId, d -> new ConcurrentHashMap<>()).put(campaignId, message);
    }

    @SuppressWarnings("unchecked")
    private <T> Collection<T> org(long domainId, Class<T> type) {
        return (Collection<T>) (Collection<?>) java.util.List.copyOf(
                orgObjects.getOrDefault(domainId, Map.of()).getOrDefault(type, java.util.List.of()));
    }

    @Override
    public Collection<SupervisorUserGroupValue> getSkills(long domainId) {
        return new java.util.ArrayList<>(skills.getOrDefault(domainId, Map.of()).values());
    }

    @Override
    public Collection<SupervisorAgentGroupValue> getAgentGroups(long domainId) {
        return new java.util.ArrayList<>(agentGroups.getOrDefault(domainId, Map.of()).values());
    }

    @Override
    public Collection<com.syratec.cc.interfaces.freedom.FdmSupervisorUserValue> getFdmUsers(long domainId) {
        return org(domainId, com.syratec.cc.interfaces.freedom.FdmSupervisorUserValue.class);
    }

    @Override
    public Collection<com.syratec.cc.interfaces.supervisor.SupervisorDispositionValue> getDispositions(long domainId) {
        return org(domainId, com.syratec.cc.interfaces.supervisor.SupervisorDispositionValue.class);
    }

    @Override
    public Collection<com.syratec.cc.interfaces.freedom.FdmSupervisorUserSessionValue> getFdmUsersSessions(long domainId) {
        return org(domainId, com.syratec.cc.interfaces.freedom.FdmSupervisorUserSessionValue.class);
    }

    @Override
    public void forcibleLogout(long domainId, String sessionId) throws com.syratec.cc.interfaces.ForceLogoutException {
        java.util.List<Object> sessions = orgObjects.getOrDefault(domainId, Map.of())
                .get(com.syratec.cc.interfaces.freedom.FdmSupervisorUserSessionValue.class);
        if (sessions == null || !sessions.removeIf(s ->
                sessionId.equals(((com.syratec.cc.interfaces.freedom.FdmSupervisorUserSessionValue) s).getSessionId()))) {
            throw new com.syratec.cc.interfaces.ForceLogoutException("No session " + sessionId);
        }
    }

    @Override
    public Collection<com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue> getFdmCampaigns(long domainId) {
        return org(domainId, com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue.class);
    }

    @Override
    public com.syratec.cc.interfaces.freedom.FdmCampaignSystemMessage getCampaignSystemMessage(long domainId, long campaignId) {
        return campaignMessages.getOrDefault(domainId, Map.of()).get(campaignId);
    }

    @Override
    public Collection<com.syratec.cc.interfaces.supervisor.SupervisorProfileValue> getCampaignProfiles(long domainId) {
        return org(domainId, com.syratec.cc.interfaces.supervisor.SupervisorProfileValue.class);
    }

    @Override
    public Collection<FdmSupervisorUserProfileValue> getUserProfiles(long domainId) {
        return org(domainId, FdmSupervisorUserProfileValue.class);
    }

    @Override
    public Collection<com.syratec.cc.interfaces.supervisor.SupervisorReasonCodeValue> getReasonCodes(long domainId) {
        return org(domainId, com.syratec.cc.interfaces.supervisor.SupervisorReasonCodeValue.class);
    }

    @Override
    public Collection<FdmSupervisorListValue> getLists(long domainId) {
        return org(domainId, FdmSupervisorListValue.class);
    }

    // statistics service (012): every domain is deployed on the in-memory server, which publishes no sessions
    @Override
    public java.util.Set<Long> checkDomainsState(long domainId, java.util.Collection<Long> domainIds) {
        return new java.util.HashSet<>(domainIds);
    }

    @Override
    public void requestActiveUsersSessions(long domainId) {
    }

    // added for the 013/016 listeners
    @Override
    public Map<Long, Set<Long>> getSkillsUsers(long domainId, Set<Long> skillIds) {
        return itemsUsers(userSkills, skillIds);
    }

    @Override
    public Map<Long, Set<Long>> getAgentGroupsUsers(long domainId, Set<Long> agentGroupIds) {
        return itemsUsers(userAgentGroups, agentGroupIds);
    }

    private static Map<Long, Set<Long>> itemsUsers(Map<Long, Set<Long>> userItems, Set<Long> itemIds) {
        Map<Long, Set<Long>> result = new java.util.HashMap<>();
        itemIds.forEach(i -> result.put(i, new HashSet<>()));
        userItems.forEach((user, items) -> items.stream().filter(result::containsKey).forEach(i -> result.get(i).add(user)));
        return result;
    }

    // added for the 013/016 listeners: the users with the given ids
    @Override
    public Collection<com.syratec.cc.interfaces.freedom.FdmSupervisorUserValue> getFdmUsers(long domainId, Set<Long> userIds) {
        return getFdmUsers(domainId).stream().filter(u -> userIds.contains(u.getId())).collect(Collectors.toList());
    }

    // added for DomainSyncStateService: the in-memory VCC runs no migrations
    @Override
    public Object getMigrationInfo(long domainId) {
        return null;
    }

    // added for the 016 supervisor view services: no voicemails or recordings are kept here
    @Override
    public Voicemails getAgentVoicemails(String domainId, long supervisorId, long agentId, Set<com.syratec.cc.vm.common.VMStatus> states, com.syratec.cc.vm.common.Selector selector) {
        return new Voicemails(new java.util.ArrayList<>(), 0);
    }

    @Override
    public Voicemails getSkillVoicemails(String domainId, long supervisorId, long skillId, Set<com.syratec.cc.vm.common.VMStatus> states, com.syratec.cc.vm.common.Selector selector) {
        return new Voicemails(new java.util.ArrayList<>(), 0);
    }

    @Override
    public Recordings getCallRecordings(String domainId, long supervisorId, long agentId, com.syratec.cc.vm.common.Selector selector, boolean showUploaded) {
        return new Recordings(new java.util.ArrayList<>(), 0);
    }

    @Override
    public Collection<com.syratec.cc.interfaces.freedom.FdmSupervisorStationValue> getFdmStations(long domainId) {
        return org(domainId, com.syratec.cc.interfaces.freedom.FdmSupervisorStationValue.class);
    }

    @Override
    public long getServerTime(long domainId) {
        return System.currentTimeMillis();
    }

    /** The list details kept for the domain (addOrgObject); the stand-in keeps no per-campaign split. */
    @Override
    public Collection<FdmSupervisorCampaignListValue> getFdmCampaignListDetails(long domainId, long campaignId, long listId, int step) {
        return org(domainId, FdmSupervisorCampaignListValue.class);
    }

    /** The stand-in computes no campaign statistics, so there is nothing to refresh. */
    @Override
    public void refreshCampaignStatistics(long domainId, long campaignId) {
    }

    /** A Java agent of the domain's agents is ready for calls and voicemails only; an unknown one is not logged in. */
    @Override
    public com.syratec.cc.interfaces.StateUpdate setAgentPresence(Long domainId, Long agentId, boolean callReady, boolean vmReady,
            boolean hasNonVoiceChannels)
            throws com.syratec.cc.interfaces.AgentIsNotLoggedInException, JavaAgentCantBeReadyForNonVoiceMediaException {
        if (hasNonVoiceChannels) {
            throw new JavaAgentCantBeReadyForNonVoiceMediaException("Agent " + agentId + " takes calls and voicemails only");
        }
        if (!agents.getOrDefault(domainId, Map.of()).containsKey(agentId)) {
            throw new com.syratec.cc.interfaces.AgentIsNotLoggedInException("Agent " + agentId + " is not logged in");
        }
        return new com.syratec.cc.interfaces.StateUpdate(new com.syratec.cc.interfaces.StateUpdate.ReadyState(callReady, vmReady, 0L),
                null, com.syratec.cc.interfaces.StateUpdateSource.SUPERVISOR, null);
    }

    /** The stand-in keeps no calls, so a known agent has no call sessions. */
    @Override
    public Collection<com.syratec.cc.ui.common.CallSession> getCallSessions(long domainId, long supervisorId, long agentId)
            throws AgentDoesNotExistException {
        getAgent(domainId, supervisorId, agentId, null);
        return java.util.List.of();
    }
}
