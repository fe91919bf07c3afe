package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class VideoEvent {
    public static final VideoEvent MUTE_REMOTE_MIC = new VideoEvent("MUTE_REMOTE_MIC");
    public static final VideoEvent UNMUTE_REMOTE_MIC = new VideoEvent("UNMUTE_REMOTE_MIC");
    public static final VideoEvent START_REMOTE_VIDEO = new VideoEvent("START_REMOTE_VIDEO");
    public static final VideoEvent STOP_REMOTE_VIDEO = new VideoEvent("STOP_REMOTE_VIDEO");
    public static final VideoEvent START_LOCAL_VIDEO = new VideoEvent("START_LOCAL_VIDEO");
    public static final VideoEvent STOP_LOCAL_VIDEO = new VideoEvent("STOP_LOCAL_VIDEO");
    public static final VideoEvent MUTE_LOCAL_MIC = new VideoEvent("MUTE_LOCAL_MIC");
    public static final VideoEvent UNMUTE_LOCAL_MIC = new VideoEvent("UNMUTE_LOCAL_MIC");
    public static final VideoEvent START_VIDEO_SESSION = new VideoEvent("START_VIDEO_SESSION");
    public static final VideoEvent STOP_VIDEO_SESSION = new VideoEvent("STOP_VIDEO_SESSION");
    public static final VideoEvent AGENTS_OFFER_VIDEO = new VideoEvent("AGENTS_OFFER_VIDEO");
    public static final VideoEvent CUS_ACCEPTS_VIDEO_OFFER = new VideoEvent("CUS_ACCEPTS_VIDEO_OFFER");
    public static final VideoEvent CUS_REJECTS_VIDEO_OFFER = new VideoEvent("CUS_REJECTS_VIDEO_OFFER");
    private final String name;
    private VideoEvent(String name) { this.name = name; }
    @Override
    public String toString() { return name; }
}
