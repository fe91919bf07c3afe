/*
 * Mutable bean naming a disposition id and an optional timeout.
 */
package com.syratec.svc.agent.info;

public class DisposeOptionsInfo {
    private String dispositionId;
    /**
     * Boxed, so it stays null when never set.
     */
    private Long timeout;

    public String getDispositionId() { return dispositionId; }
    public void setDispositionId(String dispositionId) { this.dispositionId = dispositionId; }
    public Long getTimeout() { return timeout; }
    public void setTimeout(Long timeout) { this.timeout = timeout; }
}
