package com.syratec.svc.supervisor.event;

/**
 * The reason of echo call.
 */
public enum EchoCallReason {

    /**
     * Echo call was created.
     */
    CREATED,

    /**
     * Echo call was completed.
     */
    COMPLETED,

    /**
     * Internal error was occurred.
     */
    INTERNAL_ERROR,

    /**
     * Monitoring is in progress.
     */
    MONITORING_IS_IN_PROGRESS,

    /**
     * Station is not connected.
     */
    STATION_NOT_CONNECTED
}
