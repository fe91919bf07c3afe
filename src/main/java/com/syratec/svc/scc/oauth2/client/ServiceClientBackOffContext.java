/*
 * Back-off state for one retry run, which ServiceClientBackOffPolicy creates and stores in the
 * RetryContext so that an attempt can record a server-requested delay for the following sleep.
 */
package com.syratec.svc.scc.oauth2.client;

import org.springframework.retry.RetryContext;
import org.springframework.retry.backoff.BackOffContext;

class ServiceClientBackOffContext implements BackOffContext {

    private static final long serialVersionUID = 782440536127745344L;
    private static final String CONTEXT_ATTRIBUTE_NAME = ServiceClientBackOffContext.class.getName() + ":context";

    private static final long MIN_DELAY = 100L;
    private static final long MAX_DELAY = 60000L;

    private long defaultDelay;
    private final int retryDelayMultiplier;

    private volatile Long delay = null;

    public ServiceClientBackOffContext(long delayBetweenRetries, int retryDelayMultiplier) {
        this.defaultDelay = delayBetweenRetries;
        this.retryDelayMultiplier = retryDelayMultiplier;
    }

    /**
     * Uses the delay set by setDelay when there is one; otherwise it uses the current default and
     * multiplies that default for the next call, so 100 with multiplier 2 gives 100, 200 and 400.
     * The result is clamped to 100..60000, so a Retry-After of 120 seconds sleeps 60000 ms.
     */
    public synchronized long getAndIncrementDelay() {
        Long current = delay;
        if (current == null) {
            synchronized (this) {
                current = defaultDelay;
                defaultDelay *= retryDelayMultiplier;
            }
        }

        if (current < MIN_DELAY) {
            return MIN_DELAY;
        } else if (current > MAX_DELAY) {
            return MAX_DELAY;
        } else {
            return current;
        }
    }

    public void setDelay(Long delay) {
        this.delay = delay;
    }

    static ServiceClientBackOffContext getBackOffContext(RetryContext retryContext) {
        return (ServiceClientBackOffContext) retryContext.getAttribute(CONTEXT_ATTRIBUTE_NAME);
    }

    void saveInContext(RetryContext retryContext) {
        retryContext.setAttribute(CONTEXT_ATTRIBUTE_NAME, this);
    }
}
