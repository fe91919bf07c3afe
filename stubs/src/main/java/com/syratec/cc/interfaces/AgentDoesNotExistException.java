package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class AgentDoesNotExistException extends Exception {
    private long agentId;

    public AgentDoesNotExistException(long agentId) {
        super("Agent " + agentId + " does not exist");
        this.agentId = agentId;
    }

    public long getAgentId() {
        return agentId;
    }

    public AgentDoesNotExistException() {
    }

    public AgentDoesNotExistException(String message) {
        super(message);
    }
}
