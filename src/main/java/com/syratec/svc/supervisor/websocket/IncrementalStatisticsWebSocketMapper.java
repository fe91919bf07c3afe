/*
 * Turns a raw incremental statistics update into one entry per statistic type whose summary is
 * non-empty. Each entry carries the removed IDs, plus the full StatsInfo records for added and
 * updated IDs looked up in the accompanying statistics data. A null payload, or missing data or
 * summary, yields an empty result.
 */
package com.syratec.svc.supervisor.websocket;

import com.syratec.svc.base.interfaces.IWebSocketMessageMapper;
import com.syratec.svc.vcc.data.IncrementalStatsData;
import com.syratec.svc.vcc.data.IncrementalStatsDataEntry;
import com.syratec.svc.vcc.data.StatisticsData;
import com.syratec.svc.vcc.data.StatisticsDataEntry;
import com.syratec.svc.vcc.supervisor.data.IncrementalStatsDataSummary;
import com.syratec.svc.vcc.supervisor.data.IncrementalStatsRawData;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.stats.StatsInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class IncrementalStatisticsWebSocketMapper implements IWebSocketMessageMapper<IncrementalStatsData, IncrementalStatsRawData>
{

	@Override
	public IncrementalStatsData map(IncrementalStatsRawData payload, Map<String, Object> context)
	{
		IncrementalStatsData result = new IncrementalStatsData();
		if (payload == null || payload.getStatisticsData() == null || payload.getStatsUpdateSummary() == null)
		{
			return result;
		}
		// A type with a null or empty summary is skipped and produces no entry.
		payload.getStatsUpdateSummary().entrySet().forEach(e -> {
			IncrementalStatsDataSummary summary = e.getValue();
			if (summary != null && !summary.isEmpty())
			{
				result.add(createIncrementalStatsDataEntry(e.getKey(), summary, payload.getStatisticsData()));
			}
		});
		return result;
	}

	IncrementalStatsDataEntry createIncrementalStatsDataEntry(StatisticType statisticType, IncrementalStatsDataSummary summary, StatisticsData statisticsData)
	{
		IncrementalStatsDataEntry incrementalUpdate = new IncrementalStatsDataEntry(statisticType);
		incrementalUpdate.setRemoved(summary.getRemovedIds());
		StatisticsDataEntry statisticsDataEntry = statisticsData.getStatisticsDataEntry(statisticType);
		// Without data for this type, the entry carries only the removed IDs.
		if (statisticsDataEntry != null)
		{
			List<StatsInfo> added = incrementalUpdate.getAdded();
			List<StatsInfo> updated = incrementalUpdate.getUpdated();
			Set<String> addedIds = summary.getAddedIds();
			Set<String> updatedIds = summary.getUpdatedIds();
			// Walks the full data list, so the results keep its order and records whose ID is in
			// neither set are dropped; an ID in both sets goes to updated only. Example: updated
			// {a}, added {a,b} and data [a,b,c] give updated [a] and added [b].
			statisticsDataEntry.getData().forEach(statsInfo -> {
				String id = statsInfo.getId();
				if (updatedIds.contains(id))
				{
					updated.add(statsInfo);
				}
				else if (addedIds.contains(id))
				{
					added.add(statsInfo);
				}
			});
		}
		return incrementalUpdate;
	}
}
