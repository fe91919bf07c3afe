/*
 * Result of an NLP tag call, read from JSON with unknown properties ignored. It holds tags keyed
 * by string, an int status, and the tenant and correlation IDs.
 */
package com.syratec.svc.text.info;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NlpTagResponse {

	private long correlationID;
	/**
	 * Stays null until it is set or read from JSON, because nothing here creates an empty map.
	 */
	private Map<String, NlpTag> nlpTags;
	private int status;
	private long tenantID;
	
	public long getCorrelationID() {
		return correlationID;
	}
	public void setCorrelationID(long correlationID) {
		this.correlationID = correlationID;
	}
	public Map<String, NlpTag> getNlpTags() {
		return nlpTags;
	}
	public void setNlpTags(Map<String, NlpTag> nlpTags) {
		this.nlpTags = nlpTags;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getTenantID() {
		return tenantID;
	}
	public void setTenantID(long tenantID) {
		this.tenantID = tenantID;
	}
	
}
