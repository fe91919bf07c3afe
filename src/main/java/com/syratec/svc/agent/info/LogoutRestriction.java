/*
 * Five restriction values: active, parked or queued call, accepted VM, pending state.
 */
package com.syratec.svc.agent.info;

public enum LogoutRestriction {
    ACTIVE_CALL, PARKED_CALL, QUEUED_CALL, ACCEPTED_VM, IN_PENDING_STATE
}
