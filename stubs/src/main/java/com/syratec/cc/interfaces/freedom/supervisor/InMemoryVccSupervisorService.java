package com.syratec.cc.interfaces.freedom.supervisor;

import com.syratec.cc.interfaces.AgentDoesNotExistException;
import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.cc.interfaces.freedom.FdmSupervisorUserSessionValue;
import com.syratec.cc.interfaces.freedom.FdmSupervisorUserValue;
import com.syratec.cc.interfaces.freedom.SkillLevelValue;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.cc.standin.VccServerStandIn;
import com.syratec.cc.standin.VccSessionStandIn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Stand-in for the VCC server's supervisor service (the VCC is not rebuilt): each domain's users, skills with their users,
 * agent groups with their users, the skills and groups of each user (its own and those it supervises) and campaigns read
 * from the VCC's database (the program's, as the VCC stand-in's sessions read it); the domain's user sessions are those
 * open on the VCC stand-in; the skill levels a supervisor sets on an agent are kept in memory. It gives no dispositions,
 * campaign profiles, user profiles, reason codes, lists or stations.
 */
public class InMemoryVccSupervisorService implements IVccSupervisorService {
    /** The skills of each user of a domain: those it has (skill_user) and those it supervises (supervisor_skill). */
    private static final String USER_SKILLS = "SELECT x.u, x.s FROM (SELECT user_fk u, skill_fk s FROM skill_user"
            + " UNION SELECT supervisor_user_fk, skill_fk FROM supervisor_skill) x JOIN skill k ON k.id = x.s WHERE k.domain_fk = ?";
    /** The agent groups of each user of a domain: those it is in and those it supervises. */
    private static final String USER_GROUPS = "SELECT x.u, x.g FROM (SELECT user_fk u, agent_group_fk g FROM agent_group_user"
            + " UNION SELECT supervisor_user_fk, agent_group_fk FROM supervisor_agent_group) x JOIN agent_group a ON a.id = x.g"
            + " WHERE a.domain_fk = ?";

    /** The skill levels a supervisor set on an agent, by agent id. */
    private final Map<Long, Set<FdmSupervisorSkillLevelValue>> skillLevels = new ConcurrentHashMap<>();

    private static List<Object[]> rows(String sql, Object... values) {
        return VccServerStandIn.rows(sql, values);
    }

    private static long id(Object value) {
        return ((Number) value).longValue();
    }

    /** The given ids, each with the ids paired with it in the rows (the key in the given column, the value in the other). */
    private static Map<Long, Set<Long>> pairs(Set<Long> ids, int keyColumn, String sql, long domainId) {
        Map<Long, Set<Long>> result = new HashMap<>();
        ids.forEach(i -> result.put(i, new HashSet<>()));
        for (Object[] r : rows(sql, domainId)) {
            Set<Long> paired = result.get(id(r[keyColumn]));
            if (paired != null) {
                paired.add(id(r[1 - keyColumn]));
            }
        }
        return result;
    }

    /**
     * The domain's rows of the table skill or agent_group (all, or those the supervisor supervises: supervisor_&lt;table&gt;),
     * in order of their ids, each by id with its name and its users (&lt;table&gt;_user) in order of theirs; the tables of its
     * users and supervisors name the row by &lt;table&gt;_fk.
     */
    private static Map<Long, Map.Entry<String, Set<Long>>> groups(String table, long domainId, Long supervisorId) {
        Map<Long, Map.Entry<String, Set<Long>>> groups = new LinkedHashMap<>();
        String sql = "SELECT g.id, g.name, gu.user_fk FROM " + table + " g LEFT JOIN " + table + "_user gu ON gu." + table + "_fk = g.id"
                + " WHERE g.domain_fk = ?";
        String order = " ORDER BY g.id, gu.user_fk";
        for (Object[] r : supervisorId == null ? rows(sql + order, domainId)
                : rows(sql + " AND g.id IN (SELECT " + table + "_fk FROM supervisor_" + table + " WHERE supervisor_user_fk = ?)" + order,
                domainId, supervisorId)) {
            Set<Long> users = groups.computeIfAbsent(id(r[0]),
                    i -> new java.util.AbstractMap.SimpleImmutableEntry<>((String) r[1], new LinkedHashSet<>())).getValue();
            if (r[2] != null) {
                users.add(id(r[2]));
            }
        }
        return groups;
    }

    /** The domain's skills (all, or those the supervisor supervises) with their users. */
    private static Collection<SupervisorUserGroupValue> skills(long domainId, Long supervisorId) {
        return groups("skill", domainId, supervisorId).entrySet().stream().map(g -> {
            SupervisorUserGroupValue skill = new SupervisorUserGroupValue(g.getKey(), g.getValue().getKey());
            skill.getUsers().addAll(g.getValue().getValue());
            return skill;
        }).collect(Collectors.toList());
    }

    /** The domain's agent groups (all, or those the supervisor supervises) with their users. */
    private static Collection<SupervisorAgentGroupValue> agentGroups(long domainId, Long supervisorId) {
        return groups("agent_group", domainId, supervisorId).entrySet().stream()
                .map(g -> new SupervisorAgentGroupValue(g.getKey(), g.getValue().getKey(), g.getValue().getValue())).collect(Collectors.toList());
    }

    /** The skill levels of the domain's users by user id: those a supervisor set, else the user's skills of the domain, each at level 1. */
    private Map<Long, Set<FdmSupervisorSkillLevelValue>> levels(long domainId) {
        Map<Long, Set<FdmSupervisorSkillLevelValue>> levels = new HashMap<>();
        for (Object[] r : rows("SELECT su.user_fk, su.skill_fk FROM skill_user su JOIN skill k ON k.id = su.skill_fk WHERE k.domain_fk = ?"
                + " ORDER BY su.skill_fk", domainId)) {
            levels.computeIfAbsent(id(r[0]), i -> new LinkedHashSet<>()).add(new FdmSupervisorSkillLevelValue(id(r[1]), 1));
        }
        levels.putAll(skillLevels);
        return levels;
    }

    @Override
    public Collection<SupervisorUserGroupValue> getSkills(long domainId, long supervisorId) {
        return skills(domainId, supervisorId);
    }

    @Override
    public Collection<SupervisorAgentGroupValue> getAgentGroups(long domainId, long supervisorId) {
        return agentGroups(domainId, supervisorId);
    }

    @Override
    public Map<Long, Set<Long>> getUsersAgentGroups(long domainId, Set<Long> userIds) {
        return pairs(userIds, 0, USER_GROUPS, domainId);
    }

    @Override
    public Map<Long, Set<Long>> getUsersSkills(long domainId, Set<Long> userIds) {
        return pairs(userIds, 0, USER_SKILLS, domainId);
    }

    /** The domain's agents (users with the Agent role), with their skill levels; their skills and call's monitors as asked. */
    @Override
    public Collection<FdmSupervisorAgentValue> getAgents(long domainId, long supervisorId, Set<AgentIncludeType> includes) {
        return agents(domainId, null, includes);
    }

    @Override
    public FdmSupervisorAgentValue getAgent(long domainId, long supervisorId, Long agentId, Set<AgentIncludeType> includes)
            throws AgentDoesNotExistException {
        Collection<FdmSupervisorAgentValue> agent = agents(domainId, agentId, includes);
        if (agent.isEmpty()) {
            throw new AgentDoesNotExistException(agentId);
        }
        return agent.iterator().next();
    }

    private Collection<FdmSupervisorAgentValue> agents(long domainId, Long agentId, Set<AgentIncludeType> includes) {
        boolean withSkills = includes != null && includes.contains(AgentIncludeType.SKILLS);
        Map<Long, String> skillNames = withSkills ? skills(domainId, null).stream()
                .collect(Collectors.toMap(SupervisorUserGroupValue::getId, SupervisorUserGroupValue::getName)) : null;
        Map<Long, Set<FdmSupervisorSkillLevelValue>> levels = levels(domainId);
        List<FdmSupervisorAgentValue> agents = new ArrayList<>();
        String sql = "SELECT u.id, u.name, u.first_name, u.last_name, u.email FROM users u JOIN user_role ur ON ur.user_fk = u.id"
                + " JOIN role ro ON ro.id = ur.role_fk WHERE u.domain_fk = ? AND ro.name = 'Agent'";
        for (Object[] r : agentId == null ? rows(sql + " ORDER BY u.id", domainId) : rows(sql + " AND u.id = ?", domainId, agentId)) {
            FdmSupervisorAgentValue agent = new FdmSupervisorAgentValue(id(r[0]), (String) r[1], (String) r[2], (String) r[3], (String) r[4]);
            agent.setSkillLevels(new LinkedHashSet<>(levels.getOrDefault(agent.getId(), Set.of())));
            if (withSkills) {
                agent.setSkills(agent.getSkillLevels().stream().map(l -> new FdmSupervisorAgentSkillValue(l.getSkillId(),
                        skillNames.get(l.getSkillId()), l.getLevel(), true)).collect(Collectors.toList()));
            }
            if (includes != null && includes.contains(AgentIncludeType.MONITOR)) {
                agent.setMonitors(VccSessionStandIn.monitors(domainId, agent.getId()));
            }
            agents.add(agent);
        }
        return agents;
    }

    /** Sets the agent's skill levels (kept in memory), as the agent's skills are listed from then on. */
    @Override
    public void updateAgent(long domainId, long supervisorId, long agentId, Set<FdmSupervisorSkillLevelValue> skillLevels)
            throws AgentDoesNotExistException {
        getAgent(domainId, supervisorId, agentId, null);
        this.skillLevels.put(agentId, new HashSet<>(skillLevels));
    }

    private final Map<Long, Map<Long, com.syratec.cc.interfaces.freedom.FdmCampaignSystemMessage>> campaignMessages =
            new ConcurrentHashMap<>();

    public void setCampaignSystemMessage(long domainId, long campaignId,
            com.syratec.cc.interfaces.freedom.FdmCampaignSystemMessage message) {
        campaignMessages.computeIfAbsent(domainId, d -> new ConcurrentHashMap<>()).put(campaignId, message);
    }

    @Override
    public Collection<SupervisorUserGroupValue> getSkills(long domainId) {
        return skills(domainId, null);
    }

    @Override
    public Collection<SupervisorAgentGroupValue> getAgentGroups(long domainId) {
        return agentGroups(domainId, null);
    }

    /** The domain's users with their roles and skill levels. */
    @Override
    public Collection<FdmSupervisorUserValue> getFdmUsers(long domainId) {
        Map<Long, FdmSupervisorUserValue> users = new LinkedHashMap<>();
        for (Object[] r : rows(VccSessionStandIn.ORG_USERS, domainId)) {
            FdmSupervisorUserValue user = users.computeIfAbsent(id(r[0]), i -> new FdmSupervisorUserValue(i, (String) r[1], (String) r[2],
                    (String) r[3], (String) r[4]));
            if (r[5] != null) {
                user.getRoles().add((String) r[5]);
            }
        }
        Map<Long, Set<FdmSupervisorSkillLevelValue>> levels = levels(domainId);
        users.values().forEach(u -> levels.getOrDefault(u.getId(), Set.of()).forEach(l -> u.getSkillLevels().add(new SkillLevelValue(l.getSkillId(), l.getLevel()))));
        return new ArrayList<>(users.values());
    }

    @Override
    public Collection<com.syratec.cc.interfaces.supervisor.SupervisorDispositionValue> getDispositions(long domainId) {
        return java.util.List.of();
    }

    /** The sessions open on the VCC stand-in for the domain. */
    @Override
    public Collection<FdmSupervisorUserSessionValue> getFdmUsersSessions(long domainId) {
        return VccSessionStandIn.openSessions(domainId);
    }

    @Override
    public void forcibleLogout(long domainId, String sessionId) throws com.syratec.cc.interfaces.ForceLogoutException {
        if (!VccSessionStandIn.forceLogout(domainId, sessionId)) {
            throw new com.syratec.cc.interfaces.ForceLogoutException("No session " + sessionId);
        }
    }

    /** The domain's campaigns (table vcc_campaign). */
    @Override
    public Collection<FdmSupervisorCampaignValue> getFdmCampaigns(long domainId) {
        return rows(VccSessionStandIn.ORG_CAMPAIGNS, domainId).stream()
                .map(r -> new FdmSupervisorCampaignValue(id(r[0]), (String) r[1], id(r[2]), ((Number) r[3]).intValue()))
                .collect(Collectors.toList());
    }

    @Override
    public com.syratec.cc.interfaces.freedom.FdmCampaignSystemMessage getCampaignSystemMessage(long domainId, long campaignId) {
        return campaignMessages.getOrDefault(domainId, Map.of()).get(campaignId);
    }

    @Override
    public Collection<com.syratec.cc.interfaces.supervisor.SupervisorProfileValue> getCampaignProfiles(long domainId) {
        return java.util.List.of();
    }

    @Override
    public Collection<FdmSupervisorUserProfileValue> getUserProfiles(long domainId) {
        return java.util.List.of();
    }

    @Override
    public Collection<com.syratec.cc.interfaces.supervisor.SupervisorReasonCodeValue> getReasonCodes(long domainId) {
        return java.util.List.of();
    }

    @Override
    public Collection<FdmSupervisorListValue> getLists(long domainId) {
        return java.util.List.of();
    }

    // statistics service: every domain is deployed on the in-memory server, which publishes no sessions
    @Override
    public java.util.Set<Long> checkDomainsState(long domainId, java.util.Collection<Long> domainIds) {
        return new java.util.HashSet<>(domainIds);
    }

    @Override
    public void requestActiveUsersSessions(long domainId) {
    }

    // used by the VCC agent, org and supervisor listeners
    @Override
    public Map<Long, Set<Long>> getSkillsUsers(long domainId, Set<Long> skillIds) {
        return pairs(skillIds, 1, USER_SKILLS, domainId);
    }

    @Override
    public Map<Long, Set<Long>> getAgentGroupsUsers(long domainId, Set<Long> agentGroupIds) {
        return pairs(agentGroupIds, 1, USER_GROUPS, domainId);
    }

    // used by the VCC agent, org and supervisor listeners: the users with the given ids
    @Override
    public Collection<FdmSupervisorUserValue> getFdmUsers(long domainId, Set<Long> userIds) {
        return getFdmUsers(domainId).stream().filter(u -> userIds.contains(u.getId())).collect(Collectors.toList());
    }

    // used by DomainSyncStateService: the in-memory VCC runs no migrations
    @Override
    public Object getMigrationInfo(long domainId) {
        return null;
    }

    // used by the supervisor view services: no voicemails or recordings are kept here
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
        return java.util.List.of();
    }

    @Override
    public long getServerTime(long domainId) {
        return System.currentTimeMillis();
    }

    /** The stand-in keeps no lists, so a campaign's list has no details. */
    @Override
    public Collection<FdmSupervisorCampaignListValue> getFdmCampaignListDetails(long domainId, long campaignId, long listId, int step) {
        return java.util.List.of();
    }

    /** The stand-in computes no campaign statistics, so there is nothing to refresh. */
    @Override
    public void refreshCampaignStatistics(long domainId, long campaignId) {
    }

    /** A Java agent is ready for calls and voicemails only: its session's ready state; an agent with no session is not logged in. */
    @Override
    public com.syratec.cc.interfaces.StateUpdate setAgentPresence(Long domainId, Long agentId, boolean callReady, boolean vmReady,
            boolean hasNonVoiceChannels)
            throws com.syratec.cc.interfaces.AgentIsNotLoggedInException, JavaAgentCantBeReadyForNonVoiceMediaException {
        if (hasNonVoiceChannels) {
            throw new JavaAgentCantBeReadyForNonVoiceMediaException("Agent " + agentId + " takes calls and voicemails only");
        }
        com.syratec.cc.interfaces.StateUpdate update = VccSessionStandIn.setAgentReadyState(domainId, agentId, callReady, vmReady);
        if (update == null) {
            throw new com.syratec.cc.interfaces.AgentIsNotLoggedInException("Agent " + agentId + " is not logged in");
        }
        return update;
    }

    /** The stand-in keeps no calls, so a known agent has no call sessions. */
    @Override
    public Collection<com.syratec.cc.ui.common.CallSession> getCallSessions(long domainId, long supervisorId, long agentId)
            throws AgentDoesNotExistException {
        getAgent(domainId, supervisorId, agentId, null);
        return java.util.List.of();
    }
}
