/*
 * Wraps an external destination with transfer settings: a warm flag, a timeout and an optional
 * disposition with its own timeout.
 */
package com.syratec.svc.agent.info;

public class ExternalTransferDestinationInfo {
    /**
     * Null until set; nothing here builds a default destination.
     */
    private ExternalDestinationInfo destination;
    private boolean warm;
    /**
     * Primitive int, so an unset value reads as 0, whereas the boxed dispositionTimeout reads as
     * null.
     */
    private int timeout;
    private String dispositionId;
    private Long dispositionTimeout;

    public ExternalDestinationInfo getDestination() { return destination; }
    public void setDestination(ExternalDestinationInfo destination) { this.destination = destination; }
    public boolean isWarm() { return warm; }
    public void setWarm(boolean warm) { this.warm = warm; }
    public int getTimeout() { return timeout; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
    public String getDispositionId() { return dispositionId; }
    public void setDispositionId(String dispositionId) { this.dispositionId = dispositionId; }
    public Long getDispositionTimeout() { return dispositionTimeout; }
    public void setDispositionTimeout(Long dispositionTimeout) { this.dispositionTimeout = dispositionTimeout; }
}
