/*
 * Holds one tenant's settings as a mutable bean with a getter and setter for each field, and
 * shapes its Jackson JSON form. Only name and id are left unmarked; the other fields carry
 * @JsonIgnore. The annotated getIdAsString and setIdAsString pair maps the JSON property id to a
 * decimal string. toString prints every field for logging, the ignored ones included.
 */
package com.syratec.svc.scc.info;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Tenant
{
    /**
     * Numeric tenant id; it is null until set. The string accessors annotated with the JSON name
     * id read and write this same field.
     */
    private Long id;
    private String name;

    @JsonIgnore
    private String email;

    @JsonIgnore
    private String url;

    /**
     * Kept as a nullable Integer, unlike the boolean flags further down, so an unset value reads
     * back as null rather than a default.
     */
    @JsonIgnore
    private Integer telligentActive;

    @JsonIgnore
    private Long dbAccessId;

    @JsonIgnore
    private Long five9partitionId;

    @JsonIgnore
    private Long five9domainId;

    @JsonIgnore
    private Long five9accountId;

    @JsonIgnore
    private Long five9Id;

    @JsonIgnore
    private String emailCustomField;

    @JsonIgnore
    private Integer vccDispositionOnly;

    /**
     * Primitive booleans, so an unset flag reads as false, never null.
     */
    @JsonIgnore
    private boolean chatBotEnabled;

    @JsonIgnore
    private boolean allowEmailsOnCall;

    @JsonIgnore
    private boolean allowChatsOnCall;

    @JsonIgnore
    private boolean allowCallsOnChat;

    @JsonIgnore
    private boolean enableFreedomGetItems;


    /**
     * Leaves every field at its default, null or false, which gives Jackson a no-argument way to
     * create the object before filling it through setters.
     */
    public Tenant()
    {}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getTelligentActive() {
        return telligentActive;
    }

    public void setTelligentActive(Integer telligentActive) {
        this.telligentActive = telligentActive;
    }

    public Long getDbAccessId() {
        return dbAccessId;
    }

    public void setDbAccessId(Long dbAccessId) {
        this.dbAccessId = dbAccessId;
    }

    public Long getFive9partitionId() {
        return five9partitionId;
    }

    public void setFive9partitionId(Long five9partitionId) {
        this.five9partitionId = five9partitionId;
    }

    public Long getFive9domainId() {
        return five9domainId;
    }

    public void setFive9domainId(Long five9domainId) {
        this.five9domainId = five9domainId;
    }

    public Long getFive9accountId() {
        return five9accountId;
    }

    public void setFive9accountId(Long five9accountId) {
        this.five9accountId = five9accountId;
    }

    public Long getFive9Id() {
        return five9Id;
    }

    public void setFive9Id(Long five9Id) {
        this.five9Id = five9Id;
    }

    /**
     * Writes id to JSON as text, e.g. 42 becomes "42"; a null id stays null rather than becoming
     * the string "null".
     */
    @JsonProperty(value = "id")
    public String getIdAsString() {
        return id == null ? null : String.valueOf(id);
    }

    /**
     * Reads the JSON id back into the Long field: "42" gives 42 and null gives null. A blank,
     * non-numeric or out-of-range string makes Long.parseLong throw NumberFormatException.
     */
    @JsonProperty(value = "id")
    public void setIdAsString(String id) {
        this.id = id == null ? null : Long.parseLong(id);
    }

    public String getEmailCustomField() {
        return emailCustomField;
    }

    public void setEmailCustomField(String emailCustomField) {
        this.emailCustomField = emailCustomField;
    }

    public Integer getVCCDispositionOnly() {
        return vccDispositionOnly;
    }

    public void setVCCDispositionOnly(Integer vccDispositionOnly) {
        this.vccDispositionOnly = vccDispositionOnly;
    }

    public boolean isChatBotEnabled() {
        return chatBotEnabled;
    }

    public void setChatBotEnabled(boolean chatBotEnabled) {
        this.chatBotEnabled = chatBotEnabled;
    }

    public boolean isAllowEmailsOnCall() {
        return allowEmailsOnCall;
    }

    public void setAllowEmailsOnCall(boolean allowEmailsOnCall) {
        this.allowEmailsOnCall = allowEmailsOnCall;
    }

    public boolean isAllowChatsOnCall() {
        return allowChatsOnCall;
    }

    public void setAllowChatsOnCall(boolean allowChatsOnCall) {
        this.allowChatsOnCall = allowChatsOnCall;
    }

    public boolean isAllowCallsOnChat() {
        return allowCallsOnChat;
    }

    public void setAllowCallsOnChat(boolean allowCallsOnChat) {
        this.allowCallsOnChat = allowCallsOnChat;
    }

    public boolean isEnableFreedomGetItems() {
        return enableFreedomGetItems;
    }

    public void setEnableFreedomGetItems(boolean enableFreedomGetItems) {
        this.enableFreedomGetItems = enableFreedomGetItems;
    }

    /**
     * Builds a one-line description listing all seventeen fields in declaration order, the ignored
     * ones included; null values print as the text null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Tenant [id=").append(id);
        sb.append(", name=").append(name);
        sb.append(", email=").append(email);
        sb.append(", url=").append(url);
        sb.append(", telligentActive=").append(telligentActive);
        sb.append(", dbAccessId=").append(dbAccessId);
        sb.append(", five9partitionId=").append(five9partitionId);
        sb.append(", five9domainId=").append(five9domainId);
        sb.append(", five9accountId=").append(five9accountId);
        sb.append(", five9Id=").append(five9Id);
        sb.append(", emailCustomField=").append(emailCustomField);
        sb.append(", vccDispositionOnly=").append(vccDispositionOnly);
        sb.append(", chatBotEnabled=").append(chatBotEnabled);
        sb.append(", allowEmailsOnCall=").append(allowEmailsOnCall);
        sb.append(", allowChatsOnCall=").append(allowChatsOnCall);
        sb.append(", allowCallsOnChat=").append(allowCallsOnChat);
        sb.append(", enableFreedomGetItems=").append(enableFreedomGetItems);
        sb.append(']');
        return sb.toString();
    }
}
