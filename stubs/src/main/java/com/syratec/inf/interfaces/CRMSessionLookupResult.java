// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.inf.interfaces;

public class CRMSessionLookupResult implements java.io.Serializable {
    // a page of contact sessions (ContactVCCServiceImpl)
    public static class CRMSessionLookupCursor extends CRMCursor {
        private final long lastDate;

        public CRMSessionLookupCursor(long lastDate) { this.lastDate = lastDate; }

        public long getLastDate() { return lastDate; }
    }

    private java.util.List<CRMSessionValue> sessions = new java.util.ArrayList<>();
    private boolean more;
    private CRMSessionLookupCursor cursor;

    public CRMSessionLookupResult() {
    }

    public CRMSessionLookupResult(java.util.List<CRMSessionValue> sessions, boolean more, CRMSessionLookupCursor cursor) {
        this.sessions = sessions;
        this.more = more;
        this.cursor = cursor;
    }

    public java.util.List<CRMSessionValue> getSessions() { return sessions; }
    public boolean hasMore() { return more; }
    public CRMCursor getCursor() { return cursor; }
}
