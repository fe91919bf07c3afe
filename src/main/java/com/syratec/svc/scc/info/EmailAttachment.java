/*
 * Pairs a File with a filename and an upload id, plus an inline flag; only inline can change after
 * construction.
 */
package com.syratec.svc.scc.info;

import java.io.File;

public class EmailAttachment {
	private File file;
	private String filename;
	private String uploadId;
	private boolean inline;

	/**
	 * Leaves inline at its default false; use the four-argument form or setInline to mark the
	 * attachment inline.
	 */
	public EmailAttachment(File file, String filename, String uploadId) {
		this.file = file;
		this.filename = filename;
		this.uploadId = uploadId;
	}

	public EmailAttachment(File file, String filename, String uploadId, boolean inline) {
		this.file = file;
		this.filename = filename;
		this.uploadId = uploadId;
		this.inline = inline;
	}

	public File getFile() {
		return file;
	}

	public String getFilename() {
		return filename;
	}

	public String getUploadId() {
		return uploadId;
	}

	public boolean isInline() {
		return inline;
	}

	public void setInline(boolean inline) {
		this.inline = inline;
	}
}
