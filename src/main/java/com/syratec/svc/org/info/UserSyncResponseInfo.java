/*
 * JAXB bean returning a sync status from the UserSyncResponseStatus enum together with free text;
 * both are null until set.
 */
package com.syratec.svc.org.info;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The outcome of a user sync.
 */
@XmlRootElement
public class UserSyncResponseInfo {
    private UserSyncResponseStatus status;
    private String description;

    public UserSyncResponseStatus getStatus() { return status; }

    public void setStatus(UserSyncResponseStatus status) { this.status = status; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }
}
