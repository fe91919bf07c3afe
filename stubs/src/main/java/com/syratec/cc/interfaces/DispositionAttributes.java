// Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls.
package com.syratec.cc.interfaces;

/** Attributes packed into a disposition's flag word; in this stand-in the type is kept in the two lowest bits. */
public class DispositionAttributes {
    public enum DispositionType {
        FINAL, REDIAL, DND, DNC;

        public static DispositionType getDispositionType(long flags) {
            return values()[(int) (flags & 3L)];
        }
    }
}
