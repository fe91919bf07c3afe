/*
 * Holds retry settings, off by default, and works out each wait from the previous one.
 */
package com.syratec.core.db.data;

/** Connection retry policy: attempts and a wait that doubles from the initial one up to a maximum. */
public class RetryConfig {
    private boolean retryEnabled;
    private int maxRetry = 2;
    private int initialWaitMillis = 100;
    private int maxWaitMillis = 2000;

    public int getWaitTimeBeforeRetry(int previousWait) {
        // With the defaults, a previous wait of 0 gives 100, then 100 gives 200, 800 gives 1600,
        // 1600 is capped at 2000, and 2000 stays 2000.
        return previousWait <= 0 ? initialWaitMillis : Math.min(previousWait * 2, maxWaitMillis);
    }

    public boolean isRetryEnabled() { return retryEnabled; }
    public void setRetryEnabled(boolean retryEnabled) { this.retryEnabled = retryEnabled; }
    public int getMaxRetry() { return maxRetry; }
    public void setMaxRetry(int maxRetry) { this.maxRetry = maxRetry; }
    public void setInitialWaitMillis(int initialWaitMillis) { this.initialWaitMillis = initialWaitMillis; }
    public void setMaxWaitMillis(int maxWaitMillis) { this.maxWaitMillis = maxWaitMillis; }
}
