/*
 * Carries a media type and an agent id as two unchecked mutable strings, shaped like TransferBody
 * except that the target is named agentId.
 */
package com.syratec.svc.scc.info;

public class TransferToAgentBody {

	private String mediaType;

	private String agentId;

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}
	
}
