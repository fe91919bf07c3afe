/*
 * Describes one voicemail for XML binding. It holds an id, type and state, a number and campaign
 * id, and contact data from a lookup plus an active contact and a voicemail contact. It also holds
 * recordings, string variables, a creation value and a length. The class only stores values:
 * setters keep the references they receive and getters return them, so collections and nested
 * objects stay shared with the caller.
 */
package com.syratec.svc.agent.info;

import com.syratec.svc.base.validations.constraints.NotNull;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.org.info.ContactLookupResultInfo;

import java.util.Collection;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class VoicemailInfo {
    /**
     * The id must be non-null only when validation runs with the Update group; other groups accept
     * a voicemail with no id.
     */
    @NotNull(groups=Update.class)
    private String id;
    private VoicemailType type;
    /**
     * The three contact fields are held independently; setting one neither fills nor clears the
     * others.
     */
    private ContactLookupResultInfo contactLookupResult;
    private ContactInfo activeContact;
    private VoicemailState state;
    private String number;
    private String comment;
    private String campaignId;
    private Collection<RecordingInfo> recordings;
    /**
     * Variables map string names to string values. A null map and an empty map are stored as given
     * and print differently in toString.
     */
    private Map<String,String> variables;
    /**
     * Both longs default to 0 when unset; this class does not fix their units.
     */
    private long created;
    private long length;
    private VoicemailContactInfo contact;
    
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public VoicemailType getType() {
        return type;
    }
    public void setType(VoicemailType type) {
        this.type = type;
    }
    public ContactLookupResultInfo getContactLookupResult() {
        return contactLookupResult;
    }
    public void setContactLookupResult(ContactLookupResultInfo contactLookupResult) {
        this.contactLookupResult = contactLookupResult;
    }
    
    public ContactInfo getActiveContact() {
        return activeContact;
    }
    public void setActiveContact(ContactInfo activeContact) {
        this.activeContact = activeContact;
    }
    
    public VoicemailState getState() {
        return state;
    }
    
    public void setState(VoicemailState state) {
        this.state = state;
    }
    
    public String getNumber() {
        return number;
    }
    
    public void setNumber(String number) {
        this.number = number;
    }
    
    public String getComment() {
        return comment;
    }
    
    public void setComment(String comment) {
        this.comment = comment;
    }
    
    public String getCampaignId() {
        return campaignId;
    }
    
    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }
    public Collection<RecordingInfo> getRecordings() {
        return recordings;
    }
    public void setRecordings(Collection<RecordingInfo> recordings) {
        this.recordings = recordings;
    }
    public Map<String, String> getVariables() {
        return variables;
    }
    public void setVariables(Map<String, String> variables) {
        this.variables = variables;
    }
    
    public long getCreated() {
        return created;
    }
    
    public void setCreated(long created) {
        this.created = created;
    }
    
    public long getLength() {
        return length;
    }
    
    public void setLength(long length) {
        this.length = length;
    }
    public VoicemailContactInfo getContact() {
        return contact;
    }
    public void setContact(VoicemailContactInfo contact) {
        this.contact = contact;
    }
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Builds the text from every field and calls toString on nested objects and collections,
        // so its length grows with the recordings and variables held.
        return "VoicemailInfo [id=" + id + ", type=" + type + ", contactLookupResult="
                + contactLookupResult + ", activeContact=" + activeContact + ", state=" + state
                + ", number=" + number + ", comment=" + comment + ", campaignId=" + campaignId
                + ", recordings=" + recordings + ", variables=" + variables + ", created="
                + created + ", length=" + length + ", contact=" + contact + "]";
    }
    
    
}
