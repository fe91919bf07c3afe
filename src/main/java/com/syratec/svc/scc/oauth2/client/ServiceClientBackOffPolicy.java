/*
 * Spring Retry back-off whose start creates a fresh ServiceClientBackOffContext for each retry run
 * and saves it in the RetryContext, and whose backOff sleeps for the delay that context computes.
 * Because the context can be reached from the RetryContext, the retried operation can set a
 * server-requested delay before the sleep happens.
 */
package com.syratec.svc.scc.oauth2.client;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.retry.RetryContext;
import org.springframework.retry.backoff.BackOffContext;
import org.springframework.retry.backoff.BackOffInterruptedException;
import org.springframework.retry.backoff.Sleeper;
import org.springframework.retry.backoff.SleepingBackOffPolicy;
import org.springframework.retry.backoff.ThreadWaitSleeper;

class ServiceClientBackOffPolicy implements SleepingBackOffPolicy<ServiceClientBackOffPolicy> {

    private final static Logger LOGGER = org.slf4j.LoggerFactory.getLogger(ServiceClientBackOffPolicy.class);

    private final long delayBetweenRetries;
    private final int retryDelayMultiplier;

    public ServiceClientBackOffPolicy(long delayBetweenRetries, int retryDelayMultiplier) {
        this.delayBetweenRetries = delayBetweenRetries;
        this.retryDelayMultiplier = retryDelayMultiplier;
    }

    /**
     * Waits on the real thread by default; setSleeper replaces it from within the same package.
     */
    private Sleeper sleeper = new ThreadWaitSleeper();

    void setSleeper(Sleeper sleeper) {
        this.sleeper = sleeper;
    }

    public BackOffContext start(RetryContext context) {
        ServiceClientBackOffContext backOffContext = new ServiceClientBackOffContext(delayBetweenRetries, retryDelayMultiplier);
        backOffContext.saveInContext(context);

        return backOffContext;
    }

    /**
     * An interrupted sleep becomes BackOffInterruptedException, which ends the retry run instead
     * of going on to another attempt.
     */
    public void backOff(BackOffContext backOffContext) {
        long delay = ((ServiceClientBackOffContext) backOffContext).getAndIncrementDelay();
        try {
            LOGGER.debug("Sleeping for {} milliseconds", delay);

            sleeper.sleep(delay);
        } catch (InterruptedException e) {
            throw new BackOffInterruptedException(e.getMessage(), e);
        }
    }

    /**
     * Returns a new policy with the same delay settings and the given sleeper, and leaves this
     * policy's own sleeper unchanged.
     */
    @Override
    public ServiceClientBackOffPolicy withSleeper(Sleeper sleeper) {
        ServiceClientBackOffPolicy policy = new ServiceClientBackOffPolicy(delayBetweenRetries, retryDelayMultiplier);
        policy.setSleeper(sleeper);

        return policy;
    }
}
