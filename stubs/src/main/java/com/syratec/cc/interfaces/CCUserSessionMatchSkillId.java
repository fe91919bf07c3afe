package com.syratec.cc.interfaces;

import java.util.ArrayList;
import java.util.Collection;

/** Stand-in for the VCC telephony server's client library (not rebuilt): the sessions of users in any of the skills. */
public class CCUserSessionMatchSkillId extends CCUserSessionMatch {
    private final Collection<Long> skillIds;

    public CCUserSessionMatchSkillId(Collection<Long> skillIds) {
        this.skillIds = new ArrayList<>(skillIds);
    }

    public Collection<Long> getSkillIds() { return skillIds; }
}
