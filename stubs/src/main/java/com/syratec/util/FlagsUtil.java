package com.syratec.util;

/** Stand-in for the maker's utility library: bit flags as the VCC sends them. */
public final class FlagsUtil {
    private FlagsUtil() {
    }

    public static boolean isSet(long flags, int bit) {
        return (flags & (1L << bit)) != 0;
    }

    // used by StationManager: flags with the given bits set (or cleared)
    public static long setFlags(long flags, boolean value, int... bits) {
        for (int bit : bits) {
            flags = value ? flags | (1L << bit) : flags & ~(1L << bit);
        }
        return flags;
    }

    // used by EffectiveConnectorPredicate: true when every given bit is set
    public static boolean isSetAll(long flags, int... bits) {
        for (int bit : bits) {
            if (!isSet(flags, bit)) {
                return false;
            }
        }
        return true;
    }

    // used by the VCC agent, org and supervisor listeners
    public static boolean[] castFlags(long[] flags) {
        boolean[] bits = new boolean[flags == null ? 0 : flags.length * 64];
        for (int i = 0; i < bits.length; i++) {
            bits[i] = (flags[i / 64] & (1L << (i % 64))) != 0;
        }
        return bits;
    }

    public static boolean isSet(boolean[] flags, int bit) {
        return flags != null && bit < flags.length && flags[bit];
    }

    // used by CallbackVCCServiceImpl: flags with one bit set, or set to the given value
    public static long set(long flags, int bit) {
        return set(flags, bit, true);
    }

    public static long set(long flags, int bit, boolean value) {
        return setFlags(flags, value, bit);
    }
}
