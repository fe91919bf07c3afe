/*
 * Reasons a logout may be blocked: calls, voicemail or pending state.
 */
package com.syratec.svc.vcc.agent.data;

public enum LogoutRestriction {
    ACTIVE_CALL, PARKED_CALL, QUEUED_CALL, ACCEPTED_VM, IN_PENDING_STATE
}
