package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

/** Group to transfer an interaction to, with the interaction's media type code. */
@XmlRootElement
public class TransferToGroupBody {
    private String groupId;
    /**
     * The media type code is held as text, so it must be parsed before it is compared with int
     * codes.
     */
    private String mediaType;

    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getMediaType() { return mediaType; }
    public void setMediaType(String mediaType) { this.mediaType = mediaType; }
}
