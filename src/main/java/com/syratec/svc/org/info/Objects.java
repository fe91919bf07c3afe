/*
 * Pairs an object type with a collection of ids of objects of that type.
 */
package com.syratec.svc.org.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Objects {

	private ObjectType objectType;
	private Collection<String> objectIds;
	

	public ObjectType getObjectType() {
		return objectType;
	}


	public void setObjectType(ObjectType objectType) {
		this.objectType = objectType;
	}


	public Collection<String> getObjectIds() {
		return objectIds;
	}


	public void setObjectIds(Collection<String> objectIds) {
		this.objectIds = objectIds;
	}


	@Override
	public String toString() {
		return "Objects [objectType=" + objectType + ", objectIds=" + objectIds + "]";
	}
	
	

}
