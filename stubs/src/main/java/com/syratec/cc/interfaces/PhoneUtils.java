package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class PhoneUtils {
    public static class NumberFormat implements java.io.Serializable {
    }

    // members the agent service calls: digits of a dialed number and its check
    public static class Dnis {
        public static String filterDigitsOnly(String number, NumberFormat format) {
            return number == null ? "" : number.replaceAll("[^0-9]", "");
        }

        public static boolean isValid(String digits, NumberFormat format) {
            return digits != null && digits.matches("[0-9]{1,20}");
        }
    }
}
