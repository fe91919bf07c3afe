/*
 * Serializable bean for a stored session text record: a string id, a numeric session id, a boxed
 * session type, a creation time and the same parameters, tenant, profile name and group id fields
 * as SessionTextBody.
 */
package com.syratec.svc.scc.info;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped rather than failing the bind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SessionTextInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * A Long here, while SessionTextBody keeps sessionId as a string, so a value such as "42" must
     * be parsed to 42L when moving between them.
     */
    private Long sessionId;
    private Integer sessionType;
    /**
     * Boxed, so it reads null until it is set.
     */
    private Long creationTime;
    private String parameters;
    private String tenant;
    private String profileName;
    private Long groupId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public Long getSessionId() { return sessionId; }
    public void setSessionId(Long sessionId) { this.sessionId = sessionId; }
    public Integer getSessionType() { return sessionType; }
    public void setSessionType(Integer sessionType) { this.sessionType = sessionType; }
    public Long getCreationTime() { return creationTime; }
    public void setCreationTime(Long creationTime) { this.creationTime = creationTime; }
    public String getParameters() { return parameters; }
    public void setParameters(String parameters) { this.parameters = parameters; }
    public String getTenant() { return tenant; }
    public void setTenant(String tenant) { this.tenant = tenant; }
    public String getProfileName() { return profileName; }
    public void setProfileName(String profileName) { this.profileName = profileName; }
    public Long getGroupId() { return groupId; }
    public void setGroupId(Long groupId) { this.groupId = groupId; }
}
