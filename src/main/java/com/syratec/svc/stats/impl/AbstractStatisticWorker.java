/*
 * Base for per-key statistic senders. It holds one stats key with its window settings, a listener,
 * an executor and a builder, and allows at most one build-and-send task per worker on the executor
 * at a time. submitStatisticTaskIfNotInProgress stamps taskStartTime to mark the task in progress,
 * then submits buildAndSendStatistic. Within this class the mark is cleared only when submission
 * throws. Statistic ids join a per-worker counter with the window settings and node id. Equality
 * and hashing depend on the stats key alone.
 */
package com.syratec.svc.stats.impl;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.stats.StatsKey;
import com.syratec.svc.stats.builder.StatisticsBuilder;
import com.syratec.svc.stats.interfaces.IStatisticSenderWorker;
import com.syratec.svc.stats.interfaces.IStatisticsListener;
import com.syratec.svc.vcc.supervisor.data.MembershipChangeInfo;
import com.syratec.svc.vcc.supervisor.data.StatsWindowSettings;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

public abstract class AbstractStatisticWorker implements IStatisticSenderWorker {

	protected static final ILogger LOG = Log4jLogger.build(AbstractStatisticWorker.class);

	protected final StatsKey statsKey;
	protected final StatsWindowSettings windowSettings;
	protected final IStatisticsListener statisticsListener;
	protected final ExecutorService executorService;
	protected final StatisticsBuilder statisticBuilder;
	protected final String statNodeId;
	protected volatile boolean statisticsChanged = false;
	protected volatile boolean submitOnStatisticUpdate = true;
	/**
	 * Doubles as the in-progress flag: 0 means idle, and any positive value is the millisecond
	 * time the current task was marked started.
	 */
	protected volatile long taskStartTime = 0L;
	protected final AtomicLong lastStatisticId = new AtomicLong(0);

	public AbstractStatisticWorker(StatsKey statsKey,
	                               IStatisticsListener statisticsListener,
	                               ExecutorService executorService,
	                               StatisticsBuilder statisticBuilder,
	                               String statNodeId) {
		this.statsKey = statsKey;
		this.windowSettings = statsKey.getStatsWindowSettings();
		this.statisticsListener = statisticsListener;
		this.executorService = executorService;
		this.statisticBuilder = statisticBuilder;
		this.statNodeId = statNodeId;
	}

	boolean isTaskInProgress() {
		// Relies on getCurrentTime returning a positive value; a clock reading of 0 would make a
		// started task look idle.
		return taskStartTime > 0;
	}

	long getTaskStartTime() {
		return taskStartTime;
	}

	/**
	 * The stamp changes only on a real state change, so a repeated true keeps the first start time
	 * and a repeated false stays 0.
	 */
	protected synchronized void setTaskInProgress(boolean taskInProgress) {
		if (isTaskInProgress() != taskInProgress) {
			taskStartTime = taskInProgress ? getCurrentTime() : 0;
		}
	}

	/**
	 * Protected so subclasses can supply another time source for the start stamp.
	 */
	protected long getCurrentTime() {
		return System.currentTimeMillis();
	}

	@Override
	public void enqueueSkillChanges(MembershipChangeInfo skillChanges) {
		// implemented for skills workers only
	}

	@Override
	public void enqueueGroupChanges(MembershipChangeInfo skillChanges) {
		// implemented for agent groups only
	}

	@Override
	public void onIncrementalStatisticTimer() {
		// implement in corresponding workers
	}

	@Override
	public void onFullStatisticTimer() {
		// implement in corresponding workers
	}

	@Override
	public void onStatisticTimer() {
		// implement in corresponding workers
	}

	@Override
	public abstract void onStatisticsUpdated();

	@Override
	public abstract void sendIndividualStatistic();

	/**
	 * Build and send the statistic for the stats key; run asynchronously on the executor by
	 * {@link AbstractStatisticWorker#submitStatisticTaskIfNotInProgress(boolean)}.
	 */
	protected abstract void buildAndSendStatistic(boolean needFullStatistic);

	/**
	 * Synchronized with setTaskInProgress, so the check and the mark happen as one step and
	 * concurrent callers submit at most one task.
	 */
	protected synchronized void submitStatisticTaskIfNotInProgress(final boolean needFullStatistic) {
		if (isTaskInProgress()) {
			LOG.debug("Skip statistic task key:{} needFullStatistic:{}", statsKey, needFullStatistic);
			return;
		}

		setTaskInProgress(true);
		try {
			executorService.submit(() -> buildAndSendStatistic(needFullStatistic));
		} catch (Exception e) {
			// When the executor refuses the task, the mark is cleared; otherwise every later call
			// would be skipped as if a task were still running.
			setTaskInProgress(false);
			LOG.error("Failed to submit statistic task for {}", statsKey, e);
		}
	}

	public StatsKey getStatKey() {
		return statsKey;
	}

	protected String nextStatisticId() {
		return buildStatisticId(lastStatisticId.incrementAndGet());
	}

	/**
	 * Steps the counter back by one, so the next nextStatisticId call produces the same serial
	 * number again.
	 */
	protected long decrementId() {
		return lastStatisticId.decrementAndGet();
	}

	protected String getStatisticId() {
		return buildStatisticId(lastStatisticId.get());
	}

	/**
	 * The id is serial, window type, hour offset, window time and node id joined by colons; for
	 * example serial 5, offset 2, time 15 and node n1 give "5:<type>:2:15:n1".
	 */
	private String buildStatisticId(final long statisticSerialNumber) {
		final StringBuilder sb = new StringBuilder();
		sb.append(statisticSerialNumber).append(':');
		sb.append(windowSettings.getWindowType()).append(':');
		sb.append(windowSettings.getHourOffset()).append(':');
		sb.append(windowSettings.getWindowTime()).append(':');
		sb.append(statNodeId);
		return sb.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only statsKey takes part, which keeps hashCode consistent with equals.
		result = prime * result + ((statsKey == null) ? 0 : statsKey.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class comparison, so workers of different subclasses with the same key are never
		// equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		AbstractStatisticWorker other = (AbstractStatisticWorker) obj;
		return Objects.equals(statsKey, other.statsKey);
	}

	@Override
	public String toString() {
		return "StatisticSenderWorker [statsKey=" + statsKey + ", statisticsChanged=" + statisticsChanged
				+ ", submitOnStatisticUpdate=" + submitOnStatisticUpdate + ", taskInProgress=" + isTaskInProgress()
				+ ", lastStatisticId=" + lastStatisticId + ", statNodeId=" + statNodeId + "]";
	}

}
