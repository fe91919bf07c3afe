package com.syratec.inf.interfaces;

import com.syratec.inf.cdr.interfaces.CallType;

import java.util.Collection;
import java.util.Set;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class CallHistorySearchCriteria implements java.io.Serializable {
    public final long from, to;
    public int limit;
    public CRMCursor cursor;
    public Collection<Long> campaignIds;
    public Set<CallType> callTypes;
    public boolean onlyMissed;

    private CallHistorySearchCriteria(long from, long to) {
        this.from = from;
        this.to = to;
    }

    public static class Builder {
        private final CallHistorySearchCriteria c;

        public Builder(long from, long to) {
            c = new CallHistorySearchCriteria(from, to);
        }

        public Builder setLimit(int limit) { c.limit = limit; return this; }
        public Builder setCursor(CRMCursor cursor) { c.cursor = cursor; return this; }
        public Builder setCampaignIds(Collection<Long> campaignIds) { c.campaignIds = campaignIds; return this; }
        public Builder setCallTypes(Set<CallType> callTypes) { c.callTypes = callTypes; return this; }
        public Builder onlyMissed() { c.onlyMissed = true; return this; }
        public CallHistorySearchCriteria build() { return c; }
    }
}
