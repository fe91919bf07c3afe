package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class RelatedField implements java.io.Serializable {
    private Long id;
    private RelatedFieldType type;

    public Long getId() { return id; }
    public RelatedFieldType getType() { return type; }
}
