package com.syratec.svc.scc.info;

/**
 * One custom field of a chat request body.
 */
public class MessageBodyItem {
	// members used by RedactionServiceImpl
	private String key;
	private String value;

	/**
	 * Plain accessors with no checks, so a null key or value is stored as given.
	 */
	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	// used by ConversationServiceImpl
	private String analyze;
	/**
	 * analyze is kept as text and is not parsed or checked here.
	 */
	public String getAnalyze() { return analyze; }
	public void setAnalyze(String analyze) { this.analyze = analyze; }
}
