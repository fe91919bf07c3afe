/*
 * Describes one domain's move between farms or core hosts as a serializable value with plain
 * accessors. Two flags record separately whether the farm changed and whether the core host
 * changed. A caller reads the flags to know which of the id fields describe the move.
 */
package com.syratec.svc.base.mgmt.event;

import java.io.Serializable;

/** A domain moved: from which farm to which, and to which core host. */
public class DomainMigratedData implements Serializable {
    private static final long serialVersionUID = 1L;

    private long domainId;
    /**
     * The farm and core host ids are boxed, so null stands for an id not given. domainId is a
     * primitive and reads 0 until it is set.
     */
    private Long migratedFromFarmId;
    private Long migratedToFarmId;
    private Long migratedToCoreHostId;
    private boolean farmMigrated;
    private boolean coreHostMigrated;
    /**
     * Boxed like the ids, so it stays null when the event carries no replication time.
     */
    private Long replicationTimestamp;

    public long getDomainId() { return domainId; }
    public void setDomainId(long domainId) { this.domainId = domainId; }
    public Long getMigratedFromFarmId() { return migratedFromFarmId; }
    public void setMigratedFromFarmId(Long migratedFromFarmId) { this.migratedFromFarmId = migratedFromFarmId; }
    public Long getMigratedToFarmId() { return migratedToFarmId; }
    public void setMigratedToFarmId(Long migratedToFarmId) { this.migratedToFarmId = migratedToFarmId; }
    public Long getMigratedToCoreHostId() { return migratedToCoreHostId; }
    public void setMigratedToCoreHostId(Long migratedToCoreHostId) { this.migratedToCoreHostId = migratedToCoreHostId; }
    public boolean isFarmMigrated() { return farmMigrated; }
    public void setFarmMigrated(boolean farmMigrated) { this.farmMigrated = farmMigrated; }
    public boolean isCoreHostMigrated() { return coreHostMigrated; }
    public void setCoreHostMigrated(boolean coreHostMigrated) { this.coreHostMigrated = coreHostMigrated; }
    public Long getReplicationTimestamp() { return replicationTimestamp; }
    public void setReplicationTimestamp(Long replicationTimestamp) { this.replicationTimestamp = replicationTimestamp; }

    @Override
    public String toString() {
        // replicationTimestamp is left out, so logged events do not show it.
        return "DomainMigratedData[domainId=" + domainId + ", fromFarm=" + migratedFromFarmId + ", toFarm=" + migratedToFarmId
                + ", toCoreHost=" + migratedToCoreHostId + ", farmMigrated=" + farmMigrated + ", coreHostMigrated=" + coreHostMigrated + "]";
    }
}
