/*
 * Serializable bean describing one attachment: the id is fixed by the one-argument constructor and
 * has no setter, while every other field is filled through its own setter.
 */
package com.syratec.svc.scc.info;

import java.io.Serializable;

/** An uploaded e-mail attachment: its upload id, file names, size and whether its file exists. */
public class EmailAttachmentInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String uploadId;
	private String fileName;
	private String origFileName;
	/**
	 * The size is kept as text, so no unit or number format is enforced here.
	 */
	private String fileSize;
	/**
	 * Stays false until setExists is called.
	 */
	private boolean exists;

	/**
	 * The no-argument constructor leaves id null, and no setter can fill it later.
	 */
	public EmailAttachmentInfo() {
	}

	public EmailAttachmentInfo(String id) {
		this.id = id;
	}

	public String getId() { return id; }
	public String getUploadId() { return uploadId; }
	public void setUploadId(String uploadId) { this.uploadId = uploadId; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public String getOrigFileName() { return origFileName; }
	public void setOrigFileName(String origFileName) { this.origFileName = origFileName; }
	public String getFileSize() { return fileSize; }
	public void setFileSize(String fileSize) { this.fileSize = fileSize; }
	public boolean isExists() { return exists; }
	public void setExists(boolean exists) { this.exists = exists; }
}
