/*
 * Carries a media type and a destination id as two mutable strings, with no checks on either
 * value.
 */
package com.syratec.svc.scc.info;

public class TransferBody {

	private String mediaType;

	private String toId;

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getToId() {
		return toId;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}
	
}
