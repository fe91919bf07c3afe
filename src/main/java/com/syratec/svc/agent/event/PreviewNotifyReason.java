/*
 * Lists why a preview notification was sent, covering creation, call progress, timers,
 * postponement, contact changes, and endings such as decline, expiry, timeout or withdrawal.
 */
package com.syratec.svc.agent.event;

public enum PreviewNotifyReason {
    CREATED,
    UPDATED,
    RESTRICTIONS_CHANGED,
    CALL_CREATING,
    CALL_CREATED,
    CALL_DISPOSING,
    CALL_TRANSFERRED,
    CALL_PARKED,
    CALL_ADDED_TO_CONFERENCE,
    TIMER_STARTED,
    TIMER_STOPPED,
    DECLINED,
    FINISHED,
    EXPIRED,
    POSTPONED,
    RESUMED,
    TIMEOUT,
    AFTER_CALL_WORK_TIMEOUT,
    RENEWED,
    WITHDRAWN,
    WITHDRAWN_BY_SWITCH_NOT_READY,
    CONTACT_UPDATED,
    AUTO_DIAL_FAILED
}
