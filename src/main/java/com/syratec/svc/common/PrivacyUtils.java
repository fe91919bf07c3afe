package com.syratec.svc.common;

import java.util.regex.Pattern;

/** Masks personal data (e-mail addresses) in text written to the logs. */
public final class PrivacyUtils {
	/**
	 * The pattern needs at least one dot after the "@", so an address like "user@localhost" is
	 * left unmasked.
	 */
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

	private PrivacyUtils() {
	}

	/**
	 * Null is returned as null. Every address is replaced by the same "***", so masked addresses
	 * cannot be told apart.
	 */
	public static String maskSensitiveData(String text) {
		return text == null ? null : EMAIL.matcher(text).replaceAll("***");
	}
}
