package com.syratec.svc.scc.info;

/**
 * Wraps one optional spam value, null when it is not set.
 */
public class SpamBody {
	private Integer spam;

	public Integer getSpam() {
		return spam;
	}

	public void setSpam(Integer spam) {
		this.spam = spam;
	}
}
