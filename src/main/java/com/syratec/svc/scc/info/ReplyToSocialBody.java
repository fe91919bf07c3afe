/*
 * JAXB-bindable bean for a reply to a social post: the reply text, the profile and author sending
 * it, the media type, the ids of the item and its parent, and a URL.
 */
package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

/** Reply to a social post. */
@XmlRootElement
public class ReplyToSocialBody {
    private String replyMsg;
    /**
     * profileId is a string here, while SocialItem keeps its profileId as a Long, so moving the
     * value between the two needs a conversion.
     */
    private String profileId;
    private String authorName;
    private String mediaType;
    private String socialItemId;
    /**
     * parentId and socialItemId are separate fields; the bean does not check that either one is
     * set.
     */
    private String parentId;
    private String authorId;
    private String url;

    public String getReplyMsg() { return replyMsg; }
    public void setReplyMsg(String replyMsg) { this.replyMsg = replyMsg; }
    public String getProfileId() { return profileId; }
    public void setProfileId(String profileId) { this.profileId = profileId; }
    public String getAuthorName() { return authorName; }
    public void setAuthorName(String authorName) { this.authorName = authorName; }
    public String getMediaType() { return mediaType; }
    public void setMediaType(String mediaType) { this.mediaType = mediaType; }
    public String getSocialItemId() { return socialItemId; }
    public void setSocialItemId(String socialItemId) { this.socialItemId = socialItemId; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public String getAuthorId() { return authorId; }
    public void setAuthorId(String authorId) { this.authorId = authorId; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
