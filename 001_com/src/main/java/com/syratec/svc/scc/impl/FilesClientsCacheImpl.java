/*
 * Hands out file-service clients per organization through the shared ServiceClientsCache, so
 * organizations with the same cloud endpoints reuse one client.
 */
package com.syratec.svc.scc.impl;

import com.syratec.svc.scc.cloud.files.IFilesService;
import com.syratec.svc.scc.interfaces.IFilesClientsCache;

public class FilesClientsCacheImpl extends ServiceClientsCache<IFilesService> implements IFilesClientsCache {
    public FilesClientsCacheImpl() {
        super(IFilesService.class.getName());
    }

    @Override
    public IFilesService getServiceClient(Long orgId) {
        return getClient(orgId);
    }
}
