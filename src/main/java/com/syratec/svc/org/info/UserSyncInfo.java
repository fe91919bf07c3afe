/*
 * JAXB root bean wrapping a collection of records; the collection is null until setRecords is
 * called.
 */
package com.syratec.svc.org.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A user sync request: the records to synchronize.
 */
@XmlRootElement
public class UserSyncInfo {
    private Collection<UserSyncRecordInfo> records;

    public Collection<UserSyncRecordInfo> getRecords() { return records; }

    public void setRecords(Collection<UserSyncRecordInfo> records) { this.records = records; }
}
