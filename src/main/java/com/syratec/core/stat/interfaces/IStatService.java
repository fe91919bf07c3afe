/*
 * Clients report call timings through addStat, or in batches through addMetrics. Per-metric
 * configuration decides which reports are kept. getStats returns the gathered stores filtered by
 * StatLevel.
 */
package com.syratec.core.stat.interfaces;

import com.syratec.core.stat.IStatConfig;
import com.syratec.core.stat.MetricConfig;
import com.syratec.core.stat.Metrics;
import com.syratec.core.stat.StatLevel;
import com.syratec.core.stat.StatStore;

import java.util.Map;

/**
 * Call statistics: each client reports the timing of its calls here.
 */
public interface IStatService {

    void addMetrics(Metrics metrics);

    boolean updateMetricConfig(MetricConfig metricConfig);

    boolean isStatEnabledForMetric(String metric);

    IStatConfig getStatConfig();

    void addStat(String metric, String transport, boolean invocationError, long startNanoTime, long durationNanoTime);

    Map<String, StatStore> getStats(StatLevel level);
}
