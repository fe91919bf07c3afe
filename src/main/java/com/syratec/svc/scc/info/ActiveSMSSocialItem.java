/*
 * Serializable bean of five text fields: item id, tenant, profile, the id of the user working it,
 * and the phone number.
 */
package com.syratec.svc.scc.info;

import java.io.Serializable;

/** An SMS interaction still open for a phone number: its id, tenant, profile and the user working it. */
public class ActiveSMSSocialItem implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
     * changing members breaks reading older serialized copies.
     */
    private String id;
    private String tenantId;
    private String profileId;
    private String workedById;
    private String phoneNumber;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTenantId() { return tenantId; }
    public void setTenantId(String tenantId) { this.tenantId = tenantId; }
    public String getProfileId() { return profileId; }
    public void setProfileId(String profileId) { this.profileId = profileId; }
    public String getWorkedById() { return workedById; }
    public void setWorkedById(String workedById) { this.workedById = workedById; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
}
