package com.syratec.svc.org.info;

import javax.xml.bind.annotation.XmlRootElement;

/** A field shown in a campaign's or the contact's view: its label, width and the field it shows. */
@XmlRootElement
public class FieldViewInfo {
    private String id;
    private String label;
    /**
     * False unless set, so a view field is read-only by default.
     */
    private boolean editable;
    private RelatedFieldInfo relatedField;
    /**
     * Zero unless set. No unit is applied here.
     */
    private int width;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public boolean isEditable() { return editable; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public RelatedFieldInfo getRelatedField() { return relatedField; }
    public void setRelatedField(RelatedFieldInfo relatedField) { this.relatedField = relatedField; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
}
