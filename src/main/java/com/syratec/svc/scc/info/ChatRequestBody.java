/*
 * Carries a chat request payload: contact details, group, campaign, custom fields, proactive,
 * video and sub-media options, priority, a contact JSON object and after-hours data. callbackUrl,
 * subMediaType, priority and contact have getters but no setters, so only the four-argument
 * constructor fills them. The no-argument constructor leaves them null, except priority, which is
 * 2. Some getters apply defaults: getProactiveChat turns null into false, and getPriority returns
 * the priority as text.
 */
package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

import org.json.JSONObject;

@XmlRootElement
public class ChatRequestBody {
    /**
     * The fallback priority, used both by the field initializer and when the constructor receives
     * a null priority.
     */
    private static final int DEFAULT_PRIORITY = 2;
    private String messageId;
    private MessageBodyItem[] customFields;
    private String location;
    private String accountNumber;
    private String groupName;
    private String campaign;
    private String email;
    private String name;
    private String timezone;
    private String groupId;
    private String analyticsProvider;
    private Boolean proactiveChat;
    private Integer initialVideo;
    private String callbackUrl;
    private Integer subMediaType;
    /**
     * Initialized here so that an instance built with the no-argument constructor still reports
     * priority "2".
     */
    private Integer priority = DEFAULT_PRIORITY;
    private JSONObject contact = null;
    /**
     * Starts as Boolean.FALSE, but the setter accepts null, so the getter can return null.
     */
    private Boolean afterBusinessHours = false;
    private String afterBusinessHoursMessage;


    public ChatRequestBody() {
    }

    /**
     * Sets the four fields that have no setters. A null priority falls back to DEFAULT_PRIORITY,
     * so new ChatRequestBody(url, 1, null, json).getPriority() returns "2".
     */
    public ChatRequestBody(String callbackUrl, Integer subMediaType, Integer priority, JSONObject contact) {
        this.callbackUrl = callbackUrl;
        this.subMediaType = subMediaType;
        this.priority = priority != null ? priority : DEFAULT_PRIORITY;
        this.contact = contact;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The parameter is named emailId, but the value is stored in the email field.
     */
    public void setEmail(String emailId) {
        this.email = emailId;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @Deprecated
    public String getLocation() {
        return location;
    }

    @Deprecated
    public void setLocation(String location) {
        this.location = location;
    }

    @Deprecated
    public String getAccountNumber() {
        return accountNumber;
    }

    @Deprecated
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public MessageBodyItem[] getCustomFields() {
        return customFields;
    }

    public void setCustomFields(MessageBodyItem[] customFields) {
        this.customFields = customFields;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the groupId
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * @param groupId the groupId to set
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * @return the analyticsProvider
     */
    public String getAnalyticsProvider() {
        return analyticsProvider;
    }

    /**
     * @param analyticsProvider the analyticsProvider to set
     */
    public void setAnalyticsProvider(String analyticsProvider) {
        this.analyticsProvider = analyticsProvider;
    }

    public Boolean getProactiveChat() {
        // Treats an unset flag as false, so callers never get null from this getter.
        return proactiveChat == null ? Boolean.FALSE : proactiveChat;
    }

    public void setProactiveChat(Boolean proactiveChat) {
        this.proactiveChat = proactiveChat;
    }

    public Integer getInitialVideo() {
        return initialVideo;
    }

    public void setInitialVideo(Integer initialVideo) {
        this.initialVideo = initialVideo;
    }

    public Integer getSubMediaType() {
        return subMediaType;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    /**
     * Returns text rather than the Integer. Because the constructor replaces null with the
     * default, the result is normally a number such as "2".
     */
    public String getPriority() {
        return String.valueOf(priority);
    }

    public JSONObject getContact() {
        return contact;
    }

    public Boolean getAfterBusinessHours()
    {
        // Returns the stored Boolean as is; it is false unless a setter changed it, and it can be
        // null after setAfterBusinessHours(null).
        return afterBusinessHours;
    }

    public void setAfterBusinessHours(Boolean afterBusinessHours)
    {
        this.afterBusinessHours = afterBusinessHours;
    }

    public String getAfterBusinessHoursMessage()
    {
        return afterBusinessHoursMessage;
    }

    public void setAfterBusinessHoursMessage(String afterBusinessHoursMessage)
    {
        this.afterBusinessHoursMessage = afterBusinessHoursMessage;
    }
}
