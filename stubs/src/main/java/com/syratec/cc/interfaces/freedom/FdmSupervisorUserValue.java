package com.syratec.cc.interfaces.freedom;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class FdmSupervisorUserValue implements java.io.Serializable {
    private String email;
    private String fullName;

    public FdmSupervisorUserValue() {
    }

    public FdmSupervisorUserValue(String email, String fullName) {
        this.email = email;
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    // used by the VCC agent, org and supervisor listeners
    private long id;
    private String userName;
    private String firstName;
    private String lastName;
    private String extension;
    private long[] flags;
    private java.util.Collection<String> roles = new java.util.ArrayList<>();
    private java.util.Collection<SkillLevelValue> skillLevels = new java.util.ArrayList<>();
    private com.syratec.inf.interfaces.SccUserConfigValue sccConfig;
    private boolean userProfileSet;

    // used by the supervisor service stand-in: a user of the org's database
    public FdmSupervisorUserValue(long id, String userName, String firstName, String lastName, String email) {
        this(email, firstName + " " + lastName);
        this.id = id;
        this.userName = userName;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public long getId() { return id; }
    public String getUserName() { return userName; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getExtension() { return extension; }
    public long[] getFlags() { return flags; }
    public java.util.Collection<String> getRoles() { return roles; }
    public java.util.Collection<SkillLevelValue> getSkillLevels() { return skillLevels; }
    public com.syratec.inf.interfaces.SccUserConfigValue getSccConfig() { return sccConfig; }
    public boolean isUserProfileSet() { return userProfileSet; }
}
