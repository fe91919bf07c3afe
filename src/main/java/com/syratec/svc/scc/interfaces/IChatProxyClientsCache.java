package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.cloud.IChatbotApi;

/**
 * Implements cache for chatbot api proxy clients.
 */
public interface IChatProxyClientsCache {
    /**
     * Gets service client
     * @param tenantId tenant id
     * @return client instance
     */
    IChatbotApi getServiceClient(Long tenantId);
}
