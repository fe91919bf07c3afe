// Stand-in for the maker's utility library: typed access to JVM system properties with defaults.
package com.syratec.util;

public final class SystemPropertiesOrganizer {

    private SystemPropertiesOrganizer() {
    }

    public static class StringProperty {
        private final String name;
        private final String defaultValue;

        public StringProperty(String name, String defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        public String get() {
            return System.getProperty(name, defaultValue);
        }
    }
}
