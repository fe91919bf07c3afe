/*
 * Builds one StatisticsData from a map of campaign values keyed by id, with one entry per
 * statistic type. Each non-null campaign is turned into at most one type-specific stats object
 * plus one state object. These are grouped in a TreeMap keyed by statistic type, holding TreeMaps
 * keyed by each info's own id, so groups follow StatisticType's natural ordering and infos within
 * a group are ordered by id. The grouping map is created fresh in each build call and shared only
 * with the private helpers it is passed to.
 */
package com.syratec.svc.stats.utils;

import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.cc.ui.CampaignType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.stats.convertors.StatConvertors;
import com.syratec.svc.vcc.data.StatisticsData;
import com.syratec.svc.vcc.data.StatisticsDataEntry;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.stats.CampaignStateInfo;
import com.syratec.svc.vcc.supervisor.stats.StatsInfo;

import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class DefaultDomainStatsBuilder
{
    private static final ILogger LOG = Log4jLogger.build( DefaultDomainStatsBuilder.class );

    private DefaultDomainStatsBuilder()
    {
        //nothing to do
    }

    /**
     * Only types that received at least one info get an entry, so an empty map, or one holding
     * only null values, yields an empty StatisticsData.
     */
    public static StatisticsData build( final Map<Long, FdmSupervisorCampaignValue> campaigns )
    {
        LOG.trace( "build(campaigns='<>')", campaigns );

        final Map<StatisticType, Map<String, StatsInfo>> collectedStats = new TreeMap<>();
        getCampaignsDefaultStats( campaigns, collectedStats );

        // Each group becomes one StatisticsDataEntry carrying its infos in id order, and
        // toCollection requires StatisticsData to be a Collection built by its no-argument
        // constructor.
        return LOG.traceExit( "build returns '<>'",
                collectedStats.entrySet().stream().map( e -> new StatisticsDataEntry( e.getKey(), e.getValue().values() ) ).
                        collect( Collectors.toCollection( StatisticsData::new ) ) );
    }

    /**
     * The type parameter accepts any StatsInfo subtype the converters return. Keying by getId
     * means a second info with the same id in the same group replaces the first.
     */
    private static <T extends StatsInfo> void putStatInfo( final StatisticType statisticType,
                                                           final Map<StatisticType, Map<String, StatsInfo>> statsMap,
                                                           final T info )
    {
        getStats( statisticType, statsMap ).put( info.getId(), info );
    }

    private static Map<String, StatsInfo> getStats( final StatisticType statisticType,
                                                    final Map<StatisticType, Map<String, StatsInfo>> statsMap )
    {
        // Creates an empty group the first time a type is used, which is why absent types never
        // produce empty entries.
        return statsMap.computeIfAbsent( statisticType, t -> new TreeMap<>() );
    }

    private static void getCampaignsDefaultStats( final Map<Long, FdmSupervisorCampaignValue> campaigns,
                                                  final Map<StatisticType, Map<String, StatsInfo>> collectedStats )
    {
        // The map key campaignId is ignored. Grouping and de-duplication rely only on the id each
        // converted info reports.
        campaigns.forEach( ( campaignId, campaign ) ->
                           {
                               // Null values are logged and skipped before any conversion, so they
                               // add no entry at all, not even a CAMPAIGN_STATE one.
                               if( campaign == null )
                               {
                                   LOG.error( "DefaultDomainStatsBuilder got null canpaign value" );
                                   return;
                               }
                               putCampaignDefaultStat( campaign, collectedStats );
                           } );
    }

    private static void putCampaignDefaultStat( final FdmSupervisorCampaignValue campaign,
                                                final Map<StatisticType, Map<String, StatsInfo>> collectedStats )
    {
        // The type comes from the campaign's flags, not from any statistic already collected.
        final CampaignType campaignType = CampaignType.getCampaignType( campaign.getFlags() );
        // Each campaign lands in at most one type-specific group, while CAMPAIGN_STATE below is
        // used by every non-null campaign, even when the type is unknown. Three campaigns, one
        // of unknown type, give two typed entries and three state entries.
        switch( campaignType )
        {
            case OUTBOUND:
                putStatInfo( StatisticType.OUTBOUND_CAMPAIGN_STATISTICS, collectedStats,
                             StatConvertors.toOutboundCampaignStats( campaign ) );
                break;
            case INBOUND:
                putStatInfo( StatisticType.INBOUND_CAMPAIGN_STATISTICS, collectedStats,
                             StatConvertors.toInboundCampaignStats( campaign ) );
                break;
            case AUTODIAL:
                putStatInfo( StatisticType.AUTODIAL_CAMPAIGN_STATISTICS, collectedStats,
                             StatConvertors.toAutodialCampaignStats( campaign ) );
                break;
            default:
                // An unknown type is only logged; control still falls through to the state entry
                // below.
                LOG.error( "unknown campaign type {}", campaignType );
                break;
        }
        // The cast fixes the static type of the null argument, which decides which overload
        // receives it.
        putStatInfo( StatisticType.CAMPAIGN_STATE, collectedStats,
                     StatConvertors.fromFdmSupervisorCampaignValue( campaign, (CampaignStateInfo) null ) );
    }
}
