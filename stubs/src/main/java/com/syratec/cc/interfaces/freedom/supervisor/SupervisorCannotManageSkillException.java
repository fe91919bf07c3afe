package com.syratec.cc.interfaces.freedom.supervisor;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class SupervisorCannotManageSkillException extends Exception {

    public SupervisorCannotManageSkillException() {
    }

    public SupervisorCannotManageSkillException(String message) {
        super(message);
    }
}
