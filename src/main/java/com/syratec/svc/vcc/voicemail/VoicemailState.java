package com.syratec.svc.vcc.voicemail;

/**
 * Lifecycle states of a voicemail, starting at NEW.
 */
public enum VoicemailState {
	NEW,

	/* The voicemail is being processed right now. */
	PROCESSING,

	/* The voicemail is temporarily suspended from processing. */
	POSTPONED,

	/* The voicemail has been accepted and completed. */
	PROCESSED,

	/* The voicemail has been rejected. */
	REJECTED;

	public boolean isNew() {
		return this == NEW;
	}

	public boolean processing() {
		return this == PROCESSING;
	}

	public boolean postponed() {
		return this == POSTPONED;
	}

	public boolean processed() {
		return this == PROCESSED;
	}

	/**
	 * Accepted covers both active and postponed processing; PROCESSED is not counted as accepted.
	 */
	public boolean accepted() {
		return processing() || postponed();
	}
}
