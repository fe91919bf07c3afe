package com.syratec.cc.standin;

/**
 * Stand-in for the VCC's contact records (CRM) of a session's org on the VCC telephony server (not rebuilt): members of the session that VccSessionStandIn's handle
 * finds here.
 */
public class VccContactsStandIn {

    private final VccSessionStandIn session;

    VccContactsStandIn(VccSessionStandIn session) {
        this.session = session;
    }
}
