/*
 * Track id, kind, elapsed time and duration for the player; not a JAXB root itself, it is carried
 * inside PlayerStateInfo.
 */
package com.syratec.svc.agent.info;

public class PlayerTrackInfo {
    private String trackId;
    private PlayerTrackType trackType;
    /**
     * Primitive longs, so both read 0 until set; elapsed time is kept separately from duration and
     * nothing here holds it below duration.
     */
    private long elapsedTime;
    private long duration;

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public PlayerTrackType getTrackType() {
        return trackType;
    }

    public void setTrackType(PlayerTrackType trackType) {
        this.trackType = trackType;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
