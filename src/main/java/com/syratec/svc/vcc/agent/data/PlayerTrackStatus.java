/*
 * Whether a player track is currently playing or paused.
 */
package com.syratec.svc.vcc.agent.data;

public enum PlayerTrackStatus {
    PLAYING, PAUSED
}
