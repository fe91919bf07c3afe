package com.syratec.inf.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class SccUserConfigValue implements java.io.Serializable {
    private final java.util.Set<MediaType> enabledMedia = java.util.EnumSet.noneOf(MediaType.class);

    public boolean isMediaEnabled(MediaType media) { return enabledMedia.contains(media); }
    public java.util.Set<MediaType> getEnabledMedia() { return enabledMedia; }
}
