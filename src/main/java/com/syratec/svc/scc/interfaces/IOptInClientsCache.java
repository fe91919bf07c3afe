package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.cloud.optin.ISMSComplianceService;

/**
 * Implements cache for optin api proxy clients.
 */
public interface IOptInClientsCache {
    /**
     * Gets service client
     * @param tenantId tenant id
     * @return client instance
     */
    ISMSComplianceService getServiceClient(Long tenantId);
}
