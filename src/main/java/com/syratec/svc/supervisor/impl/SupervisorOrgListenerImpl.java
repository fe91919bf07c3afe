/*
 * Turns org-level change notifications into websocket events for supervisors. These cover
 * statistics, resource edits, agent monitoring, maintenance migration and the SCC flag. Most
 * resource handlers pass old/new value pairs to onResourceUpdated, which converts them and
 * broadcasts one event under the supervisor role with a numeric event id. Handlers whose objects
 * hold child ids (agent group members, campaign lists, user skills) also diff old against new
 * through Parent and push the per-user deltas into logged-in supervisor sessions. Maintenance
 * handlers update the switchover metadata manager before broadcasting, and the announcement also
 * stores an org metadata snapshot.
 */
package com.syratec.svc.supervisor.impl;

import com.syratec.cc.interfaces.MonitorType;
import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.cc.interfaces.freedom.FdmSupervisorUserValue;
import com.syratec.cc.interfaces.freedom.SkillLevelValue;
import com.syratec.cc.interfaces.freedom.UpdatedValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorListValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorUserProfileValue;
import com.syratec.cc.interfaces.freedom.supervisor.IVccSupervisorService;
import com.syratec.cc.interfaces.supervisor.NamedIdObjectWithUsers;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.interfaces.supervisor.SupervisorDispositionValue;
import com.syratec.cc.interfaces.supervisor.SupervisorProfileValue;
import com.syratec.cc.interfaces.supervisor.SupervisorReasonCodeValue;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.core.app.SessionUtils;
import com.syratec.core.data.IDataStore;
import com.syratec.core.domainstate.OrgMetadata;
import com.syratec.core.security.service.DomainSettingsProvider;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.OrgMetadataProvider;
import com.syratec.core.security.service.PartitionIdCache;
import com.syratec.core.security.service.VCCSecurityQueryHelper;
import com.syratec.core.throttle.concurrency.ConcurrencyLevel;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.inf.interfaces.MaintenanceHostType;
import com.syratec.inf.interfaces.NamedIdObject;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.event.MaintenanceNotifyReason;
import com.syratec.svc.base.websocket.EventPublisher;
import com.syratec.svc.common.ModifiedValues;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.migration.SwitchoverMetadataManager;
import com.syratec.svc.org.info.MaintenanceHostInfo;
import com.syratec.svc.org.info.ObjectType;
import com.syratec.svc.org.info.ResourceType;
import com.syratec.svc.org.info.ResourcesUpdateInfo;
import com.syratec.svc.supervisor.converter.SupervisorAgentConverter;
import com.syratec.svc.supervisor.converter.SupervisorAgentGroupConverter;
import com.syratec.svc.supervisor.converter.SupervisorCampaignConverter;
import com.syratec.svc.supervisor.converter.SupervisorCampaignProfileConverter;
import com.syratec.svc.supervisor.converter.SupervisorDispositionConverter;
import com.syratec.svc.supervisor.converter.SupervisorListConverter;
import com.syratec.svc.supervisor.converter.SupervisorReasonCodeConverter;
import com.syratec.svc.supervisor.converter.SupervisorSkillConverter;
import com.syratec.svc.supervisor.converter.SupervisorUserConverter;
import com.syratec.svc.supervisor.converter.SupervisorUserProfileConverter;
import com.syratec.svc.supervisor.info.SupervisorAgentMonitorWSInfo;
import com.syratec.svc.supervisor.websocket.info.CampaignOutOfNumbersWSInfo;
import com.syratec.svc.vcc.data.StatisticsData;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.impl.ResourceUpdateReason;
import com.syratec.svc.vcc.interfaces.ISupervisorObjectsCache;
import com.syratec.svc.vcc.interfaces.ISupervisorOrgListener;
import com.syratec.svc.vcc.supervisor.data.StatsWindowSettings;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;
import com.syratec.svc.vcc.util.CommonUtils;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.google.common.primitives.Longs;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

import static com.syratec.svc.common.UserRole.SUPERVISOR;

public class SupervisorOrgListenerImpl implements ISupervisorOrgListener {

    private static final ILogger LOG = Log4jLogger.build(SupervisorOrgListenerImpl.class);

    public static final String AGENT_MONITOR_STATE_SYNC_NAMESPACE = "agentMonitorState";

    @Resource
    private ISecurityService securityService;

    @Resource
    private IConnectionManager connectionManager;

    @Resource(name = "supervisorVCCServiceClientImpl")
    private ISupervisorVCCService supervisorVCCService;

    @Resource(name = "eventPublisher")
    private EventPublisher eventPublisher;

    @Resource(name = "vccSupervisorService")
    private IVccSupervisorService vccSupervisorService;

    @Resource
    private ISupervisorObjectsCache objectsCache;

    @Resource
    private SwitchoverMetadataManager switchoverMetadataManager;

    /**
     * Written by onMaintenanceMigrationAnnounced with the org's metadata keyed by org id. Nothing
     * in this class reads it back.
     */
    @Resource(name = "oldOrgMetadataDataStore")
    private IDataStore oldOrgMetadataDataStore;

    @Resource
    private VCCSecurityQueryHelper vccSecurityQueryHelper;
    @Resource(name="domainSettingsProvider")
    private DomainSettingsProvider domainSettingsProvider;

    @Resource
    private OrgMetadataProvider orgMetadataProvider;
    @Resource
    private PartitionIdCache partitionIdCache;

    @Override
    public void onStatisticsReceived(long domainId, StatsWindowSettings statsWindowSettings,
            StatisticsData statisticsData) {
        // Statistics arrive per domain rather than per org, so the domain id is what the broadcast
        // is keyed on.
        LOG.info("onStatisticsReceived(domainId='<>', statsWindowSettings='<>', statisticsData='<>')", domainId,
                statsWindowSettings, statisticsData);
        // Event 5000 carries the window settings in a custom context under the key
        // "StatsWindowSettings", the class's simple name, so receivers can tell which window the
        // statistics belong to.
        sendBroadcastEvent(domainId, 5000, ResourceUpdateReason.UPDATED, statisticsData, StatsWindowSettings.class.getSimpleName(),
                statsWindowSettings);
    }

    @Override
    public void onSkillsUpdated(long orgId, Collection<UpdatedValue<SupervisorUserGroupValue>> skills) {
        LOG.info("onSkillsUpdated(orgId='<>', skills='<>')", orgId, skills);
        // Skills only get a broadcast (event 5003) here. Per-supervisor skill deltas come from
        // user updates in invalidateUsers instead.
        onResourceUpdated(orgId, 5003, skills, SupervisorSkillConverter::convertToWS, SupervisorUserGroupValue::getId);
    }

    @Override
    public void onAgentGroupsUpdated(long orgId, Collection<UpdatedValue<SupervisorAgentGroupValue>> agentGroups) {
        LOG.info("onAgentGroupsUpdated(orgId='<>', agentGroups='<>')", orgId, agentGroups);
        // Per-user membership deltas are delivered first, then the broadcast (event 5004), then
        // agent invalidation. Each logged-in user receives only the group ids they were added to
        // or removed from.
        onChildrenUsersUpdated(orgId, agentGroups, NamedIdObject.Factory.NamedIdObjectImpl::getId, NamedIdObjectWithUsers::getUsers,
                supervisorVCCService::onAgentGroupsUpdated);
        onResourceUpdated(orgId, 5004, agentGroups, SupervisorAgentGroupConverter::convertToWS, NamedIdObject.Factory.NamedIdObjectImpl::getId);
        createAgentsInvalidator(orgId).onAgentGroupsUpdated(agentGroups);
    }

    @Override
    public void onDispositionsUpdated(long orgId, Collection<UpdatedValue<SupervisorDispositionValue>> dispositions) {
        LOG.info("onDispositionsUpdated(orgId='<>', dispositions='<>')", orgId, dispositions);
        onResourceUpdated(orgId, 5002, dispositions, SupervisorDispositionConverter::convertToWS, SupervisorDispositionValue::getId);
    }

    @Override
    public void onCampaignsUpdated(long orgId, Collection<UpdatedValue<FdmSupervisorCampaignValue>> campaigns) {
        LOG.info("onCampaignsUpdated(orgId='<>', campaigns='<>')", orgId, campaigns);
        // The cache is refreshed with the unconverted values (identity converter) before any event
        // goes out. Clients that react to the events can then read the cache.
        objectsCache.updateCampaigns(new ModifiedValues<>(campaigns, c -> c, FdmSupervisorCampaignValue::getId));
        onResourceUpdated(orgId, 5005, campaigns, SupervisorCampaignConverter::convertToWS, FdmSupervisorCampaignValue::getId);
        // Event 5011 carries, for each campaign whose list ids changed, the list ids added and
        // removed.
        onResourceRelationUpdated(orgId, 5011, campaigns, SupervisorCampaignConverter::convertToCampaignListWS, FdmSupervisorCampaignValue::getId, FdmSupervisorCampaignValue::getLists);
    }

    /**
     * Diffs a child id relation for each updated parent. It drops parents with no change, converts
     * each remaining diff into (parentId, added, removed) and sends all of them as one broadcast.
     * If no parent changed, nothing is sent. Example: a campaign whose lists go from {1,2} to
     * {2,3} yields added {3} and removed {1}.
     */
    @SuppressWarnings("SameParameterValue")
    private <V extends Serializable, F> void onResourceRelationUpdated(long orgId, long eventId, Collection<UpdatedValue<V>> values, ParentConverter<F> converter, Function<V, Long> idGetter, Function<V, Collection<Long>> relationGetter) {
        LOG.debug("onResourceRelationUpdated(orgId='<>', eventId='<>', values='<>', converter='<>', idGetter='<>', relationGetter='<>')", orgId, eventId, values, converter, idGetter, relationGetter);
        // Parent expects a long[] getter, so the relation's Long collection is turned into a
        // primitive array with Guava's Longs.toArray.
        Function<UpdatedValue<V>, Parent> mapper = u -> new Parent(u, idGetter, v -> Longs.toArray(relationGetter.apply(v)));
        List<F> relationUpdate = values.stream()
                .map(mapper)
                .filter(Parent::isChanged)
                .map(p -> converter.apply(p.getParentId(), p.getAddedIds(), p.getRemovedIds()))
                .collect(Collectors.toList());
        if (!relationUpdate.isEmpty()) {
            sendBroadcastEvent(orgId, eventId, ResourceUpdateReason.UPDATED, relationUpdate);
        }
    }

    @Override
    public void onUsersUpdated(long orgId, Collection<UpdatedValue<FdmSupervisorUserValue>> users) {
        LOG.info("onUsersUpdated(orgId='<>', users='<>')", orgId, users);
        // User-level invalidation runs before the agents invalidator. The invalidator receives the
        // same raw update collection.
        invalidateUsers(orgId, users);
        createAgentsInvalidator(orgId).onUsersUpdated(users);

    }

    /**
     * Works in three stages. First, supervisors whose skill sets changed get that delta in their
     * own session. Next, every user that ModifiedValues reports as modified gets onUserUpdated in
     * their session. Last, all user changes are broadcast as event 5006.
     */
    private void invalidateUsers(long orgId, Collection<UpdatedValue<FdmSupervisorUserValue>> users) {
        LOG.debug("invalidateUsers(orgId='<>', users='<>')", orgId, users);
        // A user's skill ids are read from the skill ids of their skill levels.
        Function<FdmSupervisorUserValue, long[]> skillsIdsGetter = v -> v.getSkillLevels().stream().mapToLong(SkillLevelValue::getSkillId).toArray();
        Function<UpdatedValue<FdmSupervisorUserValue>, Parent> mapper = u -> new Parent(u, FdmSupervisorUserValue::getId, skillsIdsGetter);
        // Only updates that Utils.isExistingSupervisor accepts are diffed, and only those whose
        // skill ids moved are acted on. Example: skills {10,11} becoming {11,12} gives added {12}
        // and removed {10}, run only if that supervisor is logged in.
        users.stream()
                .filter(Utils::isExistingSupervisor)
                .map(mapper)
                .filter(Parent::isChanged)
                .forEach(p -> executeOnLoggedIn(orgId, p.getParentId(), () -> supervisorVCCService.onSkillsUpdated(p.getAddedIds(), p.getRemovedIds())));

        // The identity converter keeps the raw user values, since onUserUpdated needs only the id
        // taken from each value.
        ModifiedValues<FdmSupervisorUserValue> modified = new ModifiedValues<>(users, v -> v, FdmSupervisorUserValue::getId);
        modified.getModifiedValues().forEach(v -> executeOnLoggedIn(orgId, v.getId(), supervisorVCCService::onUserUpdated));

        onResourceUpdated(orgId, 5006, users, SupervisorUserConverter::convertToWS, FdmSupervisorUserValue::getId);
    }

    @Override
    public void onReasonCodesUpdated(long orgId, Collection<UpdatedValue<SupervisorReasonCodeValue>> reasonCodes) {
        LOG.info("onReasonCodesUpdated(orgId='<>', reasonCodes='<>')", orgId, reasonCodes);
        onResourceUpdated(orgId, 5007, reasonCodes, SupervisorReasonCodeConverter::convertToWS, NamedIdObject.Factory.NamedIdObjectImpl::getId);
    }

    @Override
    public void onCampaignProfilesUpdated(long orgId, Collection<UpdatedValue<SupervisorProfileValue>> profiles) {
        LOG.info("onCampaignProfilesUpdated(orgId='<>', profiles='<>')", orgId, profiles);
        onResourceUpdated(orgId, 5008, profiles, SupervisorCampaignProfileConverter::convertToWS, NamedIdObject.Factory.NamedIdObjectImpl::getId);
    }

    @Override
    public void onUserProfilesUpdated(long orgId, Collection<UpdatedValue<FdmSupervisorUserProfileValue>> profiles) {
        LOG.info("onUserProfilesUpdated(orgId='<>', profiles='<>')", orgId, profiles);
        onResourceUpdated(orgId, 5013, profiles, SupervisorUserProfileConverter::convertToWS, NamedIdObject.Factory.NamedIdObjectImpl::getId);
    }

    /**
     * Calls are serialized per org within the agent-monitor namespace. The distributed flag is set
     * to false.
     */
    @Synchronize(value = AGENT_MONITOR_STATE_SYNC_NAMESPACE, level = ConcurrencyLevel.ORG, distributed = false)
    @Override
    public void onAgentMonitoringStateUpdated(long orgId, Set<Long> affectedSupervisorIds, long monitoredAgentId, long monitoredBySupervisorId, MonitorType type) {
        LOG.info("onAgentMonitoringStateUpdated(orgId='<>', affectedSupervisorIds='<>', monitoredAgentId='<>', monitoredBySupervisorId='<>', type='<>')", orgId, affectedSupervisorIds, monitoredAgentId, monitoredBySupervisorId, type);
        // The payload is built once and shared by every target supervisor. Ids are converted to
        // their web form first.
        SupervisorAgentMonitorWSInfo info = new SupervisorAgentMonitorWSInfo(IdConverter.convert(monitoredAgentId),
                IdConverter.convert(monitoredBySupervisorId),
                SupervisorAgentConverter.convert(type));
        // Event 6005 is sent as a client event inside each affected supervisor's logged-in
        // context. An empty id set sends nothing.
        affectedSupervisorIds.forEach(userId -> CommonUtils.executeOnLoggedIn(orgId, SUPERVISOR, userId, connectionManager,
                securityService, () ->
                        eventPublisher.sendClientEvent(SUPERVISOR.name(), 6005, "", info)));
    }

    /**
     * Inverts parent-to-children diffs into child-to-parents maps, so each affected user learns
     * which owners gained or lost them. Example: group 7 going from users {1,2} to {2,3} gives
     * addedParents {3→[7]} and removedParents {1→[7]}.
     */
    private <T extends Serializable> void onChildrenUsersUpdated(long orgId, Collection<UpdatedValue<T>> values, Function<T, Long> ownerIdGetter, Function<T, long[]> childrenIdsGetter, BiConsumer<Collection<Long>, Collection<Long>> changesConsumer) {
        LOG.debug("onChildrenUsersUpdated(orgId='<>', values='<>', ownerIdGetter='<>', childrenIdsGetter='<>', changesConsumer='<>')", orgId, values, ownerIdGetter, childrenIdsGetter, changesConsumer);
        // key=user id, value=set of owner's ids to which the user was added
        Multimap<Long, Long> addedParents = HashMultimap.create();
        // key=user id, value=set of owner's ids from which the user was removed
        Multimap<Long, Long> removedParents = HashMultimap.create();

        // Building a Parent for every value, changed or not, is harmless: an unchanged parent
        // contributes nothing to either map.
        Function<UpdatedValue<T>, Parent> mapper = v -> new Parent(v, ownerIdGetter, childrenIdsGetter);
        values.stream()
                .map(mapper)
                .forEach(parent -> {
                    parent.getAddedIds().forEach(userId -> addedParents.put(userId, parent.getParentId()));
                    parent.getRemovedIds().forEach(userId -> removedParents.put(userId, parent.getParentId()));
                });

        // Targets are the union of users who gained or lost any owner. Users with no membership
        // change are never visited.
        long[] users = Stream.concat(addedParents.keySet().stream(), removedParents.keySet().stream()).mapToLong(id -> id).toArray();
        executeOnLoggedIn(orgId, users, () -> {
            // The command takes no user argument. It reads the current user id from SessionUtils,
            // so it relies on the broadcast helper running it under each target user's session.
            long userId = SessionUtils.getUserId();
            // Guava's Multimap.get returns an empty collection for a missing key. A user who was
            // only added therefore gets an empty removed collection, not null.
            changesConsumer.accept(addedParents.get(userId), removedParents.get(userId));
        });
    }

    /**
     * ModifiedValues converts each value to its websocket form and keys it by id. When
     * createInvalidatedResourceInfo yields nothing, no event is sent.
     */
    private <V extends Serializable, F> void onResourceUpdated(long orgId, long eventId, Collection<UpdatedValue<V>> values, Function<V, F> converter, Function<V, Long> idGetter) {
        LOG.debug("onResourceUpdated(orgId='<>', eventId='<>', values='<>', converter='<>', idGetter='<>')", orgId, eventId, values, converter, idGetter);
        ModifiedValues<F> modified = new ModifiedValues<>(values, converter, idGetter);
        Utils.createInvalidatedResourceInfo(modified).ifPresent(e -> sendBroadcastEvent(orgId, eventId, ResourceUpdateReason.UPDATED, e));
    }

    @Override
    public void onCampaignOutOfNumbers(long orgId, long campaignId) {
        LOG.info("onCampaignOutOfNumbers(orgId='<>', campaignId='<>')", orgId, campaignId);
        // Event 5009 carries only the campaign id in web form.
        sendBroadcastEvent(orgId, 5009L, ResourceUpdateReason.UPDATED, new CampaignOutOfNumbersWSInfo(IdConverter.convert(campaignId)));
    }

    @Override
    public void onListsUpdated(long orgId, Collection<UpdatedValue<FdmSupervisorListValue>> lists) {
        LOG.info("onListsUpdated(orgId='<>', lists='<>')", orgId, lists);
        onResourceUpdated(orgId, 5010, lists, SupervisorListConverter::convertToWS, FdmSupervisorListValue::getId);
    }

    /**
     * A new invalidator is built on every call from the injected services. No invalidator state
     * carries over between notifications.
     */
    private SupervisorAgentsInvalidator createAgentsInvalidator(long orgId) {
        LOG.debug("createAgentsInvalidator(orgId='<>')", orgId);
        return LOG.debugExit("createAgentsInvalidator returns '<>'",
                new SupervisorAgentsInvalidator(orgId, eventPublisher, securityService, connectionManager, vccSupervisorService));
    }

    /**
     * This overload passes the reason object through unchanged and adds no custom context.
     */
    private void sendBroadcastEvent(long orgId, long eventId, Object eventReason, Object event) {
        LOG.debug("sendBroadcastEvent(orgId='<>', eventId='<>', eventReason='<>', event='<>')", orgId, eventId, eventReason, event);
        eventPublisher.sendBroadcastEvent(SUPERVISOR.name(), orgId, eventId, eventReason, event);
    }

    /**
     * This overload turns the reason into a String with String.valueOf and attaches a single-entry
     * custom context.
     */
    private void sendBroadcastEvent(long domainId, long eventId, @NotNull Object eventReason, Object event,
                                   String customContextKey, Object customContextValue) {
        LOG.debug("sendBroadcastEvent(domainId='<>', eventId='<>', eventReason='<>', event='<>', customContextKey='<>', customContextValue='<>')", domainId, eventId, eventReason, event, customContextKey, customContextValue);
        // Capacity 1 because exactly one entry is ever put.
        Map<String, Object> customContext = new HashMap<>(1);
        customContext.put(customContextKey, customContextValue);
        eventPublisher.sendBroadcastEvent(SUPERVISOR.name(), domainId, eventId, String.valueOf(eventReason), event, customContext);
    }

    /**
     * A null array maps to null, not an empty set. Duplicate ids collapse into one string in the
     * set.
     */
    protected static Set<String> convertIds(long[] ids) {
        LOG.debug("convertIds(ids='<>')", ids);
        return LOG.debugExit("convertIds returns '<>'",
                ids == null ? null : new HashSet<>(IdConverter.convertLongs(ids)));
    }

    // Children ids added to and removed from a parent between its old and new value
    private static final class Parent {
        /**
         * The id comes from the old value when there is one, otherwise the new value. Both
         * creations (old null) and deletions (new null) therefore resolve an id.
         */
        private final Long parentId;
        private final Set<Long> addedIds;
        private final Set<Long> removedIds;

        <T extends Serializable> Parent(UpdatedValue<T> value, Function<T, Long> ownerIdGetter, Function<T, long[]> childrenIdsGetter) {
            parentId = ownerIdGetter.apply((value.getOldValue() != null) ? value.getOldValue() : value.getNewValue());
            // A missing old or new value becomes an empty set. A creation reports all its children
            // as added, and a deletion reports all its children as removed.
            Set<Long> oldChildrenIds = extractChildrenIds(value.getOldValue(), childrenIdsGetter);
            Set<Long> newChildrenIds = extractChildrenIds(value.getNewValue(), childrenIdsGetter);
            this.addedIds = Utils.getMissed(oldChildrenIds, newChildrenIds);
            this.removedIds = Utils.getMissed(newChildrenIds, oldChildrenIds);
        }

        public Long getParentId() {
            return parentId;
        }

        public Set<Long> getAddedIds() {
            return addedIds;
        }

        public Set<Long> getRemovedIds() {
            return removedIds;
        }

        /**
         * False when the child id sets are equal. This includes a created or deleted parent that
         * has no children.
         */
        public boolean isChanged() {
            return !addedIds.isEmpty() || !removedIds.isEmpty();
        }

        /**
         * Boxing into a set drops duplicate ids and ignores order. Only membership counts in the
         * diff.
         */
        private static <T> Set<Long> extractChildrenIds(T value, Function<T, long[]> childrenIdsGetter) {
            return value == null ? Collections.emptySet() : Arrays.stream(childrenIdsGetter.apply(value)).boxed().collect(Collectors.toSet());
        }
    }

    /**
     * Functional interface for relation converters, which take three arguments. The parent id is
     * passed as a primitive long, so the boxed id from Parent is unboxed at the call.
     */
    @FunctionalInterface
    private interface ParentConverter<T> {
        T apply(long parentId, Collection<Long> addedIds, Collection<Long> removedIds);
    }

    /**
     * Array variant used for the per-user fan-out. The command runs through
     * handleVccJmsBroadcastEvent for the listed supervisors.
     */
    private void executeOnLoggedIn(long orgId, long[] users, Runnable cmd) {
        LOG.debug("executeOnLoggedIn(orgId='<>', users='<>', cmd='<>')", orgId, users, cmd);
        CommonUtils.handleVccJmsBroadcastEvent(orgId, SUPERVISOR, users, connectionManager, securityService, cmd);
    }

    /**
     * Single-user variant. The command runs only if that supervisor is logged in.
     */
    private void executeOnLoggedIn(long orgId, long userId, Runnable cmd) {
        LOG.debug("executeOnLoggedIn(orgId='<>', userId='<>', cmd='<>')", orgId, userId, cmd);
        CommonUtils.executeOnLoggedIn(orgId, SUPERVISOR, userId, connectionManager, securityService, cmd);
    }

    @Override
    public void onMaintenanceMigrationAnnounced(long orgId, int announcementSec, int switchoverMaxDurationMin) {
        LOG.info("onMaintenanceMigrationAnnounced(orgId='<>', announcementSec='<>', switchoverMaxDurationMin='<>')", orgId, announcementSec, switchoverMaxDurationMin);
        // The org's metadata, looked up through its partition id, is saved before the switchover
        // manager is told about the announcement.
        oldOrgMetadataDataStore.put(orgId, orgMetadataProvider.getOrgDataByPartitionFk(partitionIdCache.getPartitionId(orgId)));
        // The manager takes milliseconds, so announcement seconds and maximum switchover minutes
        // are converted. Example: 30 s becomes 30000 ms and 5 min becomes 300000 ms.
        switchoverMetadataManager.maintenanceIsAnnounced(orgId,
                TimeUnit.SECONDS.toMillis(announcementSec),
                TimeUnit.MINUTES.toMillis(switchoverMaxDurationMin));
        // Event 37 carries the announcement length in seconds as a string, not the converted
        // milliseconds.
        sendBroadcastEvent(orgId, 37, MaintenanceNotifyReason.ANNOUNCED, String.valueOf(announcementSec));
    }

    @Override
    public void onMaintenanceMigrationCanceled(long orgId, MaintenanceHostType hostType) {
        LOG.info("onMaintenanceMigrationCanceled(orgId='<>', hostType='<>')", orgId, hostType);
        // The manager state changes before clients hear of it. Event 38 then reports the host type
        // in web form.
        switchoverMetadataManager.maintenanceIsCanceled(orgId);
        MaintenanceHostInfo hostInfo = Converters.MAINTENANCE_TYPE.converToWeb(hostType);
        sendBroadcastEvent(orgId, 38, MaintenanceNotifyReason.CANCELED, hostInfo);
    }

    @Override
    public void onMaintenanceMigrationStarted(long orgId, MaintenanceHostType hostType) {
        LOG.info("onMaintenanceMigrationStarted(orgId='<>', hostType='<>')", orgId, hostType);
        // Same order as cancellation: the manager is marked started, then event 70 is broadcast
        // with the host info.
        switchoverMetadataManager.maintenanceIsStarted(orgId);
        MaintenanceHostInfo hostInfo = Converters.MAINTENANCE_TYPE.converToWeb(hostType);
        sendBroadcastEvent(orgId, 70, MaintenanceNotifyReason.STARTED, hostInfo);
    }

    @Override
    public void onMaintenanceMigrationCompleted(long orgId, MaintenanceHostType hostType) {
        LOG.info("onMaintenanceMigrationCompleted(orgId='<>', hostType='<>')", orgId, hostType);
        // The manager is marked completed before event 73 is broadcast with the host info.
        switchoverMetadataManager.maintenanceIsCompleted(orgId);
        MaintenanceHostInfo hostInfo = Converters.MAINTENANCE_TYPE.converToWeb(hostType);
        sendBroadcastEvent(orgId, 73, MaintenanceNotifyReason.COMPLETED, hostInfo);
    }

    @Override
    public void onSccFlagChanged(long orgId) {
        LOG.info("onSccFlagChanged(orgId='<>')", orgId);
        // The metadata supplies the account id whose domain extents are invalidated. The second
        // argument is passed as false.
        OrgMetadata orgMetadata = vccSecurityQueryHelper.getOrgMetadata(orgId, false);
        domainSettingsProvider.invalidateExtentsForAccount(orgMetadata.getAccountId());
        // Each logged-in supervisor's permissions are refreshed in their own context. This runs
        // after the extents are invalidated.
        CommonUtils.handleBroadcast(orgId, SUPERVISOR, connectionManager, securityService,
                () -> {securityService.updateCurrentUserPermission();});
        // Clients are then told to reload the supervisor agents resource, with configuration as
        // the cause.
        invalidateResource(orgId,
                ResourceType.SUPERVISOR_AGENTS.buildUrl(),
                ObjectType.CONFIGURATION);
    }

    /**
     * Wraps one resource URL and a cause type into a ResourcesUpdateInfo. It is broadcast as event
     * 57, the generic resource invalidation sent to supervisors.
     */
    private void invalidateResource(long orgId, String url, ObjectType causeObjectType) {
        LOG.debug("invalidateResource(orgId='<>', url='<>', causeObjectType='<>')", orgId, url, causeObjectType);
        ResourcesUpdateInfo updateInfo = new ResourcesUpdateInfo();
        updateInfo.setCauseObjectType(causeObjectType);
        updateInfo.setResourceURls(Collections.singleton(url));
        sendBroadcastEvent(orgId, 57, ResourceUpdateReason.UPDATED, updateInfo);
    }

}
