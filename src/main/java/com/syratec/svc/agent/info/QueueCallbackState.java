/*
 * Three callback states: dialing, answering or rejected.
 */
package com.syratec.svc.agent.info;

public enum QueueCallbackState {
    DIALING, ANSWERING, REJECTED
}
