/*
 * Carries manual call settings: a default campaign id and two permission flags, each bound by JAXB
 * through its getter/setter pair and all three rendered by toString.
 */
package com.syratec.svc.org.event;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ManualCallSettingsChangedEvent {
    /**
     * Null until set; string concatenation in toString then prints it as the text null.
     */
    private String defaultCampaignId;
    /**
     * Booleans default to false, so an event built without calling the setters reports both
     * selections as disallowed.
     */
    private boolean selectAllowed;
    private boolean selectNoneAllowed;

    public String getDefaultCampaignId() {
        return defaultCampaignId;
    }

    public void setDefaultCampaignId(String defaultCampaignId) {
        this.defaultCampaignId = defaultCampaignId;
    }

    public boolean isSelectAllowed() {
        return selectAllowed;
    }

    public void setSelectAllowed(boolean selectAllowed) {
        this.selectAllowed = selectAllowed;
    }

    public boolean isSelectNoneAllowed() {
        return selectNoneAllowed;
    }

    public void setSelectNoneAllowed(boolean selectNoneAllowed) {
        this.selectNoneAllowed = selectNoneAllowed;
    }

    @Override
    public String toString() {
        return "ManualCallSettingsChangedEvent [defaultCampaignId=" + defaultCampaignId + ", selectAllowed="
                + selectAllowed + ", selectNoneAllowed=" + selectNoneAllowed + "]";
    }
}
