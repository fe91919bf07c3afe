package com.syratec.cc.interfaces.freedom.supervisor;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class SkillDoesNotExistException extends Exception {

    public SkillDoesNotExistException() {
    }

    public SkillDoesNotExistException(String message) {
        super(message);
    }
}
