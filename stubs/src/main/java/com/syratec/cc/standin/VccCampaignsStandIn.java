package com.syratec.cc.standin;

/**
 * Stand-in for the campaigns of a session's org, as a session's members read and control them on the VCC telephony server (not rebuilt): members of the session that VccSessionStandIn's handle
 * finds here.
 */
public class VccCampaignsStandIn {

    private final VccSessionStandIn session;

    VccCampaignsStandIn(VccSessionStandIn session) {
        this.session = session;
    }
}
