/*
 * Carries a dashboard SSO URL and the headers to send with it, bound by JAXB. The header map is
 * created once with the object and has no setter, so callers add entries through the returned map
 * itself; equals and hashCode compare the URL and the map's contents.
 */
package com.syratec.svc.agent.info;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PerformanceDashboardInfo {

    private String dashboardSsoUrl;

    /**
     * Final and shared by reference: getDashboardSsoHeaders hands out this very map, so changes
     * made through it change this object and its hashCode.
     */
    private final Map<String, String> dashboardSsoHeaders = new HashMap<>();

    public String getDashboardSsoUrl() {
        return dashboardSsoUrl;
    }

    public void setDashboardSsoUrl(String dashboardSsoUrl) {
        this.dashboardSsoUrl = dashboardSsoUrl;
    }

    public Map<String, String> getDashboardSsoHeaders() {
        return dashboardSsoHeaders;
    }

    @Override
    public int hashCode() {
        // Example: a null URL and an empty map (hash 0) give 31 * 31 + 0 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((dashboardSsoUrl == null) ? 0 : dashboardSsoUrl.hashCode());
        result = prime * result + ((dashboardSsoHeaders == null) ? 0 : dashboardSsoHeaders.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so a subclass instance never equals a plain one.
        if (getClass() != obj.getClass()) {
            return false;
        }
        PerformanceDashboardInfo other = (PerformanceDashboardInfo) obj;
        if (dashboardSsoUrl == null) {
            if (other.dashboardSsoUrl != null) {
                return false;
            }
        } else if (!dashboardSsoUrl.equals(other.dashboardSsoUrl)) {
            return false;
        }
        if (dashboardSsoHeaders == null) {
            if (other.dashboardSsoHeaders != null) {
                return false;
            }
        } else if (!dashboardSsoHeaders.equals(other.dashboardSsoHeaders)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "PerformanceDashboardInfo [dashboardSsoUrl=" + dashboardSsoUrl + ", dashboardSsoHeaders="
                + dashboardSsoHeaders.entrySet() + "]";
    }

}
