package com.syratec.core.security.service.auth.data;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The Class AnonUser represents users that are not authenticated.
 *
 */
@XmlRootElement
public class AnonUser {

	/** The five9 session id. */
	private String five9SessionId;

	/** The tenant name. */
	private String tenantName;

	/**
	 * Gets the tenant name.
	 *
	 * @return the tenant name
	 */
	public String getTenantName() {
		// May return null when the tenant name was never set, since no default is assigned.
		return tenantName;
	}

	/**
	 * Sets the tenant name.
	 *
	 * @param tenantName
	 *            the new tenant name
	 */
	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}

	/**
	 * Gets the value to use as the five9SessionId.
	 *
	 * @return the value
	 */
	public String getFive9SessionId() {
		return five9SessionId;
	}

	/**
	 * Sets the value to use as the five9SessionId
	 *
	 * @param five9SessionId
	 *            the new five9SessionId
	 */
	public void setFive9SessionId(String five9SessionId) {
		this.five9SessionId = five9SessionId;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The string includes the session id, so any log line that prints this object also prints
		// that id.
		return "AnonUser [five9SessionId=" + five9SessionId + ", tenantName=" + tenantName + "]";
	}

}
