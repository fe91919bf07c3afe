/*
 * Serializable, JAXB-bindable bean for one note; the numeric fields are boxed Longs, so each can
 * be null when unset, and the accessors store and return values without any checks.
 */
package com.syratec.svc.scc.info;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/** A note an agent wrote on a contact or a social item; times in seconds. */
@XmlRootElement
public class Note implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * tenantId, creationTime and modificationTime are Long objects, so unboxing one that is still
     * null into a long throws NullPointerException.
     */
    private Long tenantId;
    private String socialItemId;
    private String note;
    /**
     * Being seconds, these compare with millisecond clocks only after dividing those by 1000: for
     * example 1700000000000 ms becomes 1700000000.
     */
    private Long creationTime;
    private Long modificationTime;
    /**
     * authorId, author and agentId are independent fields; nothing here keeps them consistent with
     * one another.
     */
    private String authorId;
    private String author;
    private String name;
    private String agentId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public Long getTenantId() { return tenantId; }
    public void setTenantId(Long tenantId) { this.tenantId = tenantId; }
    public String getSocialItemId() { return socialItemId; }
    public void setSocialItemId(String socialItemId) { this.socialItemId = socialItemId; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public Long getCreationTime() { return creationTime; }
    public void setCreationTime(Long creationTime) { this.creationTime = creationTime; }
    public Long getModificationTime() { return modificationTime; }
    public void setModificationTime(Long modificationTime) { this.modificationTime = modificationTime; }
    public String getAuthorId() { return authorId; }
    public void setAuthorId(String authorId) { this.authorId = authorId; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAgentId() { return agentId; }
    public void setAgentId(String agentId) { this.agentId = agentId; }
}
