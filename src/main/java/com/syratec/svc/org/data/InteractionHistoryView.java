/*
 * Serializable, JAXB-marshallable state of one interaction history view, covering two sources, VCC
 * and SCC. It holds the view's identity (id, orgId, historyObjectId) and options. For each source
 * it holds a paging position and a has-more flag. For SCC it also holds a cursor object, which
 * mergeSccCursor updates in place from each newer page. equals and hashCode cover every field
 * except sccCursor, so two views that differ only in their cursor compare equal and hash alike.
 */
package com.syratec.svc.org.data;

import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.scc.info.SharedHistoryCursor;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB marshals this as a root element and needs a no-arg constructor, which the implicit default
 * constructor provides.
 */
@XmlRootElement
public class InteractionHistoryView implements Serializable {

    private String id;
    private Long orgId;
    private String historyObjectId;

    /**
     * Primitive paging fields start at 0 and false on a new view, so a fresh view has index 0,
     * zero seconds and date, and neither has-more flag set.
     */
    private int sccFromIndex;
    private long sccSeconds;
    private long vccLastDate;
    private String vccLastSessionId;

    private InteractionHistoryViewOptions options;

    /** The SCC paging cursors (the next page's boundaries) and the period's window. */
    private SharedHistoryCursor sccCursor;

    private boolean vccHasMore;
    private boolean sccHasMore;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getOrgId() {
        return this.orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getHistoryObjectId() {
        return historyObjectId;
    }

    public void setHistoryObjectId(String historyObjectId) {
        this.historyObjectId = historyObjectId;
    }

    public int getSccFromIndex() {
        return sccFromIndex;
    }

    public void setSccFromIndex(int sccFromIndex) {
        this.sccFromIndex = sccFromIndex;
    }

    public long getSccSeconds() {
        return sccSeconds;
    }

    public void setSccSeconds(long sccSeconds) {
        this.sccSeconds = sccSeconds;
    }

    public long getVccLastDate() {
        return vccLastDate;
    }

    public void setVccLastDate(long vccLastDate) {
        this.vccLastDate = vccLastDate;
    }

    public String getVccLastSessionId() {
        return vccLastSessionId;
    }

    public void setVccLastSessionId(String vccLastSessionId) {
        this.vccLastSessionId = vccLastSessionId;
    }

    public InteractionHistoryViewOptions getOptions() {
        return options;
    }

    public void setOptions(InteractionHistoryViewOptions options) {
        this.options = options;
    }

    public SharedHistoryCursor getSccCursor() {
        return sccCursor;
    }

    public void setSccCursor(SharedHistoryCursor sccCursor) {
        this.sccCursor = sccCursor;
    }

    /** Takes the cursors found for the next SCC page; the others and the window stay the view's. */
    public void mergeSccCursor(SharedHistoryCursor cursor) {
        // Each slot is replaced only when the incoming value is non-null. A page that returns only
        // a first cursor therefore keeps the stored second and third. Both the argument and the
        // held cursor must be non-null. Writes go into the held instance, so any other holder of
        // that same object sees them.
        if (cursor.getCursorFirst() != null) {
            sccCursor.setCursorFirst(cursor.getCursorFirst());
        }
        if (cursor.getCursorSecond() != null) {
            sccCursor.setCursorSecond(cursor.getCursorSecond());
        }
        if (cursor.getCursorThird() != null) {
            sccCursor.setCursorThird(cursor.getCursorThird());
        }
    }

    public boolean isVccHasMore() {
        return vccHasMore;
    }

    public void setVccHasMore(boolean vccHasMore) {
        this.vccHasMore = vccHasMore;
    }

    public boolean isSccHasMore() {
        return sccHasMore;
    }

    public void setSccHasMore(boolean sccHasMore) {
        this.sccHasMore = sccHasMore;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier scheme over the same fields as equals. Booleans map to 1231
        // or 1237, and longs are folded to an int by xor of their high and low halves.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((historyObjectId == null) ? 0 : historyObjectId.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((options == null) ? 0 : options.hashCode());
        result = prime * result + ((orgId == null) ? 0 : orgId.hashCode());
        result = prime * result + sccFromIndex;
        result = prime * result + (sccHasMore ? 1231 : 1237);
        // Example: sccSeconds = 2^32 + 5 gives a shifted value of 1. The xor yields 2^32 + 4, and
        // the int cast keeps 4.
        result = prime * result + (int) (sccSeconds ^ (sccSeconds >>> 32));
        result = prime * result + (vccHasMore ? 1231 : 1237);
        result = prime * result + (int) (vccLastDate ^ (vccLastDate >>> 32));
        result = prime * result + ((vccLastSessionId == null) ? 0 : vccLastSessionId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // view. Object fields are compared null-safely: two nulls match, while null and non-null
        // differ.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        InteractionHistoryView other = (InteractionHistoryView) obj;
        if (historyObjectId == null) {
            if (other.historyObjectId != null)
                return false;
        } else if (!historyObjectId.equals(other.historyObjectId))
            return false;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (options == null) {
            if (other.options != null)
                return false;
        } else if (!options.equals(other.options))
            return false;
        if (orgId == null) {
            if (other.orgId != null)
                return false;
        } else if (!orgId.equals(other.orgId))
            return false;
        if (sccFromIndex != other.sccFromIndex)
            return false;
        if (sccHasMore != other.sccHasMore)
            return false;
        if (sccSeconds != other.sccSeconds)
            return false;
        if (vccHasMore != other.vccHasMore)
            return false;
        if (vccLastDate != other.vccLastDate)
            return false;
        if (vccLastSessionId == null) {
            if (other.vccLastSessionId != null)
                return false;
        } else if (!vccLastSessionId.equals(other.vccLastSessionId))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // sccCursor is not printed.
        return "InteractionHistoryView [id=" + id + ", orgId=" + orgId + ", historyObjectId=" + historyObjectId
                + ", vccHasMore=" + vccHasMore + ", sccHasMore=" + sccHasMore + ", vccLastDate=" + vccLastDate
                + ", vccLastSessionId=" + vccLastSessionId + ", sccFromIndex=" + sccFromIndex + ", sccSeconds="
                + sccSeconds + ", options=" + options + "]";
    }

}
