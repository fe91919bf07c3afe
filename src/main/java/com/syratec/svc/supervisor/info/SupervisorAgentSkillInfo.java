package com.syratec.svc.supervisor.info;

/**
 * Serializable bean for one skill of an agent, holding its id, name, numeric level and active
 * flag. It is built either through the full constructor or empty and then filled with the setters.
 */
public class SupervisorAgentSkillInfo implements java.io.Serializable {

    // used by the VCC agent and supervisor listeners
    private String id;
    private String name;
    /**
     * A primitive int with no range check, so an unset level reads zero.
     */
    private int level;
    private boolean active;

    /**
     * Leaves id and name null, level zero and active false until the setters fill them.
     */
    public SupervisorAgentSkillInfo() {
    }

    public SupervisorAgentSkillInfo(String id, String name, int level, boolean active) {
        this.id = id;
        this.name = name;
        this.level = level;
        this.active = active;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public int getLevel() { return level; }
    public boolean isActive() { return active; }

    // setters for the request and response bodies (JSON)
    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setLevel(int level) { this.level = level; }
    public void setActive(boolean active) { this.active = active; }
}
