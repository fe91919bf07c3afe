/*
 * Serializable holder that pairs a username with its org id; MgmtServiceImpl builds one for each
 * active username in each domain.
 */
package com.syratec.svc.mgmt.data;

import java.io.Serializable;

/** A logged-in user, as the management API lists them. */
public class UserLite implements Serializable {
    /**
     * This is a fixed value, so serialized instances stay compatible while the fields do not
     * change.
     */
    private static final long serialVersionUID = 1L;
    private String username;
    private String orgId;

    public UserLite() {
    }

    public UserLite(String username, String orgId) {
        this.username = username;
        this.orgId = orgId;
    }

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getOrgId() { return orgId; }
    public void setOrgId(String orgId) { this.orgId = orgId; }
}
