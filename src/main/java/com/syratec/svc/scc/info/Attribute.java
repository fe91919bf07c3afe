/*
 * Serializable JAXB bean of an attribute: numeric id, tenant and profile ids, a name, a text id
 * and its list of values.
 */
package com.syratec.svc.scc.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/** A tenant's contact attribute with its allowed values. */
@XmlRootElement
public class Attribute implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private Long profileId;
    private String name;
    /**
     * A text id held beside the numeric id; the two are separate fields and nothing here keeps
     * them in step.
     */
    private String attId;
    /**
     * Starts as an empty list so getValues is not null on a new object; setValues replaces the
     * list, null included.
     */
    private List<AttributeValue> values = new ArrayList<>();

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getTenantId() { return tenantId; }
    public void setTenantId(Long tenantId) { this.tenantId = tenantId; }
    public Long getProfileId() { return profileId; }
    public void setProfileId(Long profileId) { this.profileId = profileId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAttId() { return attId; }
    public void setAttId(String attId) { this.attId = attId; }
    public List<AttributeValue> getValues() { return values; }
    public void setValues(List<AttributeValue> values) { this.values = values; }
}
