package com.syratec.svc.scc.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Body of a supervisor's transfer of an interaction (or of the listed interactions) to a group, passed to the SCC message service.
 */
@XmlRootElement
public class SupervisorTransferToGroupBody {
	/**
	 * User and group ids are carried as text, not as Longs.
	 */
	private String fromUserId;
	private String toGroupId;
	/**
	 * May be null. toString then prints "null"; otherwise it prints the collection's own text.
	 */
	private Collection<String> interactions;

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getToGroupId() {
		return toGroupId;
	}

	public void setToGroupId(String toGroupId) {
		this.toGroupId = toGroupId;
	}

	public Collection<String> getInteractions() {
		return interactions;
	}

	public void setInteractions(Collection<String> interactions) {
		this.interactions = interactions;
	}

	@Override
	public String toString() {
		return "SupervisorTransferToGroupBody [fromUserId=" + fromUserId + ", toGroupId=" + toGroupId + ", interactions=" + interactions + "]";
	}
}
