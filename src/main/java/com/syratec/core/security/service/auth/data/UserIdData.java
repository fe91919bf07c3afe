/*
 * A serializable pair of a domain id and a user id, both strings. Both are null when the
 * no-argument constructor is used.
 */
package com.syratec.core.security.service.auth.data;

import java.io.Serializable;

/** The org and user ids of verified credentials. */
public class UserIdData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String domainId;
    private String userId;

    public UserIdData() {
    }

    public UserIdData(String domainId, String userId) {
        this.domainId = domainId;
        this.userId = userId;
    }

    public String getDomainId() { return domainId; }
    public void setDomainId(String domainId) { this.domainId = domainId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    @Override
    public String toString() {
        return "UserIdData{domainId=" + domainId + ", userId=" + userId + '}';
    }
}
