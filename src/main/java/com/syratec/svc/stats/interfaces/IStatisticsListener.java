package com.syratec.svc.stats.interfaces;

import com.syratec.svc.stats.info.IncrementalInteractionsInfo;
import com.syratec.svc.stats.info.SkillInteractionsInfo;
import com.syratec.svc.vcc.data.StatisticsData;
import com.syratec.svc.vcc.supervisor.data.IncrementalStatsRawData;
import com.syratec.svc.vcc.supervisor.data.StatsEventInfo;
import com.syratec.svc.vcc.supervisor.data.StatsWindowSettings;

/**
 * The callback client interface for receiving statistics data, statistics events
 *   and interactions data.
 *
 */
public interface IStatisticsListener
{

	/**
	 * This operation sends snapshots of statistics data
	 * @param dataReceived result statistics data per stats window.
	 */
	void onStatisticsReceived(
			long accountId,
			StatsWindowSettings dataReceived,
			StatisticsData statisticsData,
			String statsRequestId);

	/**
	 * This operation sends incrementals of statistics data
	 * @param dataReceived statistics data received
	 */
	void onIncrementalStatisticsReceived(long accountId, StatsWindowSettings dataReceived, IncrementalStatsRawData incrementalStatsRawData, String statsRequestId);

	/**
	 * This operation sends individual statistics data to back
	 * @param statisticsData result statistics data received
	 */
	void onIndividualStatisticsReceived(StatsWindowSettings dataReceived, StatisticsData statisticsData, String statsRequestId);

	/**
	 * This operation sends specific events notifications
	 * @param eventInfo to send: subscription ID, event description
	 */
	void onStatsEvent(StatsEventInfo eventInfo);

	/**
	 * Sends list of updated/deleted/error data to back.
	 * @param interactionsInfo list of updated/deleted/error data
	 */
	void sendInteractionsData(IncrementalInteractionsInfo interactionsInfo);

	/**
	 * Sends list of updated/deleted/error data to back.
	 * @param skillInteractionsInfo list of updated/deleted/error data
	 */
	void sendSkillInteractionData(SkillInteractionsInfo skillInteractionsInfo);
	
}
