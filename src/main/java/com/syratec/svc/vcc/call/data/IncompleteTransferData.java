/*
 * Immutable, serializable wrapper around an optional disposition id, with value equality on that
 * id. The no-argument constructor leaves the id null, and two instances with null ids are equal.
 */
package com.syratec.svc.vcc.call.data;

import java.io.Serializable;
import java.util.Objects;

public class IncompleteTransferData implements Serializable {
	private static final long	serialVersionUID	= 20190526L;

	private final Long			dispositionId;

	public IncompleteTransferData() {
		this.dispositionId = null;
	}

	public IncompleteTransferData(Long dispositionId) {
		this.dispositionId = dispositionId;
	}

	public Long getDispositionId() {
		return dispositionId;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other == null || getClass() != other.getClass()) {
			return false;
		}

		IncompleteTransferData that = (IncompleteTransferData) other;

		return Objects.equals(dispositionId, that.dispositionId);
	}

	@Override
	public int hashCode() {
		// Null maps to 0, which agrees with equals treating two null ids as equal.
		return (this.dispositionId == null) ? 0 : dispositionId.hashCode();
	}

	@Override
	public String toString() {
		return "IncompleteTransferData [dispositionId=" + dispositionId + ']';
	}
}
