package com.syratec.svc.org.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement()
public class VersionInfo {
    private String vccVersion;
    
    private String sccVersion;
    
    private String agentVersion;
    
    private String agentCommonVersion;
    
    private String supervisorVersion;
    
    private String clientCommonVersion;
    
    private String buildVendor;
    
    /**
     * Held as text rather than a date type, so whatever format the producer supplies passes
     * through unchanged.
     */
    private String buildDate;
    
    private String copyright;

    /**
     * This field and the two build edition fields that follow it are separate from vccVersion, so
     * a version alone does not identify a build.
     */
    private String vccBuildId;
    
    private String vccBuildEdition;
    
    private String vccBuildSaEdition;

    public String getVccVersion() {
        return vccVersion;
    }

    public void setVccVersion(String vccVersion) {
        this.vccVersion = vccVersion;
    }

    public String getSccVersion() {
        return sccVersion;
    }

    public void setSccVersion(String sccVersion) {
        this.sccVersion = sccVersion;
    }

    public String getAgentVersion() {
        return agentVersion;
    }

    public void setAgentVersion(String agentVersion) {
        this.agentVersion = agentVersion;
    }

    public String getAgentCommonVersion() {
        return agentCommonVersion;
    }

    public void setAgentCommonVersion(String agentCommonVersion) {
        this.agentCommonVersion = agentCommonVersion;
    }

    public String getSupervisorVersion() {
        return supervisorVersion;
    }

    public void setSupervisorVersion(String supervisorVersion) {
        this.supervisorVersion = supervisorVersion;
    }

    public String getClientCommonVersion() {
        return clientCommonVersion;
    }

    public void setClientCommonVersion(String clientCommonVersion) {
        this.clientCommonVersion = clientCommonVersion;
    }

    public String getBuildVendor() {
        return buildVendor;
    }

    public void setBuildVendor(String buildVendor) {
        this.buildVendor = buildVendor;
    }

    public String getBuildDate() {
        return buildDate;
    }

    public void setBuildDate(String buildDate) {
        this.buildDate = buildDate;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getVccBuildId() {
        return vccBuildId;
    }

    public void setVccBuildId(String vccBuildId) {
        this.vccBuildId = vccBuildId;
    }

    public String getVccBuildEdition() {
        return vccBuildEdition;
    }

    public void setVccBuildEdition(String vccBuildEdition) {
        this.vccBuildEdition = vccBuildEdition;
    }

    public String getVccBuildSaEdition() {
        return vccBuildSaEdition;
    }

    public void setVccBuildSaEdition(String vccBuildSaEdition) {
        this.vccBuildSaEdition = vccBuildSaEdition;
    }

    /**
     * Null fields print as the word null, so the output always shows all twelve keys, even for a
     * freshly created instance.
     */
    @Override
    public String toString() {
        return "VersionInfo [vccVersion=" + vccVersion + ", sccVersion=" + sccVersion + ", agentVersion=" + agentVersion
                + ", agentCommonVersion=" + agentCommonVersion + ", supervisorVersion=" + supervisorVersion
                + ", clientCommonVersion=" + clientCommonVersion + ", buildVendor=" + buildVendor + ", buildDate="
                + buildDate + ", copyright=" + copyright + ", vccBuildId=" + vccBuildId + ", vccBuildEdition="
                + vccBuildEdition + ", vccBuildSaEdition=" + vccBuildSaEdition + "]";
    }
    
}
