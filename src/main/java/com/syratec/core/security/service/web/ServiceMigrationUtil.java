package com.syratec.core.security.service.web;

import com.syratec.core.app.Session;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;

/** The error a call gets when its user's service has moved to another farm: the client retries. */
public final class ServiceMigrationUtil {
    private ServiceMigrationUtil() {
    }

    public static F9RuntimeException getServiceMigratedFive9Exception(Session session) {
        F9RuntimeException e = new F9RuntimeException(F9ExceptionCodes.SERVICE_MIGRATED_RETRY_REQUEST,
                "Service migrated please retry your request.");
        // The retry error is returned even without a session or farm id; only the farmId context
        // entry is left out.
        if (session != null && session.getFarmId() != null) {
            e.addContext("farmId", session.getFarmId());
        }
        return e;
    }
}
