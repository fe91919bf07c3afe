package com.syratec.core.throttle;

import com.syratec.core.data.IDataCounter;

/** Throttling helpers for counters kept in a near-cached data store. */
public final class ThrottlePolicyUtils {
    /** The share of a policy's limit that a counter may gather locally before it is written through. */
    static final int DELTA_SHARE_OF_LIMIT = 10;

    private ThrottlePolicyUtils() {
    }

    /** True when the counter's not yet stored delta must go to the shared store now. */
    public static boolean checkDeltaThresholdReached(ThrottlePolicy policy, IDataCounter counter) {
        // With no policy or no request limit, every delta is written through.
        if (policy == null || policy.getMaxRequests() <= 0) {
            return true;
        }
        // For example, with limit 100 a delta of 10 is written through (10 * 10 >= 100), while a
        // delta of 9 stays local.
        return counter.getDelta() * DELTA_SHARE_OF_LIMIT >= policy.getMaxRequests();
    }
}
