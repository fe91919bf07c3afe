/*
 * Serializable pair of a skill id and an int level, both mutable; the level reads 0 until set.
 */
package com.syratec.svc.supervisor.info;

public class SkillLevelInfo implements java.io.Serializable {

    // set by the supervisor converters
    private String skillId;
    private int level;

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
