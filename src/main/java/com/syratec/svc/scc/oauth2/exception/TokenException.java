package com.syratec.svc.scc.oauth2.exception;

/** A failure to obtain, store or read an OAuth2 token. */
public class TokenException extends Exception {
    /**
     * Checked, so every caller of ClientProfileDao.getById must handle or declare it.
     */
    public TokenException(String message, Throwable cause) {
        super(message, cause);
    }
}
