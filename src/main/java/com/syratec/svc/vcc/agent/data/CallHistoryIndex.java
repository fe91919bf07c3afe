/*
 * Immutable triple of period, cursor and limit for a call-history request, with value equality
 * over all three and an overload that compares against loose values.
 */
package com.syratec.svc.vcc.agent.data;

import java.io.Serializable;

public class CallHistoryIndex implements Serializable {

	private final InteractionSessionPeriod period;
	private final String cursor;
	private final int limit;

	public CallHistoryIndex(InteractionSessionPeriod period, String cursor, int limit) {
		this.period = period;
		this.cursor = cursor;
		this.limit = limit;
	}

	public InteractionSessionPeriod getPeriod() {
		return period;
	}

	public String getCursor() {
		return cursor;
	}

	public int getLimit() {
		return limit;
	}

	/**
	 * Builds a throwaway instance and reuses equals(Object), so a null cursor or period follows
	 * the same rules.
	 */
	public boolean equals(InteractionSessionPeriod period, String cursor, int limit) {
		return equals(new CallHistoryIndex(period, cursor, limit));
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cursor == null) ? 0 : cursor.hashCode());
		// With null cursor and period and a limit of 20, the hash is (31*1+0)*31+20 = 981, then
		// 981*31+0 = 30411.
		result = prime * result + limit;
		result = prime * result + ((period == null) ? 0 : period.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CallHistoryIndex other = (CallHistoryIndex) obj;
		if (cursor == null) {
			if (other.cursor != null)
				return false;
		} else if (!cursor.equals(other.cursor))
			return false;
		if (limit != other.limit)
			return false;
		// The period is compared by reference with !=, the cursor with String.equals.
		if (period != other.period)
			return false;
		return true;
	}

	@Override
    public String toString() {
		return "CallHistoryIndex [period=" + period + ", cursor=" + cursor + ", limit=" + limit + "]";
	}
}
