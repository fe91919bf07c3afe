package com.syratec.svc.scc.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Body of a supervisor's transfer of an interaction (or of the listed interactions) to a agent, passed to the SCC message service.
 */
@XmlRootElement
public class SupervisorTransferToAgentBody {
	/**
	 * User ids are carried as text, not as Longs.
	 */
	private String fromUserId;
	private String toUserId;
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

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public Collection<String> getInteractions() {
		return interactions;
	}

	public void setInteractions(Collection<String> interactions) {
		this.interactions = interactions;
	}

	@Override
	public String toString() {
		return "SupervisorTransferToAgentBody [fromUserId=" + fromUserId + ", toUserId=" + toUserId + ", interactions=" + interactions + "]";
	}
}
