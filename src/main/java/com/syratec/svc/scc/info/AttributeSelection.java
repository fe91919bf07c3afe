/*
 * Serializable bean of an item id and an attribute's id, name, value and value id, written only
 * through setters. With no getters Jackson would see no properties; the annotation making fields
 * of any visibility detectable lets it read and write the private fields directly.
 */
package com.syratec.svc.scc.info;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/** An attribute value chosen for a social item. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class AttributeSelection implements Serializable {
	private static final long serialVersionUID = 1L;
	private String itemId;
	private String attributeId;
	private String attributeName;
	private String attributeValue;
	private String attributeValueId;

	public void setItemId(String itemId) { this.itemId = itemId; }
	public void setAttributeId(String attributeId) { this.attributeId = attributeId; }
	public void setAttributeName(String attributeName) { this.attributeName = attributeName; }
	public void setAttributeValue(String attributeValue) { this.attributeValue = attributeValue; }
	public void setAttributeValueId(String attributeValueId) { this.attributeValueId = attributeValueId; }
}
