/*
 * Mutable options for viewing recordings: a limit, a RecordingField to sort on, the sort direction
 * and whether uploaded recordings are shown.
 */
package com.syratec.svc.supervisor.info;

public class RecordingsViewOptions {

    // used by the supervisor view services
    private int limit;
    private com.syratec.cc.rec.RecordingField sortField;
    /**
     * Primitive, so the default is false, that is, not ascending.
     */
    private boolean ascending;

    public int getLimit() { return limit; }
    public void setLimit(int limit) { this.limit = limit; }
    public com.syratec.cc.rec.RecordingField getSortField() { return sortField; }
    public void setSortField(com.syratec.cc.rec.RecordingField sortField) { this.sortField = sortField; }
    public boolean isAscending() { return ascending; }
    public void setAscending(boolean ascending) { this.ascending = ascending; }
    /**
     * Declared after the other accessors but an ordinary field; false until set.
     */
    private boolean showUploaded;

    public boolean isShowUploaded() { return showUploaded; }
    public void setShowUploaded(boolean showUploaded) { this.showUploaded = showUploaded; }
}
