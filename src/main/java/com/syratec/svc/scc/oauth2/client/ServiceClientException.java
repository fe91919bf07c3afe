package com.syratec.svc.scc.oauth2.client;

import com.syratec.svc.scc.oauth2.exception.ClientErrorCode;

/** A token endpoint's HTTP error: status and, for 400, the OAuth2 error code. */
public class ServiceClientException extends Exception {
    private final int statusCode;
    private final ClientErrorCode errorCode;

    public ServiceClientException(Throwable cause, int statusCode, ClientErrorCode errorCode) {
        // The cause must not be null, because its message becomes this exception's message.
        super(cause.getMessage(), cause);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
    }

    public int getStatusCode() { return statusCode; }
    public ClientErrorCode getErrorCode() { return errorCode; }
}
