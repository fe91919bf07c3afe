/*
 * Copies the key and limits out of a ThrottleConfigInfo when it is built, so later changes to that
 * config do not reach it. Scope and enabled are not copied.
 */
package com.syratec.core.throttle;

import java.io.Serializable;

/** A configuration as applied to one call: the counter it uses and its limits. */
public class ThrottlePolicy implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String configKey;
    /**
     * Given by the caller rather than derived from the config here. toString shows only this key.
     */
    private final String counterKey;
    private final int maxRequests;
    private final long intervalMs;
    private final int maxConcurrent;

    public ThrottlePolicy(ThrottleConfigInfo config, String counterKey) {
        this.configKey = config.getKey();
        this.counterKey = counterKey;
        this.maxRequests = config.getMaxRequests();
        this.intervalMs = config.getIntervalMs();
        this.maxConcurrent = config.getMaxConcurrent();
    }

    public String getConfigKey() { return configKey; }
    public String getCounterKey() { return counterKey; }
    public int getMaxRequests() { return maxRequests; }
    public long getIntervalMs() { return intervalMs; }
    public int getMaxConcurrent() { return maxConcurrent; }

    @Override
    public String toString() {
        return "ThrottlePolicy[" + counterKey + "]";
    }
}
