package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): the sessions that every one of the matches takes. */
public class CCUserSessionMatchAll extends CCUserSessionMatch {
    private final CCUserSessionMatch[] matches;

    public CCUserSessionMatchAll(CCUserSessionMatch[] matches) {
        this.matches = matches.clone();
    }

    public CCUserSessionMatch[] getMatches() { return matches.clone(); }
}
