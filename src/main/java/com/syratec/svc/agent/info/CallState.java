package com.syratec.svc.agent.info;

/**
 * Enumerate the states in which a call or a conference can be at any given time.
 */
public enum CallState {
    /**
     * Call states; FINISHED is last, and the three CONFERENCE_PARTICIPANT states apply to
     * conference legs.
     */
    QUEUED,
    RINGING_ON_OUR_SIDE,
    OFFERED,
    RINGING_ON_OTHER_SIDE,
    TALKING,
    ON_HOLD,
    WRAP_UP,
    PARKED,
    CONFERENCE_PARTICIPANT_RINGING,
    CONFERENCE_PARTICIPANT_CONSULTING,
    CONFERENCE_PARTICIPANT_TALKING,
    CONFERENCE_PARTICIPANT_ON_HOLD,
    FINISHED
}
