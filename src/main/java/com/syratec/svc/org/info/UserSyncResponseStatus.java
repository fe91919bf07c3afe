/*
 * Result of a user sync: success, failure or too many records.
 */
package com.syratec.svc.org.info;

public enum UserSyncResponseStatus {
    SUCCESS,
    FAIL,
    MAX_RECORDS_EXCEEDED
}
