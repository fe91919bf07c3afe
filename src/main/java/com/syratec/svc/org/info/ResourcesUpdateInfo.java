package com.syratec.svc.org.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class is responsible for storage of information about
 * resources which should be updated on client because of changes in MPG
 */
@XmlRootElement
public class ResourcesUpdateInfo {

	/**
	 * All three fields are plain references set by callers and may be null until assigned.
	 */
	private Collection<String> resourceURls;
	private ObjectType causeObjectType;
	private Collection<String> causeObjectIds;

	/**
	 * Returns URLs that should be reloaded on client devices
	 * @return String resource paths
	 */
	public Collection<String> getResourceURls() {
		return resourceURls;
	}

	public void setResourceURls(Collection<String> resourceURls) {
		this.resourceURls = resourceURls;
	}

	/**
	 * Returns objects ID's as cause of resource change
	 * @return object identifiers
	 */
	public Collection<String> getCauseObjectIds() {
		return causeObjectIds;
	}

	public void setCauseObjectIds(Collection<String> causeObjectIds) {
		this.causeObjectIds = causeObjectIds;
	}

	/**
	 * Returns object type as resource change initiator
	 * @return ObjectType value
	 */
	public ObjectType getCauseObjectType() {
		return causeObjectType;
	}

	public void setCauseObjectType(ObjectType causeObjectType) {
		this.causeObjectType = causeObjectType;
	}

	@Override
	public String toString() {
		// The label printed differs from the class name.
		return "OrgResourcesUpdateInfo{" +
				"causeObjectIds=" + causeObjectIds +
				", causeObjectType=" + causeObjectType +
				", resourceURls=" + resourceURls +
				'}';
	}
}
