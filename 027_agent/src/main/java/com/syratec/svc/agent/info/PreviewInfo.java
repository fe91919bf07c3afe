/*
 * Holds one preview record as a plain JAXB-mapped bean. It carries an id, a contact, a campaign
 * id, two long timing values, a state, dialing restrictions, a string variable map and a strategy
 * flag. Accessors store and return fields as given, with no checks and no defaults beyond Java's
 * zero, false and null.
 */
package com.syratec.svc.agent.info;

import java.util.Collection;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marks the class as a JAXB root element; binding relies on the implicit public no-argument
 * constructor and the getter/setter pairs.
 */
@XmlRootElement
public class PreviewInfo {
	private String id;
	private ContactInfo contact;
	private String campaignId;
	private long timeout;
	private long beforeTimeoutTime;
	private PreviewState state;
	private Collection<DialingRestrictionInfo> restrictions;
	/**
	 * The setters keep the caller's map and collection references as they are, so later changes
	 * made by the caller show through the getters.
	 */
	private Map<String, String> variables;
	private boolean usesExtendedStrategy;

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

	/**
	 * The is-prefixed boolean getter yields the bean property usesExtendedStrategy, which matches
	 * the setter's name.
	 */
	public boolean isUsesExtendedStrategy() {
		return usesExtendedStrategy;
	}

	public void setUsesExtendedStrategy(boolean usesExtendedStrategy) {
		this.usesExtendedStrategy = usesExtendedStrategy;
	}

    @Override
    public String toString() {
        // Null fields print as null, and contact, restrictions and variables appear through their
        // own toString.
        return "PreviewInfo [id=" + id + ", contact=" + contact + ", campaignId=" + campaignId + ", timeout="
            + timeout + ", beforeTimeoutTime=" + beforeTimeoutTime + ", state=" + state + ", restrictions="
            + restrictions + ", variables=" + variables + ", usesExtendedStrategy=" + usesExtendedStrategy + "]";
    }
}
