// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.interfaces;

/** A campaign as the platform reports it in campaign updates. */
public class PDCampaignValue implements java.io.Serializable {
    private long id;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    private String name;
    private long flags;
    private int state;
    private int mode;
    private Long profileId;
    private String extension;
    private Long smsDnisId;
    private String smsDnisE164;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getFlags() { return flags; }
    public void setFlags(long flags) { this.flags = flags; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getMode() { return mode; }
    public Long getProfileId() { return profileId; }
    public String getExtension() { return extension; }
    public Long getSmsDnisId() { return smsDnisId; }
    public String getSmsDnisE164() { return smsDnisE164; }

    // used by the VCC agent, org and supervisor listeners
    private PDCampaignSkillGroupValue[] skillGroups = new PDCampaignSkillGroupValue[0];
    private java.util.Collection<ConnectorLightValue> connectors = new java.util.ArrayList<>();
    private java.util.Collection<PDDispositionFullValue> pDDispositions = new java.util.ArrayList<>();
    private java.util.Collection<PDCampaignDispositionAttributeValue> pDCampaignDispositionAttributes = new java.util.ArrayList<>();
    private PDQuestionValue[] pDQuestions;

    public PDCampaignSkillGroupValue[] getSkillGroups() { return skillGroups; }
    public java.util.Collection<ConnectorLightValue> getConnectors() { return connectors; }
    public java.util.Collection<PDDispositionFullValue> getPDDispositions() { return pDDispositions; }
    public java.util.Collection<PDCampaignDispositionAttributeValue> getPDCampaignDispositionAttributes() { return pDCampaignDispositionAttributes; }
    public PDQuestionValue[] getPDQuestions() { return pDQuestions; }
}
