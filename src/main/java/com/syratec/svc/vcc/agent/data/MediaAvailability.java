/*
 * Lists four availability values: none, calls only, voicemails only, or both calls and voicemails.
 */
package com.syratec.svc.vcc.agent.data;

public enum MediaAvailability {

    NOT_AVAILABLE,

    CALLS,

    VOICEMAILS,

    CALLS_AND_VOICEMAILS
}
