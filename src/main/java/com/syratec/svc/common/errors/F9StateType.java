/*
 * Nine bare enum constants, CALL through MAINTENANCE, with no data attached.
 */
package com.syratec.svc.common.errors;

public enum F9StateType {
    CALL,
    LOGIN,
    AGENT,
    STATION,
    CAMPAIGN,
    PREVIEW,
    VOICEMAIL,
    QUEUE_CALLBACK,
    MAINTENANCE
}
