/*
 * Mutable holder of one e-mail draft. It carries the interaction the draft belongs to, creation
 * and update times, subject, recipient strings, disposition, campaign and profile ids, interaction
 * and draft types, and attachments. Every field has a plain getter and setter with no checks and
 * no copying, so callers must do any validation.
 */
package com.syratec.svc.draft.info;

/**
 * An e-mail draft passed to the SCC message service.
 */
public class EmailDraftData {
    private String interactionId;
    /**
     * Nullable Long wrappers, so a draft can carry no times at all; the time unit is not fixed
     * here.
     */
    private Long creationTime;
    private Long updateTime;
    private String subject;
    /**
     * Each recipient field is one string, so several addresses share a single value whose
     * separator is left to whoever fills it.
     */
    private String toAddresses;
    private String ccAddresses;
    private String bccAddresses;
    /**
     * Ids are held as strings, null when unset.
     */
    private String dispositionId;
    private String campaignId;
    private String profileId;
    private InteractionType interactionType;
    private EmailDraftType draftType;
    /**
     * A primitive boolean, so it defaults to false unless it is set explicitly.
     */
    private boolean includeOriginalAttachments;
    /**
     * Stored and returned as the same list reference; null when no attachments were set.
     */
    private java.util.List<DraftAttachmentInfo> attachments;

    public String getInteractionId() { return interactionId; }
    public void setInteractionId(String interactionId) { this.interactionId = interactionId; }
    public Long getCreationTime() { return creationTime; }
    public void setCreationTime(Long creationTime) { this.creationTime = creationTime; }
    public Long getUpdateTime() { return updateTime; }
    public void setUpdateTime(Long updateTime) { this.updateTime = updateTime; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getToAddresses() { return toAddresses; }
    public void setToAddresses(String toAddresses) { this.toAddresses = toAddresses; }
    public String getCcAddresses() { return ccAddresses; }
    public void setCcAddresses(String ccAddresses) { this.ccAddresses = ccAddresses; }
    public String getBccAddresses() { return bccAddresses; }
    public void setBccAddresses(String bccAddresses) { this.bccAddresses = bccAddresses; }
    public String getDispositionId() { return dispositionId; }
    public void setDispositionId(String dispositionId) { this.dispositionId = dispositionId; }
    public String getCampaignId() { return campaignId; }
    public void setCampaignId(String campaignId) { this.campaignId = campaignId; }
    public String getProfileId() { return profileId; }
    public void setProfileId(String profileId) { this.profileId = profileId; }
    public InteractionType getInteractionType() { return interactionType; }
    public void setInteractionType(InteractionType interactionType) { this.interactionType = interactionType; }
    public EmailDraftType getDraftType() { return draftType; }
    public void setDraftType(EmailDraftType draftType) { this.draftType = draftType; }
    public boolean isIncludeOriginalAttachments() { return includeOriginalAttachments; }
    public void setIncludeOriginalAttachments(boolean includeOriginalAttachments) { this.includeOriginalAttachments = includeOriginalAttachments; }
    public java.util.List<DraftAttachmentInfo> getAttachments() { return attachments; }
    public void setAttachments(java.util.List<DraftAttachmentInfo> attachments) { this.attachments = attachments; }
}
