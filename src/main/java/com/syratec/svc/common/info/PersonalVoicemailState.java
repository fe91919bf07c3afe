/*
 * Declares two constants, NEW and PROCESSED, for a personal voicemail's state.
 */
package com.syratec.svc.common.info;

public enum PersonalVoicemailState {
    NEW, PROCESSED
}
