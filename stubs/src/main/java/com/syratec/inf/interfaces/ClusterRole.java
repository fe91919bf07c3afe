package com.syratec.inf.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public enum ClusterRole {
    API(1L, "api"), WS(2L, "ws"), SUPERVISOR_API(3L, "sapi"), WEBRTC(4L, "webrtc"), STUN(5L, "stun"), TURN(6L, "turn");

    private final Long id;
    private final String shortName;

    ClusterRole(Long id, String shortName) {
        this.id = id;
        this.shortName = shortName;
    }

    public Long getId() { return id; }
    public String getShortName() { return shortName; }
}
