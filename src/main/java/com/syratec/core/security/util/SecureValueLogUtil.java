package com.syratec.core.security.util;

/** Masks secret values (tokens, passwords) before they are written to a log. */
public final class SecureValueLogUtil {

    private SecureValueLogUtil() {
    }

    /** Keeps at most the first quarter (up to 8 characters) of the value and masks the rest. */
    public static String getSecuredView(String value) {
        if (value == null) {
            return null;
        }
        // Values under 4 characters show only the mask. A 12-character value keeps 3, and a
        // 40-character value keeps 8.
        return value.substring(0, Math.min(value.length() / 4, 8)) + "****";
    }
}
