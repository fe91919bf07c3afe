/*
 * Describes a named status record for a tenant, with creation, modification and deletion
 * timestamps and links to a blog, forum and wiki by id. It can be built empty for deserialization
 * or with all nine values in constructor order. Five Long fields (id, tenantId, blogId, forumId
 * and wikiId) get annotated string accessors, so JSON carries them as decimal text. The three
 * timestamps have no such accessors and stay plain Longs.
 */
package com.syratec.svc.scc.info;

import org.codehaus.jackson.annotate.JsonProperty;

public class Status {

	private Long id;
	private Long tenantId;
	private String name;
	private Long creationTime;
	/**
	 * Each timestamp is nullable, and nothing in this class derives, orders or compares the three
	 * of them.
	 */
	private Long deletionTime;
	private Long modificationTime;
	private Long blogId;
	private Long forumId;
	private Long wikiId;
	
	public Status() {
		
	}
	
	/**
	 * Arguments are positional, and id, tenantId and the three timestamps share the Long type, so
	 * passing two of them in swapped order still compiles.
	 */
	public Status(Long id, Long tenantId, String name, Long creationTime, Long deletionTime, Long modificationTime, Long blogId, Long forumId, Long wikiId) {
		this.id = id;
		this.tenantId = tenantId;
		this.name = name;
		this.creationTime = creationTime;
		this.deletionTime = deletionTime;
		this.modificationTime = modificationTime;
		this.blogId = blogId;
		this.forumId = forumId;
		this.wikiId = wikiId;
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

	public Long getBlogId() {
		return blogId;
	}

	public void setBlogId(Long blogId) {
		this.blogId = blogId;
	}

	public Long getForumId() {
		return forumId;
	}

	public void setForumId(Long forumId) {
		this.forumId = forumId;
	}

	public Long getWikiId() {
		return wikiId;
	}

	public void setWikiId(Long wikiId) {
		this.wikiId = wikiId;
	}
	
	@JsonProperty("id")
	public String getIdAsString() {
		return id == null ? null : id.toString();
	}
	
	@JsonProperty("id")
	public void setIdAsString(String id) {
		// Null stays null and "8" becomes 8L, while non-numeric or out-of-range text throws
		// NumberFormatException before the field changes.
		this.id = id == null ? null : Long.parseLong(id);
	}
	
	@JsonProperty("tenantId")
	public String getTenantIdAsString() {
		return tenantId == null ? null : tenantId.toString();
	}
	
	@JsonProperty("tenantId")
	public void setTenantIdAsString(String tenantId) {
		this.tenantId = tenantId == null ? null : Long.parseLong(tenantId);
	}
	
	/**
	 * The blogId, forumId and wikiId pairs below repeat the same null-preserving string
	 * conversion.
	 */
	@JsonProperty("blogId")
	public String getBlogIdAsString() {
		return blogId == null ? null : blogId.toString();
	}
	
	@JsonProperty("blogId")
	public void setBlogIdAsString(String blogId) {
		this.blogId = blogId == null ? null : Long.parseLong(blogId);
	}
	
	@JsonProperty("forumId")
	public String getForumIdAsString() {
		return forumId == null ? null : forumId.toString();
	}
	
	@JsonProperty("forumId")
	public void setForumIdAsString(String forumId) {
		this.forumId = forumId == null ? null : Long.parseLong(forumId);
	}
	
	@JsonProperty("wikiId")
	public String getWikiIdAsString() {
		return wikiId == null ? null : wikiId.toString();
	}
	
	@JsonProperty("wikiId")
	public void setWikiIdAsString(String wikiId) {
		this.wikiId = wikiId == null ? null : Long.parseLong(wikiId);
	}	
}
