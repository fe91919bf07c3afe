/*
 * Holds one disposition entry of a tenant: a text value, an integer close flag, lifecycle
 * timestamps and a five9Id. Jackson reads and writes id and tenantId as strings through the
 * annotated AsString accessors, and it skips five9Id. Instances can be filled through the setters
 * or through the nested Builder, which copies its collected values into a new object on build. The
 * string constants give field key names; DISPOSITION names the text that is held in the value
 * field.
 */
package com.syratec.svc.scc.info;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Disposition {

    /**
     * Key strings for the fields. FIVE9_ID is spelled "five9id", which differs in case from the
     * field name five9Id, so code that matches keys must use this exact spelling.
     */
    public static final transient String ID = "id";
    public static final transient String TENANT_ID = "tenantId";
    public static final transient String DISPOSITION = "disposition";
    public static final transient String IS_CLOSE = "isClose";
    public static final transient String CREATION_TIME = "creationTime";
    public static final transient String DELETION_TIME = "deletionTime";
    public static final transient String MODIFICATION_TIME = "modificationTime";
    public static final transient String FIVE9_ID = "five9id";

    private Long id;
    private Long tenantId;
    private String value;
    private Integer isClose;
    private Long creationTime;
    private Long deletionTime;
    private Long modificationTime;
    /**
     * Left out of Jackson JSON, so five9Id is set only in code or through the Builder.
     */
    @JsonIgnore
    private Long five9Id;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getIsClose() {
        return isClose;
    }

    public void setIsClose(Integer isClose) {
        this.isClose = isClose;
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

    public Long getFive9Id() {
        return five9Id;
    }

    public void setFive9Id(Long five9Id) {
        this.five9Id = five9Id;
    }

    @JsonProperty("id")
    public String getIdAsString() {
        return id == null ? null : id.toString();
    }

    @JsonProperty("id")
    public void setIdAsString(String id) {
        // Null clears the id and "7" stores 7L; non-numeric or empty text throws
        // NumberFormatException from Long.parseLong.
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
     * Each call returns a fresh Builder with every field null.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Mirrors every field of Disposition. Each setter returns the same Builder so calls chain, for
     * example newBuilder().setTenantId(3L).setValue("Closed").build().
     */
    public static class Builder {

        private Long id;
        private Long tenantId;
        private String value;
        private Integer isClose;
        private Long creationTime;
        private Long deletionTime;
        private Long modificationTime;
        private Long five9Id;

        public Builder setId(Long id) {
            this.id = id;
            return this;
        }

        public Builder setTenantId(Long tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setIsClose(Integer isClose) {
            this.isClose = isClose;
            return this;
        }

        public Builder setCreationTime(Long creationTime) {
            this.creationTime = creationTime;
            return this;
        }

        public Builder setDeletionTime(Long deletionTime) {
            this.deletionTime = deletionTime;
            return this;
        }

        public Builder setModificationTime(Long modificationTime) {
            this.modificationTime = modificationTime;
            return this;
        }

        public Builder setFive9Id(Long five9Id) {
            this.five9Id = five9Id;
            return this;
        }

        /**
         * Creates a new Disposition on every call and copies the current builder values through
         * its public setters. One builder can therefore produce several independent objects, and
         * any field never set stays null.
         */
        public Disposition build() {
            Disposition disp = new Disposition();
            disp.setId(id);
            disp.setTenantId(tenantId);
            disp.setValue(value);
            disp.setIsClose(isClose);
            disp.setCreationTime(creationTime);
            disp.setDeletionTime(deletionTime);
            disp.setModificationTime(modificationTime);
            disp.setFive9Id(five9Id);
            return disp;
        }
    }

}
