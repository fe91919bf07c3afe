/*
 * Holds one topic record: a string id, a numeric tenant and nullable creation, deletion and
 * modification times stored as Long. JAXB reads it as a root element, and for Jackson the tenant
 * id goes to and from JSON as text through the annotated pair at the end.
 */
package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * By default JAXB names the root element "topic", builds the object with the no-argument
 * constructor and fills it through the getter and setter pairs.
 */
@XmlRootElement
public class Topic {

	/**
	 * Holds the same text as the name of the topicId field.
	 */
	public final static String TOPIC_ID = "topicId";

	private String topicId;

	private Long tenantId;

	private String topicName;

	private Long creationTime;

	private Long deletionTime;

	private Long modificationTime;

	public Topic() {
		super();
	}

	public Topic(String topicId, Long tenantId, String topicName, Long creationTime, Long deletionTime,
			Long modificationTime) {
		super();
		this.topicId = topicId;
		this.tenantId = tenantId;
		this.topicName = topicName;
		this.creationTime = creationTime;
		this.deletionTime = deletionTime;
		this.modificationTime = modificationTime;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public Long getTenantId() {
		return tenantId;
	}

	public void setTenantId(Long tenantId) {
		this.tenantId = tenantId;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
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

	// tenantId is written to and read from JSON as a string
	@JsonProperty("tenantId")
	public String getTenantIdAsString() {
		// A null tenant yields null rather than the text "null"; 42L is written as "42".
		return tenantId == null ? null : tenantId.toString();
	}

	@JsonProperty("tenantId")
	public void setTenantIdAsString(String tenantId) {
		// "42" parses back to 42L. Text that is not a base-10 long, such as "4x", throws
		// NumberFormatException before the field changes.
		this.tenantId = tenantId == null ? null : Long.parseLong(tenantId);
	}

}
