/*
 * Lists why a call notification was sent, covering lifecycle, queue, hold and park, transfer,
 * conference, recording, and contact or variable changes. Java numbers the 48 constants by
 * declaration order, and the trailing markers record ordinal() for some of them, so inserting or
 * reordering a constant shifts every later ordinal and leaves the markers stale.
 */
package com.syratec.svc.agent.event;

public enum CallNotifyReason {
    CREATED,                    // 0
    UPDATED,
    CONNECTED,
    REJECTED,
    WITHDRAWN,                  // 4
    DISCONNECTED_BY_AGENT,
    REMOVED_FROM_CONFERENCE_BY_AGENT,
    DISCONNECTED_BY_CALLER,     // 7
    ABANDONED_BY_ADMIN,
    CALL_ENTERED_QUEUE,
    CALL_LEFT_QUEUE,
    ON_HOLD,                    // 11
    OFF_HOLD,
    PARKED,
    CONFERENCE_PARTICIPANT_PARKED,
    CONFERENCE_OWNERSHIP_TAKEN,              // 15
    REPARKED,
    RETRIEVED,
    DISPOSITIONED,
    TRANSFERRED,                // 19
    FAILED_TO_ACCEPT,
    FAILED_TO_CONNECT,
    RECORDING_ALLOWED,
    ADDED_TO_CONFERENCE,        // 23
    CONFERENCE_PARTICIPANT_RINGING,
    CONFERENCE_PARTICIPANT_ADDED,
    CONFERENCE_PARTICIPANT_DISCONNECTED_BY_AGENT,
    CONFERENCE_PARTICIPANT_DISCONNECTED_BY_THEMSELF,        // 27
    CONFERENCE_LEFT,
    RECORDING_INFO_UPDATED,
    WARM_TRANSFER_STARTED,
    WARM_TRANSFER_CANCELED,     // 31
    TRANSFER_CONSULTANT_DISCONNECTED,
    EXPIRED,
    RESTORING,
    AFTER_CALL_WORK_TIME_EXPIRED,   // 35
    VARIABLES_UPDATED,
    WORKSHEET_UPDATED,
    COMMENTS_UPDATED,
    ACTIVE_CONTACT_SELECTED,   // 39
    ACTIVE_CONTACT_UPDATED,
    RINGING_CANCELED,
    /**
     * The V2 constants sit at ordinals 42 to 44, beside the originals at 39, 40 and 36, rather
     * than replacing them.
     */
    ACTIVE_CONTACT_SELECTED_V2,
    ACTIVE_CONTACT_UPDATED_V2,
    VARIABLES_UPDATED_V2,    // 44
    CONFERENCE_PARTICIPANT_HOLD,
    CONFERENCE_PARTICIPANT_UNHOLD,
    CONFERENCE_PARTICIPANT_CALL_TYPE_CHANGED
}
