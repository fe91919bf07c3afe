/*
 * Carries three softphone default flags as a JAXB root element; JAXB derives property names from
 * the boolean getters, so isEnableAutoGainControl maps to enableAutoGainControl, and toString
 * lists all three.
 */
package com.syratec.svc.org.event;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SoftphoneDefaultFlagsChangedEvent {
    /**
     * Kept separate from the two audio flags, which it neither sets nor checks; all three start
     * false.
     */
    private boolean overrideUserLevelSettings;
    private boolean enableAutoGainControl;
    private boolean enableAcousticEchoCancellation;

    public boolean isOverrideUserLevelSettings() {
        return overrideUserLevelSettings;
    }

    public void setOverrideUserLevelSettings(boolean overrideUserLevelSettings) {
        this.overrideUserLevelSettings = overrideUserLevelSettings;
    }

    public boolean isEnableAutoGainControl() {
        return enableAutoGainControl;
    }

    public void setEnableAutoGainControl(boolean enableAutoGainControl) {
        this.enableAutoGainControl = enableAutoGainControl;
    }

    public boolean isEnableAcousticEchoCancellation() {
        return enableAcousticEchoCancellation;
    }

    public void setEnableAcousticEchoCancellation(boolean enableAcousticEchoCancellation) {
        this.enableAcousticEchoCancellation = enableAcousticEchoCancellation;
    }

    @Override
    public String toString() {
        // The label in this output is SoftphoneDefaultFlagsEvent, not the class name, so searches
        // of printed events must use that text.
        return "SoftphoneDefaultFlagsEvent [overrideUserLevelSettings=" + overrideUserLevelSettings
                + ", enableAutoGainControl=" + enableAutoGainControl + ", enableAcousticEchoCancellation="
                + enableAcousticEchoCancellation + "]";
    }
}
