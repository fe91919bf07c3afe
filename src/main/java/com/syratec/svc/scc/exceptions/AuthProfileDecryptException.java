/*
 * Checked exception thrown when an auth profile's stored configuration cannot be fetched from the
 * vault or parsed.
 */
package com.syratec.svc.scc.exceptions;

public final class AuthProfileDecryptException extends Exception {


    public AuthProfileDecryptException(String message, Throwable cause) {
        super(message, cause);
    }

    public AuthProfileDecryptException(String message) {
        super(message);
    }

}
