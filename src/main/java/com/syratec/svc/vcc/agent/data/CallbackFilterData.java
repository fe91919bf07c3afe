package com.syratec.svc.vcc.agent.data;

/**
 * Serializable filter for listing callbacks, made of a from date, a to date and whether completed
 * callbacks are included.
 */
public class CallbackFilterData implements java.io.Serializable {
    // date range of the callbacks listed (CallbackVCCServiceImpl)
    private long fromDate;
    /**
     * Nothing here checks that fromDate is not later than toDate, or that either value is set at
     * all.
     */
    private long toDate;
    private boolean includeCompleted;

    public CallbackFilterData() {
    }

    /**
     * Stores the three values exactly as given; the no-argument constructor leaves both dates at
     * zero and includeCompleted false.
     */
    public CallbackFilterData(long fromDate, long toDate, boolean includeCompleted) {
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.includeCompleted = includeCompleted;
    }

    public long getFromDate() { return fromDate; }
    public void setFromDate(long fromDate) { this.fromDate = fromDate; }
    public long getToDate() { return toDate; }
    public void setToDate(long toDate) { this.toDate = toDate; }
    public boolean isIncludeCompleted() { return includeCompleted; }
    public void setIncludeCompleted(boolean includeCompleted) { this.includeCompleted = includeCompleted; }
}
