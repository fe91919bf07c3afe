package com.syratec.inf.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class SccUserConfigValue implements java.io.Serializable {
    private final java.util.Set<MediaType> enabledMedia = java.util.EnumSet.noneOf(MediaType.class);

    public boolean isMediaEnabled(MediaType media) { return enabledMedia.contains(media); }
    public java.util.Set<MediaType> getEnabledMedia() { return enabledMedia; }

    // Used by the statistics service: per medium, the most interactions at once and whether it is routed by ACD.
    private final java.util.Map<MediaType, Integer> maxAllowed = new java.util.EnumMap<>(MediaType.class);
    private final java.util.Set<MediaType> acdModeMedia = java.util.EnumSet.noneOf(MediaType.class);

    public int getMaxAllowed(MediaType media) { return maxAllowed.getOrDefault(media, 0); }
    public boolean isMediaInAcdMode(MediaType media) { return acdModeMedia.contains(media); }
}
