/*
 * Exposes a domain-id lookup of ISendSmsApi clients by delegating to ServiceClientsCache, which is
 * built with the ISendSmsApi class name.
 */
package com.syratec.svc.scc.impl;

import com.syratec.svc.scc.cloud.sendsms.ISendSmsApi;
import com.syratec.svc.scc.interfaces.ISendSmsClientsCache;

public class SendSmsClientsCacheImpl extends ServiceClientsCache<ISendSmsApi> implements ISendSmsClientsCache
{
    public SendSmsClientsCacheImpl()
    {
        super(ISendSmsApi.class.getName());
    }

    @Override
    public ISendSmsApi getServiceClient(final Long domainId)
    {
        return getClient(domainId);
    }
}
