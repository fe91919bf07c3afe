package com.syratec.cc.standin;

/**
 * Stand-in for the callbacks, voicemails and recordings that a session's members change on the VCC telephony server (not rebuilt): members of the session that VccSessionStandIn's handle
 * finds here.
 */
public class VccMailboxStandIn {

    private final VccSessionStandIn session;

    VccMailboxStandIn(VccSessionStandIn session) {
        this.session = session;
    }
}
