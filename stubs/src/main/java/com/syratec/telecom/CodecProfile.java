package com.syratec.telecom;

/** Stand-in for the maker's telecom library (not rebuilt): only the members this program calls. */
public class CodecProfile {
    public long flags;
    public int ptime;
    public java.util.List<RtpCodec> codecs = new java.util.ArrayList<>();
}
