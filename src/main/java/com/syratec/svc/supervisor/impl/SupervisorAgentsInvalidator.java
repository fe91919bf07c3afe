/*
 * Works out which agents each logged-in supervisor of one org may see before and after a change,
 * and pushes client event 6002 to each supervisor for whom Utils.createInvalidatedResourceInfo
 * yields an invalidation. onUsersUpdated takes changed user records and onAgentGroupsUpdated takes
 * changed agent group memberships. Both first collect the ids of the logged-in supervisors and
 * stop when there are none. Each then builds old/new pairs of the private Supervisor and Agent
 * snapshots, loading missing users and memberships from the supervisor service, and passes them to
 * invalidateSupervisorAgents. There createConverter applies each supervisor's skill and agent
 * group filters to every agent.
 */
package com.syratec.svc.supervisor.impl;

import com.syratec.cc.interfaces.freedom.FdmSupervisorUserValue;
import com.syratec.cc.interfaces.freedom.SkillLevelValue;
import com.syratec.cc.interfaces.freedom.UpdatedValue;
import com.syratec.cc.interfaces.freedom.supervisor.IVccSupervisorService;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.core.app.SessionUtils;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.inf.interfaces.NamedIdObject;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.websocket.EventPublisher;
import com.syratec.svc.common.ModifiedValues;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.supervisor.converter.SupervisorAgentConverter;
import com.syratec.svc.supervisor.info.SupervisorAgentInfo;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.util.CommonUtils;
import com.syratec.util.FlagsUtil;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Keeps only its constructor arguments; every call recomputes the logged-in supervisors and their
 * filters from the services.
 */
final class SupervisorAgentsInvalidator {

    private static final ILogger LOG = Log4jLogger.build(SupervisorAgentsInvalidator.class);

    /**
     * Every service call, session lookup and broadcast made here is scoped to this org id.
     */
    private final long orgId;
    private final EventPublisher eventPublisher;
    private final ISecurityService securityService;
    private final IConnectionManager connectionManager;
    private final IVccSupervisorService vccSupervisorService;

    SupervisorAgentsInvalidator(final long orgId,
                                final EventPublisher eventPublisher,
                                final ISecurityService securityService,
                                final IConnectionManager connectionManager,
                                final IVccSupervisorService vccSupervisorService) {
        this.orgId = orgId;
        this.eventPublisher = eventPublisher;
        this.securityService = securityService;
        this.connectionManager = connectionManager;
        this.vccSupervisorService = vccSupervisorService;
    }

    /**
     * Each entry pairs the old and new record of one user. Ids must be unique across entries,
     * because they are indexed with Collectors.toMap, which throws IllegalStateException on a
     * duplicate key.
     */
    void onUsersUpdated(final Collection<UpdatedValue<FdmSupervisorUserValue>> users) {
        LOG.trace("onUsersUpdated: {}", users);

        final Set<Long> loggedInSupervisorsIds = getLoggedInSupervisorsIds();
        // With no supervisor logged in there is nobody to notify, so the method returns before
        // making any service call.
        if (loggedInSupervisorsIds.isEmpty()) {
            return;
        }
        LOG.trace("loggedInSupervisorsIds: {}", loggedInSupervisorsIds);

        // find agents and supervisors, which have been modified by updated users
        final Set<Long> modifiedAgentsIds = usersToAgents(Collections.emptyMap(), users).stream().filter(UpdatedValue::isChanged).map(a -> a.getId(Agent::getId)).collect(Collectors.toSet());
        LOG.trace("modifiedAgentsIds: {}", modifiedAgentsIds);

        // Like the agent snapshots above, these are built with an empty group map, so old and new
        // sides carry no groups. Only the user record itself (skills, view flags, converted info)
        // can mark them as changed. Of the changed supervisors, only those logged in are kept.
        final Set<Long> modifiedLoggedInSupervisorsIds =
            usersToSupervisors(Collections.emptyMap(), users.stream()).stream()
                .filter(UpdatedValue::isChanged)
                .map(s -> s.getId(Supervisor::getId))
                .filter(loggedInSupervisorsIds::contains)
                .collect(Collectors.toSet());
        LOG.trace("modifiedLoggedInSupervisorsIds: {}", modifiedLoggedInSupervisorsIds);

        if (modifiedAgentsIds.isEmpty() && modifiedLoggedInSupervisorsIds.isEmpty()) { // invalidation is not required
            return;
        }

        // A changed agent may enter or leave any supervisor's view, so all logged-in supervisors
        // are rechecked. If only supervisors changed, just those need checking. Example: agent 10
        // changed while supervisors {1,2} are logged in gives {1,2}; only supervisor 2 changed
        // gives {2}.
        final Set<Long> affectedSupervisorsIds = modifiedAgentsIds.isEmpty() ? modifiedLoggedInSupervisorsIds : loggedInSupervisorsIds;

        // ask agent groups for collected users and affected supervisors
        final Set<Long> usersIdsToRequestAgentGroups = new HashSet<>(Sets.union(modifiedAgentsIds, affectedSupervisorsIds));
        // This map is extended further down with the groups of the remaining affected users, so
        // the final agent snapshots read both batches from it.
        final Map<Long, Set<Long>> usersAgentsGroups = vccSupervisorService.getUsersAgentGroups(orgId, usersIdsToRequestAgentGroups);
        LOG.trace("usersAgentsGroups: {}", usersAgentsGroups);

        // Indexed by user id so supervisors and agents can be taken from the update itself instead
        // of being reloaded.
        final Map<Long, UpdatedValue<FdmSupervisorUserValue>> usersMap =
            users.stream().collect(Collectors.toMap(SupervisorAgentsInvalidator::getUserId, u -> u));
        final Collection<UpdatedValue<Supervisor>> affectedSupervisors =
            usersToSupervisors(usersAgentsGroups, Maps.filterKeys(usersMap, affectedSupervisorsIds::contains).values().stream());
        // Affected supervisors that are not in this update are loaded from the service so their
        // current filters can be applied. When an agent changed, this covers every other logged-in
        // supervisor.
        final Set<Long> missedSupervisorsIds = Utils.getMissed(usersMap.keySet(), affectedSupervisorsIds);
        if (!missedSupervisorsIds.isEmpty()) {
            LOG.trace("missedSupervisorsIds: {}", missedSupervisorsIds);
            final Collection<UpdatedValue<Supervisor>> missedSupervisors =
                usersToSupervisors(usersAgentsGroups, vccSupervisorService.getFdmUsers(orgId, missedSupervisorsIds).stream().map(UpdatedValue::create));
            affectedSupervisors.addAll(missedSupervisors);
        }
        LOG.trace("affectedSupervisors: {}", affectedSupervisors);

        // If any affected supervisor switched between seeing all skills or all agent groups and a
        // restricted view, every agent may have appeared or disappeared for them, so the whole
        // org's users are loaded instead of only the changed ones.
        final boolean needAllAgents = affectedSupervisors.stream()
            .filter(s -> s.getOldValue().canViewAllSkills() != s.getNewValue().canViewAllSkills()
                || s.getOldValue().canViewAllAgentGroups() != s.getNewValue().canViewAllAgentGroups())
            .findAny()
            .isPresent();

        LOG.trace("needAllAgents: {}", needAllAgents);

        // collect all affected agents
        final Collection<UpdatedValue<FdmSupervisorUserValue>> affectedUsers;
        if (needAllAgents) {
            // Each org user is paired with its update entry when it has one, otherwise with itself
            // as both old and new value. Unchanged agents are thus still tested against the
            // supervisors' new filters.
            affectedUsers = vccSupervisorService.getFdmUsers(orgId).stream().map(
                    u -> usersMap.containsKey(u.getId()) ? usersMap.get(u.getId()) : UpdatedValue.create(u, u))
                    .collect(Collectors.toList());
        } else {
            // Without a view-all switch, only some agents can change visibility: the modified
            // agents, plus the users of skills and groups that were added to or removed from an
            // affected supervisor's filter.
            final Set<Long> affectedUsersIds = new HashSet<>(modifiedAgentsIds);
            affectedUsersIds.addAll(collectModifiedItemsUsers(affectedSupervisors, Supervisor::canViewAllSkills, Supervisor::getSkills, ids -> vccSupervisorService.getSkillsUsers(orgId, ids)));
            affectedUsersIds.addAll(collectModifiedItemsUsers(affectedSupervisors, Supervisor::canViewAllAgentGroups, Supervisor::getAgentGroups, ids -> vccSupervisorService.getAgentGroupsUsers(orgId, ids)));

            // Starts from the updated users and keeps only the affected ones; the others are
            // fetched from the service below.
            final Map<Long, UpdatedValue<FdmSupervisorUserValue>> affectedUsersMap = new HashMap<>(usersMap);
            affectedUsersMap.keySet().retainAll(affectedUsersIds);

            final Set<Long> missedAffectedUsersIds = Utils.getMissed(affectedUsersMap.keySet(), affectedUsersIds);
            if (!missedAffectedUsersIds.isEmpty()) {
                affectedUsersMap.putAll(vccSupervisorService.getFdmUsers(orgId, missedAffectedUsersIds).stream().collect(Collectors.toMap(u -> u.getId(), UpdatedValue::create)));
            }
            affectedUsers = affectedUsersMap.values();
        }
        LOG.trace("affectedUsers: {}", affectedUsers);

        // collect all affected users agent groups
        final Set<Long> affectedUsersIds = affectedUsers.stream().map(SupervisorAgentsInvalidator::getUserId).collect(Collectors.toSet());
        // Group lookups so far covered only modified agents and affected supervisors. Members
        // reached through skills, groups or the full org load are looked up here; otherwise their
        // Agent would carry an empty group set and fail every restricted group filter.
        final Set<Long> missedUsersAgentGroupsIds = Utils.getMissed(usersAgentsGroups.keySet(), affectedUsersIds);
        if (!missedUsersAgentGroupsIds.isEmpty()) {
            LOG.trace("missedUsersAgentGroups: {}", missedUsersAgentGroupsIds);
            usersAgentsGroups.putAll(vccSupervisorService.getUsersAgentGroups(orgId, missedUsersAgentGroupsIds));
        }

        // invalidate affected supervisors for all modified agents
        invalidateSupervisorAgents(affectedSupervisors, usersToAgents(usersAgentsGroups, affectedUsers));
    }

    /**
     * Each entry pairs a group's old and new membership; a null side counts as no members. User
     * records are read as they are now, so old and new snapshots built here differ only in agent
     * groups.
     */
    void onAgentGroupsUpdated(final Collection<UpdatedValue<SupervisorAgentGroupValue>> agentGroups) {
        LOG.trace("onAgentGroupsUpdated: {}", agentGroups);

        final Set<Long> loggedInSupervisorsIds = getLoggedInSupervisorsIds();
        if (loggedInSupervisorsIds.isEmpty()) {
            return;
        }
        LOG.trace("loggedInSupervisorsIds: {}", loggedInSupervisorsIds);

        // Logged-in supervisors are included so their group filters are rebuilt, along with every
        // user who was or is a member of a changed group.
        final Set<Long> affectedUsersIds = new HashSet<>(loggedInSupervisorsIds);
        agentGroups.forEach(ag -> {
            affectedUsersIds.addAll(getUsers(ag.getOldValue()));
            affectedUsersIds.addAll(getUsers(ag.getNewValue()));
        });
        LOG.trace("affectedUsersIds: {}", affectedUsersIds);

        // Current memberships form the new state. Affected users without groups get an empty set,
        // so the get calls below never return null for them.
        final Map<Long, Set<Long>> usersNewAgentGroups = vccSupervisorService.getUsersAgentGroups(orgId, affectedUsersIds);
        affectedUsersIds.stream().filter(id -> !usersNewAgentGroups.containsKey(id)).forEach(id -> usersNewAgentGroups.put(id, new HashSet<>()));
        // Deep copy of the new state, which the loop below rolls back to the old state without
        // touching the new map.
        final Map<Long, Set<Long>> usersOldAgentGroups = usersNewAgentGroups.entrySet().stream().collect(Collectors.toMap(e -> e.getKey(), e -> new HashSet<>(e.getValue())));
        agentGroups.forEach(ag -> {
            final long groupId = ag.getId(NamedIdObject.Factory.NamedIdObjectImpl::getId);

            final Set<Long> oldUsers = getUsers(ag.getOldValue());
            final Set<Long> newUsers = getUsers(ag.getNewValue());

            // Example: group 7 had users {1,2} and now has {2,3}. User 3 has 7 removed from its
            // old groups, user 1 has 7 added, and user 2 is untouched. Every id here is a group
            // member and so is a key in both maps.
            Utils.getMissed(oldUsers, newUsers).forEach(id -> usersOldAgentGroups.get(id).remove(groupId));
            Utils.getMissed(newUsers, oldUsers).forEach(id -> usersOldAgentGroups.get(id).add(groupId));
        });
        LOG.trace("usersOldAgentGroups: {}", usersOldAgentGroups);
        LOG.trace("usersNewAgentGroups: {}", usersNewAgentGroups);

        final Collection<UpdatedValue<Supervisor>> supervisors = new ArrayList<>();
        final Collection<UpdatedValue<Agent>> agents = new ArrayList<>();

        // A user can be both a logged-in supervisor and an agent, in which case both snapshots are
        // built. Supervisors who are not logged in are skipped, since there is no session to
        // notify.
        for (final FdmSupervisorUserValue user : vccSupervisorService.getFdmUsers(orgId, affectedUsersIds)) {
            final long userId = user.getId();
            if (Utils.isSupervisor(user) && loggedInSupervisorsIds.contains(userId)) {
                final Supervisor oldValue = new Supervisor(user, usersOldAgentGroups.get(userId));
                final Supervisor newValue = new Supervisor(user, usersNewAgentGroups.get(userId));
                supervisors.add(UpdatedValue.create(oldValue, newValue));
            }
            if (Utils.isAgent(user)) {
                final Agent oldValue = new Agent(user, usersOldAgentGroups.get(userId));
                final Agent newValue = new Agent(user, usersNewAgentGroups.get(userId));
                agents.add(UpdatedValue.create(oldValue, newValue));
            }
        }

        invalidateSupervisorAgents(supervisors, agents);
    }

    /**
     * For each supervisor, applies its old filters and its new filters to the same agents, with
     * the results keyed by Agent::getId. A null converter result stands for an agent hidden from
     * that supervisor.
     */
    private void invalidateSupervisorAgents(final Collection<UpdatedValue<Supervisor>> supervisors, final Collection<UpdatedValue<Agent>> agents) {
        LOG.trace("invalidateSupervisorAgents: {}", supervisors);

        for (final UpdatedValue<Supervisor> supervisor : supervisors) {
            final Function<Agent, SupervisorAgentInfo> oldConverter = createConverter(supervisor.getOldValue());
            final Function<Agent, SupervisorAgentInfo> newConverter = createConverter(supervisor.getNewValue());

            // The event is built and sent inside that supervisor's session through
            // executeOnLoggedIn, only when createInvalidatedResourceInfo yields a value, and with
            // no reason.
            final ModifiedValues<SupervisorAgentInfo> modified = new ModifiedValues<>(agents, oldConverter, newConverter, Agent::getId);

            // 6002: invalidated supervisor agents event
            executeOnLoggedIn(orgId, supervisor.getNewValue().getId(), () ->
                Utils.createInvalidatedResourceInfo(modified).ifPresent(e -> sendClientEvent(6002L, null, e))
            );
        }
    }

    /**
     * Returns the users of every skill or group in the symmetric difference of a supervisor's old
     * and new filters. A side that can view all items counts as an empty set; in onUsersUpdated a
     * flag switch already selects the full org load, so this runs only when no flag changed.
     * Example: old skills {1,2} and new {2,3} give items {1,3}, and the service is asked for the
     * users of skills 1 and 3.
     */
    private Set<Long> collectModifiedItemsUsers(
            final Collection<UpdatedValue<Supervisor>> supervisors,
            final Function<Supervisor, Boolean> canViewItems,
            final Function<Supervisor, Set<Long>> getItems,
            final Function<Set<Long>, Map<Long, Set<Long>>> getItemsUsers) {

        final Set<Long> itemsIds = new HashSet<>();
        for (final UpdatedValue<Supervisor> supervisor : supervisors) {
            final Supervisor oldValue = supervisor.getOldValue();
            final Supervisor newValue = supervisor.getNewValue();

            final Set<Long> oldItemsIds = canViewItems.apply(oldValue) ? Collections.emptySet() : getItems.apply(oldValue);
            final Set<Long> newItemsIds = canViewItems.apply(newValue) ? Collections.emptySet() : getItems.apply(newValue);

            itemsIds.addAll(Utils.getMissed(oldItemsIds, newItemsIds));
            itemsIds.addAll(Utils.getMissed(newItemsIds, oldItemsIds));
        }

        final Set<Long> usersIds = new HashSet<>();
        // No service call is made when no filter changed.
        if (!itemsIds.isEmpty()) {
            getItemsUsers.apply(itemsIds).values().forEach(usersIds::addAll);
        }

        return usersIds;
    }

    /**
     * The command reads the user id of the session that is current while it runs. Collecting into
     * a set keeps one entry per supervisor however often it runs for the same user.
     */
    private Set<Long> getLoggedInSupervisorsIds() {
        final Set<Long> loggedInSupervisorsIds = new HashSet<>();

        executeOnAllLoggedIn(orgId, () -> loggedInSupervisorsIds.add(SessionUtils.getUserId()));
        return loggedInSupervisorsIds;
    }

    /**
     * Maps the agent to null unless it passes both filters: the supervisor sees all skills or
     * shares a skill with it, and sees all groups or shares a group. Example: a supervisor limited
     * to skill 5 with all groups sees an agent with skills {5,6} but not one with {6}. A
     * restricted filter with no items hides every agent.
     */
    private Function<Agent, SupervisorAgentInfo> createConverter(final Supervisor supervisor) {
        return agent ->
            !(supervisor.canViewAllSkills() || agent.hasAnySkill(supervisor.getSkills())) ||
            !(supervisor.canViewAllAgentGroups() || agent.hasAnyAgentGroup(supervisor.getAgentGroups())) ? null : agent.getAgent();
    }

    private void executeOnAllLoggedIn(final long orgId, final Runnable cmd) {
        CommonUtils.handleBroadcast(orgId, UserRole.SUPERVISOR, connectionManager, securityService, cmd);
    }

    private void executeOnLoggedIn(final long orgId, final long userId, final Runnable cmd) {
        CommonUtils.executeOnLoggedIn(orgId, UserRole.SUPERVISOR, userId, connectionManager, securityService, cmd);
    }

    /**
     * Sent to the SUPERVISOR role; a null reason stays null instead of becoming the text "null".
     */
    private void sendClientEvent(final long eventId, final Object eventReason, final Object event) {
        eventPublisher.sendClientEvent(UserRole.SUPERVISOR.name(), eventId, eventReason == null ? null : eventReason.toString(), event);
    }

    /**
     * Keeps only entries that Utils.isExistingSupervisor accepts. Both sides get the same group
     * set from the map, so groups never differ between them here; a user absent from the map gets
     * no groups.
     */
    private static Collection<UpdatedValue<Supervisor>> usersToSupervisors(final Map<Long, Set<Long>> usersAgentsGroups,
            final Stream<UpdatedValue<FdmSupervisorUserValue>> users) {

        return users.filter(Utils::isExistingSupervisor).map(v -> v.convert(u -> new Supervisor(u, usersAgentsGroups.get(u.getId())))).collect(Collectors.toList());
    }

    /**
     * Agent.create returns null for non-agent users, and the converted entries are then filtered
     * with isNull. Both sides share one group set from the map.
     */
    private static Collection<UpdatedValue<Agent>> usersToAgents(final Map<Long, Set<Long>> usersAgentsGroups,
            final Collection<UpdatedValue<FdmSupervisorUserValue>> users) {

        return users.stream().map(u -> u.convert(v -> Agent.create(v, usersAgentsGroups.get(v.getId())))).filter(a -> !a.isNull()).collect(Collectors.toList());
    }

    private static long getUserId(final UpdatedValue<FdmSupervisorUserValue> user) {
        return user.getId(FdmSupervisorUserValue::getId);
    }

    /**
     * A null side of a group update yields no members.
     */
    private Set<Long> getUsers(final SupervisorAgentGroupValue agentGroup) {
        return agentGroup == null ? Collections.emptySet() : Arrays.stream(agentGroup.getUsers()).mapToObj(id -> Long.valueOf(id)).collect(Collectors.toSet());
    }

    /**
     * Snapshot of a supervisor's view filters: skills from their skill levels, agent groups from
     * the given set (null becomes empty), and two view-all flags.
     */
    private static final class Supervisor {
        private final long id;
        private final Set<Long> skills;
        private final Set<Long> agentGroups;
        private final boolean canViewAllSkills;
        private final boolean canViewAllAgentGroups;

        public Supervisor(final FdmSupervisorUserValue user, final Set<Long> agentGroups) {
            id = user.getId();

            skills = user.getSkillLevels().stream().map(SkillLevelValue::getSkillId).collect(Collectors.toSet());

            final boolean[] flags = FlagsUtil.castFlags(user.getFlags());
            // Skill filtering is on when flag 48 is set, so an unset flag means all skills are
            // visible. The group flag has the opposite sense: a set flag 60 means all groups are
            // visible.
            canViewAllSkills = !FlagsUtil.isSet(flags, 48);
            canViewAllAgentGroups = FlagsUtil.isSet(flags, 60);

            this.agentGroups = agentGroups != null ? agentGroups : Collections.emptySet();
        }

        public long getId() {
            return id;
        }

        public Set<Long> getSkills() {
            return skills;
        }

        public Set<Long> getAgentGroups() {
            return agentGroups;
        }

        public boolean canViewAllSkills() {
            return canViewAllSkills;
        }

        public boolean canViewAllAgentGroups() {
            return canViewAllAgentGroups;
        }

        /**
         * True only when neither filter restricts the view.
         */
        public boolean canViewAllAgents() {
            return canViewAllSkills && canViewAllAgentGroups;
        }

        @Override
        public String toString() {
            return "Supervisor [id=" + id + ", skills=" + skills + ", agentGroups=" + agentGroups + ", canViewAllSkills=" + canViewAllSkills + ", canViewAllAgentGroups="
                + canViewAllAgentGroups + "]";
        }

        @Override
        public int hashCode() {
            // Covers every field, matching equals, so old and new snapshots are equal only when
            // id, skills, groups and both flags agree. 1231 and 1237 are the values
            // Boolean.hashCode uses.
            final int prime = 31;
            int result = 1;
            result = prime * result + ((agentGroups == null) ? 0 : agentGroups.hashCode());
            result = prime * result + (canViewAllAgentGroups ? 1231 : 1237);
            result = prime * result + (canViewAllSkills ? 1231 : 1237);
            result = prime * result + (int) (id ^ (id >>> 32));
            result = prime * result + ((skills == null) ? 0 : skills.hashCode());
            return result;
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final Supervisor other = (Supervisor) obj;
            if (agentGroups == null) {
                if (other.agentGroups != null) {
                    return false;
                }
            } else if (!agentGroups.equals(other.agentGroups)) {
                return false;
            }
            if (canViewAllAgentGroups != other.canViewAllAgentGroups) {
                return false;
            }
            if (canViewAllSkills != other.canViewAllSkills) {
                return false;
            }
            if (id != other.id) {
                return false;
            }
            if (skills == null) {
                if (other.skills != null) {
                    return false;
                }
            } else if (!skills.equals(other.skills)) {
                return false;
            }
            return true;
        }

    }

    /**
     * Snapshot of an agent: the converted SupervisorAgentInfo delivered to supervisors, plus the
     * skills and groups that supervisor filters are tested against.
     */
    private static final class Agent {
        private final long id;
        private final SupervisorAgentInfo agent;
        private final Set<Long> skills;
        private final Set<Long> agentGroups;

        public Agent(final FdmSupervisorUserValue user, final Set<Long> agentGroups) {
            id = user.getId();

            agent = SupervisorAgentConverter.convert(user);

            skills = user.getSkillLevels().stream().map(SkillLevelValue::getSkillId).collect(Collectors.toSet());
            this.agentGroups = agentGroups == null ? Collections.emptySet() : agentGroups;
        }

        /**
         * Returns null for users that Utils.isAgent rejects, so Agent snapshots exist only for
         * agent users.
         */
        public static Agent create(final FdmSupervisorUserValue user, final Set<Long> agentGroups) {
            return Utils.isAgent(user) ? new Agent(user, agentGroups) : null;
        }

        public long getId() {
            return id;
        }

        public SupervisorAgentInfo getAgent() {
            return agent;
        }

        /**
         * False when the given set is empty, since an empty set is disjoint from any set.
         */
        public boolean hasAnySkill(final Set<Long> ids) {
            return !Collections.disjoint(skills, ids);
        }

        public boolean hasAnyAgentGroup(final Set<Long> ids) {
            return !Collections.disjoint(agentGroups, ids);
        }

        @Override
        public String toString() {
            return "Agent [id=" + id + ", agent=" + agent + ", skills=" + skills + ", agentGroups=" + agentGroups + "]";
        }

        @Override
        public int hashCode() {
            // Includes the converted agent info, so a change that only alters what supervisors are
            // shown still makes old and new snapshots unequal.
            final int prime = 31;
            int result = 1;
            result = prime * result + ((agent == null) ? 0 : agent.hashCode());
            result = prime * result + ((agentGroups == null) ? 0 : agentGroups.hashCode());
            result = prime * result + (int) (id ^ (id >>> 32));
            result = prime * result + ((skills == null) ? 0 : skills.hashCode());
            return result;
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final Agent other = (Agent) obj;
            if (agent == null) {
                if (other.agent != null) {
                    return false;
                }
            } else if (!agent.equals(other.agent)) {
                return false;
            }
            if (agentGroups == null) {
                if (other.agentGroups != null) {
                    return false;
                }
            } else if (!agentGroups.equals(other.agentGroups)) {
                return false;
            }
            if (id != other.id) {
                return false;
            }
            if (skills == null) {
                if (other.skills != null) {
                    return false;
                }
            } else if (!skills.equals(other.skills)) {
                return false;
            }
            return true;
        }

    }

}
