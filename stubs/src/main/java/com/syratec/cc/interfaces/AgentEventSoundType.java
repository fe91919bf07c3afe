package com.syratec.cc.interfaces;

/**
 * Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls.
 * The agent events that can carry a sound; a REST path names one by its constant's name.
 */
public enum AgentEventSoundType {
    INCOMING_CALL,
    INCOMING_CHAT,
    INCOMING_EMAIL,
    INCOMING_MESSAGE
}
