package com.syratec.svc.scc.info;

/**
 * Body of an e-mail request passed to the SCC message service.
 */
public class RequestEmailBody {
	// members used by RedactionServiceImpl
	private String subject;
	private String body;
	private MessageBodyItem[] customFields;

	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getBody() { return body; }
	public void setBody(String body) { this.body = body; }
	/**
	 * Returns the array held here, not a copy, so changes the caller makes show in this body.
	 */
	public MessageBodyItem[] getCustomFields() { return customFields; }
	public void setCustomFields(MessageBodyItem[] customFields) { this.customFields = customFields; }
}
