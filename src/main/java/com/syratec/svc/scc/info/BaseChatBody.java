/*
 * Plain mutable bean with no logic: each setter stores the value it is handed and each getter
 * returns it, and @XmlRootElement lets JAXB bind the class as an XML root element.
 */
package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

/** Fields common to the chat request bodies. */
@XmlRootElement
public class BaseChatBody {
    private String content;
    private String contentType;
    private String messageId;
    private String ownerId;
    private String displayName;
    /**
     * The setter and getter pass this array reference straight through without copying it, so a
     * caller that later changes the array also changes what this body holds; null stays null.
     */
    private String[] userIds;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String[] getUserIds() { return userIds; }
    public void setUserIds(String[] userIds) { this.userIds = userIds; }
}
