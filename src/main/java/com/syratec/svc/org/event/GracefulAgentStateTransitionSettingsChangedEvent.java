/*
 * Reports a toggle of graceful state transitions for one org id; because access is FIELD, JAXB
 * reads and writes the private fields directly, so XML names follow isEnabled and orgId rather
 * than accessor names.
 */
package com.syratec.svc.org.event;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class GracefulAgentStateTransitionSettingsChangedEvent {
    private boolean isEnabled;
    private long orgId;

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }
}
