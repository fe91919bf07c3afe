/*
 * Carries a disposition request's media type, disposition id, close flag and profile id, all
 * stored as Strings. The close flag is text rather than a boolean, and this class does no
 * conversion or validation of any field.
 */
package com.syratec.svc.scc.info;

public class DispositionBody {
	
	private String mediaType;
	private String dispositionId;
	private String isClose;
	private String profileId;
	
	public String getMediaType() {
		return mediaType;
	}
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}
	public String getDispositionId() {
		return dispositionId;
	}
	public void setDispositionId(String dispositionId) {
		this.dispositionId = dispositionId;
	}
	public String getIsClose() {
		return isClose;
	}
	public void setIsClose(String isClose) {
		this.isClose = isClose;
	}
	public String getProfileId() {
		return profileId;
	}
	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

}
