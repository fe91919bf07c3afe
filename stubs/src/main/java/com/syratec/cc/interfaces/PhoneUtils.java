package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class PhoneUtils {
    public static class NumberFormat implements java.io.Serializable {
        // members the contact conversions, AddressUtils and OrgVCCServiceImpl call: the domain's numbering
        public boolean e164;
        public String localCountryCode = "1";
        public String localInternationalPrefix = "011", localNationalPrefix = "1";
        public boolean localizedDisplayFormat, localizedCRMAndConnectorsFormat, strictValidation;
        public String[] didLoopbackPrefixes = new String[0];

        public NumberFormat() {
        }

        public NumberFormat(boolean e164, String localCountryCode, String localInternationalPrefix, String localNationalPrefix,
                            boolean localizedDisplayFormat, boolean localizedCRMAndConnectorsFormat) {
            this(e164, localCountryCode, localInternationalPrefix, localNationalPrefix, localizedDisplayFormat,
                    localizedCRMAndConnectorsFormat, new String[0], false);
        }

        public NumberFormat(boolean e164, String localCountryCode, String localInternationalPrefix, String localNationalPrefix,
                            boolean localizedDisplayFormat, boolean localizedCRMAndConnectorsFormat, String[] didLoopbackPrefixes,
                            boolean strictValidation) {
            this.e164 = e164;
            this.localCountryCode = localCountryCode;
            this.localInternationalPrefix = localInternationalPrefix;
            this.localNationalPrefix = localNationalPrefix;
            this.localizedDisplayFormat = localizedDisplayFormat;
            this.localizedCRMAndConnectorsFormat = localizedCRMAndConnectorsFormat;
            this.didLoopbackPrefixes = didLoopbackPrefixes;
            this.strictValidation = strictValidation;
        }

        public boolean isE164() { return e164; }
        public String localCountryCode() { return localCountryCode; }
        public String localInternationalPrefix() { return localInternationalPrefix; }
        public String localNationalPrefix() { return localNationalPrefix; }
        public boolean isLocalizedDisplayFormat() { return localizedDisplayFormat; }
        public boolean isLocalizedNumberDisplayFormatFlag() { return localizedDisplayFormat; }
        public boolean isLocalizedCRMAndConnectorsFormat() { return localizedCRMAndConnectorsFormat; }
        public String[] getDidLoopbackPrefixes() { return didLoopbackPrefixes; }
        public boolean isStrictValidation() { return strictValidation; }
    }

    /** A number in international form: "+" or digits only, 11 to 15 of them. */
    public static boolean isE164Number(String number) {
        return number != null && number.trim().matches("\\+?[0-9]{11,15}");
    }

    /**
     * The digits of a number as dialed internationally: the international prefix is dropped, a national number gets the
     * country code in place of its national prefix.
     */
    public static String localizedToE164(String number, NumberFormat format) {
        String digits = Dnis.filterDigitsOnly(number, format);
        if (number != null && number.trim().startsWith("+")) {
            return digits;
        }
        String intl = format.localInternationalPrefix();
        if (intl != null && !intl.isEmpty() && digits.startsWith(intl)) {
            return digits.substring(intl.length());
        }
        String national = format.localNationalPrefix();
        if (national != null && !national.isEmpty() && digits.startsWith(national) && !national.equals(format.localCountryCode())) {
            digits = digits.substring(national.length());
        }
        return digits.startsWith(format.localCountryCode()) && digits.length() > 10 ? digits : format.localCountryCode() + digits;
    }

    /** As localizedToE164, or the number as given when it has no digits. */
    public static String localizedToE164Try(String number, NumberFormat format) {
        return Dnis.filterDigitsOnly(number, format).isEmpty() ? number : localizedToE164(number, format);
    }

    // members the agent service calls: digits of a dialed number and its check
    // ContactVCCServiceImpl: a caller number check
    public static class Ani {
        public static boolean isValid(String digits, NumberFormat format) {
            return Dnis.isValid(digits, format);
        }
    }

    public static class Dnis {
        public static String filterDigitsOnly(String number, NumberFormat format) {
            return number == null ? "" : number.replaceAll("[^0-9]", "");
        }

        /** A North American number dialed with one "1" too many: "11" and ten digits. */
        public static boolean isNANNumberPrefixedBy1(String digits) {
            return digits != null && digits.matches("11[2-9][0-9]{9}");
        }

        public static boolean isValid(String digits, NumberFormat format) {
            return digits != null && digits.matches("[0-9]{1,20}");
        }
    }

    // Used by VccContactServiceImpl: an E.164 number as dialed in the format's country (national prefix for the
    // country's own numbers, international prefix for others).
    public static String e164ToLocalized(String number, NumberFormat format) {
        String digits = Dnis.filterDigitsOnly(number, format);
        String cc = format.localCountryCode();
        if (cc != null && digits.startsWith(cc)) {
            String national = format.localNationalPrefix();
            return (national == null ? "" : national) + digits.substring(cc.length());
        }
        String intl = format.localInternationalPrefix();
        return (intl == null ? "" : intl) + digits;
    }
}
