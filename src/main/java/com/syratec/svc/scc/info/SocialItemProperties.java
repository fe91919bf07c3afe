/*
 * Serializable bean holding a small set of values for one item, most of them write-only: only
 * profileId, personId and previewChat have getters, and every other field has only a setter.
 */
package com.syratec.svc.scc.info;

import java.io.Serializable;

/** The few properties of one social item that its callers check without reading the whole item. */
public class SocialItemProperties implements Serializable {
    private String id;
    /**
     * Boxed, so getProfileId returns null until setProfileId runs.
     */
    private Long profileId;
    /**
     * Primitive ints, so any that are left unset read 0.
     */
    private int mediaType;
    private int submediaType;
    private String author;
    private String agentId;
    private String personId;
    /**
     * An int that defaults to 0, and one of the three fields that has a getter.
     */
    private int previewChat;
    private Long tenantId;
    private String workedById;
    private Long dispositionId;
    /**
     * Defaults to false, is set only through setChatTerminated, and is never read back here.
     */
    private boolean chatTerminated;

    public void setId(String id) { this.id = id; }
    public Long getProfileId() { return profileId; }
    public void setProfileId(Long profileId) { this.profileId = profileId; }
    public void setMediaType(int mediaType) { this.mediaType = mediaType; }
    public void setSubmediaType(int submediaType) { this.submediaType = submediaType; }
    public void setAuthor(String author) { this.author = author; }
    public void setAgentId(String agentId) { this.agentId = agentId; }
    public String getPersonId() { return personId; }
    public void setPersonId(String personId) { this.personId = personId; }
    public int getPreviewChat() { return previewChat; }
    public void setPreviewChat(int previewChat) { this.previewChat = previewChat; }
    public void setTenantId(Long tenantId) { this.tenantId = tenantId; }
    public void setWorkedById(String workedById) { this.workedById = workedById; }
    public void setDispositionId(Long dispositionId) { this.dispositionId = dispositionId; }
    public void setChatTerminated(boolean chatTerminated) { this.chatTerminated = chatTerminated; }
}
