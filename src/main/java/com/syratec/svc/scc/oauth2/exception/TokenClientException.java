package com.syratec.svc.scc.oauth2.exception;

/** A token endpoint's refusal carrying an OAuth2 error code. */
public class TokenClientException extends TokenException {
    private final ClientErrorCode errorCode;

    /**
     * A subclass of TokenException, so a handler for this type must come first.
     */
    public TokenClientException(String message, Throwable cause, ClientErrorCode errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public ClientErrorCode getErrorCode() {
        return errorCode;
    }
}
