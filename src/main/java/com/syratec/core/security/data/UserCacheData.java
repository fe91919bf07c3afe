/*
 * Serializable bean with a single boxed org id that stays null until setOrgID runs.
 */
package com.syratec.core.security.data;

import java.io.Serializable;

/** Cached org of a username. */
public class UserCacheData implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long orgID;

    public Long getOrgID() { return orgID; }
    public void setOrgID(Long orgID) { this.orgID = orgID; }
}
