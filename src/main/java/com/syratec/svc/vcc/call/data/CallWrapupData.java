/*
 * Mutable, serializable holder for wrap-up settings: a disposition id, a timeout, an optional
 * reason code and a flag for putting the agent not ready. Value equality covers all four fields,
 * and hashCode mixes the same four, so two holders with equal settings act as one key.
 */
package com.syratec.svc.vcc.call.data;

import java.io.Serializable;

public class CallWrapupData implements Serializable {
	private static final long	serialVersionUID	= 1L;

	private long	dispositionId;
	private long	timeout;
	/**
	 * Boxed so that null can mean no reason code; equals and hashCode treat null as a value of its
	 * own.
	 */
	private Long	reasonCodeId;
	private boolean	setAgentNotReady;

	public long getDispositionId() {
		return dispositionId;
	}

	public void setDispositionId(long dispositionId) {
		this.dispositionId = dispositionId;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public Long getReasonCodeId() {
		return reasonCodeId;
	}

	public void setReasonCodeId(Long reasonCodeId) {
		this.reasonCodeId = reasonCodeId;
	}

	public boolean isSetAgentNotReady() {
		return setAgentNotReady;
	}

	public void setSetAgentNotReady(boolean setAgentNotReady) {
		this.setAgentNotReady = setAgentNotReady;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		CallWrapupData other = (CallWrapupData) obj;
		if (dispositionId != other.dispositionId) {
			return false;
		}
		if (timeout != other.timeout) {
			return false;
		}
		if (reasonCodeId == null) {
			if (other.reasonCodeId != null) {
				return false;
			}
		} else if (!reasonCodeId.equals(other.reasonCodeId)) {
			return false;
		}
		if (setAgentNotReady != other.setAgentNotReady) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into 32 bits by XORing its halves, as Long.hashCode does; for
		// dispositionId 5 this gives 5, so result becomes 31 * 1 + 5 = 36.
		result = prime * result + (int) (dispositionId ^ (dispositionId >>> 32));
		result = prime * result + (int) (timeout ^ (timeout >>> 32));
		result = prime * result + ((reasonCodeId == null) ? 0 : reasonCodeId.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (setAgentNotReady ? 1231 : 1237);
		return result;
	}

	@Override
	public String toString() {
		return "CallWrapupData{" +
				"dispositionId=" + dispositionId +
				", timeout=" + timeout +
				", reasonCodeId=" + reasonCodeId +
				", setAgentNotReady=" + setAgentNotReady +
				'}';
	}
}
