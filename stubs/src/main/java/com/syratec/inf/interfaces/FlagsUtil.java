// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.inf.interfaces;

/** Bit flags of a domain. */
public final class FlagsUtil {
    public static boolean isSet(long flags, int bit) { return (flags & (1L << bit)) != 0; }
    public static boolean isNotSet(long flags, int bit) { return !isSet(flags, bit); }
}
