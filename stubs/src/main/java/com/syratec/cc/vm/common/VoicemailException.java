package com.syratec.cc.vm.common;

/** Stand-in for the VCC voicemail client library: the exception it throws. */
public class VoicemailException extends RuntimeException {
    public VoicemailException() {
    }

    public VoicemailException(String message) {
        super(message);
    }
}
