package com.syratec.svc.vcc.agent.data;

/**
 * Serializable page of interaction session history. It holds the sessions, a cursor, a flag
 * telling whether more pages follow, and the cursor this page was requested with.
 */
public class CallHistoryData implements java.io.Serializable {
    /**
     * The cursor returned with this page; it is kept separate from requestCursor, which holds the
     * cursor the page was asked for with.
     */
    private String cursor;
    private boolean hasMore;
    private java.util.List<InteractionSessionData> sessions;

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    /**
     * Named isHasMore after the boolean field hasMore, so bean tools expose the property as
     * hasMore.
     */
    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public java.util.List<InteractionSessionData> getSessions() {
        return sessions;
    }

    public void setSessions(java.util.List<InteractionSessionData> sessions) {
        this.sessions = sessions;
    }

    // the cursor the page was asked with (SessionHistoryVCCServiceImpl)
    private String requestCursor;

    public String getRequestCursor() {
        return requestCursor;
    }

    public void setRequestCursor(String requestCursor) {
        this.requestCursor = requestCursor;
    }
}
