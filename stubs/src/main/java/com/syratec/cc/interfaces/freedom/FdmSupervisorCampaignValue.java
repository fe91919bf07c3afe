package com.syratec.cc.interfaces.freedom;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class FdmSupervisorCampaignValue implements java.io.Serializable, com.syratec.inf.interfaces.IdObject<Long> {

    // Used by the statistics service.
    private long id;
    private long flags;
    private java.util.Collection<Long> lists;
    private float line2Agent;
    private int mode;
    private int priority;
    private long profileId;
    private int ratio;
    private java.util.Collection<Long> skills;
    private int state;
    private long stateSince;

    public Long getId() { return id; }
    public long getFlags() { return flags; }
    public java.util.Collection<Long> getLists() { return lists; }
    public float getLine2Agent() { return line2Agent; }
    public int getMode() { return mode; }
    public int getPriority() { return priority; }
    public long getProfileId() { return profileId; }
    public int getRatio() { return ratio; }
    public java.util.Collection<Long> getSkills() { return skills; }
    public int getState() { return state; }
    public long getStateSince() { return stateSince; }

    // used by the VCC agent, org and supervisor listeners
    private String name;
    private String extension;

    public String getName() { return name; }

    // used by the supervisor service stand-in: a campaign of the org's database (no dialing lists)
    public FdmSupervisorCampaignValue() {
    }

    public FdmSupervisorCampaignValue(long id, String name, long flags, int state) {
        this.id = id;
        this.name = name;
        this.flags = flags;
        this.state = state;
        this.lists = new java.util.ArrayList<>();
    }
    public String getExtension() { return extension; }
}
