package com.syratec.svc.supervisor.info;

/**
 * Generic page of records for a view. It holds an id, the records on this page, whether more pages
 * follow, the total record count and the current page number. It is built either through the full
 * constructor or empty and then filled through the setters.
 */
public class VoicemailsViewInfo<T> {

    // used by the supervisor view services
    private String id;
    /**
     * Stored by reference for whatever record type T the caller pages over.
     */
    private java.util.Collection<T> records;
    private boolean hasMore;
    /**
     * Set separately from records, so it need not equal the size of this page.
     */
    private long recordsTotal;
    /**
     * Stored exactly as given; the base of the page numbering is not fixed here.
     */
    private long currentPage;

    public VoicemailsViewInfo() {
    }

    public VoicemailsViewInfo(String id, java.util.Collection<T> records, boolean hasMore, long recordsTotal, long currentPage) {
        this.id = id;
        this.records = records;
        this.hasMore = hasMore;
        this.recordsTotal = recordsTotal;
        this.currentPage = currentPage;
    }

    public String getId() { return id; }
    public java.util.Collection<T> getRecords() { return records; }
    public boolean isHasMore() { return hasMore; }
    public long getRecordsTotal() { return recordsTotal; }
    public long getCurrentPage() { return currentPage; }

    // setters for the response body (JSON)
    public void setId(String id) { this.id = id; }
    public void setRecords(java.util.Collection<T> records) { this.records = records; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    public void setRecordsTotal(long recordsTotal) { this.recordsTotal = recordsTotal; }
    public void setCurrentPage(long currentPage) { this.currentPage = currentPage; }
}
