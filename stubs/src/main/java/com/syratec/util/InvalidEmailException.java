// Stand-in for the maker's utility library: only the members this program calls.
package com.syratec.util;

/** An e-mail address that is not well formed. */
public class InvalidEmailException extends Exception {
    public InvalidEmailException(String message) {
        super(message);
    }
}
