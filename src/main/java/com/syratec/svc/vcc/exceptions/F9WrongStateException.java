package com.syratec.svc.vcc.exceptions;

import com.syratec.svc.common.errors.F9StateType;

/** The object is not in a state that allows the operation. */
public class F9WrongStateException extends F9Exception {
    private final F9StateType stateType;

    public F9WrongStateException(F9StateType stateType, String msg) {
        // All three constructors pass error code -1, so callers can tell state errors apart only
        // by the state type.
        super(-1L, msg, null);
        this.stateType = stateType;
    }

    public F9StateType getStateType() {
        return stateType;
    }

    // used by SupervisorOrgVCCServiceImpl: the state error reported by the VCC as the cause
    public F9WrongStateException(F9StateType stateType, Throwable cause) {
        // A null cause gives a null message instead of a NullPointerException.
        super(-1L, cause == null ? null : cause.getMessage(), cause);
        this.stateType = stateType;
    }

    // used by PreviewVCCServiceImpl: message and cause
    public F9WrongStateException(F9StateType stateType, String msg, Throwable cause) {
        super(-1L, msg, cause);
        this.stateType = stateType;
    }
}
