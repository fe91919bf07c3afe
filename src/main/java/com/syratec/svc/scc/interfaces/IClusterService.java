package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.Cluster;

import java.util.List;

/**
 * Lists all clusters of one tenant.
 */
public interface IClusterService 
{
	/**
	 * Get all clusters
	 * 
	 * @param tenantId - Five9 Tenant Id
	 * @return - Collection of Cluster objects
	 */
	List<Cluster> getClusters (Long tenantId);
}
