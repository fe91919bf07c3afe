/*
 * Two kinds of played track: skill prompt or recording.
 */
package com.syratec.svc.vcc.agent.data;

public enum PlayerTrackType { SKILL_PROMPT, RECORDING }
