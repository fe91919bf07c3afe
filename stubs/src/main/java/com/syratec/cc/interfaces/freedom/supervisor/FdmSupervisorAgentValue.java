package com.syratec.cc.interfaces.freedom.supervisor;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class FdmSupervisorAgentValue implements java.io.Serializable {
    private long id;
    private String userName;
    private java.util.Set<FdmSupervisorSkillLevelValue> skillLevels = new java.util.HashSet<>();

    public FdmSupervisorAgentValue() {
    }

    public FdmSupervisorAgentValue(long id, String userName) {
        this.id = id;
        this.userName = userName;
    }

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public java.util.Set<FdmSupervisorSkillLevelValue> getSkillLevels() {
        return skillLevels;
    }

    public void setSkillLevels(java.util.Set<FdmSupervisorSkillLevelValue> skillLevels) {
        this.skillLevels = skillLevels;
    }
}
