/*
 * Bean holding a media type and a type as strings and a profile id as a boxed Long that stays null
 * when unset; unlike most bodies here, it has no JAXB annotation.
 */
package com.syratec.svc.scc.info;

public class PreviewAcceptBody {
    private String mediaType;
    private Long profileId;
    private String type;

    public String getMediaType() { return mediaType; }
    public void setMediaType(String mediaType) { this.mediaType = mediaType; }
    public Long getProfileId() { return profileId; }
    public void setProfileId(Long profileId) { this.profileId = profileId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
