package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class FieldViewFullValue {

    private Long id;
    private String name;
    private boolean editable;
    private RelatedField relatedField;
    private int width;

    // used by the VCC stand-in: a field view of its tables
    public FieldViewFullValue(Long id, String name, boolean editable, RelatedField relatedField, int width) {
        this.id = id;
        this.name = name;
        this.editable = editable;
        this.relatedField = relatedField;
        this.width = width;
    }

    public Long getId() { return id; }
    public String getName() { return name; }
    public boolean getEditable() { return editable; }
    public RelatedField getRelatedField() { return relatedField; }
    public int getWidth() { return width; }
}
