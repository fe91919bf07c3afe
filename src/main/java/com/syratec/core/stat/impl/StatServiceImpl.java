/*
 * Reports come in through addMetrics or addStat and pass the check in isStatEnabledForMetric. They
 * are then folded into one StatStore per metric name, created on first use. metricConfigs, changed
 * through updateMetricConfig and removeMetricConfig, can switch single metrics off and sets the
 * level that getStats compares against. Both maps are concurrent, so reports and configuration
 * changes can come from several threads.
 */
package com.syratec.core.stat.impl;

import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.IStatConfig;
import com.syratec.core.stat.MetricConfig;
import com.syratec.core.stat.Metrics;
import com.syratec.core.stat.StatLevel;
import com.syratec.core.stat.StatStore;
import com.syratec.core.stat.interfaces.IStatService;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps call statistics per metric in this process. A metric without its own configuration is
 * recorded at the BASIC level while the service is enabled.
 */
public class StatServiceImpl implements IStatService, IStatConfig {

    /**
     * Master switch, volatile so that reporting threads see a change at once. While it is false
     * nothing new is recorded, but stores already gathered stay.
     */
    private volatile boolean enabled = true;
    private final Map<String, MetricConfig> metricConfigs = new ConcurrentHashMap<>();
    private final Map<String, StatStore> stats = new ConcurrentHashMap<>();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public Map<String, MetricConfig> getMetricConfigs() {
        // Returns the live map, so changes a caller makes to it take effect directly.
        return metricConfigs;
    }

    @Override
    public void addMetrics(Metrics metrics) {
        if (metrics == null || metrics.getMetrics() == null) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "No metrics given");
        }
        // Each metric goes through addStat, so disabled metrics in a batch are skipped one by one
        // rather than the batch failing.
        for (Metrics.Metric m : metrics.getMetrics()) {
            addStat(m.getName(), metrics.getTransport(), m.isError(), m.getStart(), m.getDuration());
        }
    }

    @Override
    public boolean updateMetricConfig(MetricConfig metricConfig) {
        if (metricConfig == null || metricConfig.getKey() == null) {
            return false;
        }
        // Configs are keyed by getKey. A later config with the same key replaces the earlier one.
        metricConfigs.put(metricConfig.getKey(), metricConfig);
        return true;
    }

    public MetricConfig removeMetricConfig(String key) {
        return metricConfigs.remove(key);
    }

    @Override
    public boolean isStatEnabledForMetric(String metric) {
        if (!enabled || metric == null) {
            return false;
        }
        MetricConfig config = metricConfigs.get(metric);
        // A metric with no config counts as enabled.
        return config == null || config.isEnabled();
    }

    @Override
    public IStatConfig getStatConfig() {
        return this;
    }

    @Override
    public void addStat(String metric, String transport, boolean invocationError, long startNanoTime, long durationNanoTime) {
        if (!isStatEnabledForMetric(metric)) {
            return;
        }
        // computeIfAbsent creates the store for a name's first report atomically, so concurrent
        // first reports share one store. add then synchronizes on that store.
        stats.computeIfAbsent(metric, StatStore::new).add(invocationError, startNanoTime, durationNanoTime);
    }

    @Override
    public Map<String, StatStore> getStats(StatLevel level) {
        Map<String, StatStore> result = new LinkedHashMap<>();
        stats.forEach((metric, store) -> {
            MetricConfig config = metricConfigs.get(metric);
            // Levels compare by their order, BASIC < DETAILED < DEBUG. A metric with no config
            // counts as BASIC, so getStats(DETAILED) leaves it out while getStats(BASIC) includes
            // it. A null level returns every metric. The result holds the live stores.
            StatLevel own = config == null || config.getLevel() == null ? StatLevel.BASIC : config.getLevel();
            if (level == null || own.compareTo(level) >= 0) {
                result.put(metric, store);
            }
        });
        return result;
    }
}
