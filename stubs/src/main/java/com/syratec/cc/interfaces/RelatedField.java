package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class RelatedField implements java.io.Serializable {
    private Long id;
    private RelatedFieldType type;

    // used by the VCC stand-in: the field a field view shows
    public RelatedField(Long id, RelatedFieldType type) {
        this.id = id;
        this.type = type;
    }

    public Long getId() { return id; }
    public RelatedFieldType getType() { return type; }
}
