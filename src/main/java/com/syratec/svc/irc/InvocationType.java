package com.syratec.svc.irc;

/** How a cross-cluster call is sent: waiting for the answer, one way, or one way to every node. */
public enum InvocationType {
    /**
     * Only REGULAR waits for an answer; the other two expect none.
     */
    REGULAR, ONEWAY, BROADCAST
}
