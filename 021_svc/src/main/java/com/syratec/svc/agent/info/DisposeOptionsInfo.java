package com.syratec.svc.agent.info;

public class DisposeOptionsInfo {
    private String dispositionId;
    private int timeout;

    public String getDispositionId() { return dispositionId; }
    public void setDispositionId(String dispositionId) { this.dispositionId = dispositionId; }
    public int getTimeout() { return timeout; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
}
