/*
 * Converts between a list of e-mail addresses and one string joined by semicolons, and back again.
 */
package com.syratec.svc.common.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class EmailUtils {

    private static final String SEPARATOR = ";";

    private static final String SEPARATOR_EXPRESSION = "\\s*" + SEPARATOR + "\\s*";

    private EmailUtils() {
    }

    /**
     * Null or empty input gives null rather than "". Any address containing ";" is rejected so
     * that splitting recovers the same list; a null element fails with NullPointerException at
     * contains.
     */
    public static String joinAddresses(List<String> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }

        for (String address : addresses) {
            if (address.contains(SEPARATOR)) {
                throw new IllegalArgumentException("Address cannot contain separator symbol: " + address);
            }
        }
        return String.join(SEPARATOR, addresses);
    }

    public static List<String> splitAddressString(String addressString) {
        if (addressString == null) {
            return Collections.emptyList();
        }
        addressString = addressString.trim();
        if (addressString.isEmpty()) {
            return Collections.emptyList();
        }

        // Whitespace around each ";" is absorbed; e.g. " a@x ; b@y " gives ["a@x", "b@y"]. An
        // inner ";;" yields an empty element. The returned list is fixed-size and the empty one
        // immutable.
        return Arrays.asList(addressString.split(SEPARATOR_EXPRESSION));
    }

}
