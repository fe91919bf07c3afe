/*
 * Wraps a SpeedDialDestinationInfo with warm-transfer, timeout and disposition settings for a
 * speed-dial transfer, carried as a JAXB root element. No field is constrained.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SpeedDialTransferDestinationInfo {

	private SpeedDialDestinationInfo destination;
	private boolean warm;
	private int timeout;
	private String dispositionId;
	/**
	 * dispositionTimeout is a boxed Long, so it stays null when unset and can be told apart from
	 * zero. timeout is a primitive int and reads 0 when unset.
	 */
	private Long dispositionTimeout;

	public SpeedDialDestinationInfo getDestination() {
		return destination;
	}

	public void setDestination(SpeedDialDestinationInfo destination) {
		this.destination = destination;
	}

	public boolean isWarm() {
		return warm;
	}

	public void setWarm(boolean warm) {
		this.warm = warm;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public String getDispositionId() {
		return dispositionId;
	}

	public void setDispositionId(String dispositionId) {
		this.dispositionId = dispositionId;
	}

	public Long getDispositionTimeout() {
		return dispositionTimeout;
	}

	public void setDispositionTimeout(Long dispositionTimeout) {
		this.dispositionTimeout = dispositionTimeout;
	}

	@Override
	public String toString() {
		// The destination is printed through its own toString, or as null when it is unset.
		return "SpeedDialTransferDestinationInfo [destination=" + destination + ", warm=" + warm + ", timeout="
				+ timeout + ", dispositionId=" + dispositionId + ", dispositionTimeout=" + dispositionTimeout + "]";
	}
}
