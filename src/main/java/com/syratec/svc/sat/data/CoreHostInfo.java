package com.syratec.svc.sat.data;

/** A core host of the farm: id and host name. */
public class CoreHostInfo {
    private final Long coreHostId;
    private final String coreHostName;

    /**
     * Neither argument is checked, so either getter may return null.
     */
    public CoreHostInfo(Long coreHostId, String coreHostName) {
        this.coreHostId = coreHostId;
        this.coreHostName = coreHostName;
    }

    public Long getCoreHostId() { return coreHostId; }
    public String getCoreHostName() { return coreHostName; }
}
