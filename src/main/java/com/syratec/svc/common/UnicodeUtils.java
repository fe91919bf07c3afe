package com.syratec.svc.common;

/** String helpers that do not split a surrogate pair. */
public final class UnicodeUtils {
    private UnicodeUtils() {
    }

    /** A string longer than maxLength is cut so that, with the suffix, it is maxLength chars at most. */
    public static String trim(String s, int maxLength, String suffix) {
        if (s == null || s.length() <= maxLength) {
            return s;
        }
        int end = Math.max(0, maxLength - suffix.length());
        // Cutting between a high surrogate and its low half would leave a broken character, so the
        // cut moves back one char and the result is one char shorter.
        if (end > 0 && Character.isHighSurrogate(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(0, end) + suffix;
    }
}
