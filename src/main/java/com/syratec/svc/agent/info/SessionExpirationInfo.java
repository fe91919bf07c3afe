/*
 * Holds a session expiration mode and three long timing values as a JAXB root element. Its
 * toString labels the output with the name SessionExpirationSettingsInfo.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SessionExpirationInfo {

	/**
	 * The mode is null until it is set.
	 */
	private SessionExpirationMode expirationMode;
	/**
	 * The three timing values are primitive longs, so each reads 0 until set. No unit or range is
	 * checked here, and nothing ties them to the chosen mode.
	 */
	private long maxInactivityTime;
	private long timeToWarnBeforeLogout;
	private long pingInterval;

	public SessionExpirationMode getExpirationMode() {
		return expirationMode;
	}

	public void setExpirationMode(SessionExpirationMode expirationMode) {
		this.expirationMode = expirationMode;
	}

	public long getMaxInactivityTime() {
		return maxInactivityTime;
	}

	public void setMaxInactivityTime(long maxInactivityTime) {
		this.maxInactivityTime = maxInactivityTime;
	}

	public long getTimeToWarnBeforeLogout() {
		return timeToWarnBeforeLogout;
	}

	public void setTimeToWarnBeforeLogout(long warnTime) {
		this.timeToWarnBeforeLogout = warnTime;
	}

	public long getPingInterval() {
		return pingInterval;
	}

	public void setPingInterval(long pingInterval) {
		this.pingInterval = pingInterval;
	}

	@Override
	public String toString() {
		return "SessionExpirationSettingsInfo [expirationMode=" + expirationMode + ", maxInactivityTime="
				+ maxInactivityTime + ", timeToWarnBeforeLogout=" + timeToWarnBeforeLogout + ", pingInterval="
				+ pingInterval + "]";
	}
}
