package com.syratec.cc.interfaces.agent;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentMiscConfig implements java.io.Serializable {
    private Integer maxChats;
    private Integer maxEmails;
    private Integer maxSocials;
    private long softphoneDefaultFlags;

    public long getSoftphoneDefaultFlags() { return softphoneDefaultFlags; }
    public void setSoftphoneDefaultFlags(long softphoneDefaultFlags) { this.softphoneDefaultFlags = softphoneDefaultFlags; }

    public Integer getMaxChats() { return maxChats; }
    public void setMaxChats(Integer maxChats) { this.maxChats = maxChats; }
    public Integer getMaxEmails() { return maxEmails; }
    public void setMaxEmails(Integer maxEmails) { this.maxEmails = maxEmails; }
    public Integer getMaxSocials() { return maxSocials; }
    public void setMaxSocials(Integer maxSocials) { this.maxSocials = maxSocials; }

}
