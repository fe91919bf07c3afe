package com.syratec.svc.scc.info;

/** Where a chat comes from: the SCC's own chat, a Salesforce chat or an SMS conversation. */
public enum SubMediaType {
	/**
	 * Code 1 also means SOCIAL in SCCMediaType, so look these codes up only in this enum.
	 */
	INTERNAL_CHAT(1), SALESFORCE_CHAT(2), SMS_CHAT(3);

	private final int id;

	SubMediaType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** The sub type with this code, or null. */
	public static SubMediaType getMediaTypeFromInt(int id) {
		// Unknown codes give null.
		for (SubMediaType t : values()) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}
}
