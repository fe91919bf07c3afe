// Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls.
package com.syratec.cc.interfaces.freedom;

/** A user's level in one skill. */
public class SkillLevelValue implements java.io.Serializable {
    private long skillId;
    private int level;

    public SkillLevelValue(long skillId, int level) {
        this.skillId = skillId;
        this.level = level;
    }

    public long getSkillId() { return skillId; }

    public int getLevel() { return level; }
}
