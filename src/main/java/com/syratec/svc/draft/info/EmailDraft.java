package com.syratec.svc.draft.info;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

/**
 * Request body for an email draft; the validation annotations only take effect when a validator
 * runs, as IDraftService does for the Insert and Update groups.
 */
public class EmailDraft {
    /**
     * Each address and subject field is capped at 1024 characters as a single string, not per
     * address.
     */
    @Size(max = 1024)
    private String subject;

    @Size(max = 1024)
    private String toAddresses;

    @Size(max = 1024)
    private String ccAddresses;

    @Size(max = 1024)
    private String bccAddresses;

    /**
     * Digits only, so a value such as "-1" or "12a" fails validation; a null value passes, since
     * the pattern rule skips null.
     */
    @Pattern(regexp = "[0-9]+")
    private String dispositionId;

    @Pattern(regexp = "[0-9]+")
    private String campaignId;

    /**
     * At most 10 attachment entries; a null list passes this check and is read back as empty by
     * the getter.
     */
    @Size(max = 10)
    private List<String> attachments = new ArrayList<>();

    private boolean includeOriginalAttachments = false;

    /**
     * The only required field; a draft without a type fails validation.
     */
    @NotNull
    private EmailDraftType draftType;

    /**
     * get subject.
     * @return subject
     */
    public String getSubject() {
        return subject;
    }

    /**
     * set subject.
     * @param subject to set 
     */
    public void setSubject(final String subject) {
        this.subject = subject;
    }
    /**
     * get toAddresses.
     * @return toAddresses 
   */
    public String getToAddresses() {
        return toAddresses;
    }

    /**
     * set toAddresses.
     * @param toAddresses to set 
   */
    public void setToAddresses(final String toAddresses) {
        this.toAddresses = toAddresses;
    }

    /**
     * get ccAddresses.
     * @return ccAddresses 
   */
    public String getCcAddresses() {
        return ccAddresses;
    }

    /**
     * set ccAddresses.
     * @param ccAddresses to set 
   */
    public void setCcAddresses(final String ccAddresses) {
        this.ccAddresses = ccAddresses;
    }

    /**
     * get bccAddresses.
     * @return bccAddresses 
   */
    public String getBccAddresses() {
        return bccAddresses;
    }

    /**
     * set bccAddresses.
     * @param bccAddresses to set 
   */
    public void setBccAddresses(final String bccAddresses) {
        this.bccAddresses = bccAddresses;
    }

    /**
     * get dispositionId.
     * @return dispositionId 
   */
    public String getDispositionId() {
        return dispositionId;
    }

    /**
     * set dispositionId.
     * @param dispositionId to set 
   */
    public void setDispositionId(final String dispositionId) {
        this.dispositionId = dispositionId;
    }
    /**
     * get campaignId.
     * @return campaignId 
   */
    public String getCampaignId() {
        return campaignId;
    }

    /**
     * set campaignId.
     * @param campaignId to set 
   */
    public void setCampaignId(final String campaignId) {
        this.campaignId = campaignId;
    }
    /**
     * get attachments.
     * @return attachments 
     */
    public List<String> getAttachments() {
    	// A null list set through the setter is returned as an immutable empty list, so callers
    	// that add to the result can fail.
    	return attachments != null ? attachments : Collections.emptyList();
    }

    /**
     * set attachments.
     * @param attachments to set 
     */
    public void setAttachments(List<String> attachments) {
        // The list is stored as given, so later changes by the caller show through this object.
        this.attachments = attachments;
    }

    public boolean isIncludeOriginalAttachments() {
        return includeOriginalAttachments;
    }
    public void setIncludeOriginalAttachments(boolean includeOriginalAttachments) {
        this.includeOriginalAttachments = includeOriginalAttachments;
    }

    public EmailDraftType getDraftType() {
        return draftType;
    }

    public void setDraftType(EmailDraftType responseType) {
        this.draftType = responseType;
    }

    @Override
    public String toString() {
        // Subject, address fields and attachments are left out of the text, so they never appear
        // where this string is logged.
        return "EmailDraft ["
               + "dispositionId=" + dispositionId 
               + ", campaignId=" + campaignId
               + ", includeOriginalAttachments=" + includeOriginalAttachments 
               + ", draftType=" + draftType + "]";
    }
    
}
