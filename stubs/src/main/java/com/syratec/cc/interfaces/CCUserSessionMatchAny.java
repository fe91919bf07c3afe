package com.syratec.cc.interfaces;

import java.util.ArrayList;
import java.util.Collection;

/** Stand-in for the VCC telephony server's client library (not rebuilt): the sessions that any one of the matches takes. */
public class CCUserSessionMatchAny extends CCUserSessionMatch {
    private final Collection<CCUserSessionMatch> matches;

    public CCUserSessionMatchAny(Collection<CCUserSessionMatch> matches) {
        this.matches = new ArrayList<>(matches);
    }

    public Collection<CCUserSessionMatch> getMatches() { return matches; }
}
