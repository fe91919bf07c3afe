/*
 * JAXB bean holding an integration type as text and its settings as string pairs.
 */
package com.syratec.svc.org.info;

import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

/** One unified-communication integration: its type and its settings. */
@XmlRootElement
public class UnifiedCommunicationInfo {
    private String type;
    private Map<String, String> config;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    /**
     * Returns the stored map itself, so changes a caller makes show up in this object.
     */
    public Map<String, String> getConfig() { return config; }
    public void setConfig(Map<String, String> config) { this.config = config; }
}
