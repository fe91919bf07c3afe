package com.syratec.util;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Stand-in for the maker's utility library: splits a list of e-mail addresses. */
public final class EmailUtils {
    private EmailUtils() {
    }

    public static List<String> splitEmails(String emails, String separator) {
        if (emails == null) {
            return java.util.Collections.emptyList();
        }
        return Arrays.stream(emails.split(java.util.regex.Pattern.quote(separator)))
                .map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    // used by AlertConverter: a plain local@domain check
    private static final java.util.regex.Pattern EMAIL = java.util.regex.Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    public static void checkEmailValidity(String email) throws InvalidEmailException {
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw new InvalidEmailException(String.valueOf(email));
        }
    }
}
