package com.syratec.svc.scc.oauth2.model;

/** How a client authenticates at the token endpoint: client secret (BASIC) or a signed certificate assertion. */
public enum AuthenticationStrategy {
    BASIC, MS_AZURE_CERTIFICATE;

    /** The strategy of a stored name (case-insensitive). */
    public static AuthenticationStrategy fromString(String value) {
        for (AuthenticationStrategy strategy : values()) {
            if (strategy.name().equalsIgnoreCase(value)) {
                return strategy;
            }
        }
        // An unknown or null name throws instead of returning null, unlike
        // ClientErrorCode.fromString.
        throw new IllegalArgumentException("Unknown authentication strategy: " + value);
    }
}
