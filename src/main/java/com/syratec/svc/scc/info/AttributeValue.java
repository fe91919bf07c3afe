/*
 * Serializable JAXB bean of one value: its numeric id, the numeric id of its attribute, tenant and
 * profile ids, the value text, and two text ids.
 */
package com.syratec.svc.scc.info;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/** One allowed value of an attribute. */
@XmlRootElement
public class AttributeValue implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * Numeric link to the owning attribute; attId and attvalueId below are separate text ids that
     * nothing here ties to these numbers.
     */
    private Long attributeId;
    private Long tenantId;
    private Long profileId;
    /**
     * The lowercase v makes the bean property attributevalue, so JAXB names the element
     * attributevalue, not attributeValue.
     */
    private String attributevalue;
    private String attId;
    private String attvalueId;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getAttributeId() { return attributeId; }
    public void setAttributeId(Long attributeId) { this.attributeId = attributeId; }
    public Long getTenantId() { return tenantId; }
    public void setTenantId(Long tenantId) { this.tenantId = tenantId; }
    public Long getProfileId() { return profileId; }
    public void setProfileId(Long profileId) { this.profileId = profileId; }
    public String getAttributevalue() { return attributevalue; }
    public void setAttributevalue(String attributevalue) { this.attributevalue = attributevalue; }
    public String getAttId() { return attId; }
    public void setAttId(String attId) { this.attId = attId; }
    public String getAttvalueId() { return attvalueId; }
    public void setAttvalueId(String attvalueId) { this.attvalueId = attvalueId; }
}
