package com.syratec.cc.interfaces;

import java.io.Serializable;

/** Stand-in for the VCC telephony server's client library (not rebuilt): a web application's custom JS and CSS of a domain. */
public class WebCustomizationValue implements Serializable {
    private static final long serialVersionUID = 1L;
    private int appId;
    private boolean enabled;
    private String jsUrl;
    private String cssUrl;

    public WebCustomizationValue(int appId, boolean enabled, String jsUrl, String cssUrl) {
        this.appId = appId;
        this.enabled = enabled;
        this.jsUrl = jsUrl;
        this.cssUrl = cssUrl;
    }

    public int getAppId() { return appId; }
    public boolean isEnabled() { return enabled; }
    public String getJsUrl() { return jsUrl; }
    public String getCssUrl() { return cssUrl; }
}
