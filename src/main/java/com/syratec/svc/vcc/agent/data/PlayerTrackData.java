/*
 * Serializable state of one track played on a call: call id, track id and type, duration, elapsed
 * time, resume timestamp and a playing or paused status. Each value is set and read directly.
 */
package com.syratec.svc.vcc.agent.data;

public class PlayerTrackData implements java.io.Serializable {
    private String callId;
    private long trackId;
    private PlayerTrackType trackType;
    /**
     * The three time values are primitive longs that read 0 until set; no unit is fixed here.
     */
    private long duration;
    /**
     * Changes only through setElapsedTime; nothing here advances it from resumeTimeStamp or the
     * status.
     */
    private long elapsedTime;
    private long resumeTimeStamp;
    private PlayerTrackStatus status;
    public String getCallId() { return callId; }
    public void setCallId(String callId) { this.callId = callId; }
    public long getTrackId() { return trackId; }
    public void setTrackId(long trackId) { this.trackId = trackId; }
    public PlayerTrackType getTrackType() { return trackType; }
    public void setTrackType(PlayerTrackType trackType) { this.trackType = trackType; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public long getElapsedTime() { return elapsedTime; }
    public long getResumeTimeStamp() { return resumeTimeStamp; }
    public void setResumeTimeStamp(long resumeTimeStamp) { this.resumeTimeStamp = resumeTimeStamp; }
    public PlayerTrackStatus getStatus() { return status; }
    public void setStatus(PlayerTrackStatus status) { this.status = status; }
    public void setElapsedTime(long elapsedTime) { this.elapsedTime = elapsedTime; }
}
