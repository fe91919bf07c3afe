package com.syratec.cc.interfaces.freedom.supervisor;

/** Stand-in for the VCC server's client library: the exception it throws when a Java agent is made ready for media other than calls and voicemails. */
public class JavaAgentCantBeReadyForNonVoiceMediaException extends Exception {

    public JavaAgentCantBeReadyForNonVoiceMediaException() {
    }

    public JavaAgentCantBeReadyForNonVoiceMediaException(String message) {
        super(message);
    }
}
