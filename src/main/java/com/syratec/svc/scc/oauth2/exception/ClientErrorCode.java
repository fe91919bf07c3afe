package com.syratec.svc.scc.oauth2.exception;

/** OAuth2 "error" values of a token endpoint's error response (RFC 6749). */
public enum ClientErrorCode {
    INVALID_REQUEST, INVALID_CLIENT, INVALID_GRANT, UNAUTHORIZED_CLIENT, UNSUPPORTED_GRANT_TYPE, INVALID_SCOPE,
    TEMPORARILY_UNAVAILABLE;

    /** The code of an "error" value, or null when it is null or unknown. */
    public static ClientErrorCode fromString(String error) {
        for (ClientErrorCode code : values()) {
            // equalsIgnoreCase is false for null, so null gives null, and lower-case wire values
            // like "invalid_grant" match.
            if (code.name().equalsIgnoreCase(error)) {
                return code;
            }
        }
        return null;
    }
}
