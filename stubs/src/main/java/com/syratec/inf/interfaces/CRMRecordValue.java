package com.syratec.inf.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class CRMRecordValue implements java.io.Serializable {
    // members the contact conversions call
    public static final String[] NUMBER_FIELDS = {"number1", "number2", "number3"};
    private Long recordID;
    private long modificationTime;
    private final java.util.Map<String, String> attributes = new java.util.LinkedHashMap<>();

    public Long getRecordID() { return recordID; }
    public void setRecordID(Long recordID) { this.recordID = recordID; }
    public long getModificationTime() { return modificationTime; }
    public void setModificationTime(long modificationTime) { this.modificationTime = modificationTime; }
    public java.util.Map<String, String> getAttributes() { return attributes; }
    public void setField(String name, String value) { attributes.put(name, value); }

    // used by ContactDAO
    public String getField(String name) { return attributes.get(name); }

    // used by ContactVCCServiceImpl: takes in the server's answer (id, version and fields)
    public void update(CRMRecordValue other) {
        if (other != null) {
            recordID = other.recordID;
            modificationTime = other.modificationTime;
            attributes.putAll(other.attributes);
        }
    }
}
