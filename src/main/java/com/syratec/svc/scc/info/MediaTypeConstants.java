/*
 * String codes for the chat and email media types; the private constructor blocks instances.
 */
package com.syratec.svc.scc.info;

public final class MediaTypeConstants {
	
	public static final String MEDIA_TYPE_CHAT = "1000";
	public static final String MEDIA_TYPE_EMAIL = "2000";
	
	private MediaTypeConstants() {
	}
	
}
