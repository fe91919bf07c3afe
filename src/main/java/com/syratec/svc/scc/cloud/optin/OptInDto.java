/*
 * Read-only view of an SMS opt-in list entry: the number, its opt-in state, who changed it, from
 * what source, when and why.
 */
package com.syratec.svc.scc.cloud.optin;

import java.time.Instant;

/**
 * The class declares only getters, so nothing shown here sets the fields.
 */
public class OptInDto {
	private String number;
	private String changedBy;
	private OptInState state;
	private String source;
	private Instant lastEdit;
	private String reason;

	public String getChangedBy() {
		return changedBy;
	}

	public OptInState getState() {
		return state;
	}

	public String getSource() {
		return source;
	}

	public Instant getLastEdit() {
		return lastEdit;
	}

	public String getReason() {
		return reason;
	}

	public String getNumber() {
		return number;
	}
}
