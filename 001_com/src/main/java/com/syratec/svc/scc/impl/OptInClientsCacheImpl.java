/*
 * Hands out SMS compliance clients per organization through the shared ServiceClientsCache, so
 * organizations with the same cloud endpoints reuse one client.
 */
package com.syratec.svc.scc.impl;

import com.syratec.svc.scc.cloud.optin.ISMSComplianceService;
import com.syratec.svc.scc.interfaces.IOptInClientsCache;

public class OptInClientsCacheImpl extends ServiceClientsCache<ISMSComplianceService> implements IOptInClientsCache {

    public OptInClientsCacheImpl() {
        super(ISMSComplianceService.class.getName());
    }

    @Override
    public ISMSComplianceService getServiceClient(Long orgId) {
        return getClient(orgId);
    }
}
