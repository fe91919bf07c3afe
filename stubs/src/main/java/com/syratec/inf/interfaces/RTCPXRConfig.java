// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.inf.interfaces;

/** The softphone RTCP-XR setting of one level: on, off, or as the level above. */
public enum RTCPXRConfig {
    INHERITED, ENABLED, DISABLED;

    public static RTCPXRConfig get(long id) {
        return id >= 0 && id < values().length ? values()[(int) id] : INHERITED;
    }
}
