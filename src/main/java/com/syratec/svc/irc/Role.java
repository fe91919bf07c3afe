package com.syratec.svc.irc;

/** Side of a cross-cluster call: the application nodes or the VCC node. */
public enum Role {
    APP, VCC
}
