package com.syratec.i18n;

/** Stand-in for the maker's i18n library (not rebuilt): only the members this program calls. */
public final class Translator {
    private Translator() {
    }

    /** A value prefixed with the name it belongs to, e.g. "John: text". */
    public static String namedValue(String name, String value) {
        return name + ": " + value;
    }
}
