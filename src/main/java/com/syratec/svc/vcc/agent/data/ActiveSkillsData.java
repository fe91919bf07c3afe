/*
 * Serializable holder of an agent's skills as a set of Long values. The set passed in is stored as
 * given, and it is null after the no-argument constructor.
 */
package com.syratec.svc.vcc.agent.data;

import java.util.Set;

/** The skills an agent has switched on. */
public class ActiveSkillsData implements java.io.Serializable {
    private Set<Long> skills;

    public ActiveSkillsData() {
    }

    public ActiveSkillsData(Set<Long> skills) {
        this.skills = skills;
    }

    public Set<Long> getSkills() { return skills; }
    public void setSkills(Set<Long> skills) { this.skills = skills; }
}
