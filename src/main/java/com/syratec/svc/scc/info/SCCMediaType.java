package com.syratec.svc.scc.info;

/** SCC media type codes as stored in the interaction tables (chat 1000 and e-mail 2000 as in MediaTypeConstants). */
public enum SCCMediaType {
	/**
	 * Codes must stay unique, because getMediaTypeFromInt returns the first match.
	 */
	SOCIAL(1), CHAT(1000), AGENTCHAT(1001), EMAIL(2000), CASE(3000), ONLINEWORKITEM(4000), OFFLINEWORKITEM(4001), SMS(5000);

	private final int id;

	SCCMediaType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** The type with this code, or null. */
	public static SCCMediaType getMediaTypeFromInt(int id) {
		// Unknown codes, 0 included, give null.
		for (SCCMediaType t : values()) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}
}
