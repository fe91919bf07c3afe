/*
 * Serializable result of a user synchronization: a UserSyncResponseStatus and a free-text
 * description.
 */
package com.syratec.svc.vcc.org.data;

import java.io.Serializable;

/** The outcome of a user synchronization. */
public class UserSyncResponseData implements Serializable {
    private UserSyncResponseStatus status;
    private String description;

    /**
     * Leaves both fields null for bean-style filling; the two-argument constructor sets both at
     * once.
     */
    public UserSyncResponseData() {
    }

    public UserSyncResponseData(UserSyncResponseStatus status, String description) {
        this.status = status;
        this.description = description;
    }

    public UserSyncResponseStatus getStatus() { return status; }
    public void setStatus(UserSyncResponseStatus status) { this.status = status; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
