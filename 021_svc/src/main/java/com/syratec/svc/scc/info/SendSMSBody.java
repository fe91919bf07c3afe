package com.syratec.svc.scc.info;

/**
 * Body of an SMS sent through the SCC message service.
 */
public class SendSMSBody {
	// members added for RedactionServiceImpl (038)
	private String message;

	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
}
