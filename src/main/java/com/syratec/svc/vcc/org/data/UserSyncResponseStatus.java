package com.syratec.svc.vcc.org.data;

/**
 * Describes status of the user synchronization call for external IDs.
 */
public enum UserSyncResponseStatus {

    /**
     * The handling of request had no issues except issues in individual user handling.
     */
    SUCCESS,

    /**
     * The handling of request for any reason was not successful.
     */
    FAIL,

    /**
     * The maximum allowed amount of user entities exceeded.
     */
    MAX_RECORDS_EXCEEDED
}
