package com.syratec.svc.stats.db;

import com.syratec.core.data.IComboKeyMultiEntriesDataStore;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.stats.StatsKey;
import com.syratec.svc.vcc.data.StatisticsData;
import com.syratec.svc.vcc.data.StatisticsDataEntry;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsWindowSettings;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorOrgVCCService;
import com.syratec.svc.vcc.supervisor.stats.StatsInfo;
import com.syratec.svc.vcc.supervisor.stats.StatsInfoFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

/**
 * Stores StatsInfo records in Aerospike under one key per cluster member, domain and stats window,
 * with one entry per resource id.
 */
public class AerospikeStatsStorageImpl implements IStatsStorage {

    private static final ILogger LOG = Log4jLogger.build(AerospikeStatsStorageImpl.class);

    @Resource
    private AerospikeStatsStoreAccessor statsStoreAccessor;

    @Resource(name = "supervisorOrgVCCServiceClientImpl")
    private ISupervisorOrgVCCService supervisorOrgService;

    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    @Resource
    private AerospikeBinNameConverter aerospikeBinNameConverter;

    /**
     * gets stats data from Aerospike DB for all {@link StatisticType}'s for provided domainId and {@link StatsWindowSettings}
     *
     * @param key {@link StatsKey} object
     * @return {@link StatisticsData}
     */
    @Override
    public StatisticsData getStatsData(StatsKey key) {
        LOG.trace("getStatsData(key='<>')", key);
        // Only types that are JMS statistics and not excluded from WS stats are read. The same
        // filter is used when removing by key.
        final Collection<StatisticsDataEntry> data = new ArrayList<>(StatisticType.values().length);
        for (StatisticType type : StatisticType.values()) {
            if (!type.isExcludedFromWsStats() && type.isJMSStatistics()) {
                data.add(getStatsEntry(key, type));
            }
        }
        return LOG.traceExit("getStatsData returns '<>'", new StatisticsData(data));
    }

    /**
     * gets {@link StatsInfo} records as {@link StatisticsDataEntry} for provided {@link StatsKey} and {@link StatisticType}
     *
     * @param key           {@link StatsKey} object
     * @param statisticType {@link StatisticType}
     * @return {@link StatisticsDataEntry}
     */
    @Override
    public StatisticsDataEntry getStatsEntry(StatsKey key,
                                             StatisticType statisticType) {
        LOG.trace("getStatsEntry(key='<>', statisticType='<>')", key, statisticType);
        final IComboKeyMultiEntriesDataStore store = statsStoreAccessor.getDataStore(statisticType);
        // Keys of the returned map are entry ids. Each value is an Aerospike record that is
        // converted back to stat field names.
        final Map<String, Map<String, Object>> map = store.get(toAeroKey(key));
        final Collection<StatsInfo> data = map != null
                ? map.values().stream()
                .map(record -> StatsInfoFactory.create(statisticType,
                        aerospikeBinNameConverter.toStatRecord(statisticType, record)))
                .collect(Collectors.toList())
                : Collections.emptyList();

        return LOG.traceExit("getStatsEntry returns '<>'", new StatisticsDataEntry(statisticType, data));
    }

    /**
     * gets {@link StatsInfo} for provided {@link StatsKey}, {@link StatisticType}, and resource id
     *
     * @param key           {@link StatsKey} object
     * @param statisticType {@link StatisticType}
     * @param resourceId    resource id
     * @return {@link StatsInfo}
     */
    @Override
    public StatsInfo getStatsInfo(StatsKey key,
                                  StatisticType statisticType,
                                  Long resourceId) {
        LOG.trace("getStatsInfo(key='<>', statisticType='<>', resourceId='<>')", key, statisticType, resourceId);
        final IComboKeyMultiEntriesDataStore store = statsStoreAccessor.getDataStore(statisticType);
        final Map<String, Map<String, Object>> map = store.get(toAeroKey(key));
        // resourceId must not be null. The lookup loads and converts every record under the key,
        // then matches on the resource id string.
        final String resourceIdStr = resourceId.toString();
        return LOG.traceExit("getStatsInfo returns '<>'", (map != null)
                ? map.values().stream()
                .map(record -> StatsInfoFactory.create(statisticType,
                        aerospikeBinNameConverter.toStatRecord(statisticType, record)))
                .filter(s -> resourceIdStr.equals(s.getResourceId()))
                .findAny()
                .orElse(null)
                : null);
    }

    /**
     * removes stats records from all {@link StatsWindowSettings} for provided domainId, {@link StatisticType} and resourceIds
     *
     * @param domainId      domain ID
     * @param statisticType {@link StatisticType}
     * @param resourceIds   collection of resource Ids
     */
    @Override
    public void removeStatsEntries(long domainId,
                                   StatisticType statisticType,
                                   Collection<String> resourceIds) {
        LOG.debug("removeStatsEntries(domainId='<>', statisticType='<>', resourceIds='<>')",
                domainId, statisticType, resourceIds);
        // Applies the removal to every stats window configured for the domain.
        supervisorOrgService.getDomainWindowSettings(domainId)
                .forEach(statWindow -> removeStatsEntries(new StatsKey(domainId, statWindow), statisticType, resourceIds));
        LOG.debugExit("removeStatsEntries returns", null);
    }

    /**
     * removes all stats records for all {@link StatsWindowSettings} for provided domainId
     *
     * @param domainId domain ID
     */
    @Override
    public void removeStatsEntries(long domainId) {
        LOG.debug("removeStatsEntries(domainId='<>')", domainId);
        // Removes whole keys for every configured window and for every filtered type.
        supervisorOrgService.getDomainWindowSettings(domainId)
                .forEach(statWindow -> removeStatsEntries(new StatsKey(domainId, statWindow)));
        LOG.debugExit("removeStatsEntries returns", null);
    }

    /**
     * removes stats records from provided {@link StatsWindowSettings} for provided domainId, {@link StatisticType} and resourceIds
     *
     * @param key           {@link StatsKey} object
     * @param statisticType {@link StatisticType}
     * @param resourceIds   collection of resource Ids
     */
    public void removeStatsEntries(StatsKey key,
                                   StatisticType statisticType,
                                   Collection<String> resourceIds) {
        LOG.debug("removeStatsEntries(key='<>', statisticType='<>', resourceIds='<>')", key, statisticType, resourceIds);
        final IComboKeyMultiEntriesDataStore store = statsStoreAccessor.getDataStore(statisticType);
        final String aeroKey = toAeroKey(key);
        // Each resource id is removed as a separate entry. An empty collection does nothing.
        resourceIds.forEach(resourceId -> store.remove(aeroKey, resourceId));
        LOG.debugExit("removeStatsEntries returns", null);
    }

    /**
     * removes all stats records for all {@link StatisticType}'s for provided {@link StatsKey}
     *
     * @param key {@link StatsKey} object
     */
    @Override
    public void removeStatsEntries(StatsKey key) {
        LOG.debug("removeStatsEntries(key='<>')", key);
        for (StatisticType type : StatisticType.values()) {
            if (!type.isExcludedFromWsStats() && type.isJMSStatistics()) {
                // Types outside this filter are not removed here.
                statsStoreAccessor.getDataStore(type).remove(toAeroKey(key));
            }
        }
        LOG.debugExit("removeStatsEntries returns", null);
    }

    /**
     * updates stats records for all {@link StatisticsDataEntry#getDataSource()} for provided domainId and {@link StatsWindowSettings}
     *
     * @param key            {@link StatsKey} object
     * @param statisticsData {@link StatisticsData}
     */
    @Override
    public void updateStatsEntries(StatsKey key, StatisticsData statisticsData) {
        LOG.debug("updateStatsEntries(key='<>', statisticsData='<>')", key, statisticsData);
        // Collectors.toMap throws IllegalStateException if two entries have the same data source.
        final Map<StatisticType, List<StatsInfo>> dataByType = statisticsData.stream()
                .collect(Collectors.toMap(StatisticsDataEntry::getDataSource, StatisticsDataEntry::getData));
        dataByType.forEach((type, records) -> updateStatsEntries(key, type, records));
        LOG.debugExit("updateStatsEntries returns", null);
    }

    /**
     * updates stats records of provided {@link StatisticType} for provided domainId and {@link StatsWindowSettings}
     *
     * @param key           {@link StatsKey} object
     * @param statisticType {@link StatisticType}
     * @param resources     collection of {@link StatsInfo} records
     */
    public void updateStatsEntries(StatsKey key,
                                   StatisticType statisticType,
                                   Collection<StatsInfo> resources) {
        LOG.debug("updateStatsEntries(key='<>', statisticType='<>', resources='<>')", key, statisticType, resources);
        final IComboKeyMultiEntriesDataStore store = statsStoreAccessor.getDataStore(statisticType);
        final String aeroKey = toAeroKey(key);
        // The entry id is resource.getId(). Writing a field new to the converter extends its bin
        // map.
        resources.forEach(resource -> store.put(aeroKey, resource.getId(),
                aerospikeBinNameConverter.toAerospikeRecord(statisticType, resource.getEntries())));
        LOG.debugExit("updateStatsEntries returns", null);
    }

    /**
     * The key has the form clusterMemberId.domainId.windowType.hourOffset.windowTime, so each
     * cluster member has its own keys.
     */
    private String toAeroKey(StatsKey key) {
        LOG.trace("toAeroKey(key='<>')", key);
        return LOG.traceExit("toAeroKey returns '<>'", String.valueOf(farmInfoService.getClusterMemberId())
                + '.' + key.getDomainId()
                + '.' + key.getStatsWindowSettings().getWindowType()
                + '.' + key.getStatsWindowSettings().getHourOffset()
                + '.' + key.getStatsWindowSettings().getWindowTime());
    }

}
