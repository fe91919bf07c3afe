/*
 * Lists why a voicemail notification was sent; the trailing markers equal each constant's
 * ordinal(), 0 to 14, so inserting or reordering a constant anywhere but at the end would make
 * them stale.
 */
package com.syratec.svc.agent.event;

public enum VoicemailNotifyReason {
    CREATED,                    // 0
    UPDATED,                    // 1
    DELETED,                    // 2
    TRANSFERRED,                // 3
    REVOKED,                    // 4
    MARKED_AS_READ,             // 5
    ACCEPTED,                   // 6
    POSTPONED,                  // 7
    RESUMED,                    // 8
    WITHDRAWN,                  // 9
    EXPIRED,                    // 10
    DISPOSED,                   // 11
    REJECTED,                   // 12
    ACTIVE_CONTACT_SELECTED,    // 13
    ACTIVE_CONTACT_UPDATED      // 14
}
