package com.syratec.cc.ui.agent;

import com.syratec.cc.interfaces.PhoneUtils;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public final class Utils {
    private Utils() {
    }

    public static boolean isNumberValid(String number, PhoneUtils.NumberFormat format) {
        return PhoneUtils.Dnis.isValid(number, format);
    }
}
