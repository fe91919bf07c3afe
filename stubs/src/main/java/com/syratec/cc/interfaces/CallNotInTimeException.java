// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.interfaces;

/** The call may not be placed now: when it may, or never. */
public class CallNotInTimeException extends Exception {
    private final long whenToCall;
    private final boolean callsAllowedNever;

    public CallNotInTimeException(long whenToCall, boolean callsAllowedNever) {
        this.whenToCall = whenToCall;
        this.callsAllowedNever = callsAllowedNever;
    }

    public long getWhenToCall() { return whenToCall; }
    public boolean isCallsAllowedNever() { return callsAllowedNever; }
}
