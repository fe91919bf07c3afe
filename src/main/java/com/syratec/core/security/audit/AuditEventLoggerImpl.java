/*
 * Logs each password change as one info line on the logger named "audit", giving the org, the
 * user, the Source details and the outcome.
 */
package com.syratec.core.security.audit;

import com.syratec.audit.event.logger.Source;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Writes the audit events to the "audit" log. */
public class AuditEventLoggerImpl implements IAuditEventLogger {
    private static final Logger AUDIT = LogManager.getLogger("audit");

    @Override
    public void onChangePassword(Long orgId, Source source, String username, boolean success) {
        // The placeholders are filled in order, and a null source throws before anything is
        // logged, because its getters are called first.
        AUDIT.info("change password: org={}, user={}, by={} ({}, {}), success={}", orgId, username,
                source.getUser(), source.getApplicationType(), source.getIpAddresses(), success);
    }
}
