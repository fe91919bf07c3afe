package com.syratec.util;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class Pair<F, S> implements java.io.Serializable {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
