package com.syratec.svc.org.info;

import javax.xml.bind.annotation.XmlRootElement;

/** The contact field or call variable that a field view shows. */
@XmlRootElement
public class RelatedFieldInfo {
    private String id;
    /**
     * Says which of the two kinds named above the id belongs to; the id alone does not tell them
     * apart.
     */
    private RelatedFieldType type;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public RelatedFieldType getType() { return type; }
    public void setType(RelatedFieldType type) { this.type = type; }
}
