package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.cloud.files.IFilesService;

/**
 * Implements cache for files api proxy clients.
 */
public interface IFilesClientsCache {
    /**
     * Gets files service client
     * @param tenantId tenant id
     * @return client instance
     */
    IFilesService getServiceClient(Long tenantId);
}
