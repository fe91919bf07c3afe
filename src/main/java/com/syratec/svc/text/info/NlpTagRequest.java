/*
 * Request body for an NLP tag call, holding a tenant, a correlation ID, a timeout, a persist flag
 * and a list of text items to tag. Jackson ignores unknown JSON properties when reading it, and
 * the no-argument constructor keeps the field defaults below.
 */
package com.syratec.svc.text.info;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NlpTagRequest {
	
	/**
	 * These defaults apply only through the no-argument constructor: timeout 1000, persist on,
	 * correlation ID -1, and tenantID left at 0.
	 */
	private int timeout = 1000;
	private boolean persist = true;
	private long correlationID = -1;
	private long tenantID;
	private List<NlpTagRequestItem> items = new ArrayList<NlpTagRequestItem>();
	
	public NlpTagRequest() {
		super();
	}

	/**
	 * Keeps the given list object itself rather than a copy, so passing null leaves items null.
	 */
	public NlpTagRequest(int timeout, boolean persist, long correlationID, long tenantID, List<NlpTagRequestItem> items) {
		super();
		this.timeout = timeout;
		this.persist = persist;
		this.correlationID = correlationID;
		this.tenantID = tenantID;
		this.items = items;
	}
	
	
	public int getTimeout() {
		return timeout;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	public boolean isPersist() {
		return persist;
	}
	public void setPersist(boolean persist) {
		this.persist = persist;
	}
	public long getCorrelationID() {
		return correlationID;
	}
	public void setCorrelationID(long correlationID) {
		this.correlationID = correlationID;
	}
	public long getTenantID() {
		return tenantID;
	}
	public void setTenantID(long tenantID) {
		this.tenantID = tenantID;
	}
	public List<NlpTagRequestItem> getItems() {
		return items;
	}
	public void setItems(List<NlpTagRequestItem> items) {
		this.items = items;
	}
	/**
	 * Appends to whatever list items currently holds, so a null list set through the constructor
	 * or setItems makes this throw NullPointerException.
	 */
	public void addRequestItem(NlpTagRequestItem item){
		items.add(item);
	}

}
