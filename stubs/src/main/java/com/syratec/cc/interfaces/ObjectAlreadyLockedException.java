package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: an object is locked by another user. */
public class ObjectAlreadyLockedException extends Exception {
    public enum ObjectType {
        AGENT, CAMPAIGN, SKILL
    }

    private final ObjectType objectType;
    private final RoledId lockOwner;

    public ObjectAlreadyLockedException(ObjectType objectType, RoledId lockOwner) {
        super(objectType + " is locked by " + lockOwner);
        this.objectType = objectType;
        this.lockOwner = lockOwner;
    }

    public ObjectType getObjectType() {
        return objectType;
    }

    public RoledId getLockOwner() {
        return lockOwner;
    }
}
