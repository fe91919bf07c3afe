/*
 * Contract of the throttling service: a per-call check, a way to hand back concurrency counts,
 * create, read, update and delete of configurations keyed by string, and a per-method summary of
 * calls seen and refused.
 */
package com.syratec.core.throttle.interfaces;

import com.syratec.core.throttle.ThrottleConfigInfo;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.ThrottlePolicy;
import com.syratec.core.throttle.ThrottleServiceInfo;

import java.util.Collection;
import java.util.Map;

public interface IThrottleService {

    /** Counts the call and throws an F9RuntimeException when a configured limit is passed. */
    void throttle(ThrottleKey key);

    /**
     * ThrottleServiceImpl reads only the map's keys and never takes a count below zero.
     */
    void decrementConcurrency(Map<String, ThrottlePolicy> counterKeys);

    ThrottleConfigInfo addThrottleConfigInfo(ThrottleConfigInfo throttleConfigInfo);

    Collection<ThrottleConfigInfo> getThrottleConfigurations();

    ThrottleConfigInfo updateThrottleConfigInfo(String key, ThrottleConfigInfo throttleConfigInfo);

    void deleteThrottleConfigInfo(String key);

    Collection<ThrottleServiceInfo> getThrottledServices();
}
