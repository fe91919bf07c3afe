package com.syratec.svc.scc.info;

/**
 * Body of an SMS sent through the SCC message service.
 */
public class SendSMSBody {
	// members used by RedactionServiceImpl
	private String message;
	private String number;

	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	/**
	 * Held as text, so leading zeros and a leading plus pass unchanged.
	 */
	public String getNumber() { return number; }
	public void setNumber(String number) { this.number = number; }
}
