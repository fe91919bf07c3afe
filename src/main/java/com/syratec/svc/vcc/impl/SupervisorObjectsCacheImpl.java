/*
 * Caches supervisor reference data per organization: agent groups, skills, campaigns,
 * dispositions, stations and users, each in its own data store keyed by the organization id from
 * OrgContext. Reads go through getValues, which returns the stored map or, on a miss, loads the
 * full list from the supervisor service and returns what the base class's updateObjects yields for
 * it. Update methods merge a ModifiedValues delta into an already cached map and pass it back to
 * the base class. When nothing is cached they do nothing, so the next read loads fresh data.
 * Campaign and disposition mutators carry a per-organization Synchronize annotation.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.cc.interfaces.freedom.FdmSupervisorStationValue;
import com.syratec.cc.interfaces.freedom.SkillLevelValue;
import com.syratec.cc.interfaces.freedom.statistics.FdmStatisticsUserValue;
import com.syratec.cc.interfaces.freedom.supervisor.IVccSupervisorService;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.interfaces.supervisor.SupervisorDispositionValue;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.core.app.OrgContext;
import com.syratec.core.data.IDataStore;
import com.syratec.core.throttle.concurrency.ConcurrencyLevel;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.inf.interfaces.IdObject;
import com.syratec.svc.common.ModifiedValues;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.interfaces.ISupervisorObjectsCache;

import java.util.Collection;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

public class SupervisorObjectsCacheImpl extends ObjectsCacheBaseImpl implements ISupervisorObjectsCache {
    public static final Integer ORG_CACHE_TTL_SECS = 60;
    /**
     * Both campaign mutators use this namespace at organization level, so they are synchronized
     * against each other rather than separately.
     */
    public static final String CAMPAIGNS_CACHE_SYNC_NAMESPACE = "campaignsCache";
    public static final String DISPOSITIONS_CACHE_SYNC_NAMESPACE = "dispositionsCache";

    @Resource(name = "vccSupervisorService")
    IVccSupervisorService vccSupervisorService;

    @Resource(name = "orgSupAgentGroupsDataStore")
    private IDataStore orgAgentsGroupDataStore;

    @Resource(name = "orgSupCampaignsDataStore")
    private IDataStore orgCampaignsDataStore;

    @Resource(name = "orgSupSkillsDataStore")
    private IDataStore orgSkillsDataStore;

    @Resource(name = "orgSupDispositionsDataStore")
    private IDataStore orgDispositionsDataStore;

    @Resource(name = "orgSupStationsDataStore")
    private IDataStore orgSupStationsDataStore;

    @Resource(name = "orgSupFdmUsersDataStore")
    private IDataStore orgSupFdmUsersDataStore;

    @Override
    protected String getOrgId() {
        // The OrgContext id is converted to a long and back to a String, and that String is the
        // key used in every data store of this class.
        return IdConverter.convert(getVccOrgId());
    }

    private long getVccOrgId() {
        return IdConverter.convert(OrgContext.getOrgId());
    }

    /**
     * The store holds an untyped value per organization key, hence the cast. The getter receives
     * the numeric organization id and runs only on a cache miss.
     */
    private <I, T extends IdObject<I>> Map<I, T> getValues(IDataStore store, Function<Long, Collection<T>> getter) {
        Map<I, T> map = (Map<I, T>) store.get(getOrgId());
        return map != null ? map : updateObjects(store, () -> getter.apply(getVccOrgId()));
    }

    @Override
    public Map<Long, SupervisorAgentGroupValue> getAgentGroups() {
        return getValues(orgAgentsGroupDataStore, vccSupervisorService::getAgentGroups);
    }

    @Override
    public Map<Long, SupervisorUserGroupValue> getSkills() {
        return getValues(orgSkillsDataStore, vccSupervisorService::getSkills);
    }

    @Override
    public Map<Long, FdmSupervisorCampaignValue> getCampaigns() {
        return getValues(orgCampaignsDataStore, vccSupervisorService::getFdmCampaigns);
    }

    public Map<Long, SupervisorDispositionValue> getDispositions() {
        return getValues(orgDispositionsDataStore, vccSupervisorService::getDispositions);
    }

    @Synchronize(value = CAMPAIGNS_CACHE_SYNC_NAMESPACE, level = ConcurrencyLevel.ORG, distributed = false)
    public void updateCampaigns(ModifiedValues<FdmSupervisorCampaignValue> modifiedCampaigns) {
        updateObjects(orgCampaignsDataStore, modifiedCampaigns);
    }

    @Synchronize(value = CAMPAIGNS_CACHE_SYNC_NAMESPACE, level = ConcurrencyLevel.ORG, distributed = false)
    public void clearCampaigns(long id) {
        // Drops the whole campaign map for the organization given as a numeric id, which need not
        // be the current OrgContext one; the next getCampaigns for that organization reloads it
        // from the service.
        orgCampaignsDataStore.remove(IdConverter.convert(id));
    }

    public Map<Long, FdmSupervisorStationValue> getStations() {
        return getValues(orgSupStationsDataStore, vccSupervisorService::getFdmStations);
    }

    public Map<Long, FdmStatisticsUserValue> getUsers() {
        // Users are reduced to their id, whether their roles contain "Agent", the set of skill ids
        // from their skill levels and their SCC config, and collected into a set before the base
        // class stores them.
        return getValues(orgSupFdmUsersDataStore, domainId -> vccSupervisorService.getFdmUsers(domainId).stream()
                .map(user -> new FdmStatisticsUserValue(
                        user.getId(),
                        user.getRoles().contains("Agent"),
                        user.getSkillLevels().stream().map(SkillLevelValue::getSkillId).collect(Collectors.toSet()),
                        user.getSccConfig()
                )).collect(Collectors.toSet()));
    }

    public void updateUsers(ModifiedValues<FdmStatisticsUserValue> modifiedUsers) {
        updateObjects(orgSupFdmUsersDataStore, modifiedUsers);
    }

    @Synchronize(value = DISPOSITIONS_CACHE_SYNC_NAMESPACE, level = ConcurrencyLevel.ORG, distributed = false)
    public void updateDispositions(ModifiedValues<SupervisorDispositionValue> modifiedDispositions) {
        updateObjects(orgDispositionsDataStore, modifiedDispositions);
    }

    private <I, V extends IdObject<I>> void updateObjects(IDataStore dataStore, ModifiedValues<V> modifiedValues) {
        // An unchanged delta is a no-op, so callers may pass every notification through.
        if (!modifiedValues.isChanged()) {
            return;
        }

        Map<I, V> map = (Map<I, V>) dataStore.get(getOrgId());
        // With nothing cached for this organization the delta is dropped, since the next read
        // loads the complete list anyway.
        if (map == null) {
            return;
        }

        // Created or modified values go in first, keyed by id, and removals are applied after, so
        // an id in both ends up absent. toMap throws IllegalStateException if the delta holds two
        // values with the same id.
        map.putAll(modifiedValues.getModifiedCreatedValues().stream().collect(Collectors.toMap(IdObject::getId, v -> v)));
        map.keySet().removeAll(modifiedValues.getRemovedValuesIds().getVccIds());

        // The merged map is handed back to the base class so the store is updated with it.
        updateObjects(dataStore, map);
    }
}
