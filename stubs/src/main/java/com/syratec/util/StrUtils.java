package com.syratec.util;

/** Stand-in for the maker's utility library (not rebuilt): only the members this program calls. */
public final class StrUtils {
    private StrUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String nonNullStr(String s) {
        return s == null ? "" : s;
    }
}
