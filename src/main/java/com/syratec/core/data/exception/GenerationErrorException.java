/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.syratec.core.data.exception;

public class GenerationErrorException extends RuntimeException {
    public GenerationErrorException(String message) {
        super(message);
    }
}
