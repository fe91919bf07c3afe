/*
 * Holds one stored web-history record, keyed by session id and numeric tenant id. It carries
 * profile text, history text, a creation time, an offer number and a social item id. Every field
 * is a nullable wrapper or a String. The no-argument constructor leaves them all null, and the
 * seven-argument constructor sets all of them at once.
 */
package com.syratec.svc.scc.info;

/**
 * An instance of Web history
 */
public class ChatWebHistory {

	private String sessionId;
	private Long tenantId;
	private String profile;
	private String history;
	private Long creationTime;
        /**
         * An Integer, so it can be null, unlike the primitive int in ChatWebHistoryBody.
         */
        private Integer offerNumber;
        private String socialItemId;

	public ChatWebHistory() {
	}

	/**
	 * Arguments must follow the parameter order; sessionId, profile and history are all Strings,
	 * so swapping them still compiles.
	 */
	public ChatWebHistory(String sessionId, Long tenantId, String profile, String history, Long creationTime, Integer offerNumber, String socialItemId) {
		this.sessionId = sessionId;
		this.tenantId = tenantId;
		this.profile = profile;
		this.history = history;
		this.creationTime = creationTime;
                this.offerNumber = offerNumber;
                this.socialItemId = socialItemId;
	}

    public Integer getOfferNumber() {
        return offerNumber;
    }

    public void setOfferNumber(Integer offerNumber) {
        this.offerNumber = offerNumber;
    }

    public String getSocialItemId() {
        return socialItemId;
    }

    public void setSocialItemId(String socialItemId) {
        this.socialItemId = socialItemId;
    }

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public Long getTenantId() {
		return tenantId;
	}

	public void setTenantId(Long tenantId) {
		this.tenantId = tenantId;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
	}

	public Long getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(Long creationTime) {
		this.creationTime = creationTime;
	}
}
