package com.syratec.cc.interfaces.freedom.supervisor;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class FdmSupervisorSkillLevelValue implements java.io.Serializable {
    private long skillId;
    private int level;

    public FdmSupervisorSkillLevelValue() {
    }

    public FdmSupervisorSkillLevelValue(long skillId, int level) {
        this.skillId = skillId;
        this.level = level;
    }

    public long getSkillId() {
        return skillId;
    }

    public int getLevel() {
        return level;
    }
}
