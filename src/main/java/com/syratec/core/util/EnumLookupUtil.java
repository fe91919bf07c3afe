package com.syratec.core.util;

import com.syratec.core.excp.F9RuntimeException;

/** Looks up an enum constant by name, failing with the enum's name when there is none. */
public final class EnumLookupUtil {
    private EnumLookupUtil() {
    }

    public static <E extends Enum<E>> E lookup(Class<E> type, String name) {
        try {
            // Matching is exact and case-sensitive; a null name is caught and reported like an
            // unknown one.
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException | NullPointerException e) {
            throw new F9RuntimeException("Invalid " + type.getSimpleName() + " value: " + name);
        }
    }
}
