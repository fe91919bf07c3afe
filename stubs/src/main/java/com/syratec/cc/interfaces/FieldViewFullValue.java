package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class FieldViewFullValue {

    private Long id;
    private String name;
    private boolean editable;
    private RelatedField relatedField;
    private int width;
    public Long getId() { return id; }
    public String getName() { return name; }
    public boolean getEditable() { return editable; }
    public RelatedField getRelatedField() { return relatedField; }
    public int getWidth() { return width; }
}
