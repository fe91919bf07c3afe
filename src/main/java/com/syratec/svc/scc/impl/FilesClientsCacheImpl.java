/*
 * Provides IFilesService clients per domain by passing the domain id to the inherited getClient,
 * with the cache named by the IFilesService class name.
 */
package com.syratec.svc.scc.impl;

import com.syratec.svc.scc.cloud.files.IFilesService;
import com.syratec.svc.scc.interfaces.IFilesClientsCache;

public class FilesClientsCacheImpl extends ServiceClientsCache<IFilesService> implements IFilesClientsCache {
	
	public FilesClientsCacheImpl() {
		super(IFilesService.class.getName());
	}

	@Override
	public IFilesService getServiceClient(final Long domainId) {
		return getClient(domainId);
	}
}
