package com.syratec.telecom;

/** Stand-in for the maker's telecom library (not rebuilt): only the members this program calls. */
public class RtpCodec {
    private final String name;
    private final int rate;
    private final int numChannels;

    public RtpCodec(String name, int rate, int numChannels) {
        this.name = name;
        this.rate = rate;
        this.numChannels = numChannels;
    }

    public String getName() {
        return name;
    }

    public int getRate() {
        return rate;
    }

    public int getNumChannels() {
        return numChannels;
    }
}
