// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.interfaces.freedom.supervisor;

/** A skill of an agent as a supervisor sees it. */
public class FdmSupervisorAgentSkillValue implements java.io.Serializable {
    private long id;
    private String name;
    private int level;
    private boolean active;

    public long getId() { return id; }
    public String getName() { return name; }
    public int getLevel() { return level; }
    public boolean isActive() { return active; }
}
