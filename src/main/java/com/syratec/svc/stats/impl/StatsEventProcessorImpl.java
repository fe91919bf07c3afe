/*
 * Converts one packed batch of statistics into a map from statistic type to entries keyed by id,
 * for a supervisor stats window. statsReceived reads the disposition and campaign maps once from
 * the injected cache and unpacks the payload through extractStatistic. It then sends each item, by
 * its runtime class, to a converter or to a campaign handler; the handlers look up the campaign
 * and choose the target type from its flags. Every write goes through getStats, which creates each
 * inner map on first use. putStat hands any existing entry to the converter, so several items for
 * one id merge into a single entry.
 */
package com.syratec.svc.stats.impl;

import com.syratec.cc.interfaces.AgentStateValue;
import com.syratec.cc.interfaces.CampaignListStatsValue;
import com.syratec.cc.interfaces.CampaignManagerStateValue;
import com.syratec.cc.interfaces.CampaignPerformanceStatsValue;
import com.syratec.cc.interfaces.CampaignStatsValue;
import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.cc.interfaces.supervisor.SupervisorDispositionValue;
import com.syratec.cc.ui.CampaignType;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.inf.interfaces.ACDStatsValue;
import com.syratec.inf.interfaces.AgentStatsValue;
import com.syratec.inf.interfaces.SkillGroupSnapshotValue;
import com.syratec.inf.interfaces.StatsContainer;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.stats.convertors.StatConvertors;
import com.syratec.svc.stats.interfaces.IStatsEventProcessor;
import com.syratec.svc.vcc.interfaces.ISupervisorObjectsCache;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsWindowSettings;
import com.syratec.svc.vcc.supervisor.stats.StatsInfo;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiFunction;

import javax.annotation.Resource;

public class StatsEventProcessorImpl implements IStatsEventProcessor {
    private static final ILogger LOG = Log4jLogger.build(StatsEventProcessorImpl.class);

    /**
     * Injected; read at the start of every statsReceived call for the disposition and campaign
     * lookups.
     */
    @Resource
    private ISupervisorObjectsCache objectsCache;

    StatsEventProcessorImpl() {
    }

    @Override
    public Map<StatisticType, Map<String, StatsInfo>> statsReceived(StatsWindowSettings statsWindowSettings,
                                                                    Serializable statsData) {
        LOG.info("statsReceived(statsWindowSettings='<>', statsData='<>')", statsWindowSettings, statsData);
        // TreeMap keeps the result ordered by the natural ordering of StatisticType.
        Map<StatisticType, Map<String, StatsInfo>> collectedStats = new TreeMap<>();
        // Both maps are fetched once per batch and shared by every handler below, so all items in
        // a batch see the same campaign snapshot.
        Map<Long, SupervisorDispositionValue> dispositions = objectsCache.getDispositions();
        Map<Long, FdmSupervisorCampaignValue> campaigns = objectsCache.getCampaigns();

        try {
            Collection<?> statsItems = extractStatistic(statsData);
            LOG.debug("statsReceived({}): {} items", statsWindowSettings, statsItems.size());

            for (Object statsItem : statsItems) {
                // ACD stats and skill group snapshots both land in the ACD_STATUS map, keyed by
                // the decimal string of the user group id or the skill id.
                if (statsItem instanceof ACDStatsValue) {
                    ACDStatsValue asv = (ACDStatsValue) statsItem;
                    putStat(getStats(StatisticType.ACD_STATUS, collectedStats), asv, asv.getUserGroupId(), StatConvertors::fromACDStats);
                } else if (statsItem instanceof SkillGroupSnapshotValue) {
                    SkillGroupSnapshotValue sgsv = (SkillGroupSnapshotValue) statsItem;
                    putStat(getStats(StatisticType.ACD_STATUS, collectedStats), sgsv, sgsv.getSkillId(), StatConvertors::fromSkillGroupSnapshot);
                } else if (statsItem instanceof CampaignStatsValue) {
                    handleCampaignStatsValue((CampaignStatsValue)statsItem, dispositions, campaigns, collectedStats);
                } else if (statsItem instanceof AgentStateValue) {
                    AgentStateValue asv = (AgentStateValue)statsItem;
                    // Agent state is stored under the id the converted info reports, replacing any
                    // earlier entry for that id in this batch.
                    putStatInfo(StatisticType.AGENT_STATE, collectedStats, StatConvertors.toAgentState(asv));
                } else if (statsItem instanceof AgentStatsValue) {
                    AgentStatsValue asv = (AgentStatsValue) statsItem;
                    // One AgentStatsValue yields two entries of different statistic types.
                    putStatInfo(StatisticType.AGENT_STATISTIC, collectedStats, StatConvertors.toAgentStatistics(asv, dispositions));
                    putStatInfo(StatisticType.AGENT_AUXILIARY_STATISTIC, collectedStats, StatConvertors.toAgentAuxiliaryStatsInfo(asv));
                } else if (statsItem instanceof CampaignManagerStateValue) {
                    handleCampaignManagerStateValue((CampaignManagerStateValue) statsItem, campaigns, collectedStats);
                } else if (statsItem instanceof CampaignListStatsValue) {
                    handleCampaignListStatsValue((CampaignListStatsValue) statsItem, campaigns, collectedStats);
                } else if (statsItem instanceof CampaignPerformanceStatsValue) {
                    CampaignPerformanceStatsValue cpsv = (CampaignPerformanceStatsValue) statsItem;
                    handleCampaignPerformanceStatsValue(cpsv, campaigns, collectedStats);
                } else {
                    // Unrecognised items are logged and skipped; the rest of the batch is still
                    // processed.
                    LOG.error("Cannot handle statistic of type {}", statsItem.getClass().getName());
                }
            }

            // infoExit logs the map and returns it, so the caller gets the collected stats.
            return LOG.infoExit("statsReceived returns '<>'", collectedStats);
        } catch (ClassNotFoundException | IOException e) {
            throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, e);
        }
    }

    /**
     * Campaign stats with id 0, or for a campaign missing from the cached map, are logged and
     * dropped; otherwise the campaign flags choose one of three statistic types.
     */
    private void handleCampaignStatsValue(CampaignStatsValue csv,
                                          Map<Long, SupervisorDispositionValue> dispositions,
                                          Map<Long, FdmSupervisorCampaignValue> campaigns,
                                          Map<StatisticType, Map<String, StatsInfo>> collectedStats) {
        LOG.trace("handleCampaignStatsValue(csv='<>', dispositions='<>', campaigns='<>', collectedStats='<>')",
                csv, dispositions, campaigns, collectedStats);
        long campaignId = csv.getCampaignId();

        if (campaignId == 0) {
            LOG.error("Campaign statistics: campaign id is 0. Ignored.");
            return;
        }

        FdmSupervisorCampaignValue campaign = campaigns.get(campaignId);

        if (campaign == null) {
            LOG.error("Campaign statistics: campaign with id {} doesn't exist", campaignId);
            return;
        }

        // The type comes from the campaign's flags, not from the stats item itself.
        CampaignType campaignType = CampaignType.getCampaignType(campaign.getFlags());
        // Logged only when calls were counted, which keeps idle campaigns out of the debug log.
        if (csv.getTotalCalls() > 0) {
            LOG.debug("handleCampaignStatsValue: campaignType={}, campaignId={}, totalCallsCount={}",
                    campaignType, campaignId, csv.getTotalCalls());
        }
        switch (campaignType) {
            case OUTBOUND:
                // Outbound and autodial entries replace any earlier entry with the same id,
                // because putStatInfo does not merge.
                putStatInfo(StatisticType.OUTBOUND_CAMPAIGN_STATISTICS,
                        collectedStats, StatConvertors.toOutboundCampaignStats(csv, dispositions));
                break;
            case INBOUND:
                // this one is different: it updates the same map entry as handleCampaignManagerStateValue
                putStat(getStats(StatisticType.INBOUND_CAMPAIGN_STATISTICS, collectedStats),
                        csv, csv.getCampaignId(), dispositions, StatConvertors::fromCampaignStats);
                break;
            case AUTODIAL:
                putStatInfo(StatisticType.AUTODIAL_CAMPAIGN_STATISTICS,
                        collectedStats, StatConvertors.toAutodialCampaignStats(csv, dispositions));
                break;
            // Any other campaign type is logged and its stats are discarded.
            default:
                LOG.error("Invalid campaign type. Ignored.");
                break;
        }
    }

    /**
     * Adds manager state only to the inbound campaign entry, merging it with the
     * CampaignStatsValue stored under the same campaign id key.
     */
    private void handleCampaignManagerStateValue(CampaignManagerStateValue campaignManagerStateValue,
                                                 Map<Long, FdmSupervisorCampaignValue> campaigns,
                                                 Map<StatisticType, Map<String, StatsInfo>> collectedStats) {
        LOG.trace("handleCampaignManagerStateValue(campaignManagerStateValue='<>', campaigns='<>', collectedStats='<>')",
                campaignManagerStateValue, campaigns, collectedStats);

        long campaignId = campaignManagerStateValue.getCampaignId();

        // Unlike the other handlers, id 0 is logged at debug level here rather than as an error.
        if (campaignId == 0) {
            LOG.debug("handleCampaignManagerStateValue: None campaign ignored.");
            return;
        }

        FdmSupervisorCampaignValue campaign = campaigns.get(campaignId);

        if (campaign == null) {
            LOG.error("handleCampaignManagerStateValue: campaign with id {} doesn't exist", campaignId);
            return;
        }

        CampaignType campaignType = CampaignType.getCampaignType(campaign.getFlags());
        // Manager state for outbound or autodial campaigns is dropped without logging.
        if (campaignType != CampaignType.INBOUND) {
            return;
        }

        putStat(getStats(StatisticType.INBOUND_CAMPAIGN_STATISTICS, collectedStats), campaignManagerStateValue,
                campaignManagerStateValue.getCampaignId(), StatConvertors::fromCampaignManagerState);
    }

    /**
     * A non-zero list id yields a per-list dialing-list row; list id 0 means campaign-wide
     * figures, which update the campaign state entry and, for outbound and autodial campaigns, the
     * campaign manager entry.
     */
    private void handleCampaignListStatsValue(CampaignListStatsValue campaignListStatsValue,
                                              Map<Long, FdmSupervisorCampaignValue> campaigns,
                                              Map<StatisticType, Map<String, StatsInfo>> collectedStats) {
        LOG.trace("handleCampaignListStatsValue(campaignListStatsValue='<>', campaigns='<>', collectedStats='<>')",
                campaignListStatsValue, campaigns, collectedStats);

        long campaignId = campaignListStatsValue.getCampaignId();

        LOG.debug("handleCampaignListStatsValue: campaignId={}, listId={}, campaigns.size()={}, collectedStats.size()={}",
                campaignId, campaignListStatsValue.getListId(),
                campaigns.size(), collectedStats.size());
        FdmSupervisorCampaignValue campaign = campaigns.get(campaignId);

        long listId = campaignListStatsValue.getListId();

        // List rows are dropped silently, with no log, when the campaign is unknown, has no lists,
        // or does not own this list.
        if (listId != 0) {
            if (campaign != null && campaign.getLists() != null && campaign.getLists().contains(listId)) {
                putStatInfo(StatisticType.OUTBOUND_CAMPAIGN_DIALING_LIST, collectedStats,
                        StatConvertors.listStatsInfoFromCampaignListStats(campaignListStatsValue, campaign));
            }
        } else {
            if (campaign == null) {
                LOG.error("handleCampaignListStatsValue: campaign with id {} doesn't exist", campaignId);
                return;
            }

            // The CAMPAIGN_STATE entry for this campaign id is shared with performance stats, so
            // the converter merges into whatever is already there.
            putStat(getStats(StatisticType.CAMPAIGN_STATE, collectedStats),
                    campaignListStatsValue, campaignId, StatConvertors::fromCampaignListStats);

            CampaignType campaignType = CampaignType.getCampaignType(campaign.getFlags());
            LOG.debug("handleCampaignListStatsValue: campaignType=" + campaignType);
            // Inbound campaigns still get their CAMPAIGN_STATE update above but no manager entry.
            if (campaignType != CampaignType.OUTBOUND && campaignType != CampaignType.AUTODIAL) {
                return;
            }
            putStatInfo(StatisticType.OUTBOUND_CAMPAIGN_MANAGER,
                    collectedStats, StatConvertors.toOutboundCampaignManager(campaignListStatsValue, campaign));
        }
    }

    /**
     * Performance stats pass the same id 0 and unknown-campaign checks as campaign stats, then
     * merge into the campaign's CAMPAIGN_STATE entry.
     */
    private void handleCampaignPerformanceStatsValue(CampaignPerformanceStatsValue cpsv, Map<Long, FdmSupervisorCampaignValue> campaigns,
                                                     Map<StatisticType, Map<String, StatsInfo>> collectedStats) {
        LOG.trace("handleCampaignPerformanceStatsValue(cpsv='<>', campaigns='<>', collectedStats='<>')",
                cpsv, campaigns, collectedStats);
        long campaignId = cpsv.getCampaignId();

        if (campaignId == 0) {
            LOG.error("Campaign performance statistics: campaign id is 0. Ignored.");
            return;
        }

        FdmSupervisorCampaignValue campaign = campaigns.get(campaignId);

        if (campaign == null) {
            LOG.error("Campaign parformance statistics: campaign with id {} doesn't exist", campaignId);
            return;
        }

        putStat(getStats(StatisticType.CAMPAIGN_STATE, collectedStats), cpsv,
                campaignId, StatConvertors::fromCampaignPerformanceStats);
    }

    /**
     * Inner maps are keyed by strings, so ids sort as text: "10" comes before "9".
     */
    private static Map<String, StatsInfo> getStats(StatisticType statisticType, Map<StatisticType, Map<String, StatsInfo>> statsMap) {
        LOG.trace("getStats(statisticType='<>', statsMap='<>')", statisticType, statsMap);
        return LOG.traceExit("getStats returns '<>'", statsMap.computeIfAbsent(statisticType, t -> new TreeMap<>()));
    }

    /**
     * Boxes the numeric id and delegates; the key becomes String.valueOf of the id, for example 42
     * becomes "42".
     */
    private static <T extends StatsInfo, V> void putStat(Map<String, StatsInfo> stats, V value, long valueId,
                                                           BiFunction<V, T, T> converter) {
        LOG.trace("putStat(stats='<>', value='<>', valueId='<>', converter='<>')", stats, value, valueId, converter);
        putStat(stats, value, Long.valueOf(valueId), converter);
    }

    /**
     * The converter receives the current entry for the key, or null on first sight, and may either
     * update that entry in place or return a new one.
     */
    private static <T extends StatsInfo, V> void putStat(Map<String, StatsInfo> stats, V value, Object valueId,
                                                           BiFunction<V, T, T> converter) {
        LOG.trace("putStat(stats='<>', value='<>', valueId='<>', converter='<>')", stats, value, valueId, converter);
        T existingObject = (T) stats.get(String.valueOf(valueId));
        T newObject = converter.apply(value, existingObject);

        // Identity check: a converter that updates the existing entry in place needs no put. When
        // both the old entry and the result are null, nothing is stored.
        if (newObject != existingObject) {
            stats.put(String.valueOf(valueId), newObject);
        }
    }

    /**
     * Same as the two-argument version, with an extra argument passed to the converter, which the
     * inbound campaign path uses for the disposition map.
     */
    private static <T extends StatsInfo, V, D> void putStat(Map<String, StatsInfo> stats, V value, long valueId,
                                                           D thirdArgument, TriFunction<V, T, D, T> converter) {
        LOG.trace("putStat(stats='<>', value='<>', valueId='<>', thirdArgument='<>', converter='<>')", stats, value, valueId,
                thirdArgument, converter);
        putStat(stats, value, Long.valueOf(valueId), thirdArgument, converter);
    }

    /**
     * Same merge rule as the two-argument version: store only when the converter returns a
     * different instance.
     */
    private static <T extends StatsInfo, V, D> void putStat(Map<String, StatsInfo> stats, V value, Object valueId,
                                                           D thirdArgument, TriFunction<V, T, D, T> converter) {
        LOG.trace("putStat(stats='<>', value='<>', valueId='<>', thirdArgument='<>', converter='<>')", stats, value, valueId,
                thirdArgument, converter);
        T existingObject = (T) stats.get(String.valueOf(valueId));
        T newObject = converter.apply(value, existingObject, thirdArgument);

        if (newObject != existingObject) {
            stats.put(String.valueOf(valueId), newObject);
        }
    }

    /**
     * No merge: the info replaces any entry with the same getId() under this statistic type.
     */
    private static <T extends StatsInfo> void putStatInfo(StatisticType statisticType,
                                                Map<StatisticType, Map<String, StatsInfo>> statsMap, T info) {
        LOG.trace("putStatInfo(statisticType='<>', statsMap='<>', info='<>')", statisticType, statsMap, info);
        getStats(statisticType, statsMap).put(info.getId(), info);
    }

    /**
     * Unpacks the payload with a fresh PerfStats; if unpacking throws anything, the payload itself
     * is treated as an already unpacked collection.
     */
    private static Collection<?> extractStatistic(Serializable statsData) throws IOException, ClassNotFoundException {
        LOG.trace("extractStatistic(statsData='<>')", statsData);
        StatsContainer.PerfStats perfStats = new StatsContainer.PerfStats();

        try {
            return LOG.traceExit("extractStatistic returns '<>'", StatsContainer.unpack(statsData, perfStats));
        } catch (Exception e) {
            LOG.error("Can't handle statistic", e);
            // If the payload is not a Collection, this cast throws ClassCastException.
            return LOG.traceExit("extractStatistic returns '<>'", (Collection<?>)statsData);
        }
    }

    /**
     * Three-argument counterpart of BiFunction, for converters that need context beyond the item
     * and the existing entry.
     */
    @FunctionalInterface
    interface TriFunction<A, B, C, R> {
        R apply(A a, B b, C c);
    }
}
