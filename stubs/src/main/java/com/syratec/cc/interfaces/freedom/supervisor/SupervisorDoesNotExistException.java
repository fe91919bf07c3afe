/*
 * Checked exception holding a supervisor id, 0 unless given.
 */
package com.syratec.cc.interfaces.freedom.supervisor;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class SupervisorDoesNotExistException extends Exception {
    private long supervisorId;

    public SupervisorDoesNotExistException(long supervisorId) {
        super("Supervisor " + supervisorId + " does not exist");
        this.supervisorId = supervisorId;
    }

    public long getSupervisorId() {
        return supervisorId;
    }

    public SupervisorDoesNotExistException() {
    }

    public SupervisorDoesNotExistException(String message) {
        super(message);
    }
}
