/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.syratec.core.data.exception;

public class KeyExistsErrorException extends RuntimeException {
    public KeyExistsErrorException(String message) {
        super(message);
    }
}
