package com.syratec.inf.interfaces;

import java.util.Collection;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class CRMLookupResult implements java.io.Serializable {
    // a page of records after the last one's id (the VCC stand-in's look-ups)
    public static class CRMLookupCursor extends CRMCursor {
        private final long lastId;

        public CRMLookupCursor(long lastId) { this.lastId = lastId; }

        public long getLastId() { return lastId; }
    }

    private final Collection<CRMRecordValue> records;
    private final CRMCursor cursor;
    private final boolean hasMore;

    public CRMLookupResult(Collection<CRMRecordValue> records, CRMCursor cursor, boolean hasMore) {
        this.records = records;
        this.cursor = cursor;
        this.hasMore = hasMore;
    }

    public Collection<CRMRecordValue> getRecords() { return records; }
    public CRMCursor getCRMCursor() { return cursor; }
    public boolean hasMoreRecords() { return hasMore; }
}
