/*
 * Keeps statistics in memory as a three-level map from statistic type to stats key to entry id to
 * StatsInfo. Incoming data is first rebuilt into that same nested shape and then merged level by
 * level, so existing StatsInfo objects are merged in place through their own merge method. Reads
 * hand out makeCopy copies rather than the stored objects. Removals work by whole key, by domain,
 * or by entry id within one domain and type.
 */
package com.syratec.svc.stats.db;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.stats.StatsKey;
import com.syratec.svc.vcc.data.StatisticsData;
import com.syratec.svc.vcc.data.StatisticsDataEntry;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.stats.StatsInfo;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class InMemoryStatsStorageImpl implements IStatsStorage {
	private static final ILogger LOG = Log4jLogger.build(InMemoryStatsStorageImpl.class);

	// StatisticType -> StatsKey -> StatsID -> StatsInfo
	final ConcurrentHashMap<StatisticType, Map<StatsKey, Map<String, StatsInfo>>> map = new ConcurrentHashMap<>();

	/**
	 * Every StatisticType gets its inner map here, and no code below removes an outer entry, so
	 * map.get(type) is never null in the other methods.
	 */
	public InMemoryStatsStorageImpl() {
		Arrays.stream(StatisticType.values()).forEach(type -> map.put(type, new ConcurrentHashMap<>()));
	}

	/**
	 * A key stored under several types appears once, because the per-type key sets are flattened
	 * into a single set.
	 */
	public Set<StatsKey> getStatsKeys() {
		LOG.debug("getStatsKeys()");

		return LOG.debugExit("getStatsKeys returns '<>'", map.values().stream()
			.flatMap(m -> m.keySet().stream())
			.collect(Collectors.toSet()));
	}

	@Override
	public StatisticsData getStatsData(StatsKey key) {
		LOG.debug("getStatsData(key='<>')", key);

		// Passing true leaves out types whose isExcludedFromWsStats is true; removeStatsData
		// passes false instead.
		return LOG.debugExit("getStatsData returns '<>'", getStatsData(key, true));
	}

	public StatisticsData removeStatsData(StatsKey key) {
		LOG.debug("removeStatsData(key='<>')", key);

		// The snapshot is taken before deletion and covers every type, so the caller gets the last
		// stored state of the key.
		StatisticsData result = getStatsData(key, false);

		map.values().forEach(v -> v.remove(key));

		return LOG.debugExit("removeStatsData returns '<>'", result);
	}

	@Override
	public StatisticsDataEntry getStatsEntry(StatsKey key, StatisticType type) {
		LOG.debug("getStatsEntry(key='<>', type='<>')", key, type);

		// An unknown key gives an entry with an empty list, not null; present values are copied so
		// callers cannot change the stored objects.
		Collection<StatsInfo> data = map.get(type).containsKey(key) ?
			map.get(type).get(key).values().stream().map(StatsInfo::makeCopy).collect(Collectors.toList()) : Collections.emptyList();

		return LOG.debugExit("getStatsEntry returns '<>'", new StatisticsDataEntry(type, data));
	}

	@Override
	public StatsInfo getStatsInfo(StatsKey key, StatisticType type, Long resourceId) {
		LOG.debug("getStatsInfo(key='<>', type='<>', resourceId='<>')", key, type, resourceId);

		Map<String, StatsInfo> statMap = map.get(type).get(key);
		if (statMap != null) {
			// resourceId must be non-null whenever the key has data, because toString is called on
			// it; matching uses getResourceId, not the map's id key, and findAny returns one match
			// if several exist.
			String resourceIdStr = resourceId.toString();
			return LOG.debugExit("getStatsInfo returns '<>'", statMap.values().stream()
				.filter(si -> resourceIdStr.equals(si.getResourceId()))
				.map(StatsInfo::makeCopy)
				.findAny()
				.orElse(null));
		}
		return LOG.debugExit("getStatsInfo returns '<>'", null);
	}

	@Override
	public void removeStatsEntries(long domainId, StatisticType statisticType, Collection<String> resourceIds) {
		LOG.debug("removeStatsEntries(domainId='<>', statisticType='<>', resourceIds='<>')", domainId, statisticType, resourceIds);

		// Only the given type is touched: for domainId 7 and ids {"3"}, entry "3" is removed under
		// every StatsKey whose domain is 7, and inner maps left empty stay in place.
		resourceIds.forEach(resourceId ->
			map.get(statisticType).entrySet().stream()
				.filter(e -> e.getKey().getDomainId() == domainId)
				.map(Map.Entry::getValue)
				.forEach(m -> m.remove(resourceId))
		);

		LOG.debugExit("removeStatsEntries returns", null);
	}

	@Override
	public void removeStatsEntries(long domainId) {
		LOG.debug("removeStatsEntries(domainId='<>')", domainId);

		// Whole keys are dropped, through the entry-set view, for the domain across all types.
		map.values().stream().forEach(statistic ->
			statistic.entrySet().removeIf(e -> e.getKey().getDomainId() == domainId)
		);

		LOG.debugExit("removeStatsEntries returns", null);
	}

	@Override
	public void removeStatsEntries(StatsKey key) {
		LOG.debug("removeStatsEntries(key='<>')", key);

		map.values().stream().forEach(statistic ->
			statistic.remove(key)
		);

		LOG.debugExit("removeStatsEntries returns", null);
	}

	@Override
	public void updateStatsEntries(StatsKey key, StatisticsData statisticsData) {
		LOG.debug("updateStatsEntries(key='<>', statisticsData='<>')", key, statisticsData);

		Map<StatisticType, Map<StatsKey, Map<String, StatsInfo>>> update = statisticsData2Map(key, statisticsData);
		// Every type is already in the store, so merge always reaches mergeKeys; types with no
		// data in the update carry empty maps and change nothing.
		update.forEach((type, keys) -> map.merge(type, keys, InMemoryStatsStorageImpl::mergeKeys));

		LOG.debugExit("updateStatsEntries returns", null);
	}

	/**
	 * Mutates and returns store; a key that is missing from store receives the update's own inner
	 * map object rather than a copy.
	 */
	static Map<StatsKey, Map<String, StatsInfo>> mergeKeys(Map<StatsKey, Map<String, StatsInfo>> store, Map<StatsKey, Map<String, StatsInfo>> update) {
		LOG.trace("mergeKeys(store='<>', update='<>')", store, update);

		update.forEach((key, statMap) -> store.merge(key, statMap, InMemoryStatsStorageImpl::mergeStats));

		return LOG.traceExit("mergeKeys returns '<>'", store);
	}

	/**
	 * Ids already present are merged into the stored StatsInfo, and new ids are added as the
	 * update's objects.
	 */
	static Map<String, StatsInfo> mergeStats(Map<String, StatsInfo> store, Map<String, StatsInfo> update) {
		LOG.trace("mergeStats(store='<>', update='<>')", store, update);

		update.forEach((id, statsInfo) -> store.merge(id, statsInfo, InMemoryStatsStorageImpl::mergeInfos));

		return LOG.traceExit("mergeStats returns '<>'", store);
	}

	/**
	 * The stored origin object is changed in place and stays in the map; update is only read.
	 */
	static StatsInfo mergeInfos(StatsInfo<?> origin, StatsInfo<?> update) {
		LOG.trace("mergeInfos(origin='<>', update='<>')", origin, update);

		origin.merge(update);

		return LOG.traceExit("mergeInfos returns '<>'", origin);
	}

	/**
	 * Builds an EnumMap holding all types, placing every entry's data under the one given key in
	 * the map for its data source.
	 */
	static Map<StatisticType, Map<StatsKey, Map<String, StatsInfo>>> statisticsData2Map(StatsKey key, StatisticsData statisticsData) {
		LOG.trace("statisticsData2Map(key='<>', statisticsData='<>')", key, statisticsData);

		Map<StatisticType, Map<StatsKey, Map<String, StatsInfo>>> map = new EnumMap<>(StatisticType.class);
		Arrays.stream(StatisticType.values()).forEach(type -> map.put(type, new HashMap<>()));

		statisticsData.stream()
			.forEach(e -> {
				// Two entries with the same data source share one inner map through
				// computeIfAbsent, so their data is combined.
				Map<String, StatsInfo> statMap = map.get(e.getDataSource()).computeIfAbsent(key, t -> new HashMap<>());
				// Within the combined data, a later StatsInfo with the same id replaces an earlier
				// one.
				e.getData().forEach(si -> statMap.put(si.getId(), si));
			});

		return LOG.traceExit("statisticsData2Map returns '<>'", map);
	}

	/**
	 * Only types that hold the key contribute; a key found nowhere gives an empty StatisticsData.
	 */
	private StatisticsData getStatsData(StatsKey key, boolean excludeNotWsStats) {
		LOG.trace("getStatsData(key='<>', excludeNotWsStats='<>')", key, excludeNotWsStats);

		return LOG.traceExit("getStatsData returns '<>'", map.entrySet().stream()
			.filter(e -> e.getValue().containsKey(key))
			.filter(excludeNotWsStats ? e -> !e.getKey().isExcludedFromWsStats() : e -> true)
			.map(e -> new StatisticsDataEntry(e.getKey(),
				e.getValue().get(key).values().stream().map(StatsInfo::makeCopy).collect(Collectors.toList())))
			.collect(Collectors.toCollection(StatisticsData::new)));
	}
}
