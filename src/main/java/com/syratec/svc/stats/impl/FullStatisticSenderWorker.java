/*
 * Sends the complete statistics snapshot for one StatsKey each time it runs, never a diff. Timer
 * ticks and update notifications coordinate through statisticsChanged and submitOnStatisticUpdate.
 * A tick with pending changes requests a full send at once. A tick with no changes and no running
 * task sets submitOnStatisticUpdate, so the first later update requests a send without waiting for
 * the next tick.
 */
package com.syratec.svc.stats.impl;

import com.syratec.core.app.OrgContext;
import com.syratec.svc.stats.StatsKey;
import com.syratec.svc.stats.builder.StatisticsBuilder;
import com.syratec.svc.stats.interfaces.IStatisticsListener;
import com.syratec.svc.vcc.data.StatisticsData;

import java.util.concurrent.ExecutorService;

/**
 * AbstractStatisticWorker implementation that always sends full statistics.
 *
 */
public class FullStatisticSenderWorker extends AbstractStatisticWorker {
    public FullStatisticSenderWorker(StatsKey statsKey, IStatisticsListener isl, final ExecutorService es, StatisticsBuilder statisticBuilder, String workerNodeId) {
        super(statsKey, isl, es, statisticBuilder, workerNodeId);
    }

    public synchronized void onStatisticTimer() {
        // Passes true as needFullStat, although buildAndSendStatistic here builds a full snapshot
        // whatever the flag says.
        if (statisticsChanged) {
            submitStatisticTaskIfNotInProgress(true);
        } else if (!isTaskInProgress()) {
            submitOnStatisticUpdate = true;
        }
    }

    public synchronized void onStatisticsUpdated()
    {
        // Only the first update after a send acts; later updates find the flag already set and do
        // nothing.
        if (statisticsChanged == false) {
            statisticsChanged = true;

            if (submitOnStatisticUpdate) {
                submitStatisticTaskIfNotInProgress(true);
            }
        }
    }

    protected void buildAndSendStatistic(boolean needFullStat)
    {
        LOG.debug("buildAndSendStatistic() key:{}, submitOnStatisticUpdate:{}", statsKey, submitOnStatisticUpdate);
        try {
            OrgContext.setContext(statsKey.getDomainId());

            // Cleared before building, so an update that arrives during the build sets it again
            // and the next tick sends once more.
            statisticsChanged = false;

            StatisticsData currStatisticsData = statisticBuilder.build(statsKey);
            statisticsListener.onStatisticsReceived(statsKey.getDomainId(),
                    windowSettings, currStatisticsData, nextStatisticId());
            submitOnStatisticUpdate = false;
        } catch (Exception e) {
            // Set again on failure so the next timer tick retries the send.
            statisticsChanged = true;
            LOG.error("Failed to send statistic for key:{} ", statsKey, e);
            LOG.catching(e);
        } finally {
            // Runs on success and failure alike; otherwise isTaskInProgress would stay true and no
            // later tick could submit.
            setTaskInProgress(false);
        }
    }

    @Override
    public void sendIndividualStatistic() {
        statisticsListener.onIndividualStatisticsReceived(windowSettings,
                statisticBuilder.build(statsKey),
                getStatisticId());
    }

}
