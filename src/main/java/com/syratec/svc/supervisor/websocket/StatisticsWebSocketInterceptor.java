/*
 * Filters statistics messages bound for a supervisor's websocket so that only rows for monitored
 * resources remain, working on a copy of each payload. Both intercept entry points lead into the
 * private intercept. It needs a bound session, keeps an ObjectsNearCache in the connection's
 * context map, folds skill and agent-group membership changes into it, and asks
 * StatisticsFilteringHelper for the monitored resources. Full payloads are trimmed by filterStats.
 * Incremental payloads also have their removed ids trimmed, and their added, removed and updated
 * id sets adjusted for agents entering or leaving monitored skills and groups.
 */
package com.syratec.svc.supervisor.websocket;

import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.cc.interfaces.freedom.FdmSupervisorStationValue;
import com.syratec.cc.interfaces.freedom.statistics.FdmStatisticsUserValue;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.interfaces.supervisor.SupervisorDispositionValue;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.inf.interfaces.UserKeyValue;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IWebSocketMessageInterceptor;
import com.syratec.svc.common.ModifiedValues;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.data.StatisticsData;
import com.syratec.svc.vcc.data.StatisticsDataEntry;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.interfaces.ISupervisorObjectsCache;
import com.syratec.svc.vcc.supervisor.data.IncrementalStatsDataSummary;
import com.syratec.svc.vcc.supervisor.data.IncrementalStatsRawData;
import com.syratec.svc.vcc.supervisor.data.MembershipChangeInfo;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;
import com.syratec.svc.vcc.supervisor.data.StatsFilterType;
import com.syratec.svc.vcc.supervisor.data.StatsResourceType;
import com.syratec.svc.vcc.supervisor.data.TotalStrategy;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;
import com.syratec.svc.vcc.supervisor.stats.StatMonitoredResources;
import com.syratec.svc.vcc.supervisor.stats.StatisticsFilteringHelper;
import com.syratec.svc.vcc.supervisor.stats.StatsInfo;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.ArrayUtils;

public class StatisticsWebSocketInterceptor implements IWebSocketMessageInterceptor<StatisticsData> {

    private static final ILogger LOG = Log4jLogger.build(StatisticsWebSocketInterceptor.class);

    private static final String MSG_NEED_SESSION_RESTART = "Session needs a restart";

    private static final String OBJECTS_NEAR_CACHE = "objectsNearCache";

    /**
     * Resource id "0" counts as monitored for every non-agent resource type in
     * isResourceMonitored, whatever the monitored list holds.
     */
    private static final String DEFAULT_STAT_ID = "0";

    /**
     * Copies the group's long[] of user ids into a new mutable HashSet, so applyChanges can add
     * and remove members before the group value is rebuilt from that set.
     */
    public static final Function<SupervisorAgentGroupValue, Set<Long>> AGENT_GROUP_USER_GETTER = grp -> new HashSet<Long>(Arrays.asList(ArrayUtils.toObject(grp.getUsers())));

    @Resource(name = "supervisorVCCServiceClientImpl")
    private ISupervisorVCCService supervisorVCCService;

    @Resource
    private ISupervisorObjectsCache objectsCache;

    @Override
    public StatisticsData intercept(StatisticsData payload, Map<String, Object> context) {
        LOG.debug("intercept(payload='<>', context='<>')", new Object[]{payload, context});
        // Filtering runs on the object from makeCopy, and that copy is what is returned; the
        // argument itself is not handed to the filtering steps.
        StatisticsData payloadCopy = payload.makeCopy();
        intercept(payloadCopy, context, null, null, null);
        return LOG.debugExit("intercept returns '<>'", payloadCopy);
    }

    /**
     * Incremental variant: besides the statistics rows, it passes the copy's update summary and
     * its skill and group membership changes to the shared filter, so the summary's id lists are
     * adjusted too.
     */
    IncrementalStatsRawData intercept(IncrementalStatsRawData payload, Map<String, Object> context) {
        LOG.trace("intercept(payload='<>', context='<>')", new Object[]{payload, context});
        IncrementalStatsRawData payloadCopy = payload.makeCopy();
        intercept(payloadCopy.getStatisticsData(), context, payloadCopy.getStatsUpdateSummary(),
            payloadCopy.getSkillChanges(), payloadCopy.getGroupChanges());
        return LOG.traceExit("intercept returns '<>'", payloadCopy);
    }

    private void intercept(StatisticsData payload, Map<String, Object> context,
                           Map<StatisticType, IncrementalStatsDataSummary> statsUpdateSummary,
                           MembershipChangeInfo skillChanges,
                           MembershipChangeInfo groupChanges) {
        LOG.trace("intercept(payload='<>', context='<>', statsUpdateSummary='<>', skillChanges='<>', "
                + "groupChanges='<>')",
            new Object[]{payload, context, statsUpdateSummary, skillChanges, groupChanges});
        // Filtering depends on the current user, so a message with no bound session is rejected
        // with a not-found error flagged as needing a session restart.
        Session session = SessionHolder.getSession();
        if (session == null) {
            throw new F9NotFoundException(MSG_NEED_SESSION_RESTART).session();
        }
        // The near cache lives in the per-connection context map and is built on first use.
        // Membership changes carried by each message are applied to the cached maps.
        ObjectsNearCache nearCache = (ObjectsNearCache) context.get(OBJECTS_NEAR_CACHE);
        if (nearCache == null) {
            nearCache = new ObjectsNearCache(objectsCache);
            context.put(OBJECTS_NEAR_CACHE, nearCache);
        }
        // Skills are applied first and agent groups second. Each cached group named in the change
        // set is rebuilt with its new member list; skill members become UserKeyValue entries with
        // a null second argument.
        nearCache.applyChanges(skillChanges, nearCache.getSkills(), SupervisorUserGroupValue::getUsers,
            (src, l) -> new SupervisorUserGroupValue(src.getId(), src.getName(), src.getFlags(),
                l.stream().map(id -> new UserKeyValue(id, null)).toArray(UserKeyValue[]::new)));
        nearCache.applyChanges(groupChanges, nearCache.getAgentGroups(), AGENT_GROUP_USER_GETTER,
            (src, l) -> new SupervisorAgentGroupValue(src.getId(), src.getName(), l));
        // Filter settings are fetched again for every message rather than kept here; the helper
        // reads group membership from the near cache that was just updated.
        StatsFilterSettingsData filterSettings = supervisorVCCService.getFilterSettings();
        StatisticsFilteringHelper filteringHelper = new StatisticsFilteringHelper(filterSettings, nearCache);

        StatMonitoredResources monitoredStatisticsResources = filteringHelper.getMonitoredStatisticsResources();
        // A null result means no filtering applies: rows and the update summary pass through
        // unchanged.
        if (monitoredStatisticsResources != null) {
            // Only entries whose statistic type declares filter types and that hold at least one
            // row are trimmed.
            payload.getData().stream()
                .filter(entry -> !entry.getDataSource().getFilterTypes().isEmpty() && !entry.getData().isEmpty())
                .forEach(entry -> filterStats(entry, monitoredStatisticsResources));
            // The summary exists only on the incremental path. There, removed ids are trimmed
            // first, then skill changes and group changes add or remove whole agents.
            if (statsUpdateSummary != null) {
                statsUpdateSummary.entrySet().stream()
                    .filter(entry -> !entry.getKey().getFilterTypes().isEmpty() && entry.getValue().hasRemovedIds())
                    .forEach(entry -> filterRemovedIds(entry.getKey(), entry.getValue(), monitoredStatisticsResources));
                processGroupChanges(payload, StatsResourceType.SKILL, statsUpdateSummary, skillChanges, nearCache,
                    monitoredStatisticsResources, SupervisorUserGroupValue::getUsers);
                processGroupChanges(payload, StatsResourceType.GROUP, statsUpdateSummary, groupChanges, nearCache,
                    monitoredStatisticsResources, AGENT_GROUP_USER_GETTER);
            }
        }

        // Without CAN_VIEW_TEXT_DATA the ignoreTextData flag is put into ExecutionContext; the
        // payload itself is not touched for this case.
        if (!session.getUser().hasPermission(PermissionEnum.CAN_VIEW_TEXT_DATA)) {
            ExecutionContext.put("ignoreTextData", true);
        }
        LOG.traceExit("intercept returns", null);
    }

    /**
     * Turns membership changes of one resource type into agent-level additions and removals in the
     * update summary. It acts only when changes exist and the type has a monitored list. The group
     * map is picked by type, and any type other than SKILL or GROUP throws.
     */
    private <T> void processGroupChanges(StatisticsData payload, StatsResourceType resourceType,
                                         Map<StatisticType, IncrementalStatsDataSummary> statsUpdateSummary,
                                         MembershipChangeInfo changes,
                                         ObjectsNearCache nearCache,
                                         StatMonitoredResources monitoredStatisticsResources,
                                         Function<T, Set<Long>> userGetter) {
        LOG.trace("processGroupChanges(payload='<>', resourceType='<>', statsUpdateSummary='<>', changes='<>', "
                + "nearCache='<>', monitoredStatisticsResources='<>', userGetter='<>')",
            new Object[]{payload,
                resourceType,
                statsUpdateSummary,
                changes,
                nearCache,
                monitoredStatisticsResources,
                userGetter});
        if (changes == null) {
            LOG.traceExit("processGroupChanges returns", null);
            return;
        }
        Collection<Long> monitoredResources = monitoredStatisticsResources.getMonitoredResources(resourceType);
        if (monitoredResources == null) {
            LOG.traceExit("processGroupChanges returns", null);
            return;
        }
        Map<Long, T> groups;
        switch (resourceType) {
            case SKILL:
                groups = (Map<Long, T>) nearCache.getSkills();
                break;
            case GROUP:
                groups = (Map<Long, T>) nearCache.getAgentGroups();
                break;
            default:
                throw new RuntimeException("Unsupported resource type!");
        }

        // Membership comes from the near cache after applyChanges, so it is the state after this
        // message's changes, limited to monitored groups.
        Map<Long, Set<Long>> agentToGroupsMapping = buildAgentToGroupsMapping(groups, monitoredResources, userGetter);
        Map<Long, MembershipChangeInfo.Entry> groupsToAgentsMapping = changes.getGroupToAgentsMapping(
            monitoredResources);
        // Example: agent 7 is in monitored groups 1 and 2. If the changes for both groups list 7
        // as added, it counts as added; if group 2 has no change entry, it does not.
        Set<Long> addedAgents = extractAddedAgents(agentToGroupsMapping, groupsToAgentsMapping);
        Set<Long> removedAgents = extractRemovedAgents(groupsToAgentsMapping,
            monitoredStatisticsResources.getMonitoredResources(StatsResourceType.AGENT));

        // Only agent statistics filtered by skill are updated, in both the SKILL pass and the
        // GROUP pass.
        payload.getData().stream()
            .filter(entry -> {
                StatisticType dataSource = entry.getDataSource();
                LOG.traceExit("processGroupChanges returns", null);
                return dataSource.resourceType() == StatsResourceType.AGENT && dataSource.getFilterTypes().contains(
                    StatsFilterType.SKILL);
            })
            .forEach(entry -> {
                StatisticType dataSource = entry.getDataSource();
                // A statistic type with no summary gets a new one, so the caller's summary map can
                // gain entries here.
                IncrementalStatsDataSummary summary = statsUpdateSummary.computeIfAbsent(dataSource,
                    key -> new IncrementalStatsDataSummary());
                // Ids added or removed in this pass are merged with those already in the summary;
                // the removed-id map maps each id string to itself.
                Set<String> addedIds = addedAgents.stream().map(String::valueOf).collect(Collectors.toSet());
                addedIds.addAll(summary.getAddedIds());
                Map<String, String> removedIds = removedAgents.stream().collect(Collectors.toMap(String::valueOf,
                    String::valueOf));
                removedIds.putAll(summary.getRemovedIdsMap());
                summary.setAddedIds(addedIds);
                summary.setRemovedIds(removedIds);
                Set<String> updatedIds = summary.getUpdatedIds();
                // An id that is now added or removed is dropped from the updated set, so it does
                // not appear in two lists; the set is written back only when something was
                // dropped.
                if (updatedIds.removeIf(id -> addedIds.contains(id) || removedIds.containsKey(id))) {
                    summary.setUpdatedIds(updatedIds);
                }
            });
        LOG.traceExit("processGroupChanges returns", null);
    }

    /**
     * Returns agents for which every one of their current monitored groups lists them as added in
     * this change set. allMatch never sees an empty set, because the mapping holds only agents
     * found in some group.
     */
    private Set<Long> extractAddedAgents(Map<Long, Set<Long>> agentToGroupsMapping,
                                         Map<Long, MembershipChangeInfo.Entry> groupToAgentsMapping) {
        LOG.trace("extractAddedAgents(agentToGroupsMapping='<>', groupToAgentsMapping='<>')",
            new Object[]{agentToGroupsMapping, groupToAgentsMapping});
        Set<Long> addedAgents = new HashSet<>();
        for (Map.Entry<Long, Set<Long>> entry : agentToGroupsMapping.entrySet()) {
            Set<Long> currentAgentGroups = entry.getValue();
            if (currentAgentGroups.stream().allMatch(groupId -> {
                MembershipChangeInfo.Entry change = groupToAgentsMapping.get(groupId);
                return LOG.traceExit("extractAddedAgents returns '<>'",
                    change != null && change.getAddedAgents().contains(entry.getKey()));
            })) {
                addedAgents.add(entry.getKey());
            }
        }
        return LOG.traceExit("extractAddedAgents returns '<>'", addedAgents);
    }

    /**
     * Collects every agent listed as removed from any group in the mapping, except agents that are
     * monitored directly as AGENT resources; with no agent list, every removed agent is collected.
     * Example: agent 9 removed from skill 3 but present in the monitored agents is left out.
     */
    private Set<Long> extractRemovedAgents(Map<Long, MembershipChangeInfo.Entry> agentToGroupsMapping,
                                           Collection<Long> monitoredAgents) {
        LOG.trace("extractRemovedAgents(agentToGroupsMapping='<>', monitoredAgents='<>')",
            new Object[]{agentToGroupsMapping, monitoredAgents});
        Set<Long> removedAgents = new HashSet<>();
        for (Map.Entry<Long, MembershipChangeInfo.Entry> entry : agentToGroupsMapping.entrySet()) {
            for (Long agentId : entry.getValue().getRemovedAgents()) {
                if (monitoredAgents == null || !monitoredAgents.contains(agentId)) {
                    removedAgents.add(agentId);
                }
            }
        }
        return LOG.traceExit("extractRemovedAgents returns '<>'", removedAgents);
    }

    /**
     * Inverts the cached groups into a map from agent id to its monitored group ids, skipping
     * groups not in monitoredGroups. Example: groups 1={7,8} and 2={7} give 7={1,2} and 8={1}.
     */
    private <T> Map<Long, Set<Long>> buildAgentToGroupsMapping(Map<Long, T> cachedGroups,
                                                               Collection<Long> monitoredGroups,
                                                               Function<T, Set<Long>> userGetter) {
        LOG.trace("buildAgentToGroupsMapping(cachedGroups='<>', monitoredGroups='<>', userGetter='<>')",
            new Object[]{cachedGroups, monitoredGroups, userGetter});
        Map<Long, Set<Long>> agentToGroups = new HashMap<>();
        cachedGroups.entrySet().stream()
            .filter(entry -> monitoredGroups.contains(entry.getKey()))
            .forEach(entry -> {
                for (Long agentId : userGetter.apply(entry.getValue())) {
                    agentToGroups.computeIfAbsent(agentId, key -> new HashSet<>())
                        .add(entry.getKey());
                }
            });
        return LOG.traceExit("buildAgentToGroupsMapping returns '<>'", agentToGroups);
    }

    /**
     * Drops removed-id entries whose value fails isResourceMonitored for the statistic's resource
     * type, leaving ids the supervisor's filter still covers.
     */
    void filterRemovedIds(StatisticType statisticType, IncrementalStatsDataSummary statsUpdateSummary,
                          StatMonitoredResources resources) {
        LOG.trace("filterRemovedIds(statisticType='<>', statsUpdateSummary='<>', resources='<>')",
            new Object[]{statisticType, statsUpdateSummary, resources});
        statsUpdateSummary.getRemovedIdsMap().entrySet()
            .removeIf(entry -> !isResourceMonitored(entry.getValue(), resources, statisticType.resourceType()));
        LOG.traceExit("filterRemovedIds returns", null);
    }

    /**
     * Removes rows for unmonitored resources, then rebuilds the total row from the rows that
     * remain.
     */
    void filterStats(StatisticsDataEntry entry, StatMonitoredResources resources) {
        LOG.trace("filterStats(entry='<>', resources='<>')", new Object[]{entry, resources});
        StatsInfo totalStatistic = null;
        for (Iterator<StatsInfo> iterator = entry.getData().iterator(); iterator.hasNext(); ) {
            StatsInfo stat = iterator.next();
            String strId = stat.getResourceId();
            // An empty resource id marks the total row; it is recomputed after filtering
            if (Objects.equals("", strId)) {
                // If several empty-id rows exist, each copy overwrites the previous one, so only
                // the last is re-added.
                totalStatistic = stat.makeCopy();
                iterator.remove();
            } else {
                if (!isResourceMonitored(strId, resources, entry.getDataSource().resourceType())) {
                    iterator.remove();
                }
            }
        }
        // The recomputed total is appended after the remaining rows, so it ends up last whatever
        // its earlier position.
        if (totalStatistic != null) {
            TotalStrategy.computeTotalStatistic(entry, totalStatistic);
            entry.getData().add(totalStatistic);
        }
        LOG.traceExit("filterStats returns", null);
    }

    /**
     * True when the type has no monitored list, when the id is "0" and the type is not AGENT, or
     * when the converted id is in the list. && binds tighter than ||, so the "0" rule never
     * applies to agents.
     */
    private boolean isResourceMonitored(String id, StatMonitoredResources resources,
                                        StatsResourceType resourceType) {
        LOG.trace("isResourceMonitored(id='<>', resources='<>', resourceType='<>')",
            new Object[]{id, resources, resourceType});
        Collection<Long> monitoredResources = resources.getMonitoredResources(resourceType);
        return LOG.traceExit("isResourceMonitored returns '<>'",
            monitoredResources == null || DEFAULT_STAT_ID.equals(id)
                && resourceType != StatsResourceType.AGENT || monitoredResources.contains(IdConverter.convert(id)));
    }

    public long getEventId() {
        LOG.debug("getEventId()", new Object[0]);
        return LOG.debugExit("getEventId returns '<>'", 5000L);
    }

    /**
     * Per-connection view of the supervisor objects cache. Each map is fetched from the backing
     * cache on its first get and then reused, while update and clear calls go to the backing cache
     * and re-read its map. Skills and agent groups have no update method here, so after the first
     * fetch they change only through applyChanges.
     */
    private static class ObjectsNearCache implements ISupervisorObjectsCache {

        private final ISupervisorObjectsCache objectsCache;
        private Map<Long, SupervisorUserGroupValue> skills;
        private Map<Long, FdmSupervisorCampaignValue> campaigns;
        private Map<Long, SupervisorAgentGroupValue> agentGroups;
        private Map<Long, SupervisorDispositionValue> dispositions;
        private Map<Long, FdmSupervisorStationValue> stations;
        private Map<Long, FdmStatisticsUserValue> users;

        protected ObjectsNearCache(ISupervisorObjectsCache objectsCache) {
            this.objectsCache = objectsCache;
        }

        @Override
        public Map<Long, SupervisorUserGroupValue> getSkills() {
            // Fetched once per near cache; later calls return the same map.
            if (skills == null) {
                skills = objectsCache.getSkills();
            }
            return skills;
        }

        @Override
        public Map<Long, FdmSupervisorCampaignValue> getCampaigns() {
            if (campaigns == null) {
                campaigns = objectsCache.getCampaigns();
            }
            return campaigns;
        }

        @Override
        public Map<Long, SupervisorAgentGroupValue> getAgentGroups() {
            if (agentGroups == null) {
                agentGroups = objectsCache.getAgentGroups();
            }
            return agentGroups;
        }

        @Override
        public Map<Long, SupervisorDispositionValue> getDispositions() {
            if (dispositions == null) {
                dispositions = objectsCache.getDispositions();
            }
            return dispositions;
        }

        @Override
        public void updateCampaigns(ModifiedValues<FdmSupervisorCampaignValue> modifiedCampaigns) {
            // Writes through to the backing cache, then replaces the local map so later
            // getCampaigns calls see the change.
            objectsCache.updateCampaigns(modifiedCampaigns);
            campaigns = objectsCache.getCampaigns();
        }

        @Override
        public Map<Long, FdmSupervisorStationValue> getStations() {
            if (stations == null) {
                stations = objectsCache.getStations();
            }
            return stations;
        }

        @Override
        public Map<Long, FdmStatisticsUserValue> getUsers() {
            if (users == null) {
                users = objectsCache.getUsers();
            }
            return users;
        }

        @Override
        public void updateUsers(ModifiedValues<FdmStatisticsUserValue> modifiedUsers) {
            // Same write-through and re-read as for campaigns.
            objectsCache.updateUsers(modifiedUsers);
            users = objectsCache.getUsers();
        }

        @Override
        public void updateDispositions(ModifiedValues<SupervisorDispositionValue> modifiedDispositions) {
            // Same write-through and re-read as for campaigns.
            objectsCache.updateDispositions(modifiedDispositions);
            dispositions = objectsCache.getDispositions();
        }

        @Override
        public void clearCampaigns(long id) {
            // Clears the campaign in the backing cache, then re-reads the map.
            objectsCache.clearCampaigns(id);
            campaigns = objectsCache.getCampaigns();
        }

        /**
         * Applies one message's membership changes to the cached groups. For each group with a
         * change entry, members are added and then removed, and userCreator's rebuilt value
         * replaces the group. Null changes do nothing, and groups missing from the map are
         * skipped. Example: members {1,2}, added {3}, removed {2} give {1,3}; an id that is both
         * added and removed ends up removed.
         */
        private <T> void applyChanges(MembershipChangeInfo changes, Map<Long, T> groups,
                                      Function<T, Set<Long>> userGetter,
                                      BiFunction<T, Set<Long>, T> userCreator) {
            if (changes == null) {
                return;
            }
            // Called with null here, while processGroupChanges passes the monitored list.
            for (Map.Entry<Long, MembershipChangeInfo.Entry> e : changes.getGroupToAgentsMapping(null).entrySet()) {
                Long groupId = e.getKey();
                T value = groups.get(groupId);
                if (value != null) {
                    Set<Long> users = userGetter.apply(value);
                    users.addAll(e.getValue().getAddedAgents());
                    users.removeAll(e.getValue().getRemovedAgents());
                    groups.put(groupId, userCreator.apply(value, users));
                }
            }
        }
    }
}
