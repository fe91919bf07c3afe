/*
 * Declares five states for a skill voicemail, NONE, QUEUED, ACCEPTED, DELETED and PROCESSED.
 */
package com.syratec.svc.common.info;

public enum SkillVoicemailState {
        NONE, QUEUED, ACCEPTED, DELETED, PROCESSED
}
