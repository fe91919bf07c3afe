/*
 * Holds the unified communication settings: the provider type, its domain, whether it is used for
 * internal messaging, and the collection of configured integrations.
 */
package com.syratec.svc.org.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class UnifiedCommunicationSettingsInfo {
	/**
	 * Set to a UnifiedCommunicationType, either NONE or MICROSOFT.
	 */
	private UnifiedCommunicationType type;
	private String ucDomain;// microsoft tanent value
	private boolean usedForInternalMessaging;
	/**
	 * Null until set; a caller reading it must handle null as well as an empty collection.
	 */
	private Collection<UnifiedCommunicationInfo> integrations;
	
	public UnifiedCommunicationType getType() {
		return type;
	}
	
	public void setType(UnifiedCommunicationType type) {
		this.type = type;
	}
	
	public String getUcDomain() {
		return ucDomain;
	}
	
	public void setUcDomain(String ucDomain) {
		this.ucDomain = ucDomain;
	}
	
	public boolean isUsedForInternalMessaging() {
		return usedForInternalMessaging;
	}
	
	public void setUsedForInternalMessaging(boolean usedForInternalMessaging) {
		this.usedForInternalMessaging = usedForInternalMessaging;
	}
	
	public Collection<UnifiedCommunicationInfo> getIntegrations() {
		return integrations;
	}
	
	public void setIntegrations(Collection<UnifiedCommunicationInfo> integrations) {
		this.integrations = integrations;
	}

	@Override
	public String toString() {
		// Integrations are printed through the collection's own toString, so each element is shown
		// as its own toString gives it.
		return "UnifiedCommunicationSettingsInfo [type=" + type + ", ucDomain=" + ucDomain
				+ ", usedForInternalMessaging=" + usedForInternalMessaging + ", integrations=" + integrations + "]";
	}
	
	
}
