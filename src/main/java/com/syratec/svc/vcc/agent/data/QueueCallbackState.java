/*
 * Three states of a queue callback: dialing, answering, rejected.
 */
package com.syratec.svc.vcc.agent.data;

public enum QueueCallbackState {
    DIALING, ANSWERING, REJECTED
}
