/*
 * Eight flags naming disposition rules: confirmation, timers, worksheets, transfer-only use,
 * social state.
 */
package com.syratec.svc.org.info;

public enum DispositionFlag {
    MUST_CONFIRM,
    ALLOW_SET_REDIAL_TIMER,
    ALLOW_SET_REACTIVATE_TIMER,
    WORKSHEET_REQUIRED,
    WORKSHEET_FORBIDDEN,
    ONLY_FOR_TRANSFER_AND_CONFERENCE,
    SOCIAL_OPEN,
    SOCIAL_CLOSED;
    }
