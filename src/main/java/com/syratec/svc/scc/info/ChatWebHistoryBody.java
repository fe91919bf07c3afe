/*
 * Holds web history as it is submitted, identifying the tenant by name rather than by numeric id.
 * It has only plain getters and setters, and no constructors beyond the default one.
 */
package com.syratec.svc.scc.info;

/**
 * An instance of Web history
 */
public class ChatWebHistoryBody {
	private String sessionId;
	private String tenantname;
	private String profile;
	private String history;
        /**
         * A primitive int, so it is 0 when never set and can never be null, unlike
         * ChatWebHistory's Integer offerNumber.
         */
        private int offerNumber;
        private String socialItemId;

    public int getOfferNumber() {
        return offerNumber;
    }

    public void setOfferNumber(int offerNumber) {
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

	public String getTenantname() {
		return tenantname;
	}

	public void setTenantname(String tenantname) {
		this.tenantname = tenantname;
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
}
