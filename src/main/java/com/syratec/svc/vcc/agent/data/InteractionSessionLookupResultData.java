/*
 * Holds an agent's sessions for the current log-in, newest first, and a pair holding an index and
 * the history of the last page read from the database.
 */
package com.syratec.svc.vcc.agent.data;

import com.syratec.svc.common.utils.Pair;

import java.util.ArrayList;
import java.util.List;

/** An agent's interaction sessions of the current log-in (newest first) and the last page read from the database. */
public class InteractionSessionLookupResultData implements java.io.Serializable {
    private final List<InteractionSessionData> currentSessionCallHistory = new ArrayList<>();
    /**
     * Transient, so serialization drops it: a deserialized copy has null here until
     * setDBCallHistory runs again.
     */
    private transient Pair<CallHistoryIndex, CallHistoryData> dbCallHistory;

    public List<InteractionSessionData> getCurrentSessionCallHistory() {
        // Returns the live list, not a copy; a caller's changes show here.
        return currentSessionCallHistory;
    }

    public void addCallSession(InteractionSessionData session) {
        // Inserting at index 0 keeps the newest first, but the ArrayList shifts every existing
        // entry, so each add costs time linear in the list size.
        currentSessionCallHistory.add(0, session);
    }

    public Pair<CallHistoryIndex, CallHistoryData> getDBCallHistory() {
        return dbCallHistory;
    }

    public void setDBCallHistory(CallHistoryIndex index, CallHistoryData history) {
        // Replaces any earlier pair with a new one built from the two arguments.
        dbCallHistory = new Pair<>(index, history);
    }
}
