package com.syratec.cc.interfaces.freedom.statistics;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class FdmStatisticsUserValue implements java.io.Serializable, com.syratec.inf.interfaces.IdObject<Long> {

    // Used by the statistics service.
    private long id;
    private java.util.Collection<Long> skills;
    private com.syratec.inf.interfaces.SccUserConfigValue sccConfig;
    private boolean agentRole;

    public Long getId() { return id; }
    public java.util.Collection<Long> getSkills() { return skills; }
    public com.syratec.inf.interfaces.SccUserConfigValue getSccConfig() { return sccConfig; }
    public boolean hasAgentRole() { return agentRole; }

    public FdmStatisticsUserValue() {
    }

    public FdmStatisticsUserValue(long id, boolean agentRole, java.util.Collection<Long> skills,
            com.syratec.inf.interfaces.SccUserConfigValue sccConfig) {
        this.id = id;
        this.agentRole = agentRole;
        this.skills = skills;
        this.sccConfig = sccConfig;
    }
}
