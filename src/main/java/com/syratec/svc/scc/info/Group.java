/*
 * A Jackson-mapped bean for a group, holding ids, a name, Long timestamps, a date range end and
 * callback settings. In JSON the numeric id and tenantId travel as strings through the annotated
 * String accessors. Java callers use the Long getters and setters on the same fields instead. One
 * id field is excluded from JSON entirely.
 */
package com.syratec.svc.scc.info;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Group {
	/* field declarations */

	private Long id;

	private Long tenantId;

	private String name;

	private Long creationTime;

	private Long deletionTime;

	private Long modificationTime;

	private Long dateRangeEnd;
	
	private String callbackURL;

	private String callbackNumber;

	private Integer useRenbeLioCallback;

	@JsonIgnore
	private Long five9Id;

	public Group() {
	}

	/**
	 * Assigns all eleven fields. creationTime, deletionTime, modificationTime and dateRangeEnd are
	 * four Longs in a row, and callbackURL and callbackNumber are two Strings in a row, so swapped
	 * arguments still compile.
	 */
	public Group(Long id, Long tenantId, String name, Long creationTime, Long deletionTime,
			Long modificationTime, Long dateRangeEnd, String callbackURL, String callbackNumber, Integer useRenbeLioCallback, Long five9Id) {
		this.id = id;
		this.tenantId = tenantId;
		this.name = name;
		this.creationTime = creationTime;
		this.deletionTime = deletionTime;
		this.modificationTime = modificationTime;
		this.dateRangeEnd = dateRangeEnd;
		this.callbackURL = callbackURL;
		this.callbackNumber = callbackNumber;
		this.useRenbeLioCallback = useRenbeLioCallback;
		this.five9Id = five9Id;

		this.callbackNumber = callbackNumber;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTenantId() {
		return tenantId;
	}

	public void setTenantId(Long tenantId) {
		this.tenantId = tenantId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(Long creationTime) {
		this.creationTime = creationTime;
	}

	public Long getDeletionTime() {
		return deletionTime;
	}

	public void setDeletionTime(Long deletionTime) {
		this.deletionTime = deletionTime;
	}

	public Long getModificationTime() {
		return modificationTime;
	}

	public void setModificationTime(Long modificationTime) {
		this.modificationTime = modificationTime;
	}

	public Long getDateRangeEnd() {
		return dateRangeEnd;
	}

	public void setDateRangeEnd(Long dateRangeEnd) {
		this.dateRangeEnd = dateRangeEnd;
	}
	public String getCallbackURL() {
        return callbackURL;
    }

	public void setCallbackURL(String callbackURL) {
		this.callbackURL = callbackURL;
	}

	public String getCallbackNumber() {
		return callbackNumber;
	}

	public void setCallbackNumber(String callbackNumber) {
		this.callbackNumber = callbackNumber;
	}

	public Integer getUseRenbeLioCallback() {
		return useRenbeLioCallback;
	}

	public void setUseRenbeLioCallback(Integer useRenbeLioCallback) {
		this.useRenbeLioCallback = useRenbeLioCallback;
	}

	public Long getFive9Id() {
		return five9Id;
	}

	public void setFive9Id(Long five9Id) {
		this.five9Id = five9Id;
	}

	/**
	 * Serialises id under the JSON name id as text, e.g. 42 becomes "42"; null stays null.
	 */
	@JsonProperty("id")
	public String getIdAsString() {
		return id == null ? null : id.toString();
	}

	@JsonProperty("id")
	public void setIdAsString(String id) {
		// Null clears the id; any other text must parse as a long, so "42" gives 42 while "abc"
		// throws NumberFormatException out of deserialisation.
		this.id = id == null ? null : Long.valueOf(Long.parseLong(id));
	}

	@JsonProperty("tenantId")
	public String getTenantIdAsString() {
		return tenantId == null ? null : tenantId.toString();
	}

	/**
	 * Same string mapping as id: tenantId 7 is written as "7", and non-numeric input throws
	 * NumberFormatException.
	 */
	@JsonProperty("tenantId")
	public void setTenantIdAsString(String tenantId) {
		this.tenantId = tenantId == null ? null : Long.valueOf(Long.parseLong(tenantId));
	}
}
