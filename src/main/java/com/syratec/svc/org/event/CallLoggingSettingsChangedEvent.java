/*
 * Carries one flag telling whether enhanced call logging is on, as a JAXB root element; default
 * JAXB access binds it through the getter/setter pair as property enhancedLoggingEnabled, and
 * toString prints that flag.
 */
package com.syratec.svc.org.event;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CallLoggingSettingsChangedEvent {
    private boolean isEnhancedLoggingEnabled;

    public boolean isEnhancedLoggingEnabled() {
        return isEnhancedLoggingEnabled;
    }

    public void setEnhancedLoggingEnabled(boolean isEnhancedLoggingEnabled) {
        this.isEnhancedLoggingEnabled = isEnhancedLoggingEnabled;
    }

    @Override
    public String toString() {
        return "CallLoggingSettingsChangedEvent{" +
                "isEnhancedLoggingEnabled=" + isEnhancedLoggingEnabled +
                '}';
    }
}
