/*
 * Serializable settings bean; a ThrottlePolicy copies the key and limits out of it.
 */
package com.syratec.core.throttle;

import java.io.Serializable;

/**
 * One throttling configuration. The key names what it covers: "Service.method", "Service.*" or "*".
 * scope says whose calls are counted together: USER (default), ORG or GLOBAL. A limit of 0 or less
 * is not checked.
 */
public class ThrottleConfigInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String SCOPE_USER = "USER";
    public static final String SCOPE_ORG = "ORG";
    public static final String SCOPE_GLOBAL = "GLOBAL";

    private String key;
    /**
     * A new config counts calls per user until setScope changes it.
     */
    private String scope = SCOPE_USER;
    private int maxRequests;
    /**
     * Length of the window for maxRequests, one second by default. For example, maxRequests 100
     * with the default allows 100 calls per 1000 ms.
     */
    private long intervalMs = 1000L;
    private int maxConcurrent;
    /**
     * A new config is on by default.
     */
    private boolean enabled = true;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getScope() { return scope; }
    public void setScope(String scope) { this.scope = scope; }
    public int getMaxRequests() { return maxRequests; }
    public void setMaxRequests(int maxRequests) { this.maxRequests = maxRequests; }
    public long getIntervalMs() { return intervalMs; }
    public void setIntervalMs(long intervalMs) { this.intervalMs = intervalMs; }
    public int getMaxConcurrent() { return maxConcurrent; }
    public void setMaxConcurrent(int maxConcurrent) { this.maxConcurrent = maxConcurrent; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    @Override
    public String toString() {
        return "ThrottleConfigInfo[key=" + key + ",scope=" + scope + ",maxRequests=" + maxRequests + ",intervalMs="
                + intervalMs + ",maxConcurrent=" + maxConcurrent + ",enabled=" + enabled + "]";
    }
}
