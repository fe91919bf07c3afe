package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class DesktopToolkitSettings implements java.io.Serializable {

    // used by the VCC agent, org and supervisor listeners
    private boolean enabled;
    private String jsURL;
    private String cssURL;

    public boolean isEnabled() { return enabled; }
    public String getJsURL() { return jsURL; }
    public String getCssURL() { return cssURL; }
}
