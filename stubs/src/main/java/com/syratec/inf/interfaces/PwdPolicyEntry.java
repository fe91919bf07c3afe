package com.syratec.inf.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public enum PwdPolicyEntry {
    CAPITAL_SMBL, DIGIT, MIN_LENGTH, SPECIAL_SMBL, ALLOWEDSPECIALSMBLS, CANTCONTAINUSERNAME, PWD_BLACK_LISTED, MAX_LENGTH,
    // the lockout policy, whose maximum is the failed log-in limit used when none is set (VCCSecurityQueryHelper)
    LOCKOUT(10);

    private final int maxValue;

    PwdPolicyEntry() {
        this(0);
    }

    PwdPolicyEntry(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    /** The entries that make up the password complexity rules. */
    public boolean isCompexity() {
        return this == CAPITAL_SMBL || this == DIGIT || this == MIN_LENGTH || this == SPECIAL_SMBL || this == ALLOWEDSPECIALSMBLS
                || this == CANTCONTAINUSERNAME;
    }
}
