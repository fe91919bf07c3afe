/*
 * Pairs an author id and a tenant id with contact and organization ids and a document string,
 * along with creation, modification and deletion times. It only stores values: nothing is parsed,
 * validated or derived. The ids are boxed and may be null, while the three times are primitive
 * longs that default to 0.
 */
package com.syratec.svc.scc.info;

public class AuthorDocument {
	
	private Long sccTenantId;
	private String sccAuthorId;
	private Long vccContactId;
	private Long vccOrgId;
	/**
	 * Kept as an opaque string; this class never reads its content.
	 */
	private String authorDocument;
	/**
	 * Primitive, so an unset time reads as 0 rather than null.
	 */
	private long creationTime;
	private long modificationTime;
	private long deletionTime;

	public AuthorDocument() {
	}
	
	/**
	 * The argument order puts vccOrgId before vccContactId, the reverse of the field order, so
	 * swapping them at a call site still compiles.
	 */
	public AuthorDocument(Long sccTenantId, String sccAuthorId, Long vccOrgId,
			Long vccContactId, String authorDocument,
			long creationTime, 
			long modificationTime, 
			long deletionTime) {
		// this() runs the empty no-arg constructor, so the fields still hold null and 0 until the
		// assignments below.
		this();
		this.sccTenantId = sccTenantId;
		this.sccAuthorId = sccAuthorId;
		this.vccOrgId = vccOrgId;
		this.vccContactId = vccContactId;
		this.authorDocument = authorDocument;
		this.creationTime = creationTime;
		this.modificationTime = modificationTime;
		this.deletionTime = deletionTime;
	}
	
	public Long getSccTenantId() {
		return sccTenantId;
	}
	
	public void setSccTenantId(Long sccTenantId) {
		this.sccTenantId = sccTenantId;
	}

	public String getSccAuthorId() {
		return sccAuthorId;
	}

	public void setSccAuthorId(String sccAuthorId) {
		this.sccAuthorId = sccAuthorId;
	}

	public Long getVccContactId() {
		return vccContactId;
	}

	public void setVccContactId(Long vccContactId) {
		this.vccContactId = vccContactId;
	}

	public Long getVccOrgId() {
		return vccOrgId;
	}

	public void setVccOrgId(Long vccOrgId) {
		this.vccOrgId = vccOrgId;
	}
	
	public String getAuthorDocument() {
		return authorDocument;
	}
	
	public void setAuthorDocument(String document) {
		this.authorDocument = document;
	}

	/**
	 * @return the creationTime
	 */
	public long getCreationTime() {
		return creationTime;
	}

	/**
	 * @param creationTime the creationTime to set
	 */
	public void setCreationTime(long creationTime) {
		this.creationTime = creationTime;
	}

	/**
	 * @return the modificationTime
	 */
	public long getModificationTime() {
		return modificationTime;
	}

	/**
	 * @param modificationTime the modificationTime to set
	 */
	public void setModificationTime(long modificationTime) {
		this.modificationTime = modificationTime;
	}

	/**
	 * @return the deletionTime
	 */
	public long getDeletionTime() {
		return deletionTime;
	}

	/**
	 * @param deletionTime the deletionTime to set
	 */
	public void setDeletionTime(long deletionTime) {
		this.deletionTime = deletionTime;
	}
}
