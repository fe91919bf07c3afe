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

    // used by the VCC agent, org and supervisor listeners
    private String firstName;
    private String lastName;
    private String fullName;
    private String email;
    private long[] flags;
    private com.syratec.inf.interfaces.SccUserConfigValue sccConfig;
    private java.util.Map<Long, com.syratec.cc.interfaces.MonitorType> monitors;
    private java.util.Collection<FdmSupervisorAgentSkillValue> skills;
    private boolean hasProfile;

    // used by the supervisor service stand-in: an agent of the org's database, the monitors of its call
    public FdmSupervisorAgentValue(long id, String userName, String firstName, String lastName, String email) {
        this(id, userName);
        this.firstName = firstName;
        this.lastName = lastName;
        this.fullName = firstName + " " + lastName;
        this.email = email;
    }

    public void setMonitors(java.util.Map<Long, com.syratec.cc.interfaces.MonitorType> monitors) { this.monitors = monitors; }

    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getFullName() { return fullName; }
    public String getEmail() { return email; }
    public long[] getFlags() { return flags; }
    public com.syratec.inf.interfaces.SccUserConfigValue getSccConfig() { return sccConfig; }
    public java.util.Map<Long, com.syratec.cc.interfaces.MonitorType> getMonitors() { return monitors; }
    public java.util.Collection<FdmSupervisorAgentSkillValue> getSkills() { return skills; }
    public void setSkills(java.util.Collection<FdmSupervisorAgentSkillValue> skills) { this.skills = skills; }
    public boolean isHasProfile() { return hasProfile; }
}
