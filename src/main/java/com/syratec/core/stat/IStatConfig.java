package com.syratec.core.stat;

import java.util.Map;

/** The stat service's configuration: on or off, and the per-metric configurations. */
public interface IStatConfig {
    boolean isEnabled();

    Map<String, MetricConfig> getMetricConfigs();
}
