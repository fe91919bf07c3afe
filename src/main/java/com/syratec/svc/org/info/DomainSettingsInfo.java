/*
 * Holds domain settings as a map from setting name to string value.
 */
package com.syratec.svc.org.info;

import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

/** Domain-wide settings by name. */
@XmlRootElement
public class DomainSettingsInfo {
    /**
     * Null until set; there is no empty default.
     */
    private Map<String, String> settings;

    public Map<String, String> getSettings() { return settings; }
    public void setSettings(Map<String, String> settings) { this.settings = settings; }
}
