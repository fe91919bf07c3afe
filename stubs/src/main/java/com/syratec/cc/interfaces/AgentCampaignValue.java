package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentCampaignValue implements java.io.Serializable {
    private long id;
    private String name;
    private long flags;
    private int state;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getFlags() { return flags; }
    public void setFlags(long flags) { this.flags = flags; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
}
