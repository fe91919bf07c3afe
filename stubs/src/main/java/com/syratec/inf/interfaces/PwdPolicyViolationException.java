package com.syratec.inf.interfaces;

import java.util.Collection;
import java.util.Collections;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class PwdPolicyViolationException extends RuntimeException {
    private final Collection<PwdPolicyEntry> fails;

    public PwdPolicyViolationException(Collection<PwdPolicyEntry> fails) {
        super("password policy violated: " + fails);
        this.fails = fails == null ? Collections.emptyList() : fails;
    }

    public Collection<PwdPolicyEntry> getFails() {
        return fails;
    }
}
