package com.syratec.svc.agent.info;

import java.io.Serializable;

/** A skill an agent has, with its message of the day. */
public class AgentSkillInfo implements Serializable {
    private String id;
    private String name;
    /**
     * motD is the skill's message of the day. All three fields stay null until set.
     */
    private String motD;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMotD() { return motD; }
    public void setMotD(String motD) { this.motD = motD; }
}
