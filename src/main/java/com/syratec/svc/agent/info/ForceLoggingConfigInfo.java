/*
 * Holds the timestamp up to which forced logging applies.
 */
package com.syratec.svc.agent.info;

public class ForceLoggingConfigInfo {
    /**
     * Boxed Long: null after the no-argument constructor or an explicit null, which keeps an
     * absent limit distinct from zero.
     */
    private Long forceLoggingUntilTimestamp;

    public ForceLoggingConfigInfo() {
    }

    public ForceLoggingConfigInfo(Long forceLoggingUntilTimestamp) {
        this.forceLoggingUntilTimestamp = forceLoggingUntilTimestamp;
    }

    public Long getForceLoggingUntilTimestamp() {
        return forceLoggingUntilTimestamp;
    }

    public void setForceLoggingUntilTimestamp(Long forceLoggingUntilTimestamp) {
        this.forceLoggingUntilTimestamp = forceLoggingUntilTimestamp;
    }
}
