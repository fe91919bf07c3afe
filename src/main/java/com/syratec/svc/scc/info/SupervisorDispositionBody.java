/*
 * Request body holding an agent id, a disposition id and a close flag, mapped by JAXB through its
 * public getter and setter pairs.
 */
package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SupervisorDispositionBody {
	private String agentId;
	private String dispositionId;
	/**
	 * Kept as a String rather than a boolean, so any text, null included, passes through
	 * unchanged.
	 */
	private String isClose;
	
	public SupervisorDispositionBody() {}

	public SupervisorDispositionBody(String agentId, String dispositionId, String isClose) {
		this.agentId = agentId;
		this.dispositionId = dispositionId;
		this.isClose = isClose;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public String getDispositionId() {
		return dispositionId;
	}

	public void setDispositionId(String dispositionId) {
		this.dispositionId = dispositionId;
	}

	public String getIsClose() {
		return isClose;
	}

	public void setIsClose(String isClose) {
		this.isClose = isClose;
	}
}
