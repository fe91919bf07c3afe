package com.syratec.foundation.lock.local;

/** Stand-in for the maker's kinds of in-process lock. */
public enum LocalLockType {
    CREATE_JMS_ENDPOINT, START_JMS_ENDPOINT, GENERIC
}
