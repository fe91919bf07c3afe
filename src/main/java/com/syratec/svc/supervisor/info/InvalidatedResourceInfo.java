/*
 * Generic JAXB-rooted container that reports a change to a group of resources: items that were
 * modified, items that were created, and the IDs of removed items. It has no equals or hashCode,
 * so instances compare by identity.
 */
package com.syratec.svc.supervisor.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class InvalidatedResourceInfo<T> {
	private Collection<T> modified;
	private Collection<T> created;
	/**
	 * Removed entries are carried only as String IDs, whatever the element type T is.
	 */
	private Collection<String> removedIds;

	public Collection<T> getModified() {
		return modified;
	}

	public void setModified(Collection<T> modified) {
		this.modified = modified;
	}

	public Collection<T> getCreated() {
		return created;
	}

	public void setCreated(Collection<T> created) {
		this.created = created;
	}

	public Collection<String> getRemovedIds() {
		return removedIds;
	}

	public void setRemovedIds(Collection<String> removedIds) {
		this.removedIds = removedIds;
	}

	@Override
	public String toString() {
		return "InvalidatedResourceInfo [modified=" + modified + ", created=" + created + ", removedIds="
				+ removedIds + "]";
	}
}
