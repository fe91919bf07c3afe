/*
 * Holds one chat offer's configuration: its name and identifiers, an offer condition string, the
 * proactive chat question, numeric proactive thresholds, and preview-chat flags. The no-argument
 * constructor lets frameworks build an empty instance, and the full constructor sets all fifteen
 * fields in a single call. tenantId and groupId also have Jackson-annotated String accessors that
 * convert them to and from decimal text under their JSON names, while id is an Integer with no
 * such String variant.
 */
package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonProperty;

@XmlRootElement
public class ChatOffer {

	private String name;
	private Integer id;
	private Long tenantId;
	private Long groupId;
	/**
	 * An Integer rather than a Boolean, like enablePreviewChat and previewContactEditAllowed.
	 * Nothing in this class limits its value to 0 or 1.
	 */
	private Integer consecutivePagesOnly;
	private String chatOfferCondition;
	private String proactiveChatQuestion;
	private Integer proactiveChatTimeSpent;
	private Integer proactiveChatHoverDuration;
	private Integer proactiveChatNumberOfPages;
	private Integer proactiveChatOfferTimeout;
        private Integer proactiveChatNumberOfOffer;
        private Integer proactiveEstimatedWaitTime;
        private Integer enablePreviewChat;
        private Integer previewContactEditAllowed;
	
        /**
         * Leaves every field null. The full constructor also runs this first.
         */
        public ChatOffer() {}

    /**
     * Assigns its arguments to fields in declaration order. Many Integer parameters sit next to
     * each other, so swapping two of them still compiles and silently stores the values in the
     * wrong fields.
     */
    public ChatOffer(String name, Integer id, Long tenantId, Long groupId, Integer consecutivePagesOnly, String chatOfferCondition, String proactiveChatQuestion, Integer proactiveChatTimeSpent, Integer proactiveChatHoverDuration, Integer proactiveChatNumberOfPages, Integer proactiveChatOfferTimeout, Integer proactiveChatNumberOfOffer, Integer proactiveEstimatedWaitTime, Integer enablePreviewChat, Integer previewContactEditAllowed) {
        // Runs the empty no-argument constructor; all the assignments below still happen after it.
        this();
        this.name = name;
        this.id = id;
        this.tenantId = tenantId;
        this.groupId = groupId;
        this.consecutivePagesOnly = consecutivePagesOnly;
        this.chatOfferCondition = chatOfferCondition;
        this.proactiveChatQuestion = proactiveChatQuestion;
        this.proactiveChatTimeSpent = proactiveChatTimeSpent;
        this.proactiveChatHoverDuration = proactiveChatHoverDuration;
        this.proactiveChatNumberOfPages = proactiveChatNumberOfPages;
        this.proactiveChatOfferTimeout = proactiveChatOfferTimeout;
        this.proactiveChatNumberOfOffer = proactiveChatNumberOfOffer;
        this.proactiveEstimatedWaitTime = proactiveEstimatedWaitTime;
        this.enablePreviewChat = enablePreviewChat;
        this.previewContactEditAllowed = previewContactEditAllowed;
    }

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Long getTenantId() {
		return tenantId;
	}
	public void setTenantId(Long tenantId) {
		this.tenantId = tenantId;
	}
	public Long getGroupId() {
		return groupId;
	}
	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}
	public Integer getConsecutivePagesOnly() {
		return consecutivePagesOnly;
	}
	public void setConsecutivePagesOnly(Integer consecutivePagesOnly) {
		this.consecutivePagesOnly = consecutivePagesOnly;
	}
	public String getChatOfferCondition() {
		return chatOfferCondition;
	}
	public void setChatOfferCondition(String chatOfferCondition) {
		this.chatOfferCondition = chatOfferCondition;
	}
	public String getProactiveChatQuestion() {
		return proactiveChatQuestion;
	}
	public void setProactiveChatQuestion(String proactiveChatQuestion) {
		this.proactiveChatQuestion = proactiveChatQuestion;
	}
	public Integer getProactiveChatTimeSpent() {
		return proactiveChatTimeSpent;
	}
	public void setProactiveChatTimeSpent(Integer proactiveChatTimeSpent) {
		this.proactiveChatTimeSpent = proactiveChatTimeSpent;
	}
	public Integer getProactiveChatHoverDuration() {
		return proactiveChatHoverDuration;
	}
	public void setProactiveChatHoverDuration(Integer proactiveChatHoverDuration) {
		this.proactiveChatHoverDuration = proactiveChatHoverDuration;
	}
	public Integer getProactiveChatNumberOfPages() {
		return proactiveChatNumberOfPages;
	}
	public void setProactiveChatNumberOfPages(Integer proactiveChatNumberOfPages) {
		this.proactiveChatNumberOfPages = proactiveChatNumberOfPages;
	}
	public Integer getProactiveChatOfferTimeout() {
		return proactiveChatOfferTimeout;
	}
	public void setProactiveChatOfferTimeout(Integer proactiveChatOfferTimeout) {
		this.proactiveChatOfferTimeout = proactiveChatOfferTimeout;
	}
	
	public Integer getProactiveChatNumberOfOffer() {
		return proactiveChatNumberOfOffer;
	}
	public void setProactiveChatNumberOfOffer(Integer proactiveChatNumberOfOffer) {
		this.proactiveChatNumberOfOffer = proactiveChatNumberOfOffer;
	}

    /**
     * @return the proactiveEstimatedWaitTime
     */
    public Integer getProactiveEstimatedWaitTime() {
        return proactiveEstimatedWaitTime;
    }

    /**
     * @param proactiveEstimatedWaitTime the proactiveEstimatedWaitTime to set
     */
    public void setProactiveEstimatedWaitTime(Integer proactiveEstimatedWaitTime) {
        this.proactiveEstimatedWaitTime = proactiveEstimatedWaitTime;
    }

    /**
     * Exposes tenantId as decimal text for JSON, so 7L becomes "7". A null tenant id stays null.
     */
    @JsonProperty("tenantId")
    public String getTenantIdAsString() {
            return tenantId == null ? null : tenantId.toString();
    }

    /**
     * Parses tenant id text with Long.parseLong. Null clears the field, and non-numeric text
     * throws NumberFormatException.
     */
    @JsonProperty("tenantId")
    public void setTenantIdAsString(String tenantId) {
            this.tenantId = tenantId == null ? null : Long.parseLong(tenantId);
    }

    /**
     * Exposes groupId as decimal text for JSON; null stays null.
     */
    @JsonProperty("groupId")
    public String getGroupIdAsString() {
            return groupId == null ? null : groupId.toString();
    }

    /**
     * Parses group id text. Null clears it, and invalid text throws NumberFormatException.
     */
    @JsonProperty("groupId")
    public void setGroupIdAsString(String groupId) {
            this.groupId = groupId == null ? null : Long.parseLong(groupId);
    }

    /**
     * Returns the stored Integer as is, with no default, so callers must handle null.
     */
    public Integer getEnablePreviewChat() {
        return enablePreviewChat;
    }

    public void setEnablePreviewChat(Integer enablePreviewChat) {
        this.enablePreviewChat = enablePreviewChat;
    }

    public Integer getPreviewContactEditAllowed() {
        return previewContactEditAllowed;
    }

    public void setPreviewContactEditAllowed(Integer previewContactEditAllowed) {
        this.previewContactEditAllowed = previewContactEditAllowed;
    }

}
