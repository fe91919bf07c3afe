/*
 * JAXB-rooted request that names a collection of callback IDs and the single agent ID they are to
 * be moved to. Both fields default to null, and the setters store the values as given.
 */
package com.syratec.svc.supervisor.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class MoveCallbackInfo {
	private Collection<String> callbacksIds;
	private String agentIdTo;

	public Collection<String> getCallbacksIds() {
		return callbacksIds;
	}

	public void setCallbacksIds(Collection<String> callbacksIds) {
		this.callbacksIds = callbacksIds;
	}

	public String getAgentIdTo() {
		return agentIdTo;
	}

	public void setAgentIdTo(String agentIdTo) {
		this.agentIdTo = agentIdTo;
	}

	@Override
	public String toString() {
		return "MoveCallbackInfo [callbacksIds=" + callbacksIds + ", agentIdTo=" + agentIdTo + "]";
	}

}
