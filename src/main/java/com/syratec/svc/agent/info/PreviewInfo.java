/*
 * Holds one preview record for JAXB: its id, the contact, campaign, timeout values, preview state,
 * dialing restrictions and string variables. The setters keep the given collection and map
 * instances as they are, so later changes by the caller show through the getters, and toString
 * prints the nested contact and restrictions through their own toString.
 */
package com.syratec.svc.agent.info;

import java.util.Collection;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PreviewInfo {

    private String id;
    private ContactInfo contact;
    private String campaignId;
    /**
     * Two primitive longs, so each reads 0 until set; nothing here ties beforeTimeoutTime to
     * timeout.
     */
    private long timeout;
    private long beforeTimeoutTime;
    private PreviewState state;
    /**
     * Null until set; callers should not assume an empty collection.
     */
    private Collection<DialingRestrictionInfo> restrictions;
    private Map<String, String> variables;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ContactInfo getContact() {
        return contact;
    }

    public void setContact(ContactInfo contact) {
        this.contact = contact;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getBeforeTimeoutTime() {
        return beforeTimeoutTime;
    }

    /**
     * The parameter is named setBeforeTimeoutTime but holds the value stored into
     * beforeTimeoutTime.
     */
    public void setBeforeTimeoutTime(long setBeforeTimeoutTime) {
        this.beforeTimeoutTime = setBeforeTimeoutTime;
    }

    public PreviewState getState() {
        return state;
    }

    public void setState(PreviewState state) {
        this.state = state;
    }

    public Collection<DialingRestrictionInfo> getRestrictions() {
        return restrictions;
    }

    public void setRestrictions(Collection<DialingRestrictionInfo> restrictions) {
        this.restrictions = restrictions;
    }

    public Map<String, String> getVariables() {
        return variables;
    }

    public void setVariables(Map<String, String> variables) {
        this.variables = variables;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes; a null id prints as 'null'.
        return "PreviewInfo{" +
                "id='" + id + '\'' +
                ", contact=" + contact +
                ", campaignId='" + campaignId + '\'' +
                ", timeout=" + timeout +
                ", beforeTimeoutTime=" + beforeTimeoutTime +
                ", state=" + state +
                ", restrictions=" + restrictions +
                ", variables=" + variables +
                '}';
    }
}
