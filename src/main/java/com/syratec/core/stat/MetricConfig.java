/*
 * A serializable, mutable setting that says whether one metric, named by its key, is recorded and
 * at which StatLevel.
 */
package com.syratec.core.stat;

import java.io.Serializable;

/** Whether a metric is recorded, and at what level. */
public class MetricConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    private String key;
    /**
     * With the no-argument constructor a metric is enabled at level BASIC unless a setter changes
     * it.
     */
    private boolean enabled = true;
    private StatLevel level = StatLevel.BASIC;

    public MetricConfig() {
    }

    /**
     * Takes the three values as given, so a null level is stored as null.
     */
    public MetricConfig(String key, boolean enabled, StatLevel level) {
        this.key = key;
        this.enabled = enabled;
        this.level = level;
    }

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public StatLevel getLevel() { return level; }
    public void setLevel(StatLevel level) { this.level = level; }

    @Override
    public String toString() {
        return "MetricConfig[key=" + key + ",enabled=" + enabled + ",level=" + level + "]";
    }
}
