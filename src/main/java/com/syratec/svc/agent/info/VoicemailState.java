/*
 * Handling states a VoicemailInfo carries for its voicemail.
 */
package com.syratec.svc.agent.info;

public enum VoicemailState {
    NEW,
    PROCESSING,
    POSTPONED,
    PROCESSED,
    REJECTED;
}
