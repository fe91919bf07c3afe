/*
 * Immutable record of a domain's active farm and its active core host with JMS host, with the farm
 * half and the core-host half each stamped by its own timestamp. Each merge method returns a new
 * instance only when the incoming timestamp counts as later, and otherwise returns the same
 * instance. Farm and core-host updates can therefore arrive separately and in any order without an
 * older update overwriting a newer one.
 */
package com.syratec.svc.stats.core;

public class FarmDomain {
    private final long domainId;
    private final Long activeFarmId;
    private final Long activeCoreHostId;
    private final String activeJmsHost;
    private final Long farmTimestamp;
    private final Long coreHostTimestamp;

    public FarmDomain(long domainId, Long activeFarmId, Long activeCoreHostId, String activeJmsHost, Long farmTimestamp,
                      Long coreHostTimestamp) {
        super();
        this.domainId = domainId;
        this.activeFarmId = activeFarmId;
        this.activeCoreHostId = activeCoreHostId;
        this.activeJmsHost = activeJmsHost;
        this.farmTimestamp = farmTimestamp;
        this.coreHostTimestamp = coreHostTimestamp;
    }
    
    /**
     * A null on either side counts as later, so a null incoming timestamp always replaces. Equal
     * timestamps don't: a stored 100 with an incoming 100 keeps the old data, while an incoming
     * 101 replaces it.
     */
    private static boolean isLater(Long oldTimestamp, Long newTimestamp) {
        return newTimestamp == null || oldTimestamp == null || newTimestamp > oldTimestamp; 
    }

    /**
     * Changes only the farm id and farmTimestamp; the core-host fields are carried over.
     */
    public FarmDomain mergeFarmData(Long activeFarmId, Long farmTimestamp) {
        if (isLater(this.farmTimestamp, farmTimestamp)) {
            return new FarmDomain(this.domainId, activeFarmId, this.activeCoreHostId, this.activeJmsHost, farmTimestamp, this.coreHostTimestamp);
        } else {
            return this;
        }
    }

    /**
     * Mirrors mergeFarmData for the core-host id, JMS host and coreHostTimestamp; the farm fields
     * are carried over.
     */
    public FarmDomain mergeCoreHostData(Long activeCoreHostId, String activeJmsHost, Long coreHostTimestamp) {
        if (isLater(this.coreHostTimestamp, coreHostTimestamp)) {
            return new FarmDomain(this.domainId, this.activeFarmId, activeCoreHostId, activeJmsHost, this.farmTimestamp, coreHostTimestamp);
        } else {
            return this;
        }
    }

    public Long getActiveFarmId() {
        return activeFarmId;
    }

    public Long getActiveCoreHostId() {
        return activeCoreHostId;
    }

    public String getActiveJmsHost() {
        return activeJmsHost;
    }

    public Long getFarmTimestamp() {
        return farmTimestamp;
    }

    public Long getCoreHostTimestamp() {
        return coreHostTimestamp;
    }

    public long getDomainId() {
        return domainId;
    }

    @Override
    public String toString() {
        return "FarmDomain ["
                + "domainId="
                + domainId
                + ", "
                + "activeFarmId="
                + activeFarmId
                + ", "
                + "activeCoreHostId="
                + activeCoreHostId
                + ", "
                + "activeJmsHost="
                + activeJmsHost
                + ", "
                + "farmTimestamp="
                + farmTimestamp
                + ", "
                + "coreHostTimestamp="
                + coreHostTimestamp
                + "]";
    }
}
