package com.syratec.crypto.customer.vault;

/** Stand-in for the maker's customer vault library (not rebuilt): a failed vault operation. */
public class VaultException extends Exception {
    public VaultException(String message, Throwable cause) {
        super(message, cause);
    }
}
