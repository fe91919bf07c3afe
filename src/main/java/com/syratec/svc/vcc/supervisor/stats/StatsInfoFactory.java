/*
 * Builds an empty StatsInfo subclass for a StatisticType, choosing the class by the type. The
 * second overload builds one the same way and then fills it from a map through update. Each
 * subclass constructor picks its field index from its own data source.
 */
package com.syratec.svc.vcc.supervisor.stats;

import com.syratec.svc.vcc.supervisor.data.StatisticType;

import java.util.Map;

public class StatsInfoFactory {
	private StatsInfoFactory() {
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static StatsInfo create(StatisticType statisticType) {
		switch (statisticType) {
		case ACD_STATUS:
			return new ACDStatsInfo();
		case AGENT_AUXILIARY_STATISTIC:
			return new AgentAuxiliaryStatsInfo();
		case AGENT_STATE:
			return new AgentStateInfo();
		case AGENT_STATISTIC:
			return new AgentStatisticInfo();
		case AUTODIAL_CAMPAIGN_STATISTICS:
			return new AutodialCampaignStatsInfo();
		case CAMPAIGN_STATE:
			return new CampaignStateInfo();
		case INBOUND_CAMPAIGN_STATISTICS:
			return new InboundCampaignStatsInfo();
		case OUTBOUND_CAMPAIGN_DIALING_LIST:
			return new CampaignListStatsInfo();
		case OUTBOUND_CAMPAIGN_MANAGER:
			return new OutboundCampaignManagerInfo();
		case OUTBOUND_CAMPAIGN_STATISTICS:
			return new OutboundCampaignStatsInfo();
		case STATIONS:
			return new StationInfo();
		case USER_SESSION:
			return new UserSessionInfo();
		default:
			// Any StatisticType without a case here ends up at this throw.
			throw new IllegalArgumentException("Unknown StatisticType " + statisticType);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static StatsInfo create(StatisticType statisticType, Map<String, Object> entries) {
		StatsInfo statsInfo = create(statisticType);
		// Unknown keys extend the shared index for that data source, and a null map throws
		// NullPointerException.
		statsInfo.update(entries);
		return statsInfo;
	}
}
