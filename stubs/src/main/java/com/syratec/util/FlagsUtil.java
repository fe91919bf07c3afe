package com.syratec.util;

/** Stand-in for the maker's utility library: bit flags as the VCC sends them. */
public final class FlagsUtil {
    private FlagsUtil() {
    }

    public static boolean isSet(long flags, int bit) {
        return (flags & (1L << bit)) != 0;
    }
}
