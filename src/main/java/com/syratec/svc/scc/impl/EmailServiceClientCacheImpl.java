/*
 * Supplies email service clients per domain id by delegating to ServiceClientsCache, which is set
 * up here with the IEmailService class name.
 */
package com.syratec.svc.scc.impl;

import com.syratec.svc.scc.cloud.emails.IEmailService;
import com.syratec.svc.scc.interfaces.IEmailServiceClientCache;

public class EmailServiceClientCacheImpl extends ServiceClientsCache<IEmailService> implements IEmailServiceClientCache{
    
    public EmailServiceClientCacheImpl() {
        super(IEmailService.class.getName());
    }

    @Override
	public IEmailService getServiceClient(Long domainId) {
		return getClient(domainId);
	}

}
