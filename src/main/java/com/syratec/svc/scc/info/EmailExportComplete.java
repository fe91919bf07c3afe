package com.syratec.svc.scc.info;

/** Event telling an agent that the export of an e-mail interaction to a file ended, and how. */
public class EmailExportComplete {
	private String interactionId;
	private String filename;
	/**
	 * A bare int with no constants defined here, so a status that was never set reads as 0.
	 */
	private int status;
	private String messageId;

	public String getInteractionId() { return interactionId; }
	public void setInteractionId(String interactionId) { this.interactionId = interactionId; }
	public String getFilename() { return filename; }
	public void setFilename(String filename) { this.filename = filename; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public String getMessageId() { return messageId; }
	public void setMessageId(String messageId) { this.messageId = messageId; }
}
