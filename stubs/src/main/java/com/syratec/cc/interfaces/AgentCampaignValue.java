package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentCampaignValue implements java.io.Serializable, com.syratec.inf.interfaces.IdObject<Long> {
    private long id;
    private String name;
    private long flags;
    private int state;

    public Long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getFlags() { return flags; }
    public void setFlags(long flags) { this.flags = flags; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    private int mode;
    private Long profileId;
    private String extension;
    private Long smsDnisId;
    private String smsDnis;
    public AgentCampaignValue() {
    }
    public AgentCampaignValue(long id, String name, long flags, int state, int mode, Long profileId, String extension, Long smsDnisId, String smsDnis) {
        this.id = id;
        this.name = name;
        this.flags = flags;
        this.state = state;
        this.mode = mode;
        this.profileId = profileId;
        this.extension = extension;
        this.smsDnisId = smsDnisId;
        this.smsDnis = smsDnis;
    }
    public int getMode() { return mode; }
    public Long getProfileId() { return profileId; }
    public String getExtension() { return extension; }
    public Long getSmsDnisId() { return smsDnisId; }
    public String getSmsDnis() { return smsDnis; }
}
