/*
 * Two kinds of playable track: skill prompt or recording.
 */
package com.syratec.svc.agent.info;

public enum PlayerTrackType {
    SKILL_PROMPT, RECORDING
}
