/*
 * Declares seven fixed constants, with no fields or methods.
 */
package com.syratec.svc.stats.info;

public enum StopMonitoringReasonCode {
    SUPERVISOR,
    LOGOUT,
    PERMISSION,
    TRANSFER_TO_AGENT,
    TRANSFER_TO_SKILL,
    DISPOSITION,
    MAINTENANCE
}
