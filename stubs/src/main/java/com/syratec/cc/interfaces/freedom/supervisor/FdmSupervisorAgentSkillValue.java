// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.interfaces.freedom.supervisor;

/** A skill of an agent as a supervisor sees it. */
public class FdmSupervisorAgentSkillValue implements java.io.Serializable {
    private long id;
    private String name;
    private int level;
    private boolean active;

    public FdmSupervisorAgentSkillValue() {
    }

    // used by the supervisor service stand-in: an agent's skill with its level
    public FdmSupervisorAgentSkillValue(long id, String name, int level, boolean active) {
        this.id = id;
        this.name = name;
        this.level = level;
        this.active = active;
    }

    public long getId() { return id; }
    public String getName() { return name; }
    public int getLevel() { return level; }
    public boolean isActive() { return active; }
}
