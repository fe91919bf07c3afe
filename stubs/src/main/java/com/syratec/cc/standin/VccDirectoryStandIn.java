package com.syratec.cc.standin;

/**
 * Stand-in for the look-ups of a session's org's skills, users, speed dials and reason codes, and the user's own requests on the VCC telephony server (not rebuilt): members of the session that VccSessionStandIn's handle
 * finds here.
 */
public class VccDirectoryStandIn {

    private final VccSessionStandIn session;

    VccDirectoryStandIn(VccSessionStandIn session) {
        this.session = session;
    }
}
