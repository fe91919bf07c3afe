package com.syratec.core.security.audit;

import com.syratec.audit.event.logger.Source;

/** Records security audit events (members called by the services). */
public interface IAuditEventLogger {
    /**
     * Called for failed attempts too; success tells them apart.
     */
    void onChangePassword(Long orgId, Source source, String username, boolean success);
}
