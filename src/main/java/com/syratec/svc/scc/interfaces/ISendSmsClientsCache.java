package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.cloud.sendsms.ISendSmsApi;

/**
 * Cache of the send-SMS API clients, one for each domain's cloud configuration.
 */
public interface ISendSmsClientsCache {
    /**
     * Looks up the send-SMS client for the given domain id.
     */
    ISendSmsApi getServiceClient(Long domainId);
}
