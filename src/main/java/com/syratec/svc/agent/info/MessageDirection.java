/*
 * Two message directions; the outgoing constant is spelled OUTCOMING, so match that exactly.
 */
package com.syratec.svc.agent.info;

public enum MessageDirection {
    INCOMING, OUTCOMING
}
