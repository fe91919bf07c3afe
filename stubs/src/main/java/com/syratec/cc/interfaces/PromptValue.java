package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): a skill's prompt, as a session's getPrompts gives it. */
public class PromptValue extends RecordingValue {
}
