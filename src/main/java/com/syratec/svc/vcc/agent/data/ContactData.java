/*
 * Serializable contact record: an id, a modification time and a map from field id to value, with a
 * copy constructor that duplicates the map.
 */
package com.syratec.svc.vcc.agent.data;

public class ContactData implements java.io.Serializable {
    // members used by ContactConverter
    private Long id;
    private long modificationTime;
    private java.util.Map<Long, String> fields;
    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public long getModificationTime() { return modificationTime; }
    public void setModificationTime(long modificationTime) { this.modificationTime = modificationTime; }
    public java.util.Map<Long, String> getFields() { return fields; }
    public void setFields(java.util.Map<Long, String> fields) { this.fields = fields; }

    // used by ConnectorTriggerData: a copy (the fields map is copied too)
    public ContactData() {
    }

    /**
     * The copy gets its own HashMap, so a put on either map never reaches the other, while the
     * String values are shared. A null map stays null, and a null other throws
     * NullPointerException.
     */
    public ContactData(ContactData other) {
        this.id = other.id;
        this.modificationTime = other.modificationTime;
        this.fields = other.fields != null ? new java.util.HashMap<>(other.fields) : null;
    }
}
