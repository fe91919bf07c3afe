/*
 * Plain bean of an id, a value, a response and two rich-content flags.
 */
package com.syratec.svc.scc.info;

public class Assistance {
	// members used by AssistServiceImpl
	private long id;
	private String value;
	private String response;
	/**
	 * The two flags are primitives and default to false, like the id to 0, so an object whose
	 * fields were never set reports false and 0 rather than null.
	 */
	private boolean richTextEmail;
	private boolean richControlChat;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public String getResponse() { return response; }
	public void setResponse(String response) { this.response = response; }
	public boolean isRichTextEmail() { return richTextEmail; }
	public void setRichTextEmail(boolean richTextEmail) { this.richTextEmail = richTextEmail; }
	public boolean isRichControlChat() { return richControlChat; }
	public void setRichControlChat(boolean richControlChat) { this.richControlChat = richControlChat; }
}
