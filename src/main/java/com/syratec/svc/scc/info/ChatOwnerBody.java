/*
 * Carries three strings, a new user id, a message id and an owner id, as a JAXB-bindable bean
 * whose accessors only store and return them, with no check that the new user differs from the
 * owner.
 */
package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

/** Hands a chat over to a new owner. */
@XmlRootElement
public class ChatOwnerBody {
    private String newUserId;
    private String messageId;
    private String ownerId;

    public String getNewUserId() { return newUserId; }
    public void setNewUserId(String newUserId) { this.newUserId = newUserId; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
}
