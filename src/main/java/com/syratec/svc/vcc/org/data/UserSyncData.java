package com.syratec.svc.vcc.org.data;

import java.io.Serializable;
import java.util.Collection;

/** The user records to synchronize with the VCC. */
public class UserSyncData implements Serializable {
    /**
     * Stored as passed without copying, and null until set.
     */
    private Collection<UserSyncRecordData> records;

    public Collection<UserSyncRecordData> getRecords() { return records; }
    public void setRecords(Collection<UserSyncRecordData> records) { this.records = records; }
}
