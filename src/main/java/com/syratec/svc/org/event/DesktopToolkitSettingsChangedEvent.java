/*
 * Holds an on/off flag plus two address strings for script and stylesheet resources, bound by JAXB
 * through public getter/setter pairs; the strings stay null and the flag false until their setters
 * run.
 */
package com.syratec.svc.org.event;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class DesktopToolkitSettingsChangedEvent {
    private boolean enabled;

    private String jsURL;

    private String cssURL;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setJsURL(String jsURL) {
        this.jsURL = jsURL;
    }

    public String getJsURL() {
        return jsURL;
    }

    public void setCssURL(String cssURL) {
        this.cssURL = cssURL;
    }

    public String getCssURL() {
        return cssURL;
    }

}
