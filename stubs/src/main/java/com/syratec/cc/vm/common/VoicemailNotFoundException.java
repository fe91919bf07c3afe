package com.syratec.cc.vm.common;

/** Stand-in for the VCC voicemail client library: the exception it throws. */
public class VoicemailNotFoundException extends RuntimeException {
    public VoicemailNotFoundException() {
    }

    public VoicemailNotFoundException(String message) {
        super(message);
    }
}
