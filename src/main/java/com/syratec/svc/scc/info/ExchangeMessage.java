/*
 * Holds one exchanged message: its ids, tenant, creation time, read flag, sender, recipient users,
 * type, body and originator. It is filled either through the full constructor or through the
 * no-argument constructor and setters. Jackson annotations rename three fields in JSON and leave
 * out userId and tenantId, so those two are set only in code.
 */
package com.syratec.svc.scc.info;

import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ExchangeMessage {

    /**
     * Appears as "id" in JSON; creationTime and msgBody likewise appear as "messageDate" and
     * "message".
     */
    @JsonProperty("id")
    private String messageId;
    @JsonIgnore
    private String userId;
    private String guuid;
    @JsonIgnore
    private Long tenantId;
    @JsonProperty("messageDate")
    private Long creationTime;
    private Boolean messageRead;
    private String senderId;
    private Collection<String> users;
    private String type;
    @JsonProperty("message")
    private String msgBody;
    private String originatorId;

    public ExchangeMessage() {
    }

    /**
     * Arguments are taken in field order and stored without checks, so any of them may be null.
     */
    public ExchangeMessage(String messageId, String userId, String guuid, Long tenantId, Long creationTime,
            Boolean messageRead,
            String senderId, Collection<String> users, String type, String msgBody, String originatorId) {
        this.messageId = messageId;
        this.userId = userId;
        this.guuid = guuid;
        this.tenantId = tenantId;
        this.creationTime = creationTime;
        this.messageRead = messageRead;
        this.senderId = senderId;
        // Keeps the caller's collection reference, so later changes the caller makes to it show
        // through getUsers; setUsers and getUsers pass the reference the same way.
        this.users = users;
        this.type = type;
        this.msgBody = msgBody;
        this.originatorId = originatorId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGuuid() {
        return guuid;
    }

    public void setGuuid(String guuid) {
        this.guuid = guuid;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    public Boolean getMessageRead() {
        return messageRead;
    }

    public void setMessageRead(Boolean messageRead) {
        this.messageRead = messageRead;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public Collection<String> getUsers() {
        return users;
    }

    public void setUsers(Collection<String> users) {
        this.users = users;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public String getOriginatorId() {
        return originatorId;
    }

    public void setOriginatorId(String originatorId) {
        this.originatorId = originatorId;
    }

}
