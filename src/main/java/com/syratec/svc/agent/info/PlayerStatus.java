/*
 * Three player states: not playing, playing or paused.
 */
package com.syratec.svc.agent.info;

public enum PlayerStatus {
    NON_PLAYING, PLAYING, PAUSED
}
