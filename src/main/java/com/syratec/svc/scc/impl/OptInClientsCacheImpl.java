package com.syratec.svc.scc.impl;

import com.syratec.svc.scc.cloud.optin.ISMSComplianceService;
import com.syratec.svc.scc.interfaces.IOptInClientsCache;

/**
 * Client cache containing the SMS compliance service client for an org
 */
public class OptInClientsCacheImpl extends ServiceClientsCache<ISMSComplianceService> implements IOptInClientsCache {

    public OptInClientsCacheImpl() {
        // The cache is keyed by the service interface's class name.
        super(ISMSComplianceService.class.getName());
    }

    @Override
    public ISMSComplianceService getServiceClient(Long domainId) {
        // Returns whatever client the cache holds for this domain, cast to the compliance service
        // type.
        return this.getClient(domainId);
    }
}
