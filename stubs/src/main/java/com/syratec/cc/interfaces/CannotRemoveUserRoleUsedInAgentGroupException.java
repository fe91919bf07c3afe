package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class CannotRemoveUserRoleUsedInAgentGroupException extends Exception {
    public CannotRemoveUserRoleUsedInAgentGroupException(String message) {
        super(message);
    }
}
