/*
 * Holds an organization's name, component version details, tenant and a graceful state transition
 * flag, for XML binding. There is no equals or hashCode, so instances compare by identity;
 * toString prints all four fields.
 */
package com.syratec.svc.org.info;

import com.syratec.svc.scc.info.Tenant;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement()
public class OrganizationInfo {
    private String name;

    private VersionInfo version;

    private Tenant sccTenant;

    /**
     * The accessors drop the "is" prefix, so the bean property is gracefulStateTransitionMode,
     * which defaults to false.
     */
    private boolean isGracefulStateTransitionMode = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VersionInfo getVersion() {
        return version;
    }

    public void setVersion(VersionInfo version) {
        this.version = version;
    }

    public Tenant getSccTenant() {
        return sccTenant;
    }

    public void setSccTenant(Tenant sccTenant) {
        this.sccTenant = sccTenant;
    }

    public boolean isGracefulStateTransitionMode() {
        return isGracefulStateTransitionMode;
    }

    public void setGracefulStateTransitionMode(boolean isGracefulStateTransitionMode) {
        this.isGracefulStateTransitionMode = isGracefulStateTransitionMode;
    }

    @Override
    public String toString() {
        return "OrganizationInfo{" +
                "name='" + name + '\'' +
                ", version=" + version +
                ", sccTenant=" + sccTenant +
                ", isGracefulStateTransitionMode=" + isGracefulStateTransitionMode +
                '}';
    }
}
