package com.syratec.core.security.service;

/** Kinds of launch tickets a user is issued, stored by value. */
public enum UserLaunchType {
    /**
     * These numbers are what the launch ticket rows store in their type column, so they must not
     * change.
     */
    UserLogin(1), TopicConnection(2);

    private final int value;

    UserLaunchType(int value) {
        this.value = value;
    }

    public int getValue() { return value; }
}
