package com.syratec.inf;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class SecureValue implements java.io.Serializable {
    private boolean secure;
    private String value;

    public static SecureValue create(boolean secure, String value) {
        SecureValue result = new SecureValue();
        result.secure = secure;
        result.value = value;
        return result;
    }

    public String getValue() { return value; }
}
