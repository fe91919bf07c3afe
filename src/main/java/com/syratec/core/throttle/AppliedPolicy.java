package com.syratec.core.throttle;

import java.util.LinkedHashMap;
import java.util.Map;

/** The policies applied to the current call; counterKeys are the concurrency counters it holds. */
public class AppliedPolicy {
    /**
     * Keeps insertion order; a key put twice keeps the latest policy.
     */
    private final Map<String, ThrottlePolicy> counterKeys = new LinkedHashMap<>();
    /**
     * The policy of the last configuration matched, set even when the call is refused.
     */
    private ThrottlePolicy policy;

    public Map<String, ThrottlePolicy> getCounterKeys() {
        return counterKeys;
    }

    public ThrottlePolicy getPolicy() {
        return policy;
    }

    public void setPolicy(ThrottlePolicy policy) {
        this.policy = policy;
    }
}
