// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.inf.interfaces;

import java.util.List;

/** One page of an agent's call history, with the cursor of the next page. */
public class CallHistoryItemLookupResult implements java.io.Serializable {
    public enum CallReceptionStatus { MISSED, MISSED_RETURNED, RECEIVED, UNKNOWN }

    public static class CallHistoryItem implements java.io.Serializable {
        public Long sessionId, campaignId, contactId, dispositionId, startTimestamp, talkTime, acwTime, createTimestamp;
        public int callType;
        public String comments, ani, dnis;
        public CallReceptionStatus receptionStatus;

        public Long getSessionId() { return sessionId; }
        public int getCallType() { return callType; }
        public Long getCampaignId() { return campaignId; }
        public String getComments() { return comments; }
        public Long getContactId() { return contactId; }
        public Long getDispositionId() { return dispositionId; }
        public CallReceptionStatus getReceptionStatus() { return receptionStatus; }
        public Long getStartTimestamp() { return startTimestamp; }
        public Long getTalkTime() { return talkTime; }
        public Long getAcwTime() { return acwTime; }
        public Long getCreateTimestamp() { return createTimestamp; }
        public String getAni() { return ani; }
        public String getDnis() { return dnis; }
    }

    private final List<CallHistoryItem> calls;
    private final CRMCursor cursor;
    private final boolean hasMore;

    public CallHistoryItemLookupResult(List<CallHistoryItem> calls, CRMCursor cursor, boolean hasMore) {
        this.calls = calls; this.cursor = cursor; this.hasMore = hasMore;
    }

    public List<CallHistoryItem> getCalls() { return calls; }
    public CRMCursor getCursor() { return cursor; }
    public boolean isHasMore() { return hasMore; }

    /** Where a call history page ends: the last session and its start time. */
    public static class CallHistoryLookupCursor extends CRMCursor {
        public final long sessionId, timestamp;

        public CallHistoryLookupCursor(long sessionId, long timestamp) {
            this.sessionId = sessionId;
            this.timestamp = timestamp;
        }
    }
}
