/*
 * Carries one cluster record of a tenant: ids, name, tag, classification, creation, deletion and
 * modification times, a catch-all flag and two sf-prefixed string fields. The plain Long accessors
 * serve Java callers. The four @JsonProperty methods make Jackson write and read id and tenantId
 * as JSON strings, so 42 travels as "42".
 */
package com.syratec.svc.scc.info;

import org.codehaus.jackson.annotate.JsonProperty;

public class Cluster {

    private Long id;
    private Long tenantId;
    private String name;
    private String tag;
    private String classification;
    private Long creationTime;
    private Long deletionTime;
    private Long modificationTime;
    private Integer catchAll;
    private String sfId;
    private String sfClusterNr;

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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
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

    public Integer getCatchAll() {
        return catchAll;
    }

    public void setCatchAll(Integer catchAll) {
        this.catchAll = catchAll;
    }

    public String getSfId() {
        return sfId;
    }

    public void setSfId(String sfId) {
        this.sfId = sfId;
    }

    public String getSfClusterNr() {
        return sfClusterNr;
    }

    public void setSfClusterNr(String sfClusterNr) {
        this.sfClusterNr = sfClusterNr;
    }

    /**
     * Converts the id to decimal text for JSON; a null id stays null rather than becoming the text
     * "null".
     */
    @JsonProperty("id")
    public String getIdAsString() {
        return id == null ? null : id.toString();
    }

    @JsonProperty("id")
    public void setIdAsString(String id) {
        // Long.parseLong rejects empty or non-numeric text with NumberFormatException, so "abc"
        // fails the whole read. "42" stores 42L, and null clears the id.
        this.id = id == null ? null : Long.parseLong(id);
    }

    @JsonProperty("tenantId")
    public String getTenantIdAsString() {
        return tenantId == null ? null : tenantId.toString();
    }

    @JsonProperty("tenantId")
    public void setTenantIdAsString(String tenantId) {
        // Same conversion as setIdAsString, applied to the tenant id.
        this.tenantId = tenantId == null ? null : Long.parseLong(tenantId);
    }
}
