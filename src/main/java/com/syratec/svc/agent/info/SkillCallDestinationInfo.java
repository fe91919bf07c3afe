/*
 * Names, by id, the skill a call is directed to.
 */
package com.syratec.svc.agent.info;

public class SkillCallDestinationInfo {
    private String skillId;

    public String getSkillId() { return skillId; }
    public void setSkillId(String skillId) { this.skillId = skillId; }
}
