/*
 * A serializable, mutable pair of a domain's cloud service URI and auth URI, both strings.
 */
package com.syratec.core.security.service.cloud;

import java.io.Serializable;

/** Cloud service and auth endpoints of a domain. */
public class CloudConfigData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String serviceUri;
    private String authUri;

    public String getServiceUri() { return serviceUri; }
    public void setServiceUri(String serviceUri) { this.serviceUri = serviceUri; }
    public String getAuthUri() { return authUri; }
    public void setAuthUri(String authUri) { this.authUri = authUri; }
}
