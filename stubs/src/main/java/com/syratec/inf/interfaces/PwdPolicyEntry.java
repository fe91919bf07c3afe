package com.syratec.inf.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class PwdPolicyEntry implements java.io.Serializable {

    // added for VCCSecurityQueryHelper: the lockout policy, whose maximum is the failed log-in limit used when none is set
    public static final PwdPolicyEntry LOCKOUT = new PwdPolicyEntry(10);

    private final int maxValue;

    public PwdPolicyEntry() {
        this(0);
    }

    private PwdPolicyEntry(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
