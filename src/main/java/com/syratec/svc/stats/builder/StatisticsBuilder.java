/*
 * Assembles a complete statistics snapshot for one domain and window. Base entries come from the
 * stats collector, and each entry is enriched in place according to its type: campaign details are
 * merged in from the objects cache, total rows are appended, and agent presence and availability
 * are attached. User-session and station entries are then appended. The per-domain build repeats
 * this for every window setting the supervisor org service returns. Each build also records a
 * per-domain weight (the agent statistics row count) that never decreases, which getDomainIds and
 * getDomainWeight expose.
 */
package com.syratec.svc.stats.builder;

import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.stats.StatsKey;
import com.syratec.svc.stats.convertors.StatConvertors;
import com.syratec.svc.stats.db.StatsCollector;
import com.syratec.svc.stats.impl.AgentAvailabilityBuilder;
import com.syratec.svc.stats.impl.AgentPresenceCache;
import com.syratec.svc.stats.impl.UserSessionsCache;
import com.syratec.svc.vcc.agent.data.AgentState;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.data.StatisticsData;
import com.syratec.svc.vcc.data.StatisticsDataEntry;
import com.syratec.svc.vcc.interfaces.ISupervisorObjectsCache;
import com.syratec.svc.vcc.supervisor.data.ComputationInfo;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsWindowSettings;
import com.syratec.svc.vcc.supervisor.data.TotalStrategy;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorOrgVCCService;
import com.syratec.svc.vcc.supervisor.stats.AgentStateMetadata;
import com.syratec.svc.vcc.supervisor.stats.AgentStatisticInfo;
import com.syratec.svc.vcc.supervisor.stats.AutodialCampaignStatsInfo;
import com.syratec.svc.vcc.supervisor.stats.CampaignStateInfo;
import com.syratec.svc.vcc.supervisor.stats.CampaignStateMetadata;
import com.syratec.svc.vcc.supervisor.stats.InboundCampaignStatsInfo;
import com.syratec.svc.vcc.supervisor.stats.OutboundCampaignManagerInfo;
import com.syratec.svc.vcc.supervisor.stats.OutboundCampaignManagerMetadata;
import com.syratec.svc.vcc.supervisor.stats.OutboundCampaignStatsInfo;
import com.syratec.svc.vcc.supervisor.stats.StatsInfo;
import com.google.common.collect.Streams;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.Resource;

/**
 * Provide building of fully filled StatisticsData
 * 1. Gets base stats through stats collector
 * 2. merge it with missing extended stats
 * 3. add session stats
 * 4. compute and add total row
 * 5. add presences to agents
 * 6. add agent availability metric
 *
 */
public class StatisticsBuilder {

    private static final ILogger LOG = Log4jLogger.build(StatisticsBuilder.class);

    @Resource
    private ISupervisorObjectsCache objectsCache;
    @Resource
    private UserSessionsCache userSessionsCache;
    @Resource
    private AgentPresenceCache agentPresenceCache;
    @Resource
    private AgentAvailabilityBuilder agentAvailabilityBuilder;
    @Resource(name = "supervisorOrgVCCServiceClientImpl")
    private ISupervisorOrgVCCService supervisorOrgService;
    @Resource
    private StatsCollector statsCollector;

    // cache for domain weight map with following condition: don't remove old values,
    // replace it only if new value is greater then old (agent statistics list size is chosen as weight)
    private final Map<Long, Integer> domainWeights = new ConcurrentHashMap<>();

    /**
     * Build fully filled StatisticsData using all extractors
     */
    public StatisticsData build(StatsKey key) {
        LOG.info("build(key='<>')", key);
        StatisticsData fullStatistic = statsCollector.getStatisticsData(key);
        // The weight is taken before extendDataEntry appends a total row, so it counts only the
        // collector's agent rows.
        updateDomainWeight(key, fullStatistic);
        // Entries are modified in place; their row lists must therefore be mutable, since rows are
        // appended to them.
        fullStatistic.forEach(d -> extendDataEntry(key.getDomainId(), d));
        // Session and station entries are added after the extension loop, so they never pass
        // through extendDataEntry and get no total row.
        fullStatistic.add(buildUserSessionStatistic());
        fullStatistic.add(buildStationStatistic());
        return LOG.infoExit("build returns '<>'", fullStatistic);
    }

    /**
     * Keeps the largest agent row count seen for the domain; a missing AGENT_STATISTIC entry
     * counts as 0.
     */
    private void updateDomainWeight(StatsKey key, StatisticsData fullStatistic) {
        LOG.trace("updateDomainWeight(key='<>', fullStatistic='<>')", key, fullStatistic);
        StatisticsDataEntry agentStatistic = fullStatistic.getStatisticsDataEntry(StatisticType.AGENT_STATISTIC);
        int newWeight = agentStatistic == null ? 0 : agentStatistic.getData().size();
        // compute runs atomically per key in ConcurrentHashMap, so concurrent builds cannot lower
        // the stored value; e.g. stored 12 with new 8 keeps 12, while new 15 replaces it.
        domainWeights.compute(key.getDomainId(), (domainId, prevWeight) -> {
            if (prevWeight != null && prevWeight >= newWeight) {
                return prevWeight;
            }
            return newWeight;
        });
    }

    /**
     * Domains that were never built report 0.
     */
    public int getDomainWeight(long domainId) {
        LOG.info("getDomainWeight(domainId='<>')", domainId);
        return LOG.infoExit("getDomainWeight returns '<>'", domainWeights.getOrDefault(domainId, 0));
    }

    public Set<Long> getDomainIds() {
        LOG.info("getDomainIds()");
        // Returns the map's live key view; keys are only added here, never removed, so it lists
        // every domain built so far.
        return LOG.infoExit("getDomainIds returns '<>'", domainWeights.keySet());
    }

    public Map<StatsWindowSettings, StatisticsData> build(long domainId) {
        LOG.info("build(domainId='<>')", domainId);
        // Runs a full build per window setting; Collectors.toMap throws IllegalStateException if
        // the service returns two equal settings.
        return LOG.infoExit("build returns '<>'", getDomainWindowSettings(domainId).stream()
                .collect(Collectors.toMap(
                        windowSettings -> windowSettings,
                        windowSettings -> build(new StatsKey(domainId, windowSettings))
                )));
    }

    public Collection<StatsWindowSettings> getDomainWindowSettings(long domainId) {
        LOG.info("getDomainWindowSettings(domainId='<>')", domainId);
        return LOG.infoExit("getDomainWindowSettings returns '<>'", supervisorOrgService.getDomainWindowSettings(domainId));
    }

    /**
     * Produces one row per cached user session, passing null as the converter's second argument.
     */
    private StatisticsDataEntry buildUserSessionStatistic() {
        LOG.trace("buildUserSessionStatistic()");
        Collection<StatsInfo> sessionsData = Streams.stream(userSessionsCache.getSessions())
                .map(s -> StatConvertors.fromUserSessionValue(s, null))
                .collect(Collectors.toList());
        return LOG.traceExit("buildUserSessionStatistic returns '<>'", new StatisticsDataEntry(StatisticType.USER_SESSION, sessionsData));
    }

    /**
     * Produces one row per station value in the objects cache; the map keys are not used.
     */
    private StatisticsDataEntry buildStationStatistic() {
        LOG.trace("buildStationStatistic()");
        Collection<StatsInfo> sessionsData = objectsCache.getStations().values()
                .stream()
                .map(fdmSupervisorStationValue -> StatConvertors.fromStationValue(fdmSupervisorStationValue, null))
                .collect(Collectors.toList());
        return LOG.traceExit("buildStationStatistic returns '<>'", new StatisticsDataEntry(StatisticType.STATIONS, sessionsData));
    }

    /**
     * Types without a case here, such as USER_SESSION or STATIONS, are left unchanged.
     */
    private void extendDataEntry(long domainId, StatisticsDataEntry statisticsDataEntry) {
        LOG.trace("extendDataEntry(domainId='<>', statisticsDataEntry='<>')", domainId, statisticsDataEntry);
        List<StatsInfo> data = statisticsDataEntry.getData();
        switch (statisticsDataEntry.getDataSource()) {
            case CAMPAIGN_STATE:
                extendCampaignStateStatsInfo(data);
                break;
            case OUTBOUND_CAMPAIGN_MANAGER:
                extendOutboundCampaignManagerStatsInfo(data);
                break;
            case AGENT_STATISTIC:
            case INBOUND_CAMPAIGN_STATISTICS:
            case OUTBOUND_CAMPAIGN_STATISTICS:
            case AUTODIAL_CAMPAIGN_STATISTICS:
                addTotalRow(statisticsDataEntry);
                break;
            case AGENT_STATE:
                extendAgentStateInfo(domainId, data);
                break;
        }
    }

    /**
     * Merges cached campaign details into existing rows and appends rows for cached campaigns that
     * the collector did not report.
     */
    private void extendCampaignStateStatsInfo(List<StatsInfo> data) {
        LOG.trace("extendCampaignStateStatsInfo(data='<>')", data);
        Map<Long, FdmSupervisorCampaignValue> campaigns = objectsCache.getCampaigns();
        // Ids are gathered from the campaign values, while later lookups use the map keys; a value
        // whose id is not a key is skipped at the null check below.
        Set<Long> missedCampaignIds = campaigns.entrySet().stream()
                .map(c -> c.getValue().getId())
                .collect(Collectors.toSet());
        for (StatsInfo info : data) {
            // Example: the cache holds 1, 2, 3 and the rows hold 1 and 4; row 1 is enriched, 4 is
            // logged as an error, and rows for 2 and 3 are appended.
            long campaignId = IdConverter.convert((String) info.get(CampaignStateMetadata.id));
            FdmSupervisorCampaignValue campaign = campaigns.get(campaignId);
            if (campaign != null) {
                missedCampaignIds.remove(campaignId);
                // Rows of this entry type are expected to be CampaignStateInfo; any other type
                // throws ClassCastException.
                CampaignStateInfo destination = (CampaignStateInfo) info;
                StatConvertors.fromFdmSupervisorCampaignValue(campaign, destination);
            } else {
                LOG.error("Extend campaign state statistics: campaign with id {} doesn't exist", campaignId);
            }
        }
        // Appending happens only after the loop finishes, so the list is never changed while it is
        // being iterated.
        if (!missedCampaignIds.isEmpty()) {
            missedCampaignIds.forEach(missedCampaignId -> {
                FdmSupervisorCampaignValue missedCampaign = campaigns.get(missedCampaignId);
                if (missedCampaign != null) {
                    CampaignStateInfo missedInfo = new CampaignStateInfo();
                    missedInfo = StatConvertors.fromFdmSupervisorCampaignValue(missedCampaign, missedInfo);
                    data.add(missedInfo);
                }
            });
        }
    }


    /**
     * Unlike the campaign state path, campaigns missing from the rows are not appended; unknown
     * ids are only logged.
     */
    private void extendOutboundCampaignManagerStatsInfo(List<StatsInfo> data) {
        LOG.trace("extendOutboundCampaignManagerStatsInfo(data='<>')", data);
        Map<Long, FdmSupervisorCampaignValue> campaigns = objectsCache.getCampaigns();
        for (StatsInfo info : data) {
            long campaignId = IdConverter.convert((String) info.get(OutboundCampaignManagerMetadata.id));
            FdmSupervisorCampaignValue campaign = campaigns.get(campaignId);
            if (campaign != null) {
                OutboundCampaignManagerInfo destination = (OutboundCampaignManagerInfo) info;
                StatConvertors.fromFdmSupervisorCampaignValue(campaign, destination);
            } else {
                LOG.error("Extend outbound campaign manager statistics: campaign with id {} doesn't exist", campaignId);
            }
        }
    }

    /**
     * Picks an empty row of the entry's concrete type, fills it from all existing rows, and
     * appends it, so the total is always the last row.
     */
    private void addTotalRow(StatisticsDataEntry statistics) {
        LOG.trace("addTotalRow(statistics='<>')", statistics);
        StatisticType statisticType = statistics.getDataSource();
        StatsInfo totalStatistic;
        switch (statisticType) {
            case AGENT_STATISTIC:
                totalStatistic = new AgentStatisticInfo();
                break;
            case INBOUND_CAMPAIGN_STATISTICS:
                totalStatistic = new InboundCampaignStatsInfo();
                break;
            case OUTBOUND_CAMPAIGN_STATISTICS:
                totalStatistic = new OutboundCampaignStatsInfo();
                break;
            case AUTODIAL_CAMPAIGN_STATISTICS:
                totalStatistic = new AutodialCampaignStatsInfo();
                break;
            default:
                // extendDataEntry calls this method only for the four types above, so this branch
                // just returns without changes.
                return;
        }

        // The total is computed before it is added, so it never includes itself.
        ComputationInfo info = TotalStrategy.computeTotalStatistic(statistics, totalStatistic);
        // The text-field flag only affects logging; the total row is appended either way.
        if (info.isContainsTextFields()) {
            LOG.debug("statistics contain text part");
        }
        statistics.getData().add(totalStatistic);
    }

    @SuppressWarnings("unchecked")
    private void extendAgentStateInfo(long domainId, List<StatsInfo> data) {
        LOG.trace("extendAgentStateInfo(domainId='<>', data='<>')", domainId, data);
        // The presence map is read once, so every row in this pass uses the same snapshot.
        Map<String, FullStateData> presenceMap = agentPresenceCache.getPresencesMap();

        for (StatsInfo info : data) {
            String agentId = (String) info.get(AgentStateMetadata.id);
            FullStateData presence = null;
            // Logged-out agents get a null presence even if the cache still holds an entry for
            // them.
            if (AgentState.LOGGED_OUT != info.get(AgentStateMetadata.state)) {
                presence = presenceMap.get(agentId);
            }
            // The key is always written, so a row always ends up with a presence slot, null for
            // logged-out or uncached agents.
            info.put(AgentStateMetadata.presence, presence);
            LOG.trace("agent " + agentId + " presence " + presence);
        }

        // Availability is extended only after every row has its presence set.
        agentAvailabilityBuilder.extend(domainId, data);
    }
}
