package com.syratec.svc.scc.info;

import java.io.Serializable;

/** The properties of one social item (a chat, e-mail or social message) as the social service reads them. */
public class SocialItemProperties implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private Long profileId;
    private int mediaType;
    private int submediaType;
    private String author;
    private String agentId;
    private String personId;
    private int previewChat;
    private Long tenantId;
    private String workedById;
    private Long dispositionId;
    private boolean chatTerminated;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public Long getProfileId() { return profileId; }
    public void setProfileId(Long profileId) { this.profileId = profileId; }
    public int getMediaType() { return mediaType; }
    public void setMediaType(int mediaType) { this.mediaType = mediaType; }
    public int getSubmediaType() { return submediaType; }
    public void setSubmediaType(int submediaType) { this.submediaType = submediaType; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getAgentId() { return agentId; }
    public void setAgentId(String agentId) { this.agentId = agentId; }
    public String getPersonId() { return personId; }
    public void setPersonId(String personId) { this.personId = personId; }
    public int getPreviewChat() { return previewChat; }
    public void setPreviewChat(int previewChat) { this.previewChat = previewChat; }
    public Long getTenantId() { return tenantId; }
    public void setTenantId(Long tenantId) { this.tenantId = tenantId; }
    public String getWorkedById() { return workedById; }
    public void setWorkedById(String workedById) { this.workedById = workedById; }
    public Long getDispositionId() { return dispositionId; }
    public void setDispositionId(Long dispositionId) { this.dispositionId = dispositionId; }
    public boolean isChatTerminated() { return chatTerminated; }
    public void setChatTerminated(boolean chatTerminated) { this.chatTerminated = chatTerminated; }
}
