/*
 * An inclusive IPv4 range that tests dotted address strings. contains turns the address into a
 * number through toLong and then compares it with the two bounds.
 */
package com.syratec.core.security.service.auth.data;

import java.io.Serializable;

/** An IPv4 address range, bounds as unsigned 32-bit numbers, inclusive. */
public class TrustedIPRange implements Serializable {
    private static final long serialVersionUID = 1L;

    private final long fromAddr;
    private final long toAddr;

    public TrustedIPRange(long fromAddr, long toAddr) {
        this.fromAddr = fromAddr;
        this.toAddr = toAddr;
    }

    public boolean contains(String ip) {
        long addr = toLong(ip);
        // toLong gives -1 for text that is not an address, so the addr >= 0 test rejects it before
        // the bounds are checked. Both bounds are inclusive.
        return addr >= 0 && addr >= fromAddr && addr <= toAddr;
    }

    /** The dotted IPv4 address as a number, -1 when it is not one. */
    static long toLong(String ip) {
        // A null address becomes an empty array and fails the four-part check below.
        String[] parts = ip == null ? new String[0] : ip.trim().split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        long result = 0;
        try {
            for (String p : parts) {
                int v = Integer.parseInt(p);
                if (v < 0 || v > 255) {
                    return -1;
                }
                result = (result << 8) | v;
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return result;
    }

    public long getFromAddr() { return fromAddr; }
    public long getToAddr() { return toAddr; }

    @Override
    public String toString() { return "TrustedIPRange{" + fromAddr + "-" + toAddr + '}'; }
}
