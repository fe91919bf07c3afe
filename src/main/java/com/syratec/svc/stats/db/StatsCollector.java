/*
 * Receives StatisticsData for a stats key, merges it into a storage backend, and serves reads and
 * removals from that backend. Every storage call runs under a local lock from the synchronize
 * manager, built from the domain id and the DomainFullStatistic namespace, so merges, reads and
 * removals for one domain all take the same lock. The backend starts as an in-memory store, and
 * init replaces it after injection with either a new in-memory store or the injected
 * AerospikeStatsStorageImpl, depending on a boolean setting.
 */
package com.syratec.svc.stats.db;

import com.syratec.core.db.EntityUtil;
import com.syratec.core.throttle.concurrency.SynchronizeManager;
import com.syratec.foundation.lock.local.LocalLockType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.locks.LockHelper;
import com.syratec.svc.stats.StatsKey;
import com.syratec.svc.vcc.data.StatisticsData;
import com.syratec.svc.vcc.data.StatisticsDataEntry;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsResourceType;
import com.syratec.svc.vcc.supervisor.data.StatsWindowSettings;
import com.syratec.svc.vcc.supervisor.stats.StatsInfo;
import com.syratec.util.Pair;
import com.google.common.collect.Iterators;

import java.util.Collection;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

public class StatsCollector {
	private static final ILogger LOG = Log4jLogger.build(StatsCollector.class);

	/**
	 * Number of ids written per trace line by merge.
	 */
	private static final int IDS_LOGGING_PARTITION_SIZE = 50;

	/**
	 * Combined with the domain id to name the per-domain lock that every storage call takes.
	 */
	static final String DOMAIN_LOCK_NAMESPACE = "DomainFullStatistic";

	@Resource(name = "synchronizeManager")
	protected SynchronizeManager synchronizeManager;

	@Resource(name = "entityUtil")
	private EntityUtil entityUtil;

	@Resource
	private AerospikeStatsStorageImpl aerospikeStatsStorageImpl;

	/**
	 * A collector on which init has not run keeps this in-memory store.
	 */
	private IStatsStorage statsStorage = new InMemoryStatsStorageImpl();

	StatsCollector() {
	}

	@PostConstruct
	private void init() {
		LOG.info("init()");

		// The setting defaults to false, so unless it is set the AerospikeStatsStorageImpl is
		// used.
		boolean inMemStorageFlag = entityUtil.getBoolean("freedom.stats.storage.type.inmem", false);
		statsStorage = inMemStorageFlag ? new InMemoryStatsStorageImpl() : aerospikeStatsStorageImpl;
	}

	public void onStatisticsReceived(long domainId, StatsWindowSettings statsWindowSettings, StatisticsData statisticsData) {
		LOG.info("onStatisticsReceived(domainId='<>', statsWindowSettings='<>', statisticsData='<>')", domainId, statsWindowSettings, statisticsData);

		// The key is formed from the domain id and window settings, so each window of a domain is
		// stored separately.
		onStatisticsReceived(new StatsKey(domainId, statsWindowSettings), statisticsData);
	}

	public void onStatisticsReceived(StatsKey key, StatisticsData statisticsData) {
		LOG.info("onStatisticsReceived(key='<>', statisticsData='<>')", key, statisticsData);

		// merge received data into storage
		merge(key, statisticsData);
	}

	public StatisticsData getStatisticsData(StatsKey key) {
		LOG.info("getStatisticsData(key='<>')", key);

		// The domain id is turned into its string form by IdConverter to pick the lock, and the
		// read runs under it so it does not interleave with a merge on the same lock.
		return LOG.infoExit("getStatisticsData returns '<>'", LockHelper.executeUnderLock(synchronizeManager.getOrgLocalLock(
			IdConverter.convert(key.getDomainId()), DOMAIN_LOCK_NAMESPACE, LocalLockType.GENERIC),
			() -> statsStorage.getStatsData(key)));
	}

	public StatisticsDataEntry getStatisticsDataEntry(StatsKey key, StatisticType type) {
		LOG.info("getStatisticsDataEntry(key='<>', type='<>')", key, type);

		return LOG.infoExit("getStatisticsDataEntry returns '<>'", LockHelper.executeUnderLock(synchronizeManager.getOrgLocalLock(
			IdConverter.convert(key.getDomainId()), DOMAIN_LOCK_NAMESPACE, LocalLockType.GENERIC),
			() -> statsStorage.getStatsEntry(key, type)));
	}

	public StatsInfo getStatsInfo(StatsKey key, StatisticType type, Long resourceId) {
		LOG.info("getStatsInfo(key='<>', type='<>', resourceId='<>')", key, type, resourceId);

		return LOG.infoExit("getStatsInfo returns '<>'", LockHelper.executeUnderLock(synchronizeManager.getOrgLocalLock(
			IdConverter.convert(key.getDomainId()), DOMAIN_LOCK_NAMESPACE, LocalLockType.GENERIC),
			() -> statsStorage.getStatsInfo(key, type, resourceId)));
	}

	public void removeStatsResources(long domainId, Collection<Long> resourceIds, StatsResourceType resourceType) {
		LOG.info("removeStatsResources(domainId='<>', resourceIds='<>', resourceType='<>')", domainId, resourceIds, resourceType);

		// Long ids are converted to strings by IdConverter and gathered into a set, which
		// collapses duplicates.
		removeStatsResourcesByStringIds(domainId, resourceIds.stream().map(IdConverter::convert).collect(Collectors.toSet()), resourceType);
	}

	public void removeStatsResourcesByPairIds(long domainId, Collection<Pair<Long, Long>> resourceIds, StatsResourceType resourceType) {
		LOG.info("removeStatsResourcesByPairIds(domainId='<>', resourceIds='<>', resourceType='<>')", domainId, resourceIds, resourceType);

		// Pair ids become strings through String.valueOf, that is the Pair's toString, so stored
		// ids must use that same form to be found.
		removeStatsResourcesByStringIds(domainId, resourceIds.stream().map(String::valueOf).collect(Collectors.toSet()), resourceType);
	}

	private void removeStatsResourcesByStringIds(long domainId, Collection<String> resourceIds, StatsResourceType resourceType) {
		LOG.debug("removeStatsResourcesByStringIds(domainId='<>', resourceIds='<>', resourceType='<>')", domainId, resourceIds, resourceType);

		// An empty collection returns at once, without taking the lock.
		if (resourceIds.isEmpty()) {
			return;
		}

		// Removal repeats for each statistic type that StatisticType.getStatisticTypes links to
		// the resource type.
		LockHelper.doUnderLock(synchronizeManager.getOrgLocalLock(
			IdConverter.convert(domainId), DOMAIN_LOCK_NAMESPACE, LocalLockType.GENERIC),
			() -> StatisticType.getStatisticTypes(resourceType).forEach(statsType ->
				statsStorage.removeStatsEntries(domainId, statsType, resourceIds)));
	}

	public void removeStatsResources(long domainId) {
		LOG.info("removeStatsResources(domainId='<>')", domainId);

		// Drops every key of the domain, under all types.
		LockHelper.doUnderLock(synchronizeManager.getOrgLocalLock(IdConverter.convert(domainId), DOMAIN_LOCK_NAMESPACE, LocalLockType.GENERIC),
			() -> statsStorage.removeStatsEntries(domainId));
	}

	public void removeStatsResources(StatsKey key) {
		LOG.info("removeStatsResources(key='<>')", key);

		LockHelper.doUnderLock(synchronizeManager.getOrgLocalLock(IdConverter.convert(key.getDomainId()), DOMAIN_LOCK_NAMESPACE, LocalLockType.GENERIC),
			() -> statsStorage.removeStatsEntries(key));
	}

	void merge(StatsKey key, StatisticsData statisticsData) {
		LOG.debug("merge(key='<>', statisticsData='<>')", key, statisticsData);

		// Only the storage update is locked; the logging below runs after the lock is released.
		LockHelper.doUnderLock(synchronizeManager.getOrgLocalLock(IdConverter.convert(key.getDomainId()), DOMAIN_LOCK_NAMESPACE, LocalLockType.GENERIC),
			() -> statsStorage.updateStatsEntries(key, statisticsData));

		// At trace level every updated id is logged in chunks of 50, so 120 ids give lines of 50,
		// 50 and 20; at debug level only each entry's data source is logged.
		if (LOG.isTraceEnabled()) {
			statisticsData.forEach(statEntry ->
				Iterators.partition(statEntry.getData().stream().map(StatsInfo::getId).iterator(), IDS_LOGGING_PARTITION_SIZE)
					.forEachRemaining(ids ->
						LOG.trace("updated " + statEntry.getDataSource() + " entries ids: " + ids)
					)
			);
		} else if (LOG.isDebugEnabled()) {
			LOG.debug("updated " + statisticsData.stream().map(StatisticsDataEntry::getDataSource).collect(Collectors.toList()));
		}
	}
}
