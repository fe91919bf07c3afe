/*
 * Six preview states, from showing the preview through call, renewal, postponement and finish.
 */
package com.syratec.svc.agent.info;

public enum PreviewState {
    PREVIEW, ON_CALL, WAITING_CALL, RENEWING, POSTPONED, FINISHED
}
